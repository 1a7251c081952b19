/*
 * Lays out child proxies in a Swing panel with GridBagLayout, spacing the cells by horizontal and
 * vertical gaps, and can tie button children into a radio group. restoreState builds the panel,
 * the margin and the group, and must run before add, remove and the gap setters. add takes each
 * child's grid constraints from the request and adds the gap as a left inset for columns after the
 * first and as a top inset for rows after the first. resetGap applies that rule again to every
 * child when a gap changes. While fButtonGroup exists, children are added to it and removed from
 * it along with the panel.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.Attr;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/*
 * The UI implementation class for a box laid out with a grid bag layout.
 */
public class UIBox extends UIComponent{
    /**
     * Created in restoreState, emptied and dropped in free.
     */
    protected JPanel fPanel = null;
    /**
     * Gap in pixels placed left of every cell whose gridx is above 0.
     */
    protected int fHGap = 3;
    /**
     * Gap placed above every cell whose gridy is above 0; restoreState overwrites both gap
     * defaults.
     */
    protected int fVGap = 2;
    /**
     * Non-null only while the box acts as a radio group.
     */
    protected UIButtonGroup fButtonGroup = null;
    
    /**
     * Does nothing before restoreState or after free; a child without a Swing component is
     * recorded as a child but not placed in the panel.
     */
    public void add(ORBConnection conn, Anything in) {
        if (fPanel != null) {
            UIComponent component = (UIComponent) UIProxy.getManaged(
                    uiComponentClass != null ? uiComponentClass
                            : (uiComponentClass = loadClass(
                                    "com.ibm.ulc.ui.UIComponent")),
                    conn, in.get("c"));
            if (component != null) {
                internalAddToChildren(component);
                Component c = component.getComponent();
                if (c != null) {
                    fPanel.add(c);
                    GridBagLayout myGridBagLayout = (GridBagLayout) fPanel
                            .getLayout();
                    GridBagConstraints oGridBagConstraints = Attr
                            .createConstraints(in);
                    // Example: with fHGap 3 and fVGap 2, a cell at gridx 1, gridy 0 gets left
                    // inset 3 and keeps its top inset, while the cell at 0, 0 gets neither, so
                    // gaps appear only between cells.
                    if (oGridBagConstraints.gridx > 0) {
                        oGridBagConstraints.insets.left = fHGap;
                    }
                    if (oGridBagConstraints.gridy > 0) {
                        oGridBagConstraints.insets.top = fVGap;
                    }
                    // GridBagLayout stores its own copy of the constraints for this component,
                    // which resetGap later reads back.
                    myGridBagLayout.setConstraints(c, oGridBagConstraints);
                    // If we're a radio group, add this child to the button group.
                    if (fButtonGroup != null) {
                        fButtonGroup.add(component);
                    }
                }
            }
        }
    }

    /**
     * 	Add all the components in our list to a button group
     *  Leave the components in our list alone.
     */
    protected void addComponentsToButtonGroup(UIButtonGroup group) {
        if (group != null) {
            // UIButtonGroup.add skips children whose component is not an AbstractButton, so boxes
            // that mix buttons with other children work.
            Enumeration elements = fList.elements();
            while (elements.hasMoreElements()) {
                UIComponent c = (UIComponent) elements.nextElement();
                group.add(c);
            }
        }
    }
    /**
     * Cached UIComponent class used to resolve child proxies in add.
     */
    static Class uiComponentClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Children are detached from the panel before it is dropped, and then the button group is
     * freed.
     */
    public void free() {
        if (fPanel != null) {
            fPanel.removeAll();
            fPanel = null;
        }
        if (fButtonGroup != null) {
            fButtonGroup.free();
            fButtonGroup = null;
        }
        super.free();
    }

    public Component getComponent() {
        return fPanel;
    }

    public void handleRequest(ORBConnection conn, String key, Anything parameters) {

        if (key.equals("setRadioGroup")) {
            setRadioGroup(parameters.asBoolean(false));
        } else if (key.equals("setHGap")) {
            // A missing gap value keeps the current gap, so setHGap sees no change and does
            // nothing.
            setHGap(parameters.asInt(fHGap));
        } else if (key.equals("setVGap")) {
            setVGap(parameters.asInt(fVGap));
        } else if (key.equals("setMargin")) {
            setMargin(parameters.asInt(0));
        } else if (key.equals("add")||
        		key.equals("addMany")||
        		key.equals("remove")||
        		key.equals("removeMany")) {
            // The superclass changes the child list, and then the parent is repainted as well.
            super.handleRequest(conn, key, parameters);
            forceParentRepaint();
        } else {
            super.handleRequest(conn, key, parameters);
        }
    }

