/*
 * Checks two tree models. In the first test the tree shows as a table whose first column renders
 * through a JTree. The hierarchical item list carries the ids and child counts of the root and its
 * children, the model supplies the labels, and expanding a node makes the tree ask for that node's
 * children. The second test builds the older TreeModel, reads its nodes from the engine object
 * directly, and applies change, setLabel and deleteChildren.
 */
package com.ibm.ulc.ui.lists;

import static com.ibm.ulc.ui.UITestPeer.list;
import static com.ibm.ulc.ui.UITestPeer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ulc.ui.UITestPeer;
import com.ibm.ulc.util.Anything;

import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TreeTest {
	/**
	 * Answers true once the table has exactly the given labels in column 0, in order, else null.
	 */
	static Object rowsShown(final JTable table, final String[] labels) throws Exception {
		return UITestPeer.onSwing(new Callable() {
			public Object call() {
				if (table.getRowCount() != labels.length)
					return null;
				for (int i = 0; i < labels.length; i++)
					if (!labels[i].equals(String.valueOf(table.getValueAt(i, 0))))
						return null;
				return Boolean.TRUE;
			}
		});
	}

	@Test
	public void treeShowsTheRootsChildrenAndLoadsExpandedNodes() throws Exception {
		UITestPeer peer = new UITestPeer();
		peer.create("TableModel", 1802, map("rows", 1));
		// Root 6000 has two children: 6001 has none, and 6002 has two that are not sent here.
		Anything itemList = map("type", "com.ibm.ulc.ui.lists.UIHierarchicalItemList", "oid", 1803, "model", 1802, "rows", 1, "id", 6000, "cc", 2, "si", 0,
			"c", list(map("id", 6001, "cc", 0), map("id", 6002, "cc", 2)));
		Anything column = map("type", "com.ibm.ulc.ui.lists.UITreeColumn", "oid", 1804, "colId", "name", "label", "Name");
		// nodeExpanded is listed in oe, and the test later awaits that event.
		Anything tree = map("type", "Tree", "oid", 1801, "oe", list(new Anything("nodeExpanded")), "model", 1802, "itemList", itemList, "list", list(column));
		peer.create("Shell", 1800, map("label", "Tree", "list", list(tree)));
		final Frame frame = UITestPeer.frame("Tree");
		assertNotNull(frame);
		assertNotNull(peer.await(1802, "requestAttributes", null));
		peer.send(1802, "setAttributes", map("update", list(TableTest.rowData(6000, "Root"), TableTest.rowData(6001, "Leaf"), TableTest.rowData(6002, "Folder"))));
		final JTable table = (JTable) UITestPeer.find(frame, JTable.class);
		// The column's renderer is the JTree, so rows are expanded through it while the table
		// shows them.
		final JTree jtree = (JTree) table.getColumnModel().getColumn(0).getCellRenderer();
		// The rows are Root, Leaf and Folder, so Folder is row 2.
		assertNotNull("the root's children show", rowsShown(table, new String[] { "Root", "Leaf", "Folder" }));

		// the user expands the folder: the tree tells the application and asks for its children
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Expanding row 2 opens Folder, node 6002.
				jtree.expandRow(2);
			}
		});
		assertEquals(6002, peer.await(1801, "event", "nodeExpanded").get("id", -1));
		// The request names the parent in p and the last child index in it: 1, covering children 0
		// and 1 of Folder's two.
		Anything range = peer.await(1803, "getData", null).get(0);
		assertEquals(6002, range.get("p", -1));
		assertEquals(1, range.get("it", -1));
		// The answer lists the two children, both leaves; their labels still have to come from the
		// model.
		peer.send(1803, "setData", list(map("p", 6002, "if", 0, "it", 1, "c", list(map("id", 6003, "cc", 0), map("id", 6004, "cc", 0)))));
		assertNotNull(peer.await(1802, "requestAttributes", null));
		peer.send(1802, "setAttributes", map("update", list(TableTest.rowData(6003, "First"), TableTest.rowData(6004, "Second"))));
		assertNotNull("the expanded node's children show", rowsShown(table, new String[] { "Root", "Leaf", "Folder", "First", "Second" }));

		// the user selects a node
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Row 3 is First, the first child under Folder.
				table.setRowSelectionInterval(3, 3);
			}
		});
		Anything selected = peer.await(1801, "event", "select");
		assertEquals(6003, selected.get("rows").get("rowids").get(0).asInt(-1));
	}

	@Test
	public void olderTreeModelKeepsTheNodesSentAndAppliesChanges() throws Exception {
		UITestPeer peer = new UITestPeer();
		// Node A has a size attribute of 3 and no children; B has one child that is not sent.
		peer.create("TreeModel", 1850, map("id", 7000, "childCount", 2, "label", "Top", "startIndex", 0, "children", list(
			map("id", 7001, "childCount", 0, "label", "A", "attributes", map("size", 3)),
			map("id", 7002, "childCount", 1, "label", "B"))));
		final UITreeModel model = (UITreeModel) UITestPeer.onSwing(new Callable() {
			public Object call() {
				return UITestPeer.engineObject(1850);
			}
		});
		assertNotNull(model);
		final UiDefaultMutableTreeNode root = (UiDefaultMutableTreeNode) model.getRoot();
		assertEquals("Top", root.getLabel());
		assertEquals(2, model.getChildCount(root));
		UiDefaultMutableTreeNode a = (UiDefaultMutableTreeNode) model.getChild(root, 0);
		assertEquals("A", a.getLabel());
		assertEquals(Integer.valueOf(3), a.getAttributeAt("size"));
		assertTrue(model.isLeaf(a));
		// An attribute the node was never given answers an InvalidCell, not null.
		assertTrue(a.getAttributeAt("color") instanceof com.ibm.ulc.ui.base.InvalidCell);

		// change updates A's label and attributes, setLabel renames B, and deleteChildren removes
		// A from the root.
		peer.send(1850, "change", list(map("id", 7001, "label", "A2", "attributes", map("size", 4))));
		peer.send(1850, "setLabel", map("id", 7002, "label", "B2"));
		peer.send(1850, "deleteChildren", list(map("id", 7001)));
		// The messages take effect asynchronously, so the child count is polled until it drops to
		// 1.
		assertNotNull(UITestPeer.onSwing(new Callable() {
			public Object call() {
				return model.getChildCount(root) == 1 ? Boolean.TRUE : null;
			}
		}));
		// The removed node object still holds the changes applied before its removal.
		assertEquals("A2", a.getLabel());
		assertEquals(Integer.valueOf(4), a.getAttributeAt("size"));
		// With A gone, B2 is now the root's first child.
		assertEquals("B2", ((UiDefaultMutableTreeNode) model.getChild(root, 0)).getLabel());

		// children sent without a start index fill the slots from the first
		peer.create("TreeModel", 1851, map("id", 7100, "childCount", 1, "label", "Other", "children", list(map("id", 7101, "childCount", 0, "label", "C"))));
		final UITreeModel other = (UITreeModel) UITestPeer.onSwing(new Callable() {
			public Object call() {
				return UITestPeer.engineObject(1851);
			}
		});
		// Without a startIndex, C lands at index 0.
		assertEquals("C", ((UiDefaultMutableTreeNode) other.getChild(other.getRoot(), 0)).getLabel());
	}
}
