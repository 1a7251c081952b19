/*
 * Checked exception thrown when text cannot be converted to a value; it can carry an optional
 * value, such as the caller's default, which getValue returns, or null when none was given.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  DataTypeConversionException
//

public class DataTypeConversionException
extends java.lang.Exception {
    protected java.lang.Object fValue = null;
    
    public DataTypeConversionException() {
        super();
    }
    
    public DataTypeConversionException(java.lang.Object value) {
        super();
        fValue = value;
    }
    
    public DataTypeConversionException(java.lang.String message) {
        super(message);
    }
    
    public DataTypeConversionException(java.lang.String message, java.lang.Object value) {
        super(message);
        fValue = value;
    }
    
    public java.lang.Object getValue() {
        return fValue;
    }
}


// End of DataTypeConversionException
