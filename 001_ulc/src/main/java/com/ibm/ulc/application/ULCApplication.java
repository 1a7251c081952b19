package com.ibm.ulc.application;

import com.ibm.ulc.util.Anything;

/**
 * The application of a context: the UI's "Application", which holds the shells.
 */
public class ULCApplication extends ULCComponent {
    protected ULCContext fUIContext;

    public ULCApplication(ULCContext context) {
        fUIContext = context;
    }

    public void add(ULCShell shell) {
        internalAdd(shell);
    }

    /**
     * Ends the application on the UI, which closes the connection when it was its last one.
     */
    public void terminate() {
        sendUI("terminate", new Anything());
    }

    public String typeString() {
        return "Application";
    }

    /**
     * The application is the root of the upload: it is created with a "new" request to the UI.
     */
    protected void upload() {
        if (!isUploaded())
            fUIContext.getConnection().send(1, "new", createState(fUIContext));
    }
}
