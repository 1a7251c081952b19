package com.ibm.ulc.ui;

import com.ibm.ulc.ui.base.IEnableListener;

import java.util.Enumeration;

/**
 * Validates the sum of its sourceComponent's shouldEnableListener() in a logical OR manner.
 * 
 * @see UIEnabler
 */
public class UIOrEnabler extends UIAndEnabler
{
	public boolean shouldEnableListener() {
		// Stops at the first source that reports true. An empty source list yields false.
		boolean enabled = false;

		Enumeration en = fSourceComponents.elements();
		while (en.hasMoreElements()) {
			if (((IEnableListener)en.nextElement()).shouldEnableListener()) {
				enabled = true;
				break;
			}
		}
		return enabled;
	}

}
