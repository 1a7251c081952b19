package com.ibm.ulc.ui.lists;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;

public class UiTreeTableCellEditor extends UiCellEditor
{
  /**
   * Creates an instance of UiTreeTableCellEditor with the given tree cell
   * renderer.
   * 
   * @param renderer The tree cell renderer
   */
  public UiTreeTableCellEditor(UiTreeTableCellRenderer renderer)
  {
    super(new JTextField()
    {
      // Returning true makes focus traversal keys such as Tab go to the text field instead of
      // moving focus.
      public boolean isManagingFocus()
      {
        return true;
      }
    });
    fTreeRenderer = renderer;
  }

  /**
   * Dispatches the mouse event to the table
   * 
   * @param evt Mouse event
   */
  protected void dispatchEventToTable(java.awt.event.MouseEvent evt)
  {
    // Retargets the event at the tree renderer. X is shifted by the tree column's left edge so it
    // becomes tree relative. Y is kept because the renderer spans the full table height.
    MouseEvent newMouseEvt = new MouseEvent(fTreeRenderer, evt.getID(), evt.getWhen(), evt
        .getModifiers(), evt.getX() - fTable.getCellRect(0, fColumn, true).x, evt.getY(), evt
        .getClickCount(), evt.isPopupTrigger());
    fTreeRenderer.dispatchEvent(newMouseEvt);
  }

  /**
   * Returns the tree cell renderer or the default cell editor component
   * 
   * @see UiCellEditor#getTableCellEditorComponent(JTable, Object,
   *      boolean, int, int)
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
      int row, int column)
  {
    fTable = table;
    Object currentValue = value;
    fRow = row;
    fColumn = column;

    String lastInput = null;
    if (fDocument != null)
    {
      if ((lastInput = getLastInput()) != null)
        lastInput = lastInput;
    }

    if (fShouldEditTreeCell)
    {
      return super.getTableCellEditorComponent(table, value, selected, row, column);
    }
    else
    {
      return fTreeRenderer;
    }

  }

  /**
   * Returns <code>true</code> if the tree column is editable and the event is
   * null or a multi-click mouse event. Otherwise a mouse event is dispatched
   * to the tree renderer and <code>false</code> is returned.
   * 
   * @see UiCellEditor#isCellEditable(EventObject)
   */
  public boolean isCellEditable(EventObject anEvent)
  {
    boolean isMouseEvent = (anEvent instanceof MouseEvent);
    // Editing starts only for a null event or a multi-click. Single clicks go to the tree so its
    // expand and collapse handles still work.
    if (ulcIsCellEditable(-1, fColumn)
        && (anEvent == null || (isMouseEvent && ((MouseEvent) anEvent).getClickCount() > 1)))
    {
      // This flag decides whether getTableCellEditorComponent returns the text editor or the tree
      // renderer.
      fShouldEditTreeCell = true;
      return true;
    }
    if (isMouseEvent)
    {
      fShouldEditTreeCell = false;
      dispatchEventToTable((MouseEvent) anEvent);
    }
    return false;
  }

  /**
   * Delegates the editability check to the tree table
   */
  public boolean ulcIsCellEditable(int row, int column)
  {
    // The table last passed to getTableCellEditorComponent must be a UiJTreeTable for this cast.
    return ((UiJTreeTable) fTable).ulcIsCellEditable(row, column);
  }

  protected boolean fShouldEditTreeCell;
  protected UiTreeTableCellRenderer fTreeRenderer;

}
