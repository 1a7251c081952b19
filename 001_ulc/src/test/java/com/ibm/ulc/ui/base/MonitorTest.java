/*
 * Starts the engine with its monitor window and drives the monitor with real mouse input through
 * java.awt.Robot, so the tests need a screen and read the system clipboard. One test connects a
 * peer, terminates its connection from the connection list's popup menu, copies the report text
 * and switches logging off. The other test runs main in a separate process and checks that Stop UI
 * ends it.
 */
package com.ibm.ulc.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.UIOptionsTest;
import com.ibm.ulc.ui.UITestPeer;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MonitorTest {
	/**
	 * Right-clicks 10 pixels into the component and waits 800 ms for the popup. It then clicks at
	 * 30, 45 from the component's corner and waits 500 ms for the effect. The offsets assume the
	 * popup opens at the click with its title row above the first item.
	 */
	static void rightClickAndChooseFirstItem(Robot robot, JComponent component) throws Exception {
		Point p = component.getLocationOnScreen();
		robot.mouseMove(p.x + 10, p.y + 10);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		robot.delay(800);
		// the item lies below the popup's title row
		robot.mouseMove(p.x + 30, p.y + 45);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(500);
	}

	@Test
	public void monitorFollowsConnectionsTerminatesCopiesAndTogglesLogging() throws Exception {
		int port = UITestPeer.freePort();
		// -m opens the monitor, and -enablelog starts with logging on, writing to the given file.
		final UI ui = new UI(new String[] { "-server", String.valueOf(port), "-m", "-enablelog", "-logfilename", "target/monitor-test.log" }, new SwingRequestProcessor());
		ui.establishConnection();
		Frame monitor = UITestPeer.frame("ULC ORB Monitor");
		assertNotNull(monitor);
		// -enablelog: the button offers turning logging off
		final AbstractButton logging = (AbstractButton) UITestPeer.findText(monitor, "Logging Off");
		assertNotNull(logging);

		// Connecting this peer puts one entry into the monitor's connection list.
		UITestPeer peer = new UITestPeer("ulc://localhost:" + port);
		final JList connections = (JList) UITestPeer.find(monitor, JList.class);
		UITestPeer.onSwing(new Callable() {
			public Object call() {
				return connections.getModel().getSize() == 1 ? Boolean.TRUE : null;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				connections.setSelectedIndex(0);
			}
		});
		Robot robot = new Robot();
		rightClickAndChooseFirstItem(robot, connections);
		// Polls up to 50 times at 100 ms, about five seconds, for the connection to end.
		for (int i = 0; i < 50 && !peer.fConnection.isTerminated(); i++)
			Thread.sleep(100);
		assertTrue("Terminate ends the connection", peer.fConnection.isTerminated());
		assertNotNull("the list follows", UITestPeer.onSwing(new Callable() {
			public Object call() {
				return connections.getModel().getSize() == 0 ? Boolean.TRUE : null;
			}
		}));

		// The label's parent is the report panel, and its popup's first item copies the panel's
		// text.
		JComponent report = (JComponent) UITestPeer.findText(monitor, "Sent requests: ").getParent();
		rightClickAndChooseFirstItem(robot, report);
		// The copied text is read from the system clipboard as a string and must contain the
		// label.
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied, copied.contains("Sent requests: "));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				logging.doClick();
			}
		});
		// The button's text names the next action, so after logging is turned off it offers
		// turning it on.
		assertEquals("Logging On", logging.getText());
		assertTrue(!ui.isLoggingEnabled());
	}

	/**
	 * Starts the engine as main does, with its monitor, and clicks Stop UI.
	 */
	public static void main(String[] args) throws Exception {
		// args[0] is the port the engine listens on.
		UI.main(new String[] { "-m", "-server", args[0] });
		final AbstractButton stop = (AbstractButton) UITestPeer.findText(UITestPeer.frame("ULC ORB Monitor"), "Stop UI");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				stop.doClick();
			}
		});
	}

	@Test
	public void stopUIEndsTheEngine() throws Exception {
		// A free port is the only argument passed to main, which runs in another process. The
		// engine must end within 20 seconds with exit status 1.
		Process engine = UIOptionsTest.java(MonitorTest.class.getName(), String.valueOf(UITestPeer.freePort()));
		assertTrue(engine.waitFor(20, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(1, engine.exitValue());
	}
}
