package com.ibm.ulc.comm;

import com.ibm.ulc.util.UlcObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * <code>Request</code> represents a generic "request" to be processed
 * by a Connection. This abstract class defines the operations
 * who are supported by this framework, i.e. how the request
 * should be persisted using <code>java.io.OutputStream</code>
 * and <code>java.io.InputStream</code>.
 * 
 */

public abstract class Request extends UlcObject
{
    /** 
     * Dispatches this request.
     */
    
    public abstract void dispatch();

    /** 
     * Dumps this request to the given stream. Default is to do nothing.
     * 
     */

    public void dump(OutputStream o)
    { 
    }

    /**
     * Return the number of bytes used when rendering this 
     * request into its external string represenation.<p>
     * Note: this is an <b>expensive</b> operation, depending
     * on the implementation of write. Its primary
     * use is measuring, logging, dumping.
     */

    public int getByteCount()
    {
        // This is mostly an expensive way to implement this, so
        // please do NOT use it for anything but
        // logging / dumping. 
        ByteArrayOutputStream dos = new ByteArrayOutputStream();
        // The size is that of write()'s output, so a subclass that keeps the default write reports
        // 0.
        write(dos);
        return dos.size();
    } 

    /**
     * Returns the name of this request.
     */

    public String getName()
    {
        // A fixed name, also used in the "request discarded" message of UlcConnection.send.
        return "aRequest";
    }

    /** 
     * Checks if a full request can be read from the given stream.
     * Default is to return false.
     */

     public 
     boolean isAvailable(InputStream istr) throws IOException
     {
        // Reporting false means nothing is waiting to be read.
        return false;
     }

    /**
     * Read from the given stream, constructing a request.
     * Default is to return false.
     */

    public boolean read(InputStream i)
    { 
        // False means no request was constructed from the stream. ORBRequest returns true only
        // when the data read names a request.
        return false;
    }


    /**
     * Read from the given stream, constructing a request.
     * While reading, this implementation may block; an interrupt
     * is reported by an <code>InterruptedIOException</code>.
     * Default is to return false.
     */

    public boolean readEx(InputStream i) throws IOException
    {
        // Same contract as read, except that I/O failures and interrupts may be thrown.
        return false;
    }

    /**
     * Write this request to the given stream. The conversion
     * should happen fast, since the control thread(s) may be 
     * stalled by this action. Default is to do nothing.
     */
        
    public void write(OutputStream o)
    { 
    }

    /**
     * Write this request to the given stream, while writing, this implementation
     * may block. If such an interrupt occures, an <code>IOException</code> should
     * be thrown. Default is to do nothing.
     */
    
    public void writeEx(OutputStream o) throws InterruptedIOException, IOException
    { 
    }

}
