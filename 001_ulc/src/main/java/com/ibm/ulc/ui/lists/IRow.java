/*
 * Contract for a row identified by an integer oid whose cell values are read and written against a
 * UiItemCache or UITableModel. Editing runs through startEditing, setInput, saveInput and
 * cancelInput, and hasUnsavedChanges reports whether edits remain. Changed attributes can be
 * announced by name.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;

public interface IRow {

	public abstract boolean isValue(String colId, Object value);

	public abstract void updateData(UiItemCache model, UlcHashtable data);

	public abstract Object getValueAt(String key, UiItemCache model);

	public abstract Object getExistingValueAt(String key, UiItemCache model);

	public abstract int getOid();

	public abstract boolean hasUnsavedChanges();

	public abstract boolean setInput(UiItemCache table, String columnId, Object value);

	public abstract void saveInput(UiItemCache table);

	public abstract void cancelInput(UiItemCache table);
	
	void startEditing(UiItemCache tabe);

	/**
	 * Updates and notifies the value.
	 * @param model
	 * @param name
	 * @param value
	 */
	public void setValue(UiItemCache model, String name, Object value);
	
	public void resetValues(UiItemCache model);
	
	/**
	 * Overload that works from cell ids alone, with no model passed.
	 */
	public void resetValues(String[] cellIds);

	/**
	 * Returns an IRow for the given status code, which need not be this instance.
	 */
	public IRow asNonPendingRow(UiItemCache uiItemCache, int statusCode);
	
	public void prepareChanges(UITableModel model, Anything data, Anything changes);

	public void setData(UITableModel model, Anything data, Anything itemElement);

	public void changedAttributes(String[] names);

}
