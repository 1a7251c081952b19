package com.ibm.ulc.util;

import java.util.Enumeration;

public class UlcHashtableEnumerator extends UlcObject    
    implements Enumeration {


    private Enumeration fHashtableEnumerator = null;

public UlcHashtableEnumerator(UlcHashtable ulcHashtable, boolean keys) {

	super();
	// keys selects raw keys; otherwise raw values are enumerated.
	if (keys)
		fHashtableEnumerator = ulcHashtable.superKeys();
	else
		fHashtableEnumerator = ulcHashtable.superElements();
}
/**
 * Tests if this enumeration contains more elements.
 *
 * @return		boolean        
 * 				 <code>true</code> if and only if this enumeration contains
 *				at least one more element to provide;
 *				<code>false</code> otherwise
 */
public boolean hasMoreElements() {

	return fHashtableEnumerator.hasMoreElements();
}
/**
 * Returns the next element of this enumeration if this enumeration
 * contains at least one more element to provide. 
 * It checks internally whether the key or the element is "-1".
 * In this case it returns null
 *
 * @return		the next object of the Enumeration.
 * @exception	NoSuchElementException
 *			if no more elements
 */
public Object nextElement() {

	Object nextElement = fHashtableEnumerator.nextElement();
	
	//
	// If a null has been added as an element,
	// return the null as an object
	//
	if (nextElement == UlcHashtable.NULL)
		return null;
	else
		return nextElement;
}
}
