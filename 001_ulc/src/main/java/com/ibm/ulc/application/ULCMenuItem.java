/*
 * Menu item on the application side. The constructor registers the one action listener it is
 * given. saveState adds the label to the upload state. An "event" request of type "action" from
 * the UI becomes a ULCActionEvent for those listeners.
 */
package com.ibm.ulc.application;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

/**
 * An item of a menu: the UI's "MenuItem", which sends an action event when it is chosen.
 */
public class ULCMenuItem extends ULCComponent {
    protected String fLabel;

    public ULCMenuItem(String label, IActionListener listener) {
        fLabel = label;
        internalAddListener("action", listener);
    }

    public void handleRequest(ORBConnection connection, String request, Anything args) {
        // With no "cmd" in the event, the command falls back to the label: an item "Open" gives
        // getCmd "Open". Other requests go to ULCComponent, which only prints them in debug mode.
        if (request.equals("event") && args.get("type", "").equals("action"))
            distributeToListeners("action", new ULCActionEvent(this, args.get("cmd", fLabel)));
        else
            super.handleRequest(connection, request, args);
    }

    protected void saveState(Anything state) {
        super.saveState(state);
        state.put("label", fLabel);
    }

    public String typeString() {
        return "MenuItem";
    }
}
