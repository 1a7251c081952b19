package com.ibm.ulc.util;

import java.util.Vector;

public class UlcSorter {

/**
 * Sorts a module of elements in a int arrays between lowIndex and highIndex.
 * It does this by reordering the entries i.e. so that:
 * all entries < pivot are placed at the left side of pivot and
 * all entries >= pivot are placed at the right side of pivot.
 */
public void quickSort(int[] array, int loIndex, int hiIndex) {

	// Sorts in place between loIndex and hiIndex, both inclusive. Both must be valid indices with
	// loIndex <= hiIndex.
	int lowIndex  = loIndex;
	int highIndex = hiIndex;
	int pivot     = array[(loIndex + hiIndex) / 2];

	while (true) {

		// Both scans stop at any value equal to the pivot, so they never run past the subrange.
		while (array[lowIndex]  < pivot)
			lowIndex++;
		while (pivot < array[highIndex])
			highIndex--;
		if (lowIndex <= highIndex) {
			//swap(lowIndex, highIndex)
			int temp  = array[lowIndex];
			array[lowIndex ]  = array[highIndex];
			array[highIndex]  = temp;

			lowIndex++;
			highIndex--;
		}
	// At this point [loIndex, highIndex] holds values <= pivot and [lowIndex, hiIndex] holds
	// values >= pivot.
	if (lowIndex > highIndex) break;
	}

	if (loIndex < highIndex)
		quickSort(array, loIndex, highIndex);
	if (lowIndex < hiIndex)
		quickSort(array, lowIndex, hiIndex);
}

/**
 * Sorts the elements in an int Array in ascending order.
 */
public int[] sort(int[] orArray) {

	// Works on a copy, so orArray is never modified. Lengths 0 and 1 are returned as an unsorted
	// copy.
	int[] array = new int[orArray.length];
	System.arraycopy(orArray, 0, array, 0, orArray.length);

	if (array.length > 1) {
		quickSort(array, 0, array.length-1);
	}
	return array;
}
/**
 * Sorts the elements in a Collection of Integers in ascending order.
 */
public Vector sortIntegerVector(Vector vector) {

	// An empty input returns the same Vector instance. Otherwise a new Vector is returned and the
	// input is left unchanged.
	if (vector.size() == 0) return vector;

	int[] array = new int[vector.size()];
	for (int i =0; i < array.length; i++) {
		// A null or non-Integer element throws here.
		array[i] = ((Integer)vector.elementAt(i)).intValue();
	}
	quickSort(array, 0, array.length-1);

	Vector result = new Vector(vector.size());
	for (int i =0; i < vector.size(); i++) {
		result.addElement(new Integer(array[i]));
	}
	
	return result;

}

/**
 * Sorts an int[] and returns a int[n][2] with the intervals that the array contains.
 */
public int[][] sortToIntervals(int[] intVector) {


	Vector intervals = new Vector();

	if (intVector.length == 0) {
		return new int[0][];
	}
	
	// sort the vector
	int[] sortedIntVector = intVector;

	// A single element skips sorting and yields one interval [v, v].
	int startIndex = intVector[0];                     
	int endIndex   = startIndex;

	if (intVector.length > 1) {
		sortedIntVector = sort(intVector);

		startIndex = sortedIntVector[0];                     
		endIndex   = startIndex;

		// iterate over the array
		// if the difference between 2 consecutive elements is 1,
		// set the endIndex to the higher element.

		// if the difference is greater than 1 create a new interval
		// with the new element as the start index of this interval.
		int nextValue;

		for (int index = 1; index < sortedIntVector.length; index++)  {

			nextValue = sortedIntVector[index];


			// Compared with endIndex, so a duplicate (step 0) closes the interval. Example:
			// [9,2,3,4] gives {{2,4},{9,9}}; [3,3] gives {{3,3},{3,3}}.
			if (nextValue-endIndex == 1) {

				// add nextValue to the current interval
				endIndex  = nextValue;

			} else {

				Vector interval = new Vector(2);
				interval.insertElementAt(new Integer(startIndex),0);
				interval.insertElementAt(new Integer(endIndex),1);
				
				intervals.addElement(interval);

				// create a new interval
				endIndex    = nextValue;
				startIndex  = nextValue;
			}
			
		}
	}

	// The last open interval is added after the loop.
	Vector interval = new Vector(2);
	interval.insertElementAt(new Integer(startIndex),0);
	interval.insertElementAt(new Integer(endIndex),1);

	intervals.addElement(interval);

	int[][] result = new int[intervals.size()][2];
	for (int index = 0; index < intervals.size(); index++) {
		result[index][0] = ((Integer)((Vector)intervals.elementAt(index)).elementAt(0)).intValue();
		result[index][1] = ((Integer)((Vector)intervals.elementAt(index)).elementAt(1)).intValue();
	}

	return result;

}
}
