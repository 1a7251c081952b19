/*
 * Row data addressed by row index and column id string, with an oid per row, listener
 * registration, value requests and start/stop request calls.
 */
package com.ibm.ulc.ui.lists;

public interface ITableModel {
	public void addModelListener(ITableModelListener l);
	public int getOidForRowIndex(int index);
	public int getRowCount();
	public int getRowIndexForOid(int oid);
	public Object getValueAt(int row, String col);
	public void removeModelListener(ITableModelListener l);
	public void requestValue(int row, String col);
	public void setValueAt(Object value, int row, String col);
	public void startRequest();
	public void stopRequest();
}
