package com.ibm.ulc.comm;

/**
 * A wrapper for a connections handling request and
 * report network related troubles internally.
 */
public interface IConnection {

	/**
	 * Register a request listener for this connection.
	 * Listeners receive all send and received requests
	 * of a connection.
	 */
	public void addRequestListener(IRequestListener listener);

    /**
     * Creates a new <code>Request</code> instance.
     */
	public Request createRequest();

  /**
   * The connection may manage a diagnostic String.
   * The String will only be used to determine an
   * appropriate error message if the connection is down.
   */
  public String getConnDownErrorMsg();

	/**
	 * Returns the request filter used to filter received and send requests.
	 * @return the filter, or <code>null</code> if no filtering is needed
	 */
	public IRequestFilter getRequestFilter();

  /**
   * The connection is able to explicitly deliver the url
   * that was used to establish the connection.
   */
  public String getUrlString();

	/**
	 * Remove a registered request listener for this connection.
	 * The listener will not receive any notifications for send
	 * and received requests any longer.
	 */
	public void removeRequestListener(IRequestListener listener);

  /**
   * Sets a diagnostic String indicating an
   * appropriate error message if the connection is down.
   */
  public void setConnDownErrorMsg(String errorMsg);

	/**
	 * Set a request filter used to filter received and send requests.
     * @param filter the filter, or <code>null</code> for deactivation
	 */
	public void setRequestFilter(IRequestFilter filter);

  /**
   * Posts the <code>Request</code> to the request receiving routines.
   */
  public boolean receive(Request request);

  /**
   * Sends the <code>Request</code> if not terminated.
   */
  public boolean send(Request request);

}
