package com.ibm.ulc.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * HTTP connection.
 */


class HttpConnection implements Runnable {

    /**
     * HTML line separator.
     */
    static final String HTMLINESEP = "\r\n";

    /** File system separator */
    static final String FILESEP = System.getProperty("file.separator");

    /**
     * Index file.
     */
    private final static String INDEXFILE = "start.html";

    /**
     * Files with these suffixes are parsed first: "$WEBHOST" is substituted.
     */
    private static final String[] fgParseSuffixes = { ".uhtml", ".ulc" } ;

    /**
     * Socket for this connection.
     */
    private Socket fSocket;

    /**
     * Local host address.
     */
    private String fWebHost;

    /**
     * Debug info.
     */
    private boolean fDebug;



    //--- constructors ---------------------------------------------------

    /**
     * Construct new Http connection.
     *
     * @param socket Socket.
     * @param server HttpServer.
     */
    HttpConnection(Socket socket, HttpServer server) {
        fSocket = socket;
        fDebug = server.fDebug;
        fWebHost = fSocket.getLocalAddress().getHostAddress();
        if (fDebug) {
            System.out.println("HttpConnection. fWebHost=" + fWebHost);
        }
        new Thread(this).start();
    }



    //--- methods --------------------------------------------------------

    /**
     * Test if a file is of a suffix that must be parsed for $WEBHOST expressions.
     *
     * @param aFilename Filename.
     * @return True if file must be parsed.
    */
    public boolean fileShouldBeParsed(String aFilename) {

        for (int i = 0 ; i < fgParseSuffixes.length ; i++)
            if (aFilename.endsWith(fgParseSuffixes[i]))
                return true;

        return false;
    }



    /**
     * Get the Message for an HTTP code.
     *
     * @param code HTTP code.
     * @return Message.
     */
    String getMsg(int code) {

        switch (code) {
        case 200 :
            return "OK";
        case 204 :
            return "OK, No Content";
        case 301 :
            return "OK, Redirect";
        case 404 :
            return "File Not Found";
        case 501 :
            return "Not Implemented";
        }
        return "Unknown Error";
    }



    /**
     * Get content type from extension.
     *
     * @param aFilename Filename.
     * @return Mime type.
     */
    public String guessContentTypeFromName(String aFilename) {

        if (aFilename.endsWith(".html") || aFilename.endsWith(".htm") || aFilename.endsWith(".uhtml"))
            return "text/html";
        else
            if (aFilename.endsWith(".txt") || aFilename.endsWith(".java"))
                return "text/plain";
            else
                if (aFilename.endsWith(".gif"))
                    return "image/gif";
                else
                    if (aFilename.endsWith(".class") || aFilename.endsWith(".zip") || aFilename.endsWith(".jar"))
                        return "application/octet-stream";
                    else
                        if (aFilename.endsWith(".jpg") || aFilename.endsWith(".jpeg"))
                            return "image/jpeg";
                        else
                            if (aFilename.endsWith(".pdf"))
                                return "application/pdf";
                            else
                                if (aFilename.endsWith(".ulc"))
                                    return "application/x-ulc";
                                else
                                    return "text/plain";
    }



