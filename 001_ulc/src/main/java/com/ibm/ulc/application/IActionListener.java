package com.ibm.ulc.application;

/**
 * Receives the action events of a component, e.g. a menu item or a pie chart.
 */
public interface IActionListener {
    public void actionPerformed(ULCActionEvent event);
}
