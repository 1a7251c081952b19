/*
 * Declares the tree-node operations used here: adding children, breadth-first walks, parent and
 * root path.
 */
package com.ibm.ulc.ui.lists;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import java.util.Enumeration;

public interface IMutableTreeNode {
	
	public void add(MutableTreeNode child);
	public Enumeration breadthFirstEnumeration();
	public TreeNode getParent();
	public TreeNode[] getPath();
}
