/*
 * Serves one HTTP request per accepted socket on its own thread. The constructor records the
 * socket and the local address, then starts run, which reads the request line and handles only
 * GET. It answers with a resource found through HttpServer's static stream helpers, or with an
 * HTML error page. Files ending in .uhtml or .ulc are sent line by line with each $WEBHOST
 * replaced by the local address, and other resources are copied as raw bytes. MIME headers are
 * written only when the request line carries an HTTP/ version.
 */
package com.ibm.ulc.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;
import java.util.StringTokenizer;

class HttpConnection implements Runnable {
	/**
	 * CRLF ends each header line and also forms the blank line that closes the header block.
	 */
	static final String HTMLINESEP = "\r\n";
	static final String FILESEP = System.getProperty("file.separator");
	/*
	 * Served when a directory is requested
	 */
	private static final String INDEXFILE = "start.html";

	private static final String[] fgParseSuffixes = { ".uhtml", ".ulc" };

	private Socket fSocket;
	private String fWebHost;
	private boolean fDebug;

	/**
	 * The fields are assigned before the thread starts, so run sees the socket, the debug flag and
	 * the host. fWebHost is the address of this end of the connection and is the value later put
	 * in place of $WEBHOST.
	 */
	HttpConnection(Socket socket, HttpServer server) {
		fSocket = socket;
		fDebug = server.fDebug;

		fWebHost = fSocket.getLocalAddress().getHostAddress();
		if (fDebug) {
			System.out.println("HttpConnection. fWebHost=" + fWebHost);
		}

		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * A name matches when it ends with any entry of fgParseSuffixes, so "/a.uhtml" gives true and
	 * "/a.html" gives false.
	 */
	public boolean fileShouldBeParsed(String fName) {
		for (int i = 0; i < fgParseSuffixes.length; i++) {
			if (fName.endsWith(fgParseSuffixes[i]))
				return true;
		}
		return false;
	}

	/**
	 * Gives the reason phrase used in the status line and in the error page title; any other code,
	 * such as 500, gives "Unknown Error".
	 */
	String getMsg(int code) {
		String msg;
		switch (code) {
			case 200:
				msg = "OK";
				break;
			case 204:
				msg = "OK, No Content";
				break;
			case 301:
				msg = "OK, Redirect";
				break;
			case 404:
				msg = "File Not Found";
				break;
			case 501:
				msg = "Not Implemented";
				break;
			default:
				msg = "Unknown Error";
		}
		return msg;
	}

	/**
	 * Checks suffixes from top to bottom; an unlisted suffix, or none, falls back to text/plain,
	 * so "/img.png" is sent as text/plain.
	 */
	public String guessContentTypeFromName(String fName) {
		String s = null;
		if (fName.endsWith(".html") || fName.endsWith(".htm") || fName.endsWith(".uhtml"))
			s = "text/html";
		else if (fName.endsWith(".txt") || fName.endsWith(".java"))
			s = "text/plain";
		else if (fName.endsWith(".gif"))
			s = "image/gif";
		else if (fName.endsWith(".class") || fName.endsWith(".zip") || fName.endsWith(".jar"))
			s = "application/octet-stream";
		else if (fName.endsWith(".jpg") || fName.endsWith(".jpeg"))
			s = "image/jpeg";
		else if (fName.endsWith(".pdf"))
			s = "application/pdf";
		else if (fName.endsWith(".ulc"))
			s = "application/x-ulc";
		else
			s = "text/plain";
		return s;
	}

	public void run() {
		boolean anUHTTP = false; // request carries an HTTP version, so MIME
		// headers must be sent back
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(fSocket.getInputStream()));
			BufferedOutputStream out = new BufferedOutputStream(fSocket.getOutputStream());
			PrintWriter pout = new PrintWriter(out); // For text output to Stream
			String line = in.readLine();
			if (fDebug) {
				System.out.println("HttpServer. got line: " + line);
			}
			// A connection that closes before sending a request line becomes an empty line, which
			// gives an empty method and a 501 reply.
			if (line == null)
				line = "";
			StringTokenizer parse = new StringTokenizer(line);
			String method = parse.hasMoreTokens() ? parse.nextToken() : ""; // The Method

			// A GET with no URI token falls into the else branch and also gets 501.
			if (method.equals("GET") && parse.hasMoreTokens()) {
				boolean shtml = false; // substitute $WEBHOST in the content
				String typecontent = "text/plain";
				String fileName = parse.nextToken(); // Grab the string
				// filename, URI,
				// whatever it is next

				// a directory request gets the index file
				if (fileName.endsWith("/")) {
					// A URI ending in "/" is served as start.html in that directory, so "/"
					// becomes "/start.html".
					fileName += INDEXFILE;
				}

				if (fileShouldBeParsed(fileName)) {
					shtml = true;
				}
				typecontent = guessContentTypeFromName(fileName);

				// Does the request line carry an HTTP version?
				if (parse.hasMoreTokens()) {
					String token = parse.nextToken(); // grab http/version #
					if (token.startsWith("HTTP/"))
						anUHTTP = true;
				}

				// Skip the remaining request headers
				while ((line = in.readLine()) != null) {
					if (line.trim().equals(""))
						break; // Blank line signifies end (of Request Msg)
				}

				InputStream is = null;
				try {
					// Drops the first character of the URI, normally "/", so "/docs/a.html"
					// becomes "docs/a.html". A name with a ".." segment never gets a stream, so it
					// ends in 404.
					String resourceName = fileName.substring(1, fileName.length());
					// The resources folder next to HttpServer is tried first, then the classpath
					// root.
					if (!hasParentSegment(resourceName)) {
						is = HttpServer.getHTMLResourceStream(resourceName);
						if (is == null)
							is = HttpServer.getAbsoluteResourceStream(resourceName);
					}
					if (is != null) {
						if (anUHTTP)
							sendMimeHeader(pout, 200, typecontent, 0, true);

						if (shtml) {
							BufferedReader reader = new BufferedReader(new InputStreamReader(is));
							String inLine = reader.readLine();
							while (inLine != null) {
								StringBuffer outLine = new StringBuffer();
								String find = "$WEBHOST";
								int start = 0;
								boolean replaced = false;
								// Each match is replaced by copying the text before it and then
								// fWebHost, and start moves past the match. For "a$WEBHOSTb" the
								// match is at 1, "a" and the host are appended, start becomes 9,
								// no further match is found, and the tail "b" is appended after
								// the loop.
								for (int index = inLine.indexOf(find); index >= 0; index = inLine.indexOf(
									find,
									start)) {
									replaced = true;
									outLine.append(inLine.substring(start, index));
									outLine.append(fWebHost);
									start = index + find.length();
								}
								if (replaced) {
									outLine.append(inLine.substring(start));
									pout.println(new String(outLine));
								} else {
									pout.println(inLine);
								}

								inLine = reader.readLine();
							}
						} else {

							// The header text is still in the PrintWriter's buffer; flushing it
							// here puts it ahead of the raw bytes written straight to out.
							pout.flush();

							BufferedInputStream bis = new BufferedInputStream(is);
							byte buf[] = new byte[1000];
							int readbytes = 0;
							// Copies in 1000-byte chunks until read returns -1; a read that
							// returns 0 writes nothing.
							while (readbytes != -1) {
								readbytes = bis.read(buf, 0, 1000);
								if (readbytes > 0) {
									out.write(buf, 0, readbytes);
								}
							}
							bis.close();
						}
						is.close();
					} else { // File not found
						if (fDebug) {
							System.out.println("HttpServer. cannot find resource: " + fileName.substring(
								1,
								fileName.length()));
						}
						sendError(anUHTTP, pout, 404);
					}
				} catch (IOException e) {
					if (fDebug) {
						System.out.println("HttpServer. IOException for resource: " + fileName.substring(1, fileName
								.length()));
					}
					sendError(anUHTTP, pout, 404);
					if (is != null)
						is.close();
				}
				// Closing the writer flushes any buffered reply text and closes the underlying
				// output stream.
				pout.close(); // close print writer

			} else { // Method is not a GET

				if (parse.hasMoreTokens())
					parse.nextToken(); // skip the URI
				// The version token is read only after a URI token. So "POST /x HTTP/1.0" gets a
				// 501 with headers, while "POST" alone gets a 501 as bare HTML.
				if (parse.hasMoreTokens() && parse.nextToken().startsWith("HTTP/"))
					anUHTTP = true;
				sendError(anUHTTP, pout, 501);
				pout.close(); // close print writer
			}
		} catch (IOException e) {
			/* if an error occured, don't bother trying to notify the sender. */
		}
		// Reached after normal completion and after a caught IOException; a failure while closing
		// is ignored.
		try {
			fSocket.close(); // close the socket
		} catch (IOException e) {
		}
	}

	/**
	 * Splits on both '/' and '\\', so "a/../b" and "a\\..\\b" each yield a ".." token and return
	 * true, while "a..b" returns false.
	 */
	private static boolean hasParentSegment(String path) {
		StringTokenizer st = new StringTokenizer(path, "/\\");
		while (st.hasMoreTokens()) {
			if (st.nextToken().equals(".."))
				return true;
		}
		return false;
	}

	/**
	 * Writes headers only when the client sent an HTTP version; the length of -1 leaves out
	 * Content-length.
	 */
	void sendError(boolean uHTTP, PrintWriter out, int status) {
		if (uHTTP)
			sendMimeHeader(out, status, "text/html", -1, false);
		String msg = getMsg(status);
		out.println("<HTML><HEAD><TITLE>" + msg + "</TITLE></HEAD>");
		out.println("<BODY><H1>" + "HTTP Error " + status + ": " + msg + "</H1></BODY></HTML>");
	}

	void sendMimeHeader(PrintWriter out, int status, String fileType, int length, boolean nocache) {
		sendMimeHeader(out, status, fileType, length, nocache, null);
	}

	/**
	 * Writes an HTTP/1.0 status line, then Date, Server and Content-type, then an optional
	 * Location, then a blank CRLF line. Content-length is written only when length is positive,
	 * and the calls in this class pass 0 or -1.
	 */
	void sendMimeHeader(
		PrintWriter out,
		int status,
		String fileType,
		int length,
		boolean nocache,
		String location) {
		String msg = getMsg(status); // generate the status message for a status
		// code
		out.print("HTTP/1.0 " + status + " " + msg + HTMLINESEP); // status line
		Date now = new Date();
		out.print("Date: " + now + HTMLINESEP);
		out.print("Server: ULC HttpServer 1.0" + HTMLINESEP);
		out.print("Content-type: " + fileType + HTMLINESEP);
		if (length > 0)
			out.print("Content-length: " + length + HTMLINESEP);
		if (location != null)
			out.print("Location: " + location + HTMLINESEP);
		if (!nocache)
			out.print("Cache-Control: no-cache" + HTMLINESEP);
		out.print(HTMLINESEP);
	}
}
