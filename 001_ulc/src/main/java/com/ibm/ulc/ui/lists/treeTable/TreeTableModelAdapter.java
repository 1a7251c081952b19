/*
 * Presents a tree's visible rows as table rows. The row count comes from the JTree, and each row
 * is mapped to its node through the tree's path for that row. Cell values are looked up in the
 * tree table model by the column identifier held in the column wrapper. Expanding or collapsing a
 * node changes which rows exist, so both events fire a full data change.
 */
package com.ibm.ulc.ui.lists.treeTable;

import com.ibm.ulc.ui.lists.TableModelWrapper;
import com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class TreeTableModelAdapter extends AbstractTableModel {

	JTree fTree;
	TreeTableModel fTreeTableModel;

  	public TableModelWrapper fModelWrapper;

  	public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree jtree, TableModelWrapper tableModelWrapper) {
    	this.fTree = jtree;
	  	this.fTreeTableModel = treeTableModel;
	  	this.fModelWrapper = tableModelWrapper;

	  	jtree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent tee) {
		  		fireTableDataChanged();
			}
			public void treeCollapsed(TreeExpansionEvent tee) {
		  		fireTableDataChanged();
			}
	  	});
	}

	public void fireTableDataChanged() {
    	super.fireTableDataChanged();
	}


  	/**
  	 * Column 0 reports TreeTableModel.class so that the table picks the default renderer
  	 * registered for that class, which UITreeTable.add assigns to the tree column; other columns
  	 * are plain strings.
  	 */
  	public Class getColumnClass(int column) {
    	if (column == 0)
      		return TreeTableModel.class;
    	else
      		return String.class;
  	}

  	public int getColumnCount() {
    	return fModelWrapper.getColumnCount();
  	}

  	public String getColumnName(int column) {
    	return fModelWrapper.getColumnName(column);
  	}

  	public int getRowCount() {
    	return fTree.getRowCount();
  	}

	public Object getValueAt(int row, int column) {
		String columnIdentifier = (String) fModelWrapper.getColumnIdentifier(column);
	   	return fTreeTableModel.getValueAt(nodeForRow(row), columnIdentifier);
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	public UiDefaultMutableTreeNode locateNodeWithId(int nodeId) {
    	return fTreeTableModel.locateNodeWithId(nodeId);
  	}

	protected Object nodeForRow(int row) {
    	TreePath treepath = fTree.getPathForRow(row);
	    return treepath.getLastPathComponent();
	}

	public void setValueAt(Object aValue, int row, int column) {
	    fTreeTableModel.setValueAt(aValue, nodeForRow(row), column);
	}

}
