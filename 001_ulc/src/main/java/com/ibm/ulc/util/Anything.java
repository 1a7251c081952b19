package com.ibm.ulc.util;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A generally purpose data container class. 
 *
 * Anything is a lightweight container used to communicate arbitrary data between 
 * clients and servers. An Anything instance is logically either an array or a
 * dictionary. The array provides a structuring mechanism and a dictionary 
 * associates names with elements of an array. The elements are other Anything 
 * instances.
 *
 * A set of convenience methods is available for inclusion and inquial of
 * elements of an array. An example of an Anything instance with a scalar value:
 *
 * <code>
 * Anything a = new Anything (true);
 * </code>
 *
 * Another example with a vector of values:
 *
 * <code>
 * a = new Anything ();
 * a.append (new Anything (true));
 * a.append (new Anything (-123L));
 * a.append (new Anything (894L));
 * a.append (new Anything ("bob"));
 * </code>
 *
 * An Anything instance is efficient to allocate. It can be used wherever light 
 * weight communications is needed, for example via sockets, as method parameters
 * and as method return values.
 *
 */
public final class Anything implements Serializable
{
public static final TimeZone fgGmtTimeZone = TimeZone.getTimeZone ("GTM");
/**
 * The classes that serialized data from a peer may hold: those that the protocol carries.
 */
static final ObjectInputFilter fgSerialFilter = ObjectInputFilter.Config.createFilter (
	"java.lang.String;java.util.Hashtable;java.util.Map$Entry;java.awt.Color;com.ibm.ulc.util.UlcFileFilter;!*");
private	Hashtable		fDict;
private	int				fTag;
private	Object			fContents;
	   
