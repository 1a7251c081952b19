/*
 * Adapts one column of an ITableModel as a Swing combo-box model, with ListModelWrapper handling
 * row access and change events. Pending cells, and invalid cells on rows without an oid, show as
 * the dash placeholder, which also stands for no selection. A selection index set before its row
 * is ready is applied on the next model notification, and each selection change is pushed to the
 * combo box given.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;

class ComboModelWrapper extends ListModelWrapper implements ComboBoxModel {

	protected UIComboBox fComboBox = null;
	protected JComboBox   fJComboBox = null;
	protected String     fDummy = "---------";
	protected Object     fCurrent = null;
	protected int fPendingSelection = -1;

	ComboModelWrapper(UIComboBox comboBox, ITableModel model, String colId) {
		super(model, colId);
		fComboBox = comboBox;
	}
	
	ComboModelWrapper(JComboBox comboBox, ITableModel model, String colId) {
		super(model, colId);
		fJComboBox = comboBox;
	}


	public void free() {
		fComboBox = null;
		fCurrent = null;

		super.free();
	}

	/**
	 * The value is requested first so a lazily loaded row starts loading; an InvalidCell becomes
	 * the placeholder only when its row has no oid (-1), otherwise it is returned as is.
	 */
	public Object getElementAt(int index) {
		fModel.requestValue(index, fColId);
		Object result = super.getElementAt(index);
		if (result instanceof InvalidCell && fModel.getOidForRowIndex(index) == -1) {
			return fDummy;
		}
		else if (result instanceof PendingCell) {
			return fDummy;
		} else {
			return result;
		}
	}

	public Object getSelectedItem() {
		if (fCurrent == null)
			return fDummy;
		else
			return fCurrent;
	}

	public boolean  isPlaceholder(Object value) {
		return  ( value.toString().equals(fDummy) );
	}
	
	public void notify(int modelchange, String col, int row1, int row2) {

		super.notify(modelchange, col, row1, row2);

		if (fPendingSelection != -1) {
			// The index is cleared before reselecting, so it applies only once, after the
			// superclass has fired its list events.
			int selection = fPendingSelection;
			fPendingSelection = -1;
			setSelectedItem(getElementAt(selection));
		}

	}

	public void setPendingSelection(int selection) {
		fPendingSelection = selection;
	}

	public void setSelectedItem(Object value) {
		fCurrent = value;
		if (fComboBox != null) {
			fComboBox.stateChanged(fCurrent);
		}
		if (fJComboBox != null) {
			fJComboBox.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1));
		}
		
	}
	
	public void setSelectedItem(Object item, boolean placeHolder) {
		fCurrent = item;
		if (fComboBox != null) {
			if (placeHolder) {
				fComboBox.stateChanged(fCurrent);
			} else {
				fComboBox.stateChanged(fCurrent, true);
			}
		}
	}

}
