package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIIcon;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.util.Anything;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Implementation of a default mutable tree node.
 */
public class UiDefaultMutableTreeNode extends DefaultMutableTreeNode implements ITreeNode, ITreeChildHandler, ITreeNodeAttributesHandler {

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

    /**
     * Label, icon and named attributes of a node of the older UITreeModel, which keeps them in the
     * node instead of an item cache.
     */
    protected String fLabel = null;
    protected UIIcon fIcon = null;
    protected Hashtable fAttributes = new Hashtable();

    public UiDefaultMutableTreeNode(UiItemCache aCache, int aId) {
        super(null);
        fItemCache = aCache;
        fId = aId;
    }

    /**
     * A placeholder of the older UITreeModel: its user object is an InvalidNode or a PendingNode.
     */
    public UiDefaultMutableTreeNode(Object userObject) {
        super(userObject);
        initialize();
    }

    public UiDefaultMutableTreeNode(ORBConnection aConnection, Anything data, UITreeModel aModel) {
        super(null);
        initializeFrom(aConnection, data, aModel);
    }

    public UiDefaultMutableTreeNode(UiItemCache anItemCache, Anything status) {
        super(null);
        fItemCache = anItemCache;
        initializeFrom(status);
    }

    public void addAttribute(String name, Object value) {
        if (!fAttributes.containsKey(name))
            fAttributes.put(name, value);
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
            // positions 2, 3 and 4.
            int firstNewIndex = Math.min(index, getChildCount());
            insertDummyNodesAt(firstNewIndex, getExpectedChildCount());
        }
    }

    public void free() {
        // Children are removed before this node leaves its parent.
        removeAllChildren();
        setUserObject(null);
        removeFromParent();
        fItemCache = null;
    }

    /**
     * Returns the attribute's value, or the InvalidCell while it has not been sent.
     */
    public Object getAttributeAt(String name) {
        Object value = fAttributes.get(name);
        return value == null ? InvalidCell.theInvalidCell() : value;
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

    public UIIcon getIcon() {
        return fIcon;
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

    public String getLabel() {
        return fLabel;
    }

    /**
     * Applies a change sent to the older UITreeModel: child count, icon, label and attributes,
     * each only where the change holds it.
     */
    public void handleChange(Anything changeAny, ORBConnection aConnection, UITreeModel aModel) {
        if (changeAny.isDefined("childCount"))
            fExpectedChildCount = changeAny.get("childCount", 0);
        if (changeAny.isDefined("icon"))
            setIcon((UIIcon) UIProxy.getManaged(UIIcon.class, aConnection, changeAny.get("icon")));
        setAttributesFrom(changeAny);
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

    public void initializeFrom(ORBConnection aConnection, Anything data, UITreeModel aModel) {
        fId = data.get("id", -1);
        initializeFrom(aConnection, data);
        resetAllAttributes();
        handleChange(data, aConnection, aModel);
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

    /**
     * A node of the older UITreeModel has no item cache: its placeholder kind is its user object.
     */
    public boolean isInvalidNode() {
        if (fItemCache == null)
            return getUserObject() instanceof InvalidNode;
        return (this.getRow() instanceof UiInvalidRow);
    }

    public boolean isPendingNode() {
        if (fItemCache == null)
            return getUserObject() instanceof PendingNode;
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

    public void replaceAttribute(String name, Object value) {
        fAttributes.put(name, value);
    }

    public void resetAllAttributes() {
        fAttributes.clear();
    }

    /**
     * Takes the label and the map "attributes" (attribute name to value) where attr holds them.
     */
    public void setAttributesFrom(Anything attr) {
        if (attr.isDefined("label"))
            setLabel(attr.get("label", ""));
        Anything attributes = attr.get("attributes");
        if (attributes != null) {
            for (int i = 0; i < attributes.size(); i++)
                replaceAttribute(attributes.slotName(i), Common.convertFromAnything(attributes.get(i)));
        }
    }

    protected void setExpectedChildCount(int value) {
        fExpectedChildCount = value;
    }

    public void setIcon(UIIcon icon) {
        fIcon = icon;
    }

    public void setId(int newNodeID) {
        fId = newNodeID;
    }

    public void setIndex(int index) {
        fIndex = index;
    }

    public void setLabel(String label) {
        fLabel = label;
    }

    /**
     * Marks the attribute as asked for, so it is not requested again before it arrives.
     */
    public void setPendingCellAt(String name) {
        replaceAttribute(name, PendingCell.thePendingCell());
    }

    public String toString() {
        return "Node(" + getId() + ")";
    }
}
