/*
 * Builds a Swing panel with a titled border that carries a label and an optional font, and routes
 * server requests to it. restoreState must run first: it creates the panel with a UiBorderLayout,
 * the title and the font, and most other members use fBorder without a null check. handleRequest
 * handles the margin, font, add and remove keys and passes any other key to UIComponent. free
 * detaches the border and drops the panel.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/*
 * The UI implementation class for a panel with a titled border.
 */
public class UIBorder extends UIComponent {
    /**
     * Created by restoreState and set to null by free; add, remove, setMargin and handleRequest
     * assume it exists.
     */
    protected JPanel fBorder = null;

    public void add(Component c) {
        fBorder.add(c);
    }

    /**
     * Cached UIFont class, loaded on first use by handleRequest or restoreState and reused
     * afterwards.
     */
    static Class uiFontClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no try
     * block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void free() {
        if (fBorder != null) {
            fBorder.setBorder(null);
            fBorder = null;
        }
        super.free();
    }

    public Component getComponent() {
        return fBorder;
    }

    /**
     * Each branch matches one request key; unknown keys fall through to UIComponent.
     */
    public void handleRequest(ORBConnection conn, String key,
            Anything parameters) {
        if (key.equals("setMargin")) {
            setMargin(parameters.asInt(0));
        } else if (key.equals("setFont")) {
            // Resolves the managed UIFont proxy from the parameters; the trailing false is passed
            // to getManaged as given.
            setFont((UIFont) UIProxy
                    .getManaged(uiFontClass != null ? uiFontClass
                            : (uiFontClass = loadClass("com.ibm.ulc.ui.UIFont")),
                            conn, parameters, false));
        } else if (key.equals("add")) {
            // After the child list changes, revalidate lays the panel out again and repaint
            // redraws it.
            add(conn, parameters);
            fBorder.revalidate();
            fBorder.repaint();
        } else if (key.equals("remove")) {
            remove(conn, parameters);
            fBorder.revalidate();
            fBorder.repaint();
        } else {
            super.handleRequest(conn, key, parameters);
        }
    }

    public void remove(Component c) {
        fBorder.remove(c);
    }

    public void restoreState(ORBConnection conn, Anything in) {
        // Missing keys fall back to an empty title and a margin of 5.
        String label = in.get("label", "");
        int margin = in.get("m", 5);
        fBorder = new UiJPanel(getUI().getDoubleBuffering());
        // The margin and the "a" value go to the layout; setMargin later updates this same layout
        // instance.
        fBorder.setLayout(new UiBorderLayout(margin, in.get("a", "ee")));
        TitledBorder tb = BorderFactory.createTitledBorder(label);
        UIFont fc = null;
        // A missing or unresolved "font" entry yields null, which leaves the border's default
        // title font.
        fc = (UIFont) UIProxy.getManaged(uiFontClass != null ? uiFontClass
                : (uiFontClass = loadClass("com.ibm.ulc.ui.UIFont")), conn, in
                .get("font"));
        if (fc != null)
            tb.setTitleFont(fc.getFont());
        fBorder.setBorder(tb);
        // The panel already exists when the superclass restores its state.
        super.restoreState(conn, in);
    }

    /**
     * A null font resets the title font to the border default; nothing happens before restoreState
     * or when the border is not titled.
     */
    public void setFont(UIFont font) {
        if (fBorder != null) {
            Border b = fBorder.getBorder();
            if (b instanceof TitledBorder) {
                TitledBorder tb = (TitledBorder) b;
                if (null == font) {
                    tb.setTitleFont(null);
                } else {
                    tb.setTitleFont(font.getFont());
                }
                fBorder.repaint();
            }
        }
    }

    /**
     * Colors the border title, not the panel; out-of-range RGB values give a null title color,
     * which returns the title to its default.
     */
    public void setForegroundColor(int red, int green, int blue,
            boolean isUlcDefaultColor) {
        JComponent component = (JPanel) getBasicComponent();
        TitledBorder lulu = (TitledBorder) component.getBorder();
        if (lulu != null) {
            Color foregroundColor = null;
            if (areValidRGBColorValues(red, green, blue))
                foregroundColor = new Color(red, green, blue);
            lulu.setTitleColor(foregroundColor);
            // Only a ULC default color triggers refreshComponentColor on the panel.
            if (isUlcDefaultColor) {
                refreshComponentColor(component);
            }
        }
    }

    /**
     * A null label is ignored rather than clearing the title.
     */
    public void setLabel(String label) {
        if (label != null && fBorder != null) {
            Border b = fBorder.getBorder();
            if (b instanceof TitledBorder) {
                TitledBorder tb = (TitledBorder) b;
                tb.setTitle(label);
                fBorder.repaint();
            }
        }
    }

    /**
     * Only a UiBorderLayout takes the margin, and layoutContainer then repositions the children at
     * once.
     */
    void setMargin(int margin) {
        LayoutManager lm = fBorder.getLayout();
        if (lm instanceof UiBorderLayout) {
            ((UiBorderLayout) lm).setMargin(margin);
            lm.layoutContainer(fBorder);
        }
    }
}
