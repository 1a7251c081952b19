package com.ibm.ulc.ui.dataTypes;

//
// Class:  UINumberFormatConverter
//

public class UINumberFormatConverter extends java.lang.Object 
implements IStringConverter {
    /**
     * Default-locale format, changed in place by the setters below. It is cloned wherever a
     * temporary change is needed.
     */
    protected java.text.NumberFormat fFormat = null;

public UINumberFormatConverter() {
    super();
    fFormat = java.text.NumberFormat.getInstance();
}


// Number -> edit string conversion
public java.lang.String convertToEditString(java.lang.Object number) {
    return fFormat.format(number);
}


/**

@param edited java.lang.String

*/
// Handles the translation from the edited string.
public java.lang.Object convertToObject(String edited) throws DataTypeConversionException {
    try {
        // Returns a Long for whole numbers and a Double otherwise. Text after a parsable prefix is
        // ignored, so "12abc" gives 12. Text with no number at the start throws.
        return fFormat.parseObject(edited);
    } catch (java.text.ParseException e) {
        throw new DataTypeConversionException(e.getMessage());
    }
}


//
// Number -> string conversion
//
public java.lang.String convertToString(java.lang.Object number) {
    return fFormat.format(number);
}


/**

@param isInteger boolean

*/
public static UINumberFormatConverter getInstance(boolean isInteger) {
    // true gives Integer results, false gives Double.
    if (isInteger) {
        return new UIIntegerNumberFormatConverter();
    } else {
        return new UIDoubleNumberFormatConverter();
    }
}


/**

@param aBoolean boolean

*/
public void setGroupingUsed(boolean aBoolean) {
    fFormat.setGroupingUsed(aBoolean);
}


/**

@param newValue int

*/
public void setMaximumFractionDigits(int newValue) {
    fFormat.setMaximumFractionDigits(newValue);
}


/**

@param newValue int

*/
public void setMinimumFractionDigits(int newValue) {
    fFormat.setMinimumFractionDigits(newValue);
}
}


// End of UINumberFormatConverter
