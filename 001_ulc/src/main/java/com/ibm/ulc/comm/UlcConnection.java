/*
 * Base for a connection that sends requests out through a UlcTransport and hands received ones to
 * an IRequestProcessor. An optional filter may replace or drop requests in either direction, and
 * listeners are told about each request that passes. A connection starts terminated. start creates
 * a transport from the URL if none was given, binds it and starts it. close shuts the transport,
 * clears the processor, filter and listeners, runs the subclass shutdownHook and notifies Server's
 * controllers. Static helpers take host, port, file and reference out of URL strings after
 * rewriting the scheme to http so java.net.URL can parse it.
 */
package com.ibm.ulc.comm;

import com.ibm.ulc.util.UlcObject;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class UlcConnection
    extends UlcObject
	implements IConnection
{

    /**
     * Read only when the local host name is first computed; changing it later does not alter the
     * cached value.
     */
    public static boolean fgIPAddr = false;
      // iff true, use the numeric IP address as local host name

      
    public static boolean fgDebug = false;

    public static final int INVALIDPORT = -1;

    /**
     * Incremented when start succeeds and decremented by close.
     */
    private static int fgCount = 0; // number of started connections

    /**
     * Copied from fgDebug at construction, so later changes to fgDebug do not reach existing
     * connections.
     */
    protected boolean      fDebug = false;
    private static String  fgLocalHost = null;      
    private String fUrlString = null;           
    private String fConnectionId = null;
    private String fClientData = null;
/**
 * the request filter
 */
    private IRequestFilter fRequestFilter = null;
    private Vector fRequestListeners = null;
    private UlcTransport fTransport = null;
    private IRequestProcessor fRequestProcessor = null;

    /**
     * True until start succeeds, and again after close or a failed transport start; while it is
     * set, send discards requests and close does nothing.
     */
    private boolean             fTerminated = true;
    private String fConnDownErrorMsg=null;

/**
 * Creates a connection.
 * @param aTransport the transport to use
 */

    protected UlcConnection (UlcTransport aTransport, 
        IRequestProcessor aRequestProcessor, String aConnectionId, 
        String aClientData)
    {
        // The URL-string constructor runs first; the transport given here is then kept, so start
        // reuses it instead of creating one.
        this(aTransport.getUrlString(), aRequestProcessor, aConnectionId, aClientData);
        
        fTransport = aTransport;
    }

/**
 * Creates a connection.
 * @param aUrlString aString representing the URL to connection to
 */

    protected UlcConnection (String aUrlString, 
        IRequestProcessor aRequestProcessor, String aConnectionId, 
        String aClientData)
    {
        fUrlString = aUrlString;
        fRequestProcessor = aRequestProcessor;
        fConnectionId = aConnectionId;
        fClientData=aClientData;
        fDebug = UlcConnection.fgDebug;
    }

    public void addRequestListener(IRequestListener rl)
    {
        if (fRequestListeners == null)
            fRequestListeners = new Vector();

        // Duplicates are allowed, and a listener added twice is notified twice per request.
        fRequestListeners.addElement(rl);
    }

    public abstract Request createRequest();

    private 
    boolean checkTerminated(String loc, String post)
    {
        if (fTerminated)
        {
            String msg;
            if (post != null)
                msg = "connection terminated; " + post;
            else
                msg = "connection terminated";
            // Reports through trouble with the caller's location, then returns the flag so the
            // caller can bail out.
            trouble(loc, msg);
        }

        return fTerminated;
    }

    public 
    synchronized void close()
    {
        close(null);
    }

    synchronized 
    void close(UlcTransportException e)
    {
        // Closing twice, or closing a connection that was never started, does nothing.
        if (fTerminated)
            return;

           if (fDebug)
            System.out.println("<UlcConnection.close");

        // After whole connection is terminated
        // set fTerminated, force the transport
        // to close. after that, drop both.

        fTerminated = true;

        if (fTransport != null)
        {
            // The transport is closed and dropped, so a later start creates a fresh one from the
            // URL.
            fTransport.close();
            fTransport = null;
        }

        fRequestProcessor = null;
        fRequestFilter = null;
        fRequestListeners = null;


        // The subclass hook runs after the transport is closed and before the controllers hear of
        // the end.
        shutdownHook();

        Server.propagateConnectionEnded(this, e);
        UlcConnection.logConnectionRemoved(fDebug);

           if (fDebug)
            System.out.println(">UlcConnection.close");
    }

    public 
    String getApplicationName()
    {
        String result;
        if (fTransport == null)
        {
            result = UlcConnection.getFileFromUrlString(fUrlString);
        } else
        {
            result = fTransport.getUrlFile();
        }
        if (result == null)
            result = "***unknown***";
        return result;
    }

    public 
    String getClientData()
    {
        return fClientData;
    }

    public String getConnDownErrorMsg() {
        return fConnDownErrorMsg;
    }
    
/**
 * Gets the file portion of the URL
 */

    public static 
    String getFileFromUrlString(String theUrlString)
    {
        String result = null;
        // Null when the string has no colon, so the result also stays null.
        String tmpUrl = UlcConnection.prepareUrlString(theUrlString); //work around

        if (tmpUrl != null)
        {
            try {
                  URL url = new URL(tmpUrl);
                  result = url.getFile();
                } catch (MalformedURLException e) { }

	    // Drops one leading slash so the bare application name remains.
	    if (result != null && result.length() > 0 && result.charAt(0) == '/')
	        result = result.substring(1);
        }

        return result;
    }

/**
 * Gets the host name
 */

    public 
    String getHost()
    {
        String result;
        if (fTransport == null)
        {
            result = getHostFromUrlString(fUrlString);
        } else
        {
            result = fTransport.getHost();
        }
        if (result == null)
            result = "***unknown***";
        return result;
    }

/**
 * Gets the host portion of the URL
 */

    public static 
    String getHostFromUrlString(String theUrlString)
    {
        String result = null;
        String tmpUrl = UlcConnection.prepareUrlString(theUrlString);
        if (tmpUrl != null)
        {
            try {
                  URL url = new URL(tmpUrl);
                  result = url.getHost();
                } catch (MalformedURLException e) { }
	}

        return result;
    }

    public 
    String getId()
    {
        return fConnectionId;
    }

/**
 * Returns the local host name
 */

    public static synchronized 
    String getLocalHost()
    {
        // Computed once and shared by all connections; if the lookup fails, the loopback address
        // is cached instead.
        if (fgLocalHost == null)
        {
            try 
            {
                InetAddress address = InetAddress.getLocalHost();

                if (UlcConnection.fgIPAddr)
                {
                    fgLocalHost = address.getHostAddress();
                }
                else
                {
                    fgLocalHost = address.getHostName();
                }
            }
            catch (UnknownHostException e) 
            {
                System.out.println("@@@@@ Connection.getLocalHost(): cannot get local host!?");
                fgLocalHost = "127.0.0.1";
            }

        }

        return fgLocalHost;
    }

/**
 * Returns the local URL string
 * @return a String or null is the underneath transport is null
 */

    public String getLocalUrlString()
    {
        return (fTransport != null) ? fTransport.getLocalUrlString() : null;
    }

/**
 * Gets the port number
 */

    public 
    int getPort()
    {
        int result;
        if (fTransport == null)
        {
            // Gives INVALIDPORT (-1) when the string cannot be parsed; URL.getPort also returns -1
            // when the URL names no port.
            result = getPortFromUrlString(fUrlString);
        } else
        {
            result = fTransport.getPort();
        }
        return result;
    }

/**
 * Gets the port portion of the URL
 */

    public static 
    int getPortFromUrlString(String theUrlString)
    {
        int result = INVALIDPORT;
        String tmpUrl = UlcConnection.prepareUrlString(theUrlString); //work around
        if (tmpUrl != null)
        {
            try {
                  URL url = new URL(tmpUrl);
                  result = url.getPort();
                } catch (MalformedURLException e) { }
	    }

        return result;
    }

/**
 * Gets the protocol portion of the URL
 */

    public static 
    String getProtocolFromUrlString(String theUrlString)
    {
        String result = null;
        if (theUrlString != null)
        {
            int aPos = theUrlString.indexOf(":");
            if (aPos >= 0)
                result = theUrlString.substring(0, aPos);
            else
                result = "http";
        }

        return result;
    }

/**
 * Gets the reference portion of the URL
 */

    public static 
    String getReferenceFromUrlString(String theUrlString)
    {
        String result = null;
        String tmpUrl = UlcConnection.prepareUrlString(theUrlString); //work around

        if (tmpUrl != null)
        {
            try {
		    URL url = new URL(tmpUrl);
                  result = url.getRef();
                } catch (MalformedURLException e) { }
	}

        return result;
    }

/**
 * Returns the remote URL string
 * @return a String or null is the underneath transport is null
 */

    public String getRemoteUrlString()
    {
        return (fTransport != null) ? fTransport.getRemoteUrlString() : null;
    }

    public 
    IRequestFilter getRequestFilter()
    {
        return fRequestFilter;
    }

    public 
    Vector getRequestListeners()
    {
        return fRequestListeners;
    }

    public 
    UlcTransport getTransport()
    {
        return fTransport;
    }

    public 
    String getUrlString()
    {
        return fUrlString;
    }

    public 
    boolean isTerminated()
    {
        return fTerminated;
    }

    static synchronized 
    void logConnectionAdded(boolean debug)
    {
        fgCount++;
        if (debug)
            System.out.println("+UlcConnections: " + fgCount);
    }

    static synchronized 
    void logConnectionRemoved(boolean debug)
    {
        fgCount--;
        if (debug)
            System.out.println("-UlcConnections: " + fgCount);
    }

    public 
    void postRequest(Request r)
    {
        if (fRequestProcessor != null)
        {
            fRequestProcessor.addRequest(r);
            
        }
        
    }

/**
 * Prepares a URL string, i.e. converts UMP to http (work around for java.net.URL)
 */ 

    static synchronized
    String prepareUrlString(String theUrlString)
    {
        String result = null;
        if (theUrlString != null)
        {
            int aPos = theUrlString.indexOf(":");
            if (aPos >= 0)
            {
                result = "http" + theUrlString.substring(aPos);
            }
        }
        return result;
    }

    public final
 boolean receive(Request r)
    {
        // receive is not synchronized, so the fields are read once into locals in case close
        // clears them meanwhile. A cleared processor makes it return false, as does a filter that
        // drops the request.
        IRequestProcessor processor = fRequestProcessor;
        IRequestFilter filter = fRequestFilter;
        Vector listeners = fRequestListeners;
        if (processor == null)
            return false;

        Request filteredReq = r;
        if (filter != null)
        {
            filteredReq = filter.filterReceive(this, r);
        }
        if (filteredReq == null)
            return false;

        // the filter may have replaced the request, so the
        // filtered one is processed and reported
        processor.addRequest(filteredReq);

        // Listeners get the filtered request only after it has been queued.
        if (listeners != null)
        {
            Enumeration re = listeners.elements();
            IRequestListener rl;
            while (re.hasMoreElements())
            {
                rl = (IRequestListener) re.nextElement();
                rl.receivedRequest(this, filteredReq);
            }
        }
        return true;
    }

    public 
    void removeRequestListener(IRequestListener rl)
    {
        if (fRequestListeners != null)
            fRequestListeners.removeElement(rl);
    }


    public final synchronized
    boolean send(Request r)
    {
        // Because send holds the lock that close also takes, it sees either a live transport or
        // the terminated flag, never a half-closed state.
        if (checkTerminated("send", "request \"" + r.getName() + "\" discarded"))
            return false;

        Request filteredReq = r;
        if (fRequestFilter != null)
        {
            filteredReq = fRequestFilter.filterSend(this, r);
        }
        if (filteredReq == null)
            return false;

        // The transport is non-null here because start sets it before clearing fTerminated and
        // close nulls it only after setting fTerminated.
        fTransport.send(filteredReq);

        if (fRequestListeners != null)
        {
            Enumeration re = fRequestListeners.elements();
            IRequestListener rl;
            while (re.hasMoreElements())
            {
                rl = (IRequestListener) re.nextElement();
                rl.sentRequest(this, filteredReq);
            }
        }

        return true;
    }

    public
    void setConnDownErrorMsg (String s) {
        fConnDownErrorMsg =s;
    }
    
    public 
    void setRequestFilter(IRequestFilter rf)
    {
        fRequestFilter = rf;
    }

    protected abstract
    void shutdownHook();

/**
 * Starts this connection, creates an {@link UlcTransport transport} if <code>fTransport</code> is null.
 * @throws UlcTransportException
 */

    public synchronized 
    void start()
        throws com.ibm.ulc.comm.UlcTransportException
    {
        // The static transport debug flag is set on every call, even when the connection is
        // already running.
        UlcTransport.fgDebug = fDebug;
        
       // Calling start on a running connection returns without doing anything.
       if (! fTerminated)
        {
            return;
        }

        if (fTransport == null)
        {
            fTransport = UlcTransport.create(fUrlString);
            if (fTransport == null)
            {
                String msg = "UlcConnection.start(). Cannot create transport! URL=" + fUrlString;
                if (fDebug) System.out.println(msg);
                throw new UlcTransportException(msg, 1, (Exception) null);
            }
        }
        fTransport.setConnection(this);
        // The flag is cleared before the transport starts and restored if starting throws, so a
        // failed start leaves the connection terminated and the counter unchanged.
        fTerminated = false;
        try 
	{
            fTransport.start();
        }
        catch (UlcTransportException e) 
	{
            fTerminated = true;
            throw e;
        }

        // Counted only once the transport has started.
        logConnectionAdded(fDebug);
    }
}
