/*
 * Renders one tree node as a label whose text and icon come from the node's item cache value for
 * fColumnAttribute. getTreeCellRendererComponent stores the node, row and tree model and sets a
 * first value. paint then sets the value again with fIsPainting true, which makes setValue use the
 * cache's getValue rather than getExistingValue. It also colors the label from the table's
 * selection state for the stored row.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.UILabel;
import com.ibm.ulc.ui.base.IDummyCell;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

public class UiTreeCellRenderer extends javax.swing.JLabel implements javax.swing.tree.TreeCellRenderer {

    protected transient ImageIcon fCollapsedIcon;
    protected transient ImageIcon fExpandedIcon;
    protected transient ImageIcon fLeafIcon;

    protected javax.swing.tree.TreeModel fTreeModel;
    protected UiDefaultMutableTreeNode fNode;
    /**
     * True only for the duration of paint; read through isReallyPainting.
     */
    private boolean fIsPainting;
    protected boolean fIsLeaf;
    protected int fRow;
    protected UiJTable fTable;
    protected JTree fTree;

    protected String fColumnAttribute;

    public UiTreeCellRenderer(JTree jTree, UiJTable jTable) {

        super();
        this.fTable = jTable;
        this.fTree = jTree;
    }

    public void free() {
        fCollapsedIcon = null;
        fExpandedIcon = null;
        fLeafIcon = null;
        if (fNode != null) {
            fNode.free();
            fNode = null;
        }
    }

    public String getColumnAttribute() {
        return fColumnAttribute;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf,
            int row, boolean hasFocus) {
        
        fNode = (UiDefaultMutableTreeNode) value;


        // The tree's model must be a UiTreeModelWrapper, otherwise this cast throws.
        fTreeModel = (UiTreeModelWrapper) tree.getModel();

        fRow = row;

        setValue((Object) value);

        fIsLeaf = isLeaf;

        this.setFont(tree.getFont());

        return this;
    }

    /**
     * Looks up the UI object through the table's connection; it is used for the waiting string of
     * dummy cells.
     */
    protected UI getUi() {
        return (UI) this.fTable.getConnection().find(1);

    }

    public boolean isReallyPainting() {
        return fIsPainting;
    }

    public void paint(java.awt.Graphics g) {
        fIsPainting = true;
        setValue(fNode);
        setColors();
        super.paint(g);
        fIsPainting = false;
    }

    public void setColors() {
        // Selection is taken from the table row, not the tree, so the label matches the table's
        // highlight; only selected rows paint an opaque background.
        if (fTable.isRowSelected(fRow)) {
            setOpaque(true);
            setForeground(fTable.getSelectionForeground());
            setBackground(fTable.getSelectionBackground());
        } else {
            setOpaque(false);
            setForeground(fTable.getForeground());
            setBackground(fTable.getBackground());
        }

    }

    public void setColumnAttribute(String columnAttribute) {
        fColumnAttribute = columnAttribute;
    }

    public void setValue(Object valueAttribute) {
        Object valHolder = null;
        fNode = (UiDefaultMutableTreeNode) valueAttribute;

        if (this.fNode != null) {
            UiItemCache cache = this.fNode.getItemCache();
            if (cache != null) {
                // With no request started on the cache, the text is empty instead of a value read
                // from it.
                if (cache.fRequestsStarted != 0) {
                    if (this.isReallyPainting()) {
                        valHolder = cache.getValue(this.fNode.getId(), getColumnAttribute());
                    } else {
                        valHolder = cache.getExistingValue(this.fNode.getId(), getColumnAttribute());
                    }
                } else {
                    valHolder = "";
                }
            }
        }

        // A null value leaves the previous text and icon in place; labels supply text and icon,
        // dummy cells a waiting string, and anything else its toString with no icon.
        if (valHolder != null) {
            if (valHolder instanceof UILabel) {
                UILabel label = (UILabel) valHolder;
                this.setText(label.getText());
                this.setIcon(label.getIcon());
            } else if (valHolder instanceof IDummyCell) {
                this.setText(((IDummyCell) valHolder).toWaitingString(getUi()));
                this.setIcon(null);
            } else {
                this.setText(valHolder.toString());
                this.setIcon(null);
            }
        }
    }

}
