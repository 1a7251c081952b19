package com.ibm.ulc.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JToolTip;

/**
 * JPanel that returns tooltips that handle multiple lines.
 */
public class UiJPanel extends JPanel {

	public UiJPanel() {
		super();
	}

	/**
	 * @param isDoubleBuffered boolean
	 */
	public UiJPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	/**
	 * @param layout java.awt.LayoutManager
	 * @param isDoubleBuffered boolean
	 */
	public UiJPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	/**
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		return new UiJMultiLineToolTip();
	}
}
