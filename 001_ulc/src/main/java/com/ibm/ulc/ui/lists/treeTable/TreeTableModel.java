/*
 * A tree model that also gives cell values by node and column identifier, finds nodes by numeric
 * id, reports changes to table-model listeners and declares start and stop request calls.
 */
package com.ibm.ulc.ui.lists.treeTable;

import com.ibm.ulc.ui.lists.ITableModelListener;
import com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
	void addModelListener(ITableModelListener listener);
	Object getValueAt(Object node, String columnIdentifier);
	UiDefaultMutableTreeNode locateNodeWithId(int nodeId);
	void removeModelListener(ITableModelListener listener);
	void setValueAt(Object aValue, Object node, int column);

	void startRequest();
	void stopRequest();
}
