/*
 * Declares writing an Anything to an OutputStream; printEx declares I/O exceptions, and
 * createReader returns a paired reader.
 */
package com.ibm.ulc.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public interface IAnythingWriter {

	public void print(OutputStream outStream, Anything anything);

	public void printEx(OutputStream outStream, Anything anything) throws InterruptedIOException, IOException;

	public IAnythingReader createReader();

}
