/*
 * Percentage input type working with plain Double values. Text is parsed by parse, which drops a
 * trailing '%', and values are shown through limitFractionDigits with fFractDigits places,
 * followed by " %" when not editing. restoreState sets the digit count, and input filtering
 * accepts only digits, '.', '%' and space.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  UIPercentValidator
//

public class UIPercentValidator extends UIDataType {
    
    /**
     * Number of fraction digits shown; read from key fracts in restoreState, default 2.
     */
    protected int fFractDigits = 2;
    
    // Used to limit characters on user input
    protected static java.lang.String validChars = "0123456789.% ";



/**
@param string java.lang.String

*/
public java.lang.Object convertToObject(int style, String string, java.lang.Object defaultValue) throws DataTypeConversionException {
    if (style == 0) {
        // style 0: the string is returned unchanged
        return string; 
    } else {
        if ((string != null) && (string.length() > 0)) {
            // A null parse result means the text is no number; the exception then carries the
            // caller's default value.
            Double clientValue = parse(string);
            
            if (clientValue == null)
                throw new DataTypeConversionException("format error", defaultValue);
            
            return clientValue;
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
    if (value == null) {
        return "";
    } else {
        
        // Strings are parsed again, so "12.5%" is shown like the Double 12.5, and unparsable text
        // becomes empty.
        if (value instanceof String) {
            Double parsedPercent = parse(value.toString());
            if (parsedPercent == null)
                value = "";
            else
                value = parsedPercent;
        }
        
        if (((value instanceof Double) || (value instanceof Integer))
        && (!edit)) {
            // With two digits, Double 12.5 becomes "12.50 %"; Integer 12 has no '.', so it becomes
            // "12 %".
            return limitFractionDigits(value.toString()) + " %";
        } else {
            // edit is active or the value is not a number:
            // the '%' sign is not shown
            if (value != null)
                return limitFractionDigits(value.toString());
            else
                return limitFractionDigits(getDefaultValue("").toString()) + " %";
        }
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

@param aString java.lang.String

*/
public int getFractionLength(java.lang.String aString) {
    // find the '.' in the string
    int pos = aString.indexOf('.');
    
    // Counts the characters after the first '.', 0 when there is none; for "12.345" it is 3.
    if (pos < 0)
        return 0;
    else
        return (aString.length()-(pos+1));
}


/**

@param string java.lang.String

*/
public boolean hasValidCharacters(String string) {
    for (int i=0; i < string.length(); i++) {
        if (validChars.indexOf(string.charAt(i)) < 0)
            return false;
    }
    return true;
}


/**

@param editValue java.lang.String

*/
public java.lang.String limitFractionDigits(java.lang.String editValue) {
    // find the '.' in the string
    int pos = editValue.indexOf('.');
    
    if (pos < 0)
        return (editValue);
    
    java.lang.String subStr;
    // With zero digits the '.' is dropped as well.
    if (fFractDigits > 0)
        subStr = editValue.substring(0, pos+1);
    else
        subStr = editValue.substring(0, pos);
    
    int fractLength = getFractionLength(editValue);
    int missing = fFractDigits - fractLength;
    
    // Short fractions are padded with zeros, so "12.5" with two digits becomes "12.50"; longer
    // ones are cut, not rounded, so "0.129" becomes "0.12".
    if (missing > 0) {
        java.lang.String fracts = editValue.substring(pos+1, pos+1+fractLength);
        java.lang.String result = subStr;
        result = result.concat(fracts);
        for (int i=0; i < missing; i++)
            result = result.concat("0");
        return result;
    } else {
        java.lang.String fracts = editValue.substring(pos+1, pos+1+fFractDigits);
        java.lang.String result = subStr.concat(fracts);
        return result;
    }
}


/**

@param clientValue java.lang.String

*/
public Double parse(String clientValue) {
    
    String cleanedValue = clientValue;
    // Only one trailing '%' is removed; Double.valueOf ignores surrounding whitespace, so "12.50
    // %" parses as 12.5.
    if (cleanedValue.endsWith("%"))
        cleanedValue = cleanedValue.substring(0, clientValue.length()-1);
    
    try {
        return Double.valueOf(cleanedValue);
    }
    catch (java.lang.NumberFormatException e) {
        return null;
    }
}


/**

@param any com.ibm.ulc.util.Anything

*/
public void restoreState(com.ibm.ulc.comm.ORBConnection connection, com.ibm.ulc.util.Anything any) {
    super.restoreState(connection, any);
    fFractDigits = any.get("fracts", 2);
}
}


// End of UIPercentValidator
