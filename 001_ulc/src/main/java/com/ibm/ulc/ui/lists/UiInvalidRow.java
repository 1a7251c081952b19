/*
 * Stands in for a row that failed to load, as one shared instance: both value getters return the
 * InvalidCell, every setter, reset and edit call does nothing, and asNonPendingRow hands back a
 * new UiRow so a real row can take this one's place.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;
import com.ibm.ulc.util.UlcObject;

/**
 * Singleton to represent a row failing to be loaded.
 *
 * Ignores set operations and always "contains" InvalidCell representing error.
 */
public class UiInvalidRow extends UlcObject implements IRow {

    /**
     * Created when the class loads and handed out by getInstance, so all failed rows share this
     * object.
     */
    private static UiInvalidRow fInstance = new UiInvalidRow();

    /**
     * Ignores the cache and returns a new UiRow for the given oid rather than this shared
     * instance.
     */
    public IRow asNonPendingRow(UiItemCache aCache, int anOID) {
        return new UiRow(anOID);
    }

    public void cancelInput(UiItemCache aCache) {
    }

    /**
     * An empty array resets all values and a non-empty one resets each named column, though both
     * resets are empty here.
     */
    public void changedAttributes(String[] theChangedColumns) {
        if (theChangedColumns.length != 0) {
            for (int i = 0; i < theChangedColumns.length; i++) {
                this.resetValue(theChangedColumns[i]);
            }
        } else {
            this.resetValues();
        }
    }

    public Object getExistingValueAt(String columnName, UiItemCache aCache) {
        return InvalidCell.theInvalidCell();
    }

    protected static UiInvalidRow getInstance() {
        return fInstance;
    }

    /**
     * -1 means the row has no object id.
     */
    public int getOid() {
        return -1;
    }

    public Object getValueAt(String columnName, UiItemCache aCache) {
        return InvalidCell.theInvalidCell();
    }

    public boolean hasUnsavedChanges() {
        return false;
    }

    public boolean isValue(String columnName, Object anObject) {
        return false;
    }

    public void prepareChanges(UITableModel aModel, Anything operationData, Anything filterData) {
    }

    protected void resetValue(String columnName) {
    }

    public void resetValues() {
    }

    public void resetValues(UiItemCache aCache) {
    }

    public void resetValues(String[] columns) {
        // Resets every entry in the given array.
        for (int i = 0; i < columns.length; i++) {
            this.resetValue(columns[i]);
        }
    }

    public void saveInput(UiItemCache aCache) {
    }

    public void setData(UITableModel aModel, Anything data, Anything filterData) {
        return;
    }

    /**
     * Returning false reports that the input was not taken.
     */
    public boolean setInput(UiItemCache aCache, String columnName, Object newData) {
        return false;
    }

    public void setValue(UiItemCache aCache, String columnName, Object beforeValue) {
    }

    public void startEditing(UiItemCache anItemCache) {
    }

    public void updateData(UiItemCache aCache, UlcHashtable someData) {
    }
}
