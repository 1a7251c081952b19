package com.ibm.ulc.ui.base;

/**
 * Shared placeholder cell for invalid values.
 * 
 */
public class InvalidCell extends DummyCell {
  
    private static InvalidCell fgTheInvalidCell;
    
    /**
     * After a reset, the next call to theInvalidCell creates a new instance, so earlier references
     * are no longer that instance.
     */
    public static void resetDefaultInvalidCell() {
      fgTheInvalidCell = null;
    }	

    /**
     * Returns the unique instance of the InvalidCell
     */
    public static InvalidCell theInvalidCell() {
        if (fgTheInvalidCell==null)
            fgTheInvalidCell = new InvalidCell();
        return fgTheInvalidCell;
    }
}
