package com.ibm.ulc.ui;


import javax.swing.JTabbedPane;
import javax.swing.JToolTip;

/**
 * JTabbedPane that returns tooltips that handle multiple lines.
 */
public class UiJTabbedPane extends JTabbedPane {

	/**
	 * @param tabPlacement int
	 */
	public UiJTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}

	/**
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		return new UiJMultiLineToolTip();
	}
}
