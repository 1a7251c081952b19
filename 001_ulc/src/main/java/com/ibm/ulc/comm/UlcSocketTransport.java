package com.ibm.ulc.comm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This class implements the <code>UlcTransport</code> abstract class on top of a standard socket.
 * <p>In order to create instances of this or other transports, it is strongly suggested that the
 * <code>UlcTransport.create()</code> method is used, as it takes care of using various runtime properties.
 * @see       UlcTransport
 */
public class UlcSocketTransport extends UlcTransport
{
  private Socket       fSocket    = null;  
  private OutputStream fOutStream = null;
  private InputStream  fInStream  = null;  

  /**
   * Milliseconds for the polling timeout in readRequests, read from the transport properties with
   * a default of 100. A non-numeric value makes Integer.parseInt throw from every constructor.
   */
  private int SOCKET_TIMEOUT = Integer.parseInt(
          UlcTransport.getProperties().getProperty("UlcSocketTransport.timeout", "100"));

  /**
   * Constructor.
   */
  public UlcSocketTransport()
  {
    if (fDebug)
      System.out.println("UlcSocketTransport().constructor");
  }
  
  /**
   * Constructor.
   * @param url The URL to connect to.
   */
  public UlcSocketTransport(String url)
  {
    super(url);
    if (fDebug)
      System.out.println("UlcSocketTransport(String).constructor");    
  }
  
  /**
   * Constructor.
   * @param socket Use this socket to communicate with.
   */
  public UlcSocketTransport(Socket socket)
  {
    if (fDebug)
      System.out.println("UlcSocketTransport(Socket).constructor");    
    fSocket = socket;
    int port = fSocket.getLocalPort();
    String host = UlcConnection.getLocalHost();
    String url  = new StringBuffer("ulc://").append(host).append(":").append(port).toString();
    setUrlString(url);
  }
  
  /**
   * <p>Creates socket and connects to this URL through the server's socket factory.
   * Override to change the default behavior.</p> 
   * @param url The URL to connect to.
   * @exception UnknownHostException if the host name cannot be resolved into an IP address
   * @exception IOException if the socket cannot be created.
   */
  public Socket createSocket(String url) throws java.net.UnknownHostException, java.io.IOException 
  {
    return Server.getSocketFactory().createSocket(url);
  }

  /**
   * Blocks until writer queue is empty and then performs
   * a normal flush of the underlying OutputStream.
   */
  protected void flushWriter()
  {
    // Waits for the writer thread to drain the queue, polling every 250 ms. There is no time
    // limit; the wait also ends once the stream or the queue is cleared.
    while (fOutStream != null && fWriterQueue != null && (fWriterQueue.length() > 0))
    {
      try { Thread.sleep(250); } catch (Exception ex) {} // Quarter-second
    }
    // A null request only flushes the buffered stream.
    sendDirect(null, true);
  }

