package com.ibm.ulc.application;

import com.ibm.ulc.util.Anything;

/**
 * A menu: the UI's "Menu". Its label may mark the mnemonic with '~'.
 */
public class ULCMenu extends ULCComponent {
    protected String fLabel;

    public ULCMenu(String label) {
        fLabel = label;
    }

    /**
     * Adds an item whose action events reach the listener.
     */
    public void add(String label, IActionListener listener) {
        internalAdd(new ULCMenuItem(label, listener));
    }

    protected void saveState(Anything state) {
        super.saveState(state);
        state.put("label", fLabel);
    }

    public String typeString() {
        return "Menu";
    }
}
