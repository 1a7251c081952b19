package com.ibm.ulc.ui;

import java.awt.Graphics;

/**
 * Panel for a UIPage that loads the page when it is painted.
 *
 * @see javax.swing.JComponent
 */
public class UiJLazyPage extends UiJPanel
{
   protected UIPage fPage;

   public UiJLazyPage(UIPage page)
{
      super(false);
      fPage = page;
}
   public void free()
{
      removeAll();
      setLayout(null);
      fPage = null;
}

   /**
    * Returns the UIPage associated with this component.
    */
   public UIPage getPage()
{
      return fPage;
}
   public void paint(Graphics g)
{
      // The page loads on every paint, so fPage must be non-null; painting after free() throws a
      // NullPointerException.
      fPage.load();
      super.paint(g);
}
   public void setEnabled(boolean fEnabled)
{
      // The page is updated only when its state differs, and never after free() has cleared it.
      if (fPage != null && fPage.isEnabled() != fEnabled)
         fPage.setEnabled(fEnabled);
      super.setEnabled(fEnabled);
}
}
