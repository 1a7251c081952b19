package com.ibm.ulc.ui.dataTypes;

/**
 * 
 * A IStringConverter converts UI component values 
 * between string representation and java object.
 */
//
// Interface:  IStringConverter
//

public interface IStringConverter {

/**

@param edited java.lang.String

*/
public java.lang.Object convertToObject(String edited) throws DataTypeConversionException;



/**
 * Display text for a value.
 */
public java.lang.String convertToString(java.lang.Object obj);


/**
 * Text placed in the field while editing. It may differ from the display text.
 */
public String convertToEditString(java.lang.Object obj);


}


// End of IStringConverter
