package com.ibm.ulc.application;

import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.IConnection;
import com.ibm.ulc.comm.IConnectionController;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.comm.Registry;
import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.ThreadPool;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.comm.UlcTransportException;
import com.ibm.ulc.util.Anything;

/**
 * Runs an application against a UI engine, in either connection mode:
 * <dl>
 * <dt>-server &lt;port or url&gt;</dt><dd>the application listens; a UI engine connects with
 * -url, and each connection gets a new context</dd>
 * <dt>-url &lt;url&gt;</dt><dd>the application connects to a UI engine that listens (default
 * ulc://localhost:2327); the process ends when that connection ends</dd>
 * <dt>-debug</dt><dd>debug output of ULC, UlcConnection and UlcTransport</dd>
 * </dl>
 */
public class ULC extends Server implements IConnectionController {
    public static boolean fgDebug = false;
    protected Class fContextClass;

    public ULC(Class contextClass) {
        super("ULC Application");
        fContextClass = contextClass;
    }

    /**
     * Connects to a UI engine that listens at urlString, sends it init and starts a context on
     * the connection; returns when the connection has ended.
     */
    public void connect(String urlString) {
        final ORBConnection connection = new ORBConnection(urlString, new ThreadPool(1, true), true, new Registry(null));
        final ULCContext context = newContext(connection);
        if (context == null)
            return;
        addConnectionController(this);
        try {
            connection.start();
        } catch (UlcTransportException e) {
            System.out.println("cannot connect to UI Engine at " + urlString + ": " + e);
            removeConnectionController(this);
            return;
        }
        Anything init = new Anything();
        init.put("majorVersion", Common.PROTOCOL_VERSION_MAJOR);
        init.put("minorVersion", Common.PROTOCOL_VERSION_MINOR);
        connection.send(Common.FACTORY_ID, "init", init);
        connection.postRequest(new DeferredRequest(connection) {
            public void safeDispatch() {
                context.start();
            }
        });
        synchronized (this) {
            while (!connection.isTerminated()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        removeConnectionController(this);
    }

    public void connectionCreated(IConnection connection) {
    }

    public synchronized void connectionEnded(IConnection connection, UlcTransportException e) {
        notifyAll();
    }

    public void connectionStarted(IConnection connection, UlcTransportException e) {
    }

    /**
     * A UI engine connected: the connection gets a new context, which start is called on after
     * the engine's init.
     */
    public void createConnection(UlcTransport transport) {
        ORBConnection connection = new ORBConnection(transport, new ThreadPool(1, true), true, new Registry(null));
        if (newContext(connection) == null)
            return;
        propagateConnectionCreated(connection);
        try {
            connection.start();
            propagateConnectionStarted(connection, null);
        } catch (UlcTransportException e) {
            propagateConnectionStarted(connection, e);
        }
    }

    /**
     * Makes a new instance of the context class and registers it as id 1 on the connection.
     */
    protected ULCContext newContext(ORBConnection connection) {
        try {
            ULCContext context = (ULCContext) fContextClass.getDeclaredConstructor().newInstance();
            context.setConnection(connection);
            return context;
        } catch (Exception e) {
            trouble("newContext", "cannot create context " + fContextClass.getName() + ": " + e);
            return null;
        }
    }

    public static void run(String[] args, Class contextClass) {
        String serverUrl = null;
        String url = "ulc://" + Common.IPADDR + ":" + Common.SERVER_PORT;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-debug")) {
                fgDebug = true;
                UlcConnection.fgDebug = true;
                UlcTransport.fgDebug = true;
            } else if (args[i].equals("-server") && i + 1 < args.length) {
                serverUrl = args[++i];
                try {
                    serverUrl = "ulc://" + Common.IPADDR + ":" + Integer.parseInt(serverUrl);
                } catch (NumberFormatException e) {
                    // a URL
                }
            } else if (args[i].equals("-url") && i + 1 < args.length) {
                url = args[++i];
            } else {
                System.out.println("ULC.run: ignoring argument " + args[i]);
            }
        }
        ULC ulc = new ULC(contextClass);
        if (serverUrl != null) {
            ulc.start(serverUrl);
        } else {
            ulc.connect(url);
        }
    }
}
