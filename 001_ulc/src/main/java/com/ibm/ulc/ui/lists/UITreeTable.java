/*
 * A server-driven tree table: a UiJTreeTable whose first column is drawn by a JTree, with nodes
 * addressed by integer ids that travel over the ORBConnection. Requests arrive through
 * handleRequest, and ids are turned into TreePaths through fTreeModelWrapper, then into row
 * indices that are pushed into both the tree and the table selection. Expansion, collapse and
 * selection changes go back to the server as ULC messages. A selection naming nodes not yet loaded
 * is parked in fNodesPendingSelection while the item list fetches them, and updatePendingSelection
 * applies it later. Most repaint, revalidate and root-visibility work is deferred through
 * DeferredRequest objects posted on the connection.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;
import com.ibm.ulc.util.UlcSorter;

import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A visual tree table component.
 */
public class UITreeTable extends UITable implements IEnableListener, MouseListener, TreeExpansionListener {

	/**
	 * Tree view of the hierarchical item list, created in setComponent and linked there to the
	 * table model wrapper; it resolves node ids to nodes and maps table indices to oids.
	 */
	protected UiTreeModelWrapper fTreeModelWrapper;
	/**
	 * Ids of a selection that could not be applied yet because some node was unknown; an empty
	 * array means nothing is pending, and each applied selection resets it.
	 */
	protected int[] fNodesPendingSelection = new int[0];
	/**
	 * Root visibility asked for by the server, read in restoreState or set by a setRootVisible
	 * request; the root is only shown while the item list actually has one.
	 */
	protected boolean fRootVisible = true;

	static Class hierarchicalItemListClass;

	/**
	 * Columns are initialized against the tree-table widget after being added, so each can install
	 * its renderer and editor; a null component is ignored.
	 */
	public void add(UIComponent component) {
		UIColumn col = (UIColumn) component;
		if (col != null) {
			super.add(col);
			col.initializeFor(getTreeTable());
		}
	}

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError; the result is cached
	 * in hierarchicalItemListClass so the lookup happens only once.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private void collapse(int nodeId) {
		getTree().collapsePath((getPathFor(nodeId)));
	}

	/**
	 * Maps tree selection modes (TreeSelectionModel uses 1 for single, 2 for contiguous, 4 for
	 * discontiguous) to the matching ListSelectionModel modes; for example 4 becomes
	 * MULTIPLE_INTERVAL_SELECTION, and any other value, including -1, yields -1.
	 */
	protected int convertModeForTable(int mode) {
		switch (mode) {
		case 1:
			return ListSelectionModel.SINGLE_SELECTION;
		case 2:
			return ListSelectionModel.SINGLE_INTERVAL_SELECTION;
		case 4:
			return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		}
		return -1;
	}

	protected UiTableModelWrapper createTableModelWrapper() {
		return new UiTreeTableModelWrapper((UIHierarchicalItemList) fItemList);
	}

	protected IJList createWidget() {
		return new UiJTreeTable(getTreeTableModel(), this);
	}

	/**
	 * A negative index, such as the -1 JTree returns for a path with no visible row, is ignored;
	 * otherwise the first cell of that row is scrolled into view.
	 */
	private void ensureIndexIsVisible(int index) {
		if (index < 0)
			return;
		Rectangle r = getTreeTable().getCellRect(index, 0, false);
		getTreeTable().scrollRectToVisible(r);
	}

	/** Scrolls the node to be visible inside the client area */
	protected void ensureNodeIsVisible(int nodeId) {
		TreePath path = getPathFor(nodeId);
		// makeVisible expands the ancestors first, so the following getRowForPath yields a real
		// row instead of -1.
		getTree().makeVisible(path);
		ensureIndexIsVisible(getTree().getRowForPath(path));
	}

	protected void ensurePathIsVisible(TreePath path) {
		ensureIndexIsVisible(getTree().getRowForPath(path));
	}

	private void expand(int nodeId) {
		getTree().expandPath((getPathFor(nodeId)));
	}

