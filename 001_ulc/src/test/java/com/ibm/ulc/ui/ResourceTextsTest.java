/*
 * Starts an engine in server mode on a free port with -m and -wincon. It checks that the start
 * message and known texts of the "ULC ORB Monitor" frame and the console frame read as plain
 * words.
 */
package com.ibm.ulc.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.ui.base.SwingRequestProcessor;

import java.awt.Frame;

import org.junit.Test;

public class ResourceTextsTest {
	@Test
	public void monitorConsoleAndStartMessageShowReadableTexts() throws Exception {
		UI ui = new UI(new String[] { "-server", String.valueOf(UITestPeer.freePort()), "-m", "-wincon" }, new SwingRequestProcessor());
		assertTrue(ui.getStartedString().startsWith("UI Engine started"));

		Frame monitor = UITestPeer.frame("ULC ORB Monitor");
		assertNotNull(monitor);
		assertNotNull(UITestPeer.findText(monitor, "Stop UI"));
		assertNotNull(UITestPeer.findText(monitor, "Sent requests: "));

		Frame console = UITestPeer.frame("UI Engine ");
		assertNotNull(console);
		assertNotNull(UITestPeer.findText(console, "Clear Console"));
	}
}
