package com.ibm.ulc.ui.base;

import java.awt.event.FocusEvent;

/**
 * Model of a form whose fields are identified by their element name.
 */
public interface IFormModel {

	/**
	 * Adds a listener for the element <code>eleName</code>.
	 */
	public abstract void addModelListener(
		String eleName,
		IFormModelListener listener);

	/**
	 * Notifies the Model about the focus gained on the form field
	 * 
	 * @see java.awt.event.FocusListener
	 */
	public abstract void focusGained(FocusEvent e);

	/**
	 * Notifies the Model about the focus lost on the form field
	 * 
	 * @see java.awt.event.FocusListener
	 */
	public abstract void focusLost(FocusEvent e);

	/**
	 * Returns the value of the element <code>eleName</code>.
	 *
	 * @see #addModelListener
	 */
	public abstract Object getValueAt(String eleName);

	/**
	 * Removes a listener.
	 */
	public abstract void removeModelListener(IFormModelListener listener);

	/**
	 * Sets the value of the element <code>eleName</code>.
	 */
	public abstract void setValueAt(
		Object newValue,
		String eleName,
		IFormModelListener listener,
		int moduleIndex);

}
