/*
 * Writes an Anything in the tagged compact form that AnythingReader2 reads. printEx writes 'V',
 * version 1, the value through print2 and a closing 'E'. print2 writes one tag character per value
 * and recurses into arrays. Numbers and lengths go through printLong as decimal text ending in
 * '-', and strings, keys, doubles and byte blocks carry a length prefix. When fOut is null the
 * write helpers do nothing.
 */
package com.ibm.ulc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class AnythingWriter2 implements IAnythingWriter {

	private OutputStream fOut;


public IAnythingReader createReader()	{
	return new AnythingReader2();
}
private void intPrint(int ch) throws InterruptedIOException, IOException	{
	if (fOut!=null) fOut.write(ch);
}
/**
 * Keeps only the low byte of each char, so chars above 255 lose their high byte. Strings flagged
 * by Anything.isWide go through printWideString instead.
 */
private void intPrint(String str) throws InterruptedIOException, IOException	{
	if (str.length()==0) return;
	if (fOut==null) return;
	long len=str.length();
	byte[] bytes=new byte[(int) len];
	for (int i=0; i<len; i++)
		bytes[i]=(byte) str.charAt(i);
	intPrint(bytes);
}
private void intPrint(byte[] buf) throws InterruptedIOException, IOException	{
	if (buf.length==0) return;
	if (fOut==null) return;
	fOut.write(buf);
}
/**
 * Prints the specified any onto the specified stream.
 *
 * @param	out
 *			stream to be written to
 *
 * @param	any
 *			to be printed
 */
public void print(OutputStream out, Anything any) {
	try {printEx(out,any);}	// no printPretty
	catch (InterruptedIOException e) {Thread.currentThread().interrupt();}
	catch (IOException e) {}
}
private void print2(Anything any) throws InterruptedIOException, IOException	{
	switch (any.getType())	{
		case 0:	// null
			intPrint('*');
			break;
		case 1:	// boolean
			if (any.asBoolean(false))
				intPrint('t');
			else
				intPrint('f');
			break;
		case 4:	// string
			String str=any.toString();
			if (Anything.isWide(str))
				{
				intPrint('S');
				printWideString(str);
				}
			else
				{
				intPrint('s');
				printString(str);
				}
			break;
		case 2:	// long
			intPrint('l');
			printLong(any.asLong(0L));
			break;
		// The double's toString text is written as a length-prefixed string, which AnythingReader2
		// turns back into a Double or NaN.
		case 3:	// double
			intPrint('d');
			printString(any.toString());
			break;
		case 5:	// bytes
			intPrint('b');
			printBytes(any.asBytes());
			break;
		// Writes the element count, then for each element '/' plus its length-prefixed name or a
		// single space, then its value.
		case 6:	// array
			intPrint('a');
			int ibase=(int) 0;
			int max=any.size();
			printLong(max);
			for (int i=ibase; i<max; i++)
				{
				String slot=any.slotName(i);
				if (slot!=null)
					{
					intPrint('/');
					printString(slot);
					}
				else
					intPrint(' ');
				print2(any.get(i));
				}
			break;
		case 7:	// serializable
			intPrint('o');
			printSerializable(any.asSerializable(null));
			break;
		}
}
private void printBytes(byte[] val) throws InterruptedIOException, IOException	{
	long len=val.length;
	printLong(len);
	intPrint(val);
}
public synchronized void printEx(OutputStream out, Anything any) throws InterruptedIOException, IOException	{
	fOut=out;
	intPrint('V');
	printLong(1);
	print2(any);
	intPrint('E');
}
/**
 * Example: -12 is written as "-12-"; the trailing '-' ends the number for
 * AnythingReader2.readLong.
 */
private void printLong(long val) throws InterruptedIOException, IOException	{
	intPrint(Long.toString(val));
	intPrint('-');
}
/**
 * Serializes into memory first so the object can be written as a length-prefixed byte block.
 */
private void printSerializable(Serializable anything) throws InterruptedIOException, IOException	{
	ByteArrayOutputStream bStream=new ByteArrayOutputStream();
	ObjectOutputStream os=new ObjectOutputStream(bStream);
	os.writeObject(anything);
	printBytes(bStream.toByteArray());
}
private void printString(String val) throws InterruptedIOException, IOException	{
	printLong(val.length());
	intPrint(val);
}
/**
 * Writes the length in chars, then two bytes per char, high byte first: char 0x00E9 gives 0x00,
 * 0xE9.
 */
private void printWideString(String val) throws InterruptedIOException, IOException	{
	long len=val.length();
	printLong(len);
	byte[] bytes=new byte[(int) (2*len)];
	int bi=0;
	for (int i=0; i<len; i++)
		{
		char ch=val.charAt(i);
		bytes[bi++]=(byte) (ch>>>8);
		bytes[bi++]=(byte) (ch & 0xFF);
		}
	intPrint(bytes);
}
}
