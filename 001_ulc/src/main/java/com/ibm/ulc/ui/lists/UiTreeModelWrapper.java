package com.ibm.ulc.ui.lists;

import com.ibm.ulc.util.UlcRange;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class UiTreeModelWrapper extends DefaultTreeModel implements IItemListListener
{
  public UiTreeTableModelWrapper fTableModelWrapper;
  protected com.ibm.ulc.ui.lists.UIHierarchicalItemList fItemList = null;

  /**
   * Create a UiTreeModelWrapper instance
   * 
   * @param itemList List of items used to populate rows
   */
  public UiTreeModelWrapper(com.ibm.ulc.ui.lists.UIHierarchicalItemList itemList)
  {
    // The item list's root becomes the tree root before setItemList registers this model with the
    // list.
    super(itemList.getRoot());
    setItemList(itemList);
  }

  /**
   * Create a UiTreeModelWrapper instance with the given root node and no item list
   * 
   * @param root The root tree node
   */
  public UiTreeModelWrapper(UiDefaultMutableTreeNode root)
  {
    // fItemList stays null here, so getValueAt, setValueAt and dummy insertion need setItemList to
    // be called first.
    super(root);
  }

  /**
   * Returns the tree node child at the given index, inserting dummy nodes as required.
   * 
   * @param parent The parent tree node
   * @param index Child index
   * @return The child node
   */
  protected Object ensureChildAt(com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode parent, int index)
  {
    if (index < 0)
      return null;

    Object child = null;
    try
    {
      child = super.getChild(parent, index);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // Insert dummy nodes
      int minIndex = Math.min(index, parent.getChildCount());

      // Fills positions from the current child count up to but not including index. Example: 2
      // children and index 4 insert dummies at 2 and 3.
      insertDummyNodesFor(parent, minIndex, index);
    }

    return child;
  }
  /**
   * @see javax.swing.tree.TreeModel#getChild(Object, int)
   */
  public Object getChild(Object parentObject, int index)
  {
    com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode parent = (com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode) parentObject;
    Object child = null;

    try
    {
      child = super.getChild(parent, index);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // Insert dummy nodes
      int minIndex = Math.min(index, parent.getChildCount());

      // Pads the parent with dummies up to its expected child count, then repeats the lookup.
      // Example: 2 loaded children, expected 5, index 3 inserts dummies at 2, 3 and 4, so later
      // indexes in range need no refill.
      insertDummyNodesFor(parent, minIndex, parent.getExpectedChildCount());
      child = super.getChild(parent, index);
    }

    return child;
  }

  /**
   * @see javax.swing.tree.TreeModel#getChildCount(Object)
   */
  public int getChildCount(Object parent)
  {
    // The expected count, not the loaded children, drives the tree, so rows exist for children not
    // yet loaded and getChild fills them on demand.
    return ((com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode) parent).getExpectedChildCount();
  }

  /**
   * Returns root tree node
   */
  protected UiDefaultMutableTreeNode getRootNode()
  {
    return (com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode) getRoot();
  }

  /**
   * Returns the table model wrapper
   * 
   * @return The UiTreeTableModelWrapper instance
   */
  protected UiTreeTableModelWrapper getTableModelWrapper()
  {
    return fTableModelWrapper;
  }

  /**
   * Returns the value of the item specified by the given node and column attribute
   * 
   * @param node Tree node
   * @param attr Column attribute
   * @return Value of particular table column at that row
   */
  public Object getValueAt(com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode node, java.lang.String attr)
  {
    return fItemList.getValueAt(node, attr);
  }
  /**
   * Inserts dummy child nodes into the parent from the minimum index up to (excluding)
   * the maximum index.
   */
  protected void insertDummyNodesFor(com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode parent, int
      minimumIndex, int maximumIndex)
  {
    // Each dummy is inserted at its own index, so children already at or after minimumIndex shift
    // right. The loop does nothing when minimumIndex is not below maximumIndex.
    for (int i = minimumIndex; i < maximumIndex; i++)
    {
      com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode node = com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode.newDummyNode(fItemList.getItemCache());
      parent.insert(node, i);
    }
  }

  /**
   * @see javax.swing.tree.TreeModel#isLeaf(Object)
   */
  public boolean isLeaf(Object treeNode)
  {
    // Uses the expected count as well, so a node whose children are not loaded still shows as
    // expandable.
    return ((ITreeChildHandler) treeNode).getExpectedChildCount() == 0;
  }

  /**
   * Locate a tree node with the given ID, searching from the root node
   */
  public UiDefaultMutableTreeNode locateNodeWithId(int nodeId)
  {
    return getRootNode().locateNodeWithId(nodeId);
  }

  /**
   * Notifies the tree that the nodes of the given rows have changed
   */
  public void nodesChanged(IRow[] nodes, String[] columnNames)
  {
    int[] ids = new int[nodes.length];

    for (int i = 0; i < nodes.length; i++)
    {
      UiDefaultMutableTreeNode node = locateNodeWithId(nodes[i].getOid());

      // Each row is found by its OID with a search from the root, giving one tree notification per
      // row.
      nodeChanged(node);
    }
  }

  /**
   * @see javax.swing.tree.DefaultTreeModel#nodesWereInserted(TreeNode, int[])
   */
  public void nodesWereInserted(TreeNode node, int[] childIndices)
  {
    // The superclass runs first so the tree's rows include the new children before their row
    // indexes are looked up.
    super.nodesWereInserted(node, childIndices);
    for (int i = 0; i < childIndices.length; i++)
    {
      Object childNode = getChild(node, childIndices[i]);
      com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode treeNode = (com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode) childNode;
      int oid = treeNode.getId();
      int index = fTableModelWrapper.oidToIndex(oid);
      // Children with no visible row, such as under a collapsed parent, map to -1 and are skipped.
      if (index > -1)
        fTableModelWrapper.notify(1, new String[0], index, index);
    }

    // Notify that node was changed
    UiDefaultMutableTreeNode dmtn = (UiDefaultMutableTreeNode) node;
    int oid = dmtn.getId();
    int index = fTableModelWrapper.oidToIndex(oid);
    // The parent's own row is notified after its children.
    fTableModelWrapper.notify(3, new String[0],
        index, index);
  }

  /**
   * @see javax.swing.tree.DefaultTreeModel#nodesWereRemoved(TreeNode,
   *      int[], java.lang.Object[])
   */
  public void nodesWereRemoved(TreeNode node, int[] childIndices, Object[] removedChildren)
  {
    super.nodesWereRemoved(node, childIndices, removedChildren);
    for (int i = 0; i < removedChildren.length; i++)
    {
      UiDefaultMutableTreeNode removedTreeNode = (UiDefaultMutableTreeNode) removedChildren[i];
      // Removed children that do not report themselves valid get no row notification.
      if (removedTreeNode.isValidNode())
      {
        int oid = removedTreeNode.getId();
        int index = fTableModelWrapper.oidToIndex(oid);
        fTableModelWrapper.notify(2, new String[0], index, index);
      }
    }

    // Notify that parent node was changed
    UiDefaultMutableTreeNode dmtn = (UiDefaultMutableTreeNode) node;
    int oid = dmtn.getId();
    int index = fTableModelWrapper.oidToIndex(oid);
    fTableModelWrapper.notify(3, new String[0],
        index, index);
  }

  /**
   * Prints the notification arguments to standard output
   */
  public void notify(int type, String[] attribute, int startRow, int endRow)
  {
    System.out.println("NewUiTreeModelWrapper.notify: "+type+", "+attribute+", "+startRow+", "+endRow);
  }

  
  /**
   * Converts the given OIDs to row ranges and forwards the notification to the table model wrapper
   */
  protected void notify(int type, String[] attributes, int[] oids)
  {
    // Convert to indexes
    int[] indexes = new int[oids.length];
    int count = 0;
    for (int i = 0; i < oids.length; i++)
    {
      int index = fTableModelWrapper.oidToIndex(oids[i]);
      if (index > -1)
        indexes[count++] = index;
    }
    int[] found = new int[count];
    System.arraycopy(indexes, 0, found, 0, count);
    indexes = found;

    // Each range built from the collected indexes is forwarded as one notification with its start
    // and end index.
    Vector ranges = UlcRange.createFromIntArray(indexes);
    for (int i = 0; i < ranges.size(); i++)
    {
      UlcRange r = (UlcRange) ranges.elementAt(i);
      fTableModelWrapper.notify(type, attributes, r.fStartIndex,
          r.fEndIndex);
    }
  }


  /**
   * Sets the data source of that model
   * 
   * @param list Used to load rows
   */
  protected void setItemList(UIHierarchicalItemList list)
  {
    // Detaches from the previous list before attaching, so the old list no longer calls back into
    // this model. A null list only detaches.
    if (fItemList != null)
      fItemList.removeTreeModel(this);

    fItemList = list;

    if (fItemList != null)
      fItemList.addTreeModel(this);
  }

  /**
   * Set the associated table model wrapper
   * 
   * @param modelWrapper Table model wrapper instance
   */
  public void setTableModelWrapper(UiTableModelWrapper modelWrapper)
  {
    // The given wrapper must be a UiTreeTableModelWrapper, otherwise the cast throws
    // ClassCastException.
    fTableModelWrapper = (UiTreeTableModelWrapper) modelWrapper;
  }

  /**
   * Set the associated tree table model wrapper
   * 
   * @param tableModelWrapper Tree table model wrapper instance
   */
  protected void setTableModelWrapper(UiTreeTableModelWrapper tableModelWrapper)
  {
    fTableModelWrapper = tableModelWrapper;
  }
  
  
  /**
   * Uses node and attribute to set the value in the item list
   */
   public void setValueAt(Object value, UiDefaultMutableTreeNode node, String attr, int policy) { 
     fItemList.setValueAt(attr, value, node, policy);
   }
  

}
