package com.ibm.ulc.ui;

import com.ibm.ulc.UIApplet.UIApplet;

import java.awt.Container;
import java.awt.Image;
import java.awt.event.FocusEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolTip;

/**
 *
 * @see javax.swing.JButton
 */
public class UiJButton extends JButton
{
   /** flag to indicate whether the button is focus traversable */
   protected boolean fFocusTraversable = true;

   /** the shell containing this button */
   protected UIShell fShell = null;

   public UiJButton()
{
}
   public UiJButton(String text)
{
      super(text);
}
   public UiJButton(String text, Icon icon)
{
      super(text, icon);
}
   public UiJButton(String text, Icon icon, boolean fFocusTraversable)
{
      super(text, icon);
      this.fFocusTraversable = fFocusTraversable;
}
   public UiJButton(Icon icon)
{
      super(icon);
}
   public JToolTip createToolTip()
{
      return new UiJMultiLineToolTip();
}

   /**
    * Returns the shell containing this button
    */
   protected UIShell getShell()
{
      // The shell is looked up once and cached; while the button has no frame, dialog or applet
      // ancestor this returns null and the lookup is retried on the next call.
      if (fShell == null)
         {
         Container container = getTopLevelAncestor();
         if (container != null)
            {
            // Only these three top-level types carry a UIShell; any other ancestor leaves fShell
            // null and is only printed.
            if (container instanceof UiJFrame)
               fShell = ((UiJFrame) container).getUIShell();
            else if (container instanceof UiJDialog)
               fShell = ((UiJDialog) container).getUIShell();
            else if (container instanceof UIApplet)
               fShell = ((UIApplet) container).getUIShell();
            else
               System.out.println("UiJButton.getShell container= " + container);
            }
         }
      return fShell;
}

   /**
    * @see javax.swing.AbstractButton#imageUpdate
    */
   public boolean imageUpdate(Image img, int iflags, int x, int y, int w, int h)
{
      // The return value tells the image producer whether to keep sending updates.
      super.imageUpdate(img, iflags, x, y, w, h);
      // keep receiving image updates only while the button is showing
      return isShowing();
}

   /**
    * Returns true if the button is focus traversable
    */
   public boolean isFocusTraversable()
{
      // The flag can only switch traversal off; when it is true, Swing's own rule decides.
      if (fFocusTraversable)
         return super.isFocusTraversable();
      else
         return false;
}
   protected void processFocusEvent(FocusEvent e)
{
      super.processFocusEvent(e);

      // getShell() fills fShell as a side effect, so it must be called before the field is used
      // below.
      if (e.getID() == FocusEvent.FOCUS_LOST && getShell() != null)
         {
         // focus lost so reset the default button to non default state
         fShell.resetDefaultButton();
         }
}

   /**
    * Sets the focus traversable property.
    */
   public void setFocusTraversable(boolean fFocusTraversable)
{
      this.fFocusTraversable = fFocusTraversable;
}
}
