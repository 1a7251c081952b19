package com.ibm.ulc.comm;

import com.ibm.ulc.util.UlcObject;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * <code>Server</code> serves as a generic command-line server
 * that sits listening to a port for TCP/IP-based connections. Connected
 * clients propagate generic <code>Requests</code> to this server.
 */

public class Server
    extends UlcObject
    implements Runnable
{
    protected int                    fPort = 0;
    private   UlcTransportServer     fTransportServer = null;
    /**
     * Shared by all Server instances and created by the first addConnectionController call.
     */
    private   static Vector          fgConnectionControllers = null;
    protected String                 fName = null;
    protected static ISocketFactory  fgSocketFactory = null;
    static final protected boolean DEBUG = false;
    private static String fgServerUrlFileName = null;
    /**
     * Notifications lock on this object, while add and remove lock on the class. Each notification
     * loop runs over a clone, so a controller added or removed during a callback only takes part
     * from the next event.
     */
    private static Object fPropagateLock = new Object(); // guards the propagation to the connection controllers

/**
 * Constructs a Server
 */

    public Server()
    {
        fName = "Listener";
    }

/**
 * Constructs a Server
 */

    public Server(String s)
    {
        fName = s;
    }

/**
 * Adds a connection controller
 */

    public static synchronized void addConnectionController(IConnectionController c)
    {
        if (fgConnectionControllers == null)
        {
            fgConnectionControllers = new Vector();
        }
        // Duplicates are ignored, so each controller gets every event once.
        if (!fgConnectionControllers.contains(c))
        {
            fgConnectionControllers.addElement(c);
        }
    }

/**
 * Creates a new connections. This message is sent to the Server as soon as a 
 * new client has been accepted. The default implementation reports that 
 * an abstract method was called. 
 */

    public void createConnection(UlcTransport aTransport)
    {
        // Subclasses must override this to wrap each accepted transport in a connection.
        trouble("createConnection(UlcTransport)", "abstract method called");
    }

/**
 * Get the server name
 */

    public String getName()
    {
        return fName;
    }   

/**
 * Return the control file name.
 */

    public static String getServerUrlFileName()
    {
        return fgServerUrlFileName;
    }

/**
 * Get the socket creation factory
 */

    public static ISocketFactory getSocketFactory()
    {
        if (fgSocketFactory == null)
        {
            // Created lazily on first use unless setSocketFactory installed one before.
            fgSocketFactory = new DefaultSocketFactory();
        }
        return fgSocketFactory;
    }

/**
 * Gets the Server started String
 */

    public String getStartedString()
    {
        // Ends with "port " so the caller can append the port number.
        return getName() + " started; accepting connections on port ";
    }

/**
 * Gets the transport.
 */

    protected UlcTransportServer getTransportServer()
    {
        return fTransportServer;
    }

/**
 * Notifies the connection controllers on a new connection. 
 */

    public static 
    void propagateConnectionCreated(IConnection c)
    {
        synchronized(fPropagateLock)
        {
            if (fgConnectionControllers != null)
            {
                for (Enumeration e = ((Vector) fgConnectionControllers.clone()).elements(); e.hasMoreElements();)
                {
                    ((IConnectionController) e.nextElement()).connectionCreated(c);
                }
            }
        }
    }

/**
 * Notifies the connection controllers on an ending connection. 
 */

    public static
    void propagateConnectionEnded(IConnection c, UlcTransportException t)
    {
        synchronized(fPropagateLock)
        { 
            if (fgConnectionControllers != null)
            {
                for (Enumeration e = ((Vector) fgConnectionControllers.clone()).elements(); e.hasMoreElements();)
                {
                    ((IConnectionController) e.nextElement()).connectionEnded(c, t);
                }
            }
        }
    }

/**
 * Notifies the connection controllers on a starting connection. 
 */

    public static
    void propagateConnectionStarted(IConnection c, UlcTransportException t)
    {
        synchronized(fPropagateLock)
        { 
            if (fgConnectionControllers != null)
            {
                for (Enumeration e = ((Vector) fgConnectionControllers.clone()).elements(); e.hasMoreElements();)
                {
                    ((IConnectionController) e.nextElement()).connectionStarted(c, t);
                }
            }
        }
    }

/** 
 * Removes a connection controller
 */

    public static synchronized void removeConnectionController(IConnectionController c)
    {
        if (fgConnectionControllers != null)
        {
            fgConnectionControllers.removeElement(c);
        }
    }

/**
 * Should not be called; {@link #start} should be used instead to start this server.
 *
 * @see #start
 */

    public void run()
    {
        // Present only because Server implements Runnable; start(String) does the work.
        System.out.println("Server.run : Should not be called. use start(aUrlString) instead");
    }

/**
 * Sets the Server control file URL string
 */

    protected static void setServerUrlFileName(String theName)
    {
        fgServerUrlFileName = theName;
    }

/**
 * Sets the socket creation factory
 */

    public static void setSocketFactory(ISocketFactory factory)
    {
        fgSocketFactory = factory;
    }

/**
 * Starts the server given a URL string that will be used to instanciate the Server {@link UlcTransportServer}
 *
 * @return the following values: 0 if starting succeed, 1 if failed
 */

    public int start(String theUrlString)
    {
        // Cleared first so that a failed create leaves no transport server from an earlier start.
        fTransportServer = null;
        try 
        {
            // create may return null or throw; both cases report 1.
            fTransportServer = UlcTransportServer.create(theUrlString, this);
            if (fTransportServer == null)
            {
                System.out.println("could not create transport server for url: " + theUrlString);
                return 1;
            }
        } 
	catch (UlcTransportException e) 
	{
            System.out.println("Exception while creating transport server for url: "+theUrlString+". ex="+e);
            return 1;
        }

        try 
	{
            fTransportServer.start();
	} 
	catch (UlcTransportException e) 
	{
            System.out.println("Exception while starting transport server for url: "+theUrlString+". ex="+e);
            return 1;
        }

        // 0 only after both create and start have succeeded.
        return 0;
    }
}
