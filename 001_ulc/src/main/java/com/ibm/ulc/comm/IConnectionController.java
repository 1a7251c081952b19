package com.ibm.ulc.comm;

/**
 * Interface has to be implemented in order to get informed about
 * created/started/ended IConnections.
 */
public interface IConnectionController {
 
  /**
   * Each callback names its connection, so one controller can follow several connections.
   */
  public void connectionStarted(IConnection conn, UlcTransportException ex);

  public void connectionEnded(IConnection conn, UlcTransportException ex);
  
  public void connectionCreated(IConnection conn);
  
}
