/*
 * Each test builds a shell from nested maps, then either changes widgets from the peer and polls
 * the Swing side, or acts on the Swing side and awaits the engine's request. The pane test uses a
 * temporary directory for a page, a missing page and a shell script, set as the "ULC.Browser"
 * command, that appends each URL it gets to a file. It also calls the HTML pane's handleRequest
 * directly on the event dispatch thread to check its wait cursor count, and builds the graphics
 * pane's drawing bytes by hand.
 */
package com.ibm.ulc.ui;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Sliders and progress bars show their values and a slider sends "change"; HTML panes show a page
 * from a file or sent as text, report a missing page as "setPageError" and give the cursor back
 * once their loads are done; a graphics pane draws and sends a drag as "zoom"; browser contexts
 * start the browser with the URL.
 */
public class WidgetsDisplayTest {
	/**
	 * Reruns the call on the event dispatch thread until it returns non-null, or gives null after
	 * 10 s.
	 */
	static Object until(Callable call) throws Exception {
		return UITestPeer.onSwing(call);
	}

	@Test
	public void sliderAndProgressBarShowValuesAndTheSliderSendsItsValue() throws Exception {
		UITestPeer peer = new UITestPeer();
		Anything slider = map("type", "Slider", "oid", 2101, "minValue", 0, "maxValue", 10, "value", 3);
		Anything bar = map("type", "ProgressBar", "oid", 2102, "value", 40);
		peer.create("Shell", 2100, map("label", "Sliders", "list", list(map("type", "Box", "oid", 2103, "list", list(
			map("c", slider, "x", 0, "y", 0), map("c", bar, "x", 0, "y", 1))))));
		Frame frame = UITestPeer.frame("Sliders");
		final JSlider jslider = (JSlider) UITestPeer.find(frame, JSlider.class);
		final JProgressBar jbar = (JProgressBar) UITestPeer.find(frame, JProgressBar.class);
		// The first values come from the create maps: slider 3 within 0 to 10, progress bar 40.
		assertEquals(3, jslider.getValue());
		assertEquals(40, jbar.getValue());
		peer.send(2101, "setValue", new Anything(7));
		peer.send(2102, "setValue", new Anything(80));
		// The peer's send does not wait for the engine, so both widgets are polled until they show
		// 7 and 80.
		assertNotNull(until(new Callable() {
			public Object call() {
				return jslider.getValue() == 7 && jbar.getValue() == 80 ? Boolean.TRUE : null;
			}
		}));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				jslider.setValue(9);
			}
		});
		// A change made on the Swing side comes back as a "change" event carrying the new value,
		// 9.
		assertEquals(9, peer.await(2101, "event", "change").get("value", -1));
	}

	@Test
	public void htmlAndGraphicsPanesShowAndBrowserContextsStartTheBrowser() throws Exception {
		File dir = Files.createTempDirectory("ulc").toFile();
		File page = new File(dir, "page.html");
		FileWriter w = new FileWriter(page);
		w.write("<html><body>From a file</body></html>");
		w.close();
		// the browser: a script that records the URL it is given
		File shown = new File(dir, "shown.txt");
		File browser = new File(dir, "browser.sh");
		w = new FileWriter(browser);
		// The script appends its first argument to shown.txt, one URL per line, which the end of
		// the test counts.
		w.write("#!/bin/sh\necho \"$1\" >> " + shown.getPath() + "\n");
		w.close();
		browser.setExecutable(true);
		// The browser contexts later run the command named by this property.
		System.setProperty("ULC.Browser", browser.getPath());

		UITestPeer peer = new UITestPeer();
		Anything html = map("type", "HtmlPane", "oid", 2201, "url", page.toURI().toString());
		Anything text = map("type", "HtmlPane", "oid", 2202);
		Anything graphics = map("type", "GraphicsPane", "oid", 2203, "w", 100, "h", 80, "zoomable", true);
		peer.create("Shell", 2200, map("label", "Panes", "list", list(map("type", "Box", "oid", 2204, "list", list(
			map("c", html, "x", 0, "y", 0), map("c", text, "x", 0, "y", 1), map("c", graphics, "x", 0, "y", 2))))));
		final Frame frame = UITestPeer.frame("Panes");
		peer.send(2202, "setHtmlPageContents", new Anything("<html><body>Sent as text</body></html>"));
		// findAll returns the panes in tree order, so the file page is expected in the first and
		// the sent text in the second.
		assertNotNull(until(new Callable() {
			public Object call() {
				java.util.List panes = UITestPeer.findAll(frame, JEditorPane.class);
				return panes.size() == 2 && ((JEditorPane) panes.get(0)).getText().contains("From a file")
					&& ((JEditorPane) panes.get(1)).getText().contains("Sent as text") ? Boolean.TRUE : null;
			}
		}));
		// a page asked for while another still loads, and the page shown asked for again, give the
		// cursor back once they are done
		final UIHtmlPane htmlPane = (UIHtmlPane) UITestPeer.engineObject(2201);
		final String second = page.toURI().toString() + "?second";
		// Both "setPage" calls run in one event dispatch turn: the second URL is asked for while
		// the first may still load, then the shown page again; afterwards fWaitCursorCount must
		// drop to 0 and the cursor stop being the wait cursor.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				htmlPane.handleRequest(null, "setPage", new Anything(second));
				htmlPane.handleRequest(null, "setPage", new Anything(page.toURI().toString()));
			}
		});
		assertNotNull(until(new Callable() {
			public Object call() {
				return htmlPane.fWaitCursorCount == 0 ? Boolean.TRUE : null;
			}
		}));
		assertTrue(!UIHtmlPane.fgWaitCursor.equals(htmlPane.fEditorPane.getCursor()));
		// Shows the page again through the connection before asking for a missing one.
		peer.send(2201, "setPage", new Anything(page.toURI().toString()));
		// a missing page after a shown one is reported
		String missing = new File(dir, "missing.html").toURI().toString();
		peer.send(2201, "setPage", new Anything(missing));
		// The "setPageError" event names the URL that failed, and the failed load leaves no wait
		// cursor behind.
		assertEquals(missing, peer.await(2201, "event", "setPageError").get("url", ""));
		assertEquals(0, htmlPane.fWaitCursorCount);
		assertTrue(!UIHtmlPane.fgWaitCursor.equals(htmlPane.fEditorPane.getCursor()));

		// drawing requests: red, then a filled rectangle over the top-left corner
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream draw = new DataOutputStream(bytes);
		// Byte 51 is followed by the serialized color, byte 44 by four shorts: 0, 0, 40 and 40.
		draw.writeByte(51);
		java.io.ObjectOutputStream color = new java.io.ObjectOutputStream(draw);
		color.writeObject(java.awt.Color.red);
		// Flushing puts the serialized color into the byte stream before byte 44 is written after
		// it.
		color.flush();
		draw.writeByte(44);
		for (int i = 0; i < 4; i++)
			draw.writeShort(i < 2 ? 0 : 40);
		Anything paint = map("w", 100, "h", 80);
		paint.put("data", bytes.toByteArray());
		peer.send(2203, "paint", paint);
		// The graphics pane is found as the JPanel sized 100 by 80, the w and h given at creation.
		final Component pane = (Component) until(new Callable() {
			public Object call() {
				java.util.List all = UITestPeer.findAll(frame, javax.swing.JPanel.class);
				for (int i = 0; i < all.size(); i++) {
					Component c = (Component) all.get(i);
					if (c.getWidth() == 100 && c.getHeight() == 80)
						return c;
				}
				return null;
			}
		});
		assertNotNull(pane);
		assertNotNull("the rectangle is drawn", until(new Callable() {
			public Object call() {
				BufferedImage image = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
				pane.paint(image.getGraphics());
				// The pixel at (10,10) must be red and the one at (90,70) must not, so the
				// rectangle covers the corner but not the whole pane.
				return image.getRGB(10, 10) == java.awt.Color.red.getRGB() && image.getRGB(90, 70) != java.awt.Color.red.getRGB() ? Boolean.TRUE : null;
			}
		}));
		// a drag over the zoomable pane is sent as a zoom
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Press at (10,10), drag and release at (40,30): the zoom is expected with w 40 -
				// 10 = 30 and h 30 - 10 = 20.
				pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false));
				pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, 30, 1, false));
				pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, 0, 40, 30, 1, false));
			}
		});
		Anything zoom = peer.await(2203, "zoom", null);
		assertEquals(30, zoom.get("w", -1));
		assertEquals(20, zoom.get("h", -1));

		// browser contexts start the browser command with the document's URL
		peer.create("BrowserContext", 2205, new Anything());
		peer.create("HelpBrowserContext", 2206, map("helpUrl", "file:/help/"));
		peer.send(2205, "showDoc", map("url", "file:/docs/one.html"));
		peer.send(2206, "showDoc", map("url", "file:/docs/two.html"));
		// Polls up to 100 times at 100 ms, about 10 s, until the script has written two lines, one
		// per "showDoc".
		for (int i = 0; i < 100 && (!shown.exists() || new String(Files.readAllBytes(shown.toPath())).split("\n").length < 2); i++)
			Thread.sleep(100);
		String urls = new String(Files.readAllBytes(shown.toPath()));
		// The file contents are the assertion message, so a failure shows which URLs arrived.
		assertTrue(urls, urls.contains("file:/docs/one.html") && urls.contains("file:/docs/two.html"));
	}
}
