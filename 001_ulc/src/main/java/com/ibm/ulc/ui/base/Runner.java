/*
 * Runs the UI's application for one URL on its own thread.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.ui.UI;
import com.ibm.ulc.util.DebugThread;

/**
 * A DebugThread that runs the UI's application
 */
public class Runner extends DebugThread {

	UI fUI = null;
	String fURL = null;

	/**
	 * Runner constructor
	 */
	public Runner(String name, UI ui, String defaultURL) {

		super(name);
		fUI = ui;
		fURL = defaultURL;
		// Must be set before start; a non-daemon thread keeps the JVM alive until runApp returns.
		setDaemon(false);
	}

	public void run() {

		// Without both a UI and a URL, the thread ends at once and prints nothing.
		if (fUI != null && fURL != null) {
			System.out.println(getName() + " started");
			fUI.runApp(fURL);
		}
	}
}
