package com.ibm.ulc.application;

import java.util.EventObject;

/**
 * A window event the UI sent for a shell, e.g. windowClosing.
 */
public class ULCWindowEvent extends EventObject {
    public ULCWindowEvent(Object source) {
        super(source);
    }
}
