package com.ibm.ulc.ui.lists;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.tree.TreeModel;

public class UiJTree extends JTree {
    public UiJTree(TreeModel treeModel) {
        super(treeModel);
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    public void scrollRectToVisible(Rectangle aRect) {
        /*
         * Lets the enclosing viewport scroll the rectangle, offset by the tree's own Y
         * location, and then restores the horizontal view position.
         */
        Container container = getParent();
        int y = getY();

        // Without an enclosing viewport, nothing scrolls.
        if (container instanceof JViewport) {
            JViewport viewport = (JViewport) container;
            int x = viewport.getViewPosition().x;

            // Shifts the caller's rectangle into viewport coordinates; the passed rectangle itself
            // is changed.
            aRect.y += y;
            ((JComponent) container).scrollRectToVisible(aRect);

            int newY = viewport.getViewPosition().y;
            // Keeps the old horizontal position so only vertical scrolling takes effect.
            viewport.setViewPosition(new Point(x, newY));
        }
    }
}