  /* (non-Javadoc)
   * @see com.ibm.ulc.comm.UlcTransport#getLocalUrlString()
   */
  public String getLocalUrlString()
  {
    String hostAddress = null;
    String url         = null;
    if (fSocket != null)
    {
      InetAddress inetAddress = fSocket.getLocalAddress();

      // The flag picks the numeric address instead of the host name; getHostName may need a
      // reverse name lookup.
      if (UlcConnection.fgIPAddr)
        hostAddress = inetAddress.getHostAddress();
      else
        hostAddress = inetAddress.getHostName();

      StringBuffer sb = new StringBuffer();
      sb.append("ulc://").append(hostAddress).append(":").append(fSocket.getLocalPort());
      url = sb.toString();
    }  
    return url;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.ulc.comm.UlcTransport#getRemoteUrlString()
   */
  public String getRemoteUrlString()
  {
    String hostAddress = null;
    String url         = null;
    if (fSocket != null)
    {
      InetAddress inetAddress = fSocket.getInetAddress();

      if (UlcConnection.fgIPAddr)
        hostAddress = inetAddress.getHostAddress();
      else
        hostAddress = inetAddress.getHostName();

      StringBuffer sb = new StringBuffer();
      sb.append("ulc://").append(hostAddress).append(":").append(fSocket.getPort());
      url = sb.toString();
    }  
    return url;
  }

  /**
   * Returns the underlying socket used by this instance.
   * @return the underlying socket used by this instance.
   */
  public Socket getSocket()
  {
    return fSocket;
  }

  /**
   * Initializes the ULC peer-to-peer connection with the other side.
   * @exception UlcTransportException
   */  
  protected void initPeerConnection() throws UlcTransportException
  {
    if (fDebug)
      System.out.println("<UlcSocketTransport.initPeerConnection(). url=" + getUrlString());

    // Only the missing pieces are created. A socket passed to the constructor is kept, and a
    // repeated call does nothing once both streams exist.
    if (fOutStream == null)
    {
      try 
      {
        if (fSocket == null)
          fSocket = createSocket(getUrlString());
        fOutStream = new BufferedOutputStream(fSocket.getOutputStream());
      }
      catch (java.net.UnknownHostException jex)
      {
        if (fDebug)
          System.out.println("UlcSocketTransport.initPeerConnection(). Unknown host");
        fOutStream = null;
        throw new UlcTransportException(1, jex); // init connection exception
      }
      catch (IOException ioe)
      {
        if (fDebug)
          System.out.println("UlcSocketTransport.initPeerConnection(). IO Exception");
        fOutStream = null;
        throw new UlcTransportException(1, ioe); // init connection exception
      }
      catch (UnknownError uex)
      {
        if (fDebug)
          System.out.println("UlcSocketTransport.initPeerConnection(). unknown trouble");
        fOutStream = null;
        // UnknownError is an Error, so this uses the Error constructor with reason 2 rather than
        // 1.
        throw new UlcTransportException(2, uex); // init connection error
      }
    }
    
    if (fInStream == null)
    {
      try
      {
        fInStream = new BufferedInputStream(fSocket.getInputStream());
      }
      catch (IOException ioe)
      {
        if (fDebug)
          System.out.println("UlcSocketTransport.initPeerConnection(). IO Exception");
        // Both streams are cleared so the next call builds them again; the socket itself is kept
        // and reused.
        fOutStream = null;
        fInStream = null;
        throw new UlcTransportException(1, ioe); // init connection exception
      }
    }

    if (fDebug)
      System.out.println(">UlcSocketTransport.initPeerConnection().");
  }
  
  /**
   * Reads requests from the InputStream of this transport and
   * reposts them to the parent connection. This is one of the
   * most important methods as this is how everything comes
   * alive... This method runs in a dedicated Reader thread.
   */
  protected void readRequests() 
  {
    UlcTransportException transportException = null;
    // Requires initPeerConnection to have run; fSocket and fInStream are used without a null
    // check.
    int port = fSocket.getLocalPort();
    if (fDebug)
      System.out.println("Connection started for port " + port);
    Request request;
    try
    {
      while (!fTerminated)
      {
        request = fConnection.createRequest();
        try
        {
          // The short timeout holds only while waiting for data. Resetting it to 0 before readEx
          // lets a request body take any time to arrive instead of failing with a timeout part way
          // through.
          fSocket.setSoTimeout(SOCKET_TIMEOUT);
          // first, check if something is to be read
          while (fTerminated == false && request.isAvailable(fInStream) == false) {}
          fSocket.setSoTimeout(0); // restore timeout to blocking!
          
          // close() sets fTerminated, so returning here skips the CloseRequest below: the shutdown
          // was asked for, not caused by the peer.
          if (fTerminated)
            return;
          
          // ok, now we have something, so read it!
          boolean ok = request.readEx(fInStream);
          if (fTerminated)
            return;
          if (!ok)
          {
            String exceptionText = "UlcSocketTransport. read error";
            if (fDebug)
              System.out.println(exceptionText);
            transportException = new UlcTransportException(exceptionText, 10, (Exception)null); // connection interrupted
            break;
          }
          receive(request);
        }
        catch (IOException ioe)
        {
          // Closing the socket during termination makes a pending read throw; that is expected and
          // not reported.
          if (fTerminated)
            return;
          String exceptionText = "UlcSocketTransport. read IO Exception";
          if (fDebug)
          {
            System.out.println(exceptionText);
            ioe.printStackTrace();
          }
          transportException = new UlcTransportException(10, ioe); // connection interrupted
          break;
        }
      }
    }
    catch (Exception ex)
    {
      // Catches failures outside the per-request IOException handler, such as runtime exceptions
      // from createRequest or receive, and treats them as reason 10 like a read error.
      String exceptionText = "UlcSocketTransport. got exception while reading";
      if (fDebug)
      {
        System.out.println(exceptionText);
        ex.printStackTrace();
      }
      transportException = new UlcTransportException(10, ex); // connection interrupted
    }
    if (!fTerminated && fConnection != null)
    {
      // if we got here by "real" failure and not because we were asked to close the connection
      // (i.e. fTerminated is false), notify the connection it should terminate!
      fConnection.postRequest(new CloseRequest(fConnection, transportException));
    }
    if (fDebug)
      System.out.println("Connection for port " + port + " terminated");
  }
  
  /**
   * For socket-based transports, the reading is done by a dedicated thread and therefore it
   * is asynchronous.
   * @return true
   */
  public boolean readsAsynch()
  {
    return true;
  }

  /**
   * Sends a request to the ULC peer-to-peer connection.
   * So, in practice, it sends a request to the other side.
   * @param req The request to send.
   * @param flush Flush op
   */  
  protected void sendDirect(Request req, boolean flush)
  {
    // Without an output stream, that is before initPeerConnection or after termPeerConnection, the
    // request is dropped silently.
    if (fOutStream != null)
    {
      if (req != null)
        req.write(fOutStream);
      if (flush)
      {
        try 
        { 
          fOutStream.flush();
        }
        catch (InterruptedIOException iioex)
        {
          // Restores the interrupted status so the calling thread can still see the interrupt; the
          // flush is not retried.
          Thread.currentThread().interrupt();
        }
        catch (IOException ioex)
        {
          // The error is only printed; the caller gets no sign that the data was not sent.
          System.out.println("UlcSocketTransport.sendDirect(). IOException");
          ioex.printStackTrace();
        }
      }
    }
  }

  /**
   * Terminates the ULC peer-to-peer connection. This
   * method is idempotent.
   */
  protected void termPeerConnection()
  {
    if (fSocket != null)
    {
      // Closing the socket also ends a read blocked in the reader thread, which then leaves
      // through its IOException path.
      try { fSocket.close(); }
      catch (IOException e) 
      {
        System.out.println("UlcSocketTransport.termConnection(). IOException while closing socket");
      }
      fSocket = null;
    }
    // Clearing the stream ends the writeRequests loop and turns later sendDirect calls into
    // no-ops.
    fOutStream  = null;
  }

  /**
   * Constantly reads requests from the request queue and posts
   * them to the peer side through the <code>sendDirect()</code> method.
   * This is one of the the most important methods as this is how everything comes
   * alive... This method runs in a dedicated Writer thread.
   * After each request posted, it checks if the queue is empty,
   * and if so, it calls flush() on the OutputStream. If there are
   * further requests in the next iteration, the flush() is not
   * invoked thus increasing the performance.
   */
  protected void writeRequests() 
  {
    Request request = null;
    while (fOutStream != null && fWriterQueue != null)
    {
      // A null from take is skipped. A request taken after termination is seen is not written,
      // which is why close() drains the queue through flushWriter before setting fTerminated.
      request = (Request)fWriterQueue.take(0);
      // check if anyone wanted to interrupt this thread
      if (fTerminated) 
        break;
      // else proceed with normal logic...
      if (request != null)
      {
        sendDirect(request, false);
        if (fWriterQueue == null) // as this object may be 'closed' asynchronously!
          break;
        else if (fWriterQueue.length() <= 0)
          sendDirect(null, true);
      }
      if (fTerminated && ((fWriterQueue == null) || (fWriterQueue.length() <= 0)))
        break;
    }
    if (fDebug)
      System.out.println("UlcSocketTransport.writeRequests(). At end");
  }
}
