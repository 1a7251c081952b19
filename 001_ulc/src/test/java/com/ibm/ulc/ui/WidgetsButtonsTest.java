/*
 * Describes one shell of buttons as nested maps, clicks them on the event dispatch thread and
 * reads the matching requests from the peer's queue. Components refer to each other by oid: the
 * shell names its default button, the second radio button names the button group created inline
 * with the first, and a "RadioGroup" created after the shell lists the oids of two radio buttons
 * already in the box.
 */
package com.ibm.ulc.ui;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.util.Anything;

import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.Test;

/**
 * Buttons send "action", check boxes and radio buttons "itemStateChange", and a button group keeps
 * one radio button selected.
 */
public class WidgetsButtonsTest {
	/**
	 * Places one component in a box cell at column 0 and the given row.
	 */
	static Anything cell(Anything component, int y) {
		return map("c", component, "x", 0, "y", y);
	}

	@Test
	public void buttonsSendTheirEventsAndGroupsKeepOneSelected() throws Exception {
		UITestPeer peer = new UITestPeer();
		Anything press = map("type", "Button", "oid", 1401, "label", "~Press");
		Anything box = map("type", "Box", "oid", 1400, "list", list(cell(press, 0),
			cell(map("type", "Checkbox", "oid", 1402, "label", "Check"), 1),
			cell(map("type", "RadioButton", "oid", 1404, "label", "One", "group", map("type", "ButtonGroup", "oid", 1403)), 2),
			cell(map("type", "RadioButton", "oid", 1405, "label", "Two", "group", 1403), 3),
			cell(map("type", "RadioButton", "oid", 1407, "label", "A"), 4),
			cell(map("type", "RadioButton", "oid", 1408, "label", "B"), 5)));
		peer.create("Shell", 1410, map("label", "Buttons", "list", list(box), "defaultButton", 1401));
		// Created after the shell, when radio buttons 1407 and 1408 already exist for the group to
		// refer to.
		peer.create("RadioGroup", 1406, map("list", list(new Anything(1407), new Anything(1408))));
		final Frame frame = UITestPeer.frame("Buttons");
		assertNotNull(frame);

		AbstractButton pressed = UITestPeer.click(frame, "Press");
		// findText matched the button as "Press", so the "~" of "~Press" is not shown, and the
		// letter after it is expected as the mnemonic.
		assertEquals('P', pressed.getMnemonic());
		assertEquals("Press", peer.await(1401, "event", "action").get("cmd", ""));
		assertSame(pressed, ((JFrame) frame).getRootPane().getDefaultButton());

		UITestPeer.click(frame, "Check");
		assertTrue(peer.await(1402, "event", "itemStateChange").get("selected", false));

		AbstractButton one = UITestPeer.click(frame, "One");
		UITestPeer.click(frame, "Two");
		assertFalse("the button group keeps one selected", one.isSelected());
		AbstractButton a = UITestPeer.click(frame, "A");
		UITestPeer.click(frame, "B");
		assertFalse("the radio group keeps one selected", a.isSelected());
		// Events sent for 1407 stay queued, since await removes only the first request that
		// matches id, name and type.
		assertTrue(peer.await(1408, "event", "itemStateChange").get("selected", false));
	}
}
