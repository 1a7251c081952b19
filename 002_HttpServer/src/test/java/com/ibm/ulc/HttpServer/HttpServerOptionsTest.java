/*
 * Starts HttpServer with option flags and checks what each one does. With -noResources and -debug,
 * a class-path resource gets 404 and the captured output holds the debug trace of that lookup.
 * With -wincon, the console object exists and a frame with the console's title becomes visible.
 * Output is redirected before the server starts so that its prints land in the buffer.
 */
package com.ibm.ulc.HttpServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.UlcConsole;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HttpServerOptionsTest {
    @Test
    public void noResourcesDebugAndConsoleOptions() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer at once, so the text is present when it is
        // read after the request.
        System.setOut(new PrintStream(printed, true));
        int port;
        try {
            port = HttpTestSupport.start(new String[] { "-noResources", "-debug" });
            HttpTestSupport.root("docs");
            // -noResources: class-path resources are not served
            assertTrue(HttpTestSupport.request(port, "GET /com/ibm/ulc/HttpServer/HttpServer.class HTTP/1.0").startsWith("HTTP/1.0 404"));
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue("-debug prints its checks", text.contains("getDocumentRootResourceStream: com/ibm/ulc/HttpServer/HttpServer.class"));

        HttpTestSupport.start(new String[] { "-wincon" });
        assertNotNull("-wincon opens the console window", UlcConsole.getConsole());
        // the window opens with the server's first lines
        boolean shown = false;
        // Polls up to 50 times at 100 ms, about five seconds, which allows for the window showing
        // after main returns.
        for (int i = 0; i < 50 && !shown; i++, Thread.sleep(100))
            for (Frame frame : Frame.getFrames())
                shown |= frame.isShowing() && "ULC HttpServer Console".equals(frame.getTitle());
        assertTrue("the console window shows", shown);
    }
}
