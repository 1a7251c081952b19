package com.ibm.ulc.comm;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The interface <code>ISocketFactory</code> specifies the methods needed
 * to create generic <code>ServerSocket</code> and <code>Socket</code> objects.
 * The default Implementation is in the <code>DefaultSocketFactory</code> class.
 *
 */
public interface ISocketFactory {

	/**
	 * Creates a server socket.
	 * @param conn the base connection
	 * @param port the port to listen to
	 */
	public ServerSocket createServerSocket(Server conn, int port) throws IOException;

	/**
	 * Create a client socket.
	 * @param urlString the <code>URL</code> to connect to in a String representation
	 * @return the client <code>Socket</code> object
	 */
	public Socket createSocket(String urlString)throws UnknownHostException, IOException;

}