	/**
	 * One row per path in the same order; a path that has no visible row gives -1 in its slot.
	 */
	private int[] getIndicesFor(TreePath[] paths) {
		if (paths == null)
			return null;
		int size = paths.length;
		int[] indices = new int[size];
		for (int i = 0; i < size; i++)
			indices[i] = getTree().getRowForPath(paths[i]);
		return indices;
	}

	protected int getLastNodeIdFrom(TreePath path) {
		return ((ITreeNode) path.getLastPathComponent()).getId();
	}

	protected TreePath getPathFor(int nodeId) {
		// Null when the wrapper does not know the id yet; setSelectedItems and
		// updatePendingSelection use this null to detect nodes that are still being loaded.
		ITreeNode child = fTreeModelWrapper.locateNodeWithId(nodeId);
		if (child == null)
			return null;
		return new TreePath(child.getPath());
	}

	protected TreePath[] getPathsFor(Vector nodeIds) {
		// Null or empty input returns null, which setSelectedNodes treats as a request to clear
		// the selection; the elements must be Integer objects.
		if (nodeIds == null || nodeIds.isEmpty())
			return null;
		int size = nodeIds.size();
		TreePath[] paths = new TreePath[size];
		for (int i = 0; i < size; i++) {
			Integer nId = (Integer) nodeIds.elementAt(i);
			paths[i] = getPathFor(nId.intValue());
		}
		return paths;
	}

	protected TreePath[] getPathsFor(int[] nodeIds) {
		// Unlike the Vector overload, an empty array gives an empty path array, not null; unknown
		// ids leave null entries.
		if (nodeIds == null)
			return null;
		int size = nodeIds.length;
		TreePath[] paths = new TreePath[size];
		for (int i = 0; i < size; i++) {
			int nId = nodeIds[i];
			paths[i] = getPathFor(nId);
		}
		return paths;
	}

	public TreePath[] getPathsForRows(int[] rows) {
		if (rows == null)
			return null;
		int size = rows.length;
		TreePath[] paths = new TreePath[size];
		for (int i = 0; i < size; i++) {
			paths[i] = getTree().getPathForRow(rows[i]);
		}
		return paths;
	}

	/**
	 * Returns the selected rows in the table.
	 */
	public int[] getSelectedRowIds() {
		// Each selected table index is converted to an oid through the table model wrapper; a null
		// index array from the widget gives an empty result.
		int[] rows = fWidget.getSelectedIndices();
		if (rows != null) {
			int[] result = new int[rows.length];
			for (int i = 0; i < rows.length; i++)
				result[i] = fTreeModelWrapper.getTableModelWrapper().indexToOid(rows[i]);
			return result;
		}
		return new int[0];
	}

	/**
	 * Get the selection mode.
	 * 
	 * Returns ListSelectionModel.SINGLE_SELECTION, ListSelectionModel.SINGLE_INTERVAL_SELECTION,
	 * ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, or -1 if link to
	 * selection model is lost.
	 */
	public int getSelectionMode() {
		ListSelectionModel model = getTreeTable().getSelectionModel();
		if (model != null)
			return model.getSelectionMode();
		return -1;
	}

	public JTree getTree() {
		return getTreeTable().getTreeRenderer();
	}

	public UIHierarchicalItemList getTreeItemList() {
		return (UIHierarchicalItemList) fItemList;
	}

	private UiJTreeTable getTreeTable() {
		return (UiJTreeTable) getWidget();
	}

	protected UiTreeTableModelWrapper getTreeTableModel() {
		return (UiTreeTableModelWrapper) fTableModel;
	}

	public void handleEnsureIndexIsVisible(Anything msg) {
		// The value is treated as a node id, so this follows the same path as the
		// ensureNodeIsVisible request.
		ensureNodeIsVisible(msg.asInt(0));
	}

