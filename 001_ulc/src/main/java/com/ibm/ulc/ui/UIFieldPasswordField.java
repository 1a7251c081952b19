/*
 * Password field for UIField that shows multi-line tooltips and passes each look-and-feel change
 * to its owner to reapply background colors.
 */
package com.ibm.ulc.ui;

import javax.swing.JPasswordField;
import javax.swing.JToolTip;

final class UIFieldPasswordField extends JPasswordField {
  private final UIField owner;
  
  UIFieldPasswordField(final UIField owner, final String text, final int columns) {
    super(text, columns);
    this.owner = owner;
  }
  
  public JToolTip createToolTip() {
    return new UiJMultiLineToolTip();
  }
  
  public void updateUI(){
    super.updateUI();
    // Null while the superclass constructor makes its own updateUI call.
    if(owner != null)
      owner.handleLAFChanged();
  }
}
