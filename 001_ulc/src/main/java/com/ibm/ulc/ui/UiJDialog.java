package com.ibm.ulc.ui;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 *
 * @see javax.swing.JDialog
 */
public class UiJDialog extends JDialog
{
   /** the shell of this dialog */
   protected UIShell fShell = null;

   public UiJDialog()
{
}
   public UiJDialog(Frame owner)
{
      super(owner);
}
   public UiJDialog(Frame owner, String title)
{
      super(owner, title);
}
   public UiJDialog(Frame owner, String title, boolean fModal)
{
      super(owner, title, fModal);
}
   public UiJDialog(Frame owner, String title, boolean fModal, UIShell fShell)
{
      super(owner, title, fModal);
      // Only this constructor sets a shell; with the others getUIShell returns null and buttons
      // inside find no shell.
      this.fShell = fShell;
}
   public UiJDialog(Frame owner, boolean fModal)
{
      super(owner, fModal);
}

   /**
    * Returns the UIShell this dialog is contained in or null if there is none.
    */
   public UIShell getUIShell()
{
      return fShell;
}
}
