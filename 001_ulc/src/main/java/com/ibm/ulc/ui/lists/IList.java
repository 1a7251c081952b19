/*
 * Contract for a list that exposes its UIItemList, reads and sets selection, and registers
 * ISelectionListener objects for selection changes.
 */
package com.ibm.ulc.ui.lists;

/**
 * Internal interface for a list implementation. 
 *
 */
public interface IList {

	public void setSelectionMode(int selectionMode);
	
	UIItemList getItemList();
	
	public int[] getSelectedIndices();

	public void setSelectedItem(IRow anchorItem);
	
	public void addSelectionListener( ISelectionListener l );
	
	public void removeSelectionListener( ISelectionListener l );

	public void selectionChanged(String filter);
}
