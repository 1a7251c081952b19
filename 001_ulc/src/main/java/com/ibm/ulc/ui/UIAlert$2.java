package com.ibm.ulc.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Empty handler; adding it still lets the component receive mouse presses.
 */
class UIAlert$2 extends MouseAdapter {
  public void mousePressed(MouseEvent e) {}
}
