/*
 * Operations a client-side list widget offers its proxy. They cover focus, sizing and row layout,
 * selection mode, colours and intervals, scrolling to an index, and value lookup by row and column
 * id. It also takes a notify callback that delivers a window of string values.
 */
package com.ibm.ulc.ui.lists;

import java.awt.Color;

public interface IJList {
	public void requestFocus(); 

	public int getPreferredHeight();
	
	public void validate();

	public void setSelectionMode(int selectionMode);
	
	public void setSelectionBackground(Color selectionBackground);

	public void setSelectionForeground(Color selectionForeground);

	public void setVisibleRowCount(int visibleRowCount);

	public void setRowHeight(int rowHeight);

	public int[] getSelectedIndices() ;

	public void setSelectionInvervals(int[][] intervals, int[] anchorItems2) ;

	public void ensureIndexIsVisible(int index);

	public void clearSelection();

	public Object requestValue(int row, String columnId);

	public void notify(int anchorIndex, String[] values, int oid, int n);
}
