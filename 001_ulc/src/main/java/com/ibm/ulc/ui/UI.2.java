package com.ibm.ulc.ui;

import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.ICallable;
import com.ibm.ulc.comm.IConnection;
import com.ibm.ulc.comm.IConnectionController;
import com.ibm.ulc.comm.IRequestListener;
import com.ibm.ulc.comm.IRequestProcessor;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.comm.ORBRequest;
import com.ibm.ulc.comm.Registry;
import com.ibm.ulc.comm.Request;
import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.comm.UlcTransportException;
import com.ibm.ulc.ui.base.AWTRequestProcessor;
import com.ibm.ulc.ui.base.ConnectionInProgress;
import com.ibm.ulc.ui.base.IClassLookUp;
import com.ibm.ulc.ui.base.ILookAndFeel;
import com.ibm.ulc.ui.base.MemoryWatcher;
import com.ibm.ulc.ui.base.Runner;
import com.ibm.ulc.ui.base.SwingConsole;
import com.ibm.ulc.ui.base.SwingRequestProcessor;
import com.ibm.ulc.ui.base.ULCOrbMonitor;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.DebugThread;
import com.ibm.ulc.util.ILogStream;
import com.ibm.ulc.util.UlcLog;
import com.ibm.ulc.util.UlcObject;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides the UI Engine.
 */
public class UI extends Server implements ICallable, IConnectionController, IRequestListener {

    /**
     * Hashtable of connection ids and connections.
     */
    protected Hashtable fConnections = new Hashtable();

    /**
     * Vector of connections that are transporting data.
     */
    protected Vector fActiveConnections = new Vector();

    /**
     * Id of outgoing connection.
     */
    protected long fConnectionId = 0;

    /**
     * Hashtable of connection ids and ConnectionInProgress instances.
     */
    protected Hashtable fConnectionsInProgress = new Hashtable();

    /**
     * List of connection listeners.
     */
    protected Vector fConnectionListeners = null;

    /**
     * Indicates if the communication is from the server to the UI Engine.
     */
    protected boolean fReverse = false;

    /**
     * Indicates if this is a test run.
     */
    protected boolean fTest = false;

    /**
     * Registry of connections.
     */
    protected Registry fRegistry = null;

    /**
     * The RequestProcessor.
     */
    protected IRequestProcessor fRequestProcessor;

    /**
     * The ORB Monitor.
     */
    protected ULCOrbMonitor fMonitor = null;

    /**
     * Indicates if the UI Engine is an applet.
     */
    protected boolean fIsApplet = false;

    /**
     * Reference to the Applet.
     */
    protected Object fApplet = null;

    /**
     * The current Java Look And Feel.
     */
    protected String fLookAndFeelClassName = null;

    /**
     * Indicates if the widgets use double buffering.
     */
    protected boolean fUseDoubleBuffering = true;

    /**
     * Description of next window position.
     */
    protected Point fTopLeft = new Point(20, 20);

    /**
     * LookAndFeel instance.
     */
    protected ILookAndFeel fLookAndFeel = null;

    /**
     * ClassLookUp instance.
     */
    protected IClassLookUp fClassLookUp = null;

    /**
     * For debugging.
     */
    public static boolean fgDebug = false;

    /**
     * Says if the UI Engine must exit in the connectionEnded method when closing the last connection.
     */
    public static boolean fgExitOnLastConnectionClose = true;

    /**
     * The locale of the UI Engine.
     */
    public static Locale fgUILocale = null;

    /**
     * File name of the optional log file.
     */
    protected String fLogFileName = "ulcui.log";

    /**
     * Stream into which the log stream output will be written to.
     */
    protected ILogStream fLogStream = null;

    /**
     * Indicates whether or not logging is enabled.
     */
    protected boolean fLogEnabled = false;

    /**
     * The user-parameter specified on the command line.
     */
    protected String fUserParameter = "";

    /**
     * The resource bundle. It is initialized from the getResourceObject() method.
     */
    protected ResourceBundle fResourceBundle = null;

    /**
     * Constructs the UIEngine with the given parameters and a generic request processor.
     *
     * @param args
     *            arguments
     */
    public UI(String[] args, IRequestProcessor requestProcessor) {
        this(args, requestProcessor, null);
    }

