/*
 * Serves files to HTTP clients: each accepted socket goes to an HttpConnection, which reads the
 * request and asks getStreamFor for the named file or resource. Lookups try the configured
 * document root first and then, unless "-noResources" was given, class resources and system
 * resources, returning the first stream found or null. main sets the static option flags and the
 * document root before calling start, so they are fixed by the time connections run. Debug output
 * in connections follows the instance flag fDebug, while the static lookups follow fgDebug.
 */
package com.ibm.ulc.HttpServer;

import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcSocketTransport;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.util.UlcConsole;

import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Properties;

/**
 * HTTP Server
 */
public
class HttpServer
    extends Server
{

    /** File system separator. */
    static final String FILESEP = System.getProperty("file.separator");

    /** True if debug mode. */
    public static boolean fgDebug = false;

    /** Load properties here. */
    public static Properties fgProperties = new Properties();

    /**
     * Document root: canonical file paths MUST begin with this dir (case insensitive) or they will be rejected.
     * If null, the document root is not searched.
     */
    public static String fgDocumentRoot = null;

    /** True if warning mode is active. */
    private static boolean fgCaseWarning = false ;

    /** True if files whose name differs in case are rejected, as on Unix. */
    private static boolean fgEmulateUnix = false;

    /** True if resources are not searched, only the document root. */
    private static boolean fgNoResources = false;

    /** True if debug mode. */
    public boolean fDebug = false;

    /**
     * Create new HttpServer, parse argument line parameters.
     */
    public HttpServer(String[] args) {
        // Only "-debug" is recognised here; every other argument, port numbers included, is
        // handled by main.
        super("ULC HttpServer");

        for (int arg = 0 ; arg < args.length ; arg++)
            if (args[arg].startsWith("-"))
                if (args[arg].equals("-debug"))
                    fDebug = true;
    }



    /**
     * Create a new connection.
     *
     * @param tr ULC transport.
     */
    public void createConnection(UlcTransport tr) {
        // Transports that are not socket-based, or that return no socket, are dropped and no
        // connection is created.
        if (tr instanceof UlcSocketTransport) {
            Socket socket = ((UlcSocketTransport)tr).getSocket();
            // HttpConnection starts its own thread in its constructor, so this call returns at
            // once.
            if (socket != null)
                new HttpConnection(socket, this);
        }
    }



    /**
     * Create new HTTP connection.
     *
     * @param socket Socket.
     */
    protected void
    createConnection(Socket socket) {
        // Passing this lets the connection read fDebug from the server.
        new HttpConnection(socket, this);
    }



    /** Opens a file below the document root, or returns null. */
    public static InputStream
    getDocumentRootResourceStream(String aResource) {
        if (fgDebug)
            System.out.println("getDocumentRootResourceStream: " + aResource);

        BufferedInputStream ret = null ;

        // With no document root configured, ret stays null and the lookup falls through to the
        // resource searches.
        if (null != fgDocumentRoot)
            try {
                // aResource arrives from HttpConnection with the leading '/' removed, so it is
                // joined to the root with a separator.
                File myResource = new File(fgDocumentRoot + FILESEP + aResource);

                // file path MUST begin with the document root directory (case insensitive) or it will be rejected
                String rootPrefix = (fgDocumentRoot.endsWith(FILESEP) ? fgDocumentRoot : fgDocumentRoot + FILESEP).toLowerCase();
                // The canonical path resolves any ".." segments, so the prefix test rejects names
                // that escape the root: with root "/srv/www" the prefix is "/srv/www/",
                // "docs/a.html" passes and "../etc/x", canonicalised to "/srv/etc/x", fails. The
                // trailing separator also stops a sibling directory such as "/srv/wwwold" from
                // matching. Both sides are lowercased, so the test ignores case.
                if (myResource.getCanonicalPath().toLowerCase().startsWith(rootPrefix)) {

                    // check for case-sensitivity between requested name and returned name
                    if (! myResource.getCanonicalPath().endsWith(new File(aResource).getPath())) {
                        // Reached when the canonical path does not end with the name exactly as
                        // requested, for example a request for "Start.HTML" that resolves to
                        // ".../start.html".
                        if (isCaseWarningActivated())
                            System.out.println("HttpServer case-sensitive WARNING: " + aResource +
                                                " should be: " + myResource.getCanonicalPath());
                        // In Unix emulation the mismatched name is treated as not found; otherwise
                        // the file is served despite the case difference.
                        if (! isUnixEmulationActivated())
                            // return the file despite the different case
                            ret = new BufferedInputStream(new FileInputStream(myResource.getCanonicalPath()));
                    }
                    else
                        ret = new BufferedInputStream(new FileInputStream(myResource.getCanonicalPath()));
                }
                else
                    System.out.println("HttpServer WARNING: " +
                                       "Access to file higher than document root requested: DENIED");

            }
            catch (java.io.IOException IOexc) {}

        // An IOException from canonicalisation or opening is swallowed above, so it also ends here
        // with ret null.
        if (ret == null && fgDebug)
            System.out.println("--- not found via document root");

        return ret;
    }



    /** Opens a class resource, or returns null. */
    public static InputStream
    getResourceStream(String aResource) {
        InputStream inp = null;

        if (fgDebug)
            System.out.println("getResourceStream: " + aResource);

        // The Class object is loaded once and cached in httpServerClass. A relative name such as
        // "resources/x" is resolved against this class's package directory, so this first tries
        // the package's "resources" subdirectory.
        inp = (httpServerClass != null ? httpServerClass
                                       : (httpServerClass = loadClass("com.ibm.ulc.HttpServer.HttpServer")))
            .getResourceAsStream("resources/" + aResource);
        if (null != inp)
            return inp;

        if (fgDebug)
            System.out.println("--- not found in HttpServer's resources directory");

        // Second try: the same name directly inside this class's package.
        inp = (httpServerClass != null ? httpServerClass
                                       : (httpServerClass = loadClass("com.ibm.ulc.HttpServer.HttpServer")))
                .getResourceAsStream(aResource);
        if (null != inp)
            return inp;

        if (fgDebug)
            System.out.println("--- not found as normal resource");

        // Third try: the leading '/' makes the name absolute, so it is looked up from the root of
        // the class path.
        inp = (httpServerClass != null ? httpServerClass
                                       : (httpServerClass = loadClass("com.ibm.ulc.HttpServer.HttpServer")))
                .getResourceAsStream('/' + aResource);

        if (inp == null && fgDebug)
            System.out.println("--- not found as absolute resource");

        return inp;
    }



    /** Opens a resource or file from the document root, class resources or system resources. */
    public static InputStream
    getStreamFor(String aResourceOrFileName) {
        InputStream ret = null;

        ret = (InputStream)getDocumentRootResourceStream(aResourceOrFileName);
        // The "-noResources" option limits the search to the document root, so a null result from
        // there is final.
        if ((null == ret) && useResources()) {
            // try the various default possibilities for stub resource directories
            ret = (InputStream)getResourceStream(aResourceOrFileName);
            if (null != ret)
                return ret;

            // last chance: try as ClassLoader.getSystemResourceAsStream(String name):
            ret = (InputStream)getSystemResourceStream(aResourceOrFileName);
        }
        return ret;
    }



    /** Opens a system resource, or returns null. */
    public static InputStream
    getSystemResourceStream(String aResource) {
        if (fgDebug)
            System.out.println("getSystemResourceStream: " + aResource);

        // The system class loader resolves names from the class path root, not from any package.
        java.lang.ClassLoader loadClass = (httpServerClass != null ? httpServerClass
                                                                   : (httpServerClass = loadClass("com.ibm.ulc.HttpServer.HttpServer")))
                                                .getClassLoader();

        InputStream             ret = ClassLoader.getSystemResourceAsStream(aResource);

        if (ret != null)
            return ret;

        if (fgDebug)
            System.out.println("--- not found as relative system resource");

        loadClass = (httpServerClass != null ? httpServerClass
                                             : (httpServerClass = loadClass("com.ibm.ulc.HttpServer.HttpServer")))
                        .getClassLoader();

        // Second try with a leading '/'.
        ret = ClassLoader.getSystemResourceAsStream('/' + aResource);

        if ((ret == null) & fgDebug)
            System.out.println("--- not found as absolute system resource");

        return ret;
    }

    /**
     * Lazily filled cache of this class, shared by every resource lookup and by main.
     */
    static Class httpServerClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is turned into an Error, so callers need no checked-exception
            // handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



    /** Is case-change checking turned on? */
    public static boolean
    isCaseWarningActivated()
    {
        return fgCaseWarning;
    }



    /** Are files whose name differs in case rejected? */
    public static boolean
    isUnixEmulationActivated()
    {
        return fgEmulateUnix;
    }



    /**
     * Application start. Parse arguments.
     */
    public static void main(String args[]) {

        HttpServer server = new HttpServer(args);
        // The constructor has already handled "-debug"; this copy makes static lookups print debug
        // output too.
        fgDebug = server.fDebug;
        // Default port, replaced by each argument not starting with '-'; with several such
        // arguments the last one wins, and a non-numeric one makes parseInt throw before the
        // server starts.
        int port = 80;
        boolean winConsole = false;
        for (int arg = 0 ; arg < args.length ; arg++)
            if (args[arg].startsWith("-"))
                if (args[arg].equals("-wincon"))
                    winConsole = true;
                else
                    if (args[arg].equals("-caseWarning"))
                        fgCaseWarning = true;
                    else
                        if (args[arg].equals("-unix"))
                            fgEmulateUnix = true;
                        else
                            if (args[arg].equals("-noResources"))
                                fgNoResources = true;
                            else
                                if (args[arg].equals("-debug"))
                                    fgDebug = true;
                                else
                                    System.out.println("HttpServer WARNING: " + "Illegal option: " + args[arg]);
            else
                port = Integer.parseInt(args[arg]);
        if (winConsole)
            UlcConsole.createConsole("ULC HttpServer Console", new Point(10, 10));

        try {
            // The properties file is read from the class path root and is required: without it the
            // process exits with status 1.
            InputStream inp = (httpServerClass != null ? httpServerClass
                                                       : (httpServerClass = loadClass("com.ibm.ulc.HttpServer.HttpServer")))
                                 .getResourceAsStream("/HttpServer.properties");
            if (inp == null) {
                System.out.println("HttpServer: cannot load properties!");
                System.exit(1);
            }
            fgProperties.load(inp);
            inp.close();
        }
        catch (IOException e) {
            System.out.println("HttpServer: cannot load properties: " + e);
            System.exit(1);
        }

        // get document root; it stays null if none is defined
        try {
            String documentRoot = fgProperties.getProperty("HttpServer.documentroot");
            // An empty or absent "HttpServer.documentroot" leaves fgDocumentRoot null, which turns
            // off document-root lookups. The root is stored in canonical form so that the prefix
            // test in getDocumentRootResourceStream compares it against canonical file paths.
            if (documentRoot != null && documentRoot.length() > 0)
                fgDocumentRoot = new File(documentRoot).getCanonicalPath();
        }
        catch (IOException IOexception) {
            // On failure the server still starts, but without a document root.
            System.out.println("HttpServer: cannot create document root path");
        }

        System.out.println("starting http server on port: " + port);
        // Debug mode dumps system properties and checks whether three sample names can be opened,
        // to help diagnose where files are looked up.
        if (server.fDebug) {
            if (System.getSecurityManager() == null)
                System.out.println("no SecurityManager!");
            else
                System.out.println("SecurityManager installed!");

            System.getProperties().list(System.out);
            System.out.println("user.dir = " + System.getProperty("user.dir"));
            System.out.println("java.class.path = " + System.getProperty("java.class.path"));
            test("uiengine.jar");
            test("start.html");
            test("UIApplet/UIApplet.class");
        }
        // Connections are only created after this call, so every static flag set above is already
        // in place when lookups run.
        server.start("ulc://localhost:" + port);
    }

    /**
     * Test streams.
     */
    static void test(String aResourceOrFileName) {
        InputStream inp = null;
        System.out.println();
        System.out.println("***** " + aResourceOrFileName + ": ");
        // Unlike getStreamFor, each source is tried on its own and every stream found is closed,
        // so the output shows each place where the name can be opened.
        inp = (InputStream)getDocumentRootResourceStream(aResourceOrFileName);
        if (inp != null) {
            try {
                inp.close();
            }
            catch (IOException IOexception) {}
            System.out.println("+++++ could open via document root");
        }
        inp = (InputStream)getResourceStream(aResourceOrFileName);
        if (inp != null) {
            try {
                inp.close();
            }
            catch (IOException IOexception) {}
            System.out.println("+++++ could open as resource");
        }
        inp = (InputStream)getSystemResourceStream(aResourceOrFileName);
        if (inp != null) {
            try {
                inp.close();
            }
            catch (IOException IOexception) {}
            System.out.println("+++++ could open as system resource");
        }
    }



    /** Whether resources can be searched in the default directories. */
    public static boolean
    useResources() {
        return ! fgNoResources;
    }



}
