package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.comm.Request;
import com.ibm.ulc.ui.UI;

/**
 * This Request is added by <code>ConnectionInProgress</code>. It informs
 * the UI that a connection to the server has been successfully established.
 */
class ConnectionSucceededRequest extends Request {

	private UI fUI = null;
	private ORBConnection fConnection = null;

	ConnectionSucceededRequest(UI ui, ORBConnection conn) {

		fUI = ui;
		fConnection = conn;
	}

	/**
	 * Runs on the thread the request processor dispatches on, not on the connecting thread.
	 */
	public void dispatch() {
		fUI.connectionSucceeded(fConnection);
	}

	public String getName() {
		return "ConnectionSucceededRequest";
	}
}
