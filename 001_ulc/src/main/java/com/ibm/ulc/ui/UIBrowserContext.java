/*
 * Opens documents in the browser that hosts the applet, on request from the server. restoreState
 * builds a UiBrowserHelper from the applet and a base path, and the showDoc request passes a URL,
 * with an optional target, to that helper. It has no Swing component of its own.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ICallable;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.applet.Applet;
import java.awt.Component;
import java.net.URL;

/*
 * This is the base UI implementation class for the browser context,
 * which shows documents in the browser.
 */
public class UIBrowserContext extends UIComponent {
    protected UiBrowserHelper fBrowserHelper = null;

    public UiBrowserHelper getBrowserHelper() {
        return fBrowserHelper;
    }

    /**
     * Null, because the context has nothing to display.
     */
    public Component getComponent() {
        return null;
    }

    public void handleRequest(ORBConnection conn, String key,
            Anything parameters) {
        if (key.equals("showDoc")) {
            String urlString = parameters.get("url", "");
            try {
                URL newURL = new URL(urlString);
                // With a "parm" target the helper shows the document in that target; otherwise the
                // one-argument form is used.
                String newTarget = parameters.get("parm", null);
                if (newTarget != null)
                    fBrowserHelper.showDocument(newURL, newTarget);
                else
                    fBrowserHelper.showDocument(newURL);
            } catch (Exception e) {
                // Any failure, whether a bad URL or an error in the helper, is logged with the URL
                // and a stack trace and is not reported back to the server.
                System.out
                        .println("UIBrowserContext.handleRequest: Exception processing URL "
                                + urlString);
                e.printStackTrace();
            }
        } else {
            super.handleRequest(conn, key, parameters);
        }
    }

    public void restoreState(ORBConnection conn, Anything in) {
        super.restoreState(conn, in);
        // The object registered under id 1 on this connection is treated as the UI and supplies
        // the applet; if it is absent, the helper gets a null applet.
        ICallable l = conn.find(1);
        Applet applet = null;
        if (l != null)
            applet = (Applet) ((UI) l).getApplet();
        String basePath = in.get("bp", null);
        // The "bp" entry is optional and may be null.
        fBrowserHelper = new UiBrowserHelper(applet, basePath);
    }
}
