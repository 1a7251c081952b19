package com.ibm.ulc.util;

import java.io.Serializable;
import java.util.Vector;

/* Unbounded firstIn-firstOut buffer, implemented as an ordered vector
 that blocks waiting for the next item as necessary.
 */
public class UnboundedBuffer implements Serializable {

	protected Vector fArray = new Vector();

    // Returns how many items are in the unbounded buffer.
    // Parameters:
    //      None
	// Returns:
	//		integer	- the number of items in the unbounded buffer
	// 
	public synchronized int length() {
        return fArray.size();
    }

	// Store a single object in our buffer.
    // Parameters:
    //      Object	- the object to be placed in the buffer
	// Returns:
	//		N/A
	//		
   // A null object is rejected right here, so the error shows up
   // at the producer rather than later at the consumer.
    public synchronized void put(Object o) {
        // Put rejects null so the error shows up at the producer. take() can then use a null
        // result to mean timeout.
        Assert.isNotNull(o);
        fArray.addElement(o);
        // Wakes every waiting taker; those that lose the race loop and wait again.
        notifyAll();
    }

	// Remove the first object stored in our buffer, waiting for another thread
	//  to populate our buffer if necessary.
    // Parameters:
    //		long			- the maximum time to wait for a value to arrive in the buffer
	// Returns:
	//		Object			- if found, an object in the buffer
	//						- if not found, null
	//		
	public synchronized Object take(long timeoutInMilliseconds) {
    	
    	// the wait can return without anything in the buffer, so
    	// keep iterating until something is available
        boolean interrupted = false;
        while (fArray.size() <= 0) {
            try {
                // A timeout of 0 waits without limit until an element arrives.
                wait(timeoutInMilliseconds);	// Wait for something to come in...

				// With a positive timeout, a single wait that ends with the buffer still empty
				// returns null, even if the wakeup came early.
				if (timeoutInMilliseconds > 0 && fArray.size() <= 0){
					// woken up by the timeout, so we return null
					if (interrupted) {
						Thread.currentThread().interrupt();
					}
					return null;
				}
				
            } catch (InterruptedException e) {
				// remember the interrupt and restore the flag before returning
				interrupted = true;
            } 
        }
		Object element = null;
		try {
			// Both steps run under the monitor, so only one taker can remove a given element.
			element = fArray.elementAt(0);
			fArray.removeElementAt(0);
		} catch(ArrayIndexOutOfBoundsException e) {
			// element already taken, element stays null
		}
        
        notifyAll();	// Wake up other waiting threads.
        
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return element;		// Return the stored object to the thread.
    }
}
