package com.ibm.ulc.comm;

/**
 * Exception that signals problems with server sessions,
 * communication transports or connections.
 * It may contain an encapsulated exception or error that signalized
 * that some kind of problem has occured and the framework
 * is not able to continue further. Therefore, it is generally
 * a fatal error.
 */ 
public class UlcTransportException extends Exception 
{
  private Exception fCaughtException = null;
  private Error     fCaughtError     = null;
  /**
   * Codes used: 0 unknown, 1 init connection exception, 2 init connection error, 10 connection
   * interrupted. UlcSocketTransportServer also uses 20 for a failed start.
   */
  private int       fReason          = 0;

  /**
   * Constructor.
   */
  public UlcTransportException()
  {
    super();
  }
  
  /**
   * Constructor.
   * @param reason The reason code of the exception.
   * @param ex The caught Java Error.
   */
  public UlcTransportException(int reason, Error ex)
  {
    // ex must not be null, since getMessage() is called on it. Callers without a cause use the
    // constructors that take a message.
    super("UlcTransportException. Reason=" + reason + ", Error=" + ex.getMessage());
    fReason      = reason;
    fCaughtError = ex;
  }

  /**
   * Constructor.
   * @param reason The reason code of the exception.
   * @param ex The caught Java Exception.
   */
  public UlcTransportException(int reason, Exception ex)
  {
    super("UlcTransportException. Reason=" + reason + ", Exception=" + ex.getMessage());
    fReason          = reason;
    fCaughtException = ex;
  }

  /**
   * Constructor.
   * @param msg The message to display.
   * @param reason The reason code of the exception.
   * @param ex The caught Java Error.
   */
  public UlcTransportException(String msg, int reason, Error ex)
  {
    super(msg);
    fReason      = reason;
    fCaughtError = ex;
  }

  /**
   * Constructor.
   * @param msg The message to display.
   * @param reason The reason code of the exception.
   * @param ex The caught Java Exception.
   */
  public UlcTransportException(String msg, int reason, Exception ex)
  {
    // Callers passing (Exception)null select this overload, so ex may be null here.
    super(msg);
    fReason          = reason;
    fCaughtException = ex;
  }

  /**
   * @return Returns the caught Java Error or <code>null</code>.
   */
  public Error getCaughtError()
  {
    return fCaughtError;
  }

  /**
   * @return Returns the caught Java Exception or <code>null</code>.
   */
  public Exception getCaughtException()
  {
    return fCaughtException;
  }

  /**
   * @return Returns the reason code of the exception.
   */
  public int getReason() 
  {
    return fReason;
  }

  /**
   * This method overrides the standard Object.toString()
   * method to give some debugging information about this
   * exception.
   * @return Returns the message, the reason and the caught exception
   */
  public String toString()
  {
    String text = getMessage() + " (Reason=";
    switch (fReason)
    {
      case 0:                                     text += "TRANSPORT_EX_UNKNOWN_REASON)";
                                                  break;
      case 1:                                     text += "TRANSPORT_EX_INIT_CONNECTION_EXCEPTION)";
                                                  break;

      case 2:                                     text += "TRANSPORT_EX_INIT_CONNECTION_ERROR)";
                                                  break;

      case 10:                                    text += "TRANSPORT_EX_CONNECTION_INTERRUPTED)";
                                                  break;
      // Other codes, such as 20, get their number appended.
      default:                                    text += fReason + ")";
                                                  break;
    }
    // Only a caught Exception is appended; a caught Error is not shown.
    if (fCaughtException != null)
    {
      text += " (CaughtException=" + fCaughtException + ")";
    }
    return text;
  }
}
