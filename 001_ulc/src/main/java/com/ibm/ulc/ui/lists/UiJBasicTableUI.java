/*
 * Table UI delegate whose focus listener repaints the cell at the selected row and column when the
 * table gains focus.
 */
package com.ibm.ulc.ui.lists;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
*   This class makes a  JBasicTableUI fire focusGained
*/

public class UiJBasicTableUI extends BasicTableUI {

    protected FocusListener createFocusListener() {
        // Keeps BasicTableUI's handler for everything except focusGained.
        return new FocusHandler() {
            public void focusGained(FocusEvent e) {
                UiJBasicTableUI.this.focusGained(e);
            }
        };
    }

    public static ComponentUI createUI(JComponent c) {
        return new UiJBasicTableUI();
    }

    public void focusGained(FocusEvent e) {
        table.getSelectedColumn();
        table.getSelectedRow();
        repaintAnchorCell();
    }

    /**
     * The selected row and column locate the cell, and getCellRect with false includes the cell's
     * spacing.
     */
    private void repaintAnchorCell() {
        int row = table.getSelectedRow(), column = table.getSelectedColumn();
        Rectangle rect = table.getCellRect(row, column, false);
        table.repaint(rect);
    }

};
