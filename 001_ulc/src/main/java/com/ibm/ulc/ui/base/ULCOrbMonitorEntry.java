package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.IConnection;

/**
 * This class can be used to overwrite the <code>toString()</code> method of
 * an <code>IConnection</code>.
 */
public class ULCOrbMonitorEntry {

	/** the Connection to store */
	public IConnection fConnection = null;

	/** the String that should be displayed */
	public String fLabel = "";

	/**
	 * This entry has no connection and an empty label.
	 */
	public ULCOrbMonitorEntry() {
		super();
	}

	public ULCOrbMonitorEntry(IConnection conn, String label) {

		fConnection = conn;
		fLabel = label;
	}

	/**
	 * toString
	 */
	public String toString() {

		// A null label is shown as the empty string.
		if (fLabel == null)
			return "";

		return fLabel;
	}
}
