/*
 * Runs a static-file HTTP service on top of the Server base class. main reads the port and flags,
 * loads /HttpServer.properties from the classpath to set the document root, and starts the server
 * on that port. Each accepted socket is handed to a new HttpConnection, which finds files through
 * the static resource methods here. Those methods resolve a name against the class's resources
 * folder, the classpath root or the system class loader. When opening a found URL throws, they
 * fall back to a file under fgDocumentRoot, which main sets.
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
import java.net.URL;
import java.util.Properties;

class HttpServer extends Server {
	static final String FILESEP = System.getProperty("file.separator");

	public static boolean fgDebug = false;
	public static Properties fgProperties = new Properties();
	public static String fgDocumentRoot = null;

	/**
	 * Set from -debug; main copies it into the static fgDebug so the static lookups also log.
	 */
	public boolean fDebug = false;

	/**
	 * Only -debug is acted on here; -wincon and the port argument are read by main.
	 */
	public HttpServer(String[] args) {
		super("ULC HttpServer");

		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				if (args[i].equals("-debug"))
					fDebug = true;
			}
		}
	}

	/**
	 * A new <code>UlcTransport</code> object has been created. A socket
	 * transport with a socket is served by a new <code>HttpConnection</code>.
	 * 
	 * @param transport the new transport
	 */
	public void createConnection(UlcTransport transport) {
		if (transport instanceof UlcSocketTransport) {
			Socket socket = ((UlcSocketTransport) transport).getSocket();
			if (socket != null)
				new HttpConnection(socket, this);
		}
	}

	/**
	 * Each socket gets its own HttpConnection, which starts its own thread in its constructor.
	 */
	protected void createConnection(Socket socket) {
		new HttpConnection(socket, this);
	}

	public static URL getAbsoluteResource(String name) {
		if (fgDebug) {
			System.out.println("getAbsoluteResource: " + name);
		}
		// The leading "/" makes the name absolute from the classpath root rather than relative to
		// this class's package.
		URL u = HttpServer.class.getResource("/" + name);
		return u;
	}

	public static InputStream getAbsoluteResourceStream(String name) {
		if (fgDebug) {
			System.out.println("getAbsoluteResourceStream: " + name);
		}
		InputStream is = null;
		// If no URL is found, the result is null and no file is tried; the document-root file is
		// opened only when openStream on a found URL throws.
		URL url = getAbsoluteResource(name);
		if (url != null) {
			try {
				is = url.openStream();
			} catch (Exception e) {
				if (fgDebug) {
					System.out.println("url.openStream(). Exception: " + e);
				}
				is = openStream(fgDocumentRoot + "/" + name);
			}
		}
		return is;
	}

	public static URL getHTMLResource(String name) {
		if (fgDebug) {
			System.out.println("getHTMLResource: " + name);
		}
		// The name is relative, so it resolves against a resources folder inside this class's
		// package directory.
		URL u = HttpServer.class.getResource("resources/" + name);
		return u;
	}

	public static InputStream getHTMLResourceStream(String name) {
		if (fgDebug) {
			System.out.println("getHTMLResourceStream: " + name);
		}
		InputStream is = null;
		URL url = getHTMLResource(name);
		// On failure this lookup falls back to fgDocumentRoot + "/UlcHttpServer/resources/" +
		// name.
		if (url != null) {
			try {
				is = url.openStream();
			} catch (Exception e) {
				if (fgDebug) {
					System.out.println("url.openStream(). Exception: " + e);
				}
				is = openStream(fgDocumentRoot + "/UlcHttpServer/resources/" + name);
			}
		}
		return is;
	}

	public static URL getSystemResource(String name) {
		if (fgDebug) {
			System.out.println("getSystemResource: " + name);
		}
		// Uses the system class loader, where names take no leading slash.
		URL u = ClassLoader.getSystemResource(name);
		return u;
	}

	public static InputStream getSystemResourceStream(String name) {
		if (fgDebug) {
			System.out.println("getSystemResourceStream: " + name);
		}
		InputStream is = null;
		URL url = getSystemResource(name);
		if (url != null) {
			try {
				is = url.openStream();
			} catch (Exception e) {
				if (fgDebug) {
					System.out.println("url.openStream(). Exception: " + e);
				}
				is = openStream(fgDocumentRoot + "/" + name);
			}
		}
		return is;
	}

	public static void main(String[] CmdLine) {
		HttpServer server = new HttpServer(CmdLine);
		fgDebug = server.fDebug;

		// Port 80 is used unless a non-dash argument is given. Each such argument goes through
		// Integer.parseInt, so the last one wins, and a non-numeric one throws
		// NumberFormatException before the server starts.
		int DefaultPort = 80;

		boolean wincon = false;

		// parse and save the command line
		for (int i = 0; i < CmdLine.length; i++) {
			if (CmdLine[i].startsWith("-")) {
				if (CmdLine[i].equals("-wincon")) {
					wincon = true;
				}
			} else {
				DefaultPort = Integer.parseInt(CmdLine[i]);
			}
		}

		if (wincon)
			UlcConsole.createConsole("ULC HttpServer Console", new Point(10, 10));

		try {
			// The properties file is required: if it is missing or cannot be read, a message is
			// printed and the process exits with status 1.
			InputStream is = HttpServer.class.getResourceAsStream("/HttpServer.properties");
			if (is == null) {
				System.out.println("HttpServer: cannot load properties!");
				System.exit(1);
			}
			try {
				fgProperties.load(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			System.out.println("HttpServer: cannot load properties: " + e);
			System.exit(1);
		}
		// Read once here; every later file fallback starts its path with this value.
		fgDocumentRoot = fgProperties.getProperty("HttpServer.documentroot");

		System.out.println("starting http server on port: " + DefaultPort);

		// Debug start-up prints the system properties and runs test on three sample names, showing
		// which lookups find each one.
		if (server.fDebug) {
			SecurityManager sm = System.getSecurityManager();
			if (sm == null) {
				System.out.println("no SecurityManager!");
			} else {
				System.out.println("SecurityManager installed!");
			}

			System.getProperties().list(System.out);
			System.out.println("user.dir = " + System.getProperty("user.dir"));
			System.out.println("java.class.path = " + System.getProperty("java.class.path"));

			test("ulcuiswing.jar");
			test("start.html");
			test("UIApplet/UIApplet.class");
		}

		server.start("ulc://localhost:" + DefaultPort);
	}

	/**
	 * Turns '/' into the platform separator and opens the file; any exception is printed and null
	 * is returned, which callers treat as not found.
	 */
	static final InputStream openStream(String path) {
		String osPath = path.replace('/', File.separatorChar);
		if (fgDebug) {
			System.out.println("openStream(): " + osPath);
		}
		BufferedInputStream result = null;
		try {
			result = new BufferedInputStream(new FileInputStream(osPath));
		} catch (Exception e) {
			System.out.println("openStream(). Exception: " + e);
		}
		return result;
	}

	/**
	 * Builds the path from user.dir, then "/../lib/", then the URL's file part. When that part
	 * starts with "/FILE", only the text after the last "/+/" is kept, so "/FILE/x/+/a/b.jar"
	 * becomes "a/b.jar".
	 */
	static final InputStream openStream(URL url) {
		String userDir = System.getProperty("user.dir");
		String path = userDir + "/../lib/";
		String urlPath = url.getFile();
		if (urlPath.startsWith("/FILE")) {
			int skip = urlPath.lastIndexOf("/+/");
			if (skip != -1) {
				urlPath = urlPath.substring(skip + 3);
			}
		}
		String osPath = (path + urlPath).replace('/', File.separatorChar);
		if (fgDebug) {
			System.out.println("openStream(): " + osPath);
		}
		BufferedInputStream result = null;
		try {
			result = new BufferedInputStream(new FileInputStream(osPath));
		} catch (Exception e) {
			System.out.println("openStream(). Exception: " + e);
		}
		return result;
	}

	/**
	 * Diagnostic for one name: it tries the three URL lookups and opens each URL found, then calls
	 * the three stream methods, printing found or NOT found for each.
	 */
	static void test(String name) {
		InputStream is = null;
		URL url = null;
		System.out.println();
		System.out.println("***** " + name + ": ");
		System.out.println("@@@ getting URLs");
		try {
			url = getHTMLResource(name);
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
		if (url == null)
			System.out.println("----- NOT found!");
		else {
			System.out.println("----- found: " + url + " (file: " + url.getFile() + ")");
			try {
				is = url.openStream();
				System.out.println("----- could open stream on URL");
			} catch (Exception e) {
				System.out.println("openStream Exception: " + e);
			}
		}

		try {
			url = getAbsoluteResource(name);
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
		if (url == null)
			System.out.println("----- NOT found!");
		else {
			System.out.println("----- found: " + url + " (file: " + url.getFile() + ")");
			try {
				is = url.openStream();
				System.out.println("----- could open stream on URL");
			} catch (Exception e) {
				System.out.println("openStream Exception: " + e);
			}
		}

		try {
			url = getSystemResource(name);
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
		if (url == null)
			System.out.println("----- NOT found!");
		else {
			System.out.println("----- found: " + url + " (file: " + url.getFile() + ")");
			try {
				is = url.openStream();
				System.out.println("----- could open stream on URL");
			} catch (Exception e) {
				System.out.println("openStream Exception: " + e);
			}
		}

		System.out.println("@@@ getting Streams");
		try {
			is = getHTMLResourceStream(name);
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
		if (is != null)
			System.out.println("----- found!");
		else
			System.out.println("----- NOT found!");
		try {
			is = getAbsoluteResourceStream(name);
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
		if (is != null)
			System.out.println("----- found!");
		else
			System.out.println("----- NOT found!");
		try {
			is = getSystemResourceStream(name);
		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}
		if (is != null)
			System.out.println("----- found!");
		else
			System.out.println("----- NOT found!");
	}
}
