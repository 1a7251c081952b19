/*
 * Runs each non-null request later on the Swing event thread by passing a SwingRequest to
 * SwingUtilities.invokeLater.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.IRequestProcessor;
import com.ibm.ulc.comm.Request;

import javax.swing.SwingUtilities;

public class SwingRequestProcessor implements IRequestProcessor {

	public SwingRequestProcessor() {
		super();
	}


	public void addRequest(Request req) {
		if (req != null)
			SwingUtilities.invokeLater(new SwingRequest(req));

	}

}
