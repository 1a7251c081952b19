/*
 * Wraps a Swing list that reads its cell values from the item list of an owning list object and
 * keeps that owner informed of the selection. Painting is bracketed by startRequest and
 * stopRequest on that item list. Selection pushed from outside goes through setSelectionInvervals,
 * which skips work when the requested rows are already selected and fits the intervals to the
 * current selection mode. Keyboard moves with the up and down arrows, and item list notifications,
 * lead to a "select" report or to revalidation and repainting.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.ui.UiJMultiLineToolTip;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class UiJList extends JList implements IJList, IItemListListener, IDefaults {
    /**
     * Owner that supplies the item list for values and painting and receives "select"
     * notifications; while it is null, requestValue answers null.
     */
    protected UIAbstractList fList = null;

    /**
     * True only while super.setCellRenderer runs, so that requestValue returns a fixed sample
     * string instead of looking up a real row.
     */
    private boolean fSettingCellRenderer = false;

    UiJList(AbstractListModel pListModel, UIList pList) {
        super(pListModel);
        fList = pList;
    }

    public void clearSelection() {
        super.clearSelection();

        // Unlike the JList version, this also revalidates and repaints at once.
        // setSelectionInvervals calls super.clearSelection so that it does not trigger this extra
        // work.
        validate();
        repaint();
    }

    public JToolTip createToolTip() {
        return new UiJMultiLineToolTip();
    }

    public void ensureIndexIsVisible(int index) {
        super.ensureIndexIsVisible(index);
    }

    public int getPreferredHeight() {
        // The height comes from the preferred scrollable viewport size, which JList derives from
        // the visible row count and the cell heights.
        Dimension dim = getPreferredScrollableViewportSize();
        return dim.height;
    }

    /**
     * True when the current selection has the same number of indices as the argument and every
     * requested index appears in it. For example, [3,5] matches a selection of [5,3] but not [3]
     * or [3,5,6].
     */
    private boolean isCurrentSelection(int indexes[]) {
        int currentSelectedIndexes[] = getSelectedIndices();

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

    /* IItemListListener */
    public void notify(int type, String columnID[], int firstRow, int lastRow) {
        // Only notification types 0, 3 and 4 cause the list to refresh; all other types are
        // ignored.
        switch (type) {
            case 0:
            case 3:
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

    public void paint(Graphics g) {
        // The item list's request window wraps the whole paint, so any value lookups made while
        // rendering cells fall between startRequest and stopRequest.
        fList.getItemList().startRequest();
        super.paint(g);
        fList.getItemList().stopRequest();
    }

    public void processKeyEvent(KeyEvent evt) {
        super.processKeyEvent(evt);

        int keyCode = evt.getKeyCode();
        // The check runs after super has moved the selection, and only on key press, so a held
        // arrow key reports once per repeat event and key releases report nothing.
        if (evt.getID() == KeyEvent.KEY_PRESSED && (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP)) {
            fList.selectionChanged("select");
        }
    }

    public Object requestValue(int row, String dataProperty) {
        if (fSettingCellRenderer) {
            return "Index 1234567890"; //$NON-NLS-1$
        } else {
            if (fList != null) {
                return fList.getItemList().getValueAt(row, dataProperty);
            }
            return null;
        }
    }

    public void setCellRenderer(ListCellRenderer cellRenderer) {
        fSettingCellRenderer = true;
        super.setCellRenderer(cellRenderer);
        fSettingCellRenderer = false;
    }

    public void setRowHeight(int rowHeight) {
        if (rowHeight >= 1) {
            setFixedCellHeight(rowHeight);
            repaint();
        }
    }

    /**
     * A no-op when selectedIndexes already equals the current selection. Otherwise the selection
     * is cleared, and empty intervals leave it empty without a repaint. For intervals
     * {{2,4},{7,9}}, single-interval mode selects 7..9 and scrolls to 9; single mode selects only
     * 9; any other mode selects 2..4, adds 7..9 and scrolls to 2.
     */
    public void setSelectionInvervals(int[][] intervals, int selectedIndexes[]) {
        if (isCurrentSelection(selectedIndexes)) {
            return;
        }

        super.clearSelection();

        if (intervals.length == 0) { // no selection
            return;
        }

        if (getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            int interval[] = intervals[intervals.length - 1];
            setSelectionInterval(interval[0], interval[1]);
            ensureIndexIsVisible(interval[1]);
        } else if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
            int interval[] = intervals[intervals.length - 1];
            setSelectionInterval(interval[1], interval[1]);
            ensureIndexIsVisible(interval[1]);
        } else {
            for (int i = 0; i < intervals.length; i++) {
                int interval[] = intervals[i];
                if (i == 0) {
                    setSelectionInterval(interval[0], interval[1]);
                } else {
                    addSelectionInterval(interval[0], interval[1]);
                }
            }

            ensureIndexIsVisible(intervals[0][0]); // ensures start is visible
        }

        validate();
        repaint();
    }

    public void setSelectionMode(int selectionMode) {
        if (getSelectionModel() != null) {
            // A value of -1 maps to SINGLE_SELECTION through the recursive call. An actual change
            // of mode clears the selection, while setting the same mode again keeps it.
            if (selectionMode != -1) {
                if (getSelectionMode() != selectionMode) {
                    getSelectionModel().setSelectionMode(selectionMode);
                    super.clearSelection();
                }
            } else {
                this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
        }
    }
}
