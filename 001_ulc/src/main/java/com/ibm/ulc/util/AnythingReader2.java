/*
 * Parses the compact tagged form of an Anything that AnythingWriter2 writes. A read expects 'V', a
 * version of at most 1, one value and a closing 'E' or 'e'. intRead reads a tag character, decodes
 * the value and recurses for array elements. Numbers, lengths and counts are decimal digits closed
 * by '-', so "V1-l42-E" holds the long 42. A character given through the constructor or putBack
 * replaces the first stream byte of the next read. Format errors go through trouble, which throws
 * IOException; read turns that into null.
 */
package com.ibm.ulc.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class AnythingReader2 implements IAnythingReader {
private boolean fHasPutBack=false;
private int fPutBack;
private InputStream fIn=null;

public AnythingReader2() {
	super();
	}
public AnythingReader2(int putBack) {
	super();
	putBack(putBack);
	}
public com.ibm.ulc.util.IAnythingWriter createWriter()
	{
	return new AnythingWriter2();
	}
public boolean hasPutBack() {
	return fHasPutBack;
	}
private Anything intRead() throws IOException
	{
	Anything res=new Anything();
	for (;;)
		{
		char tag=(char) fIn.read();
		switch (tag)
			{
			case 'l':
				return new Anything(readLong());
			case 'd':
				{
				String str=readString();
				if (str.equals("NaN")) return new Anything(Double.NaN);
				return new Anything(new Double(str));
				}
			case 't':
				return new Anything(true);
			case 'f':
				return new Anything(false);
			case 's':
				return new Anything(readString());
			case 'S':
				return new Anything(new String(readChars()));
			case 'b':
				return new Anything(readBytes());
			// Array layout: a count, then for each element a mode character, '/' plus a
			// length-prefixed key or ' ' for an unnamed element, then the value.
			case 'a':
				{
				long max=readLong();
				res=new Anything();
				for (long i=0; i<max; i++)
					{
					char mode=(char) fIn.read();
					switch (mode)
						{
						case '/':
							String key=readKey();
							res.put(key,intRead());
							break;
						case ' ':
							res.append(intRead());
							break;
						default:
							trouble("intRead","unexpected char in array: "+mode);
						}
					}
				return res;
				}
			case 'o':
				return new Anything(readSerializable());
			case '*':
				res=new Anything();
				return res;
			default:
				trouble("intRead","unexpected char: "+tag);
			}
		}
	}
public void putBack(int ch)
	{
	fPutBack=ch;
	fHasPutBack=true;
	}
/**
 * Reads from the specified stream.
 *
 * @param	inStream
 *			stream to read from
 *
 * @return	an Anything which was read, or null on an I/O error
 */
public Anything read(InputStream inStream) {
	try {
		return readExUnSynchronized(inStream);
	} catch (IOException e) {
		return null;
	}
}
/**
 * Loops because InputStream.read may return fewer bytes than asked. An early end of stream leaves
 * the remaining bytes zero.
 */
private byte[] readBytes() throws IOException	{
	long size=readLong();
	byte[] res=new byte[(int) size];
	if (size>0)
		{
		int left=(int) size;
		int arrayIndex=0;
		while (left>0)
			{
			int read=fIn.read(res,arrayIndex,left);
			if (read==-1) break;
			arrayIndex+=read;
			left-=read;	
			}
		}
	return res;
}
private char[] readChars() throws IOException	{
	long inLen=readLong();
	int byteLen=(int) (2*inLen);
	byte[] byteArray=new byte[byteLen];
	if (inLen>0)	{
		int left=byteLen;
		int arrayIndex=0;
		while (left>0)
			{
			int read=fIn.read(byteArray,arrayIndex,left);
			if (read==-1) break;
			arrayIndex+=read;
			left-=read;	
			}
		}
	// Each char comes from two bytes, high byte first, each mapped into 0..255: bytes 0x00 and
	// 0xE9 give char 0xE9.
	char[] res=new char[(int) inLen];
	int arrayIndex=0;
	for (int i=0; i<inLen; i++)
		{
		int hi=byteArray[arrayIndex];
		if (hi<0) hi=256+hi;
		int lo=byteArray[arrayIndex+1];
		if (lo<0) lo=256+lo;
		res[i]=(char) ((hi<<8)+lo);
		arrayIndex+=2;
		}
	return res;
}
/* reads an 'Anything' (V xxxxx E)
 */
public synchronized Anything readEx(InputStream in) throws IOException {
	return readExUnSynchronized(in);
}
public Anything readExUnSynchronized(InputStream in) throws IOException {
	fIn=in;
	int first=fHasPutBack ? fPutBack : fIn.read();
	fHasPutBack=false;
	if (first!='V') return null;
	long mustVersion=readLong();
	if (mustVersion>1)
		{
		trouble("read","wrong version");
		return null;
		}
	Anything res=intRead();
	int next=fIn.read();
	if (next!='E' && next!='e') trouble("read","expected 'E' at end");
	return res;
}
/**
 * Maps each key to the first String instance seen, so repeated array keys share one object; the
 * table lives as long as the reader.
 */
private Hashtable fKeys=new Hashtable();
private String readKey() throws IOException	{
	String key=readString();
	String prev=(String) fKeys.get(key);
	if (prev!=null) return prev;
	fKeys.put(key,key);
	return key;
}
/**
 * Reads an optional sign, digits, then a required '-' terminator: "-12-" sets negate, builds 1
 * then 10*1+2=12, and returns -12. The '-' case falls through into the '+' break.
 */
private long readLong() throws IOException	{
	long res=0;
	boolean negate=false;
	char ch=(char) fIn.read();
	if (Character.isDigit(ch))
		res=Character.digit(ch,10);
	else
		{
		switch (ch)
			{
			case '-':
				negate=true;
			case '+':
				break;
			default:
				trouble("readLong","got '"+ch+"' expected [-+0-9]");
			}
		}
	for (;;)
		{
		ch=(char) fIn.read();
		if (Character.isDigit(ch))
			res=10*res+Character.digit(ch,10);
		else
			break;
		}
	if (ch!='-') trouble("readLong","expected '-' at end of number");
	return negate ? -res : res;
}

/**
 * Deserializes a length-prefixed byte block through Anything.fgSerialFilter. Any failure is
 * printed to System.err and yields null.
 */
private Serializable readSerializable()	{
	try {
		ObjectInputStream oi=new ObjectInputStream(new ByteArrayInputStream(readBytes()));
		oi.setObjectInputFilter(Anything.fgSerialFilter);
		return (Serializable) oi.readObject();
	} catch (Exception e) {
		System.err.println(e);
		return null;
	}
}
/**
 * Each byte becomes one char in 0..255, so byte -23 becomes char 233.
 */
private String readString() throws IOException	{
	byte[] bytes=readBytes();
	StringBuffer res=new StringBuffer(bytes.length);
	int ibase=(int) 0;
	for (int i=0; i<bytes.length; i++)
		{
		int ch=bytes[i];
		if (ch<0) ch=256+ch;
		res.append((char) ch);
		}
	return res.toString();
}
/**
 * Reports through UlcObject.trouble2 and then throws in every case, so the caller never continues
 * past it.
 */
void trouble(String where,String problem) throws IOException	{
	UlcObject.trouble2("AnythingReader2."+where,problem);
	throw new IOException();
}
}
