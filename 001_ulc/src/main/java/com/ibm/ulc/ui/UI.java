/*
 * Runs the client-side UI engine, which parses command-line options and then either listens for
 * socket connections (server mode) or connects out to an application URL (client mode). The
 * constructor must run before establishConnection; when it rejects the options it returns early,
 * leaves fRegistry null, and establishConnection then does nothing. Connections pass through three
 * stores: fConnectionsInProgress while a ConnectionInProgress thread is connecting,
 * fActiveConnections once started, and fConnections once started and owned by this engine.
 * Requests addressed to id 1 reach handleRequest, which dispatches on the method name and replies
 * with the same name. When the last connection ends, a background thread waits for open error
 * dialogs to close and then calls shutDown.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.comm.CloseRequest;
import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.DeferredRequest;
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
import com.ibm.ulc.comm.UlcTransportServer;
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
import com.ibm.ulc.util.UlcHashtable;
import com.ibm.ulc.util.UlcLog;
import com.ibm.ulc.util.UlcObject;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

/**
 * Receives protocol requests as ICallable through handleRequest. The constructor registers it as
 * its own IConnectionController, so it gets the connectionCreated, connectionStarted and
 * connectionEnded callbacks. As IRequestListener it logs each request sent or received on
 * connections it was added to.
 */
public class UI extends Server implements ICallable, IConnectionController, IRequestListener, IDefaults {

    /**
     * Connections that started without error and whose registry resolves id 1 to this engine,
     * keyed by connection id string. killApp looks here first, and connectionEnded removes entries
     * and sends removedUIConnection notices.
     */
    protected UlcHashtable fConnections = new UlcHashtable();
    /**
     * Every connection whose start succeeded, added before any owner check. cleanup, setLook and
     * the shutdown test in connectionEnded read it.
     */
    protected Vector fActiveConnections = new Vector();
    /**
     * Static counter shared by all UI instances. nextConnectionId increments it before returning,
     * so the first id handed out is "1".
     */
    protected static long fgConnectionId = 0;
    /**
     * Connection id to ConnectionInProgress thread. callApp adds the entry; connectionStarted
     * removes it on success, and killApp and cleanup remove it when stopping.
     */
    protected Hashtable fConnectionsInProgress = new Hashtable();
    /**
     * Created lazily by addUIConnectionListener. Each element receives addedUIConnection and
     * removedUIConnection maps for connections of this engine.
     */
    protected Vector fConnectionListeners = null;
    /**
     * When true, establishConnection listens on fUrlString. The -url option and a successful
     * -indirectUrl set it to false.
     */
    protected boolean fServerMode = true; // local via socket
    protected boolean fTest = false; // no -test option
    protected Registry fRegistry = null;
    protected IRequestProcessor fRequestProcessor;
    protected ULCOrbMonitor fMonitor = null;
    protected boolean fIsApplet = false;
    protected Object fApplet = null;
    protected String fLookAndFeelClassName = null;
    protected boolean fUseDoubleBuffering = true;
    protected Point fTopLeft = new Point(20, 20);
    protected ILookAndFeel fLookAndFeel = null;
    protected IClassLookUp fClassLookUp = null;
    /**
     * When false, shutDown does not call System.exit even in plain client mode.
     */
    public static boolean fgExitOnLastConnectionClose = true;
    /**
     * Default answer of reconnectAfterException, which decides whether a failed start in client
     * mode is retried.
     */
    public static boolean fgReconnectOnException = true;
    /**
     * Static mirror of fUILocale, written by getUILocale and setUILocale.
     */
    public static Locale fgUILocale = null;
    public static boolean fgDebug = false;
    protected Locale fUILocale = null;
    protected boolean fDebug = false;
    /**
     * Replaced by -logfilename. The stream itself is created lazily in getLogStream, and only once
     * logging is enabled.
     */
    protected String fLogFileName = "ulcui.log";
    protected ILogStream fLogStream = null;
    protected boolean fLogEnabled = false;
    // value of the -userParameter option, sent on request
    protected String fUserParameter = "";
    protected ResourceBundle fResourceBundle = null;

    // ------------------------------------------------------------------------
    // Resource cache
    // ------------------------------------------------------------------------

    // resource cache, type UIResourceCacheAbstract
    protected UIResourceCacheAbstract fResourceCache = null;

    /**
     * Overwritten in the constructor with a local-host default before options are parsed.
     */
    protected String fUrlString = "";

    // number of runners started with option -test
    protected int fRunnerCount = 4;

    /**
     * Set by -autoReconnect, but isAutoReconnectOn also requires client mode for it to take
     * effect.
     */
    private boolean fAutoReconnect = false;
    /**
     * The only assignment in this class sets it to true, when a getReconnectToken request arrives.
     */
    private boolean fServerInClientReconnectMode = false;

    // ------------------------------------------------------------------------
    // constructors
    // ------------------------------------------------------------------------
    public UI(String[] args, IRequestProcessor requestProcessor) {
        // A null applet makes createUIResourceCache choose the file-based cache.
        this(args, requestProcessor, null);
    }

