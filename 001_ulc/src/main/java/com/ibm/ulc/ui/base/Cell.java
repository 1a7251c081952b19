package com.ibm.ulc.ui.base;

import java.awt.Component;
import java.awt.Dimension;

/**
This is an internal spreadsheet cell implementation.
*/
class Cell {

    /**
     A reference to a AWT component instance.
     */
    Component fComponent;

    /**
     * The cell's x (column) coordinate within the grid bag.
     */
    int fX;

    /**
     * The cell's y (row) coordinate within the grid bag.
     */
    int fY;

    /**
     * The number of columns this cell uses to display.
     */
    int fHSpan = 1;

    /**
     * The number of rows this cell uses to display.
     */
    int fVSpan = 1;

    /**
     * The alignment of the component within the cell.
     */
    String fAlignment;

    /**
     * The component's (preferred) size.
     */
    Dimension fPreferredSize = null;

    /**
     * Construct a spreadsheet cell.
     * @param component A reference to the component to present.
     * @param x The cell's x (column) coordinate within the grid bag.
     * @param y The cell's y (row) coordinate within the grid bag.
     * @param hs The number of columns this cell uses to display.
     * @param vs The number of rows this cell uses to display.
     * @param alignment The alignment of the component in the grid bag cell.
     */
    Cell(Component component, int x, int y, int hs, int vs, String alignment) {
        // keep internal component reference
        fComponent = component;

        // remember the component's preferred size
        fPreferredSize = fComponent.getPreferredSize();

        // store remaining attributes
        fX = x;
        // The preferred size was captured above, once, before the coordinates are stored.
        fY = y;
        fHSpan = hs;
        fVSpan = vs;
        fAlignment = alignment;
    }

    /**
     * Get the preferred height.
     */
    int getHeight() {
        // Returns the height captured in the constructor, not the component's current preferred
        // height.
        return fPreferredSize.height;
    }

    /**
     * Get the preferred width.
     */
    int getWidth() {
        // Returns the width captured in the constructor, so later changes to the component's
        // preferred size are not seen.
        return fPreferredSize.width;
    }
}