    /**
     * Constructs the UIEngine with the given parameters and Applet instance.
     *
     * @param args
     *            arguments
     * @param appletInstance
     *            Applet instance
     */
    public UI(String[] args, IRequestProcessor requestProcessor, Object appletInstance) {
        super("UI Engine");
        boolean ok = true;
        boolean doMonitor = false;
        boolean doDebugWindow = false;
        // These are the test Runner count and the listening URL used when no option overrides
        // them.
        int cntInstances = 4;
        String url = "ulc://" + UlcConnection.getLocalHost() + ":" + 2327;
        String indirectUrl = null;
        fApplet = appletInstance;
        Server.addConnectionController(this);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("-applet"))
                fIsApplet = true;
            else if (arg.equals("-ipaddr"))
                UlcConnection.fgIPAddr = true;
            else if (arg.equals("-test")) {
                fTest = true;
                // The instance count after -test is optional. A following token that starts with
                // "-" is left for the next iteration.
                if (i < args.length - 1) {
                    arg = args[++i];
                    if (!arg.startsWith("-")) {
                        if (i < args.length) {
                            try {
                                cntInstances = new Integer(arg).intValue();
                            } catch (Exception ex) {
                                // A value that is not a number is stepped back over and read again
                                // as its own option.
                                i--;
                            }
                        }
                    } else
                        i--;
                }
            } else if (arg.equals("-debug")) {
                fgDebug = true;
                UlcConnection.fgDebug = true;
                UlcTransport.fgDebug = true;
            } else if (arg.equals("-m"))
                doMonitor = true;
            else if (arg.equals("-memory"))
                startMemoryWatcher();
            else if (arg.equals("-doublebuffering")) {
                // This toggles rather than sets. The default is on, so one -doublebuffering turns
                // double buffering off and a second one turns it back on.
                fUseDoubleBuffering = !fUseDoubleBuffering;
            } else if (arg.equals("-look")) {
                if (++i < args.length) {
                    fLookAndFeelClassName = args[i];
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingLookName"));
                }
            } else if (arg.equals("-logfilename")) {
                if (++i < args.length)
                    fLogFileName = args[i];
                else
                    System.out.println(getResourceString("MsgWarnLogFileName"));
            } else if (arg.equals("-enablelog")) {
                setLoggingEnabled(true);
            } else if (arg.equals("-locale")) {
                if (++i < args.length) {
                    String localeAsString = args[i];
                    // "de_ch" becomes Locale("de", "CH"). A value with no underscore, or one
                    // starting with an underscore, is ignored without a warning.
                    int pos = localeAsString.indexOf('_'); // Format language_country
                    if (pos > 0 && localeAsString.length() > pos) {
                        String language = localeAsString.substring(0, pos);
                        String country = localeAsString.substring(pos + 1);
                        setUILocale(new Locale(language.toLowerCase(), country.toUpperCase()));
                    }
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingLocale"));
                }
            } else if (arg.equals("-wincon")) {
                doDebugWindow = true;
            } else if (arg.equals("-url")) {
                if (++i < args.length) {
                    indirectUrl = args[i];
                    fReverse = true;
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingUrl"));
                    ok = false;
                }
            } else if (arg.equals("-indirectUrl")) {
                // If -indirectUrl comes last without a value, it is ignored and ok is left
                // unchanged.
                if (++i < args.length) {
                    indirectUrl = parseIndirectArguments(args[i]);
                    if (indirectUrl != null) {
                        fReverse = true;
                    } else {
                        ok = false;
                    }
                }
            } else if (arg.equals("-genServerUrlFile")) {
                if (++i < args.length) {
                    Server.setServerUrlFileName(args[i]);
                } else {
                    ok = false;
                    System.out.println(getResourceString("MsgWarnExpectingGenServerFileName"));
                }
            } else if (arg.equals("-userParameter")) {
                if (++i < args.length) {
                    fUserParameter = args[i];
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingUserParameter"));
                }
            } else if (arg.equals("-server")) {
                if (++i < args.length) {
                    try {
                        // A number is taken as a port on the local host. Any other text is taken
                        // as a complete URL, which must contain a host.
                        int port = Integer.parseInt(args[i]);
                        if (port <= 0) {
                            ok = false;
                            System.out.println(getResourceString("MsgWarnInvalidPortNumber"));
                        } else
                            url = "ulc://" + UlcConnection.getLocalHost() + ":" + port;
                    } catch (NumberFormatException e) {
                        url = args[i];
                        String host = UlcConnection.getHostFromUrlString(url);
                        if (host == null) {
                            System.out.println(getResourceString("MsgInvalidUrlOption"));
                            // The rejected value is read again as an option in the next iteration.
                            i--;
                            ok = false;
                        } else {
                            UlcConnection.getPortFromUrlString(url);
                        }
                    }
                } else {
                    ok = false;
                    System.out.println(getResourceString("MsgWarnExpectingPortNumber"));
                }
            }
        }
        // Any option error stops construction here, after every argument has been read. No
        // registry, look and feel or request processor is created, and nothing is started. The
        // connection controller was already added above.
        if (!ok)
            return;
        fClassLookUp = createClassLookUp();
        fLookAndFeel = createLookAndFeel();
        fRegistry = new Registry(null);
        // Id 1 is this engine. Replies and notifications below are all sent to id 1 on the peer.
        // Each connection's registry is built with this registry as its argument.
        fRegistry.register(1, this);
        fRequestProcessor = requestProcessor;
        boolean createWindow = true;
        if (doDebugWindow) {
            SwingConsole.createConsole("UI Engine ", getNextWindowPosition(), this);
            createWindow = false;
        }
        Common.printULCVersionAndProtocolVersion();
        if (doMonitor) {
            fMonitor = new ULCOrbMonitor(this);
            Server.addConnectionController(fMonitor);
            fMonitor.setVisible(true);
            createWindow = false;
        }
        // This runs only when neither the console nor the monitor opened a window. Showing and
        // disposing an off-screen 1x1 frame brings up the AWT toolkit and its event thread.
        if (createWindow) {
            Frame f = new Frame("");
            f.setBounds(-100, -100, 1, 1);
            f.setVisible(true);
            f.dispose();
        }
        // fReverse is only set together with a non-null indirectUrl, so the engine connects out to
        // that URL. Otherwise it listens on url in server mode. In test mode cntInstances Runner
        // threads are started instead of a single connection.
        if (fReverse) {
            if (fTest) {
                for (int i = 0; i < cntInstances; i++) {
                    new Runner("Runner-" + i, this, indirectUrl).start();
                }
            } else {
                callApp(indirectUrl, "");
            }
        } else if (start(url) != 0) {
            UlcObject.trouble2Err("main", getResourceString("MsgCouldNotCreateSocket"));
            System.exit(-1);
        }
    }

    /**
     * Adds an IConnectionListener.
     *
     * @param connection
     *            a ORBConnection
     */
    public void addUIConnectionListener(ORBConnection connection) {
        // The list is created on the first registration. The same connection may be added more
        // than once.
        if (fConnectionListeners == null) {
            fConnectionListeners = new Vector();
        }
        fConnectionListeners.addElement(connection);
    }

    /**
     * Beeps.
     */
    public static void beep() {
        Toolkit t = Toolkit.getDefaultToolkit();
        if (t != null)
            t.beep();
    }

    /**
     * Connects to the app specified by urlString.
     *
     * @param urlString
     *            the url. See description for more details.
     * @param clientData
     *            client data
     * @return the connection id
     */
    public String callApp(String urlString, String clientData) {
        return callApp(urlString, clientData, 0);
    }

    /**
     * Connects to the app specified by urlString. Opens a connection after a specified delay
     *
     * @param urlString
     *            the url. See description for more details.
     * @param clientData
     *            client data
     * @param delayInMillis
     *            the delay before connection is opened. 0 means no delay. This parameter is ignored in server mode.
     * @return the connection id
     */
    public String callApp(String urlString, String clientData, long delayInMillis) {
        String id = null;
        // Ids come from a per-instance counter, so a fresh id is never already pending. The id is
        // returned at once, and the connection finishes in the ConnectionInProgress thread.
        id = nextConnectionId();
        if ((ConnectionInProgress) fConnectionsInProgress.get(id) == null) {
            Thread t = new ConnectionInProgress(this, id, clientData, urlString, fRequestProcessor, true,
                    new Registry(fRegistry),
                    delayInMillis);
            fConnectionsInProgress.put(id, t);
            t.start();
        }
        return id;
    }

    /**
     * Cleans up everything.
     */
    public void cleanup() {
        // Entries that are not ORBConnections are skipped. shutDown at the end may exit the
        // process.
        if (fConnections != null) {
            Enumeration enu = fConnections.elements();
            while (enu.hasMoreElements()) {
                try {
                    ((ORBConnection) enu.nextElement()).close();
                } catch (ClassCastException ex) {
                }
            }
        }
        if (fConnectionsInProgress != null) {
            Enumeration enu = fConnectionsInProgress.elements();
            while (enu.hasMoreElements()) {
                ((ConnectionInProgress) enu.nextElement()).stop();
            }
            fConnectionsInProgress.clear();
        }
        shutDown();
    }

    /**
     * @see IConnectionController#connectionCreated
     */
    public void connectionCreated(IConnection conx) {
        if (fgDebug) {
            System.out.println("UI.connectionCreated(). URL=" + conx.getUrlString());
        }
        ((ORBConnection) conx).addRequestListener(this);
        logPrintln("Conn Created: ");
    }

    /**
     * @see IConnectionController#connectionEnded
     */
    public void connectionEnded(IConnection conx, UlcTransportException ex) {
        if (fgDebug) {
            System.out.println("UI.connectionEnded(). URL=" + conx.getUrlString());
            if (ex == null)
                System.out.print("                        Exception is null");
            else
                System.out.print("                        Exception=" + ex);
            System.out.println();
        }
        if (ex == null) {
            logPrintln("Conn Ended: ");
        } else {
            logPrintln("Conn Ended: " + ex.toString());
        }
        ORBConnection connection = (ORBConnection) conx;
        // The connection is dropped from the active list and from request logging even when it has
        // no id.
        getActiveConnections().removeElement(connection);
        connection.removeRequestListener(this);
        String cid = connection.getId();
        if (cid == null)
            return;
        String host = connection.getHost();
        String clientData = connection.getClientData();
        int index = -1;
        if (fConnectionListeners != null) {
            // Only the first occurrence is removed if the same connection was added more than
            // once. The ended connection is taken out before the notifications below, so it is
            // never sent one itself.
            index = fConnectionListeners.indexOf(connection);
            if (index >= 0)
                fConnectionListeners.removeElementAt(index);
        }
        if (fConnections != null) {
            // A "removedUIConnection" is sent only for connections that reached fConnections and
            // have a host. Connections that failed to start are reported by connectionStarted
            // instead.
            if (fConnections.remove(cid) != null && fConnectionListeners != null && host != null) {
                Enumeration e = fConnectionListeners.elements();
                while (e.hasMoreElements()) {
                    ORBConnection l = (ORBConnection) e.nextElement();
                    if (l != null) {
                        Anything a = new Anything();
                        a.put("host", connection.getHost());
                        a.put("port", connection.getPort());
                        a.put("connectionId", cid);
                        a.put("clientData", clientData);
                        l.send(1, "removedUIConnection", a);
                    }
                }
            }
            // When the last connection goes, shutDown may exit the process in reverse mode. This
            // also happens when the ended id was never in the table.
            if (fConnections.isEmpty()) {
                shutDown();
            }
        }
    }

    /**
     * @see IConnectionController#connectionStarted
     */
    public void connectionStarted(IConnection conx, UlcTransportException ex) {
        if (fgDebug) {
            System.out.println("UI.connectionStarted(). URL=" + conx.getUrlString());
            if (ex == null)
                System.out.print("                      Exception is null");
            else
                System.out.print("                      Exception=" + ex);
            System.out.println();
        }
        if (ex == null) {
            getActiveConnections().addElement(conx);
            logPrintln("Conn Started: ");
        } else {
            logPrintln("Conn Started: " + ex.toString());
        }
        ORBConnection connection = (ORBConnection) conx;
        String cid = connection.getId();
        if (cid == null)
            return;
        // The id leaves the in-progress table whether or not the start failed, so killApp can no
        // longer reach it there.
        if (fConnectionsInProgress != null) {
            if ((ConnectionInProgress) fConnectionsInProgress.get(cid) != null) {
                fConnectionsInProgress.remove(cid);
            }
        }
        String host = connection.getHost();
        String clientData = connection.getClientData();
        if (ex == null) {
            // The connection is put into fConnections before init is sent and before listeners are
            // told, so killApp finds it by id from this point on.
            fConnections.put(cid, connection);
            sendInit(connection);
            if (fConnectionListeners != null) {
                Enumeration e = fConnectionListeners.elements();
                while (e.hasMoreElements()) {
                    ORBConnection l = (ORBConnection) e.nextElement();
                    if (l != null) {
                        Anything a = new Anything();
                        if (host != null)
                            a.put("host", host);
                        a.put("port", connection.getPort());
                        a.put("connectionId", cid);
                        a.put("clientData", clientData);
                        l.send(1, "addedUIConnection", a);
                    }
                }
            }
        } else if (fReverse && reconnectAfterException(connection, ex)) {
            callApp(connection.getUrlString(), clientData, reconnectDelayInMillis());
        } else if (fConnectionListeners != null) {
            Enumeration e = fConnectionListeners.elements();
            while (e.hasMoreElements()) {
                ORBConnection l = (ORBConnection) e.nextElement();
                if (l != null) {
                    Anything a = new Anything();
                    if (host != null)
                        a.put("host", host);
                    a.put("port", connection.getPort());
                    a.put("connectionId", cid);
                    a.put("clientData", clientData);
                    l.send(1, "removedUIConnection", a);
                }
            }
        }
    }

    /**
     * @see IConnectionController#connectionSucceeded
     */
    public void connectionSucceeded(ORBConnection conx) {
    }

    /**
     * Converts the given request into a String to be logged.
     *
     * @param prefix
     *            to be put to the front of the String; defines whether the command is sent or received.
     * @param r
     *            the request.
     * @param ref
     *            passed on to Common.convertORBRequestToStringForLog.
     */
    protected String convertORBRequestToStringForLog(String prefix, ORBRequest r, String ref) {
        return Common.convertORBRequestToStringForLog(prefix, r, ref);
    }

    /**
     * Creates a class lookup instance.
     *
     * @return the class lookup instance.
     */
    public IClassLookUp createClassLookUp() {
        return new UiClassLookUp();
    }

    /**
     * @see IConnectionController#createConnection
     */
    public void createConnection(UlcTransport transport) {
        // An incoming transport in server mode. Listeners see "created" first, then "started",
        // with the exception if start failed.
        ORBConnection con = new ORBConnection(transport, fRequestProcessor, true, new Registry(fRegistry));
        Server.propagateConnectionCreated(con);
        try {
            con.start();
            Server.propagateConnectionStarted(con, null);
        } catch (UlcTransportException ex) {
            Server.propagateConnectionStarted(con, ex);
        }
    }

    /**
     * Creates a log stream which appends the log output to a file.
     *
     * @param logFileName
     *            The name of the log file.
     * @return The stream into which the output gets logged.
     */
    public ILogStream createLogStream(String logFileName) {
        return new UlcLog(logFileName);
    }

    /**
     * Creates a LookAndFeel instance.
     *
     * @return the LookAndFeel instance.
     */
    public ILookAndFeel createLookAndFeel() {
        return new UILookAndFeel(this);
    }

    /**
     * Creates a widget.
     *
     * @param source
     *            creating widget
     * @param anything
     *            anything representing the information required to create a widget of the specified type
     */
    protected UIProxy defaultWidgetFor(String source, Anything anything) {
        UIProxy i = null;
        // The placeholder is a label showing the requested type name, or null text when no type
        // was given.
        i = internalNewInstance(getClassNameFor("Label"));
        if (i != null)
            ((UIComponent) i).setLabel(source);
        return i;
    }

    /**
     * Frees this instance.
     */
    public void free() {
        getActiveConnections().removeAllElements();
    }

    /**
     * Returns the vector of active connections.
     *
     * @return the vector of active connections
     */
    public Vector getActiveConnections() {
        return fActiveConnections;
    }

    /**
     * Returns the applet.
     *
     * @return the applet
     */
    public Object getApplet() {
        return fApplet;
    }

    /**
     * Returns the classname.
     *
     * @param anything
     *            anything identifying the class
     * @return the fully qualified class name
     *
     */
    public String getClassNameFor(String anything) {
        // A name with a dot is taken as fully qualified. Otherwise the class lookup is asked. If
        // it returns null, the name gets the "com.ibm.ulc.ui.UI" prefix, so "Label" becomes
        // "com.ibm.ulc.ui.UILabel".
        if (anything.indexOf('.') != -1)
            return anything;
        String cln = fClassLookUp.classNameFor(anything);
        if (cln != null)
            return cln;
        return ("com.ibm.ulc.ui.UI" + anything);
    }

    /**
     * Returns the double buffering flag.
     *
     * @return the double buffering flag.
     */
    public boolean getDoubleBuffering() {
        return fUseDoubleBuffering;
    }

    /**
     * Returns the flag which controls if the DTE is to exit if the last connection is closed.
     *
     * @return the flag which controls if the DTE is to exit if the last connection is closed.
     */
    public static boolean getExitOnLastConnectionClosedFlag() {
        return fgExitOnLastConnectionClose;
    }

    /**
     * Returns the installed look and feels.
     *
     * @param connection
     *            connection to send the reply to
     */
    void getInstalledLookAndFeels(ORBConnection connection) {
        if (fLookAndFeel != null)
            fLookAndFeel.getInstalledLookAndFeels(connection);
    }

    /**
     * Returns the log stream into which the log output gets appended to.
     *
     * @return The log stream.
     */
    public ILogStream getLogStream() {
        // The stream is created on the first write while logging is enabled, using the file name
        // current at that moment. Once created, it is kept and returned even after logging is
        // disabled. Whether -logfilename comes before or after -enablelog therefore does not
        // matter.
        if (fLogStream != null) {
            return fLogStream;
        } else {
            if (fLogEnabled) {
                if (fLogStream == null) {
                    fLogStream = createLogStream(fLogFileName);
                }
                return fLogStream;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the current look.
     *
     * @param connection
     *            connection to send the reply to
     */
    void getLook(ORBConnection connection) {
        if (fLookAndFeel != null)
            fLookAndFeel.getLook(connection);
    }

    /**
     * Returns the classname of the current look.
     *
     * @return the class name
     */
    public String getLookAndFeelClassName() {
        return fLookAndFeelClassName;
    }

    /**
     * Returns the point at which the next window will be placed.
     *
     * @return the next point.
     */
    public Point getNextWindowPosition() {
        // The returned Point is fTopLeft itself, not a copy, so the caller gets the already
        // advanced position and later calls keep moving it. Starting from (20, 20), the first call
        // returns (40, 40). x wraps back to 20 once it passes 550, and y wraps back to 20 once it
        // passes 350.
        Point p = fTopLeft;
        fTopLeft.x = fTopLeft.x + 20;
        if (fTopLeft.x > 550)
            fTopLeft.x = 20;
        fTopLeft.y = fTopLeft.y + 20;
        if (fTopLeft.y > 350)
            fTopLeft.y = 20;
        return p;
    }

    /**
     * Returns the base file name of the used resource bundle. The default implemenation returns <code>"UlcUi"</code>. If
     * subclasses use their own resource bundle they should overwrite this method.
     *
     * If <code>null</code> is returned, no resource bundle will be used.
     *
     * @return The base file name of the used resource bundle.
     */
    public String getResourceBundleBaseFileName() {
        return "UlcUi";
    }

    /**
     * Returns the locale of the used resource bundle. The default implemenation returns the locale with which the UlcUE
     * (resp. the UI instance) was started (see <code>getUILocale</code>.
     *
     * If subclass have their own resource bundle they can overwrite this method for e.g. returning a fixed locale.
     *
     * @return The locale of the used resource bundle.
     */
    public Locale getResourceLocale() {
        return getUILocale();
    }

    /**
     * Gets an object from the resource bundle. The base file name of the resource bundle is specified by
     * <code>getResourceBundleBaseFileName</code>. If the resource bundle cannot be found or if the given id does not
     * exists it just returns id
     *
     * @param id
     *            The id.
     * @return The resource which is mapped to the given id or <code>id</code> if such resource cannot be found.
     * @see #getResourceBundleBaseFileName()
     */
    public Object getResourceObject(String id) {
        // The bundle is loaded once, on the first lookup, with the locale current at that moment.
        // A -locale option parsed after any getResourceString call, such as a warning printed
        // earlier in the argument loop, therefore does not change the bundle. If loading fails,
        // the field stays null and the load is tried again on every call.
        if (fResourceBundle == null) {
            // Initialize the fResourceBundle the first time getResourceObject is called
            try {
                if (getResourceBundleBaseFileName() != null) {
                    fResourceBundle = ResourceBundle.getBundle(getResourceBundleBaseFileName(), getResourceLocale());
                }
            } catch (MissingResourceException ex) {
            }
        }
        if (fResourceBundle == null)
            return id;
        String s = null;
        try {
            s = fResourceBundle.getString(id);
        } catch (MissingResourceException ex) {
            s = id;
        }
        return s;
    }

    /**
     * Gets a string from the resource bundle. The base file name of the resource bundle is specified by
     * <code>getResourceBundleBaseFileName</code>. If the resource bundle cannot be found or if the given id does not
     * exists it just returns id.
     *
     * If the resource for <code>id</code> is not of type java.lang.String, a ClassCastException gets thrown.
     *
     * @param id
     *            The id.
     * @return The resource which is mapped to the given id or <code>id</code> if such resource cannot be found.
     * @see #getResourceBundleBaseFileName()
     */
    public String getResourceString(String id) {
        return (String) getResourceObject(id);
    }

    /**
     * @see IConnectionController#getStartedString.
     */
    public String getStartedString() {
        return getResourceString("LblUIEngineStarted");
    }

    /**
     * Returns the UI locale, defaulting to the JVM's default locale.
     */
    protected Locale getUILocale() {
        // The locale is static and therefore shared by every UI instance. It is fixed to the JVM
        // default on first use unless set before.
        if (fgUILocale == null) {
            fgUILocale = Locale.getDefault();
        }
        return fgUILocale;
    }

    /**
     * Returns the UI locale as an Anything with country, language and variant.
     */
    protected Anything getUILocaleAnything() {
        Anything uiLocaleAnything = new Anything();
        Locale uiLocale = getUILocale();
        uiLocaleAnything.put("country", uiLocale.getCountry());
        uiLocaleAnything.put("lang", uiLocale.getLanguage());
        uiLocaleAnything.put("variant", uiLocale.getVariant());
        return uiLocaleAnything;
    }

    /**
     * Handles a batch of requests by calling the handleRequest method once for each request in the batch. Remember:
     * <em><bold>must</bold> be careful not to infinitely recurse if handleRequest has a case for this request.</em>
     *
     * @param connection
     *            the connection which is the source of the request
     * @param arg
     *            anything representing the information required for processing the specified request.
     *
     */
    public void handleBatchedRequest(final ORBConnection connection, Anything arg) {
        Anything req;
        String reqs;
        int id;
        // Each entry carries "req", "id" (default 0) and the argument under "a". An entry whose id
        // is not found on the connection, or which has no "req", is skipped without notice.
        for (int i = 0; i < arg.size(); i++) {
            req = arg.get(i);
            reqs = req.get("req", null);
            id = req.get("id", 0);
            // The final copies let the anonymous Request capture the values of this iteration.
            // Each request is posted separately, in batch order.
            final ORBConnection conn = connection;
            final ICallable c = conn.find(id);
            if (c != null && reqs != null) {
                final Anything a = req;
                final String r = reqs;
                connection.postRequest(new Request() {
                    public void dispatch() {
                        Anything a1 = a.get("a");
                        c.handleRequest(conn, r, a1);
                    }
                });
            }
        }
    }

    /**
     * @see ICallable#handleRequest
     */
    public void handleRequest(final ORBConnection connection, String request, Anything anything) {
        if (request.equals("connectToApp")) {
            callApp(anything.get("URL", "unknown"), anything.get("clientData", ""));
        } else if (request.equals("disconnectFromApp")) {
            killApp(anything.get("URL", "unknown"), anything.get("connectionId", "*"));
        } else if (request.equals("addUIConnectionListener")) {
            addUIConnectionListener(connection);
        } else if (request.equals("new")) {
            newInstance(connection, anything);
        } else if (request.equals("freeAll")) {
            connection.disposeRegistry();
        } else if (request.equals("echo")) {
            connection.send(1, "thanx", anything);
        } else if (request.equals("beep")) {
            beep();
        } else if (request.equals("kill")) {
            System.exit(1);
        } else if (request.equals("synch")) {
            connection.send(1, request, anything);
        } else if (request.equals("init")) {
            setContextId(connection, anything);
            // A true result from checkMajorVersion leads to a reject, and a true result from
            // checkMinorVersion leads to an accept that carries a reason. Only the server-mode
            // engine replies. If both checks are false, nothing is sent back.
            if (Common.checkMajorVersion(anything)) {
                if (isServerMode()) {
                    Anything resp = new Anything();
                    resp.put("reason", "ULC protocol major version mismatch");
                    connection.send(1, "reject", resp);
                }
            } else {
                if (Common.checkMinorVersion(anything)) {
                    if (isServerMode()) {
                        Anything resp = new Anything();
                        resp.put("reason", "ULC protocol minor version mismatch");
                        connection.send(1, "accept", resp);
                    }
                }
            }
        } else if (request.equals("reject")) {
            // A reject ends the process with status -1 only when this engine made the connection.
            // In server mode it is ignored.
            if (fReverse) {
                String reason = anything.get("reason", "unknown");
                System.out.println("Problem between UI Engine and application server. Reason: " + reason + "; giving up!");
                System.exit(-1);
            }
        } else if (request.equals("accept")) {
            setContextId(connection, anything);
            String reason = anything.get("reason", null);
            if (reason != null) {
                System.out.println("Minor problem between UI Engine and application server. Reason: " + reason);
            }
        } else if (request.equals("setLook")) {
            setLook(anything.toString());
        } else if (request.equals("getLook")) {
            getLook(connection);
        } else if (request.equals("getInstalledLookAndFeels")) {
            // The look-and-feel, locale and user-parameter replies are posted as requests, so they
            // are produced when the request processor dispatches them rather than inside this
            // call.
            connection.postRequest(new Request() {
                public void dispatch() {
                    UI.this.getInstalledLookAndFeels(connection);
                }
            });
        } else if (request.equals("getUILocale")) {
            connection.postRequest(new Request() {
                public void dispatch() {
                    Anything locale = new Anything();
                    locale.put("locale", getUILocaleAnything());
                    connection.send(1, "getUILocale", locale);
                }
            });
        } else if (request.equals("getUserParameter")) {
            connection.postRequest(new Request() {
                public void dispatch() {
                    Anything value = new Anything(fUserParameter);
                    connection.send(1, "getUserParameter", value);
                }
            });
        } else if (request.equals("enableLog")) {
            boolean enable = anything.asBoolean(false);
            setLoggingEnabled(enable);
        } else if (request.equals("handleBundledRequests")) {
            handleBatchedRequest(connection, anything);
        } else {
            trouble("handleRequest", "unknown request: " + request);
        }
    }

    /**
     * Creates a new instance of the given class, which must be a UIProxy.
     *
     * @param className
     *            a new instance is created of this class
     * @return the new instance or null if it could not be created
     */
    UIProxy internalNewInstance(String className) {
        UIProxy obj = null;
        try {
            // The class is loaded without running its static initializers. It must be a UIProxy
            // with an accessible no-argument constructor. A missing class returns null silently,
            // and newInstance reports it.
            Class cls = Class.forName(className, false, UI.class.getClassLoader());
            if (cls != null) {
                if (!UIProxy.class.isAssignableFrom(cls)) {
                    UlcObject.trouble2("UI.internalNewInstance", "can't cast object to Managed");
                    return null;
                }
                obj = (UIProxy) cls.newInstance();
            } else
                UlcObject.trouble2("UI.internalNewInstance", "couldn't find " + className);
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
            UlcObject.trouble2("UI.internalNewInstance", "got InstantiationException");
        } catch (IllegalAccessException e) {
            UlcObject.trouble2("UI.internalNewInstance", "got IllegalAccessException");
        } catch (ClassCastException e) {
            UlcObject.trouble2("UI.internalNewInstance", "can't cast object to Managed");
        }
        return obj;
    }

    /**
     * @return true if the UI Engine is running in server mode
     */
    public boolean isServerMode() {
        return !fReverse;
    }

    /**
     * Kills this application.
     *
     * @param urlString
     *            url of application to be killed
     * @param connectionId
     *            id (and client data) of connection to be killed
     */
    void killApp(String urlString, String connectionId) {
        // connectionId is looked up first among live connections and then among pending ones. "*"
        // picks a pending connection whose URL equals urlString. When several match, Hashtable
        // order decides which one.
        ORBConnection connection = (ORBConnection) fConnections.get(connectionId);
        if (connection != null) { // kill connection
            connection.close();
        } else { // kill non-existent connection
            ConnectionInProgress t = (ConnectionInProgress) fConnectionsInProgress.get(connectionId);
            if (t == null && connectionId.equals("*")) {
                Enumeration enu = fConnectionsInProgress.keys();
                while (enu.hasMoreElements()) {
                    String id = (String) enu.nextElement();
                    t = (ConnectionInProgress) fConnectionsInProgress.get(id);
                    if (t.getUrlString().equals(urlString)) {
                        connectionId = id;
                        break;
                    }
                    // t is reset so that, if no URL matches, nothing is stopped.
                    t = null;
                }
            }
            if (t != null) {
                fConnectionsInProgress.remove(connectionId);
                t.stop();
            }
        }
    }

    /**
     * Writes the message to the log stream if logging is enabled.
     */
    public void logPrint(String msg) {
        if (fLogEnabled) {
            ILogStream logStream = getLogStream();
            if (logStream != null) {
                logStream.logPrint(msg);
            }
        }
    }

    /**
     * Writes the message and a line break to the log stream if logging is enabled.
     */
    public void logPrintln(String msg) {
        if (fLogEnabled) {
            ILogStream logStream = getLogStream();
            if (logStream != null) {
                logStream.logPrintln(msg);
            }
        }
    }

    /**
     * Main routine for stand-alone UI Engine.
     *
     * @param args
     *            Command-line arguments
     */
    public static void main(String[] args) {
        String javaVer = System.getProperty("java.version");
        // This is a string comparison of the version text, so "1.8.0" passes because '8' sorts
        // after '1'.
        if (javaVer.compareTo("1.1.3") >= 0) {
            String[] realArgs;
            // A single non-option argument names a file whose first line holds the arguments.
            // "-wincon file" does the same and appends -wincon to the end. Any other form is
            // checked for -packedargs.
            if ((args.length == 1 && !args[0].startsWith("-"))
                    || ((args.length == 2 && args[0].equals("-wincon") && !args[1].startsWith("-")))) {
                if (args.length == 2) {
                    realArgs = parseArgumentsFromFile(args[1]);
                    if (args[0].equals("-wincon")) {
                        String[] newArr = new String[realArgs.length + 1];
                        for (int i = 0; i < realArgs.length; i++) {
                            newArr[i] = realArgs[i];
                        }
                        newArr[newArr.length - 1] = args[0];
                        realArgs = newArr;
                    }
                } else {
                    realArgs = parseArgumentsFromFile(args[0]);
                }
            } else {
                realArgs = parsePackedArgs(args);
            }
            // Allows running the UI Engine with the AWTRequestProcessor from the command line
            boolean useAwt = false;
            // The constructor has no branch for -useAwtProcessor and ignores it, like any unknown
            // option.
            for (int i = 0; i < realArgs.length; i++) {
                if (realArgs[i].equals("-useAwtProcessor")) {
                    useAwt = true;
                    break;
                }
            }
            if (useAwt)
                new UI(realArgs, new AWTRequestProcessor());
            else
                new UI(realArgs, new SwingRequestProcessor());
        } else {
            System.out.println("WARNING: UI Engine must be run with a 1.1.3 or higher version VM!!!");
        }
    }

    /**
     * Creates a new instance of the class named by the "type" entry.
     *
     * @param anything
     *            anything identifying the class
     * @return the new proxy, or a default widget if the instance could not be created
     */
    UIProxy newInstance(ORBConnection connection, Anything anything) {
        UIProxy obj = null;
        String className = anything.get("type", null);
        // A missing "type" still yields a placeholder label, so the caller always gets a widget
        // unless the label class itself cannot be created.
        if (className == null) {
            trouble("newInstance", "no type information received cannot create instance");
            return defaultWidgetFor(null, anything);
        }
        String fullClassName = getClassNameFor(className);
        obj = internalNewInstance(fullClassName);
        if (obj == null) {
            trouble("newInstance", "couldn't create instance of " + fullClassName);
            obj = defaultWidgetFor(className, anything);
        } else {
            // The connection and id are set before restoreState, so state restoration already
            // knows its connection.
            obj.setConnectionAndId(connection, anything);
            obj.restoreState(connection, anything);
        }
        return obj;
    }

    /**
     * Returns the next connection id.
     *
     * @return the connection id
     */
    String nextConnectionId() {
        fConnectionId++;
        return Long.toString(fConnectionId);
    }

    /**
     * Parses the given filename for a line with arguments and returns the arguments in the String[].
     *
     * @param filename
     *            The name of the file with the arguments
     * @return The arguments of the line
     */
    protected static String[] parseArgumentsFromFile(String filename) {
        String[] args = new String[0];
        try {
            BufferedReader in = new BufferedReader(new FileReader(filename));
            String ok = in.readLine();
            in.close();
            in = null;
            if (ok == null)
                return args;
            // Only the first line is read, split on spaces. "-indirectUrl X" becomes "-url"
            // followed by the first line read from X. This keeps the count at two entries, so the
            // array sized from the token count is large enough.
            StringTokenizer st = new StringTokenizer(ok, " ");
            int count = st.countTokens();
            args = new String[count];
            int ii = 0;
            while (st.hasMoreTokens()) {
                String op = st.nextToken();
                if (op.equals("-indirectUrl") && st.hasMoreTokens()) {
                    String indirectUrl = parseIndirectArguments(st.nextToken());
                    if (indirectUrl != null) {
                        args[ii++] = "-url";
                        args[ii++] = indirectUrl;
                    }
                } else {
                    args[ii++] = op;
                }
            }
            if (ii < count) {
                String[] trimmed = new String[ii];
                System.arraycopy(args, 0, trimmed, 0, ii);
                args = trimmed;
            }
        } catch (IOException ex) {
            System.out.println("cannot open stream in parseArgumentsFromFile " + ex);
        }
        return args;
    }

    /**
     * Reads the first line of the given URL, or returns null if it cannot be read.
     */
    protected static String parseIndirectArguments(String file) {
        boolean ok = true;
        String indirectUrl = null;
        try {
            URL urlToLoad = new URL(file);
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlToLoad.openStream()));
                try {
                    indirectUrl = in.readLine();
                } catch (IOException e) {
                    in.close();
                    throw e;
                }
                if (fgDebug) {
                    System.out.println("indirectUrl from " + file + " is: " + indirectUrl);
                }
                in.close();
                in = null;
            } catch (IOException ex) {
                System.out.println("cannot open stream on URL (" + file + ") for option -indirectUrl. " + ex);
                ok = false;
            }
        } catch (MalformedURLException ex) {
            System.out.println("invalid URL for option -indirectUrl " + ex);
            ok = false;
        }
        // null means the URL was malformed or could not be read. A readable but empty source
        // yields null as well.
        if (ok)
            return indirectUrl;
        return null;
    }

    /**
     * Expands the space-separated value of the first -packedargs option into separate arguments.
     */
    protected static String[] parsePackedArgs(String[] arg) {
        String op;
        String[] args = arg;
        for (int i = 0; i < arg.length; i++) {
            if (arg[i].equals("-packedargs")) {
                i++;
                if (i < arg.length) {
                    StringTokenizer st = new StringTokenizer(arg[i], " ");
                    int count = st.countTokens();
                    // The packed value's tokens are added after the remaining arguments. For
                    // example, {"-debug", "-packedargs", "-m -test 2"} becomes {"-debug", "-m",
                    // "-test", "2"}, sized 3 - 2 + 3 = 4.
                    args = new String[arg.length - 2 + count];
                    count = 0;
                    for (int j = 0; j < arg.length; j++) {
                        if (arg[j].equals("-packedargs"))
                            j++;
                        else
                            args[count++] = arg[j];
                    }
                    while (st.hasMoreTokens()) {
                        op = st.nextToken();
                        args[count++] = op;
                    }
                    return args;
                } else {
                    // Without a value, the arguments are returned unchanged.
                    System.out.println("expecting value arg for option -packedargs");
                    break;
                }
            }
        }
        return args;
    }

    /**
     * The routine prints statistics about the data structures. For debugging and tuning.
     *
     * @param comment
     *            a comment
     */
    public static void printStatistics(String comment) {
        Runtime r = Runtime.getRuntime();
        // The collection runs before counting, so instances that are only waiting to be collected
        // are less likely to be counted.
        r.gc();
        UIProxy.printInstances(comment);
        DebugThread.printInstances();
    }

    /**
     * Prints the ULC version and the protocol version.
     */
    public void printULCVersionAndProtocolVersion() {
        System.out.println(getResourceString("LblULCVersion") + Common.getUlcVersion()
                + getResourceString("LblProtocolVersion") + Common.getVersion());
    }

    /**
     * Sleeps a random number of seconds between min and max.
     */
    void randomDelay(int min, int max) {
        // Sleeps a whole number of seconds from min up to max - 1, so (40, 60) sleeps 40 to 59
        // seconds.
        double r = Math.random() * (max - min);
        int rr = (int) r + min;
        try {
            Thread.sleep(rr * 1000);
        } catch (InterruptedException x) {
        }
    }

    /**
     * @see IRequestListener#receivedRequest
     */
    synchronized public void receivedRequest(UlcConnection connection, Request req) {
        // Both logging listeners lock this instance, so log lines from different connections are
        // written one at a time.
        logPrintln(Common.convertORBRequestToStringForLog("Recv: ", (ORBRequest) req, null));
    }

    /**
     * This method is called whenever a connection was closed due to an exception.
     * <p>
     * The default implementation retuns <code>true</code> all the time.
     * </p>
     * Reimplement this method if you want to decide if a connection must be restarted.
     *
     * @param conx
     *            The <code> IConnection </code> which was closed.
     * @param ex
     *            The exception which caused the closing.
     * @return <code> true</code> if the connection must be restarted, <code> false </code> otherwise
     */
    protected boolean reconnectAfterException(IConnection conx, UlcTransportException ex) {
        return true;
    }

    /**
     * Returns the delay in milliseconds between a closed connection and restarting a new one. This method is called by
     * connectionStarted when a connection was closed due ot an exception.
     * <p>
     * The default implementation returns 2000 milliseconds.
     * </p>
     * Reimplement this method if you want to have other valid reconnect delays.
     */
    protected long reconnectDelayInMillis() {
        return 2000;
    }

    /**
     * Runs the application with a delay between connecting and disconnecting.
     *
     * @param urlString
     *            application to be run
     */
    public void runApp(String urlString) {
        // This never returns. It connects, waits 40 to 59 seconds, kills that connection, and
        // waits 5 to 29 seconds before repeating.
        while (true) {
            String id = callApp(urlString, "");
            randomDelay(40, 60);
            killApp(urlString, id);
            randomDelay(5, 30);
        }
    }

    /**
     * Send "init" message.
     */
    protected void sendInit(ORBConnection connection) {
        // send init message
        String connectionId = connection.getId();
        String clientData = connection.getClientData();
        Anything anything = new Anything();

        // This engine announces protocol version 4.0, which the server compares in its own "init"
        // handling.
        anything.put("majorVersion", 4);
        anything.put("minorVersion", 0);

        String name = connection.getApplicationName();
        String peerLocation = connection.getLocalUrlString();
        if (peerLocation != null && peerLocation.length() > 0) {
            anything.put("peerLocation", peerLocation);
        }
        // The connection id and client data are sent only when the connection has an application
        // name.
        if (name != null) {
            anything.put("appName", name);
            anything.put("connectionId", connectionId);
            anything.put("clientData", clientData);
        }

        anything.put("locale", getUILocaleAnything());

        connection.send(1, "init", anything);
    }

    /**
     * @see IRequestListener#sentRequest
     */
    synchronized public void sentRequest(UlcConnection connection, Request req) {
        logPrintln(Common.convertORBRequestToStringForLog("Sent: ", (ORBRequest) req, null));
    }

    /**
     * Sets the context id.
    */
    protected void setContextId(ORBConnection connection, Anything args) {
        // -1 marks an absent context id, so a context id of -1 itself is never applied.
        long contextId = args.get("contextId", -1L);

        if (contextId != -1) {
            connection.setContextId(contextId);
        }
    }

    /**
     * Sets the flag which controls if the DTE is to exit if the last connection is closed. This flag is by default set
     * to true.
     *
     * @param flag
     *            flag
     */
    public static void setExitOnLastConnectionClosedFlag(boolean flag) {
        fgExitOnLastConnectionClose = flag;
    }

    /**
     * Enables the logging.
     *
     * @param enable
     *            enables (true) or disables (false) logging.
     */
    public void setLoggingEnabled(boolean enable) {
        fLogEnabled = enable;
    }

    /**
     * Sets the look.
     *
     * @param name
     *            name of look
     */
    void setLook(String name) {
        if (fLookAndFeel != null) {
            // The look is applied to every active connection, and entries that are not
            // ORBConnections are skipped.
            Enumeration enu = getActiveConnections().elements();
            while (enu.hasMoreElements()) {
                try {
                    ORBConnection conx = ((ORBConnection) enu.nextElement());
                    fLookAndFeel.setLook(conx, name);
                } catch (ClassCastException ex) {
                }
            }
        }
    }

    /**
     * Sets the UI locale.
     */
    protected void setUILocale(Locale locale) {
        UI.fgUILocale = locale;
    }

    /**
     * Shuts down this instance.
     */
    protected void shutDown() {
        // The process exits only for a reverse-mode, non-test, non-applet engine whose exit flag
        // is set. An applet instead detaches from Server. In server mode nothing happens.
        if (!isServerMode() && !fTest && !fIsApplet && getExitOnLastConnectionClosedFlag())
            System.exit(0);
        if (fIsApplet) {
            Server.removeConnectionController(this);
        }
    }

    /**
     * Starts a thread that watches memory usage.
     */
    void startMemoryWatcher() {
        (new MemoryWatcher()).start();
    }
}