    // ------------------------------------------------------------------------
    // constructors
    // ------------------------------------------------------------------------
    public UI(String[] args, IRequestProcessor requestProcessor, Object applet) {
        super("UI Engine");

        boolean argsValid = true;
        boolean showMonitor = false;
        boolean showConsole = false;

        // Default target is port 2327 on the local host; -server, -url and -indirectUrl replace
        // it.
        fUrlString = "ulc://" + UlcConnection.getLocalHost() + ":" + 2327;

        fApplet = applet;

        // The dismiss delay is 1000000 ms, about 16.7 minutes, so tooltips stay up while the
        // pointer rests on a component.
        ToolTipManager.sharedInstance().setDismissDelay(1000000);

        // Must happen before any connection exists, so that the lifecycle callbacks for
        // connections created later reach this instance.
        addConnectionController(this);

        // -debug is detected before the option loop so that debug output covers the parsing. The
        // loop itself has no branch for -debug and passes over it like any unknown option.
        if (Arrays.asList(args).contains("-debug")) {
            fDebug = true;
            System.out.println("UI constructor called. fgConnectionId= " + String.valueOf(fgConnectionId));
        }

        // These are static flags on the transport classes, so each constructed UI overwrites them
        // and the last one constructed decides.
        if (fDebug) {
            UlcConnection.fgDebug = true;
            UlcTransport.fgDebug = true;
            UlcTransportServer.fgDebug = true;
        } else {
            UlcConnection.fgDebug = false;
            UlcTransport.fgDebug = false;
            UlcTransportServer.fgDebug = false;
        }

        int i = 0;

        // Options that take a value pre-increment i to read it, and the i++ at the end of the loop
        // steps past it. Unknown arguments fall through every branch and are ignored.
        while (i < args.length) {
            String arg = args[i];

            if (arg.equals("-applet")) {
                fIsApplet = true;
            } else if (arg.equals("-ipaddr")) {
                UlcConnection.fgIPAddr = true;
            } else if (arg.equals("-test")) {
                // The count after -test is optional. For "-test 8 -m", 8 is consumed and
                // fRunnerCount becomes 8. For "-test -m", the value starts with "-", so i-- lets
                // -m be processed next. For "-test abc", parsing fails, i-- re-scans "abc", and it
                // is then ignored as unknown.
                fTest = true;
                if (i < args.length - 1) {
                    String value = args[++i];
                    if (!value.startsWith("-")) {
                        // Validate if this is a number. If parse succeeds then OK
                        if (i < args.length) {
                            try {
                                // new Integer throws NumberFormatException for non-numeric text,
                                // which the generic catch turns into the step back.
                                fRunnerCount = new Integer(value);
                            } catch (Exception e) {
                                i--;
                            }
                        }
                    } else {
                        i--;
                    }
                }
            } else if (arg.equals("-m")) {
                showMonitor = true;
            } else if (arg.equals("-memory")) {
                startMemoryWatcher();
            } else if (arg.equals("-doublebuffering")) {
                // Toggles the flag rather than setting it, so giving the option twice restores
                // double buffering.
                fUseDoubleBuffering = !fUseDoubleBuffering;
            } else if (arg.equals("-look")) {
                if (++i < args.length) {
                    fLookAndFeelClassName = args[i];
                } else {
                    // getResourceString loads and caches the resource bundle on first use with the
                    // locale current at that moment. A -locale given later on the command line
                    // therefore does not change messages already bound to the cached bundle.
                    System.out.println(getResourceString("MsgWarnExpectingLookName"));
                }
            } else if (arg.equals("-logfilename")) {
                if (++i < args.length) {
                    fLogFileName = args[i];
                } else {
                    System.out.println(getResourceString("MsgWarnLogFileName"));
                }
            } else if (arg.equals("-enablelog")) {
                setLoggingEnabled(true);
            } else if (arg.equals("-locale")) {
                if (++i < args.length) {
                    String localeString = args[i];
                    // Expects lang_COUNTRY. For example, "de_ch" becomes Locale("de", "CH"). A
                    // value with no underscore, or with the underscore first, is silently ignored.
                    int underscore = localeString.indexOf('_');
                    if ((underscore > 0) && (localeString.length() > underscore)) {
                        String lang = localeString.substring(0, underscore);
                        String country = localeString.substring(underscore + 1);
                        setUILocale(new Locale(lang.toLowerCase(), country.toUpperCase()));
                    }
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingLocale"));
                }
            } else if (arg.equals("-wincon")) {
                showConsole = true;
            } else if (arg.equals("-url")) {
                if (++i < args.length) {
                    fUrlString = args[i];
                    // Giving an explicit URL switches to client mode, so establishConnection calls
                    // out instead of listening.
                    setServerMode(false);
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingUrl"));
                    argsValid = false;
                }
            } else if (arg.equals("-indirectUrl")) {
                // accepts an URL; at this location should be an ASCII file containing an URL string
                if (++i < args.length) {
                    // parseIndirectArguments returns the first line read from that URL, or null
                    // after printing the error; null marks the options invalid. If -indirectUrl is
                    // the last argument, it is skipped without a message.
                    fUrlString = parseIndirectArguments(args[i], fDebug);
                    if (fUrlString != null) {
                        setServerMode(false);
                    } else {
                        // logging already done
                        argsValid = false;
                    }
                }
            } else if (arg.equals("-genServerUrlFile")) {
                if (++i < args.length) {
                    Server.setServerUrlFileName(args[i]);
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingGenServerFileName"));
                    argsValid = false;
                }
            } else if (arg.equals("-userParameter")) {
                if (++i < args.length) {
                    fUserParameter = args[i];
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingUserParameter"));
                }
            } else if (arg.equals("-autoReconnect")) {
                setAutoReconnect(true);
            } else if (arg.equals("-server")) {
                if (++i < args.length) {
                    // Port number should be numeric
                    try {
                        int portNumber = Integer.parseInt(args[i]);
                        if (portNumber > 0) {
                            fUrlString = "ulc://" + UlcConnection.getLocalHost() + ":" + portNumber;
                        } else {
                            System.out.println(getResourceString("MsgWarnInvalidPortNumber"));
                            argsValid = false;
                        }
                    } catch (NumberFormatException e) {
                        // It can be an URL string.
                        fUrlString = args[i];
                        String host = UlcConnection.getHostFromUrlString(fUrlString);
                        if (host == null) {
                            System.out.println(getResourceString("MsgInvalidUrlOption"));
                            i--;
                            argsValid = false;
                        } else {
                            // The parsed port is discarded here; only the host check above decides
                            // validity.
                            UlcConnection.getPortFromUrlString(fUrlString);
                        }
                    }
                } else {
                    System.out.println(getResourceString("MsgWarnExpectingPortNumber"));
                    argsValid = false;
                }
            }
            i++;
        }

        // Returning here skips creating the class lookup, resource cache, look and feel, registry
        // and request processor. establishConnection relies on fRegistry staying null in this
        // case.
        if (!argsValid) {
            return;
        }

        fClassLookUp = createClassLookUp();
        fResourceCache = createUIResourceCache();
        fLookAndFeel = createLookAndFeel();
        // The engine registers itself under id 1 in the root registry. Each connection gets a
        // Registry built on this one, and connectionStarted later checks that find(1) yields this
        // engine.
        fRegistry = new Registry(null);
        fRegistry.register(1, this);
        fRequestProcessor = requestProcessor;

        boolean showFrame = true;

        // An opened console or monitor window suppresses the hidden frame below.
        if (showConsole) {
            SwingConsole.createConsole("UI Engine ", getNextWindowPosition(), this);
            showFrame = false;
        }

        Common.printULCVersionAndProtocolVersion();

        if (showMonitor) {
            fMonitor = new ULCOrbMonitor(this);
            // The monitor is added as a second connection controller, so it sees the same
            // lifecycle callbacks as the engine.
            addConnectionController(fMonitor);
            fMonitor.setVisible(true);
            showFrame = false;
        }

        // Only when neither a console nor a monitor window was opened, a 1x1 frame placed at
        // (-100,-100) is shown and then disposed at once.
        if (showFrame) {
            Frame frame = new Frame("");
            frame.setBounds(-100, -100, 1, 1);
            frame.setVisible(true);
            frame.dispose();
        }
    }

    /**
     * Adds the listener without a duplicate check, so a connection that asks twice receives each
     * notice twice; connectionEnded removes only its first occurrence.
     */
    public void addUIConnectionListener(ORBConnection connection) {
        if (fConnectionListeners == null) {
            fConnectionListeners = new Vector();
        }
        fConnectionListeners.addElement(connection);
    }

    /**
     * Only the URL and the client data survive into the new attempt. The attempt gets a fresh
     * connection id from callApp and starts after reconnectDelayInMillis, 2000 ms.
     */
    protected void autoReconnect(UlcConnection connection) {
        if (isAutoReconnectOn()) {
            String clientData = connection.getClientData();
            // these markers are not passed on to the new connection
            if (clientData.startsWith("connectTo:") || clientData.startsWith("mustStartNewContext")) {
                clientData = "";
            }
            callApp(connection.getUrlString(), clientData, reconnectDelayInMillis());
        }
    }

