package com.ibm.ulc.comm;

/**
 * Filter interface for filtered requests.
 * You can register a <code>IRequestFilter</code> for a connection
 * if you want to filter send or received requests.
 */
public interface IRequestFilter {

  /**
   * Called for a received request.
   * @param conn the connection
   * @param request the received request
   * @return the original request or a replacement request
   */
  public Request filterReceive(UlcConnection conn, Request request);

  /**
   * Called for a send request.
   * @param conn the connection
   * @param request the send request
   * @return the original request or a replacement request
   */
  public Request filterSend(UlcConnection conn, Request request);
  	
}
