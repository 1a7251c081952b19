/*
 * Shows a tree table inside a scroll pane and keeps it in step with messages over an ORB
 * connection. restoreState must run first: through setTableModel it builds the model, the wrapper
 * and the UiJTreeTable, then applies resizing, selection mode, the initial selection and the size,
 * and only then wraps the table in the scroll pane. Incoming requests in handleRequest scroll to
 * nodes by id, select them or change the selection mode. Outgoing, a mouse release sends the
 * selected node ids as "setSelectedNodes", and expansion events send "nodeExpanded" or
 * "nodeCollapsed" with a node id. Registered enable listeners are enabled or disabled by whether
 * rows are selected.
 */
package com.ibm.ulc.ui.lists.treeTable;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UiJScrollPane;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.lists.ITableModelListener;
import com.ibm.ulc.ui.lists.ITreeNode;
import com.ibm.ulc.ui.lists.TableModelWrapper;
import com.ibm.ulc.ui.lists.UIColumn;
import com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class UITreeTable extends UIComponent implements IEnableListener, ITableModelListener, TreeExpansionListener {

	/**
	 * Fallback sizes in pixels, used by restoreState to compute the preferred height when no "h"
	 * value is given.
	 */
	public static final int HEADER_HEIGHT=26, ROW_HEIGHT=18;

	protected JScrollPane fScrollPane = null;
	protected UiJTreeTable fTreeTable = null;
   	protected TableModelWrapper fModelWrapper = null;
    protected TreeTableModelAdapter fModelAdapter = null;

	/**
	 * Components whose enabled state follows whether the table has a selection; the vector is
	 * created on the first addEnableListener.
	 */
	protected Vector fEmptyStateListeners;
	/**
	 * The last selected rows known to this component, used by selectionChanged to decide whether a
	 * mouse release changed anything; null means no selection.
	 */
	protected int [] fCurrentSelection = null;

  	protected TreeTableModel fTreeTableModel = null;
	static final boolean DEBUG = false;

	/**
	 * Add components to the component.  These components
	 * must be UIColumns.
	 */
	public void add(UIComponent columnComponent) {
		// The cast throws for an argument that is not a column; a null argument passes the cast
		// and is then ignored by the check below.
		UIColumn col = (UIColumn)columnComponent;
		if (col != null) {
			TableColumn jcol = col.getTableColumn();
			if (jcol != null) {
		  	    // The column goes into both the value wrapper, which supplies column identifiers
		  	    // for value lookup, and the Swing table, which displays it.
		  	    fModelWrapper.addColumn(col);
				fTreeTable.addColumn(jcol);

				// If this is the first column, we want to use the tree renderer and no editor
				if (jcol.getModelIndex() == 0) {
			    	// Model index 0 is the tree column: it draws through the renderer registered
			    	// for TreeTableModel.class and is left without an editor.
			    	TableCellRenderer tableRenderer = fTreeTable.getDefaultRenderer(TreeTableModel.class);
			    	jcol.setCellRenderer(tableRenderer);
					jcol.setCellEditor(null);
			  	}
			}
		}
	}

	public void addEnableListener(UIComponent enableComponent)
	{
		Assert.isNotNull(enableComponent);
		if (fEmptyStateListeners == null) {
			fEmptyStateListeners = new Vector();
		}

		fEmptyStateListeners.addElement(enableComponent);

		// We start the enabler off at the proper state
		int selectedIndex = getSelection();
		enableComponent.setEnabled((selectedIndex >= 0));
	}

	public void clearSelection() {
		fTreeTable.clearSelection();
		// Cleared so that the next selectionChanged compares against no selection.
		fCurrentSelection = null;
	}

	void enableListeners(boolean enable) {
		if (fEmptyStateListeners != null) {
		    for (Enumeration e = fEmptyStateListeners.elements(); e.hasMoreElements();) {
				UIComponent cmp = (UIComponent) e.nextElement();
				cmp.setEnabled(enable);
		    }
		}
    }

    private void ensureIndexIsVisible(final int index) {
		if (index < 0) {
	    	return;
		}
		// Column 0 only supplies the row's vertical position to scroll to.
		final Rectangle visibleRect = fTreeTable.getCellRect(index, 0, false);
		fTreeTable.scrollRectToVisible(visibleRect);
    }

    protected void ensureNodeIsVisible(final int nodeId) {
		final JTree treeToScroll = getTree();

		// get the path of the node
		TreePath treePath = getPathFor(nodeId);

		// get the row for that path
		int row = treeToScroll.getRowForPath(treePath);

		// finally ensure the row index is visible
		ensureIndexIsVisible(row);
    }

	public Component getBasicComponent() {
		return fTreeTable;
	}

	public Component getComponent() {
		return fScrollPane;
	}

	/*
	 * Returns the node id which is the last node in the provided tree path
	 */
	protected int getLastNodeIdFrom(TreePath treePath) {
		Object aBlock = treePath.getLastPathComponent();
		// Node ids sent to the server come from ITreeNode.getId, so every path handled here must
		// end in such a node.
		Assert.isTrue(aBlock instanceof ITreeNode);
		return ((ITreeNode) aBlock).getId();
	}

	protected TreePath getPathFor(int id) {
		// The node is found by id through the adapter; a null result fails the instanceof check,
		// and the method then returns null. Otherwise the path is rebuilt from the root with
		// getPath.
		UiDefaultMutableTreeNode block_node = (UiDefaultMutableTreeNode) fModelAdapter.locateNodeWithId(id);
		if (block_node instanceof DefaultMutableTreeNode) {
			UiDefaultMutableTreeNode defaultNode = (UiDefaultMutableTreeNode) block_node;
			TreeNode[] nodes = (TreeNode[]) ((DefaultMutableTreeNode) defaultNode).getPath();
			TreePath path = new TreePath(nodes);
			return path;
    	}
    	return null;
	}

    public TreePath[] getPathsForRows(int[] rows) {
		if (rows == null) {
	    	return null;
		}

		int count = rows.length;
		TreePath[] treePaths = new TreePath[count];

		for (int i=0; i < count; i++) {
	    	// Each entry is the tree path shown at that table row, since table rows map one to one
	    	// to the tree's visible rows.
	    	treePaths[i] = getTree().getPathForRow(rows[i]);
		}

		return treePaths;
    }

	public int[] getSelectedRows() {
	    int[] selection = fTreeTable.getSelectedRows();
		if ((selection != null) && (selection.length > 0)) {
	    	return selection;
		} else {
	    	return null;
		}
    }

	public int getSelection() {
		// Only the first selected row is returned, or -1 when nothing is selected.
		int[] selection = fTreeTable.getSelectedRows();
		if ((selection != null) && (selection.length > 0)) {
	    	return selection[0];
		} else {
	    	return -1;
		}
	}

	public int getSelectionMode() {
		ListSelectionModel list = fTreeTable.getSelectionModel();
		if (list != null) {
	    	return list.getSelectionMode();
		} else {
	    	return -1;
		}
	}

	public JTree getTree() {
		return fTreeTable.fTree;
    }

	public void handleRequest(ORBConnection conn,String aMsg, Anything anything) {

		if (aMsg.equals("ensureNodeIsVisible")) {
	    	// Argument defaults: node id 0 for ensureNodeIsVisible, and -1 for setSelectionMode,
	    	// which maps -1 to single selection.
	    	ensureNodeIsVisible(anything.asInt(0));
		} else if (aMsg.equals("setSelectionMode")) {
	    	setSelectionMode(anything.asInt(-1));
		} else if (aMsg.equals("setSelectedNodes")) {
	    	setSelectedNodes(anything);
		} else if (aMsg.equals("setTreeModel")) {
	    	setTreeModel(conn, anything);
		} else {
	    	super.handleRequest(conn,aMsg,anything);
		}
    }

	private boolean hasChanged(int[] previous, int[] current) {
		// The same reference, including both null, means no change. Otherwise the arrays differ if
		// just one is null, if their lengths differ, or if any position holds a different row.
		// Example: {1,2} against {1,3} is a change; {1,2} against a separate {1,2} is not.
		if (previous == current) {
	    	return false;
		}

		if ((previous != null) && (current == null)) {
	    	return true;
		}

		if ((previous == null) && (current != null)) {
	    	return true;
		}

		if (previous.length != current.length) {
	    	return true;
		}

		for (int i=0; i < previous.length; i++) {
	    	if (previous[i] != current[i]) {
				return true;
			}
		}

		return false;
    }

    protected boolean isValidPath(TreePath path) {
		if (path == null) {
	    	return false; //path == null
		}
		ITreeNode node = (ITreeNode) path.getLastPathComponent();
		if (node instanceof UiDefaultMutableTreeNode) {
	    	UiDefaultMutableTreeNode UiTreeNode = (UiDefaultMutableTreeNode) node;
	    	// Nodes flagged invalid are left out of the ids sent to the server.
	    	if (UiTreeNode.isInvalidNode()) {
				return false;//invalidNode == true
	    	}
		}
		return true;
    }

	public void mouseReleased(MouseEvent mouseEvent) {
	    // A double click is reported as "action", which selectionChanged sends even when the
	    // selection has not changed.
	    String currentAction = (mouseEvent.getClickCount() == 2) ? "action" : "select";
		selectionChanged(currentAction);
		super.mouseReleased(mouseEvent);
    }

	/**
	 * Revalidates and repaints the tree table when the model has changed.
	 */
	public void notify(int row, String column, int startRow, int endRow) {
		((Container)fTreeTable).validate();
		((Component)fTreeTable).repaint();
    }

    /**
     * Respond to changes in the user's node selection
     *
     * @param paths gives the selected paths
     */
    protected void notifySelectionPathsChange(TreePath[] paths) {
		Anything nodes = new Anything();
		// Only valid paths add ids; with no selection the message carries an empty list.
		prepareNodesFrom(nodes, paths);
		sendULC("setSelectedNodes", nodes);
    }

    /**
     * Respond to collapsed nodes
     *
     * @param treeNode the TreeNode that was colapsed
     */
	protected void notifyTreeCollapsedAt(Object treeNode) {
		ITreeNode aBlock = (ITreeNode) treeNode;
		sendULC("nodeCollapsed", new Anything(aBlock.getId()));
    }

    /**
     * Respond to expanded nodes
     *
     * @param treeNode the TreeNode that was expanded
     */
    protected void notifyTreeExpandedAt(Object treeNode) {
		ITreeNode aBlock = (ITreeNode) treeNode;
		sendULC("nodeExpanded", new Anything(aBlock.getId()));
    }

    protected void prepareNodesFrom(Anything nodes, TreePath[] paths) {
		if (paths == null) {
			return;
		}

		for (int i = 0; i < paths.length; i++) {
	    	TreePath currentPath = paths[i];

	    	if (!isValidPath(currentPath)) {
				continue;    //invalid path; skip it
	    	}

	    	int selectedNodeId = getLastNodeIdFrom(currentPath);
	    	nodes.append(new Anything(selectedNodeId));
		}

    }

	public void removeEnableListener(UIComponent enableComponent)
    {
		Assert.isNotNull(enableComponent);
		if (fEmptyStateListeners == null) {
			return;
		}

		fEmptyStateListeners.removeElement(enableComponent);
    }

	public void restoreState(ORBConnection conn,Anything anything) {
		// This must come first, because it creates fTreeTable, which every following step uses.
		setTableModel(conn, anything.get("treeModel"));

		setAutoResize(anything.get("autoResize", 0));
		((Component)fTreeTable).addMouseListener(this);

		// Columns come only from the UIColumn children passed to add, not from the model.
		fTreeTable.setAutoCreateColumnsFromModel(false);
    	fTreeTable.setColumnSelectionAllowed(false);
    	fTreeTable.setRowSelectionAllowed(true);

		setSelectionMode(anything.get("selectionMode", -1));

		super.restoreState(conn,anything);

		if (anything.isDefined("selectedNodes")) {
	    	setSelectedNodes(anything.get("selectedNodes"));
		}

		// Created only after the table is set up; getComponent returns null before this point.
		fScrollPane = new UiJScrollPane(fTreeTable);

		int rowHeight = anything.get("rowHeight", -1);
		if (rowHeight != -1) {
	    	setRowHeight(rowHeight);
		} else {
	    	rowHeight = ROW_HEIGHT;
		}
		Dimension dim = new Dimension(0, 0);
		// Example: with no "h", no "rowHeight" and no "rows" the height is 10 * 18 + 26 = 206
		// pixels; with "rowHeight" 20 and "rows" 5 it is 5 * 20 + 26 = 126. The width defaults to
		// 150.
		dim.height = anything.get("h", (anything.get("rows", 10) * rowHeight) + HEADER_HEIGHT);
		dim.width = anything.get("w", 150);
		fScrollPane.setPreferredSize(dim);
		fScrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
	}

	public void selectionChanged(String currentAction) {

		int [] currentRows = getSelectedRows();

		// fCurrentSelection is updated before notifying, so a later release that leaves the same
		// rows selected sends nothing unless it is a double click.
		if (hasChanged(currentRows, fCurrentSelection) || ("action".equals(currentAction))) {
	    	fCurrentSelection = currentRows;
	    	enableListeners(currentRows != null);

			TreePath[] paths = getPathsForRows(currentRows);
			notifySelectionPathsChange(paths);
		}
	}

	private void setAutoResize(int resizeValue) {
		int resizeMode;
		switch (resizeValue) {
	    	// 0 and any unknown value turn resizing off; 1 and 2 equal JTable's
	    	// AUTO_RESIZE_NEXT_COLUMN and AUTO_RESIZE_SUBSEQUENT_COLUMNS.
	    	case 0:
				resizeMode = JTable.AUTO_RESIZE_OFF;
				break;
	    	case 1:
				resizeMode = 1;
				break;
	    	case 2:
				resizeMode = 2;
				break;
	    	default:
				resizeMode = JTable.AUTO_RESIZE_OFF;
				break;
		}

		fTreeTable.setAutoResizeMode(resizeMode);
    }

	private void setRowHeight(int i) {
		fTreeTable.setRowHeight(i);
    }

	private void setSelectedIndices(Anything nodes) {
		fTreeTable.clearSelection();
		int count = nodes.size();

		if (count == 0) {
	    	return;//we've nothing to do
		}

		int[] rows = new int[count];

		if (getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			int firstRow = nodes.get(0).asInt(-1);
	    	int lastRow = nodes.get(count - 1).asInt(-1);
			fTreeTable.addRowSelectionInterval(firstRow, lastRow);

			for (int j = 0, currRow = firstRow; currRow < lastRow; currRow++, j++) {
		    	rows[j] = currRow;
			}
		} else {
			for (int i = 0; i < nodes.size(); i++) {
	    		int row = nodes.get(i).asInt(-1);
		    	fTreeTable.addRowSelectionInterval(row, row);
				rows[i] = row;
			}
		}
		fCurrentSelection = rows;
		enableListeners(getSelectedRows() != null);
    }

	private void setSelectedNodes(Anything nodes) {
		// Ids from the message are resolved to nodes, then to paths, then to visible rows before
		// they are selected, and the stored selection holds those rows, not the ids.
		fTreeTable.clearSelection();
		int count = nodes.size();

		if (count == 0) {
	    	return;//we've nothing to do
		}

		int[] ids = new int[count];

		// In single-interval mode only the first and last ids matter: every row between theirs is
		// selected, and the stored selection is read back from the table.
		if (getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			int firstNodeId = nodes.get(0).asInt(-1);
			int lastNodeId = nodes.get(count - 1).asInt(-1);

			int firstRow = getTree().getRowForPath(getPathFor(firstNodeId));
			int lastRow = getTree().getRowForPath(getPathFor(lastNodeId));
			fTreeTable.addRowSelectionInterval(firstRow, lastRow);
			ids = getSelectedRows();
		} else {
			for (int i = 0; i < nodes.size(); i++) {
	    		int id = nodes.get(i).asInt(-1);
	    		int row = getTree().getRowForPath(getPathFor(id));
		    	fTreeTable.addRowSelectionInterval(row, row);
				ids[i] = row;
			}
		}
		// Storing the rows lets the next mouse release tell whether the user actually changed this
		// selection.
		fCurrentSelection = ids;
		enableListeners(getSelectedRows() != null);
    }

	public void setSelectionMode(int mode) {
		ListSelectionModel list = fTreeTable.getSelectionModel();
		if (list != null) {
	    	if (mode != -1) {
				list.setSelectionMode(mode);
	    	} else {
				// -1 means no mode was given, and it falls back to single selection.
				list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    	}
		}
    }

  	public void setTableModel(ORBConnection conn,Anything anything) {

	    // The old model stops notifying this component before it is replaced.
	    if (fTreeTableModel != null) {
			fTreeTableModel.removeModelListener(this);
	    }

	    fTreeTableModel = UITreeTableModel.getModel(null, conn, anything);

    	if (fTreeTableModel == null) {
			trouble("restoreState", "no TreeTableModel");
    	} else {
			fTreeTableModel.addModelListener(this);

			TableModelWrapper oldModelWrapper = fModelWrapper;
			// A new wrapper is made on every call; on later calls the existing table is kept and
			// the UIColumns of the previous wrapper are copied into the new one.
			fModelWrapper = new TableModelWrapper(null);

		    if (fTreeTable == null) {
				fTreeTable = new UiJTreeTable(fTreeTableModel, fModelWrapper, this);
	    	} else {
				// If the fTreeTable has already been created, all we need to do is copy
				// the old columns to the new TableModelWrapper
				if (oldModelWrapper != null) {
		  			Enumeration oldColumns = oldModelWrapper.getUiColumns().elements();
		  			while (oldColumns.hasMoreElements()) {
	    				fModelWrapper.addColumn((UIColumn)oldColumns.nextElement());
				    }
				}
	    	}
    	}

	}

	public void setTreeModel(ORBConnection conn,Anything anything) {
		System.out.println("UITreeTable.setTreeModel(args) not yet implemented");
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		// Reports the id of the last node on the collapsed path.
		notifyTreeCollapsedAt(event.getPath().getLastPathComponent());
    }

	public void treeExpanded(TreeExpansionEvent event) {
		notifyTreeExpandedAt(event.getPath().getLastPathComponent());
    }
}
