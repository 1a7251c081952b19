/*
 * Ends the whole application when its action fires. Pie attaches it to the Quit item of the File
 * menu, passing the application to terminate.
 */
package com.ibm.ulc.examples.Pie;

import com.ibm.ulc.application.IActionListener;
import com.ibm.ulc.application.ULCAction;
import com.ibm.ulc.application.ULCActionEvent;
import com.ibm.ulc.application.ULCApplication;

class QuitAction extends ULCAction implements IActionListener {
    ULCApplication fApplication;

    QuitAction(ULCApplication application) {
        this.fApplication = application;
    }

    public void actionPerformed(ULCActionEvent event) {
        this.fApplication.terminate();
    }
}
