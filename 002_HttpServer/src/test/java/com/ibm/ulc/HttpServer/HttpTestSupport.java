package com.ibm.ulc.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts HttpServer through main on a free port and sends it raw HTTP requests on loopback.
 */
class HttpTestSupport {
    static int start(String[] options) throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        String[] args = new String[options.length + 1];
        args[0] = String.valueOf(port);
        System.arraycopy(options, 0, args, 1, options.length);
        HttpServer.main(args);
        return port;
    }

    /**
     * A new document root with the given files (name, content, ...), set as the server's root.
     */
    static File root(String name, String... files) throws Exception {
        File root = new File(System.getProperty("java.io.tmpdir"), name + System.nanoTime());
        root.mkdirs();
        for (int i = 0; i < files.length; i += 2) {
            FileWriter w = new FileWriter(new File(root, files[i]));
            w.write(files[i + 1]);
            w.close();
        }
        HttpServer.fgDocumentRoot = root.getCanonicalPath();
        return root;
    }

    /**
     * Sends the request line and returns the whole answer.
     */
    static String request(int port, String requestLine) throws Exception {
        Socket socket = new Socket("localhost", port);
        socket.setSoTimeout(5000);
        OutputStream out = socket.getOutputStream();
        out.write((requestLine + "\r\n\r\n").getBytes("ISO-8859-1"));
        out.flush();
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;)
            answer.write(buf, 0, n);
        socket.close();
        return answer.toString("ISO-8859-1");
    }
}
