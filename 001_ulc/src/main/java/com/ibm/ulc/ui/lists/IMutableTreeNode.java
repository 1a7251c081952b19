package com.ibm.ulc.ui.lists;

import com.sun.java.swing.tree.MutableTreeNode;
import com.sun.java.swing.tree.TreeNode;

import java.util.Enumeration;

/**
 * Tree node operations matching those of Swing's DefaultMutableTreeNode.
 */
public interface IMutableTreeNode {
	
	public void add(MutableTreeNode child);
	public Enumeration breadthFirstEnumeration();
	public TreeNode getParent();
	public TreeNode[] getPath();
}
