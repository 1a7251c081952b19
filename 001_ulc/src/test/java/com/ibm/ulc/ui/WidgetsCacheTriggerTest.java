/*
 * Three tests drive engine-side services from the peer. The icon test answers the engine's
 * "getCacheData" with PNG bytes, waits for the cache file, then creates a second icon with the
 * same cache info and checks that it has an image while no request arrives. The trigger test reads
 * the frame's glass pane before and after "reset", and the login test finds the dialog by title,
 * fills its fields and clicks OK.
 */
package com.ibm.ulc.ui;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A cached icon asks for its data once and the resource cache serves it again; a block input
 * trigger blocks the shell until "reset"; the login dialog sends the reconnect token back.
 */
public class WidgetsCacheTriggerTest {
	@Test
	public void cachedIconAsksForItsDataOnceAndTheCacheServesItAgain() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		// A fresh stamp goes into the cache file name on each run, so a file left from an earlier
		// run cannot satisfy the checks.
		String stamp = String.valueOf(System.nanoTime());
		Anything cacheInfo = map("fsz", png.size(), "fts", stamp, "hn", "host", "an", "app", "ps", "img/x.png");
		// The expected file name joins host, application, stamp and size with the resource path,
		// its "/" turned into "_".
		File cached = new File("cachedResources", "host_app_" + stamp + "_" + png.size() + "_img_x.png");
		try {
			UITestPeer peer = new UITestPeer();
			peer.create("CachedIcon", 2501, map("ci", cacheInfo));
			assertNotNull(peer.await(2501, "getCacheData", null));
			Anything data = new Anything();
			data.put("icon", png.toByteArray());
			peer.send(2501, "setCacheData", data);
			// Polls up to 50 times at 100 ms, about 5 s, for the engine to write the file.
			for (int i = 0; i < 50 && !cached.isFile(); i++)
				Thread.sleep(100);
			assertTrue("the resource is stored", cached.isFile());

			// the same resource later comes from the cache, without asking the application
			peer.create("CachedIcon", 2502, map("ci", cacheInfo));
			final UICachedIcon again = (UICachedIcon) UITestPeer.onSwing(new Callable() {
				public Object call() {
					return UITestPeer.engineObject(2502);
				}
			});
			assertNotNull(again.getImage());
			// With a 1 s timeout, a null result shows that no "getCacheData" request for 2502
			// arrived in that time.
			assertNull(peer.await(2502, "getCacheData", null, 1000));
		} finally {
			// Runs even when an assertion fails, so the cached file does not remain for later
			// runs.
			cached.delete();
		}
	}

	@Test
	public void blockInputTriggerBlocksTheShellUntilReset() throws Exception {
		UITestPeer peer = new UITestPeer();
		Anything button = map("type", "Button", "oid", 2602, "label", "Run",
			"trigger", map("type", "BlockInputTrigger", "oid", 2603, "mode", 1, "triggerOn", 1));
		peer.create("Shell", 2601, map("label", "Trigger", "list", list(button)));
		final JFrame frame = (JFrame) UITestPeer.frame("Trigger");
		UITestPeer.click(frame, "Run");
		assertNotNull(peer.await(2602, "event", "action"));
		assertNotNull(peer.await(2603, "event", "triggered"));
		// A visible glass pane is what the test takes as blocked input; after "reset" it is polled
		// until hidden.
		assertTrue("input is blocked", frame.getGlassPane().isVisible());
		peer.send(2603, "reset", new Anything());
		assertNotNull(UITestPeer.onSwing(new Callable() {
			public Object call() {
				return frame.getGlassPane().isVisible() ? null : Boolean.TRUE;
			}
		}));
	}

	@Test
	public void loginDialogSendsTheTokenBack() throws Exception {
		UITestPeer peer = new UITestPeer();
		peer.send(1, "getReconnectToken", map("challenge", "4711", "reconnectTokenStrategy", "UserPasswordTokenStrategy"));
		final JDialog login = (JDialog) UITestPeer.onSwing(new Callable() {
			public Object call() {
				java.awt.Window[] windows = java.awt.Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] instanceof JDialog && windows[i].isShowing() && "ULC Login".equals(((JDialog) windows[i]).getTitle()))
						return windows[i];
				return null;
			}
		});
		assertNotNull(login);
		// Queued with invokeLater before click's invokeAndWait, so the fields are filled on the
		// event dispatch thread before OK is pressed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				java.util.List fields = UITestPeer.findAll(login, JTextField.class);
				for (int i = 0; i < fields.size(); i++)
					((JTextField) fields.get(i)).setText(fields.get(i) instanceof JPasswordField ? "secret" : "ann");
			}
		});
		UITestPeer.click(login, "OK");
		// The token comes back as a "getReconnectToken" request to id 1; only that it is non-empty
		// is checked.
		String token = peer.await(1, "getReconnectToken", null).asString("");
		assertFalse(token.length() == 0);
	}
}
