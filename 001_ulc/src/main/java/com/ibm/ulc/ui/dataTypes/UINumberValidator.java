/*
 * Number input type whose parsing and formatting go to an IStringConverter chosen in restoreState.
 * The converter is a string-constructor or NumberFormat converter for int or double values,
 * wrapped in a UIRangeConverter when a minimum or maximum is given. Input filtering does not use
 * the converter and only checks characters against a shared set. restoreState must run before any
 * conversion, since fConverter starts null.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  UINumberValidator
//

public class UINumberValidator extends UIDataType {
    // A converter
    protected com.ibm.ulc.ui.dataTypes.IStringConverter fConverter = null;
    
    /**
     * Shared by all instances and built once from the default locale's symbols, so it reflects the
     * locale at class loading.
     */
    protected static java.lang.String validChars = null;
    // Initialize the validChars.
    static {
        java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols();
        java.lang.StringBuffer buffer = new java.lang.StringBuffer("0123456789.- ");
        buffer.append(symbols.getDecimalSeparator());
        buffer.append(symbols.getGroupingSeparator());
        buffer.append(symbols.getMinusSign());
        java.lang.String numberSymbols = "";
        
        // The exponent separator is a string and may add several characters.
        numberSymbols = symbols.getExponentSeparator();
        buffer.append(numberSymbols);
        validChars = buffer.toString();
    }

    /**
     * Values of the style key read in restoreState; any value other than JAVA_LANG_STYLE selects
     * the NumberFormat converters.
     */
    public static final int JAVA_LANG_STYLE = 0;
    public static final int JAVA_TEXT_STYLE = 1;

public UINumberValidator() {
    super();
}




/**

@param string java.lang.String

*/
public java.lang.Object convertToObject(int style, String string, java.lang.Object defaultValue) throws DataTypeConversionException {
    // This style argument is separate from the stored style key: 0 returns the text unparsed,
    // other values parse it, and null or empty text yields null.
    if (style == 0) {
        // style 0: the string is returned unchanged
        return string;
    } else {
        if ((string != null) && (string.length() > 0)) {
            return fConverter.convertToObject(string);
        }
        else
            return null;
    }
}


/**

@param value java.lang.Object
@param edit boolean

*/
public java.lang.String convertToString(java.lang.Object value, boolean edit) {
    if (value == null)
        return "";
    else {
        // Only Numbers go through the converter, in edit form when edit is set; other objects use
        // toString.
        if (value instanceof Number) {
            if (!edit)
                return fConverter.convertToString(value);
            else
                return fConverter.convertToEditString(value);
        }
        else
            return value.toString();
    }
}


/**

@param string java.lang.String

*/
public String filterInput(String string) {
    if (hasValidCharacters(string))
        return string;
    return null;
}


/**

@param string java.lang.String

*/
public boolean hasValidCharacters(String string) {
    // An empty string passes; only membership is checked, not the order or count of characters.
    for (int i=0; i < string.length(); i++) {
        if (validChars.indexOf(string.charAt(i)) < 0)
            return false;
    }
    return true;
}


/**

@param any com.ibm.ulc.util.Anything

*/
public void restoreState(com.ibm.ulc.comm.ORBConnection connection, com.ibm.ulc.util.Anything any) {
    super.restoreState(connection, any);
    // Key iv selects int values and style the converter family; gru, maxFD and minFD, defaulting
    // to true, 2 and 2, tune grouping and fraction digits of the NumberFormat family only.
    boolean iv      = any.get("iv", false);
    int style      = any.get("style", JAVA_LANG_STYLE);
    
    IStringConverter baseConverter = null;
    
    if (style == JAVA_LANG_STYLE) {
        baseConverter = UIFloatingDecimalConverter.getInstance(iv);
    } else {
        UINumberFormatConverter realConverter = UINumberFormatConverter.getInstance(iv);
        realConverter.setGroupingUsed(any.get("gru", true));
        realConverter.setMaximumFractionDigits(any.get("maxFD", 2));
        realConverter.setMinimumFractionDigits(any.get("minFD", 2));
        baseConverter = realConverter;
    }
    
    Number min = null;
    Number max = null;
    // Bounds use the same numeric type as the converter's results, Integer for int values and
    // Double otherwise.
    if (any.isDefined("min")) {
        if (iv)
            min = new Integer(any.get("min",0));
        else
            min = new Double(any.get("min", 0.0d));
    }
    if (any.isDefined("max")) {
        if (iv)
            max = new Integer(any.get("max",0));
        else
            max = new Double(any.get("max", 0.0d));
    }
    
    if ((min == null) && (max == null)) {
        fConverter = baseConverter; // avoid range overhead when possible
    } else {
        UIRangeConverter converter = new UIRangeConverter(baseConverter);
        converter.setMin(min);
        converter.setMax(max);
        fConverter = converter;
    }
}
}


// End of UINumberValidator
