/*
 * A label that renders list and table cells: each configureAsRenderer call sets colors from the
 * selection state and picks an icon or text from the cell value. The same instance is reconfigured
 * for every cell it draws, so every branch resets both icon and text. Each configure call stores a
 * listener, which paint notifies just before drawing. free() detaches the label and drops that
 * listener.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.ui.base.IAboutToPaintListener;
import com.ibm.ulc.ui.base.IRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/* package */
class UiJLabel extends JLabel implements IRenderer {

    // notified right before the label paints itself
    protected IAboutToPaintListener fListener = null;

    protected static Font fgFont = null;
    protected boolean fInit = false;
    protected boolean fLastSelected = false;

    /**
        Constructor for empty label.
    */
    public UiJLabel() {
    }

    /*package*/ UiJLabel(Icon image) {
        super(image);
    }

    /*package*/ UiJLabel(String text) {
        super(text);
    }

    /* (non-Javadoc)
     * @see com.ibm.ulc.ui.base.IRenderer#configureAsRenderer(javax.swing.JList, com.ibm.ulc.ui.base.IAboutToPaintListener, java.lang.Object, boolean)
     */
    public void configureAsRenderer(JList list, IAboutToPaintListener listener, Object value, boolean isSelected) {
        // The listener is replaced on every call, so paint notifies whichever listener came with
        // the most recently configured cell.
        fListener = listener;
        if (!fInit) {
            fInit = true;
            fLastSelected = !isSelected;
        }
        // set the background
        if (isSelected) {
            // Opaque only when selected, so the selection background fills the cell; unselected
            // cells paint no background and let the parent's background show through.
            setOpaque(true);
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            setOpaque(false);
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }
        // The content is chosen by value: a UIIcon with an image shows that image and empty text;
        // a UIIcon whose getImage returns null shows the text "error"; a UILabel has its icon and
        // text copied; any other object shows its toString; null shows "<null>". Each branch sets
        // both icon and text so nothing from a previously rendered cell remains.
        if (value != null) {
            if (value instanceof UIIcon) {
                Image img = ((UIIcon) value).getImage();
                if (img != null) {
                    setIcon(new ImageIcon(img));
                    setText("");
                } else {
                    setIcon(null);
                    setText("error");
                }
            } else if (value instanceof UILabel) {
                setIcon(((UILabel) value).getIcon());
                setText(((UILabel) value).getText());
            } else {
                setIcon(null);
                setText(value.toString());
            }
        } else {
            setIcon(null);
            setText("<null>");
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ulc.ui.base.IRenderer#configureAsRenderer(javax.swing.JTable, com.ibm.ulc.ui.base.IAboutToPaintListener, java.lang.Object, boolean)
     */
    public void configureAsRenderer(JTable table, IAboutToPaintListener l, Object value, boolean isSelected) {
        // Same steps as the list variant, but colors come from the JTable.
        fListener = l;
        if (!fInit) {
            fInit = true;
            fLastSelected = !isSelected;
        }
        // set the background
        if (isSelected) {
            setOpaque(true);
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setOpaque(false);
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        if (value != null) {
            if (value instanceof UIIcon) {
                Image img = ((UIIcon) value).getImage();
                if (img != null) {
                    setIcon(new ImageIcon(img));
                    setText("");
                } else {
                    setIcon(null);
                    setText("error");
                }
            } else if (value instanceof UILabel) {
                setIcon(((UILabel) value).getIcon());
                setText(((UILabel) value).getText());
            } else {
                setIcon(null);
                setText(value.toString());
            }
        } else {
            setIcon(null);
            setText("<null>");
        }
    }

    /**
     * Releases icon, font, parent and listener.
     */
    public void free() {
        // Clearing icon and font and removing the label from any parent lets the container forget
        // it; clearing the listener stops later paints from calling it.
        setIcon(null);
        setFont(null);

        Container cont = getParent();
        if (cont != null) {
            cont.remove(this);
        }

        fListener = null;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        super.imageUpdate(img, infoflags, x, y, width, height);
        // Returning isShowing keeps image updates coming only while the label is on screen; false
        // tells the image producer that this observer needs no more updates.
        return isShowing();
    }

    /**
     * @see java.awt.Component#paint(Graphics)
     */
    public void paint(Graphics g) {
        if (fListener != null) {
            // The listener runs before super.paint, so anything it changes on the label shows up
            // in this paint.
            fListener.aboutToPaint();
        }
        super.paint(g);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The repaint makes the enabled or disabled look appear at once.
        repaint();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The label's text stands in for the object, so a null cell value prints as "<null>".
        return getText();
    }
}
