/*
 * Integer variant of the NumberFormat converter: parsed values are narrowed to Integer, and values
 * outside int range are rejected.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  UIIntegerNumberFormatConverter
//

public class UIIntegerNumberFormatConverter extends UINumberFormatConverter {

public UIIntegerNumberFormatConverter() {
    super();
}


/**

@param edited java.lang.String

*/
public java.lang.Object convertToObject(String edited) throws DataTypeConversionException {
 
    java.lang.Object basicObject = super.convertToObject(edited);
    
    Long longValueObject = null;
    
    if (basicObject instanceof Long)
        longValueObject = (Long) basicObject;
    else {
        // A Double is truncated toward zero, so "3.7" gives 3; a huge Double saturates at the long
        // limit and then fails the range check.
        if (basicObject instanceof Double)
            longValueObject = new Long(((Double)basicObject).longValue());
        else
            throw new DataTypeConversionException("Could not be converted to Long or Double");
    }
    
    // "3000000000" parses as Long 3000000000, above Integer.MAX_VALUE, and is rejected below
    // instead of wrapping around.
    long longValue = longValueObject.longValue();
    
    // check for overflows
    if (longValue < java.lang.Integer.MIN_VALUE
          || longValue > java.lang.Integer.MAX_VALUE)
        throw new DataTypeConversionException("Integer overflow");
    
    return new Integer(longValueObject.intValue());
}
}


// End of UIIntegerNumberFormatConverter
