package com.ibm.ulc.ui.base;

import javax.swing.JList;
import javax.swing.JTable;

/**
 * Interface for objects which can be configured as renderers.
 */
public interface IRenderer {
	/**
	 * Configures this object as renderer of <code>value</code> in a list.
	 */
	void configureAsRenderer(
		JList list, IAboutToPaintListener listener, Object value, boolean isSelected);

	/**
	 * Configures this object as renderer of <code>value</code> in a table.
	 */
	void configureAsRenderer(
		JTable table,
		IAboutToPaintListener listener,
		Object value,
		boolean isSelected);
}
