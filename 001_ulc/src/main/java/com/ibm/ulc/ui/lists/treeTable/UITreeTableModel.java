/*
 * Serves tree nodes as table rows whose column values are fetched lazily, by attribute name.
 * getValueAt reads an attribute from the node; when it finds an InvalidCell placeholder,
 * addToFetchRequestFor marks the cell pending and queues the node id and name with the superclass.
 * Listeners are kept in a lazily created Vector, can be attached by getModel, and receive every
 * notify call. updateAsync posts a type 3 notification onto the Swing event thread.
 */
package com.ibm.ulc.ui.lists.treeTable;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.lists.ITableModelListener;
import com.ibm.ulc.ui.lists.ITreeNode;
import com.ibm.ulc.ui.lists.UITreeModel;
import com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode;
import com.ibm.ulc.util.Anything;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import java.util.Enumeration;
import java.util.Vector;

public class UITreeTableModel extends UITreeModel implements TreeTableModel {
    /**
     * Stays null until the first addModelListener, so notify and removeModelListener must check
     * for null.
     */
    protected Vector fModelListener;

    public UITreeTableModel() {
        super();
    }

    public UITreeTableModel(TreeNode root) {
        super(root);
    }

    public void addModelListener(ITableModelListener listener) {
        if (fModelListener == null) 
            fModelListener = new Vector();
        
        fModelListener.addElement(listener);
    }

    protected void addToFetchRequestFor(UiDefaultMutableTreeNode node, String name) {
        // Nodes that are invalid or already pending are skipped. Otherwise the cell is marked
        // pending before the id and name go into the superclass request.
        if (!node.isInvalidNode() && !node.isPendingNode()) {
            node.setPendingCellAt(name);
            addNodeToRequestForAttribute(node.getId(), name);
        }
    }

    /**
     * Caches the TreeTableModel Class object, resolved by name on first use through class$.
     */
    static Class class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel;
    
    /**
     * Returns the managed proxy for this connection and init data, or null. The listener is
     * attached only when both the model and the listener are non-null.
     */
    public static TreeTableModel getModel(ITableModelListener listener, ORBConnection connection, Anything initData) {
        TreeTableModel model;
        model = (TreeTableModel) UIProxy.getManaged((class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel != null
                ? class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel
                : (class$com$ibm$ulc$ui$lists$treeTable$TreeTableModel = class$("com.ibm.ulc.ui.lists.treeTable.TreeTableModel"))), connection, initData);
        if (model != null && listener != null) 
            model.addModelListener(listener);
        
        return model;
    }
    /**
     * Returns the attribute of the row marked by the node; if the value is not
     * yet fetched, the fetch is initiated.
     */
    public Object getValueAt(Object tag, String name) {
        Object value = null;
        if (tag instanceof UiDefaultMutableTreeNode) {
            UiDefaultMutableTreeNode node = (UiDefaultMutableTreeNode) tag;
            value = node.getAttributeAt(name);
            // The placeholder is still returned to the caller while its fetch is queued. A tag
            // that is not a tree node yields null.
            if (value instanceof InvalidCell) {
                addToFetchRequestFor(node, name);
            }
        }
        return value;
    }
    /**
     * Forwards the notification to all registered model listeners.
     */
    public void notify(int type, String neededAttribute, int root, int left) {
        if (fModelListener != null) {
            Enumeration e = fModelListener.elements();
            // Listeners are called in the order they were added. One added twice is called twice,
            // since the Vector keeps duplicates.
            while(e.hasMoreElements()) {
                ITableModelListener listener = (ITableModelListener) e.nextElement();
                listener.notify(type, neededAttribute, root, left);
            }
        }
    }

    public void removeModelListener(ITableModelListener listener) {
        if (fModelListener != null) {
            // Vector.removeElement drops only the first matching entry, so a listener added twice
            // stays registered once.
            fModelListener.removeElement(listener);
        }
    }

    public void requestAttributesFor(Vector nodes, Vector attributes) {
        super.requestAttributesFor(nodes, attributes);
        System.out.println("Requesting: " + attributes + " for nodes: " + nodes);
    }

    public void requestSpecifiedChildrenFor(ITreeNode parent, int start, int end, Vector attributes ) {
        super.requestSpecifiedChildrenFor(parent, start, end, attributes);
        System.out.println ("Requesting children: for: " + parent + " from: " + start + " to: " + end + " Ids= " + attributes);
    }

    public void setValueAt(Object tag, Object value, int Id) {}

    public void updateAsync(final TreeNode node) {
        // invokeLater defers the notification so listeners run on the event dispatch thread, after
        // events already queued there.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    UITreeTableModel.this.notify(3, null, -1, -1);
                }
            }
        );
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
