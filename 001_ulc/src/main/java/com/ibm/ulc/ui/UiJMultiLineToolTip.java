package com.ibm.ulc.ui;

import javax.swing.JToolTip;

/**
 * Tool tip that shows each line of its text, drawn by UiJMultiLineToolTipUI.
 */
public class UiJMultiLineToolTip extends JToolTip {

	public UiJMultiLineToolTip() {
		super();
	}

	/**
	 * @see javax.swing.JComponent#updateUI()
	 */
	public void updateUI() {
		setUI(UiJMultiLineToolTipUI.createUI(this));
	}
}
