/*
 * Declares reading and writing a row's values by column name.
 */
package com.ibm.ulc.util;

public interface ITableRow
{
	public Object getValueAt(String colName);
	public void setValueAt(Object value, String colName);
}
