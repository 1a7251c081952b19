package com.ibm.ulc.ui.base;

/**
 * Abstraction which registers to the <code>IFormModel</code> value
 */
public interface IFormModelListener {

	public abstract void checkForInvalidFormValueUpdate();

	/**
	 * Receives a value in both int and string form.
	 */
	public abstract void notify(int value, String valueAsString);
}