	// Public constants:
	/**
	 * Tag indicating that this element is the null or empty list
	 */
	public static final int NULL			= 0;
	/**
	 * Tag indicating that this element as a boolean
	 */
	public static final int BOOLEAN			= 1;
	/**
	 * Tag indicating that this element as a long
	 */
	public static final int LONG			= 2;
	/**
	 * Tag indicating that this element as a double
	 */
	public static final int DOUBLE			= 3;
	/**
	 * Tag indicating that this element as a string
	 */
	public static final int STRING			= 4;
	/**
	 * Tag indicating that this element represents a byte sequence
	 */
	public static final int BYTES			= 5;
	/**
	 * Tag indicating that this element represents an array of sub-elements
	 */
	public static final int VECTOR			= 6;
	/**
	 * Tag indicating that this element is a serialized object
	 */
	public static final int SERIALIZABLE	= 7;

/**
 * An Anything instance with type NULL is built using this constructor. 
 */
public Anything ()
{
	fTag			= NULL;
	fContents		= null;
}

/**
 * An Anything instance with type DOUBLE is built using this constructor. 
 * @param d A double whose contents become the element of this instance
 */
public Anything (double d)
{
	fTag			= DOUBLE;
	fContents		= new Double (d);
}

/**
 * An Anything instance with type LONG is built using this constructor. 
 * @param i An int whose contents become the element of this instance
 */
public Anything (int i)
{
	fTag			= LONG;
	fContents		= new Long (i);
}
private Anything (int tag, Object contents, Hashtable dict)
{
	fTag			= tag;
	fContents		= contents;
	fDict			= dict;
}
/**
 * An Anything instance with type LONG is built using this constructor. 
 * @param l A long whose contents become the element of this instance
 */
public Anything (long l)
{
	fTag			= LONG;
	fContents		= new Long (l);
}
/**
 * An Anything instance representing a serializable object is built using this 
 * constructor. 
 * @param o A serializable object whose contents become the element of this 
 * instance
 */
public Anything (Serializable o)
{
	fTag			= SERIALIZABLE;
	fContents		= o;
}

/**
 * An Anything instance with type DOUBLE is built using this constructor. 
 * @param d A Double whose contents become the element of this instance
 */
public Anything (Double d)
{
	fTag			= DOUBLE;
	fContents		= d;
}


/**
 * An Anything instance with type STRING is built using this constructor. 
 * @param s A String whose contents become the element of this instance
 */
public Anything (String s)
{
	fTag			= STRING;
	fContents		= s;
}

/**
 * An Anything instance with type VECTOR is built using this constructor. 
 * @param v A Vector from which elements of this instance are initialized
 */
public Anything (Vector v)
{
	Object	o;
	for (Enumeration e = v.elements (); e.hasMoreElements (); ) {
		o = e.nextElement ();
		append (fromObject (o));
	}
}

/**
 * An Anything instance with type BOOLEAN is built using this constructor. 
 * @param b A boolean whose contents become the element of this instance
 */
public Anything (boolean b)
{
	fTag			= BOOLEAN;
	fContents		= new Boolean (b);
}

/**
 * An Anything instance with type BYTES is built using this constructor. 
 * @param bytes A byte[] whose contents become the element of this instance
 */
public Anything (byte[] bytes)
{
	fTag			= BYTES;
	fContents		= bytes;
}


public Anything (String[] array)
{
	for (int i = 0; i < array.length; i++) {
		append (new Anything (array[i]));
	}
}

public Anything (int[] array)
{
	for (int i = 0; i < array.length; i++) {
		append (new Anything (array[i]));
	}
}

public void append (Anything a)
{
	if (fTag != VECTOR) {
		Vector		vector;

		vector = new Vector ();
		if (fContents != null) {
			vector.addElement (new Anything (fTag, fContents, fDict));
		}
		fTag		= VECTOR;
		fContents	= vector;
	}
	put (size (), a);
}

/**
 * Returns the value of this Anything instance as a boolean, but if this 
 * element is not a boolean, a long or a double, then the default is 
 * returned.
 * @param def The default to return if this instance is not a boolean, a long or a double
 * @return The value of this element as a boolean
 */
public boolean asBoolean (boolean def)
{
	switch (fTag) {
	case BOOLEAN:
		return (Boolean) fContents;
	case LONG:
	case DOUBLE:
		Number number = (Number) fContents;
		return (number.longValue () != 0L);
	}
	return def;
}

/**
 * Returns the value of this Anything instance as a fixed byte sequence, but 
 * if this element is not in this format, then null is returned.
 * @return The value of this element as a byte sequence
 */
public byte[] asBytes ()
{
	byte[]		result = null;
	String		str;
	int			length;
	int			i;

	switch (fTag) {
	case STRING:
	case BOOLEAN:
	case LONG:
	case DOUBLE: {
		str = fContents.toString ();
		if (!isWide (str)) {
			length = str.length ();
			result = new byte[length];
			for (i = 0; i < length; i++) {
				result[i] = (byte) str.charAt (i);
			}
		}
		break;
	}

	case BYTES:
		result = (byte[]) fContents;
		break;

	case SERIALIZABLE: {
		try {
			ByteArrayOutputStream	bas = new ByteArrayOutputStream ();
			ObjectOutputStream		oos = new ObjectOutputStream (bas);
			
			oos.writeObject (fContents);
			oos.flush ();
			oos.close ();
			result = bas.toByteArray ();
		}
		catch (Exception e) {
			System.out.println (e);
		}
		break;
	}
	}
	return result;
}

/**
 * Returns the value of this Anything instance as a double, but if this 
 * element is not convertable to double, then the default is returned.
 * @param def The default to return if this instance is not convertable into a double
 * @return The value of this element as a double
 */
public double asDouble (double def)
{
	double	result;

	switch (fTag) {
	case LONG:
	case DOUBLE: {
		return ((Number) fContents).doubleValue ();
	}

	case STRING: {
		try {
			result = (new Double ((String) fContents)).doubleValue ();
			return result;
		}
		catch (NumberFormatException e) { }
		try {
			if (((String) fContents).equals ("NaN")) {
				return Double.NaN;
			}
		}
		catch (NumberFormatException e) { }
		break;
	}
	}
	return def;
}

/**
 * Returns the value of this Anything instance as a int, but if this element 
 * is not convertable to int, then the default is returned.
 * @param def The default to return if this instance is not convertable into a int
 * @return The value of this element as a int
 */
public int asInt (int def)
{
	switch (fTag) {
	case LONG:
	case DOUBLE: {
		return ((Number) fContents).intValue ();
	}

	case BYTES:
	case STRING: {
		try {
			return (int) Long.parseLong (asString (null));
		}
		catch (NumberFormatException e) { }
		break;
	}
	}
	return def;
}

/**
 * Returns the value of this Anything instance as a long, but if this element 
 * is not convertable to long, then the default is returned.
 * @param def The default to return if this instance is not convertable into a long
 * @return The value of this element as a long
 */
public long asLong (long def)
{
	switch (fTag) {
	case LONG:
	case DOUBLE: {
		return ((Number) fContents).longValue ();
	}

	case BYTES:
	case STRING: {
		try {
			return Long.parseLong (asString (null));
		}
		catch (NumberFormatException e) { }
		break;
	}
	}
	return def;
}

/**
 * Returns the value of this Anything instance as a serializable object, but 
 * if this element is not convertable to object, then the default is returned.
 * @param def The default to return if this instance is not convertable to object
 * @return The value of this element as an object
 */
public Serializable asSerializable (Serializable def)
{
	Serializable	result;
	
	switch (fTag) {
	case BYTES: {
		try {
			ObjectInputStream ois = 
				new ObjectInputStream (new ByteArrayInputStream (asBytes ()));
			ois.setObjectInputFilter (fgSerialFilter);
			result = (Serializable) ois.readObject ();
			ois.close ();
			return result;
		}
		catch (Exception e) { }
		break;
	}

	case SERIALIZABLE: {
		return (Serializable) fContents;
	}
	}
	return def;
}

/**
 * Returns the value of this Anything instance as a string, but if this element 
 * is not a boolean, a double, a long, a string, a byte sequence or a serialized
 * object, then the default is returned.
 * @param def The default to return if this instance is not convertable into a string
 * @return The value of this element as a string
 */
public String asString (String def)
{
	switch (fTag) {
	case BOOLEAN:
	case DOUBLE:
	case LONG:
	case STRING:
	case SERIALIZABLE:
		return fContents.toString ();
	case BYTES:
		return new String ((byte[]) fContents, 0);
	}
	return def;
}

/**
 * Returns a copy of this Anything instance.
 * @return The value of this element as a clone
 */
public Object clone ()
{
	ByteArrayOutputStream	output;
	ByteArrayInputStream	input;
	Anything				result = null;

	try {
		output	= new ByteArrayOutputStream (200);
		write (output, new AnythingWriter2 ());
		output.close ();	
		input	= new ByteArrayInputStream (output.toByteArray ());
		result	= Anything.read (input);
		input.close ();
	}
	catch (IOException e) {
	}
	return result;
}

public void dump (OutputStream output)
{
	dump (output, false);
}

public void dump (OutputStream output, boolean realBool)
{
	write (output, new AnythingWriter (realBool, true));
}



/**
 * Converts the given object to an Anything instance. Dates and vectors are 
 * mapped to a dictionary with a "type" entry.
 */
public static Anything fromObject (Object o)
{
	if (o == null) {
		return new Anything ();
	}

	if (o instanceof String) {
		return new Anything ((String) o);
	}

	if (o instanceof Boolean) {
		Boolean b = (Boolean) o;
		return new Anything (b.booleanValue ());
	}

	if (o instanceof Integer) {
		Integer i = (Integer) o;
		return new Anything (i.intValue ());
	}
	
	if (o instanceof Long) {
		Long l = (Long) o;
		return new Anything (l.longValue ());
	}
	
	if (o instanceof Double || o instanceof Float) {
		Number n = (Number) o;
		return new Anything (n.doubleValue ());
	}

	Anything	dict;

	if (o instanceof Date) {
		Calendar calToUse	 = new GregorianCalendar (fgGmtTimeZone);
		Calendar utcCal		 = new GregorianCalendar (fgGmtTimeZone);

		calToUse.setTime ((Date) o);

		// Copy the wall-clock fields, read in GMT as toObject and the date validator do, into a
		// GMT calendar
		utcCal.clear ();
		utcCal.set (
					calToUse.get (Calendar.YEAR),
			calToUse.get (Calendar.MONTH), 
			calToUse.get (Calendar.DAY_OF_MONTH),
			calToUse.get (Calendar.HOUR_OF_DAY),
			calToUse.get (Calendar.MINUTE),
			calToUse.get (Calendar.SECOND));
		utcCal.set (Calendar.MILLISECOND, calToUse.get (Calendar.MILLISECOND));
		
		dict = new Anything ();
		dict.put ("type", "date");
		dict.put ("milliseconds", utcCal.getTime ().getTime ());
		return dict;
	}
	
	if (o instanceof Vector) {
		dict = new Anything ();
		dict.put ("type", "collection");
		dict.put ("value", (Vector) o);
		return dict;
	}

	if (o instanceof Anything) {
		return (Anything) o;
	}

	return null;
}

/**
 * Returns this Anything instance, but if this element is a vector, then the
 * element indexed by the specified index is retrieved.
 * If this element is of type NULL or the index does not exist, then an empty
 * element is returned.
 * @param number The index of the element to return if this element is a vector
 * @return The value of this element as a Anything instance
 */
public Anything get (int number)
{
Vector	v;
Object	contents = null;

	switch (fTag) {
	case NULL:			return new Anything ();
	case BOOLEAN:
	case LONG:
	case DOUBLE:
	case STRING:
	case BYTES:
	case SERIALIZABLE:	return this;
	case VECTOR:
		v = (Vector) fContents;
		try {
			contents = v.elementAt (number);
		}
		catch (ArrayIndexOutOfBoundsException e) { }
		if (contents != null) {
			return (Anything) contents;
		}
		break;
	}
	return new Anything ();
}

/**
 * Returns the value of this Anything instance as a Anything instance, but if 
 * this element is a dictionary, then the element associated with the name is
 * retieved.
 * @param name The name of the element to return
 * @return The value of this element as a Anything instance associated 
 *			with a name. If the name does not exist, null is returned.
 */
public Anything get (String name)
{
Integer	i;

	if (fDict != null) {
		i = (Integer) fDict.get (name);
		if (i != null) {
			return get (i.intValue ());
		}
	}
	return null;
}

/**
 * Returns the value of this Anything instance as a double, but if this element
 * is a dictionary, then the element associated with the specified name is retrieved. 
 * If the name does not exist, the default is returned.
 * @param name The name of the element to return
 * @param def The value to return if this instance is a dictionary, but the name does not exist
 * @return The value of this element as a double
 */
public double get (String name, double def)
{
	Anything	a;

	a = get (name);
	if (a == null) {
		return def;
	}
	return a.asDouble (def);
}

/**
 * Returns the value of this Anything instance as a int, but if this element
 * is a dictionary, then the element associated with the specified name is retrieved. 
 * If the name does not exist, the default is returned.
 * @param name The name of the element to return
 * @param def The value to return if this instance is a dictionary, but the name does not exist
 * @return The value of this element as a int
 */
public int get (String name, int def)
{
	Anything	a;

	a = get (name);
	if (a == null) {
		return def;
	}
	return a.asInt (def);
}

/**
 * Returns the value of this Anything instance as a long, but if this element
 * is a dictionary, then the element associated with the specified name is retrieved. 
 * If the name does not exist, the default is returned.
 * @param name The name of the element to return
 * @param def The value to return if this instance is a dictionary, but the name does not exist
 * @return The value of this element as a long
 */
public long get (String name, long def)
{
	Anything	a;

	a = get (name);
	if (a == null) {
		return def;
	}
	return a.asLong (def);
}

/**
 * Returns the value of this Anything instance as a object instance, but if this element
 * is a dictionary, then the element associated with the specified name is retrieved. 
 * If the name does not exist, the default is returned.
 * @param name The name of the element to return
 * @param def The value to return if this instance is a dictionary, but the name does not exist
 * @return The value of this element as an object
 */
public Serializable get (String name, Serializable def)
{
	Anything	a;

	a = get (name);
	if (a == null) {
		return def;
	}
	return a.asSerializable (def);
}

/**
 * Returns the value of this Anything instance as a String instance, but if this element
 * is a dictionary, then the element associated with the specified name is retrieved. 
 * If the name does not exist, the default is returned.
 * @param name The name of the element to return
 * @param def The value to return if this instance is a dictionary, but the name does not exist
 * @return The value of this element as a string
 */
public String get (String name, String def)
{
	Anything	a;

	a = get (name);
	if (a == null) {
		return def;
	}
	return a.asString (def);
}

/**
 * Returns the value of this Anything instance as a boolean, but if this element
 * is a dictionary, then the element associated with the specified name is retrieved. 
 * If the name does not exist, the default is returned.
 * @param name The name of the element to return
 * @param def The value to return if this instance is a dictionary, but the name does not exist
 * @return The value of this element as a boolean
 */
public boolean get (String name, boolean def)
{
	Anything	a;

	a = get (name);
	if (a == null) {
		return def;
	}
	return a.asBoolean (def);
}

public byte[] getBytes (String s)
{
	Anything	a;

	a = get (s);
	if (a == null) {
		return null;
	}
	return a.asBytes ();
}

public int getType ()
{
	return fTag;
}

public boolean isDefined (String name)
{
	if (fDict != null) {
		return fDict.containsKey (name);
	}
	return false;
}

public boolean isNull ()
{
	return fTag == NULL;
}

static boolean isWide (String in)
{
	for (int i = 0; i < in.length (); i++) {
		if (in.charAt (i) > 255) {
			return true;
		}
	}
	return false;
}

public Enumeration keys ()
{
	if (fDict != null) {
		return fDict.keys ();
	}
	return new ObjectEnumerator ((Object) null);
}

/**
 * Test method
 */
public static void main (String arg[])
{
Anything	root;
Anything	elem;
Anything	nameValuePair;

	root = new Anything ();
	nameValuePair = new Anything ();
	nameValuePair.put ("LastName", "Smith"); 
		elem = new Anything ("Jane");
		elem.append (new Anything ("Tarzan"));
	nameValuePair.put ("FirstNames", elem); 
		elem = new Anything ();
		elem.put ("Country", "USA"); 
		elem.put ("City", "Palo Alto");
		elem.put ("Street", "123 Main Street"); 
		elem.put ("State", "CA"); 
		elem.put ("ZIP", 94301); 
		elem.put ("Color", new Anything (new Color (50, 50, 50))); 
		elem.put ("NullColor", new Anything ((Serializable) null)); 
	nameValuePair.put ("Address", elem); 
	root.append (nameValuePair);
	elem = (Anything) nameValuePair.clone ();
	elem.put ("MiddleName", "K.");
	elem.put ("FirstNames", new Anything ("James"));
	root.append (elem);

	String	file = "C:\\example.any";

	// Write an anything file.
	root.write (file);
	
	// Read in an Anything object
	root = Anything.read (file);
	
	// prints the content of the Any hierarchy
	
	Anything itemNameS;
	Enumeration en2, en3;
	String n2;
	Color color;

	Anything indexS;
	Enumeration index;
	
	en2 = root.values ();
	while (en2.hasMoreElements ()) {
		indexS = (Anything) en2.nextElement (); // indexS is one employee record
		System.out.println ("-----------Employee------------");
		index = indexS.keys ();
		while (index.hasMoreElements ()) {
			n2 = (String) index.nextElement ();
			System.out.println (n2 + " : " + indexS.get (n2));
		}
		en3 = indexS.get ("FirstNames").values ();
		while (en3.hasMoreElements ()) {
			itemNameS = (Anything) en3.nextElement ();
			System.out.println ("value of FirstName : " + itemNameS);
		}
		en3 = indexS.get ("LastName").values ();
		while (en3.hasMoreElements ()) {
			itemNameS = (Anything) en3.nextElement ();
			System.out.println ("value of LastName : " + itemNameS);
		}
		itemNameS = indexS.get ("Address");
		color = (Color) itemNameS.get ("Color", new Color (0, 0, 0));
		System.out.println ("Color : " + color);
		color = (Color) itemNameS.get ("NullColor", new Color (0, 0, 0));
		System.out.println ("NullColor : " + color);
		color = (Color) itemNameS.get ("NotDefinedColor", new Color (0, 0, 0));
		System.out.println ("NotDefinedColor : " + color);

	}
}

public void put (int i, Anything newElement)
{
Vector	v;

	if (fTag != VECTOR) {
		fTag		= VECTOR;
		fContents	= new Vector ();
	}
	// Enlarge if necessary
	v = (Vector) fContents;
	if (i >= v.size ()) {
		v.setSize (i +1);
	}
	v.setElementAt (newElement, i);
}

public void put (String s, double value)
{
	put (s, new Anything (value));
}

public void put (String s, int value)
{
	put (s, new Anything (value));
}

public void put (String s, long value)
{
	put (s, new Anything (value));
}

public void put (String s, Anything newElement)
{
Integer	i;
int		entry;

	if (fDict == null) {
		fDict = new UlcHashtable ();
	}
	i = (Integer) fDict.get (s);
	if (i != null) {
		entry = i.intValue ();
	}
	else {
		entry = size ();
		fDict.put (s, new Integer (entry));
	}
	put (entry, newElement);
}

public void put (String s, Serializable value)
{
	put (s, new Anything (value));
}

public void put (String s, String value)
{
	put (s, new Anything (value));
}

public void put (String s, Vector value)
{
	put (s, new Anything (value));
}

public void put (String s, boolean value)
{
	put (s, new Anything (value));
}

public void put (String s, byte[] value)
{
	put (s, new Anything (value));
}

public void put (String s, int value[])
{
	put (s, new Anything (value));
}

public static Anything read (InputStream input)
{
	int c;

	try {
		c = input.read ();
	} catch (IOException e) {
		return null;
	}

	IAnythingReader reader = null;

	if (c == 'V') {
		reader = new AnythingReader2 (c);
	} else {
		reader = new AnythingReader(c);
	} 
		
	return reader.read (input);
}

/**
 * Creates a Anything instance by parsing the contents of a file.
 * @param path The pathname of the file with the data to read
 */
public static Anything read(String path)
{
	Anything		root = null;
	InputStream		sis = null;

	try {
		sis = new FileInputStream (path);
		root = read (new BufferedInputStream (sis));
	}
	catch (Exception e) {
		System.out.println (e);
	}
	finally {
		if (sis != null) {
			try {
				sis.close ();
			}
			catch (IOException e) { }
		}
	}
	
	return root;
}

public void remove (int i)
{
	Assert.isTrue (fTag == VECTOR);
	((Vector) fContents).removeElementAt (i);
}

public void remove (String name)
{
Integer		i;

	if (fDict == null) {
		return;
	}
	i = (Integer) fDict.get (name);
	if (i != null) {
		((Vector) fContents).setElementAt (new Anything (), i.intValue ());
	}
}

public int size ()
{
	switch (fTag) {
	case NULL: return 0;
	case BOOLEAN:
	case LONG:
	case DOUBLE:
	case STRING:
	case BYTES:
	case SERIALIZABLE: return 1;

	case VECTOR:
		return ((Vector) fContents).size ();
	}
	return 0;
}

public String slotName (int i)
{
String				name;
Enumeration			e;

	if (fDict != null) {
		for (e = fDict.keys (); e.hasMoreElements (); ) {
			name = (String) e.nextElement ();
			if (((Integer) fDict.get (name)).intValue () == i) {
				return name;
			}
		}
	}
	return null;
}

/**
 * Converts this Anything instance, as created by fromObject() from a vector,
 * back to a vector.
 */
public Vector toCollection ()
{
	Anything	a;

	if (isNull ()) {
		return new Vector ();
	}
	else {
		a = get ("value");
		if (a != null) {
			return a.toCollection ();
		}
		else if (fTag == VECTOR) {
		Vector	v;

			v = new Vector ();
			for (int i = 0; i < size (); i++) {
				v.addElement (get (i).toObject ());
			}
			return v;
		}
	}
	return null;
}

/**
 * Converts this Anything instance back to the corresponding objects. 
 * Complex data is expected to be in a dictionary with a "type" entry.
 */
public Object toObject ()
{
	switch (getType ()) {
	case BOOLEAN: return new Boolean (this.asBoolean (false));
	case STRING:  return this.toString ();
	case LONG:    return (this.asLong (0L) == this.asInt (0)) ? (Object) new Integer (this.asInt (0)) : new Long (this.asLong (0L));
	case DOUBLE:  return new Double (this.asDouble (0));

    case VECTOR: {
		String str;

		str = (String) get ("type", null);
		if (str != null) {
			if (str.equals ("date")) {
				return new Date (get ("milliseconds", 0L));
			}
			if (str.equals ("collection")) {
				return toCollection ();
			}
		}
                break;
	}
	}
	return null;
}
/**
 * Returns the value of this Anything instance as a string. This method is used
 * primarily for debugging and testing.
 * @return The value of this element as a string
 */
public String toString ()
{
	if (fContents != null) {
		return fContents.toString ();
	}
	return null;
}

public Enumeration values ()
{
	switch (fTag) {
	case NULL: return new ObjectEnumerator ((Object) null);
	case BOOLEAN:
	case LONG:
	case DOUBLE:
	case STRING:
	case BYTES:
	case SERIALIZABLE: return new ObjectEnumerator (this);

	case VECTOR:
		return ((Vector) fContents).elements ();
	}
	return new ObjectEnumerator ((Object) null);
}

public void write (OutputStream output, IAnythingWriter printer)
{
	printer.print (output, this);
	try {
		output.flush ();
	}
	catch (IOException e) { }
}

/**
 * Writes the contents of the Anything instance to a file.
 * @param path The pathname of the file in which to write the data
 */
public void write(String path)
{
	OutputStream			sos;

	try {
		sos = new FileOutputStream (path);
		write (new BufferedOutputStream (sos), new AnythingWriter ());
		sos.close ();
	}
	catch (FileNotFoundException e) {
		System.out.println ("File " + path + " not found");
	}
	catch (IOException e) {
		System.out.println ("IO Exception");
	}
}
}
