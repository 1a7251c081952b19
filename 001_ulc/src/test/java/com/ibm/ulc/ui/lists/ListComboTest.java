/*
 * Creates two table models of three rows, plus a list and a combo box bound to them by the name
 * column, and answers their data requests as an application would. It checks that both show the
 * three names, clicks the third list row, and chooses the second combo item. Finally it checks the
 * select and itemStateChange events.
 */
package com.ibm.ulc.ui.lists;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ulc.ui.UITestPeer;
import com.ibm.ulc.util.Anything;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ListComboTest {
	/**
	 * Answers the item list's getData with three rows and their names, as an application does.
	 */
	static void answerRows(UITestPeer peer, int itemList, int model) throws Exception {
		assertNotNull(peer.await(itemList, "getData", null));
		// Row ids 5000 to 5002 go to indices 0 to 2; setOids covers from 0 to 2, both inclusive,
		// out of 3 rows.
		Anything rowids = list(map("r", 5000, "i", 0), map("r", 5001, "i", 1), map("r", 5002, "i", 2));
		peer.send(itemList, "setOids", map("from", 0, "to", 2, "rows", 3, "rowids", rowids));
		// The model asks for the rows' attributes once the ids have arrived, and is answered with
		// one name per row id.
		assertNotNull(peer.await(model, "requestAttributes", null));
		peer.send(model, "setAttributes", map("update", list(TableTest.rowData(5000, "Alice"), TableTest.rowData(5001, "Bob"), TableTest.rowData(5002, "Carol"))));
	}

	@Test
	public void listAndComboBoxLoadTheirRowsAndSendTheChoice() throws Exception {
		UITestPeer peer = new UITestPeer();
		peer.create("TableModel", 1702, map("rows", 3));
		peer.create("TableModel", 1712, map("rows", 3));
		Anything jlist = map("type", "List", "oid", 1701, "model", 1702, "colId", "name");
		Anything combo = map("type", "ComboBox", "oid", 1711, "model", 1712, "colId", "name");
		Anything box = map("type", "Box", "oid", 1700, "list", list(map("c", jlist, "x", 0, "y", 0), map("c", combo, "x", 0, "y", 1)));
		peer.create("Shell", 1720, map("label", "Lists", "list", list(box)));
		final Frame frame = UITestPeer.frame("Lists");
		assertNotNull(frame);
		// The list and the combo box are given only a model, so getData and requestAttributes are
		// both awaited from that one oid.
		answerRows(peer, 1702, 1702);
		answerRows(peer, 1712, 1712);

		final JList shownList = (JList) UITestPeer.find(frame, JList.class);
		final JComboBox shownCombo = (JComboBox) UITestPeer.find(frame, JComboBox.class);
		assertNotNull(UITestPeer.onSwing(new Callable() {
			public Object call() {
				return shownList.getModel().getSize() == 3 && "Carol".equals(String.valueOf(shownList.getModel().getElementAt(2)))
					&& shownCombo.getItemCount() == 3 && "Bob".equals(String.valueOf(shownCombo.getItemAt(1))) ? Boolean.TRUE : null;
			}
		}));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// a click on the third row
				java.awt.Rectangle cell = shownList.getCellBounds(2, 2);
				int x = cell.x + 5, y = cell.y + cell.height / 2;
				shownList.dispatchEvent(new MouseEvent(shownList, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
				shownList.dispatchEvent(new MouseEvent(shownList, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
				shownCombo.setSelectedIndex(1);
			}
		});
		// The list reports the row index in s and its row id, 5002, in rowids.
		Anything select = peer.await(1701, "event", "select");
		assertEquals(2, select.get("rows").get("s").get(0).asInt(-1));
		assertEquals(5002, select.get("rows").get("rowids").get(0).asInt(-1));
		// The combo box reports index 1 and the shown name, Bob.
		Anything chosen = peer.await(1711, "event", "itemStateChange");
		assertEquals(1, chosen.get("selectedIndex", -1));
		assertEquals("Bob", chosen.get("selected", ""));
	}
}
