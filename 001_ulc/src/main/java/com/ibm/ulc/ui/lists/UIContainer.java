/*
 * Shows a set of labels as selectable icons inside a scrolling panel and keeps a peer on the other
 * end of an ORB connection informed. Labels arriving through add, addMany or setItems become
 * UiJContainerIcon components that all share one cell size, fMaxIconSize. They are laid out either
 * by a left-aligned FlowLayout or, when auto-arranging is off, at absolute positions where they
 * can be dragged. Mouse releases and arrow keys (plain, Ctrl, Shift) move focus and change the
 * selection held in fSelectedItems, and each selection change is reported through sendEventULC,
 * while handleRequest applies property changes sent from the peer. restoreState must run before
 * anything else, because it creates the layout manager, places the panel in the scroll pane and
 * registers the listeners.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UILabel;
import com.ibm.ulc.ui.UIMenu;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * The Container UI element represents a space where smaller components are
 * placed to be selected, moved, and to provide the user the opportunity do
 * multiselection with them.
 */
public class UIContainer extends UIComponent implements IDefaults {

    /**
     * Panel that holds the icons and is the scroll pane's view once restoreState has run. Its
     * doLayout, built in createJPanel, resizes it against the viewport; free sets it to null.
     */
    private transient JPanel fIconContainer = createJPanel();

    /**
     * Outer component handed out by getComponent. Invalidating the view before laying out makes
     * the panel's own doLayout run again whenever the scroll pane is laid out, for example on a
     * resize. This assumes a view is installed, which restoreState does.
     */
    private transient JScrollPane fScrollPane = new JScrollPane() {

        public void doLayout() {
            getViewport().getView().invalidate();
            super.doLayout();
        }
    };

    /**
     * Selected icons in the order they were selected. Each element has had setSelected(true), and
     * the first element serves as the anchor for Shift-arrow range selection and is the one kept
     * when multi-selection is switched off.
     */
    private transient Vector fSelectedItems = new Vector();

    /**
     * A SwingConstants value, BOTTOM, TOP, LEFT or RIGHT, that places the text relative to the
     * image. Any other value leaves the icons' text positions unchanged.
     */
    private transient int fLabelPosition = SwingConstants.BOTTOM;

    /**
     * Shared cell size: the largest preferred width and the largest preferred height, each taken
     * on its own across the icons. For example, icons of 40x60 and 70x30 give a 70x60 cell.
     */
    transient Dimension fMaxIconSize = new Dimension(0, 0);

    private transient boolean fMultiSelectionAllowed = true;

    /**
     * True only while auto-arranging is off, because setDragIconsAllowed(true) turns
     * auto-arranging off and setAutoArranging(true) clears this flag.
     */
    private transient boolean fDragIconsAllowed = false;

    /**
     * Set on every mouse press and cleared on release, so icons move only between the two.
     */
    private transient boolean fDragging = false;

    /**
     * Press point in the pressed component's own coordinates, subtracted while dragging so the
     * grabbed spot stays under the pointer.
     */
    private transient int fDragStartX = 0;

    private transient int fDragStartY = 0;

    /**
     * Created in restoreState; null before that and after free. It is kept while auto-arranging is
     * off because its gaps still drive absolute placement and the scroll increments.
     */
    private transient FlowLayout fLayoutManager = null;

    /**
     * 0 shows scroll bars as needed, 1 always, 2 never.
     */
    private transient int fScrollbarDisplayPolicy = 0;

    private transient boolean fAutoArranging = true;

    /**
     * UIProxy class, looked up once by addMany and then reused.
     */
    static Class uiProxyClass;

    /**
     * Adds an embedded view component (UIComponent). View components in a
     * container bar are stacked from the edge to the end, in the order they
     * are added.
     */
    public void add(UIComponent comp) {
        // The instanceof test also rejects null. Components that are not UILabels are ignored
        // without notice.
        if (comp != null && comp instanceof UILabel) {
            // Converting rebinds the label to the new icon, so the label's component is the icon
            // from then on.
            UiJContainerIcon icon = convertToIcon((UILabel) comp);
            if (icon != null) {
                addItem(icon);
            }
        }
    }

    /**
     * Adds one icon and grows the shared cell size if the new icon is larger. A null icon is
     * ignored.
     */
    public void addItem(UiJContainerIcon jc) {
        if (jc == null) {
            return;
        }

        int oldHeight = fMaxIconSize.height;
        int oldWidth = fMaxIconSize.width;
        // Reads the size from the icon's UI delegate instead of getPreferredSize, because once a
        // preferred size has been set Swing returns that fixed value and the icon's natural size
        // could never be measured.
        fMaxIconSize.setSize(Math.max(fMaxIconSize.width, jc.getUI().getPreferredSize(jc).width), Math.max(fMaxIconSize.height, jc.getUI()
                .getPreferredSize(jc).height));
        // True when either the width or the height changed. Example: the cell is 50x40 and the new
        // icon wants 60x30, so the cell becomes 60x40; the width changed, so every existing icon
        // gets the new preferred size.
        boolean shouldResetAllIconSize = 0 != ((Boolean.valueOf(fMaxIconSize.width == oldWidth).booleanValue() ? 0 : 1) | (Boolean.valueOf(
                fMaxIconSize.height == oldHeight).booleanValue() ? 0 : 1));
        if (shouldResetAllIconSize) {
            Component c[] = fIconContainer.getComponents();
            for (int i = 0; i < c.length; i++) {
                ((UiJContainerIcon) c[i]).setPreferredSize(fMaxIconSize);
            }
        }

        // The size is set as well as the preferred size, because with a null layout
        // (auto-arranging off) nothing else would give the icon a size.
        jc.setPreferredSize(fMaxIconSize);
        jc.setSize(fMaxIconSize);

        // Placement must happen before the icon is added, because computeAndSetLocation scans the
        // icons already present to find the next position.
        if (!fAutoArranging) {
            computeAndSetLocation(jc);
        }

        fIconContainer.add(jc);

        // One click on a scroll arrow moves by one cell plus gap. Example: a 60-pixel cell with
        // hgap 5 gives a step of 65.
        fScrollPane.getHorizontalScrollBar().setUnitIncrement(fMaxIconSize.width + fLayoutManager.getHgap());
        fScrollPane.getVerticalScrollBar().setUnitIncrement(fMaxIconSize.height + fLayoutManager.getVgap());
        fScrollPane.revalidate();
        fScrollPane.repaint();
    }

