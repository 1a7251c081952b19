/*
 * Supplies a toggle menu item whose Swing item is a new UiJRadioButtonMenuItem, made without
 * reading the connection or the attributes.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

public class UIRadioButtonMenuItem extends UIToggleMenuItem {

    /**
     * @see com.ibm.ulc.ui.UIToggleMenuItem#setComponent(com.ibm.ulc.comm.ORBConnection, com.ibm.ulc.util.Anything)
     */
    protected void setComponent(ORBConnection conn, Anything attr) {

        fMenuItem = new UiJRadioButtonMenuItem();
    }

}
