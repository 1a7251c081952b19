package com.ibm.ulc.ui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * This class represents a group of radio buttons.
 * <BR>Once added to the UIRadioGroup, its relation to other radio buttons in the
 * group is established.
 * <BR>Radio button clicks are handles in the standard way (setSelected).
 * <BR>There is no Widget on the clientside for this object.
 */

public class UIRadioGroup extends UIProxy {

	
	/**
	 * the buttongroup that here represented by the UIRadioGroup
	 */
	protected ButtonGroup fButtonGroup = null;

	/**
	 * Constructor for UIRadioGroup.
	 */
	public UIRadioGroup() {

		super();
		fButtonGroup = new ButtonGroup();
	}

	/**
	 * Adds the button of the given component to the button group.
	 * @param obj the UIRadioButton to add
	 */
	public void add(UIProxy obj) {
		Component swingComponent = ((UIComponent) obj).getComponent();
		// Components that are not yet created or are not AbstractButtons are skipped silently.
		// ButtonGroup keeps at most one member selected.
		if (swingComponent != null && swingComponent instanceof AbstractButton) {
			fButtonGroup.add((AbstractButton) swingComponent);
		}
	}

	/**
	 * free all resources held by this class
	 */
	public void free() {
		// The group is dropped before the inherited free releases the children and connection.
		fButtonGroup = null;
		super.free();
	}

}
