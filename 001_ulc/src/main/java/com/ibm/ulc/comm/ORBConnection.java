package com.ibm.ulc.comm;

import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.AnythingReader;
import com.ibm.ulc.util.AnythingReader2;
import com.ibm.ulc.util.AnythingWriter2;
import com.ibm.ulc.util.IAnythingReader;
import com.ibm.ulc.util.IAnythingWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ORB connection object.
 * Adds ORB specific methods to the generic connection.
 */

public class ORBConnection extends UlcConnection {

    private Vector fListener = null;
    private Registry fRegistry = null;
    /**
     * Holds at most one pending "moved" event until a different request is sent.
     */
    private ORBRequest fLastRequest = null;
    private IAnythingWriter fWriter = null; // writer for outgoing Anythings
    private IAnythingReader fReader = null; // reader for incoming Anythings

    private boolean fDispose;

    // context id passed along with every sent request
    private long fContextId = 0;

    /**
     * The thread that set fCurrentRequest.
     */
    private ORBRequest fCurrentRequest = null;
    private Thread fCurrentRequestThread = null;
    /**
     * Next request id. Every sent request, including a held "moved" event when it is sent, takes
     * one in order.
     */
    private int fRequestId = 0;

    /**
     * Constructor with transport object and request proceesor.
     */
    public ORBConnection(UlcTransport transport, IRequestProcessor requestProcessor, boolean dispose, Registry registry) {
        this(transport, requestProcessor, null, null, dispose, registry);
    }

    /**
     * Constructor with transport object, request proceesor, and a logging label and debug flag.
     */
    public ORBConnection(UlcTransport transport, IRequestProcessor requestProcessor, String defaultLabel, String debugFlag, boolean dispose, Registry registry) {
        super(transport, requestProcessor, defaultLabel, debugFlag);
        fDispose = dispose;
        fRegistry = registry;
    }

    /**
     * Constructor with url and request proceesor.
     */
    public ORBConnection(String urlStr, IRequestProcessor requestProcessor, boolean dispose, Registry registry) {
        this(urlStr, requestProcessor, null, null, dispose, registry);
    }

    /**
     * Constructor with url, request proceesor, and a logging label and debug flag.
     */
    public ORBConnection(String urlStr, IRequestProcessor requestProcessor, String defaultLabel, String debugFlag, boolean dispose, Registry registry) {
        super(urlStr, requestProcessor, defaultLabel, debugFlag);
        fDispose = dispose;
        fRegistry = registry;
    }

    /**
    * Register a connection listener for this connection.
    */
    public void addListener(IORBListener conn) {
        // A null listener is stored but never notified, because every notification loop skips null
        // entries. Adding the same listener twice makes it receive each notification twice.
        if (fListener == null) {
            fListener = new Vector();
        }
        fListener.addElement(conn);
        if (conn != null) {
            conn.addedConnection(this);
        }
    }

    /**
     * Creates an corresponding ORBRequest object for the connection.
     */
    public Request createRequest() {
        return new ORBRequest(this);
    }

    /**
     * Disposes the currently associated registry
     */
    public void disposeRegistry() {
        // Repeated calls do nothing. Afterwards find returns null, register(ICallable) returns 0,
        // and register or unregister by id have no effect.
        if (fRegistry != null) {
            fRegistry.shutdown();
            fRegistry = null;
            if (fDebug)
                System.out.println("ORBConnection.disposeRegistry executed");
        }
    }

    /**
     * Finds a <code>ICallable</code> with id <code>id</code> in the
     * currently associated registry.
     */
    public ICallable find(int id) {
        if (fRegistry != null) {
            return fRegistry.find(id);
        }
        return null;
    }

