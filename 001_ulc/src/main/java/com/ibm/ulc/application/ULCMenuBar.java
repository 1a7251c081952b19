package com.ibm.ulc.application;

/**
 * The menu bar of a shell: the UI's "MenuBar".
 */
public class ULCMenuBar extends ULCComponent {
    public void add(ULCMenu menu) {
        internalAdd(menu);
    }

    public String typeString() {
        return "MenuBar";
    }
}
