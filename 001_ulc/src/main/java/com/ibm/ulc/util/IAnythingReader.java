/*
 * Declares reading an Anything from an InputStream, with byte put-back and creation of a paired
 * writer.
 */
package com.ibm.ulc.util;

import java.io.IOException;
import java.io.InputStream;

public interface IAnythingReader {

	public Anything read(InputStream inputStream);

	public Anything readEx(InputStream inputStream) throws IOException;

	public void putBack(int byteToPutBack);

	public boolean hasPutBack();

	public IAnythingWriter createWriter();

}
