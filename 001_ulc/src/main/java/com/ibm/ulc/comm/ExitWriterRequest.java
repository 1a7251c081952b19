package com.ibm.ulc.comm;

/**
 * A request that does nothing when dispatched; it serves as an
 * exit marker for the writer.
 */
public class ExitWriterRequest extends Request {

/**
 * Dispatch the message - a no-op in this case.
 */
public void dispatch() {
}

}
