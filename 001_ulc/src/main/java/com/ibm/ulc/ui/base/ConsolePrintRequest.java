package com.ibm.ulc.ui.base;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

/**
 * Prints a line to a <code>SwingConsole</code> on the event queue.
 */
class ConsolePrintRequest extends AWTEvent implements ActiveEvent {

	SwingConsole fConsole = null;
	String fLine = null;

	public ConsolePrintRequest(SwingConsole console, String o) {
		super(o, 5269);
		fConsole = console;
		fLine = o;
	}

	/**
	 * The event queue calls this on the dispatch thread, so the text area is changed only there.
	 */
	public void dispatch() {
		fConsole.println(fLine);
	}
}
