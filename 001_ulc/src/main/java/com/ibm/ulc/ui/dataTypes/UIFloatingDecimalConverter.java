/*
 * Base of the converters that parse with the wrapper classes' string constructors and format with
 * toString, so output is neither grouped nor locale-specific. getInstance picks the Integer or the
 * Double subclass. Formatting needs a non-null value.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  UIFloatingDecimalConverter
//

abstract public class UIFloatingDecimalConverter extends java.lang.Object 
implements IStringConverter {

public UIFloatingDecimalConverter() {
    super();
}


public String convertToEditString(java.lang.Object number) {
    return number.toString();
}


/**

@param edited java.lang.String

*/
abstract public java.lang.Object convertToObject(String edited) throws DataTypeConversionException;


/**


@param value java.lang.Object

*/
public java.lang.String convertToString(java.lang.Object value) {
    return value.toString();
}


/**

@param isInteger boolean

*/
public static UIFloatingDecimalConverter getInstance(boolean isInteger) {
    if (isInteger) {
        return new UIIntegerFloatingDecimalConverter();
    } else {
        return new UIDoubleFloatingDecimalConverter();
    }
}
}


// End of UIFloatingDecimalConverter
