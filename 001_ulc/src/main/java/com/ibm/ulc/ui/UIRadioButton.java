package com.ibm.ulc.ui;

/**
 * This class represents a radio button.
 */

public class UIRadioButton extends UIToggleButton {

	/**
	 * Constructor for UIRadioButton.
	 */
	public UIRadioButton() {
		// All behaviour is inherited; only the constructor argument is chosen here.
		super(false);
	}
}
