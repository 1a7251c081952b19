package com.ibm.ulc.ui;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToolTip;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 *
 * @see javax.swing.JCheckBoxMenuItem
 */
public class UiJCheckBoxMenuItem extends JCheckBoxMenuItem
{
   public UiJCheckBoxMenuItem()
{
}
   public UiJCheckBoxMenuItem(String text)
{
      super(text);
}
   public UiJCheckBoxMenuItem(String text, Icon icon)
{
      super(text, icon);
}
   public UiJCheckBoxMenuItem(String text, Icon icon, boolean selected)
{
      super(text, icon, selected);
}
   public UiJCheckBoxMenuItem(String text, boolean selected)
{
      super(text, selected);
}
   public UiJCheckBoxMenuItem(Icon icon)
{
      super(icon);
}

   /**
    * Creates a multi-line tooltip
    */
   public JToolTip createToolTip()
{
      return new UiJMultiLineToolTip();
}

   /**
    * Lowercase the specified character if it is uppercase
    */
   private int lower(int c)
{
      // Only ASCII A to Z is folded; other characters are compared unchanged.
      if (c >= 'A' && c <= 'Z')
         c = c + 'a' - 'A';
      return c;
}

   /**
    * process key stroke, clicking the menu item when the key matches its mnemonic.
    */
   public void processKeyEvent(KeyEvent e, MenuElement path[], MenuSelectionManager manager)
{
      int mnemonic = getMnemonic();

      // Passing the key along does not return; the press check below still runs.
      if (mnemonic == 0)
         {
         // no mnemonic keystroke assigned so pass keystroke along
         super.processKeyEvent(e, path, manager);
         }
      if (e.getID() == KeyEvent.KEY_PRESSED)
         {
         // lower case and check mnemonic and keystroke
         if (lower(mnemonic) == lower(e.getKeyChar()))
            {
            // mnemonic and keystroke match so click on the menu item and hide all popups
            manager.clearSelectedPath();
            // The selected path is cleared first, so the popups close before the click's action
            // runs.
            doClick(0);
            // Consuming the event stops other menu elements from also handling this key.
            e.consume();
            }
         }
}
}