    /**
     * Returns the <code>AnythingReader</code> object used with the receiving <code>InputStream</code> of the
     * <code>Transport</code> and based on the version of the protocol.
     * @param in    the <code>InputStream</code>
     * @return      an <code>AnythingReader</code>
     */
    public IAnythingReader getAnythingReader(InputStream in) {
        // The first call consumes one byte of in as the protocol version. The reader is then
        // cached, so later calls ignore in. End of stream gives -1, which selects the
        // first-generation reader. A read failure falls back to the no-argument AnythingReader.
        if (fReader == null) {
            int protVers = 0;
            try {
                protVers = in.read();

                // protocol version 'V' selects the second reader generation
                if (protVers == 'V') {
                    fReader = new AnythingReader2(protVers);
                } else {
                    fReader = new AnythingReader(protVers);
                }
            } catch (IOException e) {
                fReader = new AnythingReader(); // use read(InputStream) instead
            }
        }
        return fReader;
    }

    /**
     * Returns the <code>AnythingReader</code> object used with the receiving <code>InputStream</code> of the
     * <code>Transport</code> and based on the version of the protocol.
     * @param in            the <code>InputStream</code>
     * @return              an <code>AnythingReader</code>
     * @throws IOException  if the protocol version cannot be read from the stream
     */
    public IAnythingReader getAnythingReaderEx(InputStream in) throws IOException {
        // Unlike getAnythingReader, a failed read propagates and leaves fReader null, so the next
        // call reads the version byte again.
        if (fReader == null) {
            int protVers;
            protVers = in.read();

            // protocol version 'V' selects the second reader generation
            if (protVers == 'V') {
                fReader = new AnythingReader2(protVers);
            } else {
                fReader = new AnythingReader(protVers);
            }
        }
        return fReader;
    }

    /**
     * Returns the <code>AnythingWriter</code> based on the version of the protocol that is used by the stream.
     * @return      an <code>AnythingWriter</code>
     */
    public IAnythingWriter getAnythingWriter() {
        // The writer follows the reader's protocol. If this runs before any reader exists, it
        // defaults to AnythingWriter2 and keeps that writer even after a reader is set up. Read
        // the version byte first.
        if (fWriter == null) {
            if (fReader != null) {
                fWriter = fReader.createWriter();
            } else { // default writer when nothing has been read yet
                fWriter = new AnythingWriter2();
            }
        }
        return fWriter;
    }

    public long getContextId() {
        return fContextId;
    }

    /**
    * Returns the ORB request that is currently being processed
    * by this connection.
    */
    public ORBRequest getCurrentRequest() {
        return fCurrentRequest;
    }

    /**
     * Returns the request id of the request currently processed by this connection.
     */
    public int getCurrentRequestId() {
        // -1 means no reply: either there is no current request, or the caller is not the thread
        // that set it. send uses this value as the reply id.
        if (fCurrentRequest == null) {
            return -1;
        }

        if (Thread.currentThread() != fCurrentRequestThread) {
            // the current request belongs to another thread
            return -1;
        }

        return fCurrentRequest.getRequestId();
    }

    /**
     * Returns the label to be used for logging.
     */
    public String getLabel() {
        UlcTransport transport = getTransport();

        if (transport != null) {
            return transport.getLocalUrlString();
        }
        return "***no label***";
    }

    /**
     * Returns the registry the callables of this connection are registered in.
     */
    public Registry getRegistry() {
        return fRegistry;
    }

    /**
     * Received an <code>ORB</code> request with id <code>id</code>,
     * type <code>req</code> and an <code>Anything</code> <code>data</code> containing
     * the request information.
     * The <code>Anything</code> is never <code>null</code>.
     */
    public void receivedRequest(int id, String req, Anything data) {
        if (fListener != null) {
            Enumeration visitor = fListener.elements();
            while (visitor.hasMoreElements()) {
                IORBListener listener = (IORBListener) visitor.nextElement();
                if (listener != null) {
                    listener.receivedRequest(this, id, req, data);
                }
            }
        }
    }

