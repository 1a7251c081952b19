/*
 * Checks a table that loads its rows lazily. The item list asks for a range and gets row ids with
 * setOids, and the model then asks for and receives each row's attributes. The first test follows
 * with an update, a selection, a double click and an edit flushed back to the application. The
 * second gives a table no item list and feeds the rows through the model's setData. rowData is
 * also used by the list and tree tests.
 */
package com.ibm.ulc.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;

import com.ibm.ulc.ui.UITestPeer;
import com.ibm.ulc.util.Anything;

import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TableTest {
	/**
	 * Builds one row update: the row id under oid, the attribute names under an and their values
	 * under av, here the single attribute name.
	 */
	static Anything rowData(int oid, String name) {
		return UITestPeer.map("oid", oid, "an", UITestPeer.list(new Anything("name")), "av", UITestPeer.list(new Anything(name)));
	}

	/**
	 * Answers the expected text once the row holds it in column 0, else null. The row count is
	 * checked first because getValueAt on a row not yet loaded would be out of range.
	 */
	static Object valueShown(final JTable table, final int row, final String expected) throws Exception {
		return UITestPeer.onSwing(new Callable() {
			public Object call() {
				return row < table.getRowCount() && expected.equals(String.valueOf(table.getValueAt(row, 0))) ? expected : null;
			}
		});
	}

	@Test
	public void tableLoadsRowsThroughItsItemListAndSendsSelection() throws Exception {
		UITestPeer peer = new UITestPeer();
		peer.create("TableModel", 1202, UITestPeer.map("rows", 3));
		Anything itemList = UITestPeer.map("type", "ItemList", "oid", 1203, "model", 1202, "rows", 3);
		Anything column = UITestPeer.map("type", "Column", "oid", 1204, "colId", "name", "label", "Name", "editable", true);
		Anything table = UITestPeer.map("type", "Table", "oid", 1201, "model", 1202, "itemList", itemList, "list", UITestPeer.list(column));
		peer.create("Shell", 1200, UITestPeer.map("label", "Table", "list", UITestPeer.list(table)));

		// For 3 rows the range runs from s 0 to e 2, both ends inclusive.
		Anything range = peer.await(1203, "getData", null);
		assertEquals(0, range.get("s", -1));
		assertEquals(2, range.get("e", -1));
		Anything rowids = UITestPeer.list(UITestPeer.map("r", 5000, "i", 0), UITestPeer.map("r", 5001, "i", 1), UITestPeer.map("r", 5002, "i", 2));
		peer.send(1203, "setOids", UITestPeer.map("from", 0, "to", 2, "rows", 3, "rowids", rowids));
		assertNotNull(peer.await(1202, "requestAttributes", null));
		peer.send(1202, "setAttributes", UITestPeer.map("update", UITestPeer.list(rowData(5000, "Alice"), rowData(5001, "Bob"), rowData(5002, "Carol"))));

		final JTable shown = (JTable) UITestPeer.find(UITestPeer.frame("Table"), JTable.class);
		assertNotNull(valueShown(shown, 2, "Carol"));
		// Waiting one second for a second getData must time out, since rows 0 to 2 are already
		// known.
		assertNull("the answered range is not asked for again", peer.await(1203, "getData", null, 1000));

		// the application changes a row
		peer.send(1202, "setAttributes", UITestPeer.map("update", UITestPeer.list(rowData(5001, "Bert"))));
		// Only row 1 changes; the other rows keep their values.
		assertNotNull(valueShown(shown, 1, "Bert"));

		// the user selects a row
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.setRowSelectionInterval(1, 1);
			}
		});
		// The event carries the selected row index and its row id.
		Anything select = peer.await(1201, "event", "select");
		assertEquals(1, select.get("rows").get("s").get(0).asInt(-1));
		assertEquals(5001, select.get("rows").get("rowids").get(0).asInt(-1));

		// a double click is an action
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A release with a click count of 2 inside row 1 counts as a double click and is
				// sent as action with that row's id.
				java.awt.Rectangle cell = shown.getCellRect(1, 0, true);
				shown.dispatchEvent(new java.awt.event.MouseEvent(shown, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
			}
		});
		assertEquals(5001, peer.await(1201, "event", "action").get("rows").get("rowids").get(0).asInt(-1));

		// the user edits a cell; the application flushes the model and gets the change
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The name column was created editable, so this stores Bobby as a change that the
				// later flush sends back with the row's id.
				shown.setValueAt("Bobby", 1, 0);
			}
		});
		peer.send(1202, "flush", new Anything());
		Anything saved = peer.await(1202, "setData", null);
		assertEquals(5001, saved.get("rowids").get(0).asInt(-1));
		// The changes are matched as text, and the whole value serves as the failure message.
		assertTrue(saved.get("changes").toString(), saved.get("changes").toString().contains("Bobby"));
	}

	@Test
	public void tableModelWithoutItemListTakesRowsFromSetData() throws Exception {
		UITestPeer peer = new UITestPeer();
		peer.create("TableModel", 1902, map("rows", 2));
		Anything column = map("type", "Column", "oid", 1904, "colId", "name", "label", "Name");
		peer.create("Shell", 1900, map("label", "SetData", "list", list(map("type", "Table", "oid", 1901, "model", 1902, "list", list(column)))));
		// Without an item list, the model itself asks for data.
		assertNotNull(peer.await(1902, "getData", null));
		Anything rowids = list(new Anything(5100), new Anything(5101));
		Anything block = map("rowids", rowids, "av", list(list(new Anything("X")), list(new Anything("Y"))));
		// if and it give the first and last row, 0 and 1. The block pairs each row id with its
		// list of values, one value per name in an.
		peer.send(1902, "setData", map("if", 0, "it", 1, "rowids", rowids, "an", list(new Anything("name")), "data", list(block)));
		JTable shown = (JTable) UITestPeer.find(UITestPeer.frame("SetData"), JTable.class);
		assertNotNull(valueShown(shown, 0, "X"));
		assertNotNull(valueShown(shown, 1, "Y"));
	}
}
