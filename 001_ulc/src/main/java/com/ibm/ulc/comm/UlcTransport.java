package com.ibm.ulc.comm;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.util.UnboundedBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * This is a class that intends to encapsulate a ULC mechanism for communication
 * between ULC instances. The idea is to have ULC client instances
 * communicate with ULC server instances no matter what the communication protocol is
 * (remote ULC, CORBA, EJB, http...).
 * <p>The transport suitable for a particular protocol is found dynamically: the protocol
 * of the communication URL connect string (e.g. http://host.example:500/drivers) is
 * mapped to a transport class through the transport properties.
 * <p>A custom transport may be created by inheriting from <code>UlcTransport</code>.
 * You are responsible to make your <code>initPeerConnection()</code>,
 * <code>sendDirect()</code> and <code>termPeerConnection()</code> methods work.
 * The first one is invoked by the start() method, the last one is called when the
 * close() method is invoked. Both of them should ensure that communication with the
 * other peer is established and disestablished respectively.
 * <p>The <code>writesAsynch()</code> and <code>readsAsynch()</code> methods are
 * self-describable. Asynchronous transports must override <code>writeRequests()</code>
 * and <code>readRequests()</code>, which run in dedicated writer and reader threads.
 * @see UlcTransportServer
 * @see UlcSocketTransport
 */
public abstract class UlcTransport implements Serializable, IDefaults
{
  /**
   * Copied into fDebug by the constructor, so changing it affects only transports created
   * afterwards.
   */
  public static boolean fgDebug = false;
  private static volatile Properties fgProperties = null;

  protected boolean fDebug = false;

  protected UlcConnection fConnection    = null; //associated connection

  private   String        fUrlString     = null;
  private   String        fUrlHost       = null;
  /**
   * -1 means the port has not been parsed yet; see getPort().
   */
  private   int           fUrlPort       = -1;
  private   String        fUrlFile       = null;
  private   String        fUrlReference  = null;
  
  private   Thread        fReaderThread  = null;
  private   Thread        fWriterThread  = null;

  protected UnboundedBuffer fWriterQueue = null;
  /**
   * Starts true so that start() can run; start() sets it false and close() sets it back to true.
   */
  protected boolean         fTerminated  = true;

  /**
   * Constructor.
   */
  protected UlcTransport()
  {
    fDebug = fgDebug;
  }
  
  /**
   * Constructor.
   * @param url The connect url that this transport should connect to when
   *        <code>start()</code> is invoked.
   */
  public UlcTransport(String url)
  {
    this();
    fUrlString = url;
  }

  /**
   * Closes this transport terminating the correspondent threads and
   * disconnecting the peer.
   * This method must be always be invoked before a <code>UlcTransport</code> instance
   * is destroyed or replaced.
   * This method should never be subclassed unless you know what you are doing.
   */
  public void close()
  {
    // Must come before fTerminated is set. writeRequests stops as soon as it sees fTerminated, and
    // requests still queued would not be written.
    flushWriter();

    fTerminated = true;
    // The reader is joined without a time limit, before the writer is stopped and before
    // termPeerConnection runs.
    if (fReaderThread != null)
    {
      stopReader();
      fReaderThread = null;
    }
    if (fWriterThread != null)
    {
      // stopWriter queues its ExitWriterRequest through send(), so fWriterQueue must still be set
      // here. It is cleared only afterwards, which also ends the writer loop.
      stopWriter();
      fWriterThread = null;
      fWriterQueue  = null;
    }
    termPeerConnection();
    // receive() needs a connection, so it must not be called after close.
    fConnection = null;
  }

  /**
   * Creates a new transport instance according to the communication URL string
   * provided. The protocol of the URL is looked up in the transport properties
   * (<code>UlcTransport.classForProtocol.</code><i>protocol</i>) to find the
   * transport class.
   * @return The instance of the transport that corresponds to those parameters.
   *         If no appropriate transport could be found for the specified URL,
   *         <code>null</code> is returned.
   * @exception UlcTransportException if an the class corresponding to the protocol is not found
   *                               or if there is an instantiation problem.
   */
  public static UlcTransport create(String url) throws UlcTransportException
  {
    UlcTransport transport = null;
    Class c = null;
    String protocol           = UlcConnection.getProtocolFromUrlString(url);
    String transportClassName =
        getProperties().getProperty("UlcTransport.classForProtocol." + protocol);
    // A protocol with no mapping returns null, not an exception.
    if (transportClassName != null)
    {
      try
      {
         c = Class.forName(transportClassName);
         if (c != null)
         {
           //create transport instance
           transport = (UlcTransport)c.newInstance();
           // The URL is set here because the transport is built through its no-argument
           // constructor, which must be accessible. A class that is not a UlcTransport fails the
           // cast above with ClassCastException.
           transport.setUrlString(url);
         }
         else
         {
           String msg = "UlcTransport.create(): could not find " + transportClassName;
           if (fgDebug)
             System.out.println(msg);
           throw new UlcTransportException(msg, 1, (Exception)null); // init connection exception
         }
      }
      catch (ClassNotFoundException cex)
      {
        if (fgDebug)
          System.out.println("UlcTransport.create(): ClassNotFoundException for " + transportClassName + " - " + cex.toString());
        throw new UlcTransportException(1, cex);
      }
      catch (InstantiationException inst)
      {
        if (fgDebug)
          System.out.println("UlcTransport.create(): InstantiationException for " + transportClassName + " - " + inst.toString());
        throw new UlcTransportException(1, inst);
      }
      catch (IllegalAccessException ille)
      {
        if (fgDebug)
          System.out.println("UlcTransport.create(): IllegalAccessException for " + transportClassName + " - " + ille.toString());
        throw new UlcTransportException(1, ille);
      }
      catch (ClassCastException cc)
      {
        if (fgDebug)
          System.out.println("UlcTransport.create(): ClassCastException for " + transportClassName + " - " + cc.toString());
        throw new UlcTransportException(1, cc);
      }
    }
    return transport;
  }

  /**
   * Default Transport properties
   * @return the properties set
   */
  static Properties defaultProperties() {
      // These serve as defaults behind the loaded file. A key in UlcTransport.properties, such as
      // "UlcTransport.classForProtocol.ulc", overrides the entry here.
      Properties props = new Properties();
      
      props.put("UlcTransport.classForProtocol.ulc"  , "com.ibm.ulc.comm.UlcSocketTransport");
      props.put("UlcTransport.classForProtocol.iiop" , "com.ibm.ulc.corba.UlcCorbaTransport");
      props.put("UlcTransport.classForProtocol.ejb"  , "com.ibm.ulc.ejb.UlcEJBTransport");
      props.put("UlcTransport.classForProtocol.http" , "com.ibm.ulc.http.UlcHttpTransport");
    
      props.put("UlcTransportServer.classForProtocol.ulc" , "com.ibm.ulc.comm.UlcSocketTransportServer");
      props.put("UlcTransportServer.classForProtocol.iiop", "com.ibm.ulc.corba.UlcCorbaTransportServer");
      props.put("UlcTransportServer.classForProtocol.ejb" , "com.ibm.ulc.ejb.UlcEJBTransportServer");
      props.put("UlcTransportServer.classForProtocol.http", "com.ibm.ulc.http.UlcHttpTransportServer");
      
      return props;
  }

  /**
   * By default this is empty.
   * SUBCLASSES: make sure you flush the wire of any data pending to be sent over so
   * that no data is lost when you close the instance or the transport. This method
   * is intended to block until all data is sent.
   */  
  protected void flushWriter()
  {
  }

  /**
   * @return The underlying connection associated with this transport.
   */
  public UlcConnection getConnection()
  {
    return fConnection;
  }
    
  /**
   * @return Returns the communication url server side host name of the communication url.
   */
  public String getHost()
  {
    // The parsed host is cached, so a later setUrlString does not change it. "***unknown***" is
    // cached the same way when parsing yields null.
    if (fUrlHost == null)
    {
      fUrlHost = UlcConnection.getHostFromUrlString(fUrlString);
      if (fUrlHost == null)
      {
        fUrlHost = "***unknown***";
      }      
    } 
    return fUrlHost;
  }

  /**
   * Returns the URL of this ULC on the local machine.
   * @return The actual url of this ULC.
   */
  public abstract String getLocalUrlString();
  
  /**
   * @return Returns the communication url port number of the communication url.
   */
  public int getPort()
  {  
    if (fUrlPort == -1)
      fUrlPort = UlcConnection.getPortFromUrlString(fUrlString);
    return fUrlPort;
  }

  /**
   * Gets the UlcTransport properties, loading them on first use.
   * @return the properties of the the UlcTransports.
   */
  public static Properties getProperties()
  {
    // Unsynchronized fast check; loadProperties checks again under the class lock.
    if (fgProperties == null)
    {
      loadProperties();
    }
    return fgProperties;
  }
  
  /**
   * Returns the URL of the other side. By default this is the
   * same as the local URL string.
   * @return The url of the other side.
   */
  public String getRemoteUrlString()
  {
    return getLocalUrlString();
  }
  
  /**
   * @return Returns the communication url file name of the communication url.
   */
  public String getUrlFile()
  {  
    if (fUrlFile == null)
    {
      fUrlFile = UlcConnection.getFileFromUrlString(fUrlString);
      if (fUrlFile == null)
      {
        fUrlFile = "***unknown***";
      }      
    } 
    return fUrlFile;
  }

  /**
   * @return The URL string of the communication port which this transport is intended to run on.
   */
  public String getUrlString()
  {
    return fUrlString;
  }
  
  /**
   * Initializes the ULC request/response communication with the other side.
   * This may be either a ULC peer-to-peer connection or an external process
   * (as with CORBA or EJB).
   * @exception UlcTransportException  if the peer connection cannot be established.
   */  
  protected abstract void initPeerConnection() throws UlcTransportException;

  /**
   * @return Returns true if this transport is in debug mode (prints detailed messages to the console).
   */
  public boolean isDebugModeOn()
  {
    return fDebug;
  }

  /**
   * Loads UlcTransport properties.
   * @return true is the properties reading was successfull.
   */
  private synchronized static boolean loadProperties() 
  {
    if (fgProperties == null)
    {
      // Assigned after loading. When no file is found or loading fails, the defaults are
      // assigned and no later call retries.
      Properties props = new Properties(defaultProperties());
      InputStream res = null;

      try 
      {
        // The absolute path is tried first, then the same name relative to this class's package.
        res = UlcTransport.class.getResourceAsStream("/UlcTransport.properties");
        if (res==null) 
          res = UlcTransport.class.getResourceAsStream("UlcTransport.properties");
        
        if (res==null) {
            System.out.println("UlcTransport: cannot load properties using defaults!");
            return false;
        }
        
        props.load(res);    
      }
      catch (IOException iex) 
      {
        System.out.println("UlcTransport: cannot load properties using defaults! " + iex);
        return false;
      }
      finally
      {
        fgProperties = props;
        if (res != null)
        {
          try
          {
            res.close();
          }
          catch (IOException cex)
          {
          }
        }
      }
      
      if (fgDebug)
        fgProperties.list(System.out);
    }
    return true;
  }

  /**
   * Return the host name. If it's the local host it is replaced by the
   * ULC local host; if the local host cannot be resolved, 127.0.0.1 is used.
   * @param host URL remote host.
   * @return the names corrected.
   */
  String mapHost(String host)
  {
    String ulcLocalHost = host;
    
    //Can we replace it?
    try 
    {
      InetAddress inetLocal = InetAddress.getLocalHost();
      // Both the host name and the textual address of the local machine count as the local host.
      if (host.equals(inetLocal.getHostName()) || 
          host.equals(inetLocal.getHostAddress()))
      {
        ulcLocalHost = UlcConnection.getLocalHost();
      }
    }
    catch (UnknownHostException ex)
    {
      System.out.println("@@@@@ DefaultSocketFactory.mapHost(): cannot get local host!?"); //$NON-NLS-1$
      ulcLocalHost = "127.0.0.1"; //$NON-NLS-1$
    }
    
    return ulcLocalHost;
  }
  
  /**
   * Reads requests from the other party and
   * reposts them to the parent connection.
   * Must be overridden by transports that read asynchronously.
   */  
  protected void readRequests()
  {
    // The base class only warns; a transport whose readsAsynch() returns true must override this.
    if (fReaderThread != null)
    {
      System.out.println("UlcTransport.readRequests(). MUST be overridden for synchronous transports!");
    }
  }

  /**
   * @return Returns true if the request reading mechanism works asynchronously. False otherwise.
   */
  public abstract boolean readsAsynch();
  
  /**
   * Receives a request from the ULC peer-to-peer connection.
   * So, in practice, it "takes" a request from the other side
   * and reposts it to the parent ULC connection.
   * @param req The request to receive.
   */
  public final void receive(Request req)
  {
    if (fDebug)
      System.out.println("UlcTransport.Recv: " + req.getName()+ " contextID: "+ ((ORBConnection)getConnection()).getContextId());
    
    // Requires a connection; after close() fConnection is null.
    fConnection.receive(req);
  }
  
  /**
   * Sends a request to the ULC peer-to-peer connection.
   * So, in practice, it sends a request to the other side.
   * If a writer queue exists, the request is queued for the writer thread,
   * otherwise it is sent directly.
   * @param req The request to send.
   */
  public final void send(Request req)
  {
    if (fDebug)
      System.out.println("UlcTransport.send: " + req.getName()+ " contextID: "+ ((ORBConnection)getConnection()).getContextId());
    
    // The queue exists only between start() and close() of an asynchronous writer. Otherwise the
    // request is written and flushed at once on the calling thread.
    if (fWriterQueue != null)
      fWriterQueue.put(req);
    else
      sendDirect(req, true);
  }
  
  /**
   * Sends a request to the ULC peer-to-peer connection.
   * So, in practice, it sends a request to the other side.
   * @param req The request to send.
   * @param flush Flush op
   */
  protected abstract void sendDirect(Request req, boolean flush) ;
  
  /**
   * Sets the underlying connection associated with this transport.
   */
  public void setConnection(UlcConnection connection)
  {
    fConnection = connection;
  }

  /**
   * Sets the URL string.
   * @param urlString The communication url string.
   */
  protected void setUrlString(String urlString)
  {
    fUrlString = urlString;
  }

  /**
   * Initializes the peer connection and starts the reader and writer threads.
   * Does nothing if the transport is already started.
   * @exception UlcTransportException  if the peer connection cannot be established.
   */ 
  public final void start() throws UlcTransportException
  {
    if (!fTerminated)
      return;
    // Set before initPeerConnection and reset on failure, so a failed start can be retried.
    fTerminated = false;

    try {
      initPeerConnection();
    } catch (UlcTransportException e) {
      fTerminated = true;
      throw e;
    }
    
    if (writesAsynch())
    {
      // The queue is created before the writer thread starts, since
      // UlcSocketTransport.writeRequests exits at once when fWriterQueue is null.
      fWriterQueue = new UnboundedBuffer();
      startAsynchWriter();
    }
    if (readsAsynch())
    {
      startAsynchReader();
    }
  }

  /**
   * Start the correspondent thread that deals with reading from the transport.
   */
  private void startAsynchReader()
  {
    fReaderThread = new Reader(this, "UlcTransport Reader (URL: " + fUrlString + ")");
    fReaderThread.start();
  }

  /**
   * Start the correspondent thread that deals with writing to the transport.
   */
  private void startAsynchWriter()
  {
    fWriterThread = new Writer(this, "UlcTransport Writer (URL: " + fUrlString + ")");
    fWriterThread.start();
  }

  /**
   * Waits for the running reader thread to terminate.
   * @see #readRequests
   */
  private void stopReader()
  {
    if (fDebug)
      System.out.println("UlcTransport.stopReader()");

    try
    {
      fReaderThread.join();
    }
    catch (InterruptedException iex)
    {
      System.out.println("WARNING: UlcTransport.stopReader(). Thread interrupted during join");
      iex.printStackTrace();
    }

    if (fDebug)
      System.out.println("UlcTransport.stopReader(). Reader thread died");
  }

  /**
   * Stops the running writer thread.
   * This operation is done posting an exit request to the writer.
   * Anyway, just in case something goes wrong in the middle, the
   * calling thread waits at most 5 milliseconds.
   * @see #writeRequests
   */
  private void stopWriter()
  {
    if (fDebug)
      System.out.println("UlcTransport.stopWriter()");

    send(new ExitWriterRequest());
    try
    {
      // Waits at most 5 ms; close() then goes on even if the writer has not finished.
      fWriterThread.join(5);
    }
    catch (Exception ex)
    {
      System.out.println("UlcTransport.stopWriter(). Exception during join");
      ex.printStackTrace();
    }

    if (fDebug)
      System.out.println("UlcTransport.stopWriter(). Writer thread died");
  }

  /**
   * Terminates the ULC peer-to-peer connection.
   * Called when the transport is closed.
   */
  protected abstract void termPeerConnection();

  /**
   * Writes requests by reading them from the outgoing requests queue.
   * Must be overridden by transports that write asynchronously.
   */
  protected void writeRequests()
  {
    if (fWriterThread != null)
    {
      System.out.println("UlcTransport.writeRequests(). MUST be overridden for asynchronous ULC transports!");
    }
  }
 
  /**
   * @return Returns true if the request posting mechanism work asynchronously. False otherwise.
   */
  public boolean writesAsynch()
  {
    // A subclass returning false gets no queue or writer thread, and send() then calls sendDirect
    // directly.
    return true;
  }
}
