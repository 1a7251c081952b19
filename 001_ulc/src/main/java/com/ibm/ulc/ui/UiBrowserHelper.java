/*
 * Opens a URL either in the browser hosting an applet, through its AppletContext, or, when no
 * applet was given, by running an external command built from a browser path and the URL. The path
 * comes from the constructor or, if that is null, is chosen once from the operating system name
 * and then kept.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.util.UlcObject;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;

public class UiBrowserHelper extends UlcObject
{

    protected Applet fApplet = null;
    protected String fBrowserPath = null;

    public UiBrowserHelper(Object applet, String path)
    {
        // The argument must be an Applet or null; null makes every showDocument call run the
        // external command.
        fApplet  = (Applet)applet;
         
        // the browser path is only used when there is no applet
        fBrowserPath = path;
        
    }
    
    protected String getOSSpecificUrlString(URL url)
    {
        String osName = null;

        osName = System.getProperty("os.name");
        osName = osName.toUpperCase();
        
        String urlName = url.toString();
        
        // On Windows the URL is wrapped in double quotes so it is passed on as one quoted
        // argument.
        if (osName.startsWith("WINDOWS"))
        {
            urlName = '\"' + urlName + '\"';
        }
        
        return urlName;
    }

    protected void setBrowserPath()
    {
        String osName = null;

        osName = System.getProperty("os.name");
        osName = osName.toUpperCase();
        
        if (osName.startsWith("WINDOWS"))
        {
            // Windows versions other than 95, 98 and ME go through cmd and start, where the empty
            // quoted pair fills start's title argument so the quoted URL after it is what gets
            // opened.
            if (!(osName.endsWith("95") || osName.endsWith("98") || osName.endsWith("ME")))
            {
                fBrowserPath = "cmd /c start \"\"";
            }
            else
            {
                fBrowserPath = "start";
            }
        }
        else if (osName.endsWith("OS2") || osName.endsWith("OS/2"))
        {
            fBrowserPath = "start";
        }
        else // assume a UNIX kind
        {
            // Other systems use the ULC.Browser system property, with the default shown when it is
            // unset.
            fBrowserPath = System.getProperty("ULC.Browser", "netscape.exe");
        }
    }
    
    protected void showDocument(URL url)
    {
        if (fApplet != null)
        {
            AppletContext c = fApplet.getAppletContext();
            if (c != null)
            {
                c.showDocument(url);
            }
            else
            {
                System.out.println("UIBrowserContext: Error AppletContext was null could not show: " + url.toString());
            }
        }
        else
        {
            showDocumentExternal(url);
        }

    }
    
    /**
     * The target frame is passed only to the applet context; the external command ignores it.
     */
    public void showDocument(URL url, String target)
    {
        if (fApplet != null)
        {
            AppletContext c = fApplet.getAppletContext();
            if (c != null)
            {
                c.showDocument(url, target);
            }
            else
            {
                System.out.println("UiBrowserContext: Error AppletContext was null could not show: " + url.toString());
            }
        }
        else
        {
            showDocumentExternal(url);
        }

    }

    protected void showDocumentExternal(URL url)
    {
        Runtime rt = Runtime.getRuntime();
        
        if (fBrowserPath == null)
        {
            setBrowserPath();
        }
        
        Process proc = null;
        
        // Example on a Windows system outside 95, 98 and ME: the command becomes cmd /c start ""
        // followed by a space and the quoted URL.
        String cmd = fBrowserPath;
        
        // make sure there is at least one space between the browser command and the
        // url to run. No checking is done on what the path is - the two are just
        // concatenated and run.
        if (!cmd.endsWith(" "))
        {
            cmd += " ";
        }
        cmd += getOSSpecificUrlString(url);
        try
        {
            // The process is started and not waited for; a failure to start is only logged through
            // troubleErr.
            proc = rt.exec(cmd);
            // the started process is not tracked
        }
        catch(Exception ex)
        {
            troubleErr("showDocumentExternal(URL)", "Exception executing: >" + cmd + "</n" + ex.toString());
        }
    }

}
