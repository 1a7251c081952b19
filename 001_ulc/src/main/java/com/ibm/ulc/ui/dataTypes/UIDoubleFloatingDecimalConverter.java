/*
 * Parses edited text with Double's string constructor and rethrows a NumberFormatException as
 * DataTypeConversionException with the same message; formatting is inherited and uses toString.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  UIDoubleFloatingDecimalConverter
//

public class UIDoubleFloatingDecimalConverter extends UIFloatingDecimalConverter implements IStringConverter {

public UIDoubleFloatingDecimalConverter() {
    super();
}


/**

@param edited java.lang.String

*/
public java.lang.Object convertToObject(String edited) throws DataTypeConversionException {
    try {
        return new Double(edited);
    } catch (java.lang.NumberFormatException e) {
        throw new DataTypeConversionException(e.getMessage());
    }
}
}


// End of UIDoubleFloatingDecimalConverter
