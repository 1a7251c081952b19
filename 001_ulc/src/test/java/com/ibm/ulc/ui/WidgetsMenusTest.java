/*
 * Builds a shell with a menu bar, a tool bar and a label carrying a popup menu, triggers each item
 * on the Swing thread, and awaits the matching event through the test peer. Plain items and the
 * tool bar button send action with their label as cmd. Check box and radio button items send
 * itemStateChange with selected.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Menu items with accelerators and mnemonics, check box and radio button menu items, a popup menu
 * opened by a right click and tool bar buttons send their "action" and "itemStateChange" events.
 */
public class WidgetsMenusTest {
	/**
	 * Clicks on the Swing thread and returns only after the click has run.
	 */
	static void doClick(final JMenuItem item) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	@Test
	public void menusPopupMenusAndToolBarsSendTheirEvents() throws Exception {
		UITestPeer peer = new UITestPeer();
		// The accelerator is given as a key code and a modifier mask, here O with Ctrl.
		Anything open = map("type", "MenuItem", "oid", 1503, "label", "Open",
			"accelerator", map("keyCode", KeyEvent.VK_O, "modifier", InputEvent.CTRL_DOWN_MASK));
		// The tilde before F marks the mnemonic, so the menu shows File and takes F as its
		// mnemonic.
		Anything file = map("type", "Menu", "oid", 1502, "label", "~File", "list", list(open,
			map("type", "CheckboxMenuItem", "oid", 1504, "label", "Wrap"),
			map("type", "RadioButtonMenuItem", "oid", 1505, "label", "Small")));
		Anything popup = map("type", "Menu", "oid", 1507, "label", "Popup", "list", list(map("type", "MenuItem", "oid", 1508, "label", "Copy")));
		Anything target = map("type", "Label", "oid", 1506, "label", "Target", "popupMenu", popup);
		Anything toolBar = map("type", "ToolBar", "oid", 1509, "list", list(map("type", "Button", "oid", 1510, "label", "Tool")));
		Anything box = map("type", "Box", "oid", 1511, "list", list(map("c", toolBar, "x", 0, "y", 0), map("c", target, "x", 0, "y", 1)));
		peer.create("Shell", 1500, map("label", "Menus", "menubar", map("type", "MenuBar", "oid", 1501, "list", list(file)), "list", list(box)));
		final Frame frame = UITestPeer.frame("Menus");
		assertNotNull(frame);

		JMenu menu = ((JMenuBar) UITestPeer.find(frame, JMenuBar.class)).getMenu(0);
		assertEquals("File", menu.getText());
		assertEquals('F', menu.getMnemonic());
		JMenuItem item = menu.getItem(0);
		// The expected key stroke has onKeyRelease set to true, so the accelerator fires when the
		// key is released.
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK, true), item.getAccelerator());
		doClick(item);
		assertEquals("Open", peer.await(1503, "event", "action").get("cmd", ""));
		// A first click selects both the check box item and the radio button item, so each reports
		// selected as true.
		doClick(menu.getItem(1));
		assertTrue(peer.await(1504, "event", "itemStateChange").get("selected", false));
		doClick(menu.getItem(2));
		assertTrue(peer.await(1505, "event", "itemStateChange").get("selected", false));

		// the popup menu opens on the component's popup trigger, the press as on X11
		final Component label = UITestPeer.findText(frame, "Target");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The press carries popupTrigger true and the release carries false, so the menu
				// can only open from the press.
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
			}
		});
		// The open popup is found as the first element of the menu selection path.
		JPopupMenu shown = (JPopupMenu) UITestPeer.onSwing(new Callable() {
			public Object call() {
				MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
				return path.length > 0 && path[0] instanceof JPopupMenu ? path[0] : null;
			}
		});
		assertNotNull("the popup menu shows", shown);
		// The popup's first component is the Copy item.
		doClick((JMenuItem) shown.getComponent(0));
		assertEquals("Copy", peer.await(1508, "event", "action").get("cmd", ""));

		JToolBar bar = (JToolBar) UITestPeer.find(frame, JToolBar.class);
		assertNotNull(bar);
		// The tool bar button reports its label as cmd.
		UITestPeer.click(bar, "Tool");
		assertEquals("Tool", peer.await(1510, "event", "action").get("cmd", ""));
	}
}
