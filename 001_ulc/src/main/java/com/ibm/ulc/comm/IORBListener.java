package com.ibm.ulc.comm;

import com.ibm.ulc.util.Anything;

/**
 * Listener interface for ORB requests.
 * Registered ORBListeners are informed about all send and received requests of its connection.
 */
public interface IORBListener {

	/**
	 * A new connection was added to a registry.
	 */
	public void addedConnection(ORBConnection conn);

	/**
	 * A request of type <code>req</code> with id <code>id</code>
	 * and optional data <code>data</code> has been received.
	 * The <code>Anything</code> is never <code>null</code>.
	 */
	public void receivedRequest(ORBConnection conn, int id, String req, Anything data);

	/**
	 * A connection was removed from a registry.
	 */
	public void removedConnection(ORBConnection conn);

	/**
	 * A request of type <code>req</code> with id <code>id</code>
	 * and optional data <code>data</code> has been sent.
	 * The <code>Anything</code> is never <code>null</code>.
	 */
	public void sentRequest(ORBConnection conn, int id, String req, Anything data);

}
