/*
 * Table header whose tooltips are multi-line tooltips; otherwise it behaves like a standard Swing
 * table header.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.UiJMultiLineToolTip;

import javax.swing.JToolTip;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class UiJTableHeader extends JTableHeader {
    public UiJTableHeader() {
    }

    public UiJTableHeader(TableColumnModel cm) {
        super(cm);
    }

    /**
     * @see javax.swing.JComponent#createToolTip()
     */
    public JToolTip createToolTip() {
        return new UiJMultiLineToolTip();
    }
}
