package com.ibm.ulc.application;

import java.util.EventObject;

/**
 * An action the user did on the UI; its command is the "cmd" the UI sent, e.g. a menu item's label.
 */
public class ULCActionEvent extends EventObject {
    protected String fCmd;

    public ULCActionEvent(Object source, String cmd) {
        super(source);
        fCmd = cmd;
    }

    /**
     * Returns the command, or def when there is none.
     */
    public String getCmd(String def) {
        return fCmd == null ? def : fCmd;
    }
}
