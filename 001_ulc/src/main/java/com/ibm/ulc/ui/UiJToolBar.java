package com.ibm.ulc.ui;


import javax.swing.JToolBar;
import javax.swing.JToolTip;

/**
 * JToolBar that returns tooltips that handle multiple lines.
 */
public class UiJToolBar extends JToolBar {

	public UiJToolBar() {
		super();
	}

	/**
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		return new UiJMultiLineToolTip();
	}
}
