/*
 * Tree placeholder shown as "Pending..." or given text, optionally keeping a parent node; the
 * two-argument constructor chains through the parent-only one before replacing the text.
 */
package com.ibm.ulc.ui.lists;

import javax.swing.tree.MutableTreeNode;

public class PendingNode {

	protected String fText;
	protected MutableTreeNode fParent;

	public PendingNode() {
		fText = "Pending...";
	}
	public PendingNode(MutableTreeNode parent) {
		this();
		fParent = parent;
	}
	public PendingNode(MutableTreeNode parent, String text) {
		this(parent);
		fText = text;
	}
	public PendingNode(String text) {
		fText = text;
	}
	
	public String  toString() {
		return fText;
	}
}
