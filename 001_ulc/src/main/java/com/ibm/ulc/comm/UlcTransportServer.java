package com.ibm.ulc.comm;

import com.ibm.ulc.base.IDefaults;

/**
 * UlcTransportServer is the abstract superclass of all transport server classes.
 * Subclasses are used to derive a particular implementation of a server for
 * a specific network protocol.
 *
 * @see UlcConnection
 * @see UlcTransport
 */
public abstract class UlcTransportServer implements IDefaults
{
    /**
     * UlcTransportServer constructor
     *
     */
    public UlcTransportServer()
    {
        // Each instance copies the global switch when constructed, so changing fgDebug later does
        // not affect transports that already exist.
        fDebug = fgDebug;
    }
    /**
     * Create a new instance of a subclass implementing UlcTransportServer
     * @throws UlcTransportException if the transport server cannot be created
     *
     * @param url the URL of the server to be created
     * @param callingServer the Server object that creates this UlcTransportServer
     * @see Server
     */
    static public UlcTransportServer create(String url, Server callingServer) throws UlcTransportException
    {
        // create transport given URL string

        UlcTransportServer transport = null;
        Class clazz = null;

        String protocol = UlcConnection.getProtocolFromUrlString(url);

        // The lookup key is built from the URL protocol. For example, protocol "tcp" reads
        // "UlcTransportServer.classForProtocol.tcp", whose value must be a fully qualified class
        // name.
        String classForUrl = UlcTransport.getProperties().getProperty("UlcTransportServer.classForProtocol." + protocol);

        // A protocol with no configured class is not an error: create then returns null, so
        // callers must check the result.
        if (classForUrl != null) {
            try {
                clazz = Class.forName(classForUrl);
                if (clazz == null) {
                    String msg = "UlcTransportServer.create(): could not find " + classForUrl;
                    if (UlcTransportServer.fgDebug)
                        System.out.println(msg);
                    throw new UlcTransportException(msg, 1, (Exception) null);
                }
                // newInstance needs an accessible no-argument constructor. A configured class that
                // is not a UlcTransportServer subclass fails here with ClassCastException.
                transport = (UlcTransportServer) clazz.newInstance();
                // The URL and calling server are set only after construction, so subclass
                // constructors cannot read them yet.
                transport.setUrlString(url);
                transport.setCallingServer(callingServer);
            } catch (ClassNotFoundException e) {
                if (UlcTransportServer.fgDebug)
                    System.out.println("UlcTransportSerevr.create(): ClassNotFoundException for " + classForUrl + " - " + e.toString());
                throw new UlcTransportException(1, e);
            } catch (InstantiationException e) {
                if (UlcTransportServer.fgDebug)
                    System.out.println("UlcTransportServer.create(): InstantiationException for " + classForUrl + " - " + e.toString());
                throw new UlcTransportException(1, e);
            } catch (IllegalAccessException e) {
                if (UlcTransportServer.fgDebug)
                    System.out.println("UlcTransportServer.create(): IllegalAccessException for " + classForUrl + " - " + e.toString());
                throw new UlcTransportException(1, e);
            } catch (ClassCastException e) {
                if (UlcTransportServer.fgDebug)
                    System.out.println("UlcTransportServer.create(): ClassCastException for " + classForUrl + " - " + e.toString());
                throw new UlcTransportException(1, e);
            }
        }

        return transport;
    }
    /**
     * Return the Server object that created this UlcTransportServer
     */
    protected Server getCallingServer()
    {
        return fCallingServer;
    }
    /**
     * Return the URL string associated with this transport
     */
    protected String getUrlString()
    {
        return fUrlString;
    }
    /**
     * Convenience method to determine if debugging output is enabled
     */
    public boolean isDebugModeOn()
    {
        return fDebug;
    }
    /**
     * Start this transport. Subclasses must override this abstract method
     * @throws UlcTransportException if the transport cannot be started
     */
    abstract public void start() throws UlcTransportException;
    /**
     * Stop this transport. Subclasses may override this method to take some
     * (cleanup) action.
     * @throws UlcTransportException if the transport cannot be stopped
     */
    public void stop() throws UlcTransportException
    {
    }
    /**
     * Associate a Server object with this transport
     * @param server the Server object associated with the creation of this transport
     */
    private void setCallingServer(Server server)
    {
        fCallingServer = server;
    }
    /**
     * Associate an URL string with this transport instance
     * @param urlString the URL string associated with this transport
     */
    private void setUrlString(String urlString)
    {
        fUrlString = urlString;
    }

    /** Switch to allow global debugging output; commonly generated by transports */
    public static boolean fgDebug = false;
    /** Switch to trigger debugging output on a per transport basis */
    protected boolean fDebug = false;

    private Server fCallingServer = null;
    private String fUrlString = null;
    private String fUrlHost = null;
    private int fUrlPort = -1;
    private String fUrlFile = null;
    private String fUrlReference = null;
}
