package com.ibm.ulc.ui.dataTypes;

/**
 *
 * This data type interface allows to filter, convert and validate the user input
 * of text components.
 * There are some data validators (UIDateValidator, UINumberValidator, ...)
 * which can be used for that.
 * UIDataType is the basic implementation which allows nearly all kind of user input.
 *
 */
//
// Interface:  IDataType
//

public interface IDataType {
    
    /**
     * Converts the passed string to an object.
     *
     * @param style conversion style
     * @param string to be converted
     * @param defaultValue value handed to the exception in case of errors
     * @return object
     * @throws DataTypeConversionException in case of error.
     */
    public java.lang.Object convertToObject(int style, String string, java.lang.Object defaultValue) throws DataTypeConversionException;
    
    
    /**
     * Converts a value of any kind to a string.
     *
     * @param object value to be converted
     * @param style true to get the string used for editing
     * @return string
     */

    public java.lang.String convertToString(java.lang.Object object, boolean style);
    
    
    
    /**
     * Filters the user input and returns it if good.
     *
     * @param string user input
     * @return the string or null when user input is rejected.
     */
    public java.lang.String filterInput(String string);
    
    
    /**
     * Filters the user input and returns it if good.
     * The filtering is relative to the current content.
     *
     * @param orignal old string
     * @param replace new string
     * @return the string or null when user input is rejected.
     */
    public java.lang.String filterInput(String orignal, String replace);
    
    
    /**
     * Filters the user input and returns it if good.
     * The filtering is relative to the current content and current cursor position.
     * 
     * @param keyCode key code
     * @param head text field's content as it would be when the current input is processed
     * @param tail text field's content following the input
     * @param attributes text field's attribute set eg. for bold or italic etc.
     * @return the string or null when user input is rejected.
     */
    public java.lang.String filterInput(int keyCode, String head, String tail, javax.swing.text.AttributeSet attributes);
    
    
    /**
     * Returns a default object for that data type.
     *
     * @param defaultValue constructor properties
     * @return new object
     */
    public java.lang.Object getDefaultValue(String defaultValue);

	/**
	 * Returns the number of characters a component should use for displaying its content.
	 * This is just a hint for components that have a bounded size.
	 * 
	 * @return number of characters.
	 */
	 public int getCols();
}


// End of IDataType
