/*
 * Keeps Swing's one-selected-at-a-time rule for a set of UIComponents by adding their components
 * to a ButtonGroup and removing them from it; components that are not AbstractButtons are ignored.
 */
package com.ibm.ulc.ui;

import java.awt.Component;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/*
 *
 *	The UI base class of our button group concept
 *
 */
public class UIButtonGroup extends UIProxy {
	/**
	 * Created in the constructor and set to null by free; add and remove use it without a check.
	 */
	protected ButtonGroup fButtonGroup = null;

	public UIButtonGroup() {
		fButtonGroup = new ButtonGroup();
	}

	public void add(UIComponent c) {
		if (c != null) {
			Component comp = c.getComponent();
			if (comp != null) {
				if (comp instanceof AbstractButton) {
					fButtonGroup.add((AbstractButton) comp);
				}
			}
		}
	}

	/**
	 * Empties the group before dropping it, so the buttons are released from it.
	 */
	public void free() {
		removeAll();
		fButtonGroup = null;
		super.free();
	}

	public void remove(UIComponent c) {
		if (c != null) {
			Component comp = c.getComponent();
			if (comp != null) {
				if (comp instanceof AbstractButton) {
					fButtonGroup.remove((AbstractButton) comp);
				}
			}
		}
	}

	public void removeAll() {
		if (fButtonGroup != null) {
			// The buttons are copied into a list first, so removing them does not disturb the
			// enumeration being walked.
			Enumeration oButtons = Collections.enumeration(Collections.list(fButtonGroup.getElements()));
			while (oButtons.hasMoreElements()) {
				fButtonGroup.remove(((AbstractButton) oButtons.nextElement()));
			}
		}
	}
}
