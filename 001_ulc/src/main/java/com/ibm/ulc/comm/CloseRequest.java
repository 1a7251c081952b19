package com.ibm.ulc.comm;

/**
 * This class represents the event of a closing connection
 * that has to be dispatched by its receiver(s).
 */
public class CloseRequest extends Request {

  private UlcConnection fConnection = null;
  private UlcTransportException fException = null;

  public CloseRequest (UlcConnection connection, UlcTransportException exception) {
    super();

    fConnection = connection;
    fException = exception;
  }

  /**
   * Dispatches this <code>Request</code> to the receiver(s) of this
   * message type.
   */
  public void dispatch() {
    // The field is cleared before close is called, so the close happens only once. A repeated
    // dispatch, even one reached from inside close, does nothing.
    if (fConnection != null) {
      UlcConnection conn = fConnection;
      fConnection = null;
      conn.close(fException);
    }
  }
}
