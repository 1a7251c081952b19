package com.ibm.ulc.ui;


import javax.swing.JMenuBar;
import javax.swing.JToolTip;

/**
 * JMenuBar that returns tooltips that handle multiple lines.
 */
public class UiJMenuBar extends JMenuBar {

	public UiJMenuBar() {
		super();
	}

	/**
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		return new UiJMultiLineToolTip();
	}
}
