/*
 * Draws a JTree inside a table column. The same tree component is returned for every row, and when
 * painted it is shifted so that only that row's tree row shows in the cell, on a background that
 * follows the table's selection.
 */
package com.ibm.ulc.ui.lists.treeTable;

import com.ibm.ulc.ui.lists.UiTreeCellRenderer;
import com.ibm.ulc.ui.lists.UiJTable;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

import java.awt.Component;
import java.awt.Graphics;

public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

    protected int fVisibleRow;

    private JTable fTable;

    public TreeTableCellRenderer(TreeModel model, JTable table) {
        super(model);
        fTable = table;
		setCellRenderer(new UiTreeCellRenderer(this, (UiJTable) fTable));
    }

    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        if (isSelected) {
            setBackground(table.getSelectionBackground());
        } else {
            setBackground(table.getBackground());
        }

        // Remembered for paint, which shifts the drawing up by this many tree rows.
        fVisibleRow = row;
        return this;
    }

    public void paint(Graphics g) {
        // Example: table row 3 with row height 18 moves the origin up 54 pixels, so tree row 3
        // lands in the cell's area.
        g.translate(0, -fVisibleRow * getRowHeight());
        super.paint(g);
    }

    /**
	 * Sets the bounds of this object, always starting at the top and
     * spanning the full height of the table.
	 */
    public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, 0, width, fTable.getHeight());
    }

}
