package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Implementation of a default mutable tree node.
 */
public class UiDefaultMutableTreeNode extends DefaultMutableTreeNode implements ITreeNode, ITreeChildHandler {

    // ! State !

    protected UiItemCache fItemCache = null; // anchor back to item cache

    /**
     * -1 means unset and -2 marks a dummy node; only ids of 0 or more count as valid.
     */
    protected int fId = -1;

    protected int fIndex;

    /**
     * Child count reported by the model; it can exceed the children actually present until dummies
     * fill the gap.
     */
    protected int fExpectedChildCount;

    public UiDefaultMutableTreeNode(UiItemCache aCache, int aId) {
        super(null);
        fItemCache = aCache;
        fId = aId;
    }

    public UiDefaultMutableTreeNode(UiItemCache anItemCache, Anything status) {
        super(null);
        fItemCache = anItemCache;
        initializeFrom(status);
    }

    public void decrementExpectedChildCount(int aValue) {
        fExpectedChildCount -= aValue;
    }

    /**
     * Ensures that child at the specified index exists
     */
    public void ensureChildAt(int index) {
        try {
            // Only checks whether the index exists; the returned child is not used.
            super.getChildAt(index); // dummy - may raise exception
        } catch (ArrayIndexOutOfBoundsException exception) {
            // Example: 2 children, expected 5, index 3 gives firstNewIndex 2, and dummies go in at
            // positions 2 and 3.
            int firstNewIndex = Math.min(index, getChildCount());
            insertDummyNodesAt(firstNewIndex, getExpectedChildCount() - 1);
        }
    }

    public void free() {
        // Children are removed before this node leaves its parent.
        removeAllChildren();
        setUserObject(null);
        removeFromParent();
        fItemCache = null;
    }

    public int getExpectedChildCount() {
        return fExpectedChildCount;
    }

    public int getId() {
        return fId;
    }

    /**
     * Extend to cope with a root node which has no parent.
     */
    public int getIndex() {
        if (getParent() == null) {
            return 0; // absolute root has index 0
        }
        return getParent().getIndex(this);
    }

    public UiItemCache getItemCache() {
        return fItemCache;
    }

    /**
     * Return node's model row, if present. Else return InvalidRow singleton.
     */
    public IRow getRow() {
        try {
            return fItemCache.getRow(getId());
        } catch (NullPointerException ex) {
            return UiInvalidRow.getInstance();
        }
    }

    public void incrementExpectedChildCount(int aValue) {
        fExpectedChildCount += aValue;
    }

    protected void initialize() {
        fExpectedChildCount = 0;
        fIndex = -1;
    }

    public void initializeFrom(ORBConnection aConnection, Anything data) {
        fIndex = data.get("index", -1);
        // This variant reads "childCount" with a default of -1; the status variant reads "cc" with
        // a default of 0.
        fExpectedChildCount = data.get("childCount").asInt(-1);
    }

    public void initializeFrom(Anything status) {
        fId = status.get("id").asInt(-1);
        fIndex = status.get("index", -1);
        fExpectedChildCount = status.get("cc").asInt(0);
    }

    protected void insertDummyNodesAt(int firstIndex, int totalChildCount) {
        // This is an exclusive upper index for the loop, not a count of nodes to add.
        int myNewChildCount = totalChildCount;

        for (int i = firstIndex; i < myNewChildCount; i++) {
            UiDefaultMutableTreeNode dummyNode = newDummyNode(getItemCache());
            this.insert(dummyNode, i);
        }
    }

    public boolean isInvalidNode() {
        return (this.getRow() instanceof UiInvalidRow);
    }

    public boolean isPendingNode() {
        return (this.getRow() instanceof UiPendingRow);
    }

    public boolean isValidNode() {
        return (getId() > -1);
    }


    /**
     * Searches the whole tree breadth-first for the node with the given id.
     * Returns null if no such node exists.
     */
    public UiDefaultMutableTreeNode locateNodeWithId(int aNodeId) {
        // Searches from the root, not from this node; with duplicate ids the first node in
        // breadth-first order wins.
        TreeNode v = this.getRoot();
        if (v instanceof UiDefaultMutableTreeNode) {
            UiDefaultMutableTreeNode tNode = (UiDefaultMutableTreeNode) v;
            UiDefaultMutableTreeNode next;
            Enumeration enumeration = tNode.breadthFirstEnumeration();
            while (enumeration.hasMoreElements()) {
                Object element = enumeration.nextElement();
                if (element instanceof UiDefaultMutableTreeNode) {
                    next = (UiDefaultMutableTreeNode) element;
                    if (next.getId() == aNodeId) {
                        return next;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Create a dummy node to insert until correctly initialized.
     */
    static public UiDefaultMutableTreeNode newDummyNode(UiItemCache anItemCache) {
        return new UiDefaultMutableTreeNode(anItemCache, -2);
    }

    /**
     * Ensures that caches are cleared before new data arrive
     */
    public void prepareForRootChange() {
        // Children go first, so no stale nodes remain once the expected count is reset.
        this.removeAllChildren();
        this.setExpectedChildCount(0);
    }

    protected void setExpectedChildCount(int value) {
        fExpectedChildCount = value;
    }

    public void setId(int newNodeID) {
        fId = newNodeID;
    }

    public String toString() {
        return "Node(" + getId() + ")";
    }
}