	protected void handleIsNodeExpanded(int nodeId) {
		// Answers the server directly with an "isExpanded" message carrying the boolean.
		boolean expanded = getTree().isExpanded(getPathFor(nodeId));
		sendULC("isExpanded", new Anything(expanded));
	}

	protected UIItemList handleMissingItemList(ORBConnection connection, UITableModel currentListModel) {
		// Without a model, trouble is reported and a fresh model with its own cache is built; the
		// new hierarchical list shares that cache and starts without a root.
		UITableModel listModel = currentListModel;
		if (listModel == null) { // allow this table to have no data model
			trouble("uitreeTable.restoreState", "a list must have either an itemList or listModel assigned");
			listModel = new UITableModel();
			listModel.fData = new UiItemCache(listModel);
		}
		UIHierarchicalItemList itemList = new UIHierarchicalItemList();
		itemList.setCache(listModel.getItemCache());
		itemList.clearRoot();
		return itemList;
	}

	/**
	 * Handle a request.
	 */
	public void handleRequest(ORBConnection connection, String operation, Anything param) {
		// Node ids default to 0 for ensureNodeIsVisible and to -1 for the other operations;
		// unknown operations fall through to UITable.
		if (operation.equals("ensureNodeIsVisible")) {
			ensureNodeIsVisible(param.asInt(0));
		} else if (operation.equals("setSelectionMode")) {
			setSelectionMode(param.asInt(-1));
		} else if (operation.equals("setSelectedNodes")) {
			handleSetSelectedNodes(param);
		} else if (operation.equals("setRootVisible")) {
			// The requested visibility is always stored, but applied only when the list has a
			// root; a rootless list gets it later through updateRootVisibility.
			fRootVisible = param.asBoolean(true);
			if (!getTreeItemList().hasNoRoot()) {
				setRootVisible(fRootVisible);
			}
		} else if (operation.equals("expand")) {
			expand(param.asInt(-1));
		} else if (operation.equals("collapse")) {
			collapse(param.asInt(-1));
		} else if (operation.equals("isExpanded")) {
			handleIsNodeExpanded(param.asInt(-1));
		} else {
			super.handleRequest(connection, operation, param);
		}
	}

	/**
	 * Load a TableItemList from an Anything. Additionally refreshes the models
	 */
	protected void handleSetItemList(ORBConnection connection, Anything param, boolean clearSelection) {
		// False is passed whatever clearSelection says, so the selection is not cleared here; the
		// table model and tree wrapper are then pointed at the new list and its root before notify
		// refreshes the view.
		super.handleSetItemList(connection, param, false);
		fTableModel.setItemList(getTreeItemList());
		fTreeModelWrapper.setItemList(getTreeItemList());
		fTreeModelWrapper.setRoot(getTreeItemList().getRoot());
		notify(0, null, -1, -1);
	}

	private void handleSetSelectedNodes(Anything param) {
		if (param == null)
			return;
		setSelectedItems(param.toCollection());
	}

	protected boolean isValidPath(TreePath path) {
		if (path == null)
			return false;
		ITreeNode node = (ITreeNode) path.getLastPathComponent();
		// A path is valid only when its last node reports itself valid; null paths are rejected.
		return node.isValidNode();
	}

	public void notify(int what, String[] rows, int start, int end) {
		// Code 2 on a rootless list is redirected to updateRootVisibility instead of reaching the
		// table.
		if ((what == 2) && getTreeItemList().hasNoRoot()) {
			updateRootVisibility();
		} else {
			super.notify(what, rows, start, end);
		}
	}

	protected void notifySelectionPathsChange(TreePath[] paths) {
		// Only valid paths contribute their last node id to the list sent as "setSelectedNodes".
		Anything anything = new Anything();
		prepareNodesFrom(anything, paths);
		sendULC("setSelectedNodes", anything);
	}

	protected void notifyTreeCollapsedAt(Object node) {
		ITreeNode treeNode = (ITreeNode) node;
		Anything result = new Anything();
		result.put("id", treeNode.getId());
		// Sent as an optional event, carrying only the id of the collapsed node;
		// notifyTreeExpandedAt does the same for "nodeExpanded".
		sendOptionalEventULC("nodeCollapsed", result);
	}

