package com.ibm.ulc.ui.base;

/**
 * Shared placeholder cell for values that are still pending.
 * 
 */
public class PendingCell extends DummyCell {

    private static PendingCell fgThePendingCell;
  
    
    /**
     * After a reset, the next call to thePendingCell creates a new instance, so references held
     * before the reset no longer match it.
     */
    public static void resetDefaultPendingCell() {
      fgThePendingCell = null;
    }
    

    /**
     * Returns the unique instance of the PendingCell
     */
    public static PendingCell thePendingCell() {
        if (fgThePendingCell==null)
            fgThePendingCell = new PendingCell();
        return fgThePendingCell;
    }
}
