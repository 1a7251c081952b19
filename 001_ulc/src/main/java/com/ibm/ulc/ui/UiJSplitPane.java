package com.ibm.ulc.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JToolTip;

/**
 * Returns tooltips that handle mutliple lines.
 * Passes the enabled state and the tool tip text on to both components of the JSplitPane
 */
public class UiJSplitPane extends JSplitPane {

	public UiJSplitPane() {
		super();
	}

	/**
	 * @param newOrientation int
	 */
	public UiJSplitPane(int newOrientation) {
		super(newOrientation);
	}

	/**
	 * @param newOrientation int
	 * @param newLeftComponent java.awt.Component
	 * @param newRightComponent java.awt.Component
	 */
	public UiJSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);
	}

	/**
	 * @param newOrientation int
	 * @param newContinuousLayout boolean
	 */
	public UiJSplitPane(int newOrientation, boolean newContinuousLayout) {
		super(newOrientation, newContinuousLayout);
	}

	/**
	 * @param newOrientation int
	 * @param newContinuousLayout boolean
	 * @param newLeftComponent java.awt.Component
	 * @param newRightComponent java.awt.Component
	 */
	public UiJSplitPane(int newOrientation, boolean newContinuousLayout, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
	}

	/**
	 * @see javax.swing.JComponent#createToolTip()
	 */
	public JToolTip createToolTip() {
		// Tips on the pane can show multiple lines.
		return new UiJMultiLineToolTip();
	}
	/**
	 * @see java.awt.Component#setEnabled()
	 */
	public void setEnabled(boolean enabled) {

		// Both child components follow the pane's enabled state and are repainted, so the change
		// shows at once. An empty side is skipped.
		super.setEnabled(enabled);

		Component comp = getLeftComponent();
		if (comp != null) {
			comp.setEnabled(enabled);
			comp.repaint();
		}

		comp = getRightComponent();

		if (comp != null) {
			comp.setEnabled(enabled);
			comp.repaint();
		}
	}
	/**
	 * Register the text to display in a tool tip.
     * The text displays when the cursor lingers over the component.
	 */
	public void setToolTipText(String text) {

		// The same text is given to each child that is a JComponent. Children that are plain AWT
		// components get no tip.
		super.setToolTipText(text);
		Component comp = getLeftComponent();
		if (comp != null && comp instanceof JComponent) {
			((JComponent) comp).setToolTipText(text);
		}

		comp = getRightComponent();
		if (comp != null && comp instanceof JComponent) {
			((JComponent) comp).setToolTipText(text);
		}
	}
}
