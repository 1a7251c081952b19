package com.ibm.ulc.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A UlcHashtable is an Hashtable with additional methods in order to
 * handle the null object in a special way.
 * An UlcHashtable allows <code>null</code> values; in case a <code>null</code>
 * value is passed the String "-1" is stored instead.
 * Also, in case a <code>null</code> is associated with a key using put(),
 * get() returns <code>null</code> instead of "-1" which is used internally.
 */
public class UlcHashtable extends Hashtable implements ITableRow {

	/**
	 * Marker stored in place of null values. Reads compare by identity, so a caller's value that
	 * is this same String instance, including a "-1" literal, also reads back as null. A "-1"
	 * built at runtime does not.
	 */
	public static final String NULL = "-1";
/**
 * Constructs a new Datastructure with an initial capacity of 17 and the default load factor, which is
 * <code>0.75</code>.
 */
public UlcHashtable() {
	// Used when no capacity is given.
	super(17);
}
/**
 * Constructs a new Datastructure with the specified initial capacity and the default
 * load factor.
 *
 * @param		initialCapacity int
 *				the initial capacity of the Datastructure
 * @exception	IllegalArgumentException
 *				when the capacity is less than zero
 */
public UlcHashtable(int initialCapacity) {
	super(initialCapacity);
}
/**
 * Constructs a new Datastructure with the specified initial capacity and the specified
 * load factor.
 *
 * @param		initialCapacity int
 *				the initial capacity of the Datastructure
 * @param		loadFactor float
 *				the load factor of the Datastructure
 * @exception	IllegalArgumentException
 *				when the capacity is less than zero, or if
 *				the load factor is less than or equal to zero
 */
public UlcHashtable(int initialCapacity, float loadFactor) {
	super(initialCapacity,loadFactor);
}

public boolean contains(Object value) {
	
	Object valueOrNULL = null;
	// Lets contains(null) find entries that were put with a null value.
	if (value == null)
		valueOrNULL = NULL;
	else
		valueOrNULL = value;
	return super.contains(valueOrNULL);
}
public Enumeration elements() {
	// Values are returned through UlcHashtableEnumerator, so the NULL marker comes back as null.
	// superElements() returns the raw values.
	return new UlcHashtableEnumerator(this,false);
}
/**
 * Returns the value to which the key is mapped in this Datastructure.
 *
 * @return 		Object
 *				the value to to which the key is mapped in this Datastructure;
 *				null if the key is not mapped to any value in
 *				this Datastructure.
 * @param		key Object
 *				a key in the Datastructure
 * @exception	NullPointerException
 *				if the key parameter is null
 * @see UlcHashtable#put(Object, Object)
 */
 
public Object get(Object key) {
                                                                                    
	Object result = super.get(key);
	
	//
	// Translate NULL to a nil object
	// 
	if (result == NULL) return null;
	return result;
        
}

/**
* Returns the value associated to the given key. If the key is not present in the
* table, the given value is returned.
* This is a convenient method to implement default information
*
* @return 		The value of the key, or the given value if the key is not mapped to any
*				value.
* @param		key Object. A key in the Datastructure. The key must not be null.
* @exception	NullPointerException
*				if the key parameter is null
* @see UlcHashtable#put(Object, Object)
*/
public Object get(Object key, Object value) {

        // containsKey is checked rather than the result of get, so a key mapped to null returns
        // null, not the default.
        if (!containsKey(key)) {
                return value;
        }
                                                                                    
        return get(key);
        
} 

public Object getValueAt(String colName) {
        
        return get(colName);
}

public Enumeration keys() {
	// Returns keys through the same enumerator as elements(), so a key that is the NULL instance
	// also comes back as null.
	return new UlcHashtableEnumerator(this,true);
}

/**
 * A null can be passed as a value to this method and will internally be
 * represented as a String "-1". get() will check for this value
 * and returns a null as the value in this case.
 **/
public Object put(Object key, Object value) {
    // Hashtable rejects null values, so the marker is stored instead. The previous value is
    // returned raw, as NULL rather than null.
    if (value == null){
            //
            // Store the NULL marker in place of a null value
            //
            return super.put(key,NULL);
    } else {
	    return super.put(key,value);
    }
}

public void setValueAt(Object value, String colName) {
        put(colName,value);
}

/**
 * Use this method to obtain a superclasses method of the same name.
 *
 */
public Enumeration superElements() {
	return super.elements();
}

/**
 * Use this method to obtain a superclasses method of the same name.
 *
 */
public Enumeration superKeys() {
	return super.keys();
}



}
