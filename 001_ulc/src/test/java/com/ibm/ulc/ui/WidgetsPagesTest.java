/*
 * Builds a notebook with two tabs, only the first with content, and a pagebook with two pages
 * starting on p1. It checks what shows on screen and which events reach the peer. Choosing the
 * empty tab makes the engine ask that page for its contents, and the page shows whatever
 * setContents brings.
 */
package com.ibm.ulc.ui;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A notebook shows its first tab, sends "tabChanged" and asks for a page's contents when its tab
 * is chosen; a pagebook switches its pages on "setPage" and reports each page shown.
 */
public class WidgetsPagesTest {
	/**
	 * Answers the component with the given text once it is showing, else null, so a non-null
	 * result means it is on screen. A component that exists but is hidden still answers null.
	 */
	static Object shows(final Frame frame, final String text) throws Exception {
		return UITestPeer.onSwing(new Callable() {
			public Object call() {
				Component c = UITestPeer.findText(frame, text);
				return c != null && c.isShowing() ? c : null;
			}
		});
	}

	@Test
	public void notebookLoadsLazyPagesAndPagebookSwitchesPages() throws Exception {
		UITestPeer peer = new UITestPeer();
		Anything notebook = map("type", "Notebook", "oid", 2001, "list", list(
			map("type", "Page", "oid", 2002, "label", "One", "content", map("type", "Label", "oid", 2004, "label", "First")),
			map("type", "Page", "oid", 2003, "label", "Two")));
		Anything pagebook = map("type", "Pagebook", "oid", 2010, "page", "p1", "oe", list(new Anything("tabChanged")), "list", list(
			map("type", "Page", "oid", 2011, "label", "p1", "content", map("type", "Label", "oid", 2013, "label", "Card one")),
			map("type", "Page", "oid", 2012, "label", "p2", "content", map("type", "Label", "oid", 2014, "label", "Card two"))));
		Anything box = map("type", "Box", "oid", 2000, "list", list(map("c", notebook, "x", 0, "y", 0), map("c", pagebook, "x", 0, "y", 1)));
		peer.create("Shell", 2020, map("label", "Pages", "list", list(box)));
		final Frame frame = UITestPeer.frame("Pages");
		assertNotNull(frame);
		assertNotNull(shows(frame, "First"));
		// Index 1 of the notebook's tabs is the tab labelled Two.
		final JTabbedPane tabs = (JTabbedPane) UITestPeer.find(frame, JTabbedPane.class);
		assertEquals("Two", tabs.getTitleAt(1));

		// the second tab has no content: showing it asks the application for it
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(1);
			}
		});
		assertNotNull(peer.await(2001, "event", "tabChanged"));
		assertNotNull(peer.await(2003, "getContents", null));
		// The answer is a whole component description, which the page then shows.
		peer.send(2003, "setContents", map("type", "Label", "oid", 2005, "label", "Second"));
		assertNotNull(shows(frame, "Second"));

		assertNotNull(shows(frame, "Card one"));
		// setPage names the page by its label.
		peer.send(2010, "setPage", new Anything("p2"));
		assertNotNull(shows(frame, "Card two"));
		// the first page shown reports too
		assertEquals("p1", peer.await(2010, "event", "tabChanged").get("tab", ""));
		// The events arrive in this order: p1, shown from the start, then p2 after setPage.
		assertEquals("p2", peer.await(2010, "event", "tabChanged").get("tab", ""));
	}
}
