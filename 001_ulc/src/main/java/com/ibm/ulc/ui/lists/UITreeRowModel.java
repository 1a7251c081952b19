/*
 * Turns a tree selection into a row selection by taking the row of the last node in each TreePath;
 * a null path array becomes an empty row array.
 */
package com.ibm.ulc.ui.lists;

import javax.swing.tree.TreePath;

public class UITreeRowModel extends UIRowModel {

	public void updateSelection(TreePath[] paths) {
		IRow[] rows = new IRow[0];
		if (paths != null) {
			rows = new IRow[paths.length];
			for (int i = 0; i < paths.length; i++) {
				rows[i] = ((UiDefaultMutableTreeNode) paths[i].getLastPathComponent()).getRow();
			}
		}
		updateSelection(rows);
	}
}
