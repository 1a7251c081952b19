package com.ibm.ulc.comm;

/**
 * Listener interface for requests.
 * Registered <code>IRequestListeners</code> are informed about all send and received requests
 * of <code>UlcConnections</code>.
 * 
 * One listener can be registered for different connections simultaneously.
 * If a listener objects should distinguish requests sent or received on specific
 * connections, the connection parameter <code>conn</code> has to be evaluated.
 */
public interface IRequestListener{
	
    /**
     * receivedRequest covers incoming requests and sentRequest outgoing ones. Each gets the
     * connection the request passed through.
     */
    public void receivedRequest(UlcConnection conn, Request request);
    
    public void sentRequest(UlcConnection conn, Request request); 
}
