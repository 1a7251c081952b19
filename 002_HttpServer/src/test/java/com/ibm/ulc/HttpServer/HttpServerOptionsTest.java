package com.ibm.ulc.HttpServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.UlcConsole;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HttpServerOptionsTest {
    @Test
    public void unixCaseWarningNoResourcesDebugAndConsoleOptions() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        int port;
        try {
            port = HttpTestSupport.start(new String[] { "-unix", "-caseWarning", "-noResources", "-debug" });
            HttpTestSupport.root("docs", "Mixed.txt", "mixed");
            // -unix: a name in another case is refused (on this file system names are exact anyway)
            assertTrue(HttpTestSupport.request(port, "GET /mixed.txt HTTP/1.0").startsWith("HTTP/1.0 404"));
            assertTrue(HttpTestSupport.request(port, "GET /Mixed.txt HTTP/1.0").startsWith("HTTP/1.0 200"));
            // -noResources: class-path resources are not served
            assertTrue(HttpTestSupport.request(port, "GET /com/ibm/ulc/HttpServer/HttpServer.class HTTP/1.0").startsWith("HTTP/1.0 404"));
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue("-debug prints its checks", text.contains("getDocumentRootResourceStream: mixed.txt"));

        HttpTestSupport.start(new String[] { "-wincon" });
        assertNotNull("-wincon opens the console window", UlcConsole.getConsole());
    }
}
