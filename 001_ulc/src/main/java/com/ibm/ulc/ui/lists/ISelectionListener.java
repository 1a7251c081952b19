package com.ibm.ulc.ui.lists;

/**
 * Implemented by table/tree selection proxies.   
 *
 */
public interface ISelectionListener {

	/**
	 * Triggered by the table/tree when the selection has changed.
	 * @param values
	 */
	public void updateSelection(int[] values);
}
