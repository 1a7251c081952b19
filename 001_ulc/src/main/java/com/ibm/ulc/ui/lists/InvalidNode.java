/*
 * Text-only tree placeholder whose toString shows "Waiting..." unless other text is given.
 */
package com.ibm.ulc.ui.lists;

public class InvalidNode {

	protected String fText;

	public InvalidNode() {
		fText = "Waiting...";
	}
	
	public InvalidNode(String text) {
		fText = text;
	}
	
	public String  toString() {
		return fText;
	}
}
