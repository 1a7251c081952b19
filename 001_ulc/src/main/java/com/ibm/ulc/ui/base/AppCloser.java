/*
 * Ends the whole JVM with status 0 when a listened window starts closing.
 */
package com.ibm.ulc.ui.base;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AppCloser extends WindowAdapter {
	public void windowClosing(WindowEvent event) {
		System.exit(0);
	}
}
