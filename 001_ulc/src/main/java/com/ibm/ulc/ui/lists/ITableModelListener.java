package com.ibm.ulc.ui.lists;

public interface ITableModelListener {

	/**
	 * Informs the list/table about changes of data in the table model.
	 */
	public void notify(int age, String values, int delta, int clear);
}
