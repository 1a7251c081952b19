package com.ibm.ulc.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.ulc.ui.UITestPeer;
import com.ibm.ulc.util.Anything;

import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TableTest {
	static Anything rowData(int oid, String name) {
		return UITestPeer.map("oid", oid, "an", UITestPeer.list(new Anything("name")), "av", UITestPeer.list(new Anything(name)));
	}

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
		Anything column = UITestPeer.map("type", "Column", "oid", 1204, "colId", "name", "label", "Name");
		Anything table = UITestPeer.map("type", "Table", "oid", 1201, "model", 1202, "itemList", itemList, "list", UITestPeer.list(column));
		peer.create("Shell", 1200, UITestPeer.map("label", "Table", "list", UITestPeer.list(table)));

		Anything range = peer.await(1203, "getData", null);
		assertEquals(0, range.get("s", -1));
		assertEquals(2, range.get("e", -1));
		Anything rowids = UITestPeer.list(UITestPeer.map("r", 5000, "i", 0), UITestPeer.map("r", 5001, "i", 1), UITestPeer.map("r", 5002, "i", 2));
		peer.send(1203, "setOids", UITestPeer.map("from", 0, "to", 2, "rows", 3, "rowids", rowids));
		assertNotNull(peer.await(1202, "requestAttributes", null));
		peer.send(1202, "setAttributes", UITestPeer.map("update", UITestPeer.list(rowData(5000, "Alice"), rowData(5001, "Bob"), rowData(5002, "Carol"))));

		final JTable shown = (JTable) UITestPeer.find(UITestPeer.frame("Table"), JTable.class);
		assertNotNull(valueShown(shown, 2, "Carol"));
		assertNull("the answered range is not asked for again", peer.await(1203, "getData", null, 1000));

		// the application changes a row
		peer.send(1202, "setAttributes", UITestPeer.map("update", UITestPeer.list(rowData(5001, "Bert"))));
		assertNotNull(valueShown(shown, 1, "Bert"));

		// the user selects a row
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.setRowSelectionInterval(1, 1);
			}
		});
		Anything select = peer.await(1201, "event", "select");
		assertEquals(1, select.get("rows").get("s").get(0).asInt(-1));
		assertEquals(5001, select.get("rows").get("rowids").get(0).asInt(-1));
	}
}
