/*
 * Maps short UI element names to fully qualified class names, building the table once at
 * construction and answering lookups from it.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.ui.base.IClassLookUp;
import com.ibm.ulc.util.UlcObject;

import java.util.Hashtable;

public class UiClassLookUp extends UlcObject implements IClassLookUp  {

	protected Hashtable fClassMappingTable = null;
	
	protected static String[] fUIListElements = 
		{ "Column", "ComboBox", "ItemList", "List", "RowModel", "Table", "TableModel", "Tree", "TreeModel" };

	protected static String[] fUIDataTypeElements = 
		{ "DateValidator", "PercentValidator", "RangeValidator", "RegularExpressionValidator", "StringFormatter" };
public UiClassLookUp() {
	super();
	fClassMappingTable = classNameMappings();
}
/**
 * Returns null for unknown names; lookup is case-sensitive, so "Table" gives
 * "com.ibm.ulc.ui.lists.UITable".
 */
public String classNameFor(String name) {	
	Object classNameObject = fClassMappingTable.get(name);
	return classNameObject == null ? null : (String)classNameObject;
}
public Hashtable classNameMappings() {
	Hashtable names = new Hashtable();
	String listPrefix = "com.ibm.ulc.ui.lists.UI";

	for (int i=0; i<fUIListElements.length; i++) 
		names.put(fUIListElements[i], listPrefix + fUIListElements[i]);
	String dataPrefix = "com.ibm.ulc.ui.dataTypes.UI";

	// This loop runs second, so a name in both arrays would keep its data type mapping.
	for (int i=0; i<fUIDataTypeElements.length; i++) 
		names.put(fUIDataTypeElements[i], dataPrefix + fUIDataTypeElements[i]);
		return names;
	}
}
