/*
 * Tree node with an integer id, a sibling index, its Swing TreeNode path, and release through
 * free.
 */
package com.ibm.ulc.ui.lists;

import javax.swing.tree.TreeNode;

public interface ITreeNode {

	public boolean equals(Object object);

	public void free();

	public int getId();

	public int getIndex();

	public TreeNode[] getPath();

	public boolean isValidNode();
}
