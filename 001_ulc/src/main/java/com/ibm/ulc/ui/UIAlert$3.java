package com.ibm.ulc.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UIAlert$3 extends KeyAdapter {
  /**
   * Consumes every key press so it is not handled further.
   */
  public void keyPressed(KeyEvent e) {
    e.consume();
  }
}
