/*
 * Supplies a checkbox menu item as the widget behind a toggle menu item, ignoring the connection
 * and parameters.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

public class UICheckboxMenuItem extends UIToggleMenuItem {

	protected void setComponent(ORBConnection connection, Anything interfaceParameters) {
		fMenuItem = new UiJCheckBoxMenuItem();
	}

}
