/*
 * Posts each non-null request to the system AWT event queue, wrapped in an AWTRequest whose
 * dispatch then runs the request on the event-dispatch thread.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.IRequestProcessor;
import com.ibm.ulc.comm.Request;
import com.ibm.ulc.util.UlcObject;

import java.awt.EventQueue;
import java.awt.Toolkit;

/**
 * Posts requests to the system event queue.
 */
public class AWTRequestProcessor extends UlcObject
  implements IRequestProcessor {

	private EventQueue fQueue = null;

	public AWTRequestProcessor() {
		Toolkit tk = Toolkit.getDefaultToolkit();
		if (tk != null) {
			fQueue = tk.getSystemEventQueue();
			if (fQueue == null)
				trouble("AWTRequestProcessor", "couldn't get EventQueue");
		}
		else
			trouble("AWTRequestProcessor", "couldn't get Toolkit");
	}

	public void addRequest(Request req) {
		// A null request, or a queue the constructor failed to obtain, makes this a silent no-op.
		if (req != null && fQueue != null)
			fQueue.postEvent(new AWTRequest(req));
	}
}
