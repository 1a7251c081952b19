package com.ibm.ulc.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * @exclude
 */
class UiBorderLayout extends UiLayoutManager
{

    protected String fAlign = "cc";
    protected int fMargin = 0;

    public UiBorderLayout(int margin)
    {
        fMargin = margin;
    }

    public UiBorderLayout(int margin, String align)
    {
        fMargin = margin;
        fAlign = align;
    }

    /** Implementation of a layout mananger function. Does nothing. */
    public void addLayoutComponent(String name, Component comp)
    {

    }

    /** Implementation of a layout mananger function. Re-layouts the container. */
    public void layoutContainer(Container parent)
    {
        int n = parent.getComponentCount();
        Dimension risSize = parent.getSize();
        if (n > 0)
        {
            Component comp = parent.getComponent(0);
            Insets insets = parent.getInsets();
            positionInCell(fAlign, comp, insets.left + fMargin, insets.top + fMargin, risSize.width - (insets.left + insets.right + 2 * fMargin),
                           risSize.height - (insets.top + insets.bottom + 2 * fMargin));
        }
    }

    /** Implementation of a layout mananger function. Returns the size of the specified container. */
    public Dimension layoutSize(Container parent, boolean minSize)
    {
        Insets insets = parent.getInsets();

        Dimension risSize = new Dimension(insets.left + insets.right + 2 * fMargin, insets.top + insets.bottom + 2 * fMargin);

        if (parent.getComponentCount() > 0)
        {
            Component comp = parent.getComponent(0);
            Dimension eleSize = minSize ? comp.getMinimumSize() : comp.getPreferredSize();
            risSize.width += eleSize.width;
            risSize.height += eleSize.height;
        }

        return risSize;
    }

    /** Implementation of a layout mananger function. Does nothing. */
    public void removeLayoutComponent(Component comp)
    {

    }

    public void setMargin(int margin)
    {
        fMargin = margin;
    }
}
