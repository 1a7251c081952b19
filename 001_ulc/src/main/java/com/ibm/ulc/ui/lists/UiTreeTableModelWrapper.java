package com.ibm.ulc.ui.lists;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class UiTreeTableModelWrapper extends UiTableModelWrapper
{

  /**
   * Create an instance of the UiTreeTableModelWrapper for the given hierarchical item list.
   */
  public UiTreeTableModelWrapper(UIHierarchicalItemList list)
  {
    super(list);
  }

  /**
   * Returns the row count of the tree, or 0 if no tree is set.
   */
  public int getRowCount()
  {
    // Table rows follow the tree's visible rows, so children of collapsed nodes are not rows. The
    // count is 0 until setTree is called.
    if (fTree != null)
      return fTree.getRowCount();
    else
      return 0;
  }

  /**
   * Returns the tree model wrapper instance
   * 
   * @return The UiTreeModelWrapper instance
   */
  public UiTreeModelWrapper getTreeModelWrapper()
  {
    return fTreeModelWrapper;
  }

  /**
   * Returns the value for the node at the given row and the attribute of the given column
   */
  public Object getValueAt(int row, int column)
  {
    // The column name serves as the attribute key into the item list.
    String attr = getColumnName(column);
    return fTreeModelWrapper.getValueAt(nodeForRow(row), attr);
  }

  /**
   * Maps a row index to an OID for that item
   */
  protected int indexToOid(int index)
  {
    com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode node = nodeForRow(index);
    return node.getId();
  }

  /**
   * Locate a tree node with the given ID; search is recursive from root node
   * 
   * @param nodeId The ID of the node to locate
   * @return The located node or null otherwise
   */
  public UiDefaultMutableTreeNode locateNodeWithId(int nodeId)
  {
    return ((com.ibm.ulc.ui.lists.UiTreeModelWrapper) fTreeModelWrapper).locateNodeWithId(nodeId);
  }

  /**
   * Indicate that the data for this table model has changed
   * 
   * @param event An instance of TreeExpansionEvent
   */
  public void nodeCollapsed(TreeExpansionEvent event)
  {
    // Collapsing shifts every row below the node, so the whole table is reported as changed.
    fireTableDataChanged();
  }

  /**
   * Indicate that the data for this table model has changed
   * 
   * @param event An instance of TreeExpansionEvent
   */
  protected void nodeExpanded(TreeExpansionEvent event)
  {
    // Expanding shifts every row below the node, so the whole table is reported as changed.
    fireTableDataChanged();
  }

  /**
   * Gets the UiDefaultMutableTreeNode object at the specified row in the tree.
   * 
   * @param rowIndex The row index
   * @return A UiDefaultMutableTreeNode object at the desired row.
   */
  protected com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode nodeForRow(int rowIndex)
  {
    // rowIndex must be between 0 and getRowCount() - 1, otherwise getPathForRow returns null.
    return (com.ibm.ulc.ui.lists.UiDefaultMutableTreeNode) fTree.getPathForRow(rowIndex)
        .getLastPathComponent();
  }

  /**
   * Maps back from an OID to a row
   */
  protected int oidToIndex(int oid)
  {
    UiDefaultMutableTreeNode node = fTreeModelWrapper.locateNodeWithId(oid);
    if (node == null)
    {
      // -1 means no node has this OID. Callers test for index > -1.
      return -1;
    }
    else
    {
      return rowForNode(node);
    }
  }

  /**
   * Returns the row for the tree node in the tree
   * 
   * @param node A UiDefaultMutableTreeNode
   * @return The row index of this node
   */
  protected int rowForNode(UiDefaultMutableTreeNode node)
  {
    TreePath path = new TreePath(node.getPath());
    // getRowForPath gives -1 when the node is not viewable, for example under a collapsed
    // ancestor.
    return fTree.getRowForPath(path);
  }

  /**
   * Set the JTree associated with this table model wrapper
   * 
   * @param tree The JTree instance
   */
  public void setTree(JTree tree)
  {
    fTree = tree;
    // Each call adds another expansion listener without removing an earlier one.
    fTree.addTreeExpansionListener(new TreeExpansionListener()
    {

      public void treeCollapsed(TreeExpansionEvent event)
      {
        nodeCollapsed(event);
      }

      public void treeExpanded(TreeExpansionEvent event)
      {
        nodeExpanded(event);
      }

    });
  }

  /**
   * Set the tree model wrapper (note that this is not the same model wrapper as
   * that associated with the Table object)
   * 
   * @param treeModelWrapper Tree model wrapper instance
   */
  public void setTreeModelWrapper(UiTreeModelWrapper treeModelWrapper)
  {
    fTreeModelWrapper = treeModelWrapper;
  }

  /**
   * Set the value of the tree cell with the node of the given row and the column attribute
   */
  public void setValueAt(Object value, int row, int column)
  {
    UiDefaultMutableTreeNode node = nodeForRow(row);
    String attr = getColumnName(column);
    // The table wrapper's notification policy is passed through unchanged to the item list.
    int policy = getNotificationPolicy();
    fTreeModelWrapper.setValueAt(value, node, attr, policy);
  }

  /**
   * Reference to tree model wrapper instance
   */
  UiTreeModelWrapper fTreeModelWrapper;

  /**
   * Reference to tree instance
   */
  JTree fTree;
}
