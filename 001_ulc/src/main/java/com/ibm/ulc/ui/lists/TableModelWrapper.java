/*
 * Adapts an ITableModel to a Swing TableModel whose columns are an ordered list of UIColumn
 * objects; each column's identifier names the model column it reads and writes. Reads and writes
 * pass through the column for display formatting and string validation, while model notifications
 * become table events. free detaches from the model and drops the column list, after which the row
 * count falls back to 10.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.ui.dataTypes.DataTypeConversionException;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import java.util.Enumeration;
import java.util.Vector;

public class TableModelWrapper extends AbstractTableModel
	implements TableModel, ITableModelListener, IDefaults {

	protected ITableModel fModel = null;
	protected Vector      fColumns = null;

	public TableModelWrapper(ITableModel model) {

		fModel = model;
		if (fModel != null) {
			fModel.addModelListener(this);
		}

		fColumns = new Vector();
	}


	public void addColumn(UIColumn column) {
		if (column != null) {
			// The model index equals the column's position in fColumns, which getValueAt and
			// setValueAt rely on to find the column.
			column.getTableColumn().setModelIndex(fColumns.size());
			fColumns.addElement(column);
		}
	}

	public void free() {
		if (fModel != null) {
			fModel.removeModelListener(this);
			fModel = null;
		}

		if (fColumns != null) {
			fColumns.removeAllElements();
			fColumns = null;
		}
	}

	public TableColumn getColumn(int index) {
		try {
			UIColumn col = (UIColumn) fColumns.elementAt(index);
			return col.getTableColumn();
		} catch (Exception e) {
			return null;
		}
	}

	public int getColumnCount() {
		return fColumns.size();
	}

	public Object getColumnIdentifier(int col) {
		TableColumn tcol = getColumn(col);
		if (tcol != null) {
			return tcol.getIdentifier();
		} else {
			return null;
		}
	}

	/**
	 * Linear search by table-column identifier; -1 means no column matches, which notify uses to
	 * skip cell updates for columns not shown.
	 */
	public int getColumnIndex(Object colId) {
		Enumeration en = fColumns.elements();
		int colIndex = 0;
		while (en.hasMoreElements()) {
			if (((UIColumn) en.nextElement()).getTableColumn().getIdentifier().equals(colId)) {
				return colIndex;
			}
			colIndex++;
		}
		return -1;
	}

	public String getColumnName(int col) {
		Object colId = getColumnIdentifier(col);
		if (colId != null) {
			return colId.toString();
		} else {
			return "???";
		}
	}

	public int getRowCount() {
		if (fModel != null)
			return fModel.getRowCount();
		else
			return 10;
	}

	public UIColumn getUiColumn(int index) {
		try {
			UIColumn col = (UIColumn) fColumns.elementAt(index);
			return col;
		} catch (Exception e) {
			return null;
		}
	}

	public Vector getUiColumns() {
		return fColumns;
	}

	public Object getValueAt(int row, int col) {
		if (fModel != null) {
			String modelId = (String) getColumnIdentifier(col);
			Object retval = fModel.getValueAt(row, modelId);
			// Loading and invalid markers pass through unconverted, while any other value is
			// formatted by its column; the identifier is cast to String, so columns need string
			// identifiers.
			if (retval instanceof InvalidCell || retval instanceof PendingCell) {
				return retval;
			}
			return validateForDisplay(getUiColumn(col), retval);
		}
		else
			return "no model";
	}

	public boolean isCellEditable(int rowIndex, int colIndex) {
		TableColumn col = getColumn(colIndex);
		if (col != null) {
			if (col.getCellEditor() != null) {
				return true;
			}
		}
		return false;
	}

	public boolean isValid(Object input, UIColumn col) {
		boolean retval = true;
		// Only String input on a column with a data type is parsed, in mode 1; anything else
		// counts as valid, and a failed parse beeps.
		int parseMode = 1;
		if (col != null && col.getDataType() != null) {
			if (input instanceof String) {
				try {
					col.getDataType().convertToObject(
						parseMode,
						(String) input,
						null);
					retval =  true;
				} catch (DataTypeConversionException e) {
					UI.beep();
					retval =  false;
				}
			} 
		}
		return retval;
	}
	
	public void notify(int eventID, String col, int row1, int row2) {
		switch(eventID) {
			case 0 :	// model changed
				fireTableDataChanged();
				break;
			// Cell updates carry a column id, mapped here to the table's column index.
			case 4 : {	// cell updated
				int colIndex = getColumnIndex(col);
				if (colIndex >= 0) {
					fireTableCellUpdated(row1, colIndex);
				}
			} break;
			case 3 :	// rows updated
				fireTableRowsUpdated(row1, row2);
				break;
			case 1 :	// rows inserted
				fireTableRowsInserted(row1, row2);
				break;
			case 2 :	// rows deleted
				fireTableRowsDeleted(row1, row2);
				break;
		}
	}

	public void removeColumn(UIColumn col) {
		if (col != null) {
			fColumns.removeElement(col);
			// Renumbers so model indexes stay equal to positions: removing B from A, B, C leaves A
			// at 0 and C at 1.
			for (int i = 0; i < fColumns.size(); i++) {
				((UIColumn) fColumns.elementAt(i)).getTableColumn().setModelIndex(i);
			}
		}
	}
	
	public void requestString(int rowIndex, String colId) {
		if (fModel != null) {
			fModel.requestValue(rowIndex, colId);
		}
	}

	public void setRowToBeEdited(int rowIndex) {
			((UITableModel)fModel).setRowToBeEdited(rowIndex);		
	}

	public void setValueAt(final Object value, int row, int col) {
		if (fModel == null)
			return;
		UIColumn column = getUiColumn(col);
		String modelId = (String) getColumnIdentifier(col);
		// Only String input on a typed column is run through the column's validate before storing;
		// other values reach the model unchanged.
		if (this.shouldValidate(value, column)) {
			Object validValue = validate(value, column);
			fModel.setValueAt(validValue, row, modelId);
		} else {
			fModel.setValueAt(value, row, modelId);
		}
	}

	public boolean shouldValidate(Object input, UIColumn col) {
		boolean retVal = false;
		if (col != null && col.getDataType() != null) {
			if (input instanceof String) {
				retVal = true;
			}
		}
		return retVal;
	}
	
	public void startRequest() {
		if (fModel != null)
			fModel.startRequest();
	}

	public void stopRequest() {
		if (fModel != null)
			fModel.stopRequest();
	}
	
	public Object validate(Object newValue, UIColumn column) {
		return column.validate(newValue);
	}

	public Object validateForDisplay(UIColumn column, Object toValidate) {
		return column.validateForDisplay(toValidate);
	}
}
