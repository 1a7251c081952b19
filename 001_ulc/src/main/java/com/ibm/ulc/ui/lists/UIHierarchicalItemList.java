/*
 * Keeps a client-side tree of UiDefaultMutableTreeNode objects for a hierarchical item list, built
 * from Anything data sent over the ORBConnection, and reports each structural change to every
 * registered UiTreeModelWrapper. Children not yet loaded are dummy placeholder nodes. Reading a
 * value from such a node marks it pending and widens a per-parent index range. requestOids then
 * sends these ranges in one "getData" message, and setData fills in the answers. startRequest must
 * run before nodes are queued, since it creates the pending table that requestOids later drops.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;
import com.ibm.ulc.util.UlcRange;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class UIHierarchicalItemList extends UIItemList {

	/**
	 * Registered wrappers, newest first; starts empty so every notification loop is a no-op until
	 * a model is added.
	 */
	protected UiTreeModelWrapper[] fTreeModelWrappers = {};
	protected UiDefaultMutableTreeNode fRoot = null;
	/**
	 * Maps a parent node to the inclusive range of its child indices still to be fetched; created
	 * in startRequest and set back to null by requestOids.
	 */
	private UlcHashtable /* TreeNode=>UlcRange */ fPendingNodes = null;
	/**
	 * True only after the server sent at least one row for the root; otherwise fRoot is a dummy
	 * root.
	 */
	protected boolean fHasRoot = false;

	protected void addPendingNode(UiDefaultMutableTreeNode node) {
		UlcRange range;

		// An id of -1 means the node is already queued, so a repeated read does not widen the
		// range again.
		if (node.getId() == -1) {
			return;
		}
		// mark the node as pending, so it is only requested once
		node.setId(-1);
		try { // in case node had no parent
			TreeNode parent = node.getParent();
			if (!fPendingNodes.containsKey(parent)) {
				// The start sentinel is larger than any real index and the end is -1, so the first
				// min/max replaces both; e.g. indices 5 then 2 give the range 2..5.
				fPendingNodes.put(parent, new UlcRange(100000000, -1));
			}
			range = (UlcRange) fPendingNodes.get(parent);
			int index = node.getIndex();
			range.fStartIndex = Math.min(range.fStartIndex, index);
			range.fEndIndex = Math.max(range.fEndIndex, index);
		} catch (NullPointerException npe) {
			trouble("UIHierarchicalItemList", "null pointer ?");
		}
	}

	public void addTreeModel(UiTreeModelWrapper treeModel) {
		UiTreeModelWrapper[] tmp;
		for (int i = 0; i < fTreeModelWrappers.length; i++) {
			// Compared by identity, so the same wrapper is never added twice.
			if (fTreeModelWrappers[i] == treeModel) {
				return;
			}
		}
		tmp = new UiTreeModelWrapper[fTreeModelWrappers.length + 1];
		// Copies the old wrappers one slot to the right so the new one goes in front.
		System.arraycopy(fTreeModelWrappers, 0, tmp, 1, fTreeModelWrappers.length);
		tmp[0] = treeModel;
		fTreeModelWrappers = tmp;
	}

	// ------------------------------------------------------- accessing

	public void clearRoot() {
		fHasRoot = false;
		setRoot(newDummyRoot());
	}

	/**
	 * @see UIItemList#contentsChanged
	 */
	protected void contentsChanged(ORBConnection client, Anything data) {
		super.contentsChanged(client, data);
		Anything children;
		// A positive "rows" count means the server sent a real root; its children in "c" first get
		// dummy placeholders, which extractChildrenFrom then replaces from index "si" onward.
		if (data.get("rows", 0) > 0) {
			fHasRoot = true;
			setRoot(new UiDefaultMutableTreeNode(fItemCache, data));
			children = data.get("c");
			if ((children != null) && (!children.isNull())) {
				insertDummyNodesFor(fRoot, 0, children.size());
				extractChildrenFrom(client, data, fRoot);
			}
		} else {
			clearRoot();
		}

		IItemListListener l;
		// Only UITreeTable listeners are told, because root visibility may change between a real
		// and a dummy root.
		for (int i = 0; i < fItemListListeners.size(); i++) {
			l = (IItemListListener) fItemListListeners.elementAt(i);
			if (l instanceof UITreeTable) {
				((UITreeTable) l).updateRootVisibility();
			}
		}
		// update model root reference
		for (int i = 0; i < getTreeModelWrappers().length; i++) {
			getTreeModelWrappers()[i].setRoot(fRoot);
		}
	}

	protected void doActiveRowInsertion(ORBConnection con, Anything data, UiDefaultMutableTreeNode parent, Anything children) {
		for (int i = 0; i < getTreeModelWrappers().length; i++) {
			// Asks each wrapper for the last expected child, at index expected count minus one,
			// before the new children are placed.
			getTreeModelWrappers()[i].getChild(parent, parent.getExpectedChildCount() - 1);
		}
		for (int i = 0; i < children.size(); i++) {
			UiDefaultMutableTreeNode childNode = new UiDefaultMutableTreeNode(fItemCache, children.get(i));
			// "si" is read from the parent entry, so every child in this loop goes to the same
			// index and a later child lands in front of the earlier ones.
			int si = data.get("si").asInt(-1);
			try { // to remove dummy nodes in parent
				UiDefaultMutableTreeNode childN = (UiDefaultMutableTreeNode) parent.getChildAt(si);
				// Only an invalid node at that index, a placeholder, is removed; a loaded node
				// stays and the new one is inserted before it.
				if (!childN.isValidNode()) {
					parent.remove(childN);
				}
			} catch (ArrayIndexOutOfBoundsException agbe) {
				/* do nothing */}

			insertChildNodeAndNotify(parent, childNode, si);
		}
	}

	/**
	 * offset is the parent's expected child count before this insertion.
	 */
	protected void doLazyRowInsertion(ORBConnection con, Anything data, UiDefaultMutableTreeNode parent, int offset) {
		// make all tree models ensure the child at offset
		for (int i = 0; i < getTreeModelWrappers().length; i++) {
			getTreeModelWrappers()[i].ensureChildAt(parent, offset);
		}
		int[] indices;

		Vector inserted = null;
		if (data.isDefined("indices")) {
			inserted = data.get("indices").toCollection();
			indices = new int[inserted.size()];
			for (int i = 0; i < inserted.size(); i++) {
				indices[i] = ((Integer) inserted.elementAt(i)).intValue();
			}
			// With explicit "indices", one dummy goes to each listed position in list order, with
			// a single notification.
			insertDummyNodesAndNotify(parent, indices);
		} else {
			// Insert the new children.
			insertDummyNodesAndNotify(parent, parent.getChildCount(),
					parent.getExpectedChildCount());
		}

	}

	protected void extractChildrenFrom(ORBConnection con, Anything data, UiDefaultMutableTreeNode parent) {
		int si = data.get("si", -1);
		Anything children = data.get("c");
		Vector childNodes = getChildNodesFrom(con, children, parent);
		// With wrappers, each wrapper makes sure index si can be reached; with none, the node
		// itself is asked to provide that child.
		if (getTreeModelWrappers().length != 0) {
			for (int i = 0; i < getTreeModelWrappers().length; i++) {
				getTreeModelWrappers()[i].getChild(parent, si);
			}
		} else {
			parent.ensureChildAt(si);
		}
		insertChildNodes(parent, childNodes, si);
	}

	protected UiDefaultMutableTreeNode extractParentFrom(Anything data) {
		// traverse the root to find the parent by ID
		int nodeId = data.get("id").asInt(-1);
		// The result can be null when no node has that id; handleRowInsertion checks for this.
		UiDefaultMutableTreeNode node = getRoot().locateNodeWithId(nodeId);
		return node;
	}

	// ------------------------------------------------------- supporting
	// methods

	public Vector /* UiDefaultMutableTreeNode[] */ getChildNodesFrom(
			ORBConnection con,
			Anything data,
			UiDefaultMutableTreeNode parent) {
		Vector childNodes = new Vector();
		Anything nextLevel;
		// A null array yields an empty vector; otherwise one new node per element, in the same
		// order.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				nextLevel = data.get(i);
				childNodes.addElement(new UiDefaultMutableTreeNode(fItemCache, nextLevel));
			}
		} else
			return childNodes;
		return childNodes;
	}

	public UiDefaultMutableTreeNode getRoot() {
		return fRoot;
	}

	/**
	 * @return null
	 */
	protected IRow getRowAt(int rowIndex) {
		// Rows here are reached through nodes, not flat indices, so this only reports trouble and
		// returns null.
		shouldNotImplement("getRowAt");
		return null;
	}

	UiTreeModelWrapper[] getTreeModelWrappers() {
		return fTreeModelWrappers;
	}

	public Object getValueAt(UiDefaultMutableTreeNode node, final String colName) {
		// An invalid node is queued for fetching; the value is still read from the item cache by
		// the node's current id.
		if (!node.isValidNode()) {
			addPendingNode(node);
		}
		return getValueAtOid(node.getId(), colName);
	}

	// ------------------------------------------------------- operations on data

	public void handleReload(ORBConnection con, Anything data) {
		UiDefaultMutableTreeNode parent;
		for (int i = 0; i < data.size(); i++) {
			parent = extractParentFrom(data.get(i));
			// Old children are removed with notifications and the expected count reset to 0, so
			// insertRows treats every child as new from offset 0.
			removeAllChildren(parent);
			parent.setExpectedChildCount(0);
		}
		insertRows(data);
	}

	/**
	 * @see UIItemList#handleRequest
	 */
	public void handleRequest(ORBConnection con, String request, Anything body) {
		// "reload" and "setPaths" are handled here; all other requests go to UIItemList.
		if (request.equals("reload")) {
			handleReload(con, body);
			return;
		}
		if (request.equals("setPaths")) {
			handleSetPaths(con, body);
			notify(
					3,
					new String[] {},
					0,
					-1);
			return;
		}
		super.handleRequest(con, request, body);
	}

	protected void handleRowInsertion(ORBConnection con, Anything data) {

		// data contains an array of parent nodes with the children to be
		// inserted into each of them; a single notify is sent at the end
		for (int i = 0; i < data.size(); i++) {
			Anything decendantData = data.get(i);
			UiDefaultMutableTreeNode parent = extractParentFrom(decendantData);
			if (parent == null) {
				// A parent that cannot be found ends the whole loop, so later entries and the
				// final notify are skipped.
				return;
			}
			int offset = parent.getExpectedChildCount();
			// "cc" is the new expected child count and defaults to the old one, leaving the count
			// unchanged.
			int decCC = decendantData.get("cc", offset);
			parent.setExpectedChildCount(decCC);
			Anything children = null;

			children = decendantData.get("c");
			// Without "c" only placeholders are inserted and loaded later; with "c" the children's
			// data is already there.
			if (children == null) {
				doLazyRowInsertion(con, decendantData, parent, offset);
			} else {
				doActiveRowInsertion(con, decendantData, parent, children);
			}
		}
		notify(1, null, new int[] { -1 });
	}

	public void handleSetPaths(ORBConnection con, Anything data) {
		// Each entry is a path, a list of levels from the top down; levels with an id of -1 are
		// passed over.
		for (int i = 0; i < data.size(); i++) {
			Anything root = data.get(i);
			for (int nodeIndex = 0; nodeIndex < root.size(); nodeIndex++) {
				Anything nextLevel = root.get(nodeIndex);
				int nodeId = nextLevel.get("id", -1);
				if (nodeId > -1) {
					UiDefaultMutableTreeNode node = getRoot().locateNodeWithId(nodeId);
					// A level without "cc" keeps the node's current expected child count.
					int expectedChildCount = nextLevel.get("cc", node.getExpectedChildCount());
					node.setExpectedChildCount(expectedChildCount);
					extractChildrenFrom(getConnection(), nextLevel, node);
				}
			}
		}
	}

	protected boolean hasNoRoot() {
		return !fHasRoot;
	}

	public void insertChildNodeAndNotify(UiDefaultMutableTreeNode parent, UiDefaultMutableTreeNode node, int index) {
		// Each single insertion sends its own notification with just that index.
		parent.insert(node, index);
		int[] indices = { index };
		notifyInsertion(parent, indices);
	}

	public void insertChildNodes(UiDefaultMutableTreeNode parent, Vector nodes, int startHere) {
		if (parent == null) {
			return;
		}
		UiDefaultMutableTreeNode old;
		int size = nodes.size();
		int[] indices = new int[size];

		// Positions run from startHere; e.g. startHere 2 with 3 nodes fills indices 2, 3 and 4.
		for (int i = startHere; i < startHere + size; i++) {
			indices[i - startHere] = i;
			try {
				old = (UiDefaultMutableTreeNode) parent.getChildAt(i);
				// Prints a diagnostic when the replaced child was already a loaded node rather
				// than a pending or invalid one.
				if (!old.isPendingNode() && !old.isInvalidNode()) {
					System.out.println("Need not have requested node : " + old + " : Index: " + i);
				}
				// we have to remove the old child before
				removeChildNodeAndNotify(parent, old);
			} catch (ArrayIndexOutOfBoundsException agbe) { /* do nothing */
			}
			insertChildNodeAndNotify(
					parent,
					(UiDefaultMutableTreeNode) nodes.elementAt(i - startHere),
					i);
		}
	}

	public void insertDummyNodesAndNotify(UiDefaultMutableTreeNode parent, int startIndex, int endIndex) {
		// endIndex is exclusive; e.g. 3 and 5 insert dummies at 3 and 4 and send one notification
		// for both.
		int[] indices = new int[endIndex - startIndex];
		for (int i = startIndex; i < endIndex; i++) {
			parent.insert(newDummyNode(), i);
			indices[i - startIndex] = i;
		}
		notifyInsertion(parent, indices);
	}

	public void insertDummyNodesAndNotify(UiDefaultMutableTreeNode parent, int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			// Insertions happen in array order, so each listed index refers to the children as
			// they stand after the earlier insertions.
			parent.insert(newDummyNode(), indices[i]);
		}
		notifyInsertion(parent, indices);
	}

	protected void insertDummyNodesFor(UiDefaultMutableTreeNode parent, int startIndex, int endIndex) {
		// Sends no notification; used while a new root is built, before wrappers are given that
		// root.
		for (int i = startIndex; i < endIndex; i++) {
			parent.insert(newDummyNode(), i);
		}
	}

	protected void insertRows(Anything data) {
		// wrap the updates to the parent nodes in a complete request
		startRequest();
		handleRowInsertion(getConnection(), data);
		stopRequest();
	}

	protected UiDefaultMutableTreeNode newDummyNode() {
		return UiDefaultMutableTreeNode.newDummyNode(fItemCache);
	}

	protected UiDefaultMutableTreeNode newDummyRoot() {
		// A dummy root has no item cache and id -1.
		return new UiDefaultMutableTreeNode(null, -1);
	}

	// ------------------------------------------------------- updateing

	protected void notify(int request, String[] colNames, IRow[] rows) {
		// Rows are turned into their oids, which is what the wrappers are notified with.
		int[] ids = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			ids[i] = rows[i].getOid();
		}
		for (int i = 0; i < getTreeModelWrappers().length; i++) {
			getTreeModelWrappers()[i].notify(request, colNames, ids);
		}
	}

	public void notifyCellChanged(IRow row, final String colName) {
		for (int i = 0; i < getTreeModelWrappers().length; i++) {
			getTreeModelWrappers()[i].nodesChanged(new IRow[] { row }, new String[] { colName });
		}
		notify(4, new String[] { colName }, new IRow[] { row });
	}

	public void notifyCellsChanged(IRow[] rows, String[] colNames) {
		for (int i = 0; i < getTreeModelWrappers().length; i++) {
			getTreeModelWrappers()[i].nodesChanged(rows, colNames);
		}
		// Code 4 is used when specific columns changed, code 3 when no columns are named.
		if (colNames != null && colNames.length > 0)
			notify(4, colNames, rows);
		else
			notify(3, colNames, rows);
	}

	protected void notifyInsertion(UiDefaultMutableTreeNode parent, int[] indices) {
		UiTreeModelWrapper[] models = getTreeModelWrappers();
		if (models.length > 0) {
			for (int i = 0; i < models.length; i++) {
				models[i].nodesWereInserted(parent, indices);
			}
		}
	}

	public void notifyRemoval(UiDefaultMutableTreeNode parent, int[] indices, Object[] children) {
		UiTreeModelWrapper[] models = getTreeModelWrappers();
		if (models.length > 0) {
			for (int i = 0; i < models.length; i++) {
				models[i].nodesWereRemoved(parent, indices, children);
			}
		}
	}

	/**
	 * @see UIItemList#notifyRowsChanged
	 */
	public void notifyRowsChanged(IRow[] rows) {
		for (int i = 0; i < getTreeModelWrappers().length; i++) {
			getTreeModelWrappers()[i].nodesChanged(rows, null);
		}
		// Wrappers are told first, then UIItemList, then the root is checked for a refresh.
		super.notifyRowsChanged(rows);
		refreshRoot(rows);
	}

	public void notifyRowsRemoved(IRow[] rows) {
		Vector removedRows = new Vector();
		for (int i = 0; i < rows.length; i++) {
			int id = rows[i].getOid();
			// A row that is not in the tree is skipped.
			UiDefaultMutableTreeNode node = getRoot().locateNodeWithId(id);
			if (node == null) {
				continue;
			}
			UiDefaultMutableTreeNode parent = (UiDefaultMutableTreeNode) node.getParent();
			// A node without a parent is the root: the tree is cleared to a dummy root and the
			// method returns, so any remaining rows are not processed.
			if (parent == null) {
				removeAllChildren(node);
				clearRoot();
				notify(
						2,
						new String[] {},
						0, 0);
				return;
			}
			int[] indices = new int[1];
			Object[] nodes = new Object[1];
			indices[0] = parent.getIndex(node);
			parent.remove(indices[0]);
			nodes[0] = node;
			notifyRemoval(parent, indices, nodes);
			// Lowering the expected count keeps a later lazy insertion's offset matched to the
			// real number of children.
			parent.decrementExpectedChildCount(1);
		}
	}

	/**
	 * @see UIItemList#notifyRowsSet
	 */
	public void notifyRowsSet(IRow[] rows) {
		super.notifyRowsSet(rows);
		refreshRoot(rows);
	}

	/**
	 * @return -1
	 */
	protected int oidToIndex(int oid) {
		shouldNotImplement("oidToIndex");
		return -1;
	}

	private void refreshRoot(final IRow[] rows) {
		boolean rootWasRefreshed = false;
		// only the first row is checked against the root
		if (rows.length > 0 && rows[0].getOid() == getRoot().getId()) {
			rootWasRefreshed = true;
		}
		if (rootWasRefreshed) {
			IItemListListener l;
			for (int i = 0; i < fItemListListeners.size(); i++) {
				l = (IItemListListener) fItemListListeners.elementAt(i);
				if (l instanceof UITreeTable) {
					((UITreeTable) l).updateRoot();
				}
			}
		}
	}

	public void removeAllChildren(UiDefaultMutableTreeNode node) {
		int[] indices = new int[node.getChildCount()];
		UiDefaultMutableTreeNode tmp;
		Object[] removed = new Object[indices.length];
		// Indices and children are recorded before removal, since the node has no children left
		// afterwards.
		for (int i = 0; i < indices.length; i++) {
			tmp = (UiDefaultMutableTreeNode) node.getChildAt(i);
			indices[i] = i;
			removed[i] = tmp;
		}
		node.removeAllChildren();
		notifyRemoval(node, indices, removed);
	}

	public void removeChildNodeAndNotify(UiDefaultMutableTreeNode parent, UiDefaultMutableTreeNode child) {
		int[] indices = new int[1];
		Object[] removed = new Object[1];
		// The index must be taken before removal; once removed, the child is no longer found in
		// the parent.
		indices[0] = parent.getIndex(child);
		parent.remove(child);
		removed[0] = child;
		notifyRemoval(parent, indices, removed);
	}

	public void removeTreeModel(UiTreeModelWrapper treeModel) {
		UiTreeModelWrapper[] tmp;
		Vector withoutTreeModel = new Vector();
		for (int i = 0; i < fTreeModelWrappers.length; i++) {
			// Removal is by identity; any other wrappers keep their order.
			if (fTreeModelWrappers[i] != treeModel) {
				withoutTreeModel.addElement(fTreeModelWrappers[i]);
			}
		}
		tmp = new UiTreeModelWrapper[withoutTreeModel.size()];
		withoutTreeModel.copyInto(tmp);
		fTreeModelWrappers = tmp;
	}

	protected void requestNodeIds(int[] nodeIds) {
		Anything send = new Anything();
		Anything ids = new Anything();
		for (int i = 0; i < nodeIds.length; i++) {
			// Sends the requested node ids as a "getPaths" message.
			ids.append(new Anything(nodeIds[i]));
		}
		send.put("nodeIds", ids);
		sendULC("getPaths", send);
	}

	protected void requestOids() {
		if (fPendingNodes.size() > 0) {
			Anything send = new Anything();

			Enumeration keys = fPendingNodes.keys();
			UiDefaultMutableTreeNode parent;
			Anything param;
			UlcRange range;

			while (keys.hasMoreElements()) {
				parent = (UiDefaultMutableTreeNode) keys.nextElement();
				range = (UlcRange) fPendingNodes.get(parent);
				param = new Anything();
				// Each pending parent becomes one entry: its id as "p" and the inclusive child
				// range as "if" and "it".
				param.put("p", parent.getId());
				param.put("if", range.fStartIndex);
				param.put("it", range.fEndIndex);
				send.append(param);
			}
			sendULC("getData", send);
			// The table is dropped after sending; startRequest creates a new one.
			fPendingNodes = null;
		}
	}

	/**
	 * @see UIItemList#restoreState
	 */
	public void restoreState(ORBConnection connection, Anything state) {
		super.restoreState(connection, state);
		Anything rootChildren;
		// Builds the root like contentsChanged but assigns fRoot directly and does not notify
		// wrappers or listeners.
		if (state.get("rows", 0) > 0) {
			fHasRoot = true;
			fRoot = new UiDefaultMutableTreeNode(fItemCache, state);
			rootChildren = state.get("c");
			if ((rootChildren != null) && (!rootChildren.isNull())) {
				insertDummyNodesFor(fRoot, 0, rootChildren.size());
				extractChildrenFrom(connection, state, fRoot);
			}
		} else {
			clearRoot();
		}
		// Saved "initialPaths" are applied afterwards, so their nodes are found in the rebuilt
		// tree.
		if (state.isDefined("initialPaths")) {
			handleSetPaths(connection, state.get("initialPaths"));
		}
	}

	protected IRow[] setData(Anything data) {
		// A null argument returns an empty array rather than failing.
		if (data == null)
			return new IRow[0];
		Vector insertedRows = new Vector();
		Anything theParent;
		int parentId;
		Anything parent;
		DefaultMutableTreeNode node;
		int i;
		int j;
		int ifIndex;
		int itIndex;
		Anything list;
		for (i = 0; i < data.size(); i++) {
			parent = data.get(i);
			parentId = parent.get("p", -1);
			if (parentId != -1) {
				node = getRoot().locateNodeWithId(parentId);
				if (node != null) {
					ifIndex = parent.get("if", -1);
					itIndex = parent.get("it", -1);
					list = parent.get("c");
					// "if" and "it" form an inclusive range and list entry j - ifIndex belongs to
					// child j; e.g. if 4 and it 6 map entries 0..2 onto children 4..6.
					for (j = ifIndex; j <= itIndex; j++) {
						theParent = list.get(j - ifIndex);
						// Null entries and entries with an id of -1 are passed over, leaving that
						// child as it is.
						if (!theParent.isNull()
								&& (theParent.get("id").asInt(-1) > -1)) {
							UiDefaultMutableTreeNode theNode = (UiDefaultMutableTreeNode) node.getChildAt(j);
							theNode.initializeFrom(theParent);
							// Only the rows of nodes that were filled in are returned.
							insertedRows.addElement(theNode.getRow());
						}
					}
				}
			}
		}
		IRow[] rows = new IRow[insertedRows.size()];
		insertedRows.copyInto(rows);
		return rows;
	}

	/**
	 * @param root
	 */
	protected void setRoot(UiDefaultMutableTreeNode root) {
		fRoot = root;
	}

	public void setRowToBeEdited(int r) {
	}

	/**
	 * @param value
	 * @param node
	 * @param row
	 */
	public void setValueAt(final String colName, Object value, UiDefaultMutableTreeNode node, int row) {
		// Writes through the item cache by the node's id; row is passed on unchanged.
		getItemCache().setValue(node.getId(), colName, value, row);
	}

	protected void shouldNotImplement(String forName) {
		trouble(forName, "should not be called");
	}

	public void startRequest() {
		// The pending table is only created while fRequestsStarted is zero, checked before
		// super.startRequest runs.
		if (fRequestsStarted == 0) {
			fPendingNodes = new UlcHashtable();
		}
		super.startRequest();
	}
}
