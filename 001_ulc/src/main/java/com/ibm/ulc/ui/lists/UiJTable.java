/*
 * Wraps a Swing table whose values come from the item list of an owning table object. A custom
 * selection model ignores every change while the table is disabled. Editing keys move the cell
 * editor: Enter goes down, Shift+Enter up, Tab right and Shift+Tab left, with the moves decided by
 * a key policy. Item list notifications tell the cell editors about removed rows and then
 * revalidate. Selection requests from outside are fitted to the selection mode and skipped when
 * they match the current rows. A selection with at least one row is reported back to the owner as
 * "select".
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UILabel;
import com.ibm.ulc.ui.UiJMultiLineToolTip;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class UiJTable extends JTable implements IDefaults, IItemListListener, IJTable {

    /**
     * This is implemented to stop the JTable from clearing or setting the selection when
     * Disabled
     */
    private static class ImmutableSelectionModel extends DefaultListSelectionModel {
        /**
         * The owning table; its isEnabled flag is checked at every call, so enabling the table
         * again takes effect without replacing the model.
         */
        private final UiJTable table;

        ImmutableSelectionModel(UiJTable table) {
            this.table = table;
        }

        public void addSelectionInterval(int index0, int index1) {
            if (table.isEnabled()) {
                super.addSelectionInterval(index0, index1);
            }
        }

        public void clearSelection() {
            if (table.isEnabled()) {
                super.clearSelection();
            }
        }

        public void insertIndexInterval(int index, int length, boolean before) {
            if (table.isEnabled()) {
                super.insertIndexInterval(index, length, before);
            }
        }

        public void removeIndexInterval(int index0, int index1) {
            if (table.isEnabled()) {
                super.removeIndexInterval(index0, index1);
            }
        }

        public void setAnchorSelectionIndex(int index) {
            if (table.isEnabled()) {
                super.setAnchorSelectionIndex(index);
            }
        }

        public void setLeadSelectionIndex(int index) {
            if (table.isEnabled()) {
                super.setLeadSelectionIndex(index);
            }
        }

        public void setSelectionInterval(int index0, int index1) {
            if (table.isEnabled()) {
                super.setSelectionInterval(index0, index1);
            }
        }
    }

    /**
     * Owner that supplies the item list, the connection and selection notifications.
     */
    protected UITable fList = null;

    UiJTable(AbstractTableModel pTableModel, UITable pList) {
        super(pTableModel);
        // This runs before fList is assigned, so building the key bindings does not go through the
        // owner.
        registerKeyboardActions();
        fList = pList;
    }

    protected ListSelectionModel createDefaultSelectionModel() {
        // JTable calls this from its own constructor, before this class's constructor body runs.
        // The model therefore keeps only the table reference.
        return new ImmutableSelectionModel(this);
    }

    protected JTableHeader createDefaultTableHeader() {
        return new UiJTableHeader(columnModel);
    }

    public JToolTip createToolTip() {
        return new UiJMultiLineToolTip();
    }

    /**
     * Builds four actions, each pairing with a key stroke that fires on press. Each reads the
     * editing row and column, clamped to 0 when no cell is being edited (-1 becomes 0). It then
     * asks the policy for the next cell in its direction, using the row and column counts, and
     * edits that cell. The result alternates key stroke and action.
     */
    static Object[] editingKeyStrokesAndActionsFor(final UICellEditorKeyPolicy policy) {
        AbstractAction downAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTable table = policy.getTableComponent();
                int currentRow = Math.max(table.getEditingRow(), 0);
                int rows = table.getRowCount();
                int currentColumn = Math.max(table.getEditingColumn(), 0);
                int columns = table.getColumnCount();
                policy.editCellAtPoint(policy.nextEditPointDown(currentRow, rows, currentColumn, columns));
            }
        };

        AbstractAction upAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTable table = policy.getTableComponent();
                int currentRow = Math.max(table.getEditingRow(), 0);
                int rows = table.getRowCount();
                int currentColumn = Math.max(table.getEditingColumn(), 0);
                int columns = table.getColumnCount();
                policy.editCellAtPoint(policy.nextEditPointUp(currentRow, rows, currentColumn, columns));
            }
        };

        AbstractAction rightAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTable table = policy.getTableComponent();
                int currentRow = Math.max(table.getEditingRow(), 0);
                int rows = table.getRowCount();
                int currentColumn = Math.max(table.getEditingColumn(), 0);
                int columns = table.getColumnCount();
                policy.editCellAtPoint(policy.nextEditPointRight(currentRow, rows, currentColumn, columns));
            }
        };

        AbstractAction leftAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTable table = policy.getTableComponent();
                int currentRow = Math.max(table.getEditingRow(), 0);
                int rows = table.getRowCount();
                int currentColumn = Math.max(table.getEditingColumn(), 0);
                int columns = table.getColumnCount();
                policy.editCellAtPoint(policy.nextEditPointLeft(currentRow, rows, currentColumn, columns));
            }
        };

        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        KeyStroke shiftEnterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK, false);
        KeyStroke tabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
        KeyStroke shiftTabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false);

        // pairs of key stroke and the action bound to it
        return new Object[] { enterKey, downAction, shiftEnterKey, upAction, tabKey, rightAction, shiftTabKey, leftAction };
    }

    public void ensureIndexIsVisible(int index) {
        // Negative indices, such as -1 for no selection, are ignored; otherwise the table scrolls
        // to the row's cell in view column 0.
        if (index < 0) {
            return;
        }

        Rectangle rect = getCellRect(index, 0, false);
        scrollRectToVisible(rect);
    }

    public void free() {
        // Hides the table, turns off every kind of selection, drops the header and the cell
        // editor, and finally removes the look-and-feel delegate.
        setVisible(false);
        setCellSelectionEnabled(false);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(false);
        setTableHeader(null);
        setCellEditor(null);
        setUI(null);
    }

    public ORBConnection getConnection() {
        return fList.getConnection();
    }

    public int getPreferredHeight() {
        Dimension dim = getPreferredScrollableViewportSize();

        int height = dim.height;

        return height;
    }

    public int[] getSelectedIndices() {
        // Selected rows stand in for list indices, so isCurrentSelection and the IJTable callers
        // compare row numbers.
        return getSelectedRows();
    }

    public UIColumn getUiColumnFor(int viewColumn) {
        // The view index is first converted to a model index because columns may have been
        // reordered. The table model must be a UiTableModelWrapper for the cast to work.
        int modelColumn = convertColumnIndexToModel(viewColumn);
        return ((UiTableModelWrapper) getModel()).getUiColumn(modelColumn);
    }

    private boolean isCurrentSelection(int indexes[]) {
        int currentSelectedIndexes[] = this.getSelectedIndices();

        if (currentSelectedIndexes.length != indexes.length) {
            return false;
        } else {
            for (int i = 0; i < indexes.length; i++) {
                boolean indexIsPresent = false;

                for (int ii = 0; ii < currentSelectedIndexes.length; ii++) {
                    if (indexIsPresent || indexes[i] == currentSelectedIndexes[ii]) {
                        indexIsPresent = true;
                    }
                }

                if (!indexIsPresent) {
                    return false;
                }
            }
        }

        return true;
    }

    /*
     * Method notify.
     * 
     * @see com.ibm.ulc.ui.lists.IItemListListener#notify(int, java.lang.String[], int, int)
     */
    public void notify(int type, String[] columnIDs, int firstRow, int lastRow) {
        // Type 0 tells the editors with -1,-1 as the range; types 2, 99 and 3 pass the given row
        // range. Type 3 then falls through to type 4's revalidate and repaint. Type 1 only
        // refreshes, and any other type is ignored.
        switch (type) {
            case 0:
                notifyCellEditorRowsRemoved(columnIDs, -1, -1);
                validate();
                repaint();
                break;

            case 1:
                validate();
                repaint();
                break;

            case 2:
            case 99:
                notifyCellEditorRowsRemoved(columnIDs, firstRow, lastRow);
                validate(); // needed to calc the new preferred size
                repaint();
                break;

            case 3:
                notifyCellEditorRowsRemoved(columnIDs, firstRow, lastRow);
                // falls through
            case 4:
                /*
                 * Redraw the list with the new information
                 */
                validate(); // needed to calc the new preferred size
                repaint();
                break;

            default:
                break;
        }
    }

    /**
     * This is called when rows are removed
     */
    private void notifyCellEditorRowsRemoved(String[] columnIDs, int firstRow, int lastRow) {
        // Only column editors that are UiCellEditor instances hear about the removal, and each
        // receives the same row range.
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn tableColumn = cm.getColumn(i);
            if (tableColumn != null) {
                TableCellEditor editor = tableColumn.getCellEditor();
                if (editor != null && editor instanceof UiCellEditor) {
                    ((UiCellEditor) editor).rowsRemoved(firstRow, lastRow);
                }
            }
        }
    }

    public void paint(Graphics g) {
        // Wraps the paint in the item list's request window, the same way the list does, so that
        // cell lookups during rendering are grouped.
        fList.getItemList().startRequest();
        super.paint(g);
        fList.getItemList().stopRequest();
    }

    public Component prepareEditor(final TableCellEditor editor, int row, int column) {
        // The item list learns which row is about to be edited before the editor component is
        // built. UILabel values reach the editor as their text only.
        fList.getItemList().setRowToBeEdited(row);

        Object value = getValueAt(row, column);
        if (value instanceof UILabel) {
            value = ((UILabel) value).getText();
        }
        boolean isSelected = isCellSelected(row, column);
        Component comp = editor.getTableCellEditorComponent(this, value, isSelected, row, column);

        // An editor component without its own font takes the table's font.
        if (comp != null && comp.getFont() == null) {
            comp.setFont(getFont());
        }

        return comp;
    }

    protected void registerKeyboardActions() {
        int focusCondition = WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;

        Object closedSpiralBindings[] = editingKeyStrokesAndActionsFor(new UICellEditorClosedSpiralsKeyPolicy(this));
        // Steps through the pairs two entries at a time; with eight entries, i takes the values 0,
        // 2, 4 and 6. Because the condition is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, the bindings
        // also fire while an editor inside the table has focus.
        for (int i = 0; i <= closedSpiralBindings.length - 2; i += 2) {
            KeyStroke keyStroke = (KeyStroke) closedSpiralBindings[i];
            registerKeyboardAction((ActionListener) closedSpiralBindings[i + 1], keyStroke, focusCondition);
        }
    }

    public void requestString(int row, int column) {
        // The column's display name serves as the data property for the lookup.
        String aColumn = getColumnName(column);
        requestValue(row, aColumn);
    }

    public Object requestValue(int row, String dataProperty) {
        if (fList != null) {
            return fList.getItemList().getValueAt(row, dataProperty);
        }
        return null;
    }

    public void setAutoResize(int autoResize) {
        int val;

        // Anything other than 1 or 2, for example 5, falls to the default label and switches
        // auto-resize off.
        switch (autoResize) {
            default:
            case 0:
                val = JTable.AUTO_RESIZE_OFF;
                break;

            case 1:
                val = JTable.AUTO_RESIZE_LAST_COLUMN;
                break;

            case 2:
                val = JTable.AUTO_RESIZE_ALL_COLUMNS;
                break;
        }

        super.setAutoResizeMode(val);
    }

    public void setEnabled(boolean enabled) {
        // Each column must be a UiTableColumn. Its UI column is updated before super.setEnabled,
        // and once the table is disabled the selection model freezes the selection.
        int numCols = getColumnCount();
        for (int i = 0; i < numCols; i++) {
            UiTableColumn uiTableColumn = (UiTableColumn) getColumnModel().getColumn(i);
            uiTableColumn.getUIColumn().setEnabled(enabled);
        }

        super.setEnabled(enabled);
        repaint();
    }

    public void setFont(Font font) {
        int numCols = getColumnCount();

        // The header, each column's UI column and the table itself all get the same font. The
        // header is skipped when it has been removed, for example by free.
        if (getTableHeader() != null) {
            getTableHeader().setFont(font);
        }

        for (int i = 0; i < numCols; i++) {
            UiTableColumn uiTableColumn = (UiTableColumn) getColumnModel().getColumn(i);
            uiTableColumn.getUIColumn().setFont(font);
        }
        super.setFont(font);
        repaint();
    }

    /**
     * Follows the same rules as the list version, applied to rows. While the table is disabled,
     * clearing and setting the rows pass through the selection model and have no effect. Empty
     * intervals return before the validate and repaint at the end.
     */
    public void setSelectionInvervals(int[][] intervals, int selectedIndexes[]) {
        if (isCurrentSelection(selectedIndexes)) {
            return;
        }

        super.clearSelection();

        if (intervals.length == 0) { // no selection
            return;
        }

        if (getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            int interval[] = intervals[intervals.length - 1];
            setRowSelectionInterval(interval[0], interval[1]);
            ensureIndexIsVisible(interval[1]);
        } else if (getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
            int interval[] = intervals[intervals.length - 1];
            setRowSelectionInterval(interval[1], interval[1]);
            ensureIndexIsVisible(interval[1]);
        } else {
            for (int i = 0; i < intervals.length; i++) {
                int interval[] = intervals[i];
                if (i == 0) {
                    setRowSelectionInterval(interval[0], interval[1]);
                } else {
                    addRowSelectionInterval(interval[0], interval[1]);
                }
            }

            ensureIndexIsVisible(intervals[0][0]); // ensures start is visible
        }

        validate();
        repaint();
    }

    public void setSelectionMode(int selectionMode) {
        if (getSelectionModel() != null) {
            if (selectionMode != -1) {
                // -1 maps to SINGLE_SELECTION. Only a real change of mode clears the selection.
                if (getSelectionModel().getSelectionMode() != selectionMode) {
                    getSelectionModel().setSelectionMode(selectionMode);
                    super.clearSelection();
                }
            } else {
                this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
        }
    }

    public void setVisibleRowCount(int rows) {
        // intentionally ignored
    }

    public boolean ulcIsCellEditable(int row, int column) {
        return isCellEditable(row, column);
    }

    public void updateUI() {
        super.updateUI();

        // super.updateUI first installs the standard delegate, which is then replaced by this
        // table's own UI.
        setUI(UiJBasicTableUI.createUI(this));

        // this clears the old cached row height's and tricks the table to update with the
        // new height
        resizeAndRepaint();
        invalidate();

        // let the custom renderers pick up the new look and feel
        TableColumnModel tcm = getColumnModel();

        // Only header renderers of type UiJDefaultTableCellRenderer and cell renderers of type
        // UiTableCellRenderer are refreshed; other renderers keep their old look.
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            TableColumn tableColumn = tcm.getColumn(i);
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            if (headerRenderer instanceof UiJDefaultTableCellRenderer) {
                ((UiJDefaultTableCellRenderer) headerRenderer).updateUI();
            }

            TableCellRenderer cellRenderer = tableColumn.getCellRenderer();
            if (cellRenderer instanceof UiTableCellRenderer) {
                ((UiTableCellRenderer) cellRenderer).updateUI();
            }
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);

        int[] selectedRows = getSelectedRows();
        // Clearing the selection produces no "select" report, while every event that leaves at
        // least one row selected does, including intermediate events while the selection is being
        // adjusted.
        if (selectedRows.length > 0) {
            // notify only if there is a valid selection
            fList.selectionChanged("select"); //$NON-NLS-1$
        }
    }
}
