/*
 * Parses the text form of an Anything from an InputStream, one character at a time with one
 * character of look-back. read and readEx store the stream and call intRead. intRead skips
 * whitespace and '#' comments, then picks the kind of value from the first character: quoted
 * string, hex bytes in '<>', Java-serialized object in '[]', braced array, number, '*' for null,
 * or a bare word. Arrays recurse through intRead, and helpers that read past a token hand the
 * extra character back through putBack. read turns an IOException into null; readEx throws it.
 */
package com.ibm.ulc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class AnythingReader implements IAnythingReader {

	/**
	 * One-character push-back slot: while fHasPutBack is set, get returns fPutBack instead of
	 * reading the stream and clears the flag. A second putBack before a get overwrites the first.
	 */
	private boolean fHasPutBack=false;
	private int fPutBack;
	private InputStream fIn=null;
	private static final int EOF=-1;

public AnythingReader() {
	}
public AnythingReader(int putBack) {
	fPutBack=putBack;
	fHasPutBack=true;
	}
public com.ibm.ulc.util.IAnythingWriter createWriter()
	{
	return new AnythingWriter();
	}
private int get() throws java.io.IOException {
	int ch;
	if (fHasPutBack) {
		ch=fPutBack;
		fHasPutBack=false;
		}
	else	// get next char
		ch=fIn.read();
	return ch;
	}
public boolean hasPutBack() {
	return fHasPutBack;
	}
Anything intRead() throws IOException
	{	
	// read an 'Anything'
	StringBuffer buf=new StringBuffer();	// maybe it's faster to reuse it
	int ch=skipSpace();
	switch (ch)
		{
		case '"':
			readString(buf);
			return new Anything(buf.toString());
		case '<':
			return new Anything(readBytes(buf));
		case '[':
			try {
				// The serialized object follows '[' directly on the same stream and is checked by
				// Anything.fgSerialFilter. An unknown class yields a null Anything rather than an
				// error.
				ObjectInputStream oi=new ObjectInputStream(fIn);
				oi.setObjectInputFilter(Anything.fgSerialFilter);
				Serializable obj=(Serializable) oi.readObject();
				ch=skipSpace(); // skip over ']'
				return new Anything(obj);
				}
			catch (ClassNotFoundException e) {
				return new Anything();
				}
		case '{':
			return intReadArray();
		case '*':
			return new Anything();
		case '-':
		case '+':
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
		case '.':
			{
			// number
			boolean isFloat=(ch=='.');
			// '-', '+', '.' and 'E' mark the number as floating and keep the loop going, digits
			// are appended, and the first other character ends it and is pushed back. Example:
			// "12.5}" gives "12.5" as a Double, and "42 " gives Long 42 with the space pushed
			// back.
			for (;;)
				{
				buf.append((char) ch);
				switch (ch=get())
					{
					case '-':
					case '+':
					case '.':
					case 'E':
						isFloat=true;
						continue;
					}
				if (!Character.isDigit((char) ch)) break;
				}
			putBack(ch);
			String num=buf.toString();
			if (isFloat)
				{
				Double d=null;
				try {d=new Double(num);}
				catch (NumberFormatException e) {}
				// A malformed floating value such as "1.2.3" gives a null Anything instead of an
				// exception.
				return (d!=null) ? new Anything(d) : new Anything();
				}
			return new Anything(Long.parseLong(num));
			}
		case 't':
		case 'f':
			// Only the one-letter words "t" and "f" become booleans; "true" stays a string.
			// AnythingWriter quotes the strings "t" and "f" so they read back as strings.
			if (isWord((char) ch))
				{
				readSymbol(buf,ch);
				String token=buf.toString();
				if (token.equals("t")) return new Anything(true);
				if (token.equals("f")) return new Anything(false);
				return new Anything(token);
				}
		default:
			if (isWord((char) ch))
				{
				readSymbol(buf,ch);
				return new Anything(buf.toString());
				}
			return new Anything();
		}
	}
/**
 * Reads entries until '}' or end of stream. "/key value" stores under a quoted or bare key, and a
 * bare key starting with a digit, as in "/3 x", puts x at index 3. Any other entry is pushed back
 * and appended.
 */
private Anything intReadArray() throws IOException
	{
	Anything result=new Anything();
	int num=0;	// if we have only implicit indices
	for (;;)
		{
		int ch=skipSpace();
		if (ch=='}' || ch==EOF) break;
		if (ch=='/')
			{
			boolean isNum=false;
			StringBuffer buf=new StringBuffer();
			int aCh=get();
			if (aCh=='"')
				readString(buf);
			else
				{
				readSymbol(buf,aCh);
				isNum=true;	// symbols are digits too?
				}
			String aKey=buf.toString();
			if (isNum && buf.length()>0 && Character.isDigit(buf.charAt(0)))
				{
				num=(int) Long.parseLong(aKey);
				result.put(num,intRead());
				}
			else
				result.put(aKey,intRead());
			}
		else
			{
			putBack(ch);
			result.append(intRead());
			}
		num++;
		}
	return result;
	}
static boolean isWord(char ch)
	{
	if (Character.isLetterOrDigit(ch)) return true;
	switch (ch)
		{
		case '_':
			return true;
		default:
			return false;
		}
	}
/** Only to be called internally! */
public void putBack(int ch)
	{
	fPutBack=ch;
	fHasPutBack=true;
	}
public Anything read(InputStream inStream) {
	Anything res;
	fIn=inStream;
	try {res=intRead();} catch (IOException e) {res=null;}
	return res;
}
private byte[] readBytes(StringBuffer buf) throws IOException	{
	// this can be sped-up by appending the bytes directly
	readBytes2(buf);
	byte[] res=new byte[buf.length()];
	for (int i=0; i<res.length; i++)	{
		res[i]=(byte) buf.charAt(i);
	}
	return res;
}
/**
 * Decodes hex pairs up to '>': spaces and line breaks are skipped, other non-hex characters are
 * ignored, and end of stream stops early. Example: "<4A>" gives 16*4=64, then 64+10=74 as one
 * char.
 */
private void readBytes2(StringBuffer buf) throws IOException	{
	boolean head=true;	// need two hex digits
	int val=0;
	int ch;
	while ((ch=get())!='>')
		{
		int deg=16;
		switch (ch)
			{
			case ' ':
			case '\n':
			case '\r':
				continue;
			case EOF:
				return;
			}
		int digit=Character.digit((char) ch,deg);
		if (digit<0) continue;
		if (head)
			{
			val=deg*digit;
			head=false;
			}
		else
			{
			buf.append((char) (val+digit));
			head=true;
			}
		}
	}
public Anything readEx(InputStream in)throws IOException {
	fIn=in;
	return intRead();
}
private void readString(StringBuffer buf) throws IOException {
	int ch;
	for (;;)	{
		switch (ch=get())	{
		case EOF:
		case '"':
			return;
		case '\\':
			switch (ch=get())	{
			case 'n':
				buf.append('\n');
				continue;
			case 't':
				buf.append('\t');
				continue;
			case 'b':
				buf.append('\b');
				continue;
			case '"':
				buf.append('"');
				continue;
			case '\\':
				buf.append('\\');
				continue;
			case 'u':
				int cVal=0;
				for (int i=0; i<4; i++)	{
					ch=Character.digit((char) get(),16);
					if (ch<0) throw new IOException();
					cVal=16*cVal+ch;
				}
				buf.append((char) cVal);	// maybe construct it oneself
				continue;
			// Three octal digits are read: "\101" gives 1*64+0*8+1=65.
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
				cVal=Character.digit((char) ch,8);
				for (int i=0; i<2; i++)	{
					ch=Character.digit((char) get(),8);
					if (ch<0) throw new IOException();
					cVal=8*cVal+ch;
				}
				buf.append((char) cVal);
				continue;
			default:
				// unknown escapes are dropped
				continue;
			}
		default:
			buf.append((char) ch);
			continue;
		}
	}
}
/** Only to be called internally! */
private void readSymbol(StringBuffer sym,int ch) throws IOException
	{
	for (;;)
		{
		if (!isWord((char) ch))
			{
			putBack(ch);
			break;
			}
		sym.append((char) ch);
		ch=get();
		if (ch==EOF) break;
		}
	}
private int skipSpace() throws java.io.IOException {
	int ch;
	for (;;)
		{
		switch (ch=get())	{
		case ' ':
		case '\n':
		case '\r':
		case '\t':
		case '\f':
			continue;
		case '#':
			do {
				ch=get();
				} while (ch!='\n' && ch!='\r' && ch!=EOF);
			continue;
			}
		break;
	}
	return ch;
}
}
