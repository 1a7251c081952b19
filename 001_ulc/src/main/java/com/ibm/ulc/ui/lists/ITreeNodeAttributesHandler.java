/*
 * Declares named attributes for a tree node, with add, replace, lookup, reset and bulk loading
 * from an Anything, plus a label and icon.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.UIIcon;
import com.ibm.ulc.util.Anything;

public interface ITreeNodeAttributesHandler{
	
	public void addAttribute(String name, Object value);
	public Object getAttributeAt(String name);
	public UIIcon getIcon();
	public String getLabel();
	public void replaceAttribute(String name, Object value);
	public void resetAllAttributes();
	public void setAttributesFrom(Anything attr);
	public void setIcon(UIIcon icon);
	public void setLabel(String label);
	
}
