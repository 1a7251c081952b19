package com.ibm.ulc.ui.lists;

import javax.swing.table.TableColumn;

/**
 * Swing table column tied to a UIColumn and to the UITable that shows it. Either link may be null
 * until it is set.
 */
public class UiTableColumn extends javax.swing.table.TableColumn {
    /** the Uicolumn wrapped by this table column. */
    public UIColumn fUIColumn = null;

    /** the JTable of which I am a part. */
    protected UITable fTable = null;

    /**
     * constructor.
     * 
     */
    public UiTableColumn(UIColumn uiColumn) {
        fUIColumn = uiColumn;
    }

    /**
     * returns the JTable of which I am a part.
     * 
     */
    public UITable getTable() {
        return fTable;
    }

    /**
     * returns the UiColumn used by this TableColumn.
     * 
     */
    public UIColumn getUIColumn() {
        return fUIColumn;
    }

    /**
     * sets the JTable of which I am a part.
     * 
     */
    public void setTable(UITable table) {
        fTable = table;
    }
}