	protected void notifyTreeExpandedAt(Object node) {
		ITreeNode treeNode = (ITreeNode) node;
		Anything result = new Anything();
		result.put("id", treeNode.getId());
		sendOptionalEventULC("nodeExpanded", result);
	}

	protected int oidToIndex(int oid) {
		return fTreeModelWrapper.getTableModelWrapper().oidToIndex(oid);
	}

	/**
	 * Appends the ids of the last nodes of all valid paths to the given anything.
	 */
	protected void prepareNodesFrom(Anything anything, TreePath[] paths) {
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				TreePath path = paths[i];
				if (isValidPath(path)) {
					int nodeId = getLastNodeIdFrom(path);
					anything.append(new Anything(nodeId));
				}
			}
		}
	}

	private TreePath[] prepareSelectedNodesFrom(Anything param) {
		return getPathsFor(param.toCollection());
	}

	void refreshSelectedItems(IRow[] selectedRows) {
		// The oid of each selected row is used as a node id; an empty row array leads getPathsFor
		// to return null, so setSelectedNodes clears the selection.
		Vector spaths = new Vector(selectedRows.length);
		for (int i = 0; i < selectedRows.length; i++)
			spaths.addElement(new Integer(selectedRows[i].getOid()));
		if (getTree() != null) {
			setSelectedNodes(getPathsFor(spaths));
		}
	}

	/**
	 * Removes the specified listener from the list of listeners for enable
	 * state changes.
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeEnableListener(IEnableListenerTarget listener) {
		// A null listener fails the assertion; when no listener list exists yet there is nothing
		// to remove.
		Assert.isNotNull(listener);
		if (fEmptyStateListeners == null)
			return;
		fEmptyStateListeners.removeElement(listener);
	}

	/**
	 * Remove items from the selection range.
	 */
	protected void removeFromSelection(int startRow, int endRow) {
	}

	protected UIItemList restoreItemList(ORBConnection connection, Anything param) {
		return (UIHierarchicalItemList) UIProxy.getManaged((hierarchicalItemListClass != null) ? hierarchicalItemListClass : (hierarchicalItemListClass = loadClass("com.ibm.ulc.ui.lists.UIHierarchicalItemList")),
				connection,
				param);
	}

	public void restoreState(ORBConnection connection, Anything param) {
		// The server value is stored before super.restoreState so any setItemList reached during
		// the restore sees it; true is the default.
		fRootVisible = param.get("rootVisible", true);
		super.restoreState(connection, param);
	}

	/**
	 * Revalidates the component asynchronously.
	 */
	protected void revalidateAsync() {
		// Deferred through the connection so the invalidate and revalidate run on dispatch, not
		// inside the current request.
		DeferredRequest r = new DeferredRequest(fConnection) {
			public void safeDispatch() {
				getTreeTable().invalidate();
				getTreeTable().revalidate();
			}
		};
		fConnection.postRequest(r);
	}

	public void selectionChanged(String columnId) {
		// The table's selected rows are copied into the tree by row number, because the tree
		// renders the same rows as the table; an empty table selection clears the tree.
		super.selectionChanged(columnId);
		if (getTree() != null) {
			if (getTable().getSelectedRows().length > 0) {
				getTree().setSelectionRows(getTable().getSelectedRows());
			} else {
				getTree().clearSelection();
			}
		}
		revalidateAsync();
		updateAsync();
	}

	protected void setComponent(ORBConnection connection, Anything param) {
		super.setComponent(connection, param);
		// The wrapper must exist and be linked to the table model before the tree renderer is
		// built from it.
		fTreeModelWrapper = new UiTreeModelWrapper(getTreeItemList());
		fTreeModelWrapper.setTableModelWrapper(fTableModel);
		getTreeTable().setTreeRendererFrom(fTreeModelWrapper, this);
		// Without an item cache there is no data to root, so the root is hidden.
		if (getItemList().getItemCache() == null)
			setRootVisible(false);

		connection.postRequest(new DeferredRequest(connection) {

			/**
			 * @see com.ibm.ulc.comm.DeferredRequest#safeDispatch()
			 */
			public void safeDispatch() {
				// Deferred so the tree takes the table's row height once the widget is set up.
				setRowHeight(getTable().getRowHeight());
			}
		});
	}

	/**
	 * @see com.ibm.ulc.ui.base.IEnableListenerTarget#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getTree().setEnabled(enabled);

	}

	protected void setInitialSelection(Anything param) {
		// Applied only when the server sent "selectedNodes"; otherwise the selection is left
		// untouched.
		if (param.isDefined("selectedNodes")) {
			handleSetSelectedNodes(param.get("selectedNodes"));
		}
	}

	protected void setItemList(UIItemList itemList) {
		// When a list is replaced, root visibility is recomputed only if having a root changed;
		// the first list simply applies fRootVisible.
		if (getTreeItemList() != null) {
			boolean hadNoRoot = getTreeItemList().hasNoRoot();
			super.setItemList(itemList);
			if (getTreeItemList().hasNoRoot() != hadNoRoot) {
				updateRootVisibility();
			}
		} else {
			super.setItemList(itemList);
			setRootVisible(fRootVisible);
		}

	}

	protected void setRootVisibilityAsync(final boolean visible) {
		// Used while the widget or tree does not exist yet; by dispatch time it should, and the
		// no-notify variant skips the table notifications.
		fConnection.postRequest(new DeferredRequest(fConnection) {
			public void safeDispatch() {
				setRootVisibleNoNotify(visible);
			}
		});
	}

	/**
	 * Sets the root visibility for the tree.
	 * 
	 * @param visible
	 *            if <b>true </b> the root node will be visible, otherwise not
	 */
	protected void setRootVisible(boolean visible) {
		// Before the tree exists the change is deferred instead of applied.
		if (getTreeTable() == null || getTree() == null) {
			setRootVisibilityAsync(visible);
			return;
		}
		getTree().setRootVisible(visible);
		// Showing the root sends code 1 and hiding it code 2 with an empty row list; the selection
		// is then reapplied because toggling the root shifts every tree row by one.
		if (visible)
			super.notify(1, new String[0], 0, 0);
		else
			super.notify(2, new String[0], 0, 0);

		refreshCurrentSelection();
		updateAsync();
	}

	protected void setRootVisibleNoNotify(boolean visible) {
		// sets the root visibility without sending any notifications
		getTree().setRootVisible(visible);
		updateAsync();
	}

	public void setRowHeight(int height) {
		super.setRowHeight(height);
		// The tree keeps the same row height as the table so its rows line up with the table rows.
		getTree().setRowHeight(height);
	}

	public void setSelectedItems(Vector items) {
		// For example items [5, 9] with node 9 unknown: 9 is requested from the item list,
		// fNodesPendingSelection becomes [5, 9], and the method returns; once both ids resolve,
		// their paths are selected in the tree and their rows in the table.
		Vector nodeIdsPendingSelection = new Vector();

		TreePath[] paths = new TreePath[items.size()];
		int[] itemIdsPendingSelection = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {

			int nodeID = ((Integer) items.elementAt(i)).intValue();
			itemIdsPendingSelection[i] = nodeID;
			if (fTreeModelWrapper.locateNodeWithId(nodeID) == null) {
				nodeIdsPendingSelection.addElement(new Integer(nodeID));
			} else {
				paths[i] = getPathFor(nodeID);
			}
		}
		// If any id is unknown, those ids are requested from the item list and all ids are remembered. The
		// method returns with the selection unchanged, and updatePendingSelection applies it
		// later.
		if (nodeIdsPendingSelection.size() > 0) {
			int[] missingNodeIds = new int[nodeIdsPendingSelection.size()];
			for (int i = 0; i < nodeIdsPendingSelection.size(); i++)
				missingNodeIds[i] = ((Integer) nodeIdsPendingSelection.elementAt(i)).intValue();
			getTreeItemList().requestNodeIds(missingNodeIds);
			fNodesPendingSelection = itemIdsPendingSelection;
			return;
		}
		getTree().setSelectionPaths(paths);
		{
			int[] indices = getIndicesFor(paths);
			// UlcSorter groups the row indices into intervals, which the widget receives together
			// with the raw indices.
			int[][] intervals = new UlcSorter().sortToIntervals(indices);
			getWidget().setSelectionInvervals(intervals, indices);
		}
		selectionChanged("");
		fNodesPendingSelection = new int[0];
	}

	private void setSelectedNodes(TreePath[] paths) {
		// A null path array clears both selections; otherwise the tree paths and table rows are
		// set and any pending selection is dropped.
		if (paths == null) {
			clearSelection();
		} else {
			getTree().setSelectionPaths(paths);
			int[] indices = getIndicesFor(paths);
			int[][] intervals = new UlcSorter().sortToIntervals(indices);
			getWidget().setSelectionInvervals(intervals, indices);
			selectionChanged("");
			fNodesPendingSelection = new int[0];
		}
	}

	/**
	 * Change the selection mode of the table and tree.
	 * 
	 * When a mode of ignore is specified, the tree is put in SINGLE_TREE_SELECTION mode, regardless
	 * of what the current mode is.
	 * 
	 * @param mode
	 *            either SINGLE_INTERVAL_SELECTION,
	 *            MULTIPLE_INTERVAL_SELECTION or SINGLE_SELECTION
	 */
	public void setSelectionMode(int mode) {
		// The tree gets the raw tree mode, with -1 falling back to single selection, while the
		// table gets the converted list mode, which is -1 in that case.
		if (getTree() != null) {
			TreeSelectionModel sm = getTree().getSelectionModel();
			if (sm != null) {
				if (mode != -1)
					sm.setSelectionMode(mode);
				else
					// ignore
					sm.setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
			}
		}
		super.setSelectionMode(convertModeForTable(mode));
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		// The node id of the last path component is reported to the server as an optional event.
		notifyTreeCollapsedAt(event.getPath().getLastPathComponent());
	}

	public void treeExpanded(TreeExpansionEvent event) {
		notifyTreeExpandedAt(event.getPath().getLastPathComponent());
	}

	/**
	 * Updates the component asynchronously.
	 */
	protected void updateAsync() {
		// Posting on the connection runs the revalidate and repaint after the current request,
		// batching them with other deferred work.
		DeferredRequest r = new DeferredRequest(fConnection) {
			public void safeDispatch() {
				getTreeTable().revalidate();
				getTreeTable().repaint();
			}
		};
		fConnection.postRequest(r);
	}

	public void updatePendingSelection(boolean refreshCurrent) {
		// With nothing pending, refreshCurrent decides whether the existing selection is
		// reapplied.
		if (fNodesPendingSelection == null || fNodesPendingSelection.length <= 0) {
			if (refreshCurrent) {
				refreshCurrentSelection();
			}
			return;
		}
		TreePath[] paths = getPathsFor(fNodesPendingSelection);
		if (paths == null)
			return;
		// If any pending id is still unknown the selection keeps waiting; it is applied only when
		// every path resolves.
		for (int i = 0; i < paths.length; i++)
			if (paths[i] == null)
				return;
		setSelectedNodes(paths);
	}

	protected void updateRoot() {
		updateAsync();
	}

	protected void updateRootVisibility() {
		// Acts only when the server wants the root visible: a rootless list hides it and a list
		// with a root shows it; when fRootVisible is false nothing happens.
		if (fRootVisible) {
			if (getTreeItemList().hasNoRoot()) {
				setRootVisible(false);
			} else {
				setRootVisible(true);
			}
		}
	}
}
