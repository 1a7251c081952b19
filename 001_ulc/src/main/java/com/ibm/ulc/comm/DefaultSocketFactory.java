package com.ibm.ulc.comm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * <p>The <code>DefaultSocketFactory</code> is used by the server and client to generate <code>ServerSocket</code> and <code>Socket</code> objects for a JDK environment.
 *
 */
public class DefaultSocketFactory implements ISocketFactory {

	/**
	 * Create the default <code>ServerSocket</code> object.
	 * @param conn the base connection
	 * @param port the requested port
	 */
	public ServerSocket createServerSocket(Server conn, int port) throws IOException {
		return new ServerSocket(port);
	}

	/**
	 * Create the default <code>Socket</code> object.
	 * @param urlString the <code>URL</code> to connect to in a String representation
	 * @return the client <code>Socket</code> object
	 */
	public Socket createSocket(String urlString) throws UnknownHostException, IOException {

		// The host is mapped first, so this machine's own name or address becomes
		// UlcConnection.getLocalHost().
		String host = UlcConnection.getHostFromUrlString(urlString);
		host = mapHost(host);

		// get port
        int serverPort = UlcConnection.getPortFromUrlString(urlString);
        // -1 means the URL names no port, so the default 2327 is used.
        if (serverPort==-1) {
            serverPort = Common.SERVER_PORT;
        }
		Socket sock = new Socket(host, serverPort);
		return sock;
	}

	/**
	 * Maps host name.
	 */
	String mapHost(String host) {
		String mappedHost = host;
		// map host to 'real' IP address
		try {
			InetAddress localHost = InetAddress.getLocalHost();
			// Only an exact string match with the local host name or address is replaced. Any
			// other host is returned unchanged, and host must not be null.
			if (host.equals(localHost.getHostName()) || host.equals(localHost.getHostAddress())) {
				mappedHost = UlcConnection.getLocalHost();
			}
		} catch (UnknownHostException ex) {
			// the local host cannot be resolved; fall back to the loopback address
			System.out.println("@@@@@ DefaultSocketFactory.mapHost(): cannot get local host!?");
			mappedHost = "127.0.0.1";
		}
		return mappedHost;
	}
}
