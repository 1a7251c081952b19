/*
 * A JTable whose tree column is drawn and edited by one JTree-based renderer, so the tree rows
 * line up with the table rows. The constructor builds that renderer, wraps both models in
 * TreeTableModelAdapter, and makes the tree and the table share one selection. It also registers
 * the renderer as the default renderer and editor for the TreeTableModel column class. paint
 * brackets each repaint with startRequest and stopRequest on the model, so value lookups made
 * while painting fall between those calls.
 */
package com.ibm.ulc.ui.lists.treeTable;

import com.ibm.ulc.ui.lists.TableModelWrapper;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class UiJTreeTable extends JTable {
    protected TreeTableCellRenderer fTree;
    protected TreeTableModel fTreeTableModel;
    protected UITreeTable fUITreeTable;
    static Class class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel;

    public UiJTreeTable(TreeTableModel treeTableModel, TableModelWrapper model, UITreeTable uiTreeTable) {
        this.fTreeTableModel = treeTableModel;
        this.fUITreeTable = uiTreeTable;
        // The renderer must exist before setModel, because the adapter is built from it.
        this.fTree = new TreeTableCellRenderer(treeTableModel, this);
        fTree.addTreeExpansionListener(fUITreeTable);
        super.setModel(new TreeTableModelAdapter(treeTableModel, fTree, model));
        // Shares the selection model between the JTable and the JTree
        fTree.setSelectionModel(new DefaultTreeSelectionModel() {
            {
                // Runs while the anonymous tree selection model is being built. It hands that
                // model's listSelectionModel to the table, so selecting a row in either view
                // selects it in both.
                UiJTreeTable.this.setSelectionModel(listSelectionModel);
            }
        });
        // Equal row heights keep each tree row aligned with its table row.
        fTree.setRowHeight(getRowHeight());
        setDefaultRenderer(class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel != null
                ? class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel
                : (class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel = class$("com.ibm.ulc.ui.lists.treeTable.TreeTableModel")), fTree);
        setDefaultEditor(class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel != null
                ? class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel
                : (class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel = class$("com.ibm.ulc.ui.lists.treeTable.TreeTableModel")), new TreeTableCellEditor());
        
        setShowGrid(false); // No grid
        setIntercellSpacing(new Dimension(0, 0));
    }

    /**
     * Returns -1 while the tree column is being edited, so the table treats no row as being edited
     * there.
     */
    public int getEditingRow() {
        return (getColumnClass(editingColumn) ==
                (class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel != null
                ? class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel
                : (class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel = class$("com.ibm.ulc.ui.lists.treeTable.TreeTableModel"))) ? -1 : editingRow);
    }
    public void paint(Graphics g) {
        // startRequest and stopRequest surround the whole paint.
        fTreeTableModel.startRequest();
        super.paint(g);
        fTreeTableModel.stopRequest();
    }
    /**
     * Every row and value gets the same shared tree as its editor component.
     */
    public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        public Component getTableCellEditorComponent(JTable table, 
                                                        Object value, 
                                                        boolean isSelected, 
                                                        int row, 
                                                        int column) {
            return fTree;
        }
    }
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
