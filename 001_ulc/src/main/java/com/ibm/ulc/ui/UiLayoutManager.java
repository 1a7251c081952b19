package com.ibm.ulc.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Base class for layout managers implementing the LayoutManager interface.
 * There are utility methods that simplify the implementation
 * of custom layout managers.
 * 
 */
public abstract class UiLayoutManager implements LayoutManager {

	public abstract void addLayoutComponent(String name, Component comp);
	
	/*
	 * Lays out the components of the given container.
	 */
	public abstract void layoutContainer(Container parent);
	
	/*
	 * This method provides a mechanism to layout a container using minimum or
	 * preferred size requirements of the components.
	 */
	public abstract Dimension layoutSize(Container parent, boolean minimum);
	
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	/**
	 * This is a utility method that positions a component
	 * vertically and horizontally inside the given cell, according to the
	 * two justification characters.
	 */
	public void positionInCell(String justification, Component comp, int x, int y, int width, int height) {
		// The justification needs at least two characters, the first for horizontal and the second
		// for vertical placement. Unlisted codes keep x or y and the preferred size.
		Dimension reqSize = comp.getPreferredSize();
		
		switch(justification.charAt(0)) {
			case 'c':
				// A component wider than the cell gets a negative offset and overhangs both sides
				// equally.
				x = x + (width - reqSize.width)/2;
				break;
			case 'e':
			case 'f':
				// 'e' and 'f' stretch the component to fill the cell.
				reqSize.width = width;
				break;
			case 'r':
				x = x + (width - reqSize.width);
				break;
		}
	
		switch(justification.charAt(1)) {
			// 'B' and 'c' both center the component vertically.
			case 'B':
				y = y + (height - reqSize.height)/2;
				break;
			case 'b':
				y = y + (height - reqSize.height);
				break;
			case 'c':
				y = y + (height - reqSize.height)/2;
				break;
			case 'e':
			case 'f':
				reqSize.height = height;
				break;
		}
	
		// Now do the placement.
		comp.setBounds(x, y, reqSize.width, reqSize.height);

	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}
	
	public abstract void removeLayoutComponent(Component comp);

}
