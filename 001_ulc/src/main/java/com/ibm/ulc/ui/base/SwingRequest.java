package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.Request;
import com.ibm.ulc.util.Assert;

/**
 * Wraps a <code>Request</code> so that it can be run by Swing.
 */
class SwingRequest  implements Runnable {

	private Request fRequest = null;
	
	public SwingRequest(Request request) {
		fRequest = request;
	}
	

	/**
	 * Run later on the event dispatch thread; a null request fails the assertion.
	 */
	public void run() {
		Assert.isNotNull(fRequest);
		fRequest.dispatch();
	}
}
