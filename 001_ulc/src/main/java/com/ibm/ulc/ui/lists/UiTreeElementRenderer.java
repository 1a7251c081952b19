/*
 * Supplies the Swing component that paints one tree node as a row of column cells. For each node,
 * getTreeCellRendererComponent records the node, tree and selection state. configureDescription
 * then walks the children of a shared panel: child 0 shows the node's icon and label, and each
 * later child shows the node's attribute for the header column at the same index. Attributes still
 * holding the invalid-cell marker are marked pending and queued on the tree model for fetching.
 * The panel and its column layout are rebuilt when a column is added or removed.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.base.IAboutToPaintListener;
import com.ibm.ulc.ui.base.IRenderer;
import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.util.Assert;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.util.Vector;

public class UiTreeElementRenderer extends JLabel  implements TreeCellRenderer, IAboutToPaintListener
{  
  protected JPanel            fTreePanel;
	protected UiTreeHeader      fTreeHeader;
	protected JTable            fTable;
	protected UiDefaultMutableTreeNode fNode; 
	protected JTree fTree;
	protected boolean fIsSelected;
  /**
   * Holds the last colour setColors put on the Graphics.
   */
  protected Color fbColor;
	
	public UiTreeElementRenderer( UiTreeHeader header, JTable table )
	{
		fTreeHeader = header;
		fTable = table;
		initializePanel();
	}

  public void aboutToPaint()
  {}  
  /**
   * Marks the cell pending before queuing its fetch, and skips nodes that report themselves
   * invalid or pending.
   */
  protected void addToFetchRequestFor( UiDefaultMutableTreeNode node, String columnId )
  {
    if( !node.isInvalidNode() && !node.isPendingNode() )
    {
      node.setPendingCellAt( columnId );
      getTreeModel().addNodeToRequestForAttribute( node.getId(), columnId );
    }
  }
  public void columnAdded()
  {
    initialize();
  }  
  public void columnRemoved()
  {
    initialize();
  }
  protected void configureDescription( UiDefaultMutableTreeNode node )
  {
    Container container = fTreePanel;
    
    
    for( int i = 0; i < container.getComponents().length; i++ )
    {
      Component component = container.getComponent( i );
      // Every panel child must implement IRenderer; child 0 is also cast to JLabel to take the
      // node's label.
      Assert.isTrue( component instanceof IRenderer );
      
      
      component.setFont( getFont() );
      
      IRenderer renderer = ((IRenderer)component);
      
      if( i == 0 )
      {
        renderer.configureAsRenderer( fTable, this, node.getIcon(), fIsSelected );
        ((JLabel) renderer).setText( node.getLabel() );
      }
      else
      {
       String attrName = getColumnIdAt( i );
       Object   value = node.getAttributeAt( attrName );
       // The invalid marker is still passed to the cell renderer on this paint; the fetched value
       // can only show on a later paint.
       if( value instanceof InvalidCell )
       {
       	addToFetchRequestFor( node, attrName );
       }
      renderer.configureAsRenderer( fTable, this, value, fIsSelected );
      }
    }
  }
  protected void configurePieces( UiDefaultMutableTreeNode node )
  { 
    if( node == null )
      return;
      
    configureDescription( node );
  }   
	public void free()
	{
	}
  /**
   * Uses the parent's background when this label has a parent, else its own.
   */
  protected Color getBackgroundColor()
  {
    if( getParent() != null )
      return getParent().getBackground();
    return getBackground();
  }
	public String getColumnIdAt( int index )
	{
		return fTreeHeader.getColumnIdAt( index );
	}
 public Vector getColumnIdsToRequest()
 {
 	return fTreeHeader.getColumnIds();
 }
 public Vector getColumnPositions()
 {
   return fTreeHeader.getColumnPositions();
 }
 public Vector getColumns()
 {
   return fTreeHeader.getColumns();
 }
  public InvalidCell getInvalidCell()
  {
    return InvalidCell.theInvalidCell();
  }
  public PendingCell getPendingCell()
  {
    return PendingCell.thePendingCell();
  } 
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
   {
       
       // Any value that is not a UiDefaultMutableTreeNode fails this cast; a null node passes, and
       // configurePieces then does nothing.
       UiDefaultMutableTreeNode node = (UiDefaultMutableTreeNode) value;
       fIsSelected = selected;
       fNode = node;
       fTree = tree;
       setFont( tree.getFont() );
       configurePieces( node );
       // The same panel instance is reconfigured and returned for every node, so it must be fully
       // painted before the next call.
       return fTreePanel;  
   }
   public UiTreeHeader getTreeHeader()
  {
    return fTreeHeader;
  }
  public UITreeModel getTreeModel()
  {
    // fTree is set only by getTreeCellRendererComponent, so this and the fetch methods that use it
    // need a render call first.
    return (UITreeModel) fTree.getModel();
  }
  public void initialize()
  {
  	initializePanel();
  }
	public void initializePanel()
	{
		fTreePanel = new UiTreePanel( this, new UiTreeColumnLayout( this ) );
	}
	/**
	 * Uses the node from the latest render call; only an invalid node leads to a request, and it
	 * asks for every header column id.
	 */
	protected void makeRequestIfRequired()
  {
    if( fNode.isInvalidNode() )
     requestForChildrenWithColumnIds( getColumnIdsToRequest() );    
  }
  public void requestForChildrenWithColumnIds( Vector columnIds )
  {
    
    // A node without a parent, such as the root, requests nothing.
    UiDefaultMutableTreeNode parentNode = (UiDefaultMutableTreeNode) ((DefaultMutableTreeNode) fNode).getParent();
    if( parentNode !=  null )
      getTreeModel().requestForChildren( fNode, parentNode, columnIds );
  }
	/**
	 * When selected, the label is opaque with the table's selection colours and the Graphics gets
	 * the tree background. Otherwise it is transparent with the tree colours and the Graphics gets
	 * the tree foreground.
	 */
	public void setColors( Graphics g )
   {
      Color bg;
      if( fIsSelected )
      {
      	setOpaque(true);
         setForeground( fTable.getSelectionForeground() );
         setBackground( fTable.getSelectionBackground() );
         bg = fTree.getBackground();
      }
      else
      {
      	setOpaque(false);
         setForeground( fTree.getForeground());
         setBackground( fTree.getBackground());
         bg = fTree.getForeground();
      }
      
      fbColor = bg;
      g.setColor( bg );
   }
}
