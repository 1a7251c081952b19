package com.ibm.ulc.ui;

import java.awt.Container;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/**
 *
 * @see javax.swing.JFrame
 */
public class UiJFrame extends JFrame
{
   /** the UIShell of this frame */
   protected UIShell fShell = null;

   public UiJFrame()
{
}
   public UiJFrame(String title)
{
      super(title);
}
   public UiJFrame(String title, UIShell fShell)
{
      super(title);
      // Only this constructor sets a shell; with the others getUIShell returns null.
      this.fShell = fShell;
}
   public void free()
{
      // Children are removed before the frame is detached from its parent.
      removeAll();
      Container container = getParent();
      if (container != null)
         container.remove(this);
}

   /**
    * Returns the UIShell this frame is contained in or null if there is none.
    */
   public UIShell getUIShell()
{
      return fShell;
}
   protected void processComponentEvent(ComponentEvent e)
{
      super.processComponentEvent(e);
}
}
