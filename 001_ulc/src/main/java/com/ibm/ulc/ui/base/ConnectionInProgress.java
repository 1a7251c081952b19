package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.IRequestProcessor;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.comm.Registry;
import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcTransportException;
import com.ibm.ulc.ui.UI;

/**
 * This class tries to set-up the connection in a background
 * thread in order not to block the UI
 */
public final class ConnectionInProgress
	extends Thread {

	private ORBConnection fConnection = null;
	private String fConnectionId = null;
	private String fClientData = null;
	private UI fUI = null;
	private String fUrlString = null;
	private IRequestProcessor fReqProc = null;
	private boolean fDispose = false;
	private Registry fRegistry = null;
	private long fWaitMillis = 0;
	private boolean fStopped = false;
	private boolean fRetry = false;

	/**
	 * Only stores the arguments; no connection is attempted until the thread is started.
	 */
	public ConnectionInProgress(
		UI ui,
		String connId,
		String clientData,
		String urlString,
		IRequestProcessor reqProc,
		boolean disposes,
		Registry registry,
		long waitMillis) {

		fUI = ui;
		fConnectionId = connId;
		fClientData = clientData;
		fUrlString = urlString;
		fReqProc = reqProc;
		fDispose = disposes;
		fRegistry = registry;
		fWaitMillis = waitMillis;
	}

	/** Returns the newly created <code>ORBConnection</code> */
	synchronized ORBConnection getConnection() {
		return fConnection;
	}

	public UI getUI() {
		return fUI;
	}

	public String getUrlString() {
		return fUrlString;
	}

	/** Returns <code>true</code> if the connection attempt
	 * finished successfully or was stopped */
	public boolean isStopped() {
		return fStopped;
	}

	/**
	 * A retry waits the engine's reconnect delay first.
	 */
	public void retryConnection(boolean retry) {
		fRetry = retry;
		if (retry)
			fWaitMillis = fUI.reconnectDelayInMillis();
	}

	/**
	 * Each round waits, creates and starts a connection and posts a ConnectionSucceededRequest on
	 * success. It repeats only if retryConnection(true) was called during the round and the thread
	 * has not stopped.
	 */
	public void run() {

		// a setup error applies only to the attempt of the current round
		boolean setupError = false;
		do {
			// Cleared each round, so every further attempt needs a new retryConnection(true).
			fRetry = false;
			setupError = false;

			if (fWaitMillis > 0) {
				try {
					sleep(fWaitMillis);
				}
				catch (InterruptedException irex) {
				}
			}

			ORBConnection conn =
				new ORBConnection(
					fUrlString,
					fReqProc,
					fConnectionId,
					fClientData,
					fDispose,
					fRegistry);
			// Creation is announced before start, so listeners learn of the connection even when
			// start fails.
			Server.propagateConnectionCreated(conn);
			// getConnection returns the latest attempt, whether or not it started.
			setConnection(conn);

			try {
				conn.start();
				Server.propagateConnectionStarted(conn, null);
			}
			catch (UlcTransportException ulcex) {
				Server.propagateConnectionStarted(conn, ulcex);
				setupError = true;
			}

			if (setupError == false) {
				ConnectionSucceededRequest creq =
					new ConnectionSucceededRequest(fUI, conn);
				fReqProc.addRequest(creq);
				// Marking the thread stopped ends the loop and makes isStopped true.
				fStopped = true;
			}
		} while (fRetry && isStopped() == false);
	}

	/** Sets the newly created <code>ORBConnection</code> */
	synchronized void setConnection(ORBConnection conn) {
		fConnection = conn;
	}

	public void stopMe() {
		fStopped = true;
	}
}
