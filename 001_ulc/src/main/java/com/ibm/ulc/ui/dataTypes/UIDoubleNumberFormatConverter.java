/*
 * Double variant of the NumberFormat converter. Parsing widens Long results to Double, and edit
 * strings of Doubles get enough fraction digits to show the value's significant digits instead of
 * the configured display maximum.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  UIDoubleNumberFormatConverter
//

public class UIDoubleNumberFormatConverter extends UINumberFormatConverter {
    /**
     * log10(2); multiplying it by the 52 mantissa bits gives about 15.65 significant decimal
     * digits.
     */
    protected static double DECIMAL_DIGITS_PER_BINARY_DIGIT = java.lang.Math.log(2) / java.lang.Math.log(10);
    
    protected static double SIGNIFICANT_DECIMAL_DIGITS = (52 * DECIMAL_DIGITS_PER_BINARY_DIGIT);

public UIDoubleNumberFormatConverter() {
    super();
}


/**

@param value java.lang.Object

*/
public java.lang.String convertToEditString(java.lang.Object value) {
    if (value instanceof Double) {
        // Decimal log of the magnitude. For 1000.0 it is 3, which gives (int)(15.65 - 3) = 12
        // fraction digits. For zero the result drops below the configured
        // maximum, which then applies.
        double exponent = java.lang.Math.abs(java.lang.Math.log10(java.lang.Math.abs(((Double)value).doubleValue())));
        
        int maximumFractionDigits = java.lang.Math.max((int)(SIGNIFICANT_DECIMAL_DIGITS - exponent),
                                           fFormat.getMaximumFractionDigits());
        
        // A clone is changed so the shared display format keeps its configured maximum.
        java.text.NumberFormat format = (java.text.NumberFormat)fFormat.clone();
        format.setMaximumFractionDigits(maximumFractionDigits);
        return format.format(value);
    } else {
        return fFormat.format(value);
    }
}


/**
@param edited java.lang.String

*/
public java.lang.Object convertToObject(String edited) throws DataTypeConversionException {
    java.lang.Object basicObject = super.convertToObject(edited);
    
    Double doubleValueObject = null;
    
    // The parser returns a Long for whole numbers, so "3" arrives as Long 3 and becomes Double
    // 3.0.
    if (basicObject instanceof Double)
        doubleValueObject = (Double) basicObject;
    else {
        if (basicObject instanceof Long)
            doubleValueObject = new Double(((Long)basicObject).doubleValue());
        else
            throw new DataTypeConversionException("Could not be converted to Long or Double");
    }
    
    return doubleValueObject;
}
}


// End of UIDoubleNumberFormatConverter
