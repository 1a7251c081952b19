/*
 * Shows a tree inside a table: a UiTreeTableCellRenderer draws the hierarchy column, and the
 * table's model wrapper is linked to that renderer and to a tree model wrapper.
 * setTreeRendererFrom must run after construction before the tree column can render or edit,
 * because fTreeRenderer stays null until then and setFont and updateUI skip it while it is. Values
 * for a row are read from the hierarchical item list through the model's index-to-oid mapping.
 */
package com.ibm.ulc.ui.lists;

import java.awt.Dimension;
import java.awt.Font;
import java.util.EventObject;

import javax.swing.LookAndFeel;
import javax.swing.table.TableCellEditor;

public class UiJTreeTable extends UiJTable {

    /** the TreeCellRenderer used */
    protected UiTreeTableCellRenderer fTreeRenderer;

    /**
     * Cached TreeModel class, loaded on first use by setTreeRendererFrom; the tree column is
     * registered under this type for both its default renderer and its default editor.
     */
    static Class treeModelClass;

    /**
     * constructor.
     */
    public UiJTreeTable(UiTreeTableModelWrapper dataModel, UITreeTable list) {
        super(dataModel, list);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError with the same message, so callers need no
     * checked exception handling.
     */
    static Class loadClass(String className) {
    	try {
        return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		NoClassDefFoundError nc = new NoClassDefFoundError(e.getMessage());
    		throw nc;
    	}

    }
    /**
     * Starts editing the given cell if it and its editor allow it.
     */
    public boolean editCellAt(int row, int column, EventObject e) {
        // An edit already in progress must stop first; if its editor refuses, the new edit is not
        // started.
        if (isEditing() && cellEditor != null) {
            if (!cellEditor.stopCellEditing())
                return false;
        }

        if (!isCellEditable(row, column)) {
            return false;
        }

        TableCellEditor editor = getCellEditor(row, column);
        if (editor != null) {
            editorComp = prepareEditor(editor, row, column);
            // Only when the editor accepts the triggering event is its component placed over the
            // cell bounds and added as a child, and the editing row, column and listener
            // registered.
            if (editor.isCellEditable(e)) {
                editorComp = prepareEditor(editor, row, column);
                editorComp.setBounds(getCellRect(row, column, false));
                this.add(editorComp);
                editorComp.validate();
                setCellEditor(editor);
                setEditingRow(row);
                setEditingColumn(column);
                editor.addCellEditorListener(this);
                return true;
            }
        }
        return false;
    }

    /**
     * returns the UiTreeTableCellRenderer used.
     */
    public UiTreeTableCellRenderer getTreeRenderer() {
        return fTreeRenderer;
    }

    /**
     * Returns the value of the given attribute for the row at the given index.
     */
    public Object requestValue(int index, String string) {
        if (fList != null) {
            UiTreeTableModelWrapper db = (UiTreeTableModelWrapper) getModel();
            // The row index is mapped to an object id first, because the hierarchical item list is
            // looked up by oid, not by visible row.
            int oid = db.indexToOid(index);
            UIHierarchicalItemList hierarchi = (UIHierarchicalItemList) fList.getItemList();
            return hierarchi.getValueAtOid(oid, string);
        }
        return null;
    }

    public void setFont(java.awt.Font f) {
        super.setFont(f);
        if (fTreeRenderer != null) {
            fTreeRenderer.setFont(f);
        }
    }
    /**
     * creates the TreeCellRenderer and related EventListeners.
     */
    public void setTreeRendererFrom(UiTreeModelWrapper treeDataModel, UITreeTable list) {
        fTreeRenderer = new UiTreeTableCellRenderer(treeDataModel, this);

        UiTreeTableModelWrapper db = (UiTreeTableModelWrapper) getModel();
        db.setTreeModelWrapper(treeDataModel);

        fTreeRenderer.addTreeExpansionListener(list);

        db.setTree(fTreeRenderer);

        UiJTreeTableSelectionModel selectionModel = new UiJTreeTableSelectionModel(this);

        fTreeRenderer.setSelectionModel(selectionModel);
        // Tree rows are kept at the table row height so that each tree row lines up with one table
        // row.
        fTreeRenderer.setRowHeight(getRowHeight());

        setDefaultRenderer(treeModelClass != null ? treeModelClass : (treeModelClass = loadClass("javax.swing.tree.TreeModel")),
        		fTreeRenderer);
        setDefaultEditor(treeModelClass != null ? treeModelClass : (treeModelClass = loadClass("javax.swing.tree.TreeModel")),
        		new UiTreeTableCellEditor(fTreeRenderer));

        fTreeRenderer.setEditable(true);
        // With no grid and zero spacing, the renderer's rows fill each cell edge to edge.
        setShowGrid(false);
        setIntercellSpacing(new java.awt.Dimension(0, 0));
    }

    public boolean ulcIsCellEditable(int rowIndex, int columnIndex) {
        UIColumn c = getUiColumnFor(columnIndex);
        return c.ulcIsEditable();
    }
    /**
     * needs to be overridden to make sure the fTreeRenderer gets the new UI, too.
     */
    public void updateUI() {
        super.updateUI();
        if (getTreeRenderer() != null)
            getTreeRenderer().updateUI();

        // we still need our own colors for the start-node handles. We can
        // specify them by directly asigning the Tree.foreground, tree.background,
        // tree.font defaults.
        LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
    }

}
