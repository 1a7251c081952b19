package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.Request;
import com.ibm.ulc.util.Assert;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

/**
 * Wraps a <code>Request</code> so that it is dispatched on the AWT event queue.
 */
class AWTRequest extends AWTEvent implements ActiveEvent {

	Request fRequest = null;

	public AWTRequest(Request ulcRequest) {
		super(ulcRequest, 6710);
		fRequest = ulcRequest;
	}

	/**
	 * Called by the event queue on the dispatch thread, since this is an ActiveEvent; the wrapped
	 * request must not be null.
	 */
	public void dispatch() {
		Assert.isNotNull(fRequest);
		fRequest.dispatch();
	}
}
