/*
 * Presents one column of an ITableModel, named by fColId, as a Swing list model: elements are that
 * column's values and size is the model's row count. The wrapper listens to the model and turns
 * its notifications into list data events; after free it stops listening, size falls back to 10
 * and elements to fixed text.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;
import javax.swing.AbstractListModel;

class ListModelWrapper extends AbstractListModel implements ITableModelListener, IDefaults {

	protected ITableModel fModel = null;
	protected String      fColId = null;

	ListModelWrapper(ITableModel model, String colId) {

		fColId = colId;

		fModel = model;
		if (fModel != null) {
			fModel.addModelListener(this);
		}

		fireIntervalAdded(this, 0, getSize());
	}

	public void free() {
		if (fModel != null) {
			fModel.removeModelListener(this);
			fModel = null;
		}
	}

	public String getColId() {
		return fColId;
	}

	public Object getElementAt(int index) {
		if (fModel != null)
			return fModel.getValueAt(index, fColId);
		else
			return "no model";
	}

	public ITableModel getModel() {
		return fModel;
	}

	/**
	 * This method and getRowIndexForOid need an attached model; after free they throw.
	 */
	public int getOidForRowIndex( int rowIndex ) {
		return fModel.getOidForRowIndex(rowIndex);
	}
	
	public int getRowIndexForOid( int oid ) {
		return fModel.getRowIndexForOid(oid);
	}
	
	public int getSize() {
		if (fModel != null)
			return fModel.getRowCount();
		else
			return 10;
	}

	public void notify(int eventID, String col, int row1, int row2) {

		// Content changes fire only when the column is null or matches this list's column; inserts
		// and deletes fire for any column, and other ids are ignored.
		switch (eventID) {

			case 0 :	// model changed
			case 3 :	// row updated
			case 4 :	// cell updated
				if (col == null || col.equals(fColId)) {
					fireContentsChanged(this, row1, row2);
				}
				break;
			case 1 :	// rows inserted
				fireIntervalAdded(this, row1, row2);
				break;
			case 2 :	// rows deleted
				fireIntervalRemoved(this, row1, row2);
				break;
		}

	}

	/** Tells the model to retrieve a value (used for lazy load) */
	public void requestValue(int row) {
		if (fModel != null) {
			fModel.requestValue(row, fColId);
		}
	}

	public void startRequest() {
		if (fModel != null)
			fModel.startRequest();
	}
	public void stopRequest() {
		if (fModel != null)
			fModel.stopRequest();
	}

}
