/*
 * A request whose dispatch tells its ULCOrbMonitor to update its counters; getName returns a fixed
 * label.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.Request;

/**
 * Updates the counters of a <code>ULCOrbMonitor</code>.
 */
class UpdateCountersRequest extends Request {
	
	private ULCOrbMonitor fMonitor;
	
	UpdateCountersRequest(ULCOrbMonitor m) {
		fMonitor= m;
	}
	
	public void dispatch() {
		fMonitor.updateCounters();
	}
	
	public String getName() {
		return "UpdateCountersRequest";
	}
}