    /**
     * The child leaves the children list even when it has no Swing component; the button group is
     * touched only when it has one.
     */
    public void remove(UIComponent c) {
        if (fPanel != null) {
        	internalRemoveFromChildren(c);
            Component gc = c.getComponent();
            if (gc != null) {
                fPanel.remove(gc);
                if (fButtonGroup != null) {
                    fButtonGroup.remove(c);
                }
            }
        }
    }

    /**
     * 	Remove all the components in our list from a button group
     *  Leave the components in our list alone.
     */
    protected void removeComponentsFromButtonGroup(UIButtonGroup group) {
        if (group != null) {
        	Enumeration elements = getChildren().elements();
            while (elements.hasMoreElements()) {
                UIComponent c = (UIComponent) elements.nextElement();
                group.remove(c);
            }
        }
    }

    /**
     * getConstraints returns a copy, so each changed copy must be written back with setConstraints
     * before the new gaps take effect.
     */
    void resetGap(int hgap, int vgap) {
        Component implComponents[] = ((JPanel) getComponent()).getComponents();
        GridBagLayout oldGridBagLayout = (GridBagLayout) ((JPanel) getComponent())
                .getLayout();
        for (int i = 0; i < implComponents.length; i++) {
            GridBagConstraints oGridBagConstraints = oldGridBagLayout
                    .getConstraints(implComponents[i]);
            // Same rule as add: the first column and the first row never get a gap inset.
            if (oGridBagConstraints.gridx > 0) {
                oGridBagConstraints.insets.left = hgap;
            }
            if (oGridBagConstraints.gridy > 0) {
                oGridBagConstraints.insets.top = vgap;
            }
            oldGridBagLayout.setConstraints(implComponents[i],
                    oGridBagConstraints);
        }
        // Redraws the frame once, after all constraints are updated.
        forceFrameRepaint();
    }
    /**
     * Both gaps default to 3 here when the request omits them.
     */
    public void restoreState(ORBConnection conn, Anything in) {
        fHGap = in.get("hg", 3);
        fVGap = in.get("vg", 3);
        fPanel = new UiJPanel(new GridBagLayout(), getUI().getDoubleBuffering());
        // The panel starts non-opaque, so the parent's background shows through.
        fPanel.setOpaque(false);
        // The margin and the radio group are set up before super.restoreState runs.
        setMargin(in.get("m", 0));
        setRadioGroup(in.get("group", false));
        super.restoreState(conn, in);
    }

    /**
     * Uses the WithOpaque variant because the panel starts non-opaque.
     */
    public void setBackgroundColor(int red, int green, int blue,
            boolean isUlcDefaultColor) {
        setBackgroundColorWithOpaque(red, green, blue, isUlcDefaultColor);
    }

    public void setForegroundColor(int red, int green, int blue,
            boolean isUlcDefaultColor) {
        setForegroundColorWithOpaque(red, green, blue, isUlcDefaultColor);
    }

    /**
     * An equal value is skipped, so no layout change or repaint happens.
     */
    void setHGap(int hgap) {
        if (fHGap != hgap) {
            fHGap = hgap;
            resetGap(fHGap, fVGap);
        }
    }

    void setMargin(int margin) {
        // A zero margin with no border yet is skipped; once a border exists, any margin, including
        // 0, replaces it, so 0 after 4 gives a zero-width border.
        if (margin > 0 || fPanel.getBorder() != null) {
            fPanel.setBorder(new EmptyBorder(margin, margin, margin, margin));
        }
    }

    /**
     * Enabling always builds a fresh group that holds every current child; enabling a second time
     * first empties the old group, so it no longer constrains the buttons.
     */
    void setRadioGroup(boolean isRadioGroup) {
        if (isRadioGroup) {
            if (fButtonGroup != null) {
	            	// Make sure that you remove any previous components from the button group
	            	// before creating a new group.
	            	removeComponentsFromButtonGroup(fButtonGroup);
	        }
            fButtonGroup = new UIButtonGroup();
            addComponentsToButtonGroup(fButtonGroup);
        } else {
	        	// If we're no longer a radio group
	        	// free the old group up.
	        	if (fButtonGroup != null) {
	        		//	Make sure that if the set is called again, it is OK
	        		removeComponentsFromButtonGroup(fButtonGroup);
	        	}
	        	// Disabling drops the group after emptying it; calling it again with false is
	        	// harmless because of the null check.
	        	fButtonGroup = null;
	    }
    }

    /**
     * Like setHGap: a changed vertical gap applies both gaps again to every child.
     */
    void setVGap(int vgap) {
        if (fVGap != vgap) {
            fVGap = vgap;
            resetGap(fHGap, fVGap);
        }
    }
}
