/*
 * Parses edited text with Integer's string constructor, so "3.5" or a value beyond int range fails
 * and is rethrown as DataTypeConversionException with the original message.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  UIIntegerFloatingDecimalConverter
//

public class UIIntegerFloatingDecimalConverter extends UIFloatingDecimalConverter implements IStringConverter {

public UIIntegerFloatingDecimalConverter() {
    super();
}


/**

@param edited java.lang.String

*/
public java.lang.Object convertToObject(String edited) throws DataTypeConversionException {
    try {
       return new Integer(edited);
    } catch (java.lang.NumberFormatException e) {
       throw new DataTypeConversionException(e.getMessage());
    }
}
}


// End of UIIntegerFloatingDecimalConverter
