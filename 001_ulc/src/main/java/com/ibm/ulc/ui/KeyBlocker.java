/*
 * Key listener that consumes each key press; typed and released events are left unconsumed.
 */
package com.ibm.ulc.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyBlocker extends KeyAdapter {

	public void keyPressed(KeyEvent e) {     
        e.consume();
	}
	
}