    /**
     * Register a <code>ICallable</code> with id <code>id</code>
     * for this connection.
     */
    public void register(int id, ICallable ref) {
        if (fRegistry != null) {
            fRegistry.register(id, ref);
        }
    }

    /**
     * Register a <code>ICallable</code> but <b>create</b> a new
     * id for it. This id is returned and can be used
     * to find the <code>ICallable</code>.
     */
    public int register(ICallable ref) {
        // Without a registry no id is created and 0 is returned.
        if (fRegistry != null) {
            return fRegistry.register(ref);
        }
        return 0;
    }

    /**
     * Send an <code>ORB</code> request with id <code>id</code>,
     * type <code>req</code> and an <code>Anything</code> <code>data</code> containing
     * the request information.
     * The <code>Anything</code> <code>data</code> may not be <code>null</code>.
     */
    public void send(int id, String req, Anything data) {
        // req must not be null, and for events data must not be null either.
        if (req.equals("event")) {
            String evType = data.get("type", (String) null);
            // Only the latest "moved" event is kept, and a pending one is replaced. A held event
            // gets no reply id and never reaches the listeners. It is lost if the connection shuts
            // down before the next send. Example: moved(a), moved(b), update sends b and then
            // update, with consecutive request ids.
            if (evType != null && evType.equals("moved")) {
                // the current event-request "moved" is put in a "spare" queue and send
                // when the next request different from "moved" is put through here.
                // any pending "moved" event is replaced by the current one.
                fLastRequest = new ORBRequest(getAnythingWriter(), id, req, data, getContextId(), this);
                return;
            }
        }

        // OK, send any "delayed" request
        if (fLastRequest != null) {
            // The held event goes out before the current request and takes its id now, so request
            // ids follow the sending order.
            fLastRequest.setRequestId(fRequestId++);
            send(fLastRequest);
            fLastRequest = null;
        }

        // create and send current request
        ORBRequest request = new ORBRequest(getAnythingWriter(), id, req, data, getContextId(), this);
        // The reply id ties this request to the one being processed on this thread, or is -1.
        request.setReplyId(getCurrentRequestId());
        request.setRequestId(fRequestId++);
        send(request);

        if (fListener != null) {
            Enumeration visitor = fListener.elements();
            while (visitor.hasMoreElements()) {
                IORBListener listener = (IORBListener) visitor.nextElement();
                if (listener != null) {
                    listener.sentRequest(this, id, req, data);
                }
            }
        }
    }

    public void setContextId(long contextId) {
        fContextId = contextId;
    }

    /**
    * Sets the ORB request currently being processed by this connection.
    */
    public void setCurrentRequest(ORBRequest current) {
        // The calling thread is recorded so that only it sees this request through
        // getCurrentRequestId. Passing null clears both.
        fCurrentRequest = current;
        if (current == null) {
            fCurrentRequestThread = null;
        } else {
            fCurrentRequestThread = Thread.currentThread();
        }
    }

    /**
     * Hook called when the connection is shut down; releases the registry
     * (if requested), the listeners and the reader/writer.
     */
    protected void shutdownHook() {
        // The registry is shut down only if the connection was created with dispose set.
        if (fDispose) {
            disposeRegistry();
        }

        if (fListener != null) {
            Enumeration visitor = fListener.elements();
            while (visitor.hasMoreElements()) {
                IORBListener listener = (IORBListener) visitor.nextElement();
                if (listener != null) {
                    listener.removedConnection(this);
                }
            }
            // Each listener gets removedConnection once, then the list is dropped. A later
            // addListener starts a new list.
            fListener.removeAllElements();
            fListener = null;
        }

        // not yet sent
        fLastRequest = null;

        // remove reader/writers
        fWriter = null;
        // Once the reader is dropped, the next getAnythingReader reads a fresh version byte from
        // its stream.
        fReader = null;
    }

    public void unregister(int id) {
        if (fRegistry != null) {
            fRegistry.unregister(id);
        }
    }
}
