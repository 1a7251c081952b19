package com.ibm.ulc.ui.lists;

import java.util.EventListener;

/**
 * An item cache listener for remote proxies.
 *
 */
public interface IItemCacheListener extends EventListener {
	
	/**
	 * Informs that a single item/row has changed
	 * @param row
	 * @param cellId
	 */
	public void notifyCellChanged(IRow row, String cellId);

	/**
	 * Informs that some items/rows have changed
	 * @param rows
	 */
	public void notifyRowsSet(IRow[] rows);
	
	/**
	 * Informs that some items/rows have been removed
	 * @param rows
	 */
	public void notifyRowsRemoved(IRow[] rows);

}
