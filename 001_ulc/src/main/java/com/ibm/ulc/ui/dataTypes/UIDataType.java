package com.ibm.ulc.ui.dataTypes;

import com.ibm.ulc.ui.UIProxy;

//
// Class:  UIDataType
//

public class UIDataType extends UIProxy implements IDataType {

public UIDataType() {
    super();
}




/**
 * The base type accepts everything. The string comes back unchanged for every style, and no
 * exception is thrown.
 */
public java.lang.Object convertToObject(int style, String string, java.lang.Object defaultValue) throws DataTypeConversionException {
    return string;
}


/**


@param value java.lang.Object

@param edit boolean

*/
public java.lang.String convertToString(java.lang.Object value, boolean edit) {
    // A null value shows as an empty field.
    if (value != null)
        return value.toString();
    else
        return "";
}


/**

@param keyCode int

@param head java.lang.String

@param tail java.lang.String

*/
public String filterInput(int keyCode, String head, String tail, javax.swing.text.AttributeSet attributes) {
    // The key code and attributes are ignored. Through the chain below, only head reaches the
    // one-string filter, so subclasses that override just that method control all three variants.
    return filterInput(head, tail);
}


/**

@param string java.lang.String

*/
public java.lang.String filterInput(String string) {
    return string;
}


/**

@param orignal java.lang.String

@param replace java.lang.String

*/
public java.lang.String filterInput(String orignal, String replace) {
    return filterInput(orignal);
}


/**
 * Returns the number of characters a component should use for displaying its content.
 * This is just a hint for components that have a bounded size.
 * 
 * @return number of characters.
 */
public int getCols() {
    // Default width hint of ten characters.
    return 10;
}


/**


@param defaultValue java.lang.String

*/
public java.lang.Object getDefaultValue(String defaultValue) {
    // The base type has no default object.
    return null;
}
}


// End of UIDataType
