package com.ibm.ulc.application;

/**
 * An action of the application. As a shell's window closing listener its windowClosing is called
 * when the user closes the window; subclasses override what they handle.
 */
public class ULCAction {
    public void windowClosing(ULCWindowEvent event) {
    }
}
