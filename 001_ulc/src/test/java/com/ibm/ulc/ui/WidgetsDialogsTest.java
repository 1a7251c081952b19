/*
 * Drives alerts, file streams and the file chooser through the peer and checks the replies and
 * events the engine sends. Dialogs are found by polling the shown windows for one holding a given
 * component class, so a test waits for one alert to close before looking for the next. The file
 * part writes five bytes with an output stream, checks length and contents through a file object
 * and an input stream, then lets the chooser approve a preselected file.
 */
package com.ibm.ulc.ui;

import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Alerts send the chosen button, or "windowClosing" when closed with Escape, as "dismiss"; the file
 * chooser and file streams choose, write and read files on the engine's machine.
 */
public class WidgetsDialogsTest {
	/**
	 * The shown dialog that holds a component of the class.
	 */
	static JDialog dialogWith(final Class clazz) throws Exception {
		// onSwing retries every 100 ms for up to 10 s and gives null if no shown dialog holds the
		// class; the first match in Window.getWindows order wins.
		return (JDialog) UITestPeer.onSwing(new Callable() {
			public Object call() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i] instanceof JDialog && windows[i].isShowing() && UITestPeer.find((JDialog) windows[i], clazz) != null)
						return windows[i];
				return null;
			}
		});
	}

	@Test
	public void alertShowsItsButtonsAndSendsTheChosenOne() throws Exception {
		UITestPeer peer = new UITestPeer();
		// an alert opens when it is created, unless "visible" is false; Escape closes it without a choice
		peer.create("Alert", 2302, map("msg", "Leave?", "title", "Escape", "button1", "Stay"));
		final JDialog escaped = dialogWith(javax.swing.JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Component stay = UITestPeer.findText(escaped, "Stay");
				// The Escape key press goes straight to the "Stay" button, so no button is chosen
				// and the dismiss carries "windowClosing" instead of a label.
				stay.dispatchEvent(new KeyEvent(stay, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertEquals("windowClosing", peer.await(2302, "event", "dismiss").get("cmd", ""));
		// Waiting until the escaped alert is hidden keeps the next dialogWith from finding it
		// again.
		assertNotNull("the alert is disposed", UITestPeer.onSwing(new Callable() {
			public Object call() {
				return escaped.isShowing() ? null : Boolean.TRUE;
			}
		}));
		peer.create("Alert", 2301, map("msg", "Really?", "title", "Question", "button1", "Yes", "button2", "No"));
		JDialog dialog = dialogWith(javax.swing.JOptionPane.class);
		assertNotNull(dialog);
		assertNotNull(UITestPeer.findText(dialog, "Yes"));
		UITestPeer.click(dialog, "No");
		assertEquals("No", peer.await(2301, "event", "dismiss").get("cmd", ""));

		// an alert released after its answer leaves its parent shell open
		peer.create("Shell", 2300, map("label", "Owner"));
		peer.create("Alert", 2303, map("msg", "Sure?", "button1", "Ok", "parent", 2300));
		UITestPeer.click(dialogWith(javax.swing.JOptionPane.class), "Ok");
		assertEquals("Ok", peer.await(2303, "event", "dismiss").get("cmd", ""));
		// The shell's "synch" is sent after "release" and its reply awaited, so the frame check
		// below comes after the engine has had the release.
		peer.send(2303, "release", new Anything());
		peer.send(2300, "synch", new Anything());
		assertNotNull(peer.await(2300, "synch", null));
		assertNotNull("the shell stays", UITestPeer.frame("Owner"));
	}

	@Test
	public void applicationChoosesWritesAndReadsFilesOnTheEnginesMachine() throws Exception {
		File file = new File(Files.createTempDirectory("ulc").toFile(), "data.bin");
		UITestPeer peer = new UITestPeer();

		peer.create("com.ibm.ulc.ui.io.UIFileOutputStream", 2402, new Anything());
		// Each stream request is answered with a "reply" to the same oid, expected to be
		// "success".
		peer.send(2402, "construct", map("name", file.getPath(), "append", false));
		assertEquals("success", peer.await(2402, "reply", null).asString(""));
		peer.send(2402, "writeBytes", new Anything("hello".getBytes()));
		assertEquals("success", peer.await(2402, "reply", null).asString(""));
		peer.send(2402, "close", new Anything());
		assertEquals("success", peer.await(2402, "reply", null).asString(""));

		peer.create("com.ibm.ulc.ui.io.UIFile", 2401, new Anything());
		peer.send(2401, "construct", map("name", file.getPath()));
		assertNotNull(peer.await(2401, "reply", null));
		peer.send(2401, "length", new Anything());
		// "hello" is five bytes, so the file object reports length 5.
		assertEquals(5, peer.await(2401, "reply", null).asInt(-1));

		peer.create("com.ibm.ulc.ui.io.UIFileInputStream", 2403, new Anything());
		// Unlike the output stream's, the input stream's "construct" takes the path as a plain
		// string, not a map.
		peer.send(2403, "construct", new Anything(file.getPath()));
		assertEquals("success", peer.await(2403, "reply", null).asString(""));
		// Asks for 100 bytes; the expected reply is just the five that were written.
		peer.send(2403, "readBytes", new Anything(100));
		assertArrayEquals("hello".getBytes(), peer.await(2403, "reply", null).asBytes());

		// the user chooses the file in the file chooser
		peer.create("com.ibm.ulc.ui.io.UIFileChooser", 2404, map("visible", false));
		// The chooser was created hidden, so it opens only on "showDialog", which sets the
		// directory and preselects the file.
		peer.send(2404, "showDialog", map("currentDirectory", file.getParent(), "selectedFile", file.getPath()));
		final JDialog dialog = dialogWith(JFileChooser.class);
		assertNotNull(dialog);
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JFileChooser) UITestPeer.find(dialog, JFileChooser.class)).approveSelection();
			}
		});
		Anything chosen = peer.await(2404, "reply", null);
		assertEquals(JFileChooser.APPROVE_OPTION, chosen.get("returnValue", -1));
		assertEquals(file.getAbsolutePath(), chosen.get("selectedFile", ""));
		// The delete must succeed, so the file is still there after the chooser.
		assertTrue(file.delete());
	}
}
