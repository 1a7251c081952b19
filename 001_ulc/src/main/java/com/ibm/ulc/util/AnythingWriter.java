/*
 * Writes an Anything in the text form that AnythingReader parses. printEx switches on the value's
 * type code and recurses into array elements. Strings are quoted and escaped only where needed,
 * bytes become hex pairs in '<>', and serializable values are Java-serialized between '[' and ']'.
 * In pretty mode each value ends with a newline, and array entries are indented two spaces per
 * nesting level counted in fCol.
 */
package com.ibm.ulc.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class AnythingWriter extends com.ibm.ulc.util.UlcObject implements IAnythingWriter {

	private boolean fSkipBytes=false;
	private boolean fPretty=true;
	private OutputStream fOut=null;
	private int fCol=0;
	/**
	 * Set by print(Serializable), which cannot throw; printEx rethrows it and clears it.
	 */
	private IOException fSerError=null;
	private static char[] HEX={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

public AnythingWriter() {
	}
/**
 * Passing true for b turns pretty output off. skipBytes writes byte arrays as "<...>", which
 * AnythingReader reads as an empty byte array because dots are not hex digits.
 */
public AnythingWriter(boolean b, boolean skipBytes)
	{
	fSkipBytes=skipBytes;
	fPretty=!b;
	}
public com.ibm.ulc.util.IAnythingReader createReader()
	{
	return new AnythingReader();
	}
private void intPrint(int ch) throws java.io.InterruptedIOException, java.io.IOException
	{
	fOut.write(ch);
	}
private void intPrint(String str) throws java.io.InterruptedIOException, java.io.IOException
	{
	int len=str.length();
	for (int i=0; i<len; i++)
		{
		char ch=str.charAt(i);
		switch (ch)
			{
			case '\"':
			case '\\':
				fOut.write('\\');
				fOut.write(ch);
				break;
			case '\b':
				fOut.write('\\');
				fOut.write('b');
				break;
			case '\t':
				fOut.write('\\');
				fOut.write('t');
				break;
			case '\n':
				fOut.write('\\');
				fOut.write('n');
				break;
			default:
				if (ch<32 || ch>=128)
					{
					fOut.write('\\');
					if (ch>255)
						{
						fOut.write('u');
						String val=Integer.toHexString(ch);
						if (val.length()<4)
							{
							fOut.write('0');
							if (val.length()<3)
								{
								fOut.write('0');
								if (val.length()<2)
									fOut.write('0');
								}
							}
						intPrint(val);
						}
					else
						{
						String val=Integer.toOctalString(ch);
						if (val.length()<3)
							{
							fOut.write('0');
							if (val.length()<2)
								fOut.write('0');
							}
						intPrint(val);
						}
					}
				else
					fOut.write(ch);
				break;
			}
		}
	}
private void newline() throws java.io.InterruptedIOException, java.io.IOException
	{
	if (fPretty) intPrint('\n');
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
	// Errors are dropped; an interrupted write sets the thread's interrupt flag again.
	try {printEx(out,any);}
	catch (java.io.InterruptedIOException e) {Thread.currentThread().interrupt();}
	catch (java.io.IOException e) {}
}
private void print(Serializable any)
	{
	try {
		intPrint("[");
		ObjectOutputStream oi=new ObjectOutputStream(fOut);
		oi.writeObject(any);
		intPrint(']');
		} catch (IOException e) {fSerError=e;}	
	}
private void print(String str) throws java.io.InterruptedIOException, java.io.IOException
	{
	// Quotes text the reader would otherwise misread: "t" or "f", which read as booleans, empty
	// text, text starting with a digit, or text holding a non-word character.
	boolean quoted=false;
	if (str.equals("t") || str.equals("f")) quoted=true;
	else
		{
		int len=str.length();
		if (len==0 || Character.isDigit(str.charAt(0)))
			quoted=true;
		else
			for (int i=0; i<len; i++)
				if (!AnythingReader.isWord(str.charAt(i)))
					{
					quoted=true;
					break;
					}
		}
	if (quoted)
		{
		intPrint('"');
		intPrint(str);
		intPrint('"');
		}
	else
		intPrint(str);
	}
private void print(byte[] any) throws java.io.InterruptedIOException, java.io.IOException
	{
	if (!fSkipBytes)
		{
		intPrint('<');
		for (int i=(int) 0; i<any.length; i++)
			{
			int j=(int) any[i];
			if (j<0) j=256+j;
			if (j<0 || j>255) trouble("print","value out range");
			else
				{
				// Negative bytes are first mapped into 0..255, then split into two hex digits: -1
				// becomes 255, giving 'F','F'.
				char firstHex=HEX[j/16];
				char secondHex=HEX[j%16];
				intPrint(firstHex);
				intPrint(secondHex);
				}
			}
		intPrint('>');
		}
	else
		{
		intPrint("<...>");
		}
	}
public synchronized void printEx(OutputStream out, Anything any) throws java.io.InterruptedIOException, java.io.IOException
	{
	fOut=out;
	switch (any.getType())
		{
		case 0:	// null
			intPrint('*');
			newline();
			break;
		case 2:	// long
		case 3:	// double
			intPrint(any.toString());
			newline();
			break;
		case 4:	// string
			print(any.toString());
			newline();
			break;
		case 1:	// boolean
			intPrint(any.asBoolean(false) ? 't' : 'f');
			newline();
			break;
		case 5:	// bytes
			print(any.asBytes());
			newline();
			break;
		case 7:	// serializable
			print(any.asSerializable(null));
			if (fSerError!=null) {IOException e=fSerError; fSerError=null; throw e;}
			newline();
			break;
		case 6:	// array
			intPrint('{');
			newline();
			for (int i=0; i<any.size(); i++)
				{
				fCol++;
				tab();
				String slot=any.slotName(i);
				if (slot!=null)
					{
					intPrint('/');
					print(slot);
					}
				intPrint(' ');
				printEx(out,any.get(i));
				fCol--;
				}
			tab();
			intPrint('}');
			newline();
			break;
	}
}
private void tab() throws java.io.InterruptedIOException, java.io.IOException
	{
	if (!fPretty) return;
	for (int i=0; i<fCol; i++)
		intPrint("  ");
	}
}
