/*
 * Renders table header cells. Alignment, text position, enabled state, font, colours and icon are
 * copied from an optional UILabel's JLabel component; without one it uses the JTable header's
 * colours and font. A font from the UIColumn is applied first and wins only in the fallback case.
 * The cell text is the value's string, and the border is taken from the look and feel on every
 * call.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.UIFont;
import com.ibm.ulc.ui.UILabel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class UiJDefaultTableCellRenderer extends DefaultTableCellRenderer {

   protected UITable fTable = null;
   protected UIColumn fColumn = null;
   protected UILabel fHeaderRenderer = null;

   public UiJDefaultTableCellRenderer (final UITable table, final UIColumn column, final UILabel headerRenderer) {
		super();
      fTable = table;
      fColumn = column;
      fHeaderRenderer = headerRenderer;
      // With no header label the text is simply centred and the other properties are left at their
      // defaults.
      if ( fHeaderRenderer == null ) {
         setHorizontalAlignment( CENTER );
      } else {
         setHorizontalAlignment( fHeaderRenderer.getHorizontalAlignment() );
         setVerticalAlignment( fHeaderRenderer.getVerticalAlignment() );
         // prefetch these things
         final JLabel label = (JLabel) fHeaderRenderer.getComponent();
         setEnabled( label.isEnabled() );
         setFont( label.getFont() );
         setForeground( label.getForeground() );
         setBackground( label.getBackground() );
			// Only a non-null icon is copied here, whereas each render call copies the label's
			// icon even when it is null.
			if ( label.getIcon() != null ) {
				setIcon( label.getIcon() );
			}
      }
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(final JTable table, final Object obj, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
      // fColumn is dereferenced on every call, so a renderer built with a null column fails here.
      // When a header label exists, its font set below replaces the column font.
      final UIFont f = fColumn.getFont();
      if ( f != null ) {
         setFont( f.getFont() );
      }
      if ( fHeaderRenderer != null ) {
         setHorizontalAlignment( fHeaderRenderer.getHorizontalAlignment() );
         setVerticalAlignment( fHeaderRenderer.getVerticalAlignment() );
         setHorizontalTextPosition( fHeaderRenderer.getHorizontalTextPosition() );
         final JLabel label = (JLabel) fHeaderRenderer.getComponent();
         setEnabled( label.isEnabled() );
         setFont( label.getFont() );
         setForeground( label.getForeground() );
         setBackground( label.getBackground() );
         setIcon( label.getIcon() );
      } else if ( table != null ) {
         final Component headerComponent = table.getTableHeader();
         if ( headerComponent != null ) {
            setForeground(headerComponent.getForeground());
            setBackground(headerComponent.getBackground());
            // In the fallback the column font, if set, takes precedence over the header's own
            // font.
            setFont( (f != null) ? f.getFont() : headerComponent.getFont() );
         }
      }
		// A null value renders as empty text rather than "null".
		setText( (obj == null) ? "" : obj.toString() ); //$NON-NLS-1$
	    // The border is looked up each time so that a change of look and feel is picked up on the
	    // next render.
	    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      return this;
	}

        public void updateUI() {
                super.updateUI();
                // JLabel's constructor calls updateUI before this class's constructor assigns
                // fHeaderRenderer, so the null check is needed during construction.
                if ( fHeaderRenderer != null ) {
                        final JLabel label = (JLabel) fHeaderRenderer.getComponent();
                        label.updateUI();
                }
        }
}
