/*
 * Renders a table column header cell as centred text styled like the table's own header, using the
 * column's font when it has one. The constructor builds one anonymous DefaultTableCellRenderer
 * that copies the header's colours and font and the look-and-feel header border. Each render call
 * configures that delegate and then overrides its font from the column. The JLabel this class
 * extends is not what gets returned; the delegate is.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.UIFont;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import java.awt.Component;

public class UiTableHeaderRenderer extends JLabel implements TableCellRenderer
{
   protected UITable fTable = null;
   protected UIColumn fColumn = null;
   
   protected DefaultTableCellRenderer fRenderer = null;
   
   public UiTableHeaderRenderer(UITable table,UIColumn column)
   {
      super();
      fTable = table;
      fColumn = column;
      fRenderer = createDefaultHeaderRenderer();
   }
   
   protected DefaultTableCellRenderer createDefaultHeaderRenderer()
   {

      DefaultTableCellRenderer label = new DefaultTableCellRenderer()
      {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
         {

            // With no table or no header, the colours and font from the previous render stay in
            // place.
            if( table != null )
            {
               Component component = table.getTableHeader();
               
               if( component != null )
               {
                  setForeground( component.getForeground());
                  setBackground( component.getBackground());
                  setFont(component.getFont());
               }
            }
            // A null header value shows as empty text instead of "null".
            setText((value == null) ? "" : value.toString());
            setBorder( UIManager.getBorder("TableHeader.cellBorder"));
            return this;
         }
      };
      label.setHorizontalAlignment(SwingConstants.CENTER);
      return label;
   }
   
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex)
   {
      fRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,rowIndex,colIndex);
      // The column font is applied after the delegate has taken the header font, so it wins; a
      // null column font leaves the header font.
      UIFont font = fColumn.getFont();
      if( font != null)
         fRenderer.setFont(font.getFont());
      return fRenderer;
   }
}
