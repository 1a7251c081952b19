/*
 * Passes each chart action event's command string to Pie.pieSelected, which matches it against the
 * slice labels.
 */
package com.ibm.ulc.examples.Pie;

import com.ibm.ulc.application.IActionListener;
import com.ibm.ulc.application.ULCActionEvent;

class PieSelectedAction implements IActionListener {
    protected Pie fPie;

    protected PieSelectedAction(Pie pie) {
        this.fPie = pie;
    }

    public void actionPerformed(ULCActionEvent event) {
        this.fPie.pieSelected(event.getCmd(""));
    }
}
