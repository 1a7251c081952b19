/*
 * Text area used by UIField when it has more than one row; it shows multi-line tooltips and
 * reports look-and-feel changes to its owner.
 */
package com.ibm.ulc.ui;

import javax.swing.JTextArea;
import javax.swing.JToolTip;

final class UIFieldTextArea extends JTextArea {
  private final UIField owner;
  
  UIFieldTextArea(final UIField owner, final int rows, final int columns) {
    super(rows, columns);
    this.owner = owner;
  }
  
  public JToolTip createToolTip() {
    return new UiJMultiLineToolTip();
  }
  
  public void updateUI(){
    super.updateUI();
    // Skipped during construction, before owner is assigned.
    if(owner != null)
      owner.handleLAFChanged();
  }
}
