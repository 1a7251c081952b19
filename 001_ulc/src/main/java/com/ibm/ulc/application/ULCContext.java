package com.ibm.ulc.application;

import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.ICallable;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

/**
 * The application's object of one connection to a UI engine, registered as id 1 on it. ULC.run
 * makes one instance of the context class for each connection and calls start once the
 * connection is up; subclasses build their user interface there.
 */
public class ULCContext implements ICallable {
    protected ORBConnection fConnection = null;

    public void free() {
    }

    public ORBConnection getConnection() {
        return fConnection;
    }

    public int getId() {
        return Common.FACTORY_ID;
    }

    /**
     * Requests of the UI engine: "init" when the engine connected to this application (answered
     * with accept, then start), "reject" and "terminate", which end the connection.
     */
    public void handleRequest(ORBConnection connection, String request, Anything args) {
        if (request.equals("init")) {
            Anything answer = new Anything();
            if (Common.checkMajorVersion(args)) {
                answer.put("reason", "ULC protocol major version mismatch");
                connection.send(Common.FACTORY_ID, "reject", answer);
                return;
            }
            connection.send(Common.FACTORY_ID, "accept", answer);
            start();
        } else if (request.equals("reject")) {
            System.out.println("UI Engine rejected the application. Reason: " + args.get("reason", "unknown"));
            connection.close();
        } else if (request.equals("terminate")) {
            connection.close();
        } else if (ULC.fgDebug) {
            System.out.println("ULCContext ignores " + request + " " + args);
        }
    }

    /**
     * Binds this context to its connection as id 1.
     */
    protected void setConnection(ORBConnection connection) {
        fConnection = connection;
        connection.register(Common.FACTORY_ID, this);
    }

    /**
     * Called once the connection is up.
     */
    public void start() {
    }
}
