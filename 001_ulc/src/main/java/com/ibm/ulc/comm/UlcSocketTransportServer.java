package com.ibm.ulc.comm;

import com.ibm.ulc.util.DebugThread;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Transport server that handles plain ulc:// protocol.
 * @see UlcSocketTransport
 */
public class UlcSocketTransportServer extends UlcTransportServer implements Runnable
{
  private int          fPort         = 0;
  private volatile ServerSocket fServerSocket = null;
  
  /**
   * Constructor.
   */
  public UlcSocketTransportServer()
  {
    if (fDebug)
      System.out.println("UlcSocketTransportServer().");    
  }

  /**
   * Creates server socket for this server to listen to.
   * @return The created server socket.
   * @exception IOException
   */
  protected ServerSocket createServerSocket(int port) throws IOException
  {
    return Server.getSocketFactory().createServerSocket(getCallingServer(), port);
  }
  
  /**
   * Creates a new UlcSocketTransport with the specified socket.
   * @param socket The socket which the created transport will use for communication.
   * @return The created transport
   */
  protected UlcTransport createTransport(Socket socket)
  {
    UlcTransport transport = new UlcSocketTransport(socket);
    return transport;
  }
  
  /**
   * Listens to requests, accepts connections on the specified port
   * and creates connections between the other client ULC and the
   * calling server ULC.
   * This method runs in a dedicated listener thread.
   */
  public void run()
  {
    System.out.println(getCallingServer().getStartedString() + fPort);
    // The loop ends only when stop() clears fServerSocket. Closing it makes a pending accept
    // throw, which lands in the catch below with socket still null.
    ServerSocket serverSocket;
    while ((serverSocket = fServerSocket) != null)
    {
      Socket socket = null;
      try
      {
        // A failed accept is printed only in debug mode and is retried at once.
        socket = serverSocket.accept();
      }
      catch (IOException e)
      {
        if (fDebug)
        {
          System.out.println("UlcSocketTransportServer.run(). could not accept incoming connection...");
          e.printStackTrace();
        }
      }
      if (socket != null)
      {
        if (fDebug)
          System.out.println("accepted connection on " + socket.getPort());
        // create transport and a new connection for it
        UlcTransport transport = createTransport(socket);
        // Each accepted socket gets its own transport and connection; the transport URL is built
        // from the socket's local port.
        getCallingServer().createConnection(transport);
      }
    }
  }

  /**
   * Starts listening to incoming connections.
   * This call is not asynchronous.
   * @exception UlcTransportException  if the listening process cannot be started.
   * @see #stop
   */
  public void start() throws UlcTransportException
  {
    fPort = UlcConnection.getPortFromUrlString(getUrlString());
    try
    {
      fServerSocket = createServerSocket(fPort);
    }
    catch (IOException ex)
    {
      if (fDebug)
        System.out.println("UlcSocketTransportServer.start(). Cannot create Server Socket!");
      throw new UlcTransportException(20, ex); // start failed
    }
    // A factory that returns null is treated like a failed creation, with reason 20, which
    // UlcTransportException.toString has no name for.
    if (fServerSocket == null)
    {
      String msg = "Created Server Socket was null!";
      if (fDebug)
        System.out.println("UlcSocketTransportServer.start(). " + msg);
      throw new UlcTransportException(msg, 20, (Exception)null); // start failed
    }

    // Started only after fServerSocket is set, so run() does not stop at its first loop check.
    DebugThread thread = new DebugThread(this, getCallingServer().getName() + " listener");
    thread.start();
  }

  /**
   * Stops listening to incoming connections and closes
   * this transport server to prepare for a new start() 
   * operation. This call should be synchronized with
   * any start() operation.
   * @exception UlcTransportException  if the listening process cannot be stopped.
   * @see #start
   */
  public void stop() throws UlcTransportException
  {
    if (fServerSocket != null)
    {
      try
      {
        fServerSocket.close();
        // Cleared only after a successful close; if close throws, the field stays set.
        fServerSocket = null;
      }
      catch (Exception ex)
      {
        throw new UlcTransportException(0, ex); // unknown reason
      }
    }
  }
}
