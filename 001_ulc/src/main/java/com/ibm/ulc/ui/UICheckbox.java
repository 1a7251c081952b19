/*
 * Turns this check box proxy into a table column's cell renderer and, when the column is editable,
 * its cell editor. The proxy's own check box paints the cells, while editing uses a separate box
 * that copies the alignment and only the explicitly set font and colors.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.ui.dataTypes.IDataType;
import com.ibm.ulc.ui.lists.UIColumn;
import com.ibm.ulc.ui.lists.UiCellEditor;
import com.ibm.ulc.ui.lists.UiTableCellRenderer;

import javax.swing.JCheckBox;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class UICheckbox extends UIToggleButton {
    public UICheckbox() {
        super(true);
    }

    public void configureAsColumnRenderer(UIColumn column, boolean editable, IDataType dataType) {
        final JCheckBox cb = (JCheckBox)getComponent();
        // Detaching the proxy's item listener means that setting this box's state for each painted
        // cell no longer reaches the proxy's item handling.
        cb.removeItemListener(this);
        column.getTableColumn().setCellRenderer(new UiTableCellRenderer(cb));
        if (editable) {
            // the editor gets its own check box, copying only explicitly set fonts and colors
            JCheckBox tmp = new JCheckBox();
            tmp.setHorizontalAlignment(cb.getHorizontalAlignment());
            tmp.setVerticalAlignment(cb.getVerticalAlignment());
            // FontUIResource and ColorUIResource values come from the look and feel, so they are
            // skipped and the new box keeps its own defaults.
            if (!(cb.getFont() instanceof FontUIResource)) tmp.setFont(cb.getFont());
            if (!(cb.getForeground() instanceof ColorUIResource)) tmp.setForeground(cb.getForeground());
            if (!(cb.getBackground() instanceof ColorUIResource)) tmp.setBackground(cb.getBackground());
            column.getTableColumn().setCellEditor(new UiCellEditor(tmp));
        }
        else
            column.getTableColumn().setCellEditor(null);
    }
}
