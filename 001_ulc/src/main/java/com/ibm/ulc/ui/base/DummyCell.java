package com.ibm.ulc.ui.base;

import com.ibm.ulc.ui.UI;

public class DummyCell implements IDummyCell {

	/**
	 * String representation for a cell: the empty string.
	 * 
	 * @see Object#toString()
	 */
	public String toString() {
		return "";
	}


	/**
	 * Needs a non-null UI to look up the "LblWaiting" resource.
	 */
	public String toWaitingString(UI ui) {
		return ui.getResourceString("LblWaiting");
	}

}
