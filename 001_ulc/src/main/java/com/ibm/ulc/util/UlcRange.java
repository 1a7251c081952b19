package com.ibm.ulc.util;

import java.util.Enumeration;
import java.util.Vector;

public class UlcRange {

	public int fStartIndex = -1;                       
	public int fEndIndex   = -1;

/**
 * Both bounds are inclusive for toArray and toString. toVector treats the end as exclusive.
 */
public UlcRange(int startIndex, int endIndex) {
        super();
        fStartIndex = startIndex;
        fEndIndex = endIndex;

}
/**
 * A null argument throws NullPointerException.
 */
public UlcRange(Integer startIndex, Integer endIndex) {
        super();
        fStartIndex = startIndex.intValue();
        fEndIndex = endIndex.intValue();

}
/**
 * Creates a Vector of Ranges from an array of ints, which is sorted first.
 */
public static Vector createFromIntArray(int[] intVector) {

		Vector result        = new Vector();
	
		// An empty array gives an empty Vector. The sorter works on a copy, so intVector is left
		// unchanged.
		if (intVector.length == 0) return result;

		// sort the vector
		UlcSorter sorter = new UlcSorter();
		int[] sortedIntVector = sorter.sort(intVector);
		
		// iterate over the array
		// if the difference between 2 consecutive elements is 1,
		// set the endIndex to the higher element.

		// if the difference is greater than 1 create a new interval
		// with the new element as the start index of this interval.
		int startIndex, endIndex, nextValue, previousValue;
		startIndex    = sortedIntVector[0];                     
		endIndex      = startIndex;
		nextValue     = startIndex;
		previousValue = startIndex;

		for (int index=1; index < sortedIntVector.length; index++)  {

			nextValue = sortedIntVector[index];

			// Only a step of exactly 1 extends the current range. A duplicate (step 0) also closes
			// it. Example: [5,1,2,3,7] gives [1 - 3], [5 - 5], [7 - 7]; [3,3] gives [3 - 3] twice.
			if (nextValue-previousValue == 1) {
				
				endIndex      = nextValue;
				previousValue = nextValue;
		
			} else {
				// Create a new Range object
				Integer start = new Integer(startIndex);
				Integer end   = new Integer(endIndex);
				UlcRange range = new UlcRange(start, end);
				
				previousValue = nextValue;
				startIndex    = nextValue;
				endIndex      = nextValue;
					
				result.addElement(range);
			}
			
		}
		// Create a new Range object
		Integer start = new Integer(startIndex);
		Integer end   = new Integer(endIndex);
		UlcRange range = new UlcRange(start, end);
		// The last open range is never added inside the loop, so it is added here.
		result.addElement(range);
	
		return result;
}                            
/**
 * Creates a Vector of Ranges from a Vector of Integers, which is sorted first.
 */
public static Vector createFromVector(Vector intVector) {

		// Vector containing Range objects
		Vector result        = new Vector();
	
		// sort the vector
		UlcSorter sorter = new UlcSorter();
		// The elements must be Integers; the sorter unboxes each one. An empty input returns early
		// below with an empty result.
		Vector sortedIntVector = sorter.sortIntegerVector(intVector);
		
		// iterate over the Vector
		// if the difference between 2 consecutive elements is 1,
		// set the endIndex to the higher element.
		// if the difference is greater than 1 create a new interval
		// with the new element as the start index of this interval.
        
        // A leading null yields an empty result.
        Enumeration rows = sortedIntVector.elements();
        Integer nextValue, previousValue;
        if (rows.hasMoreElements()) {
            previousValue = (Integer) rows.nextElement();
        } else {
            return result;
        }            
        if (previousValue == null) return result;
        Integer startIndex = previousValue;
        Integer endIndex = startIndex;       

       	for ( ; rows.hasMoreElements(); )  {

            nextValue = (Integer) rows.nextElement();
            
            // Same merge rule as createFromIntArray, with a step of exactly 1.
            if (nextValue.intValue()-previousValue.intValue() == 1) {
                endIndex      = nextValue;
                previousValue = nextValue;
            } else {
                // Create a new Range object
                UlcRange range = new UlcRange(startIndex, endIndex);
                
                previousValue = nextValue;
                startIndex    = nextValue;
                endIndex      = nextValue;
    				
                result.addElement(range);
    			}    			
        }
		// Create a new Range object
        UlcRange range = new UlcRange(startIndex, endIndex);
		result.addElement(range);
	
		return result;
}                            
/**
 * Creates an array of integers from this Range.
 * The ranges are included in the array, i.e.
 * the range 0 - 4 creates the array [0,1,2,3,4]
 */
public int[] toArray() {

	 // Needs fEndIndex >= fStartIndex - 1: one less gives an empty array, anything lower throws
	 // NegativeArraySizeException. Example: [0 - 4] gives length 5.
	 int[] result = new int[fEndIndex-fStartIndex+1];
	
	 int i = 0;
	 for (int index = fStartIndex; index <= fEndIndex; index++)  {
	 	result[i] = index;
	 	 i++;
 	 }
	 return result;

}
/**
 * Returns a String representation of this Range. i.e. "[3 - 9]".
 */
public String toString() {

	return  "[" + Integer.toString(fStartIndex)
			    +	" - "
			    + Integer.toString(fEndIndex)
				+	"]";


}
/**
 * Creates a Vector with Integer Elements from this Range.
 * The start index is included, the end index is not.
 */
public Vector toVector() {

	 // Example: [3 - 6] gives 3, 4, 5. An end below the start makes a negative capacity, and the
	 // Vector constructor throws IllegalArgumentException.
	 int length = fEndIndex - fStartIndex;
	 Vector result = new Vector(length);
	 for (int index = fStartIndex; index < fEndIndex; index++)  {
		result.addElement(new Integer(index));
	}
	return result;
}
}
