/*
 * A check box that renders cells for lists and tables. Each configureAsRenderer call sets the
 * checked state from the cell value, copies selection or normal colors from the host component,
 * and stores the listener that paint notifies before every repaint. free detaches the box from its
 * parent and drops the listener.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.ui.base.IAboutToPaintListener;
import com.ibm.ulc.ui.base.IRenderer;

import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToolTip;

public class UiJCheckbox extends JCheckBox implements IRenderer
{
   /**
    * Replaced on every configureAsRenderer call, so only the most recently configured cell's
    * listener is notified.
    */
   IAboutToPaintListener fListener = null;

   public UiJCheckbox(String text)
{
      super(text);
}
   public void configureAsRenderer(JList list, IAboutToPaintListener listener, Object value, boolean isSelected)
{
      fListener = listener;

      // Any value that is not a Boolean, including null, renders unchecked.
      boolean selected = false;
      if (value instanceof Boolean)
         selected = ((Boolean) value).booleanValue();
      setSelected(selected);

      // Like the table variant, only selected rows paint an opaque background; other rows let the
      // list show through.
      if (isSelected)
         {
         setOpaque(true);
         setForeground(list.getSelectionForeground());
         setBackground(list.getSelectionBackground());
         }
      else
         {
         setOpaque(false);
         setForeground(list.getForeground());
         setBackground(list.getBackground());
         }
}
   public void configureAsRenderer(JTable table, IAboutToPaintListener listener, Object value, boolean isSelected)
{
      fListener = listener;

      boolean selected = false;
      if (value instanceof Boolean)
         selected = ((Boolean) value).booleanValue();
      setSelected(selected);

      // Selected cells paint an opaque selection background; unselected cells are transparent, so
      // the table background shows through.
      if (isSelected)
         {
         setOpaque(true);
         setForeground(table.getSelectionForeground());
         setBackground(table.getSelectionBackground());
         }
      else
         {
         setOpaque(false);
         setForeground(table.getForeground());
         setBackground(table.getBackground());
         }
}
   public JToolTip createToolTip()
{
      return new UiJMultiLineToolTip();
}
   public void free()
{
      Container container = getParent();
      if (container != null)
         container.remove(this);
      // With the listener cleared, later paints skip notification.
      fListener = null;
}

   /**
    * call super but also notify the listener
    * @see javax.swing.JComponent#paint
    */
   public void paint(Graphics g)
{
      // Null before the first configuration and after free, so painting then goes straight to the
      // superclass.
      if (fListener != null)
         fListener.aboutToPaint();
      super.paint(g);
}
}
