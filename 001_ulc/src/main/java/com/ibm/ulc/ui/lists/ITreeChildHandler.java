package com.ibm.ulc.ui.lists;

/**
 * Handles the expected number of children of a tree node.
 *
 */
public interface ITreeChildHandler {

	/**
	 * Returns the expected number of children for this parent.
	 * @return
	 */
	public int getExpectedChildCount();

	/**
	 * Decrement the expectation of the number of children for this parent.
	 * @param contractChildCount
	 */
	public void decrementExpectedChildCount(int contractChildCount);

	/**
	 * Increment the expectation of the number of children for this parent.
	 * @param expandChildCount
	 */
	public void incrementExpectedChildCount(int expandChildCount);
}
