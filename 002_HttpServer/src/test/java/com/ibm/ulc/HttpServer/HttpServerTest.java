/*
 * Runs one HttpServer for the whole class on a free port, with a temporary document root holding a
 * text file and a .ulc file. Each test sends a single raw HTTP/1.0 request and checks the status
 * line, headers and body. The tests cover files, class-path resources, the start page and
 * placeholder rewriting in .ulc files. They also cover refusals: a missing file, an unsupported
 * method, a bare method, a client that sends nothing, and a path that climbs out of the root.
 */
package com.ibm.ulc.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

public class HttpServerTest {
    static int fgPort;
    static File fgRoot;

    @BeforeClass
    public static void startServer() throws Exception {
        fgPort = HttpTestSupport.start(new String[0]);
        // Arguments after the folder name are name and content pairs; the .ulc content holds the
        // $WEBHOST placeholder that the server replaces with its own address.
        fgRoot = HttpTestSupport.root("docs", "s.txt", "hello", "x.ulc", "ulc://$WEBHOST:4711/Pie");
    }

    @Test
    public void filesAndClassPathResourcesComeBackWithTheirContentType() throws Exception {
        String answer = HttpTestSupport.request(fgPort, "GET /s.txt HTTP/1.0");
        assertTrue(answer, answer.startsWith("HTTP/1.0 200"));
        assertTrue(answer, answer.contains("Content-type: text/plain"));
        assertTrue(answer, answer.endsWith("hello\r\n") || answer.endsWith("hello"));

        answer = HttpTestSupport.request(fgPort, "GET /com/ibm/ulc/HttpServer/HttpServer.class HTTP/1.0");
        assertTrue(answer, answer.startsWith("HTTP/1.0 200"));
        // The answer was decoded as ISO-8859-1, one char per byte, so a class file's raw bytes can
        // be matched as chars.
        assertTrue(answer.contains("\u00ca\u00fe\u00ba\u00be"));
    }

    @Test
    public void rootAnswersTheStartPageWithTheApplet() throws Exception {
        String answer = HttpTestSupport.request(fgPort, "GET / HTTP/1.0");
        assertTrue(answer, answer.startsWith("HTTP/1.0 200"));
        assertTrue(answer, answer.contains("com.ibm.ulc.UIApplet.UIApplet"));
    }

    @Test
    public void ulcFilesGetTheServersAddress() throws Exception {
        String answer = HttpTestSupport.request(fgPort, "GET /x.ulc HTTP/1.0");
        assertTrue(answer, answer.contains("ulc://127.0.0.1:4711/Pie"));
    }

    @Test
    public void missingFilesOtherRequestsAndParentSegmentsAreRefused() throws Exception {
        assertTrue(HttpTestSupport.request(fgPort, "GET /none.txt HTTP/1.0").startsWith("HTTP/1.0 404"));
        String answer = HttpTestSupport.request(fgPort, "POST /s.txt HTTP/1.0");
        assertTrue(answer, answer.startsWith("HTTP/1.0 501") && answer.contains("HTTP Error 501"));
        assertTrue(HttpTestSupport.request(fgPort, "GET").contains("HTTP Error 501"));

        // a client that sends no request line gets its connection closed
        Socket silent = new Socket("localhost", fgPort);
        silent.setSoTimeout(5000);
        // Shutting the output side without sending anything makes the server see end of stream
        // before any request line; reading -1 shows it closed the connection instead of answering.
        silent.shutdownOutput();
        assertEquals(-1, silent.getInputStream().read());
        silent.close();

        // a sibling folder whose name starts like the root's
        File sibling = new File(fgRoot.getPath() + "-other");
        sibling.mkdirs();
        FileWriter w = new FileWriter(new File(sibling, "s.txt"));
        w.write("secret");
        w.close();
        // The path leaves the root through a parent segment and names a sibling whose path begins
        // with the root's path as text, so only a check on whole path segments tells the two
        // apart; the answer must be 404 with no file content.
        answer = HttpTestSupport.request(fgPort, "GET /../" + fgRoot.getName() + "-other/s.txt HTTP/1.0");
        assertTrue(answer, answer.startsWith("HTTP/1.0 404"));
        assertFalse(answer.contains("secret"));
    }
}
