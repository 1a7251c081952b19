/*
 * Wraps one request as an Anything map with the keys "id" (target object id), "req" (request
 * name), optional "contextId" and "a" (argument), and the "rid"/"rpid" ids that are set later.
 * Outgoing requests are built with a writer and serialized by write or writeEx. Incoming ones are
 * created with only a connection, filled by read or readEx through the connection's reader, and
 * run by dispatch. dispatch finds the target in the connection and passes it the name and
 * argument.
 */
package com.ibm.ulc.comm;

import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.AnythingWriter2;
import com.ibm.ulc.util.IAnythingReader;
import com.ibm.ulc.util.IAnythingWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * ORBRequest is a Request that gets marshalled by
 * means of Anything.
 */

public class ORBRequest extends Request
{
    /**
     * Holds the whole request; read and readEx replace it with whatever the connection's reader
     * returns.
     */
    protected Anything fData = null;
    protected ORBConnection fConnection = null;
    /**
     * Stays null for requests built from the connection-only constructor; write and writeEx then
     * report trouble instead of writing.
     */
    protected IAnythingWriter fWriter = null;

    public ORBRequest(ORBConnection theConnection)
    { 
        fConnection = theConnection; 
    }

    public ORBRequest(IAnythingWriter theWriter, int clientAnything, 
         String theReqName, Anything theData)
    {
        // A context id of -1 means no "contextId" entry, because only values >= 0 are stored.
        this(theWriter, clientAnything, theReqName, theData, -1);
    }

    public ORBRequest(IAnythingWriter theWriter, int clientAnything, 
         String theReqName, Anything theData, long theContextId)
    {
        fWriter = theWriter;
        fData = new Anything();
        fData.put("id", clientAnything);
        fData.put("req", theReqName);
        // A negative id leaves the key out: 0 is stored, -1 is not.
        if (theContextId >= 0)
            fData.put("contextId", theContextId);
        if (theData != null)
            fData.put("a", theData);
    }

    public ORBRequest(IAnythingWriter theWriter, int clientAnything, 
         String theReqName, Anything theData, 
	 long theContextId, ORBConnection theConnection)
    {
        fWriter = theWriter;
        fData = new Anything();
        fData.put("id", clientAnything);
        fData.put("req", theReqName);
        if (theContextId >= 0)
            fData.put("contextId", theContextId);
        if (theData != null)
            fData.put("a", theData);
        // Same map as the shorter constructor, but the connection is also bound so the request can
        // be read or dispatched through it.
        fConnection = theConnection;
    }

    public void dispatch()
    {
        try 
        {
            String buf = fData.get("req", 
                (String) null);
            // A missing "id" yields 0, which is then looked up like any other id.
            int objId = fData.get("id", 0);
            ICallable c = fConnection.find(objId);
            if (c != null && buf != null) 
            {
                Anything a = fData.get
                    ("a");
                // Marks this as the connection's current request only while the handler runs; the
                // finally clears it even if a handler throws.
                fConnection.setCurrentRequest(this);
                try
                {
                    // The connection is told about the request before the target's handleRequest
                    // runs.
                    fConnection.receivedRequest(objId, buf, a);
                    c.handleRequest(fConnection, buf, a);
                }
                finally
                {
                    fConnection.setCurrentRequest(null);
                }
            }
            else if (fConnection.fDebug) 
            {
                   // In debug mode an unresolved "terminate" is dropped silently and any other
                   // unresolved request is printed; outside debug mode unresolved requests are
                   // dropped with no output.
                   if (buf != null 
                    && buf.equals("terminate"))
                    return;
                System.out.print
                    ("ORBRequest.dispatch: " 
                     + "object " + objId + " not found; " 
                     + "message: ");
                fData.dump(System.out);
            }
        } 
        catch (Throwable t) 
        {
            // we do not want thread to get killed by exceptions...
            System.err.print
                ("ORBRequest.dispatch: got exception " 
                 + "while processing:");
            // Throwable is caught so the dispatching thread keeps running; the request data and
            // the stack trace go to stderr.
            fData.dump(System.err);
            t.printStackTrace();
        }
    }

    public void dump(OutputStream o)
    { 
        fData.dump(o); 
    }

    public int getByteCount()
    {
        // This is an expensive way to implement this, so
        // please do NOT use it for anything but
        // logging / dumping. 
        ByteArrayOutputStream dos = new ByteArrayOutputStream();
        // With a writer the count uses that writer's format; without one an AnythingWriter2 is
        // used, so a size is still measured instead of write reporting trouble.
        if (fWriter != null)
            write(dos);
        else 
        {
            fData.write(dos, new AnythingWriter2());
        }
        return dos.size();
    }  

    public ORBConnection getConnection()
    { 
        return fConnection; 
    }

    public Anything getData()
    { 
        return fData; 
    }

    public void setReplyId(int rptoid)
    { 
        fData.put("rpid", rptoid); 
    }

    public void setRequestId(int rqid)
    { 
        fData.put("rid", rqid);
    }

    public int getReplyId()
    { 
        // Returns -1 when no reply id was set; getRequestId does the same for "rid".
        return fData.get("rpid", -1); 
    }

    public int getRequestId()
    { 
        return fData.get("rid", -1); 
    }

    public boolean isAvailable(InputStream istr) throws IOException
    {
        if (istr.available() > 0)
            return true;
        try 
        {
            // When nothing is buffered, a byte already held by the reader counts as available.
            // Otherwise one byte is read, which may block until the stream times out, and is
            // handed to putBack so the next read still sees it. A timed-out read ends in the
            // InterruptedIOException below.
            IAnythingReader a = fConnection.getAnythingReaderEx(istr);
            if (a.hasPutBack())
                return true;
            int c = istr.read();
            a.putBack(c);
            return true;
        } 
        catch (InterruptedIOException e) 
        {
            // if nothing is available...
            return false;
        }
    }

    public boolean read(InputStream istr)
    {
        fData = fConnection.getAnythingReader(istr).read(istr);
        // Success needs a non-null result that carries a "req" entry.
        return fData != null 
            && fData.get("req", null) != null;
    }

    public boolean readEx(InputStream istr) throws IOException
    {
        fData = fConnection.getAnythingReader(istr).readEx(istr);
        return fData != null 
            && fData.get("req", null) != null;
    }

    public String getName()
    {
        // Yields "??" when the data has no name.
        return fData.get("req", "??");
    }

    public void write(OutputStream ostr)
    {
        if (fWriter != null)
            fWriter.print(ostr, fData);
        else
            trouble("write", "no AnythingWriter set!");
    }

    public void writeEx(OutputStream ostr) 
        throws InterruptedIOException, IOException
    {
        if (fWriter != null)
            fWriter.printEx(ostr, fData);
        else
            trouble("write", "no AnythingWriter set!");
    }
}