    /**
     * Connection thread execution.
     */
    public void run () {
        String          filename;
        BufferedReader  is;
        PrintWriter     pw;
        BufferedOutputStream  ps;
        InputStream     file;
        boolean         first = false;
        boolean         iParse;
        String     cType;

        try {
            is = new BufferedReader(new InputStreamReader(fSocket.getInputStream()));
            OutputStream  out = fSocket.getOutputStream();
            pw = new PrintWriter(ps = new BufferedOutputStream(out));
            String    request = is.readLine();
            if (fDebug)
                System.out.println("HttpServer. got line: " + request);

            if (request == null) {        // no request line?
                fSocket.close();             // cannot do anything
                return;
            }
            StringTokenizer reqTokens = new StringTokenizer(request);
            String command = reqTokens.hasMoreTokens() ? reqTokens.nextToken() : "";
            if (command.equals("GET") && reqTokens.hasMoreTokens()) {  // process only GET commands
                filename = null;
                first = false;
                iParse = false;

                String token = reqTokens.nextToken();  // read file name as one or more tokens
                while (reqTokens.hasMoreElements() && !token.startsWith("HTTP/")) {
                    if (filename == null)
                        filename = token;
                    else
                        filename += " " + token;

                    token = reqTokens.nextToken();
                }

                if (token.startsWith("HTTP/"))   // HTTP version?
                    first = true;                // for HTTP version, must return MIME header
                else
                    if (filename == null)
                        filename = token;
                    else
                        filename += " " + token;

                if (filename == null)        // no path given: use the root
                    filename = "/";
                if (filename.endsWith("/"))  // if URL ends in "/", add index file name
                    filename += INDEXFILE;

                iParse = fileShouldBeParsed(filename);   // parsing required?

                cType = guessContentTypeFromName(filename);    // guess Mime content type from file name

                String line;
                while ((line = is.readLine()) != null && !(line.trim().equals("")))
                    ;
                // read until end of request header

                file = null;
                try {
                    // A name with a ".." segment is never looked up and gets the 404 page.
                    if (!hasParentSegment(filename))
                        file = HttpServer.getStreamFor(filename.substring(1, filename.length()) /*strip leading '/'*/);
                    if (file != null) {
                        if (first)
                            sendMimeHeader(pw, 200, cType, 0, true);

                        if (iParse) {
                            BufferedReader fileReader = new BufferedReader(new InputStreamReader(file));
                            final String wantedText = "$WEBHOST";   // text that will be replaced by host address
                            line = fileReader.readLine();
                            while (line != null) {
                                StringBuffer buf = new StringBuffer();
                                boolean wasFound = false;
                                int beginIndex = 0;
                                int endIndex = 0;
                                int foundIndex = line.indexOf(wantedText);
                                while (foundIndex >= 0) {
                                    wasFound = true;
                                    buf.append(line.substring(beginIndex, foundIndex));
                                    buf.append(fWebHost);
                                    endIndex = foundIndex + wantedText.length();
                                    beginIndex = endIndex;
                                    foundIndex = line.indexOf(wantedText, endIndex);
                                }
                                if (wasFound) {
                                    buf.append(line.substring(beginIndex));
                                    pw.println(new String(buf));
                                }
                                else
                                    pw.println(line);

                                line = fileReader.readLine();
                            }
                        }
                        else {
                            pw.flush();
                            byte[] readbuf = new byte[1000];
                            BufferedInputStream bis = new BufferedInputStream(file);
                            int n = 0;

                            while (n != -1) {
                                n = bis.read(readbuf, 0, readbuf.length);
                                if (n > 0)
                                    ps.write(readbuf, 0, n);
                            }
                            bis.close();
                        }
                        file.close();
                    }
                    else {
                        if (fDebug)
                            System.out.println("HttpServer. cannot find resource: " + filename.substring(1, filename.length()));

                        sendError(first, pw, 404);
                    }

                }
                catch (IOException e) {
                    if (fDebug)
                        System.out.println("HttpServer. IOException for resource: " + filename.substring(1, filename.length()));

                    sendError(first, pw, 404);
                    if (file != null)
                        file.close();
                }

                pw.close();
            }
            else {  // bad command
                while (reqTokens.hasMoreTokens())   // HTTP version?
                    first = reqTokens.nextToken().startsWith("HTTP/");
                sendError(first, pw, 501);
                pw.close();
            }
        }
        catch (IOException e) {
        }

        try {
            fSocket.close();
        }
        catch (IOException e) {
        }
    }



    /**
     * True when a segment between '/' or '\' separators is exactly "..", as in "a\..\b". A name
     * such as "..a" is not matched.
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
     * Send HTML error messsage.
     *
     * @param first True if header.
     * @param pw Output writer.
     * @param code HTTP code.
     */
    void sendError(boolean first, PrintWriter pw, int code) {
        if (first)
            sendMimeHeader(pw, code, "text/html", -1, false);

        String msg = getMsg(code);

        pw.println("<HTML><HEAD><TITLE>" +
                   msg +
                   "</TITLE></HEAD>");
        pw.println("<BODY><H1>HTTP Error " + code + ": " + msg + "</H1></BODY></HTML>");
    }



    /**
     * Send MIME HTML header at connection start.
     *
     * @param pw Output writer.
     * @param code HTTP return code.
     * @param cType Content-type.
     * @param length Length.
     * @param cache Cache.
     */
    void sendMimeHeader(PrintWriter pw, int code, String cType, int length, boolean cache) {
        sendMimeHeader(pw, code, cType, length, cache, null);
    }



    /**
     * Send MIME HTML header at connection start.
     *
     * @param pw Output writer.
     * @param code HTTP return code.
     * @param cType Content-type.
     * @param length Length.
     * @param cache Cache.
     * @param location Location.
     */
    void sendMimeHeader(PrintWriter pw, int code, String cType, int length, boolean cache, String location) {

        String msg = getMsg(code);

        pw.print("HTTP/1.0 " + code + " " + msg + HTMLINESEP);

        Date now = new Date();
        pw.print("Date: " + now + HTMLINESEP);

        pw.print("Server: ULC HttpServer " +
                 "1.0" +
                 HTMLINESEP);

        pw.print("Content-type: " + cType + HTMLINESEP);

        if (length > 0)
            pw.print("Content-length: " + length + HTMLINESEP);

        if (location != null)
            pw.print("Location: " + location + HTMLINESEP);

        if (!cache)
            pw.print("Cache-Control: no-cache" + HTMLINESEP);

        pw.print(HTMLINESEP);              // end HEADER with an additional blank line
    }



}