    /**
     * Adds many embedded view components (UIComponent) at a time. View
     * components in a container bar are stacked from the edge to the end, in
     * the order they are added. If componentOIDs is null, the container is
     * emptied. If an oid does not represent a UIComponent, it is just ignored.
     */
    public void addMany(com.ibm.ulc.comm.ORBConnection connection, com.ibm.ulc.util.Anything componentOIDs) {
        // Replaces all items instead of appending, because setItems clears first. A null
        // componentOIDs yields an empty container, and oids whose proxy is not a UILabel are
        // skipped.
        Vector v = new Vector();
        if (componentOIDs != null) {
            for (int i = 0; i < componentOIDs.size(); i++) {
                UIProxy proxy = (UIProxy) UIProxy.getManaged((uiProxyClass != null) ? uiProxyClass : (uiProxyClass = classForName("com.ibm.ulc.ui.UIProxy")), connection, componentOIDs.get(i));
                if (proxy instanceof UILabel) {
                    v.addElement(proxy);
                }
            }
        }
        setItems(v);
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
     * need no try block.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Clears the selection; After this the selection is empty */
    public void clearSelection() {
        // Deselects each icon visually before dropping the list, so no icon stays highlighted
        // without being in fSelectedItems.
        Enumeration e = fSelectedItems.elements();
        while (e.hasMoreElements()) {
            ((UiJContainerIcon) e.nextElement()).setSelected(false);
        }
        fSelectedItems = new Vector();
    }

    /**
     * Places a new icon for absolute layout. It starts at the inset plus gap, then takes the
     * largest x and the largest y over the existing icons separately and steps one cell plus two
     * horizontal gaps right of that. Example with zero insets, gaps of 5 and a 60x40 cell: the
     * first icon goes to (5,5), the second to (75,5) and the third to (145,5), so new icons form a
     * row.
     */
    private void computeAndSetLocation(UiJContainerIcon jc) {
        Point pLast = new Point(fIconContainer.getInsets().left + fLayoutManager.getHgap(), fIconContainer.getInsets().top + fLayoutManager.getVgap());
        for (int i = 0; i < fIconContainer.getComponents().length; i++) {
            UiJContainerIcon icon = (UiJContainerIcon) fIconContainer.getComponent(i);
            pLast.setLocation(Math.max(pLast.x, icon.getX()), Math.max(pLast.y, icon.getY()));
        }
        if (fIconContainer.getComponentCount() > 0) {
            // The step applies only when icons exist, so the first icon sits right at the starting
            // corner.
            pLast.x += fMaxIconSize.width + fLayoutManager.getHgap() * 2;
        }
        jc.setLocation(pLast);
        // Turns pLast into the far corner the panel must reach: the new icon's right and bottom
        // edge plus gap and inset. For an icon at (75,5) that gives 75+60+5=140 and 5+40+5=50.
        pLast.x += fMaxIconSize.width + fLayoutManager.getHgap() + fIconContainer.getInsets().right;
        pLast.y += fMaxIconSize.height + fLayoutManager.getVgap() + fIconContainer.getInsets().bottom;

        Dimension d = new Dimension();
        // The panel only grows here and never shrinks below its current size.
        d.width = Math.max(fIconContainer.getWidth(), pLast.x);
        d.height = Math.max(fIconContainer.getHeight(), pLast.y);
        fIconContainer.setPreferredSize(d);
        fIconContainer.setSize(d);
    }

    /**
     * Recomputes the cell from scratch, so unlike addItem it can also shrink it; an empty panel
     * leaves it at 0x0. As in addItem, the UI delegate gives each icon's natural size.
     */
    private void computeLargestIconSize() {
        fMaxIconSize.setSize(0, 0);
        UiJContainerIcon jc;
        for (int i = 0; i < fIconContainer.getComponentCount(); i++) {
            jc = (UiJContainerIcon) fIconContainer.getComponent(i);
            fMaxIconSize.setSize(Math.max(fMaxIconSize.width, jc.getUI().getPreferredSize(jc).width), Math.max(fMaxIconSize.height, jc.getUI()
                    .getPreferredSize(jc).height));
        }
    }

    /**
     * True only when both rectangles have a positive area and in lies wholly inside stuff;
     * touching edges count as inside. Example: stuff (0,0,100,100) contains in (50,50,50,50),
     * since 50+50<=100.
     */
    private boolean contains(Rectangle stuff, Rectangle in) {
        return (stuff.width > 0 && stuff.height > 0 && in.width > 0 && in.height > 0) && in.x >= stuff.x && in.y >= stuff.y && in.x + in.width <= stuff.x + stuff.width && in.y + in.height <= stuff.y + stuff.height;
    }

    /**
     * Builds an icon from the label's current text, image, tooltip and font, and sets its text
     * position from fLabelPosition. The icon then becomes the label's component, which remove,
     * setSelectedOids and showPopup rely on. The label's component must be a JComponent for the
     * tooltip cast.
     */
    protected UiJContainerIcon convertToIcon(UILabel label) {
        UiJContainerIcon jc = new UiJContainerIcon();
        jc.setText(label.getText());
        jc.setIcon(label.getIcon());
        jc.setToolTipText(((javax.swing.JComponent) label.getComponent()).getToolTipText());
        jc.setFont(label.getComponent().getFont());

        if (fLabelPosition == SwingConstants.BOTTOM) { // label under
            jc.setHorizontalTextPosition(SwingConstants.CENTER);
            jc.setVerticalTextPosition(SwingConstants.BOTTOM);
        } else if (fLabelPosition == SwingConstants.TOP) { // label on top
            jc.setHorizontalTextPosition(SwingConstants.CENTER);
            jc.setVerticalTextPosition(SwingConstants.TOP);
        } else if (fLabelPosition == SwingConstants.LEFT) { // label at the west
            jc.setHorizontalTextPosition(SwingConstants.LEFT);
            jc.setVerticalTextPosition(SwingConstants.CENTER);
        } else if (fLabelPosition == SwingConstants.RIGHT) { // label at the east
            jc.setHorizontalTextPosition(SwingConstants.RIGHT);
            jc.setVerticalTextPosition(SwingConstants.CENTER);
        }

        // The listener is removed before setComponent, because afterwards getComponent would
        // return the icon instead of the old component.
        label.getComponent().removeMouseListener(label);
        label.setComponent(jc);

        return jc;
    }

    /**
     * Panel whose layout first picks a trial size based on the scroll bar policies, lets the
     * FlowLayout wrap within it and then trims the size to the content. It must sit in a viewport
     * inside a JScrollPane, as restoreState arranges.
     */
    protected JPanel createJPanel() {
        return new JPanel() {

            public void doLayout() {
                JScrollPane scrollPane = (JScrollPane) getParent().getParent();
                // Two separate copies of the viewport size: d1 stays as the lower bound and d2 is
                // the size being worked out.
                Dimension d1 = scrollPane.getViewport().getSize();
                Dimension d2 = scrollPane.getViewport().getSize();
                boolean widthWills = false;
                boolean heightWills = false;
                // The custom sizing applies only with a layout manager, that is while
                // auto-arranging, and when at least one scroll bar may appear. Otherwise the
                // FlowLayout simply wraps within the current size.
                if (getLayout() != null && (scrollPane.getHorizontalScrollBarPolicy() != JScrollPane.HORIZONTAL_SCROLLBAR_NEVER || scrollPane.getVerticalScrollBarPolicy() != JScrollPane.VERTICAL_SCROLLBAR_NEVER)) {
                    // Both bars always shown: allows three viewport widths and unbounded height,
                    // and both are trimmed to the content afterwards.
                    if (scrollPane.getHorizontalScrollBarPolicy() == JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS && scrollPane.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS) {
                        d2.width = 3 * d2.width;
                        d2.height = Integer.MAX_VALUE;
                        widthWills = true;
                        heightWills = true;
                    } else if (scrollPane.getHorizontalScrollBarPolicy() == JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS || (scrollPane.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_NEVER && scrollPane.getHorizontalScrollBarPolicy() == JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)) {
                        int nofRowRuntime = d2.height / (fMaxIconSize.height + ((FlowLayout) getLayout()).getVgap());
                        // At least one row, even when the viewport is shorter than one cell.
                        if (nofRowRuntime == 0) {
                            nofRowRuntime = 1;
                        }
                        int nofColumnRuntime = getComponentCount() / nofRowRuntime;
                        if (getComponentCount() % nofRowRuntime > 0) {
                            nofColumnRuntime++;
                        }
                        d2.width = nofColumnRuntime * (fMaxIconSize.width + ((FlowLayout) getLayout()).getHgap());
                        widthWills = true;
                    } else {
                        d2.height = Integer.MAX_VALUE;
                        heightWills = true;
                    }
                    // The trial size must be set before super.doLayout, because FlowLayout wraps
                    // against the panel's current width.
                    this.setPreferredSize(d2);
                    this.setSize(d2);

                    super.doLayout();

                    // Trims the width to the rightmost icon edge, never below the viewport width,
                    // plus 5 pixels. Example: the rightmost icon ends at 195 in a 180-wide
                    // viewport, giving 200.
                    if (widthWills) {
                        int width = d1.width;
                        for (int i = 0; i < getComponents().length; i++) {
                            width = Math.max(width, getComponent(i).getBounds().x + getComponent(i).getSize().width);
                        }
                        d2.width = 5 + width;
                    }
                    // Trims the height to the lowest icon edge, never below the viewport height,
                    // with no padding.
                    if (heightWills) {
                        int height = d1.height;
                        for (int i = 0; i < getComponents().length; i++) {
                            height = Math.max(height, getComponent(i).getBounds().y + getComponent(i).getSize().height);
                        }
                        d2.height = height;
                    }
                    this.setPreferredSize(d2);
                    this.setSize(d2);
                    // Lays out the scroll pane at once so the viewport and scroll bars pick up the
                    // new panel size.
                    scrollPane.doLayout();
                } else {
                    super.doLayout();
                }
            }
        };
    }

    /**
     * Moves the component under the pointer while a drag allowed by fDragIconsAllowed is in
     * progress; events on the panel background move nothing.
     */
    protected void dragging(MouseEvent e) {
        if (fDragIconsAllowed) {
            if (fDragging) {
                if (e.getComponent() != fIconContainer) {
                    Component c = e.getComponent();
                    int nx = c.getLocation().x + e.getX();
                    int ny = c.getLocation().y + e.getY();
                    // The component's location plus the event point gives the pointer in the
                    // parent's coordinates; subtracting the press offset keeps the grab point
                    // under it. Example: icon at (100,50), pressed at (10,8), dragged to (15,12),
                    // so it moves to (105,54).
                    c.setLocation(nx - fDragStartX, ny - fDragStartY);
                }
            }
        }
    }

    /**
     * Finds the nearest enabled icon below the focused one, or returns null when the focus is not
     * on an icon, which makes the callers do nothing. The panel's top-level ancestor must be a
     * Window.
     */
    protected UiJContainerIcon findClosestToDown() {
        Component focused = ((java.awt.Window) fIconContainer.getTopLevelAncestor()).getFocusOwner();
        if (focused == null || !(focused instanceof UiJContainerIcon)) {
            return null;
        }
        Component closest = null;
        int yOfClosest = 0;
        Rectangle stuff = new Rectangle();
        // The search band starts half an icon width left of the focused icon, clamped at 0 and
        // rounded by the added 0.5, is twice as wide, and runs from the focused icon's top down to
        // the panel bottom. Example: focused (100,50,60,40) gives x from 70 to 190.
        stuff.setLocation((int) Math.max((double) 0, 0.5 + (double) focused.getBounds().x - 0.5 * (double) focused.getBounds().width), focused.getBounds().y);
        stuff.setSize(2 * focused.getBounds().width, fIconContainer.getBounds().height - focused.getBounds().y);
        for (int i = 0; i < fIconContainer.getComponentCount(); i++) {
            if (!fIconContainer.getComponent(i).isEnabled()) {
                continue;
            }
            // A candidate must fit wholly inside the band; of those, the one with the smallest y
            // wins.
            if (contains(stuff, fIconContainer.getComponent(i).getBounds())) {
                if (fIconContainer.getComponent(i) != focused) {
                    if (closest == null) {
                        closest = fIconContainer.getComponent(i);
                        yOfClosest = fIconContainer.getComponent(i).getBounds().y;
                    } else if (fIconContainer.getComponent(i).getBounds().y < yOfClosest) {
                        closest = fIconContainer.getComponent(i);
                        yOfClosest = fIconContainer.getComponent(i).getBounds().y;
                    }
                }
            }
        }
        if (closest != null) {
            // If the target reaches below the visible area, scrolls down by a single cell plus
            // gap, whatever the distance.
            if (fScrollPane.getViewport().getViewPosition().y + fScrollPane.getViewport().getExtentSize().height < yOfClosest + closest.getBounds().height) { // scroll down
                fScrollPane.getViewport().setViewPosition(new Point(fScrollPane.getViewport().getViewPosition().x, fScrollPane.getViewport().getViewPosition().y + fMaxIconSize.height + fLayoutManager.getVgap()));
                fScrollPane.revalidate();
                fScrollPane.repaint();
            }
        }
        return (UiJContainerIcon) closest;
    }

    /**
     * Nearest enabled icon to the left: the band runs from x=0 to the focused icon's right edge
     * and from half an icon height above it over twice its height. The candidate whose right edge
     * lies furthest right wins.
     */
    protected UiJContainerIcon findClosestToLeft() {
        Component focused = ((java.awt.Window) fIconContainer.getTopLevelAncestor()).getFocusOwner();
        if (focused == null || !(focused instanceof UiJContainerIcon)) {
            return null;
        }
        Component closest = null;
        int xOfClosest = 0;
        Rectangle stuff = new Rectangle();
        stuff.setLocation(0, (int) Math.max((double) 0, 0.5 + (double) focused.getBounds().y - 0.5 * (double) focused.getBounds().height));
        stuff.setSize(focused.getBounds().x + focused.getBounds().width, 2 * focused.getBounds().height);
        for (int i = 0; i < fIconContainer.getComponentCount(); i++) {
            if (!fIconContainer.getComponent(i).isEnabled()) {
                continue;
            }
            if (contains(stuff, fIconContainer.getComponent(i).getBounds())) {
                if (fIconContainer.getComponent(i) != focused) {
                    if (closest == null) {
                        closest = fIconContainer.getComponent(i);
                        xOfClosest = fIconContainer.getComponent(i).getBounds().x;
                    } else if (fIconContainer.getComponent(i).getBounds().x + fIconContainer.getComponent(i).getBounds().width > xOfClosest + closest.getBounds().width) {
                        closest = fIconContainer.getComponent(i);
                        xOfClosest = fIconContainer.getComponent(i).getBounds().x;
                    }
                }
            }
        }
        if (closest != null) {
            // Scrolls left one cell plus gap when the target starts left of the visible area.
            if (fScrollPane.getViewport().getViewPosition().x > xOfClosest) { // scroll left
                fScrollPane.getViewport().setViewPosition(new Point(fScrollPane.getViewport().getViewPosition().x - fMaxIconSize.width - fLayoutManager.getHgap(), fScrollPane.getViewport()
                        .getViewPosition().y));
                fScrollPane.revalidate();
                fScrollPane.repaint();
            }
        }
        return (UiJContainerIcon) closest;
    }

    /**
     * Nearest enabled icon to the right: the band runs from the focused icon's x to the panel's
     * right edge, with the same vertical span as the left search, and the smallest x wins.
     */
    protected UiJContainerIcon findClosestToRight() {
        Component focused = ((java.awt.Window) fIconContainer.getTopLevelAncestor()).getFocusOwner();
        if (focused == null || !(focused instanceof UiJContainerIcon)) {
            return null;
        }
        Component closest = null;
        int xOfClosest = 0;
        Rectangle stuff = new Rectangle();
        stuff.setLocation(focused.getBounds().x, (int) Math.max((double) 0, 0.5 + (double) focused.getBounds().y - 0.5 * (double) focused.getBounds().height));
        stuff.setSize(fIconContainer.getBounds().width - focused.getBounds().x, 2 * focused.getBounds().height);
        for (int i = 0; i < fIconContainer.getComponentCount(); i++) {
            if (!fIconContainer.getComponent(i).isEnabled()) {
                continue;
            }
            if (contains(stuff, fIconContainer.getComponent(i).getBounds())) {
                if (fIconContainer.getComponent(i) != focused) {
                    if (closest == null) {
                        closest = fIconContainer.getComponent(i);
                        xOfClosest = fIconContainer.getComponent(i).getBounds().x;
                    } else if (fIconContainer.getComponent(i).getBounds().x < xOfClosest) {
                        closest = fIconContainer.getComponent(i);
                        xOfClosest = fIconContainer.getComponent(i).getBounds().x;
                    }
                }
            }
        }
        if (closest != null) {
            // Scrolls right one cell plus gap when the target ends beyond the visible area.
            if (fScrollPane.getViewport().getViewPosition().x + fScrollPane.getViewport().getExtentSize().width < xOfClosest + closest.getBounds().width) { // scroll right
                fScrollPane.getViewport().setViewPosition(new Point(fScrollPane.getViewport().getViewPosition().x + fMaxIconSize.width + fLayoutManager.getHgap(), fScrollPane.getViewport()
                        .getViewPosition().y));
                fScrollPane.revalidate();
                fScrollPane.repaint();
            }
        }
        return (UiJContainerIcon) closest;
    }

    /**
     * Nearest enabled icon above: the band spans from y=0 to the focused icon's bottom, is twice
     * the icon width and centred as in the downward search, and the lowest bottom edge wins.
     */
    protected UiJContainerIcon findClosestToUp() {
        Component focused = ((java.awt.Window) fIconContainer.getTopLevelAncestor()).getFocusOwner();
        if (focused == null || !(focused instanceof UiJContainerIcon)) {
            return null;
        }
        Component closest = null;
        int yOfClosest = 0;
        Rectangle stuff = new Rectangle();
        stuff.setLocation((int) Math.max((double) 0, 0.5 + (double) focused.getBounds().x - 0.5 * (double) focused.getBounds().width), 0);
        stuff.setSize(2 * focused.getBounds().width, focused.getBounds().y + focused.getBounds().height);
        for (int i = 0; i < fIconContainer.getComponentCount(); i++) {
            if (!fIconContainer.getComponent(i).isEnabled()) {
                continue;
            }
            if (contains(stuff, fIconContainer.getComponent(i).getBounds())) {
                if (fIconContainer.getComponent(i) != focused) {
                    if (closest == null) {
                        closest = fIconContainer.getComponent(i);
                        yOfClosest = fIconContainer.getComponent(i).getBounds().y;
                    } else if (fIconContainer.getComponent(i).getBounds().y + fIconContainer.getComponent(i).getBounds().height > yOfClosest + closest.getBounds().height) {
                        closest = fIconContainer.getComponent(i);
                        yOfClosest = fIconContainer.getComponent(i).getBounds().y;
                    }
                }
            }
        }
        if (closest != null) {
            // Scrolls up one cell plus gap when the target starts above the visible area.
            if (fScrollPane.getViewport().getViewPosition().y > yOfClosest) { // scroll up
                fScrollPane.getViewport().setViewPosition(new Point(fScrollPane.getViewport().getViewPosition().x, fScrollPane.getViewport().getViewPosition().y - fMaxIconSize.height - fLayoutManager.getVgap()));
                fScrollPane.revalidate();
                fScrollPane.repaint();
            }
        }
        return (UiJContainerIcon) closest;
    }

    /** Releases the panel and the layout manager. */
    public void free() {
        // After free most methods would fail, because they use these fields without a null check,
        // so the container must not be used again.
        if (fIconContainer != null) {
            fIconContainer = null;
            fLayoutManager = null;
        }
        super.free();
    }

    /**
     * The panel; showPopup compares children's basic components with event sources the same way.
     */
    public java.awt.Component getBasicComponent() {
        return fIconContainer;
    }

    /**
     * The scroll pane, which is what gets embedded in the surrounding UI.
     */
    public java.awt.Component getComponent() {
        return fScrollPane;
    }

    /**
     * Returns the horizontal gap in pixels between the component views in this
     * container. The default value of this property is 5. The horizontal
     * spacing moves the contained views horizontal apart to give a pleasant
     * look.
     */
    public int getHorizontalGap() {
        return fLayoutManager.getHgap();
    }

    /**
     * Selected icons' oids in selection order, as sent with the "selectedItems" event.
     */
    private Anything getSelectedOidsAsAnything() {
        Anything a = new Anything();
        Enumeration e = fSelectedItems.elements();
        while (e.hasMoreElements()) {
            a.append(new Anything(oidOf(e.nextElement())));
        }
        return a;
    }

    /**
     * Returns the vertical gap in pixels between the component views in this
     * container. The default value of this property is 5. The vertical spacing
     * moves the contained views vertical apart to give a pleasant look.
     */
    public int getVerticalGap() {
        return fLayoutManager.getVgap();
    }

    /**
     * Handles special requests: "allItemsRemoved", "setLabelPosition",
     * "setVGap", "setHGap", "setDragIconsAllowed", "setMultiSelectionAllowed",
     * "setAutoArranging", "setScrollbarDisplayPolicy", "setSelectedOids",
     * Otherwise calls the UIComponent version
     */
    public void handleRequest(ORBConnection connection, String type, Anything attributes) {
        // Each attribute default applies when the request carries no usable value: BOTTOM for
        // label position, 5 for gaps, false for dragging, true for multi-selection and
        // auto-arranging, and 0 (as needed) for scroll bars.
        if (type.equals("allItemsRemoved")) {
            setItems(new Vector());
        } else if (type.equals("setLabelPosition")) {
            setLabelPosition(attributes.asInt(SwingConstants.BOTTOM));
        } else if (type.equals("setVGap")) {
            setVerticalGap(attributes.asInt(5));
        } else if (type.equals("setHGap")) {
            setHorizontalGap(attributes.asInt(5));
        } else if (type.equals("setDragIconsAllowed")) {
            setDragIconsAllowed(attributes.asBoolean(false));
        } else if (type.equals("setMultiSelectionAllowed")) {
            setMultiSelectionAllowed(attributes.asBoolean(true));
        } else if (type.equals("setAutoArranging")) {
            setAutoArranging(attributes.asBoolean(true));
        } else if (type.equals("setScrollbarDisplayPolicy")) {
            setScrollbarDisplayPolicy(attributes.asInt(0));
        } else if (type.equals("setSelectedOids")) {
            setSelectedOids(attributes);
        } else {
            super.handleRequest(connection, type, attributes);
        }
    }

    /**
     * Position of the icon among the panel's components, compared with equals; -1 when it is null
     * or not found.
     */
    private int indexOf(Object icon) {
        Component[] c = fIconContainer.getComponents();
        if (icon == null) {
            return -1;
        }
        for (int i = 0; i < c.length; i++) {
            if (icon.equals(c[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Return dray state of the items components.
     * 
     * @see #setDragIconsAllowed
     * @return true for drag
     */
    public boolean isDragIconsAllowed() {
        return fDragIconsAllowed;
    }

    /**
     * Returns true, when multi selection is allowed. Default is true.
     * 
     * @see #setMultiSelectionAllowed
     */
    public boolean isMultiSelectionAllowed() {
        return fMultiSelectionAllowed;
    }

    /**
     * Runs on mouse release, and on a press that is the popup trigger (X11). The popup trigger is
     * checked first, so a popup release never changes the selection through the branch below.
     */
    protected void mouseClickOnPanel(MouseEvent e) {
        UiJContainerIcon jCIcon = null;
        // A disabled container ignores clicks, popups included.
        if (!isEnabled()) {
            return;
        }
        if (e.isPopupTrigger()) {
            showPopup(e);
            return;
        }
        // Cleared here so no further drag events move icons until the next press.
        fDragging = false;
        int modifiers = e.getModifiers();
        if ((modifiers & MouseEvent.BUTTON1_MASK) > 0) { // left button
            // A click on the empty background clears the selection and reports it, but only when
            // something was selected.
            if (fIconContainer == e.getComponent()) {
                if (fSelectedItems.size() > 0) {
                    clearSelection();
                    sendEventULC("selectionCleared");
                }
                return;
            }
            // Any other source is taken to be an icon.
            jCIcon = (UiJContainerIcon) e.getComponent();
            if (jCIcon == null || !jCIcon.isEnabled()) {
                return;
            }
            // Focus goes to the clicked icon so that arrow-key navigation starts from it.
            jCIcon.requestFocus();
            Anything a = new Anything(oidOf(jCIcon));
            // A double-click sends the action without touching the selection, because its first
            // click already selected the icon.
            if (e.getClickCount() == 2) {
                sendEventULC("action", "cmd", new Anything("double-clicked"));
            } else {
                if ((modifiers & MouseEvent.CTRL_MASK) > 0) {
                    // The event name is chosen before toggling, because switchSelectionState
                    // changes isSelected.
                    String nameOfEvent = null;
                    if (jCIcon.isSelected()) {
                        nameOfEvent = "unselectedItem";
                    } else {
                        nameOfEvent = "selectedItem";
                    }
                    switchSelectionState(jCIcon);
                    sendEventULC(nameOfEvent, "oid", a);
                } else {
                    // Clicking the only selected icon again changes nothing and sends no event.
                    if (fSelectedItems.size() == 1 && fSelectedItems.contains(jCIcon)) {
                        return;
                    }
                    singleSelectItem(jCIcon);
                    sendEventULC("singleItemSelected", "oid", a);
                }
            }
        }
    }

    /**
     * Ctrl+Down: moves focus only and leaves the selection unchanged; the same holds for the other
     * moveFocus methods.
     */
    protected void moveFocusDown(ActionEvent e) {
        UiJContainerIcon r = findClosestToDown();
        moveFocusTo(r);
    }

    protected void moveFocusLeft(ActionEvent e) {
        UiJContainerIcon r = findClosestToLeft();
        moveFocusTo(r);
    }

    protected void moveFocusRight(ActionEvent e) {
        UiJContainerIcon r = findClosestToRight();
        moveFocusTo(r);
    }

    /**
     * No target, for example at the edge, means nothing happens.
     */
    protected void moveFocusTo(UiJContainerIcon jc) {
        if (jc == null) {
            return;
        }
        jc.requestFocus();
    }

    protected void moveFocusUp(ActionEvent e) {
        UiJContainerIcon r = findClosestToUp();
        moveFocusTo(r);
    }

    protected void moveMultiSelectionDown(ActionEvent e) {
        UiJContainerIcon r = findClosestToDown();
        moveMultiSelectionTo(r);
    }

    protected void moveMultiSelectionLeft(ActionEvent e) {
        UiJContainerIcon r = findClosestToLeft();
        moveMultiSelectionTo(r);
    }

    protected void moveMultiSelectionRight(ActionEvent e) {
        UiJContainerIcon r = findClosestToRight();
        moveMultiSelectionTo(r);
    }

    /**
     * Shift+arrow range selection. Without multi-selection it acts like a plain arrow key.
     * Otherwise the first selected icon stays the anchor and every enabled icon wholly inside the
     * rectangle spanning the anchor and the target is selected. Example: anchor (5,5,60,40) and
     * target (145,50,60,40) span (5,5,200,85).
     */
    protected void moveMultiSelectionTo(UiJContainerIcon jc) {
        if (jc == null) {
            return;
        }
        if (!fMultiSelectionAllowed) {
            moveSelectionTo(jc);
            return;
        }
        jc.requestFocus();
        Rectangle stuff = null;
        if (fSelectedItems.isEmpty()) {
            stuff = jc.getBounds();
        } else {
            UiJContainerIcon oldFirst = (UiJContainerIcon) fSelectedItems.firstElement();
            // Reselecting the anchor alone keeps it first in fSelectedItems, so repeated Shift
            // moves grow from the same anchor rather than adding to the old range.
            singleSelectItem(oldFirst);
            stuff = oldFirst.getBounds().union(jc.getBounds());
        }
        for (int i = 0; i < fIconContainer.getComponentCount(); i++) {
            if (!fIconContainer.getComponent(i).isEnabled()) {
                continue;
            }
            if (contains(stuff, fIconContainer.getComponent(i).getBounds())) {
                selectItem((UiJContainerIcon) fIconContainer.getComponent(i));
            }
        }
        // The whole resulting selection is reported in one event.
        sendEventULC("selectedItems", "selectedOids", getSelectedOidsAsAnything());
    }

    protected void moveMultiSelectionUp(ActionEvent e) {
        UiJContainerIcon r = findClosestToUp();
        moveMultiSelectionTo(r);
    }

    protected void moveSelectionDown(ActionEvent e) {
        UiJContainerIcon r = findClosestToDown();
        moveSelectionTo(r);
    }

    protected void moveSelectionLeft(ActionEvent e) {
        UiJContainerIcon r = findClosestToLeft();
        moveSelectionTo(r);
    }

    protected void moveSelectionRight(ActionEvent e) {
        UiJContainerIcon r = findClosestToRight();
        moveSelectionTo(r);
    }

    /**
     * Focuses and solely selects the target, then reports it; a null target does nothing.
     */
    protected void moveSelectionTo(UiJContainerIcon jc) {
        if (jc == null) {
            return;
        }
        jc.requestFocus();
        singleSelectItem(jc);
        sendEventULC("singleItemSelected", "oid", new Anything(oidOf(jc)));
    }

    protected void moveSelectionUp(ActionEvent e) {
        UiJContainerIcon r = findClosestToUp();
        moveSelectionTo(r);
    }

    /**
     * Maps an icon to its label's id by position. This requires that fList hold the labels in the
     * same order as the panel holds the icons, as setItems arranges.
     */
    private int oidOf(Object icon) {
        UILabel item = (UILabel) fList.elementAt(indexOf(icon));
        return item.getId();
    }

    /** Sends the action event for the Enter key when items are selected. */
    protected void pressedEnterKey(ActionEvent e) {
        if (!fSelectedItems.isEmpty()) {
            sendEventULC("action", "cmd", new Anything("enter"));
        }
    }

    /**
     * Plain arrows move the selection, Ctrl+arrows move focus only, Shift+arrows extend the
     * selection, and Enter fires the action. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the keys work
     * while a focused icon inside the panel has them.
     */
    protected void registerKeyboardActions() {
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                pressedEnterKey(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // move selecion

        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveSelectionDown(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveSelectionUp(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveSelectionLeft(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveSelectionRight(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // move focus
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveFocusDown(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ActionEvent.CTRL_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveFocusUp(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_UP, ActionEvent.CTRL_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveFocusLeft(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ActionEvent.CTRL_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveFocusRight(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, ActionEvent.CTRL_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // move multi selecion
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveMultiSelectionDown(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ActionEvent.SHIFT_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveMultiSelectionUp(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_UP, ActionEvent.SHIFT_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveMultiSelectionLeft(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ActionEvent.SHIFT_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fIconContainer.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveMultiSelectionRight(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, ActionEvent.SHIFT_MASK, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /** Removes an embedded view component (UIComponent) */
    public void remove(UIComponent comp) {
        // The label's component is the icon because convertToIcon made it so.
        UiJContainerIcon iC = (UiJContainerIcon) comp.getComponent();
        removeItem(iC);
    }

    public void removeItem(UiJContainerIcon jC) {
        if (jC == null) {
            return;
        }
        // Drops the icon from the selection first, so fSelectedItems never holds an icon that has
        // left the panel. The cell size is not recomputed.
        if (jC.isSelected()) {
            fSelectedItems.removeElement(jC);
        }
        fIconContainer.remove(jC);
        fScrollPane.revalidate();
        fScrollPane.repaint();
    }

    /**
     * Deselects without sending any event.
     */
    public void removeItemFromSelection(UiJContainerIcon jc) {
        jc.setSelected(false);
        fSelectedItems.removeElement(jc);
    }

    /**
     * Recomputes the cell, which may shrink it, and gives it to every icon. setItems calls this in
     * auto-arranging mode, where icons are added directly rather than through addItem.
     */
    private void resizeToLargestIconSize() {
        computeLargestIconSize();
        for (int i = 0; i < fIconContainer.getComponentCount(); i++) {
            ((UiJContainerIcon) fIconContainer.getComponent(i)).setPreferredSize(fMaxIconSize);
        }
        fScrollPane.getHorizontalScrollBar().setUnitIncrement(fMaxIconSize.width + fLayoutManager.getHgap());
        fScrollPane.getVerticalScrollBar().setUnitIncrement(fMaxIconSize.height + fLayoutManager.getVgap());
        fScrollPane.revalidate();
        fScrollPane.repaint();
    }

    /** Initialize internal state from tree */
    public void restoreState(ORBConnection app, Anything tree) {
        // The layout manager must exist before anything that reads the gaps, such as addItem,
        // setHorizontalGap or the panel's doLayout.
        fLayoutManager = new FlowLayout(FlowLayout.LEFT);
        fIconContainer.setLayout(fLayoutManager);

        // Putting the panel in the viewport gives it the parent chain its doLayout casts to
        // JScrollPane.
        fScrollPane.setViewportView(fIconContainer);
        fScrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));

        registerKeyboardActions();
        fIconContainer.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseDragged(MouseEvent e) {
                dragging(e);
            }
        });
        fIconContainer.addMouseListener(new java.awt.event.MouseAdapter() {

            // Every press records the drag start; on platforms where the popup trigger is a press,
            // the popup is handled here as well.
            public void mousePressed(MouseEvent e) {
                startDrag(e);
                if (e.isPopupTrigger()) {
                    mouseClickOnPanel(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                mouseClickOnPanel(e);
            }
        });

        // Missing keys fall back to gaps of 5 and a 200x200 preferred size.
        fLayoutManager.setVgap(tree.get("vg", 5));
        fLayoutManager.setHgap(tree.get("hg", 5));
        fScrollPane.setPreferredSize(new Dimension(tree.get("w", 200), tree.get("h", 200)));
        setMultiSelectionAllowed(tree.get("multiSelectionAllowed", true));
        fLabelPosition = tree.get("labelPosition", SwingConstants.BOTTOM);
        setDragIconsAllowed(tree.get("dragIconsAllowed", false));
        setScrollbarDisplayPolicy(tree.get("scrollbarDisplayPolicy", 0));
        // Turning auto-arranging off is posted to run later through the connection instead of now,
        // so the panel keeps its FlowLayout for the rest of this restore.
        final boolean autoArrange = tree.get("autoArranging", true);
        if (!autoArrange) {
            app.postRequest(new DeferredRequest(app) {

                public void safeDispatch() {
                    setAutoArranging(autoArrange);
                }
            });
        }
        super.restoreState(app, tree);
        // The selection is restored last, after the superclass has restored its state.
        if (tree.isDefined("selectedOids")) {
            setSelectedOids(tree.get("selectedOids"));
        }
    }

    /**
     * Does nothing for an icon that is already selected, so fSelectedItems holds no duplicates.
     * Without multi-selection the icon replaces the whole selection.
     */
    public void selectItem(UiJContainerIcon jc) {
        if (jc.isSelected()) {
            return;
        }
        if (isMultiSelectionAllowed()) {
            jc.setSelected(true);
            fSelectedItems.addElement(jc);
        } else {
            singleSelectItem(jc);
        }
    }

    /**
     * Sets if the container should auto arrange the components that are added
     * with addItem. Default is true, meaning that the container, not application
     * arranges the components. Setting the value to false allowes developer to
     * move items with absolute coordinates, but that may be difficult when
     * container is scrolled.
     */
    public void setAutoArranging(boolean autoArrange) {
        // Switching on clears drag permission and brings back the FlowLayout, which moves icons
        // back into flow order. Switching off sets a null layout, which leaves each icon at the
        // bounds it had.
        if (fAutoArranging != autoArrange) {
            fAutoArranging = autoArrange;
            if (fAutoArranging) {
                fDragIconsAllowed = false;
                fIconContainer.setLayout(fLayoutManager);
                fScrollPane.revalidate();
                fScrollPane.repaint();
            } else {
                fIconContainer.setLayout(null);
            }
        }
    }

    /**
     * Sets if items are allowed to be dragged in the container. If
     * setDragIconsAllowed is false, the items can not be dragged. If setting the
     * property to true, the drag and drop feature can be used.
     */
    public void setDragIconsAllowed(boolean allowed) {
        // Allowing drags forces absolute layout; disallowing them leaves the layout as it is.
        if (fDragIconsAllowed != allowed) {
            fDragIconsAllowed = allowed;
            if (fDragIconsAllowed) {
                setAutoArranging(false);
            }
        }
    }

    /**
     * Sets the horizontal gap in pixels between the component views in this
     * container. The default value of this property is 5. The horizontal spacing
     * moves the contained views horizontal apart to give a pleasant look.
     */
    public void setHorizontalGap(int hgap) {
        // Only the flow layout uses the gap right away; absolute positions stay put, and the
        // scroll increments change only at the next addItem or resize.
        fLayoutManager.setHgap(hgap);
        if (fAutoArranging) {
            fIconContainer.revalidate();
            fIconContainer.repaint();
        }
    }

    /** Replaces all embedded iews elements with the new one */
    public void setItems(Vector ulcLabels) {
        // Null counts as an empty list. Selection, icons and fList are cleared first, then each
        // label is converted and registered in the same loop order as its icon.
        if (ulcLabels == null) {
            ulcLabels = new Vector();
        }
        clearSelection();
        fIconContainer.removeAll();
        fList.removeAllElements();
        Enumeration e = ulcLabels.elements();
        UILabel label = null;
        while (e.hasMoreElements()) {
            label = (UILabel) e.nextElement();
            // In auto mode icons are added directly and sized once at the end; in absolute mode
            // addItem places and sizes each one as it goes.
            if (fAutoArranging) {
                fIconContainer.add(convertToIcon(label));
            } else {
                addItem(convertToIcon(label));
            }
            internalAddToChildren(label);
        }
        if (fAutoArranging) {
            resizeToLargestIconSize();
        } else {
            fScrollPane.revalidate();
            fScrollPane.repaint();
        }
    }

    /**
     * Applies the same position mapping as convertToIcon to the existing icons. An unknown value
     * is stored but leaves the icons unchanged, and the cell size is not recomputed.
     */
    protected void setLabelPosition(int newPosition) {
        JLabel jL = null;
        fLabelPosition = newPosition;
        for (int i = 0; i < fIconContainer.getComponents().length; i++) {
            jL = (UiJContainerIcon) fIconContainer.getComponents()[i];
            if (fLabelPosition == SwingConstants.BOTTOM) { // label under
                jL.setHorizontalTextPosition(SwingConstants.CENTER);
                jL.setVerticalTextPosition(SwingConstants.BOTTOM);
            } else if (fLabelPosition == SwingConstants.TOP) { // label on top
                jL.setHorizontalTextPosition(SwingConstants.CENTER);
                jL.setVerticalTextPosition(SwingConstants.TOP);
            } else if (fLabelPosition == SwingConstants.LEFT) { // label at the west
                jL.setHorizontalTextPosition(SwingConstants.LEFT);
                jL.setVerticalTextPosition(SwingConstants.CENTER);
            } else if (fLabelPosition == SwingConstants.RIGHT) { // label at the east
                jL.setHorizontalTextPosition(SwingConstants.RIGHT);
                jL.setVerticalTextPosition(SwingConstants.CENTER);
            }
        }
        fIconContainer.revalidate();
        fIconContainer.repaint();
    }

    /**
     * Sets if multi selection in the container is allowed or not. When it is
     * switched off, only the first selected item stays selected.
     */
    public void setMultiSelectionAllowed(boolean allowed) {
        // Switching off keeps only the first-selected icon selected and sends no event.
        if (fMultiSelectionAllowed != allowed) {
            fMultiSelectionAllowed = allowed;
            if (!fMultiSelectionAllowed) {
                if (!fSelectedItems.isEmpty()) {
                    UiJContainerIcon icon = (UiJContainerIcon) fSelectedItems.firstElement();
                    singleSelectItem(icon);
                }
            }
        }
    }

    protected void setPopupMenu(UIMenu aPopupMenu) {
        fPopupMenu = aPopupMenu;
    }

    /**
     * The panel's doLayout reads these policies to pick its sizing mode. Values other than 0, 1
     * and 2 are stored but change no policy.
     */
    protected void setScrollbarDisplayPolicy(int newValue) {
        fScrollbarDisplayPolicy = newValue;
        if (newValue == 1) {
            fScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            fScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        } else if (newValue == 0) {
            fScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            fScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        } else if (newValue == 2) {
            fScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            fScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }
        fScrollPane.revalidate();
        fScrollPane.repaint();
    }

    /**
     * Sets the items with the given oid as selected and to be unselected all
     * other items in the container.
     */
    protected void setSelectedOids(Anything a) {
        // Replaces the selection with the icons of the given oids, found through the connection's
        // registry; no event is sent. Because selection goes through selectItem, with
        // multi-selection off only the last oid stays selected: [7, 9] leaves 9 selected.
        clearSelection();
        int oid;
        for (int i = 0; i < a.size(); i++) {
            oid = a.get(i).asInt(-1);
            selectItem((UiJContainerIcon) ((UILabel) fConnection.getRegistry().find(oid)).getComponent());
        }
    }

    /**
     * Sets the vertical gap in pixels between the component views in this
     * container. The default value of this property is 5. The vertical spacing
     * moves the contained views vertical apart to give a pleasant look.
     */
    public void setVerticalGap(int vgap) {
        // The flow layout picks up the new gap at the next revalidation; absolute positions are
        // unaffected.
        fLayoutManager.setVgap(vgap);
        if (fAutoArranging) {
            fScrollPane.revalidate();
            fScrollPane.repaint();
        }
    }

    public void showPopup(MouseEvent me) {
        // On an icon, the matching child is found through its basic component; a missing or
        // disabled child shows no popup. On the background the superclass shows the container's
        // own popup.
        if (me.getComponent() != fIconContainer) {
            UIComponent uic = null;
            Enumeration e = getChildren().elements();
            while (e.hasMoreElements()) {
                uic = (UIComponent) e.nextElement();
                if (uic.getBasicComponent() == me.getComponent()) {
                    break;
                } else {
                    uic = null;
                }
            }
            if (uic == null || !uic.isEnabled()) {
                return;
            }
            // If the icon is already the sole selection the popup opens directly; otherwise it
            // first becomes the focused, single selection and that is reported before the popup
            // shows.
            if (fSelectedItems.size() == 1 && fSelectedItems.firstElement() == uic.getComponent()) {
                uic.showPopup(me);
            } else { // need to select the component which poped up the menu
                if (fSelectedItems.indexOf(uic.getComponent()) >= 0) {
                    uic.getComponent().requestFocus();
                    singleSelectItem((UiJContainerIcon) uic.getComponent());
                    sendEventULC("singleItemSelected", "oid", new Anything(oidOf(uic.getComponent())));
                    uic.showPopup(me);
                } else { // need to select the item
                    uic.getComponent().requestFocus();
                    singleSelectItem((UiJContainerIcon) uic.getComponent());
                    sendEventULC("singleItemSelected", "oid", new Anything(oidOf(uic.getComponent())));
                    uic.showPopup(me);
                }
            }
        } else {
            super.showPopup(me);
        }
    }

    /**
     * Clears first, so the icon ends up as the only element of fSelectedItems.
     */
    protected void singleSelectItem(UiJContainerIcon jc) {
        clearSelection();
        jc.setSelected(true);
        fSelectedItems.addElement(jc);
    }

    /**
     * Runs on every press, even when dragging is not allowed; dragging checks fDragIconsAllowed.
     */
    final void startDrag(MouseEvent e) {
        fDragging = true;
        fDragStartX = e.getX();
        fDragStartY = e.getY();
    }

    /**
     * Toggles the icon; selecting goes through selectItem, so the multi-selection setting still
     * applies.
     */
    protected void switchSelectionState(UiJContainerIcon jc) {
        if (jc.isSelected()) {
            removeItemFromSelection(jc);
        } else {
            selectItem(jc);
        }
    }
}
