/*
 * Lays out the pieces of a tree row so that each child component sits at its column's horizontal
 * position from the tree header. Positions and widths come from the header reached through the
 * renderer. layoutContainer pairs child i with column i, so the header needs at least as many
 * positions and widths as the container has children. The minimum and preferred sizes are the
 * same: the last column's start plus the last child's preferred width and a fixed margin, in
 * height one child tall.
 */
package com.ibm.ulc.ui.lists;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

public class UiTreeColumnLayout implements LayoutManager
{
	protected UiTreeElementRenderer fRenderer;
	
	public UiTreeColumnLayout( UiTreeElementRenderer renderer )
	{
		fRenderer = renderer;
	}
	public void addLayoutComponent(  String name, Component comp)
   {
   }
  /**
   * Centres labels and buttons inside the box the layout gives them; other components keep their
   * own alignment.
   */
  public void align( Component component )
  {
    if( component instanceof JLabel )
    {
      ((JLabel) component).setHorizontalAlignment( SwingConstants.CENTER );
      ((JLabel) component).setVerticalAlignment( SwingConstants.CENTER );
    }
    else
      if( component instanceof AbstractButton )
      {
        ((AbstractButton) component).setHorizontalAlignment(SwingConstants.CENTER);
        ((AbstractButton) component).setVerticalAlignment(SwingConstants.CENTER);
      }
      
  }
	   
	public Vector getColumnPositions()
	{
		return getTreeHeader().getColumnPositions();
	}
	public int getColumnWidth( int index )
	{
		return getTreeHeader().getColumnWidth( index );
	}
	public UiTreeHeader getTreeHeader()
	{
		return fRenderer.getTreeHeader();
	}
	public void layoutContainer(Container parent) 
	{
		
		Insets insets = parent.getInsets();
		// Header positions are in header coordinates, and subtracting the panel's x turns them
		// into panel-local ones. Example: x 40, first column at 0 with width 100 gives start 40
		// and width 60, placed at 0; a column at 100 is placed at 60.
		int startX = ((JComponent) parent).getX();
		int h  = insets.top + insets.bottom;
		
		Vector positions = getColumnPositions();
		Component components[] = parent.getComponents();
		
		Dimension lastDimension = null;
		
		for ( int i = 0; i < components.length; i++ ) 
		{
			Dimension d = components[i].getPreferredSize();
			int startPos = ((Integer)positions.elementAt( i )).intValue();
			int defWidth = getColumnWidth( i );
         if( i == 0 && startPos < startX )
         {
            startPos = startX;
            defWidth -= startX;
         }
			
			// A child is never wider than its preferred width, even when the column is wider.
			int width = Math.min( defWidth, d.width );
			// Centres vertically: with zero insets, panel height 20 and preferred height 16, y = 0
			// + 10 - 8 = 2.
			int y =  h/2 + ((JComponent) parent).getHeight()/2 -  d.height/2;
			
			components[i].setSize( width, d.height );
			components[i].setLocation( startPos - startX, y);
         align( components[i] );
			


		}	
		
	}
	/**
	 * Needs at least one child and one column position, since it reads the last of each.
	 */
	public Dimension minimumLayoutSize( Container parent )
	{
		Insets insets = parent.getInsets();
		int height = insets.top;
		int width = insets.left + insets.right;
		
		height += 1;
		Component components[] = parent.getComponents();
			
		height += components[ components.length-1].getPreferredSize().height + 1;
      
      int w = ((Integer)getColumnPositions().lastElement()).intValue();
		
		 width = w + components[components.length-1].getPreferredSize().width + 2000;
		
		return new Dimension( width, height );
	}
   public Dimension preferredLayoutSize( Container parent )
   {
      return minimumLayoutSize( parent );
   }  
   public void removeLayoutComponent( Component component )
   {
   }  
}
