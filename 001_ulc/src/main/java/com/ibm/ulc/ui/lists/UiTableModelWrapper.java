/*
 * Adapts a UIItemList to the Swing TableModel interface. Columns are UIColumn objects kept in
 * fColumns, whose positions are the model indexes of their table columns, and each column's
 * identifier is the attribute name read from the item list. The wrapper registers as a listener of
 * the item list and turns its notifications into table model events. Cell reads pass through the
 * column's display validation, and string input is validated by the column before setValue is
 * called with the cache's notification policy. After free, both the column vector and the item
 * list are null.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.ui.dataTypes.DataTypeConversionException;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class UiTableModelWrapper extends javax.swing.table.AbstractTableModel implements IItemListListener, IDefaults {

    /** the wrapped item list. */
    protected UIItemList fItemList = null;

    /** the columns in the wrapped item list. */
    protected java.util.Vector fColumns = new java.util.Vector();

    /**
     * Creates a new instance of UiTableModelWrapper.
     * 
     */
    public UiTableModelWrapper(UIItemList list) {
        super();
        setItemList(list);
    }

    public void addColumn(UIColumn newColumn) {
        if (newColumn != null) {
            // The model index is the position the column is about to take, so with three existing
            // columns the new one gets index 3.
            newColumn.getTableColumn().setModelIndex(fColumns.size());
            fColumns.addElement(newColumn);
        }
    }

    /**
     * release this model, release all local data, remove all listeners.
     * 
     */
    public void free() {
        if (fItemList != null) {
            fItemList.removeListener(this);
            fItemList = null;
        }
        if (fColumns != null) {
            fColumns.removeAllElements();
            fColumns = null;
        }
    }

    /**
     * Returns the table column at the given index, or null if there is none.
     */
    public UiTableColumn getColumn(int columnIndex) {
        // Any failure, such as an index out of range or a vector already cleared by free, yields
        // null.
        try {
            UIColumn c = (UIColumn) fColumns.elementAt(columnIndex);
            return c.getTableColumn();
        } catch (Exception e) {
            return null;
        }
    }

    public int getColumnCount() {
        return fColumns.size();
    }

    /**
     * Returns the identifier of the column at the given index, or null.
     */
    public Object getColumnIdentifier(int columnIndex) {
        TableColumn c = getColumn(columnIndex);
        if (c != null) {
            return c.getIdentifier();
        }
        return null;
    }

    /**
     * Returns the index of the column with the given identifier, or -1.
     */
    public int getColumnIndex(Object columnId) {
        Enumeration e = fColumns.elements();
        int index = 0;
        while (e.hasMoreElements()) {
            UIColumn c = (UIColumn) e.nextElement();
            // Matches by equals on each table column's identifier, so the first column with that
            // identifier wins.
            if (c.getTableColumn().getIdentifier().equals(columnId)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public String getColumnName(int column) {
        Object o = getColumnIdentifier(column);
        if (o != null) {
            return o.toString();
        } else {
            // Placeholder for a column without an identifier or an index that has no column.
            return "???";
        }
    }

    /**
     * Returns current notification policy from the item cache.
     */
    public int getNotificationPolicy() {
        // Goes through the item list, its item cache and that cache's model; needs a non-null item
        // list.
        return fItemList.getItemCache().getModel().getNotificationPolicy();
    }

    public int getRowCount() {
        if (fItemList != null) {
            return fItemList.getRowCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns the UIColumn at the given index, or null if there is none.
     */
    public UIColumn getUiColumn(int columnIndex) {
        try {
            UIColumn c = (UIColumn) fColumns.elementAt(columnIndex);
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    public Vector getUiColumns() {
        return fColumns;
    }

    /**
     * Returns the display value of the given cell; invalid and pending cells are returned as they are.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (fItemList != null) {
            // Column identifiers are the attribute names used to read the item list.
            String attributeName = (String) getColumnIdentifier(columnIndex);
            Object o = fItemList.getValueAt(rowIndex, attributeName);
            // Returned before validateForDisplay, which would otherwise receive a placeholder
            // instead of a real value.
            if (o instanceof InvalidCell || o instanceof PendingCell) { return o; }
            return validateForDisplay(getUiColumn(columnIndex), o);
        } else {
            return "no model";
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        UiTableColumn c = getColumn(columnIndex);
        if (c != null) {
            return c.getUIColumn().isEditable();
        } else {
            return false;
        }
    }

    public boolean isValid(Object value, UIColumn column) {
        // Converts the string with mask 1 only to test it; the result is discarded, a failed
        // conversion beeps and returns false, and non-string input or a column without a data type
        // always passes.
        int mask = 1;

        if (column != null && column.getDataType() != null && value instanceof String) {
            try {
                column.getDataType().convertToObject(mask, (String) value, null);
                return true;
            } catch (DataTypeConversionException e) {
                UI.beep();
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards changes of the item list as table model events.
     */
    public void notify(int notifyKind, String[] colIds, int row1, int row2) {
        // Kind 1 fires rows inserted, 0 a full data change, 2 and 99 rows deleted, and 3 rows
        // updated, all for row1 to row2; any other kind is ignored.
        switch (notifyKind) {
        case 1:
            fireTableRowsInserted(row1, row2);
            break;
        case 0:
            fireTableDataChanged();
            break;
        case 2:
        case 99:
            fireTableRowsDeleted(row1, row2);
            break;
        case 3:
            fireTableRowsUpdated(row1, row2);
            break;
        case 4:
            // Kind 4 fires one cell update per changed column and row: colIds {"name"} with rows 2
            // to 4 gives three events for the name column, and identifiers with no column are
            // skipped.
            for (int i = 0; i < colIds.length; i++) {
                String attributeName = colIds[i];
                int columnIndex = getColumnIndex(attributeName);
                if (columnIndex >= 0) {
                    for (int r = row1; r <= row2; r++) {
                        fireTableCellUpdated(r, columnIndex);
                    }
                }
            }
            break;
        }
    }

    public void removeColumn(UIColumn colToRemove) {
        if (colToRemove != null) {
            fColumns.removeElement(colToRemove);
            // Renumbers after removal so model indexes stay equal to positions; removing column 1
            // of 0, 1, 2 gives the old column 2 index 1.
            for (int i = 0; i < fColumns.size(); i++) {
                ((UIColumn) fColumns.elementAt(i)).getTableColumn().setModelIndex(i);
            }
        }
    }

    /**
     * requests the specified attribute's value on the specified row.
     */
    public void requestString(int rowIndex, String attribute) {
        if (fItemList != null) {
            fItemList.getItemCache().requestAttribute(rowIndex, attribute);
        }
    }

    /**
     * assigns the UIList to view.
     */
    protected void setItemList(UIItemList itemList) {
        // Detaches from the previous list first so that list stops delivering notifications to
        // this wrapper.
        if (fItemList != null) {
            fItemList.removeListener(this);
        }
        fItemList = itemList;
        if (fItemList != null) {
            fItemList.addModelListener(this);
        }
    }

    public void setRowToBeEdited(int rowIndex) {
        fItemList.setRowToBeEdited(rowIndex);
    }

    /**
     * Stores the given value in the item list, validating string input first.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (fItemList == null) { return; }
        UIColumn column = getUiColumn(columnIndex);
        String attributeName = (String) getColumnIdentifier(columnIndex);
        // Strings typed into a column with a data type go through the column's validate before
        // being stored; other values are stored unchanged.
        if (shouldValidate(aValue, column)) {
            Object valueToSet = validate(aValue, column);
            fItemList.setValue(rowIndex, attributeName, valueToSet, getNotificationPolicy());
        } else {
            fItemList.setValue(rowIndex, attributeName, aValue, getNotificationPolicy());
        }
    }

    /**
     * The same condition under which isValid tests a conversion.
     */
    public boolean shouldValidate(Object input, UIColumn column) {
        return (column != null && column.getDataType() != null && input instanceof String) ? true : false;
    }

    /**
     * startRequest and stopRequest pass straight to the item list and do nothing without one.
     */
    public void startRequest() {
        if (fItemList != null) {
            fItemList.startRequest();
        }
    }

    public void stopRequest() {
        if (fItemList != null) {
            fItemList.stopRequest();
        }
    }

    public Object validate(Object input, UIColumn column) {
        return column.validate(input);
    }

    public Object validateForDisplay(UIColumn column, Object val) {
        return column.validateForDisplay(val);
    }
}
