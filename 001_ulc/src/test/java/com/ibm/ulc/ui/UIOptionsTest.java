/*
 * Tests the engine's command-line handling in three tests. The first runs a rejected -server port
 * in a separate VM. The second parses an arguments file. The third checks that -url retries until
 * an application listens and that init carries the engine's own address. The retry test counts
 * attempts in fAttempts through a connection controller, and a Server thread sets fPeer.
 */
package com.ibm.ulc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.comm.IConnection;
import com.ibm.ulc.comm.IConnectionController;
import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcConnection;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.comm.UlcTransportException;
import com.ibm.ulc.ui.base.SwingRequestProcessor;
import com.ibm.ulc.util.Anything;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UIOptionsTest {
	/**
	 * Starts a main class of the test class path in a new VM.
	 */
	public static Process java(String mainClass, String... args) throws Exception {
		// Four fixed slots hold the java executable, "-cp", the class path and the main class; the
		// caller's args follow from index 4.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		// Under Maven Surefire, surefire.test.class.path holds the test class path; otherwise the
		// VM's own java.class.path is used.
		command[2] = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		command[3] = mainClass;
		System.arraycopy(args, 0, command, 4, args.length);
		// stderr is merged into stdout so the test can search one stream for the warning.
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	@Test
	public void rejectedOptionEndsTheEngineWithItsWarning() throws Exception {
		// Port 0 must be refused with a warning and end the engine, which runs in its own VM.
		// waitFor returns false if the process still runs after 20 s.
		Process engine = java("com.ibm.ulc.ui.UI", "-server", "0");
		assertTrue("the engine ends", engine.waitFor(20, TimeUnit.SECONDS));
		InputStream in = engine.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads until end of stream; the process has already ended, so the read loop finishes.
		for (int b; (b = in.read()) != -1;)
			out.write(b);
		assertTrue(out.toString(), out.toString().contains("WARNING: the port number after option -server must be greater than 0"));
	}

	@Test
	public void argumentsFileGivesTheOptionsOfItsFirstLine() throws Exception {
		File file = File.createTempFile("args", ".txt");
		file.deleteOnExit();
		// An empty file yields a zero-length array, not null.
		assertEquals("an empty file gives no options", 0, UI.parseArgumentsFromFile(file.getPath(), false).length);
		FileWriter w = new FileWriter(file);
		w.write("-server 4712 -indirectUrl file:/no/such/file -indirectUrl\n");
		w.close();
		// an unreadable indirect URL is left out, a last -indirectUrl without its URL stays as it is
		assertArrayEquals(new String[] { "-server", "4712", "-indirectUrl" }, UI.parseArgumentsFromFile(file.getPath(), false));
	}

	/**
	 * The one-element array is the attempt counter and also the lock shared by the controller
	 * callback and the assertion.
	 */
	final int[] fAttempts = new int[1];
	UITestPeer fPeer;

	@Test
	public void urlRetriesEveryTwoSecondsAndInitCarriesTheEnginesAddress() throws Exception {
		final int port = UITestPeer.freePort();
		final String url = "ulc://localhost:" + port;
		// The controller is registered statically, so it counts every connection created in this
		// VM for the rest of the run.
		Server.addConnectionController(new IConnectionController() {
			public void connectionCreated(IConnection c) {
				synchronized (fAttempts) {
					fAttempts[0]++;
				}
			}
			public void connectionStarted(IConnection c, UlcTransportException e) {
			}
			public void connectionEnded(IConnection c, UlcTransportException e) {
			}
		});
		UI.fgExitOnLastConnectionClose = false;
		new UI(new String[] { "-url", url }, new SwingRequestProcessor()).establishConnection();
		// A two-second retry interval gives attempts near 0 s and 2 s in a 3 s wait. Allowing up
		// to 3 leaves room for timing slack while still catching tight retry loops.
		Thread.sleep(3000);
		synchronized (fAttempts) {
			assertTrue("attempts in 3 s: " + fAttempts[0], fAttempts[0] <= 3);
		}

		new Server("test application") {
			public void createConnection(UlcTransport transport) {
				fPeer = new UITestPeer(url, transport);
				try {
					fPeer.fConnection.start();
				} catch (Exception e) {
				}
			}
		}.start(url);
		// Polls up to 50 times at 100 ms, about 5 s, for the server thread to set fPeer.
		for (int i = 0; i < 50 && fPeer == null; i++)
			Thread.sleep(100);
		assertNotNull("the engine connected once the application was up", fPeer);
		Anything init = fPeer.await(1, "init", null);
		String peerLocation = init.get("peerLocation", "");
		// peerLocation in init names the engine's own URL. Its port must differ from the
		// application's listening port. It must match the remote port of the application's
		// accepted connection, which is the engine's end of the socket.
		int enginePort = UlcConnection.getPortFromUrlString(peerLocation);
		assertNotEquals(port, enginePort);
		assertEquals(UlcConnection.getPortFromUrlString(fPeer.fConnection.getRemoteUrlString()), enginePort);
	}
}
