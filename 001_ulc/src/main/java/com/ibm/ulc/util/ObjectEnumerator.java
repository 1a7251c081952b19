package com.ibm.ulc.util;

import java.util.Enumeration;

/**
 * An ObjectEnumerator is an Enumeration object that
 * enumerates only one object, namely the object that
 * is passed in in its constructor.
 * At construction time, the object is not returned yet.
 * The first call of nextElement() returns the object,
 * later calls return null. hasMoreElements() returns true, as long as the object
 * has not yet been returned.
 * If the enumerator enumerates a Null object, hasMoreElements() returns false.
 */
public class ObjectEnumerator implements Enumeration {

    /** The object this enumeration enumerates 
      */
    private Object fObject = null;
	
    /**
     * A null object makes the enumeration empty from the start.
     */
    public ObjectEnumerator(Object object)  {
        fObject = object;	
    }
	
    /**
     * Tests whether this enumeration contains more elements.
     * @return <code>true</code> if and only if this enumeration object
     *           contains at least one more element to provide;
     *           <code>false</code> otherwise.
     */
    public boolean hasMoreElements()  {

        return fObject != null;
    }

    /**
     * Returns the next element of this enumeration if this enumeration
     * object has at least one more element to provide.
     *
     * @return the next element of this enumeration.
     */
    public Object nextElement() {
        // Calls after the first return null rather than throwing NoSuchElementException.
        Object result = fObject;
        fObject = null;
        return result;
    }
}
