/*
 * Mouse listener whose press handler does nothing; other callbacks keep the adapter's empty
 * defaults.
 */
package com.ibm.ulc.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseBlocker extends MouseAdapter {

	public void mousePressed(MouseEvent e) {
		// nothing to do
	}
	
}
