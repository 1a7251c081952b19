package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.net.URL;
import java.util.Enumeration;

/**
 * UIApplication class manages the application.
 * When the last application of a connection terminates, the ORBConnection is closed.
 */

public class UIApplication extends UIProxy
{
    /**
     * Close the ulc client connection if this is its last application
     */
    public void checkIfLastApplication()
    {
        // search for other applications using this connection
        Enumeration e = fConnection.getRegistry().getRegistry().elements();
        // Returns on the first other UIApplication found, which leaves the connection open.
        // Registry entries of other types fail the cast and are skipped.
        while (e.hasMoreElements()) {
            try {
                UIApplication appl = (UIApplication) e.nextElement();
                if (appl != this) {
                    return;
                }
            } catch (ClassCastException cce) {
                // not an application, ignore it here
            }
        }
        // So, this is the last one.
        // Close the connection
        fConnection.close();
    }

    /**
     * Add a child to this proxy
     * @param proxy the proxy to be added
     */
    public void add(UIProxy proxy)
    {
    }



    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be used inside
     * expressions such as the lazy class lookup in setHelpContext.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            String msg = e.getMessage();
            throw new NoClassDefFoundError(msg);
        }
    }
    
    
    /**
     * Display help relative to an object
     * @param component the component targeted by the help operation
     */
    protected void displayHelp(UIComponent component)
    {
        UIHelpBrowserContext helpContext = this.getHelpContext();
        if (helpContext != null) {
            URL url = component.getHelpURL(helpContext);
            // show the help URL.
            helpContext.getBrowserHelper().showDocument(url);
        }
    }
    
    /**
     * Returns the application of this proxy. Overwritten here to return itself.
     */
    public UIApplication getApplication()
    {
        return this;
    }

    /**
     * Provide an accessor to the help context object
     */
    public UIHelpBrowserContext getHelpContext()
    {
        return fHelpContext;
    }
    
    /**
     * Dispatcher of commands
     * @param means the command to execute
     * @param parameters and Anything parameters bundle
     */
    public void handleRequest(ORBConnection orbConnection, String means, Anything parameters)
    {
        // when terminating, must decrease running applications
        if (means.equals("terminate")) {
            // The last-application check runs before free(), so the connection is closed while
            // this application is still intact.
            checkIfLastApplication();
            free();  //self destruction...
        } else if (means.equals("setHelpContext")) {
            setHelpContext(orbConnection, parameters);
        } else {
            super.handleRequest(orbConnection, means, parameters);
        }
    }

    /**
     * Remove a child from this proxy
     * @param proxy the proxy to be removed
     */
    public void remove(UIProxy proxy)
    {
        // actually do nothing
    }

    /**
     * Restores the state of the UIApplication, including its help context
     *
     * @param orbConnection the expected comm protocol tied to this communication
     * @param parameters the transferred attributes captured in an Anything object
     */
    public void restoreState(ORBConnection orbConnection, Anything parameters)
    {
        // The superclass state is restored first; then the "hc" entry sets the help context.
        super.restoreState(orbConnection, parameters);

        // applications only have a help context - needed for dialogs etc.
        this.setHelpContext( orbConnection, parameters.get("hc"));
    }

    public void setHelpContext(ORBConnection orbConnection, Anything anything)
    {
        // The class is loaded once and kept in helpBrowserContextClass. Each call replaces any
        // previous help context.
        UIHelpBrowserContext context =
            (UIHelpBrowserContext) UIProxy.getManaged(helpBrowserContextClass != null
                ? helpBrowserContextClass
                : (helpBrowserContextClass = loadClass("com.ibm.ulc.ui.UIHelpBrowserContext")), orbConnection, anything);
        // There can be only one help context for an application
        fHelpContext = context;
    }

    /* help browser context needed by helpable components */
    protected UIHelpBrowserContext fHelpContext = null;

    static Class helpBrowserContextClass;
}
