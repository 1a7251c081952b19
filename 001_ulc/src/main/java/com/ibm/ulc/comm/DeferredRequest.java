package com.ibm.ulc.comm;

/**
 * A special <code>Request</code> implementation makes sure that
 * the <code>safeDispatch</code> actions are only executed if the
 * connection has not been closed in the meantime.
 */
public class DeferredRequest extends Request {

  /**
   * The connection
   */
  ORBConnection fConnection = null;

  /**
   * Create a <code>Request</code> bound to the given connection.
   */
  public DeferredRequest (ORBConnection connection) {
    super();
    fConnection = connection;
  }

  /**
   * Dispatches the message.
   */
  public final void dispatch() {
    // Termination is checked when the request is dispatched, not when it is created, so requests
    // queued before the connection ended are dropped. The connection must not be null. dispatch is
    // final, so subclasses put their work in safeDispatch.
    if (!fConnection.isTerminated()) {
      safeDispatch();
    }
  }

  /**
   * Dispatches the message only if the connection has not been terminated.
   * Overwrite this method for specific dispatch behaviour.
   */
  public void safeDispatch() {
    // do nothing
  }

}
