package com.ibm.ulc.ui.lists;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class UITreeColumn extends UIColumn {

	protected boolean fIsEditable;

	static Class treeModelClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected UiTreeCellRenderer getTreeCellRenderer() {
		return (UiTreeCellRenderer) getTreeRenderer().getCellRenderer();
	}

	protected UiTreeTableCellRenderer getTreeRenderer() {
		return (UiTreeTableCellRenderer) getTableColumn().getCellRenderer();
	}

	protected void initializeFor(JTable table) {
		super.initializeFor(table);
		TableColumn widgetColumn = getTableColumn();
		TableCellRenderer renderer;
		// The renderer registered on the table for TreeModel becomes this column's renderer.
		// getTreeRenderer and getTreeCellRenderer cast it, so the table must register a
		// UiTreeTableCellRenderer for that class. The class is loaded once and cached in
		// treeModelClass.
		renderer = table.getDefaultRenderer((treeModelClass != null) ? treeModelClass : (treeModelClass = loadClass("javax.swing.tree.TreeModel")));
		widgetColumn.setCellRenderer(renderer);
		((UiTreeTableCellRenderer) renderer).setColumnAttribute(getColumnId());

		TableCellEditor editor;
		editor = table.getDefaultEditor((treeModelClass != null) ? treeModelClass : (treeModelClass = loadClass("javax.swing.tree.TreeModel")));
		widgetColumn.setCellEditor(editor);
	}

	/**
	 * Passes the column id to the tree renderer and updates the table.
	 */
	protected void refreshTable() {
		// The renderer is only set in initializeFor, so it can still be null here.
		if (getTreeRenderer() != null) {
			getTreeRenderer().setColumnAttribute(getColumnId());
			((UITreeTable) getTable()).updateAsync();
		}
	}

	/**
	 * Sets whether or not this column is editable.
	 * 
	 * @param isEditable
	 *            <b>true </b> if editable, <b>false </b> if not
	 */
	public void setEditable(boolean isEditable) {
		fIsEditable = isEditable;
	}

	/**
	 * @see com.ibm.ulc.ui.base.IEnableListenerTarget#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getTreeCellRenderer().setEnabled(enabled);
	}

	/**
	 * Returns whether or not this column is editable.
	 */

	public boolean ulcIsEditable() {
		return fIsEditable;
	}

}
