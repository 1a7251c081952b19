package com.ibm.ulc.ui;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JToolTip;

/**
 * JScrollPane that returns tooltips that handle multiple lines.
 */
public class UiJScrollPane extends JScrollPane {

	public UiJScrollPane() {
		super();
	}

	/**
	 * @param view java.awt.Component
	 */
	public UiJScrollPane(Component view) {
		super(view);
	}

	/**
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		return new UiJMultiLineToolTip();
	}
}
