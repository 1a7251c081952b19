/*
 * Callback delivering a window of item strings that starts at windowStart.
 */
package com.ibm.ulc.ui.lists;

public interface IItemListListener {

	public void notify(int windowStart, String[] items, int oid, int n);
}
