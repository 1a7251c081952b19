/*
 * Window on the application side. Title, destroyOnClose, visibility, menu bar and children stay
 * local until the first setVisible(true) uploads the shell through ULCComponent.upload. After
 * that, setVisible and setMenuBar send requests to the UI proxy instead. "windowClosing" events
 * from the UI reach each registered ULCAction.
 */
package com.ibm.ulc.application;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

/**
 * A window: the UI's "Shell". It is created on the UI, with all it holds, when it is first made
 * visible.
 */
public class ULCShell extends ULCComponent {
    protected String fTitle;
    protected boolean fDestroyOnClose;
    protected boolean fVisible = false;
    protected ULCMenuBar fMenuBar = null;

    public ULCShell(String title, boolean destroyOnClose) {
        fTitle = title;
        fDestroyOnClose = destroyOnClose;
    }

    public void add(ULCComponent component) {
        internalAdd(component);
    }

    public void addWindowClosingListener(ULCAction action) {
        internalAddListener("windowClosing", action);
    }

    public void handleRequest(ORBConnection connection, String request, Anything args) {
        if (request.equals("event") && args.get("type", "").equals("windowClosing"))
            distributeToListeners("windowClosing", new ULCWindowEvent(this));
        else
            super.handleRequest(connection, request, args);
    }

    protected void saveState(Anything state) {
        super.saveState(state);
        state.put("label", fTitle);
        state.put("destroyOnClose", fDestroyOnClose);
        state.put("visible", fVisible);
        // The menu bar travels inside the shell's own state under "menubar", so it is registered
        // in the same upload as the shell.
        if (fMenuBar != null)
            state.put("menubar", fMenuBar.createState(fContext));
    }

    public void setMenuBar(ULCMenuBar menuBar) {
        fMenuBar = menuBar;
        if (isUploaded())
            sendUI("setMenuBar", menuBar.createState(fContext));
    }

    /**
     * setVisible(false) before the upload only records the flag. The first setVisible(true) sends
     * the whole state with visible true rather than a separate request. A shell never added to a
     * parent has no path to upload, because ULCComponent.upload returns when fParent is null.
     */
    public void setVisible(boolean visible) {
        fVisible = visible;
        if (isUploaded())
            sendUI("setVisible", new Anything(visible));
        else if (visible)
            upload();
    }

    public String typeString() {
        return "Shell";
    }
}
