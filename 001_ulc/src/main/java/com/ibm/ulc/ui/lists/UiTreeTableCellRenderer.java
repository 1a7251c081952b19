package com.ibm.ulc.ui.lists;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

public class UiTreeTableCellRenderer extends JTree implements TableCellRenderer
{
  /**
   * Creates an instance of UiTreeTableCellRenderer with the given tree model
   * and table.
   * 
   * @param myModel Tree model
   * @param parentTable JTable to use for UI properties
   */
  public UiTreeTableCellRenderer(TreeModel myModel, UiJTable parentTable)
  {
    super(myModel);
    setShowsRootHandles(true);

    fTable = parentTable;

    setCellRenderer(new UiTreeCellRenderer(this, fTable));
  }

  public JTable getTable()
  {
    return this.fTable;
  }

  /**
   * Overrides the base class to save the row and selection flag.
   * 
   * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object,
   *      boolean, boolean, int, int)
   */

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
  {

    // One tree serves every cell, so the row and selection state are kept for the paint call that
    // follows.
    fVisibleRow = row;
    fIsSelected = isSelected;
    return this;
  }

  /**
   * Overrides the base class to paint only the subject row.
   * 
   * @see JTree#paint(Graphics)
   */
  public void paint(Graphics g)
  {
    // The whole tree is painted into one cell, shifted up so only the subject row lands there.
    // Example: row 3 with row height 16 translates by -48.
    g.translate(0, -fVisibleRow * getRowHeight());
    setColors();
    super.paint(g);
  }

  /**
   * Overrides the base to span the full table height.
   * 
   * @see JTree#setBounds(int, int, int, int)
   */
  public void setBounds(int x, int y, int w, int h)
  {
    // Ignores the requested y and height so the tree is as tall as the table and its rows line up
    // with table rows for the shift in paint.
    y = 0;
    h = fTable.getHeight();
    super.setBounds(x, y, w, h);

  }

  /**
   * Sets the colors for the subject row.
   */
  public void setColors()
  {
    if (fIsSelected)
    {
      // Opaque only when selected. Unselected rows let the table background show through.
      setOpaque(true);
      setForeground(fTable.getSelectionForeground());
      setBackground(fTable.getSelectionBackground());
    }
    else
    {
      setOpaque(false);
      setForeground(fTable.getForeground());
      setBackground(fTable.getBackground());
    }
  }
  /**
   * Sets the column attribute on the tree cell renderer.
   */
  public void setColumnAttribute(java.lang.String a)
  {
    ((UiTreeCellRenderer) getCellRenderer()).setColumnAttribute(a);

  }

  /**
   * Reference to the subject table.
   */
  private UiJTable fTable;

  /**
   * Current subject row.
   */
  protected int fVisibleRow;

  /**
   * Flag indicating if it should render in the selected state.
   */
  protected boolean fIsSelected;

}
