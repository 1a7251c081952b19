/*
 * Placeholder cells that supply their own waiting text through the UI.
 */
package com.ibm.ulc.ui.base;

import com.ibm.ulc.ui.UI;

public interface IDummyCell {
	public String toWaitingString(UI ui);
}