    public static void beep() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if (toolkit != null) {
            toolkit.beep();
        }
    }

    public String callApp(String url, String clientData) {
        return callApp(url, clientData, 0);
    }

    public String callApp(String url, String clientData, long delay) {
        ConnectionInProgress thread = null;
        // Every call draws a new id, so the lookup below finds no thread under it. The new thread
        // gets a Registry built on the root registry, is stored under the id and is started, and
        // the id is returned to the caller.
        String connectionId = nextConnectionId();

        thread = (ConnectionInProgress) fConnectionsInProgress.get(connectionId);
        if (thread == null) // necessary?
        {
            thread = new ConnectionInProgress(this, connectionId, clientData, url, fRequestProcessor, true, new Registry(fRegistry), delay);
            fConnectionsInProgress.put(connectionId, thread);
            thread.start();
        }
        return connectionId;
    }

    /**
     * Closes the connections and connections in progress of this UI engine. In case of an applet
     * without active connections the shutdown thread is started as well.
     */
    public void cleanup() {

        // Decided before anything is closed. Only an applet with no active connections starts the
        // shutdown thread from here; in every other case shutdown follows from connectionEnded.
        boolean isShutdown = (fIsApplet && (fActiveConnections == null || fActiveConnections.isEmpty()));

        if (fDebug) {
            System.out.println("<UI.cleanup() with shutdown= " + isShutdown);
        }

        if (fActiveConnections != null) {
            // The close is posted as a deferred request on each connection rather than called
            // directly. Entries that are not ORBConnection are skipped through the
            // ClassCastException catch, and connections owned by another engine are left open.
            for (Enumeration enumeration = fActiveConnections.elements(); enumeration.hasMoreElements();) {
                try {
                    final ORBConnection connection = (ORBConnection) enumeration.nextElement();

                    // Only need to close those connections belonging to this uiEngine instance.
                    if (connection.getRegistry().find(1) == UI.this) {
                        if (fDebug) {
                            System.out.println("posting close request to " + connection);
                        }
                        connection.postRequest(new DeferredRequest(connection) {
                            public void safeDispatch() {
                                connection.close();
                            }
                        });
                    }
                } catch (ClassCastException e) {
                }
            }
        }

        // Each in-progress thread owned by this engine is stopped and joined, which blocks the
        // caller until that thread ends. Afterwards the whole table is cleared, including entries
        // owned by other engines.
        if (fConnectionsInProgress != null) {
            for (Enumeration enumeration = fConnectionsInProgress.elements(); enumeration.hasMoreElements();) {
                ConnectionInProgress connectionInProgress = (ConnectionInProgress) enumeration.nextElement();

                // Only need to close those connections belonging to this uiEngine instance.
                if (connectionInProgress.getUI() == UI.this) {
                    connectionInProgress.stopMe();
                    try {
                        connectionInProgress.join();
                    } catch (InterruptedException e) {
                        System.out.println("WARNING: UI.cleanup(): Thread interrupted during join");
                        e.printStackTrace();
                    }
                }
            }
            fConnectionsInProgress.clear();
        }
        if (isShutdown) {
            startShutDownThread();
        }

        if (fDebug) {
            System.out.println(">UI.cleanup()");
        }

    }

    /**
     * Adding the engine as request listener is what routes traffic on this connection to
     * sentRequest and receivedRequest for logging.
     */
    public void connectionCreated(IConnection connection) {
        if (fDebug) {
            System.out.println("UI.connectionCreated(). URL=" + connection.getUrlString());
        }
        ((ORBConnection) connection).addRequestListener(this);
        logPrintln("Conn Created: ");
    }

    /**
     * Synchronized like connectionStarted, so the connection tables are not updated by both
     * callbacks at once.
     */
    public synchronized void connectionEnded(IConnection connection, final UlcTransportException e) {
        if (fDebug) {
            System.out.println("UI.connectionEnded(). URL=" + connection.getUrlString());
            if (e == null) {
                System.out.print("                        Exception is null");
            } else {
                System.out.print("                        Exception=" + e);
            }
            System.out.println();
        }
        if (e == null) {
            logPrintln("Conn Ended: ");
        } else {
            logPrintln("Conn Ended: " + e.toString());
        }

        String connDownErrorMsg = connection.getConnDownErrorMsg();
        // The dialog appears only for an abnormal end (non-null exception) on a connection that
        // was given an error text by init, accept or setConnDownErrorMsg. With auto-reconnect on,
        // a reconnect notice is appended to that text.
        if (e != null && connDownErrorMsg != null) {
            if (isAutoReconnectOn()) {
                connDownErrorMsg = connDownErrorMsg + "\n\n" + getResourceString("MsgInformAboutReconnect");
            }
            displayConnErrorMsg(connDownErrorMsg);
        }
        ORBConnection orbConnection = (ORBConnection) connection;
        // The reconnect is started before this connection is removed, so its new entry in
        // fConnectionsInProgress already exists when the shutdown test below runs.
        if (isAutoReconnectOn() && e != null) {
            autoReconnect(orbConnection);
        }
        getActiveConnections().removeElement(orbConnection);
        orbConnection.removeRequestListener(this);

        String connectionId = orbConnection.getId();
        // A connection without an id skips the listener notices and the shutdown test.
        if (connectionId == null) {
            return;
        }

        String host = orbConnection.getHost();
        String clientData = orbConnection.getClientData();

        int index = -1;
        if (fConnectionListeners != null) {
            // The ending connection is removed from the listener list first, so it is not sent a
            // notice about its own removal.
            index = fConnectionListeners.indexOf(orbConnection);
            if (index >= 0) {
                fConnectionListeners.removeElementAt(index);
            }
        }
        if (fConnections != null) {
            // Notices go out only if the connection was registered in fConnections and has a host.
            if (fConnections.remove(connectionId) != null) {
                if (fConnectionListeners != null) {
                    if (host != null) {
                        // property map contains elements: host (required),
                        // connectionId (required), clientData (optional)
                        for (Enumeration enm = fConnectionListeners.elements(); enm.hasMoreElements();) {
                            ORBConnection listener = (ORBConnection) enm.nextElement();
                            if (listener != null) {
                                Anything map = new Anything();
                                map.put("host", orbConnection.getHost());
                                map.put("port", orbConnection.getPort());
                                map.put("connectionId", connectionId);
                                map.put("clientData", clientData);
                                listener.send(1, "removedUIConnection", map);
                            }
                        }
                    }
                }
            }

            // Shutdown requires all three stores to be empty, and the end to be either clean or
            // without auto-reconnect. For example, an error end with auto-reconnect on fails the
            // last clause, and its new entry in fConnectionsInProgress also keeps the second store
            // non-empty.
            if (fConnections.isEmpty() && fConnectionsInProgress.isEmpty() && getActiveConnections().isEmpty() && (e == null || !isAutoReconnectOn())) {
                startShutDownThread();
            }
        }
    }

    public synchronized void connectionStarted(IConnection connection, UlcTransportException e) {
        ORBConnection orbConnection = (ORBConnection) connection;
        String connectionId = orbConnection.getId();

        if (fDebug) {
            System.out.println("UI.connectionStarted(). URL=" + connection.getUrlString());
            if (e == null) {
                System.out.print("                      Exception is null");
            } else {
                System.out.print("                      Exception=" + e);
            }
            System.out.println();
        }
        if (e == null) {
            // Added before the owner checks below, so connections of other engines also appear in
            // the active list.
            getActiveConnections().addElement(connection);
            logPrintln("Conn Started: ");
        } else {
            logPrintln("Conn Started: " + e.toString());
        }

        if (connectionId == null) {
            return;
        }

        // Proceeds only when this connection's registry resolves id 1 to this engine.
        if (orbConnection.find(1) != this) {
            return;
        }

        ConnectionInProgress connectionInProgress = null;

        if (fConnectionsInProgress != null) {
            connectionInProgress = (ConnectionInProgress) fConnectionsInProgress.get(connectionId);
            if (connectionInProgress != null) {
                if (connectionInProgress.getUI() != this) {
                    // Someone else ?!? is dealing with this one.
                    return;
                }

                // Only a successful start removes the in-progress entry and sends the init
                // handshake. After a failure the entry stays so that retryConnectionUsing can
                // reuse the thread.
                if (e == null) {
                    fConnectionsInProgress.remove(connectionId);
                    sendInit(orbConnection);
                }
            }
        }

        String host = orbConnection.getHost();
        String clientData = orbConnection.getClientData();

        if (e == null) {
            fConnections.put(connectionId, orbConnection);
            if (fConnectionListeners != null) {
                // property map contains elements: host (required),
                // connectionId (required), clientData (optional)
                for (Enumeration enm = fConnectionListeners.elements(); enm.hasMoreElements();) {
                    ORBConnection listener = (ORBConnection) enm.nextElement();
                    if (listener != null) {
                        Anything map = new Anything();
                        if (host != null) {
                            map.put("host", host);
                        }
                        map.put("port", orbConnection.getPort());
                        map.put("connectionId", connectionId);
                        map.put("clientData", clientData);
                        listener.send(1, "addedUIConnection", map);
                    }
                }
            }
        } else {
            // we got an exception
            if (!isServerMode() && reconnectAfterException(orbConnection, e)) {
                if (connectionInProgress == null) {
                    callApp(orbConnection.getUrlString(), clientData, reconnectDelayInMillis());
                } else {
                    retryConnectionUsing(connectionInProgress);
                }
            } else {
                if (fConnectionListeners != null) {
                    // property map contains elements: host (required),
                    // connectionId (required), clientData (optional)
                    for (Enumeration enm = fConnectionListeners.elements(); enm.hasMoreElements();) {
                        ORBConnection listener = (ORBConnection) enm.nextElement();
                        if (listener != null) {
                            Anything map = new Anything();
                            if (host != null) {
                                map.put("host", host);
                            }
                            map.put("port", orbConnection.getPort());
                            map.put("connectionId", connectionId);
                            map.put("clientData", clientData);
                            listener.send(1, "removedUIConnection", map);
                        }
                    }
                }
            }
        }
    }

    public void connectionSucceeded(ORBConnection connection) {
        // Nothing to do for the moment
    }

    protected String convertORBRequestToStringForLog(String prefix, ORBRequest request, String trailer) {
        return Common.convertORBRequestToStringForLog(prefix, request, trailer);
    }

    public IClassLookUp createClassLookUp() {
        return new UiClassLookUp();
    }

    public void createConnection(UlcTransport transport) {
        // Used for transports accepted in server mode. The connection gets its own Registry built
        // on the root registry, and is reported as created before start. Its start outcome is
        // reported either way, with the exception on failure.
        UlcConnection connection = new ORBConnection(transport, fRequestProcessor, true, new Registry(fRegistry));
        propagateConnectionCreated(connection);
        try {
            connection.start();
            propagateConnectionStarted(connection, null);
        } catch (UlcTransportException e) {
            propagateConnectionStarted(connection, e);
        }
    }

    public ILogStream createLogStream(String logFileName) {
        return new UlcLog(logFileName);
    }

    public ILookAndFeel createLookAndFeel() {
        return new UILookAndFeel(getLookAndFeelClassName());
    }

    public UIResourceCacheAbstract createUIResourceCache() {
        // An applet engine caches resources through UIAppletResourceCache; otherwise a file-based
        // cache is used.
        if (fApplet == null) {
            return new UIResourceFileCache();
        } else {
            return new UIAppletResourceCache();
        }
    }

    /**
     * Fallback widget: a Label proxy showing the requested type name. It is not given a connection
     * or an id. If the Label class cannot be created, null is returned.
     */
    protected UIProxy defaultWidgetFor(String uiClassName, Anything parameters) {
        UIProxy uiProxy = null;
        String cls = getClassNameFor("Label");

        uiProxy = internalNewInstance(cls);

        if (uiProxy != null) {
            ((UIComponent) uiProxy).setLabel(uiClassName);
        }
        return uiProxy;
    }

    /**
     * Open non-modal error dialogs. updateErrMsgViewCollection prunes closed ones, and the
     * shutdown thread waits until the vector is empty.
     */
    Vector fErrorMessageViews = new Vector();

    protected void displayConnErrorMsg(String msg) {
        // Pruning first keeps the vector to open dialogs plus the one added below.
        updateErrMsgViewCollection();

        // non-modal error dialog, kept in the collection until it is closed
        JOptionPane pane = new JOptionPane();
        pane.setMessageType(JOptionPane.ERROR_MESSAGE);
        pane.setIcon(new ImageIcon(getClass().getResource("alert.gif")));
        pane.setMessage(msg);
        JDialog dialog = pane.createDialog(null, "ULC Error");
        dialog.setModal(false);
        dialog.show();

        fErrorMessageViews.add(dialog);
    }

    /**
     * Client mode with -test starts fRunnerCount Runner threads (4 by default) against the same
     * URL; otherwise one callApp is made. In server mode, a non-zero result from start ends the VM
     * with status -1.
     */
    public void establishConnection() {
        if (fRegistry == null) {
            return; // the constructor rejected the options: nothing is started
        }
        if (!isServerMode()) {
            if (fTest == true) {
                for (int i = 0; i < fRunnerCount; i++) {
                    new Runner("Runner-" + i, this, fUrlString).start();
                }
            } else {
                callApp(fUrlString, "");
            }
        } else {
            // create ORB Server for socket connections
            if (start(fUrlString) != 0) {
                UlcObject.trouble2Err("main", getResourceString("MsgCouldNotCreateSocket"));
                System.exit(-1);
            }
        }
    }

    /**
     * Called from shutDown for applets. Clears both connection stores and shuts down the root
     * registry.
     */
    public void free() {
        fActiveConnections.clear();
        fConnections.clear();
        fRegistry.shutdown();
    }

    public Vector getActiveConnections() {
        return fActiveConnections;
    }

    public Object getApplet() {
        return fApplet;
    }

    /**
     * A name containing a dot is used as given. Otherwise the class lookup is asked first, falling
     * back to the package prefix; for example, "Button" becomes "com.ibm.ulc.ui.UIButton" when the
     * lookup returns null.
     */
    public String getClassNameFor(String uiClassName) {
        String className = null;

        if (uiClassName.indexOf(46) != -1) // dot character
        {
            className = uiClassName;
        } else {
            // ask the class look up first, default is "com.ibm.ulc.ui.UI" + name
            className = fClassLookUp.classNameFor(uiClassName);
            if (className == null) {
                className = "com.ibm.ulc.ui.UI" + uiClassName;
            }
        }
        return className;
    }

    public boolean getDoubleBuffering() {
        return fUseDoubleBuffering;
    }

    public static boolean getExitOnLastConnectionClosedFlag() {
        return fgExitOnLastConnectionClose;
    }

    /**
     * Returns 1, the same id the constructor registers the engine under.
     */
    public int getId() {
        return 1;
    }

    void getInstalledLookAndFeels(ORBConnection connection) {
        if (fLookAndFeel != null) {
            fLookAndFeel.getInstalledLookAndFeels(connection);
        }
    }

    /**
     * The stream is created on first demand once logging is enabled. After that it is returned
     * even when logging is later disabled, though logPrint and logPrintln check fLogEnabled
     * themselves.
     */
    public ILogStream getLogStream() {
        if (fLogStream != null) {
            return fLogStream;
        }
        if (fLogEnabled) {
            if (fLogStream == null) {
                fLogStream = createLogStream(fLogFileName);
            }
            return fLogStream;
        } else {
            return null;
        }
    }

    void getLook(ORBConnection connection) {
        if (fLookAndFeel != null) {
            fLookAndFeel.getLook(connection);
        }
    }

    /**
     * getLookAndFeelClassName - this is the look and feel passed through option -look or set by
     * setLook, typically null
     */
    public String getLookAndFeelClassName() {
        return fLookAndFeelClassName;
    }

    /**
     * Each call cascades the position by 20 px from the shared fTopLeft, starting at (20,20). y
     * passes 350 on the 17th call (20+17×20=360) and x passes 550 on the 27th call (560), and each
     * then resets to 20 on its own, so the two coordinates drift apart over time.
     */
    public Point getNextWindowPosition() {
        fTopLeft.x += 20;
        if (fTopLeft.x > 550) {
            fTopLeft.x = 20;
        }
        fTopLeft.y += 20;
        if (fTopLeft.y > 350) {
            fTopLeft.y = 20;
        }
        return new Point(fTopLeft.x, fTopLeft.y);
    }

    /**
     * whether a reconnect is attempted after a connection could not be started
     */
    public static boolean getReconnectAfterException() {
        return fgReconnectOnException;
    }

    /**
     * The strategy class name is resolved like a widget type. A strategy implementing
     * IReconnectTokenStrategy answers with its token, or with an empty Anything when the token is
     * null. For any other class an empty reply is sent, a close is posted, and an Error is thrown
     * to the caller.
     */
    protected void getReconnectToken(ORBConnection connection, final String challenge, final String strategyClassName) {
        final UIProxy uiProxy = internalNewInstance(getClassNameFor(strategyClassName));
        // Create a reconnect token strategy
        if (uiProxy != null && uiProxy instanceof IReconnectTokenStrategy) {
            String token = ((IReconnectTokenStrategy) uiProxy).getToken(challenge);
            Anything props = null;
            if (token == null) {
                props = new Anything();
            } else {
                props = new Anything(token);
            }
            connection.send(1, "getReconnectToken", props);
        } else {
            connection.send(1, "getReconnectToken", new Anything());
            connection.postRequest(new CloseRequest(connection, null));
            throw new Error("Illegal reconnect token strategy");
        }
    }

    public IRequestProcessor getRequestProcessor() {
        return fRequestProcessor;
    }

    public String getResourceBundleBaseFileName() {
        return "ulcui";
    }

    public UIResourceCacheAbstract getResourceCache() {
        return fResourceCache;
    }

    public Locale getResourceLocale() {
        return getUILocale();
    }

    /**
     * looks up a resource string, falling back to the key itself
     */
    public Object getResourceObject(String key) {
        String result = null;

        // The bundle "com.ibm.ulc.ui.ulcui" is loaded once, with the locale current at the first
        // lookup. If it is missing, the field stays null and loading is tried again on every later
        // call.
        if (fResourceBundle == null) {
            try {
                String resPackageName = "com.ibm.ulc.ui." + getResourceBundleBaseFileName();
                if (resPackageName != null) {
                    fResourceBundle = ResourceBundle.getBundle(resPackageName, getResourceLocale());
                }
            } catch (MissingResourceException e) {
            }
        }
        // With no bundle, or a missing key, the key itself is returned; for example,
        // "MsgWarnExpectingUrl" is printed literally.
        if (fResourceBundle == null) {
            return key; // default to the key
        }
        try {
            result = fResourceBundle.getString(key);
        } catch (MissingResourceException e) {
            result = key;
        }
        return result;
    }

    public String getResourceString(String key) {
        // The cast holds because getResourceObject returns only Strings: the key or a bundle
        // string.
        return (String) getResourceObject(key);
    }

    public String getStartedString() {
        return getResourceString("LblUIEngineStarted");
    }

    protected void getUIAvailableFontFamilyNames(ORBConnection connection) {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // The reply reuses the request's method name and carries the font family names as an
        // array.
        String names[] = env.getAvailableFontFamilyNames();

        connection.send(1, "getUIAvailableFontFamilyNames", new Anything(names));
    }

    /**
     * Falls back lazily to the VM default locale and copies it into the static mirror.
     */
    protected Locale getUILocale() {
        if (fUILocale == null) {
            fUILocale = Locale.getDefault();
            fgUILocale = fUILocale;
        }
        return fUILocale;
    }

    protected Anything getUILocaleAnything() {
        Anything result = new Anything();
        Locale locale = getUILocale();

        result.put("country", locale.getCountry());
        result.put("lang", locale.getLanguage());
        result.put("variant", locale.getVariant());
        return result;
    }

    protected void getUIScreenResolution(ORBConnection connection) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        connection.send(1, "getUIScreenResolution", new Anything(toolkit.getScreenResolution()));
    }

    protected void getUIScreenSize(ORBConnection connection) {
        Anything map = new Anything();

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        map.put("w", dim.width);
        map.put("h", dim.height);
        connection.send(1, "getUIScreenSize", map);
    }

    /**
     * Each value in properties is taken as a property name. The reply lists results in the same
     * order, with an empty Anything for a missing or denied property. Note that the reply name is
     * the singular "getUISystemProperty".
     */
    protected void getUISystemProperties(ORBConnection connection, Anything properties) {
        Anything result;

        result = new Anything();
        for (Enumeration e = properties.values(); e.hasMoreElements();) {
            String key = ((Anything) e.nextElement()).toString();
            String prop;

            try {
                prop = System.getProperty(key);
            } catch (SecurityException ex) {
                prop = null;
            }
            if (prop == null) {
                result.append(new Anything());
            } else {
                result.append(new Anything(prop));
            }
        }

        connection.send(1, "getUISystemProperty", result);

    }

    /**
     * Each element is a map with "req" (method), "id" (receiver id in this connection's registry)
     * and "a" (argument). The receiver is looked up now, but each call is posted as its own
     * request. Elements with an unknown id or no "req" are skipped silently.
     */
    public void handleBatchedRequest(ORBConnection connection, Anything bundledRequests) {
        // iterate over the requests in the bundle
        for (int i = 0; i < bundledRequests.size(); i++) {
            // get next request, a property map
            final Anything item = bundledRequests.get(i);
            final String req = item.get("req", null);

            final int id = item.get("id", 0);
            final ORBConnection conn = connection;
            final ICallable callable = (ICallable) conn.find(id);
            if (callable != null && req != null) {
                connection.postRequest(new Request() {
                    public void dispatch() {
                        // The argument is read when the posted request runs, not when the batch is
                        // split.
                        Anything a = item.get("a");

                        callable.handleRequest(conn, req, a);
                    }
                });
            }
        }
    }

    /**
     * Dispatches on the method name. Replies go to id 1 on the same connection, usually under the
     * same method name. Unknown names are reported through trouble and produce no reply.
     */
    public void handleRequest(ORBConnection connection, String method, Anything arg) {
        if (method.equals("connectToApp")) {
            // Unlike the no-delay callApp overload, requests from the peer connect after 2000 ms.
            callApp(arg.get("URL", "unknown"), arg.get("clientData", ""), reconnectDelayInMillis());
        } else if (method.equals("disconnectFromApp")) {
            // Without a connectionId, "*" makes killApp stop every in-progress attempt to the
            // given URL.
            killApp(arg.get("URL", "unknown"), arg.get("connectionId", "*"));
        } else if (method.equals("addUIConnectionListener")) {
            addUIConnectionListener(connection);
        } else if (method.equals("new")) {
            newInstance(connection, arg);
        } else if (method.equals("freeAll")) {
            connection.disposeRegistry();
        } else if (method.equals("echo")) {
            connection.send(1, method, arg);
        } else if (method.equals("beep")) {
            beep();
        } else if (method.equals("kill")) {
            System.exit(1);
        } else if (method.equals("synch")) {
            // response with the same request and the same argument
            connection.send(1, method, arg);
        } else if (method.equals("init")) {
            // init is accepted only in server mode. The context id and the connection-down text
            // are stored before the version checks. A true major check sends reject; otherwise a
            // true minor check sends accept with the reason. When both checks return false, no
            // reply is sent from here.
            if (isServerMode()) {
                setContextId(connection, arg);
                // Keep the error message till the connection is closed.
                connection.setConnDownErrorMsg(arg.get("connDownErrorMsg", null));
                Anything prop = new Anything();
                if (Common.checkMajorVersion(arg)) {
                    prop.put("reason", "ULC protocol major version mismatch");
                    connection.send(1, "reject", prop);
                } else if (Common.checkMinorVersion(arg)) {
                    prop.put("reason", "ULC protocol minor version mismatch"); // only used as
                    // debug info
                    connection.send(1, "accept", prop);
                }
            } else {
                trouble("handleRequest", "init received while in client mode");
            }
        } else if (method.equals("reject")) {
            // In client mode a reject closes the connection, and that close is reported through
            // connectionEnded.
            if (!isServerMode()) {
                String reason = arg.get("reason", "unknown");
                System.out.println("Problem between UI Engine and application server. Reason: " + reason + "; giving up!");
                connection.close();
            }
        } else if (method.equals("accept")) {
            // The context id is stored in both modes, while the connection-down text is taken only
            // in client mode.
            setContextId(connection, arg);
            if (!isServerMode()) {
                // Client can get the error message only when initialization was successful
                connection.setConnDownErrorMsg(arg.get("connDownErrorMsg", null));
            }
            String reason = arg.get("reason", null);
            if (reason != null) {
                System.out.println("Minor problem between UI Engine and application server. Reason: " + reason);
            }
        } else if (method.equals("setLook")) {
            setLook(arg.toString());
        } else if (method.equals("getLook")) {
            getLook(connection);
        } else if (method.equals("getUISystemProperty")) {
            getUISystemProperties(connection, arg);
        } else if (method.equals("getInstalledLookAndFeels")) {
            getInstalledLookAndFeels(connection);
        } else if (method.equals("getUILocale")) {
            Anything uiLocale = new Anything();
            uiLocale.put("locale", getUILocaleAnything());
            connection.send(1, "getUILocale", uiLocale);
        } else if (method.equals("getUIScreenResolution")) {
            getUIScreenResolution(connection);
        } else if (method.equals("getUIScreenSize")) {
            getUIScreenSize(connection);
        } else if (method.equals("getUIAvailableFontFamilyNames")) {
            getUIAvailableFontFamilyNames(connection);
        } else if (method.equals("getUserParameter")) {
            connection.send(1, "getUserParameter", new Anything(fUserParameter));
        }
        // The reconnect token is returned immediately; for an illegal strategy
        // the connection is closed afterwards.
        else if (method.equals("getReconnectToken")) {
            // The flag is set before the token is computed, so it stays set even when
            // getReconnectToken throws for an illegal strategy.
            fServerInClientReconnectMode = true;
            getReconnectToken(connection, arg.get("challenge", (String) null), arg.get("reconnectTokenStrategy", ""));
        } else if (method.equals("enableLog")) {
            setLoggingEnabled(arg.asBoolean(false));
        } else if (method.equals("handleBundledRequests")) {
            handleBatchedRequest(connection, arg);
        } else if (method.equals("setConnDownErrorMsg")) {
            connection.setConnDownErrorMsg(arg.asString((String) null));
        } else {
            trouble("handleRequest", "unknown request: " + method);
        }
    }

    /**
     * Loads the class without initializing it, requires it to extend UIProxy, and creates it
     * through the no-argument constructor. Each failure returns null; a class that is not found is
     * not reported here, and newInstance reports it instead.
     */
    UIProxy internalNewInstance(String uiClassName) {
        UIProxy uiProxy = null;
        Class c;
        try {
            c = Class.forName(uiClassName, false, UI.class.getClassLoader());
            if (c != null) {
                if (!UIProxy.class.isAssignableFrom(c)) {
                    throw new ClassCastException(uiClassName);
                }
                uiProxy = (UIProxy) c.newInstance();
            } else {
                UlcObject.trouble2("UI.internalNewInstance", "couldn't find " + uiClassName);
            }
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
            UlcObject.trouble2("UI.internalNewInstance", "got InstantiationException");
        } catch (IllegalAccessException e) {
            UlcObject.trouble2("UI.internalNewInstance", "got IllegalAccessException");
        } catch (ClassCastException e) {
            UlcObject.trouble2("UI.internalNewInstance", "can't cast object to Managed");
        }
        return uiProxy;
    }

    public boolean isApplet() {
        return fIsApplet;
    }

    public boolean isAutoReconnectOn() {
        // Auto-reconnect takes effect only in client mode, whatever -autoReconnect set.
        return fAutoReconnect & !isServerMode();
    }

    /**
     * True only in client mode after the peer has asked for a reconnect token.
     */
    public boolean isServerInClientReconnectMode() {
        return fServerInClientReconnectMode && !isServerMode();
    }

    public boolean isServerMode() {
        return fServerMode;
    }

    /**
     * A registered connection is sent terminate with its context id, and then a close is posted so
     * it runs after that message. Otherwise an in-progress attempt with that id is stopped; with
     * "*", every attempt whose URL equals url is stopped.
     */
    void killApp(String url, String connectionId) {
        ORBConnection connection = (ORBConnection) fConnections.get(connectionId);

        if (connection != null) {
            connection.send(1, "terminate", new Anything(connection.getContextId()));
            connection.postRequest(new CloseRequest(connection, null)); // does final close after request
        }
        // UI may have multiple ConnectionInProgress instances at the same time
        else {
            ConnectionInProgress connectionInProgress = (ConnectionInProgress) fConnectionsInProgress.get(connectionId);
            if (connectionInProgress == null) {
                if (connectionId.equals("*")) {
                    Enumeration enumeration = fConnectionsInProgress.keys();
                    while (enumeration.hasMoreElements()) {
                        String key = (String) enumeration.nextElement();
                        connectionInProgress = (ConnectionInProgress) fConnectionsInProgress.get(key);

                        if (connectionInProgress.getUrlString().equals(url)) {
                            stopConnectionInProgress(connectionInProgress, key);
                        }
                    }
                }
            } else {
                stopConnectionInProgress(connectionInProgress, connectionId);
            }
        }
    }

    /**
     * Stops the connection in progress, waits for its thread to end and removes it under key.
     */
    private void stopConnectionInProgress(ConnectionInProgress connectionInProgress, String key) {
        // Blocks the caller until the connecting thread has finished, then drops its entry.
        connectionInProgress.stopMe();
        try {
            connectionInProgress.join();
        } catch (InterruptedException e) {
            System.out.println("WARNING: UI.killApp(String, String): Thread interrupted during join");
            e.printStackTrace();
        }

        fConnectionsInProgress.remove(key);
    }

    /**
     * Nothing is written, and no stream is created, while logging is disabled.
     */
    public void logPrint(String msg) {
        if (fLogEnabled) {
            ILogStream logStream = getLogStream();
            if (logStream != null) {
                logStream.logPrint(msg);
            }
        }
    }

    public void logPrintln(String msg) {
        if (fLogEnabled) {
            ILogStream logStream = getLogStream();
            if (logStream != null) {
                logStream.logPrintln(msg);
            }
        }
    }

    // A single non-option argument (optionally preceded by -wincon) names a file
    // whose first line contains the program arguments.
    public static void main(String[] args) {
        boolean useAwtProcessor = false;

        // This is a string comparison, so "1.1.8" is rejected ('1' < '2' at index 2), while
        // "1.2.2" or "1.8" pass.
        if (System.getProperty("java.version").compareTo("1.2") < 0) {
            System.out.println("ERROR: UI Engine must be run with a 1.2 or higher VM version!");
            return;
        }

        String[] parsedArgs = null;

        // A single argument not starting with "-" names an argument file; only its first line is
        // read.
        if ((args.length == 1) && (!args[0].startsWith("-"))) {
            parsedArgs = parseArgumentsFromFile(args[0], true);
        } else if ((args.length == 2) && (args[0].equals("-wincon")) && (!args[1].startsWith("-"))) {
            // -wincon is appended after the arguments from the file, so the constructor still
            // opens the console.
            parsedArgs = parseArgumentsFromFile(args[1], true);
            String[] largerArgs = new String[parsedArgs.length + 1];
            int index = 0;
            while (index < parsedArgs.length) {
                largerArgs[index] = parsedArgs[index];
                index++;
            }
            largerArgs[largerArgs.length - 1] = args[0];
            parsedArgs = largerArgs;
        } else {
            // Check if we should parse the arguments
            parsedArgs = parsePackedArgs(args);
        }

        // Use -useAwtProcessor option to revert back to an AWT version.
        for (int i = 0; i < parsedArgs.length; i++) {
            // Chooses the request processor before the engine exists. The constructor has no
            // branch for this option and ignores it.
            if (parsedArgs[i].equals("-useAwtProcessor")) {
                useAwtProcessor = true;
                break;
            }
        }

        if (useAwtProcessor) {
            new UI(parsedArgs, new AWTRequestProcessor()).establishConnection();
        } else {
            new UI(parsedArgs, new SwingRequestProcessor()).establishConnection();
        }
    }

    /**
     * Without a "type", or when the class cannot be created, a fallback Label is returned; with a
     * null type, that label's text is null. A created proxy gets its connection and id before
     * restoreState reads the remaining parameters.
     */
    UIProxy newInstance(ORBConnection connection, Anything parameters) {
        UIProxy uiProxy = null;
        String type = parameters.get("type", null);
        String cls;

        if (type == null) {
            trouble("newInstance", "no type information received cannot create instance");
            return defaultWidgetFor(type, parameters);
        } else {
            cls = getClassNameFor(type);
        }

        uiProxy = internalNewInstance(cls); // try to instantiate

        if (uiProxy == null) {
            trouble("newInstance", "couldn't create instance of " + cls);
            uiProxy = defaultWidgetFor(type, parameters); // provide a label
        } else {
            uiProxy.setConnectionAndId(connection, parameters);
            uiProxy.restoreState(connection, parameters);
        }
        return uiProxy;
    }

    /**
     * Produces "1", "2", and so on, synchronized on this instance while the counter itself is
     * static.
     */
    synchronized String nextConnectionId() {
        fgConnectionId++;
        return Long.toString(fgConnectionId);
    }

    /**
     * this is a convenience method, the args in the first line of the file should be separated by
     * spaces; it will return the args or an empty array
     */
    protected static String[] parseArgumentsFromFile(String argsFile, boolean debug) {
        // Tokens on the first line are split on spaces. "-indirectUrl X" is replaced by "-url" and
        // the line read from X. The array is sized by token count and trimmed if pairs were
        // dropped; for example, "-indirectUrl X -m" gives ["-url", line, "-m"] on success and
        // ["-m"] on failure.
        String[] parsedArgs = new String[0];

        try {
            BufferedReader r = new BufferedReader(new FileReader(argsFile));
            String argsString = r.readLine();
            r.close();
            // An empty file yields an empty argument array, so the engine starts with default
            // options.
            if (argsString == null)
                return parsedArgs;

            StringTokenizer tok = new StringTokenizer(argsString, " ");
            parsedArgs = new String[tok.countTokens()];
            int i = 0;

            while (tok.hasMoreTokens()) {
                String token = tok.nextToken();
                if (token.equals("-indirectUrl") && tok.hasMoreTokens()) {
                    // accepts an URL; at this location should be an ASCII file containing an
                    // URL string
                    String urlString = parseIndirectArguments(tok.nextToken(), debug);
                    // if there is a valid URL string, it should be added
                    if (urlString != null) {
                        parsedArgs[i++] = "-url";
                        parsedArgs[i++] = urlString;
                    }
                } else {
                    parsedArgs[i++] = token;
                }
            }
            if (i < parsedArgs.length) {
                String[] trimmedArgs = new String[i];
                System.arraycopy(parsedArgs, 0, trimmedArgs, 0, i);
                parsedArgs = trimmedArgs;
            }
        } catch (IOException e) {
            System.out.println("cannot open stream in parseArgumentsFromFile " + e);
        }
        return parsedArgs;
    }

    /**
     * reads a line from the URL location and returns it if there was a problem it should be
     * logged
     */
    protected static String parseIndirectArguments(String argsUrlString, boolean debug) {
        // Returns the first line read from the URL, which is null for an empty resource. A
        // malformed URL or a read error prints a message and returns null.
        String line = null;
        boolean noErrorOccurred = true;

        try {
            URL url = new URL(argsUrlString);
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(url.openStream()));

                line = r.readLine();
                if (debug) {
                    System.out.println("indirectUrl from " + argsUrlString + " is: " + line);
                }
                r.close();
            } catch (IOException e) {
                System.out.println("cannot open stream on URL (" + argsUrlString + ") for option -indirectUrl. " + e);
                noErrorOccurred = false;
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (IOException ex) {
                    }
                }
            }
        } catch (MalformedURLException e) {
            System.out.println("invalid URL for option -indirectUrl " + e);
            noErrorOccurred = false;
        }
        if (noErrorOccurred) {
            return line;
        } else {
            return null; // logging already done
        }
    }

    /**
     * The first -packedargs value is split on spaces, and the pieces are appended after the
     * remaining arguments. For example, ["-m", "-packedargs", "-url u -test"] has 3 tokens and
     * size (3-2)+3=4, giving ["-m", "-url", "u", "-test"]. Without a value, the input is returned
     * unchanged.
     */
    protected static String[] parsePackedArgs(String[] args) {
        String[] parsedArgs = args;

        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-packedargs")) {
                if (++i < args.length) {
                    StringTokenizer tok = new StringTokenizer(args[i], " ");
                    parsedArgs = new String[(args.length - 2) + tok.countTokens()];
                    int from = 0;
                    int to = 0;

                    while (from < args.length) {
                        if (args[from].equals("-packedargs")) {
                            // skip the option and its value
                            from += 2;
                        } else {
                            parsedArgs[to++] = args[from++];
                        }
                    }
                    while (tok.hasMoreTokens()) {
                        parsedArgs[to++] = tok.nextToken();
                    }
                } else {
                    System.out.println("expecting value arg for option -packedargs");
                }
                break;
            }
        }
        return parsedArgs;
    }

    /**
     * Runs a garbage collection first, then prints the instance counts of proxies and debug
     * threads.
     */
    public static void printStatistics(String test) {
        Runtime rt = Runtime.getRuntime();

        rt.gc();

        UIProxy.printInstances(test);
        DebugThread.printInstances();
    }

    public void printULCVersionAndProtocolVersion() {
        // print ULC and protocol versions
        System.out.println(getResourceString("LblULCVersion") + Common.getUlcVersion() + getResourceString("LblProtocolVersion") + Common.getVersion());
    }

    /**
     * Sleeps a whole number of seconds from begin up to end-1; for example, (40, 60) sleeps 40 to
     * 59 seconds.
     */
    void randomDelay(int begin, int end) {
        int max = end - begin;
        int r;

        r = begin + (int) (Math.random() * max); // creates a number between begin and end
        try {
            Thread.sleep(r * 1000);
        } catch (InterruptedException e) {
        }
    }

    public synchronized void receivedRequest(UlcConnection connection, Request request) {
        // Only called on connections this engine was added to in connectionCreated. It writes to
        // the log when logging is enabled.
        logPrintln(Common.convertORBRequestToStringForLog("Recv: ", (ORBRequest) request, null));
    }

    /**
     * Hook for subclasses deciding per connection or exception; by default it returns the static
     * flag.
     */
    protected boolean reconnectAfterException(IConnection connection, UlcTransportException exc) {
        return getReconnectAfterException();
    }

    /**
     * The 2000 ms delay used for auto-reconnect, connectToApp and the retry after a failed start.
     */
    public long reconnectDelayInMillis() {
        return 2 * 1000; // two seconds
    }

    protected void retryConnectionUsing(ConnectionInProgress connectionInProgress) {
        connectionInProgress.retryConnection(true);
    }

    /**
     * Endless load loop: it connects, waits 40 to 59 s, disconnects, then waits 5 to 29 s and
     * repeats.
     */
    public void runApp(String url) {
        while (true) {
            String connectionId = callApp(url, "");

            randomDelay(40, 60);
            killApp(url, connectionId);
            randomDelay(5, 30);
        }
    }

    /**
     * Announces protocol version 9.0, the peer location when known, and the init URL and locale.
     * appName, connectionId and clientData are sent only when the connection has an application
     * name.
     */
    protected void sendInit(ORBConnection orbConnection) {
        String connectionId = orbConnection.getId();
        String clientData = orbConnection.getClientData();
        Anything initInfo = new Anything();

        initInfo.put("majorVersion", 9);
        initInfo.put("minorVersion", 0);

        String appName = orbConnection.getApplicationName();
        String localURLString = orbConnection.getLocalUrlString();

        if (localURLString != null && localURLString.length() > 0) {
            initInfo.put("peerLocation", localURLString);
        }

        if (appName != null) {
            initInfo.put("appName", appName);
            initInfo.put("connectionId", connectionId);
            initInfo.put("clientData", clientData);
        }

        initInfo.put("initUrl", orbConnection.getUrlString());

        initInfo.put("locale", getUILocaleAnything());
        orbConnection.send(1, "init", initInfo);
    }

    public synchronized void sentRequest(UlcConnection connection, Request request) {
        logPrintln(Common.convertORBRequestToStringForLog("Sent: ", (ORBRequest) request, null));
    }

    public void setAutoReconnect(boolean aFlag) {
        fAutoReconnect = aFlag;
    }

    protected void setContextId(ORBConnection connection, Anything params) {
        // -1 marks an absent contextId, so a message without one keeps the connection's current
        // context.
        long contextId = params.get("contextId", -1L);

        if (contextId != -1L) {
            connection.setContextId(contextId);
        }
    }

    public static void setExitOnLastConnectionClosedFlag(boolean newValue) {
        fgExitOnLastConnectionClose = newValue;
    }

    public boolean isLoggingEnabled() {
        return fLogEnabled;
    }

    public void setLoggingEnabled(boolean value) {
        fLogEnabled = value;
    }

    /**
     * The name is stored even when no look and feel exists, and it is applied to each active
     * ORBConnection; other entries are skipped.
     */
    void setLook(String aLookAndFeelClassName) {
        fLookAndFeelClassName = aLookAndFeelClassName;
        if (fLookAndFeel != null) {
            for (Enumeration enumeration = getActiveConnections().elements(); enumeration.hasMoreElements();) {
                try {
                    ORBConnection connection = (ORBConnection) enumeration.nextElement();

                    fLookAndFeel.setLook(connection, fLookAndFeelClassName);
                } catch (ClassCastException e) {
                }
            }
        }
    }

    /**
     * sets whether a reconnect is attempted after a connection could not be started
     */
    public static void setReconnectAfterException(boolean newValue) {
        fgReconnectOnException = newValue;
    }

    public void setServerMode(boolean value) {
        fServerMode = value;
    }

    protected void setUILocale(Locale locale) {
        fUILocale = locale;
        fgUILocale = locale;
    }

    /**
     * Exits the VM only in plain client mode: not a test run, not an applet, and with the exit
     * flag set. An applet engine deregisters, frees its registry and wakes one thread waiting on
     * the applet object's monitor. In server mode nothing is done.
     */
    protected void shutDown() {
        if (fDebug) {
            System.out.println("<UI.shutDown()");
        }

        if ((!isServerMode()) && (!fTest) && (!fIsApplet) && (getExitOnLastConnectionClosedFlag())) {
            System.exit(0);
        } else if (fIsApplet) {
            removeConnectionController(this);
            free(); // free registry entries

            if (fApplet != null) {
                if (fDebug) {
                    System.out.println("UI.shutDown(): start releasing lock...");
                }

                synchronized (fApplet) {
                    fApplet.notify();
                }
                if (fDebug) {
                    System.out.println("UI.shutDown(): lock released");
                }
                // Clearing the reference makes a second shutDown skip the notify.
                fApplet = null;
            }
        }

        if (fDebug) {
            System.out.println(">UI.shutDown()");
        }
    }

    /**
     * starts memory watcher, to be used when debugging
     */
    void startMemoryWatcher() {
        new MemoryWatcher().start();
    }

    /**
     * starts shut down thread, which waits until all error message dialogs are closed
     */
    protected void startShutDownThread() {
        if (fDebug) {
            System.out.println("<UI.startShutDownThread()");
        }
        // Polls every 200 ms until every error dialog is closed, so shutDown, and a possible
        // System.exit, does not happen while the user still sees an error.
        Thread t = new Thread() {
            public void run() {
                if (fDebug) {
                    System.out.println("<UI.startShutDownThread().run()");
                }
                while (fErrorMessageViews.size() > 0) {
                    updateErrMsgViewCollection();
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
                shutDown();
                if (fDebug) {
                    System.out.println(">UI.startShutDownThread().run()");
                }
            }
        };

        t.start();

        if (fDebug) {
            System.out.println(">UI.startShutDownThread()");
        }
    }

    /**
     * Closes this engine's connections first, then stops the transport server only in server mode.
     * Errors while stopping are ignored.
     */
    public void stopServer() {
        // free allocated resources
        cleanup();
        // stop the server
        if (isServerMode()) {
            if (getTransportServer() != null) {
                try {
                    getTransportServer().stop();
                } catch (Exception e) {
                }
            }
        }
    }

    protected void updateErrMsgViewCollection() {
        if (fErrorMessageViews.isEmpty()) {
            return;
        }

        // Iterates a clone so removing closed dialogs from the vector does not disturb the
        // enumeration. A dialog counts as closed once it is no longer visible.
        Enumeration enm = ((Vector) fErrorMessageViews.clone()).elements();

        while (enm.hasMoreElements()) {
            JDialog dlg = (JDialog) enm.nextElement();
            if (!dlg.isVisible()) {
                fErrorMessageViews.remove(dlg);
            }
        }
    }
}
