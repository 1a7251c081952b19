/*
 * Declares logging strings or byte arrays, with or without line breaks.
 */
package com.ibm.ulc.util;

public interface ILogStream {
	public void logPrint(String data);

	public void logPrint(byte[] data);

	public void logPrintln(String data);

	public void logPrintln(byte[] data);

}
