/*
 * Ends the application when the shell's window is closing; Pie registers it as the shell's
 * window-closing listener.
 */
package com.ibm.ulc.examples.Pie;

import com.ibm.ulc.application.ULCAction;
import com.ibm.ulc.application.ULCApplication;
import com.ibm.ulc.application.ULCWindowEvent;

class WinCloseAction extends ULCAction {
    ULCApplication fApp;

    WinCloseAction(ULCApplication application) {
        this.fApp = application;
    }

    public void windowClosing(ULCWindowEvent event) {
        this.fApp.terminate();
    }
}
