/*
 * Runs TestServer.main on a daemon thread and waits up to ten seconds for it to write a non-empty
 * URL file. After two more seconds it checks the server thread is still alive. It then runs
 * TestClient.main with that file and waits for the server's output to show the client's payloads.
 * The URL file is deleted before and after the test, so a leftover one cannot satisfy the wait.
 */
package com.ibm.ulc.corba;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/**
 * TestServer and TestClient as their main methods run them, on loopback.
 */
public class TestServerClientTest {
	File fUrlFile = new File("ULCCorbaServerURL.txt");

	@After
	public void removeUrlFile() {
		fUrlFile.delete();
	}

	@Test
	public void serverPublishesItsFactoryKeepsRunningAndReceivesTheClientsPayloads() throws Exception {
		fUrlFile.delete();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Thread server = new Thread() {
				public void run() {
					TestServer.main(new String[0]);
				}
			};
			// Daemon, so a server whose main never returns does not keep the test VM running.
			server.setDaemon(true);
			server.start();
			for (int i = 0; i < 100 && fUrlFile.length() == 0; i++)
				Thread.sleep(100);
			assertTrue("the factory's URL file", fUrlFile.length() > 0);
			Thread.sleep(2000);
			assertTrue("the server keeps running", server.isAlive());

			TestClient.main(new String[] { fUrlFile.getPath() });
			for (int i = 0; i < 50 && !printed.toString().contains("ULCContext ignores corbaTest"); i++)
				Thread.sleep(100);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("corbaDebug outputOn"));
		assertTrue(text, text.contains("/host blaHost"));
		assertTrue(text, text.contains("ULCContext ignores corbaTest"));
	}
}
