/*
 * Starts an in-process Server that wraps each incoming transport in a UITestPeer kept in fPeers,
 * then a UI engine with -autoReconnect against it. The first peer answers init with accept and
 * closes. The test then expects a showing "ULC Error" dialog with an icon, and a second connection
 * from the engine.
 */
package com.ibm.ulc.ui;

import static org.junit.Assert.assertNotNull;

import com.ibm.ulc.comm.Server;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.ui.base.SwingRequestProcessor;
import com.ibm.ulc.util.Anything;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * An application that listens and drops the UI engine's connection after it set connDownErrorMsg.
 */
public class ReconnectTest {
	/**
	 * A Vector, so the server thread that adds peers and the test thread that reads them use
	 * synchronized methods. Index 0 is the first connection and index 1 is the reconnection.
	 */
	final Vector fPeers = new Vector();

	@Test
	public void errorDialogShowsWithIconAndEngineReconnects() throws Exception {
		int port = UITestPeer.freePort();
		final String url = "ulc://localhost:" + port;
		Server application = new Server("test application") {
			public void createConnection(UlcTransport transport) {
				UITestPeer peer = new UITestPeer(url, transport);
				fPeers.addElement(peer);
				try {
					peer.fConnection.start();
				} catch (Exception e) {
				}
			}
		};
		application.start(url);
		UI.fgExitOnLastConnectionClose = false;
		new UI(new String[] { "-url", url, "-autoReconnect" }, new SwingRequestProcessor()).establishConnection();

		UITestPeer first = (UITestPeer) waitFor(0);
		assertNotNull(first.await(1, "init", null));
		first.send(1, "accept", UITestPeer.map("connDownErrorMsg", "The application went away"));
		first.send(1, "echo", new Anything());
		assertNotNull(first.await(1, "echo", null));
		first.fConnection.close();

		// The window scan runs through onSwing. It returns the JOptionPane of a showing dialog
		// titled "ULC Error", or null when none shows yet.
		JOptionPane pane = (JOptionPane) UITestPeer.onSwing(new Callable() {
			public Object call() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] instanceof JDialog && "ULC Error".equals(((Dialog) windows[i]).getTitle()) && windows[i].isShowing())
						return UITestPeer.find(((JDialog) windows[i]).getContentPane(), JOptionPane.class);
				return null;
			}
		});
		assertNotNull(pane);
		assertNotNull(pane.getIcon());

		UITestPeer second = (UITestPeer) waitFor(1);
		assertNotNull("the engine reconnected", second.await(1, "init", null));
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 s, for the peer at index. If it never arrives,
	 * elementAt throws ArrayIndexOutOfBoundsException and the test fails.
	 */
	Object waitFor(int index) throws InterruptedException {
		for (int i = 0; i < 100 && fPeers.size() <= index; i++)
			Thread.sleep(100);
		return fPeers.elementAt(index);
	}
}
