package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.ui.dataTypes.IDataType;
import com.ibm.ulc.ui.dataTypes.UIDataType;
import com.ibm.ulc.ui.lists.UIColumn;
import com.ibm.ulc.ui.lists.UiCellEditor;
import com.ibm.ulc.ui.lists.UiTableCellRenderer;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * UI side of a label, showing a text and/or an icon.
 */

public class UILabel extends UIFormComponent
  {
   /**
    * Replaced by setComponent and cleared by free; most accessors below dereference it without a
    * null check.
    */
   protected JLabel fLabel = new UiJLabel();
   protected UIDataType fDataType = null;
   protected UIIcon fUIIcon = null;

   /**
    * Renders the column through this label's component. When editable, it edits through a text
    * field that copies the label's alignment, and copies font and colors only where they were set
    * explicitly.
    */
   public void configureAsColumnRenderer (UIColumn column, boolean editable, IDataType dataType)
      {
        column.getTableColumn().setCellRenderer(new UiTableCellRenderer((JComponent)getComponent()));
        if (editable)
          {
           // set up a the UiCellEditor
           JTextField jtf = new JTextField()
              {
               public boolean isManagingFocus() { //overridden to allow interaction
                  return true;
               }
              };
           column.configureForTableEditing(jtf);
           JLabel jlabel = (JLabel)getComponent();
           jtf.setHorizontalAlignment(getHorizontalAlignment());
           // UIResource fonts and colors come from the look and feel, so they are left out and the
           // field keeps its own defaults.
           if (!(jlabel.getFont() instanceof FontUIResource))
              jtf.setFont(jlabel.getFont());
           if (!(jlabel.getForeground() instanceof ColorUIResource))
              jtf.setForeground(jlabel.getForeground());
           if (!(jlabel.getBackground() instanceof ColorUIResource))
              jtf.setBackground(jlabel.getBackground());
           column.getTableColumn().setCellEditor(new UiCellEditor(jtf, dataType));
          }
        else
          {
           // With a null editor the JTable falls back to its default editor for the column's
           // class.
           column.getTableColumn().setCellEditor(null);
          }
      }

   /**
    * Without a data type the value must be non-null; updateFromModel calls this only with non-null
    * values.
    */
   String convertToString (Object value)
      {
       if (fDataType != null)
          return fDataType.convertToString(value, false);
       else
          return value.toString();
      }

   /**
    * After this, getIcon, getText and toString return null instead of reading the label.
    */
   public void free ()
      {
       if (fLabel instanceof UiJLabel)
          ((UiJLabel)fLabel).free();

       fLabel = null;
       fDataType = null;
       fUIIcon = null;
       super.free();
      }

   public Component getComponent ()
      {
       return fLabel;
      }

   public int getHorizontalAlignment ()
      {
       return fLabel.getHorizontalAlignment();
      }

   public int getHorizontalTextPosition ()
      {
       return fLabel.getHorizontalTextPosition();
      }

   /**
    * Returns the icon of the label.
    *
    * @return the icon, or null if the label has been freed
    */
   public Icon getIcon() {
       if(fLabel != null)
          return fLabel.getIcon();
       return null;
   }

   /**
    *  Returns the label text.
    *
    *  @return the label text, or null if the label has been freed
    */
   public String getText() {
       if(fLabel != null)
          return fLabel.getText();
       return null;
   }

   public int getVerticalAlignment ()
      {
       return fLabel.getVerticalAlignment();
      }

   /**
    *  Handles messages from java side.
    */
   public void handleRequest(ORBConnection connection, String msg, Anything params)
   {
      // A null parameter clears the icon. The current text is kept in either case.
      if (msg.equals("setIcon"))
      {
         UIIcon icon = null;
         if( !params.isNull() )
         {
             icon = (UIIcon)UIProxy.getManaged( UIIcon.class, connection, params, false );
         }

         setIconText( icon, fLabel.getText() );
         return;
      }
      else if( msg.equals( "setHorizontalAlignment" ) ) {
          // Defaults apply when the parameter carries no integer.
          setHorizontalAlignment( params.asInt(SwingConstants.LEFT) );
          return;
      }
      else if( msg.equals( "setVerticalAlignment" ) ) {
          setVerticalAlignment( params.asInt(SwingConstants.CENTER) );
          return;
      }

      super.handleRequest(connection, msg, params);
   }

   public void restoreState(ORBConnection connection, Anything component) 
   {
      super.restoreState(connection, component);

      // Read before the form model branch, because updateFromModel formats values through this
      // data type.
      fDataType = (UIDataType)UIProxy.getManaged(UIDataType.class, connection, component.get("dataType"));

      UIFont font = (UIFont)UIProxy.getManaged(UIFont.class, connection, component.get("font"));
      if (font != null)
      {
         fLabel.setFont( font.getFont() );
      }

      // Defaults for "ha" and "va" are the values of SwingConstants.LEFT and CENTER, the same
      // defaults handleRequest uses.
      setHorizontalAlignment ((int)component.get("ha", 2));
      setVerticalAlignment   ((int)component.get("va", 0));
      setHorizontalTextPosition((int)component.get("htp", 4));

      // With a form model, text and icon come from the model, and the "icon" and "label" entries
      // are ignored.
      if (fFormModel != null)
      {
          updateFromModel();
      }
      else
      {
         fUIIcon = (UIIcon)UIProxy.getManaged( UIIcon.class, connection, component.get("icon") );

         if (fUIIcon != null)
            setIconText( fUIIcon, (String)component.get("label", "") );
         else
            setIconText( null, (String)component.get("label", "") );
      }
   }

   public void setBackgroundColor (int r, int g, int b, boolean transparent)
      {
       setBackgroundColorWithOpaque(r, g, b, transparent);
      }

   public void setComponent (Component comp)
      {
       fLabel = (JLabel)comp;
      }

   public void setHorizontalAlignment (int a)
      {
       fLabel.setHorizontalAlignment(a);
      }

   public void setHorizontalTextPosition (int a)
      {
       fLabel.setHorizontalTextPosition(a);
      }

   /**
    * Validates the parent immediately, unlike setIconText, which sets the icon without validation
    * and validates once at the end.
    */
   public void setIcon( UIIcon icon )
      {
       setIcon( icon, true );
      }

   /**
    * Sets the icon of the label.
    *
    * @param icon the new icon in UI representation. Can be null
    * @param validate do we have to do validation or not? If we set icon and text
    *        in one operation, then no validation is needed and we don't want/need
    *        the overhead
    */
   public void setIcon( UIIcon icon, boolean validate )
      {
       // Kept even when no image is available yet, so setLabel can reuse it.
       fUIIcon = icon;

       // get the java image the the UIImage
       if (icon != null)
       {
           // The property name passed here is the one updateCachedResource checks for.
           Image image = icon.getImage(this, "setIcon");
           if (image != null)
           {
               ImageIcon imageIcon = new ImageIcon(image);

               if (imageIcon != null && fLabel.getIcon() != imageIcon)
                  fLabel.setIcon(imageIcon);
           }
           else
               fLabel.setIcon(null);
       }
       else
           fLabel.setIcon(null);

       if (validate == true)
       {
          // important to cause the icon to be displayed
          Component comp = fLabel.getParent();

          if (comp != null)
          {
              comp.validate();
              comp.repaint();
          }
       }
      }

   /**
    * Convenience Method to set icon and label in one operation
    */
   public void setIconText( UIIcon icon, String label )
      {

       /* set icon without validation */
       setIcon( icon, false );

       // A null label clears the text, so the result is the same as passing "".
       if( label == null )
       {
           fLabel.setText( "" );
       }
       else if( ! label.equals( fLabel.getText() ) )
       {
           // The text is set only when it differs, so no property change fires for an identical
           // string.
           fLabel.setText( label );
       }

       // do validation and repaint
       fLabel.revalidate();
       fLabel.repaint();

       Component comp = fLabel.getParent();
       if (comp != null)
       {
           comp.validate();
           comp.repaint();
       }
   }

   /**
    * Sets the text of the UILabel, keeping the current icon.
    * A null text is treated as an empty String.
    *
    * @param l the text to set
    */
   public void setLabel (String l)
      {
       // Passes the current fUIIcon, so the icon shown before stays.
       if(l == null)
       {
           setIconText( fUIIcon, "" );
       }
       else
       {
           setIconText( fUIIcon, l );
       }
      }

   public void setVerticalAlignment (int a)
      {
       fLabel.setVerticalAlignment(a);
      }

   public String toString ()
      {
       return getText();
      }

   /**
    * Handles the "setIcon" notification named in setIcon. The icon is re-applied, and the frame is
    * packed so the label's new preferred size takes effect.
    */
   public void updateCachedResource (String propertyName, ICachedResource source, Object id)
      {
       if( propertyName.equals( "setIcon" ) )
       {
           setIcon( (UIIcon)source );
           getBasicComponent().invalidate();
           forceFramePack();
           return;
       }
       super.updateCachedResource( propertyName, source, id );
      }

   /**
    * Does nothing until a form model is set. A PendingCell counts as no value: the label is
    * cleared and disabled. An icon value is shown with empty text; any other value is shown as
    * text with no icon.
    */
   public void updateFromModel ()
      {
       // see if we are set up yet
       if (fFormModel != null)
          {
           // get the text from the form model and update the component
           Object value = (Object)fFormModel.getValueAt(fKey);
           if (value instanceof PendingCell)
              value = null;

           // Enable and Disable after text and icon are set
           if (value == null)
           {
              // Passing a null icon also clears fUIIcon.
              setIconText( null, null );
              setEnabled(false);
           }
           else if ( value instanceof UIIcon )
           {
              setIconText( (UIIcon)value, null );
              setEnabled(true);
           }
           else
           {
              setIconText( null, convertToString(value) );
              setEnabled(true);
           }

           // repaint the parent
           forceParentRepaint();
          }
      }
  }
