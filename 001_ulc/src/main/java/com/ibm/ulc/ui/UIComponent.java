/*
 * Base proxy for Swing widgets that are driven by named requests arriving over an ORB connection.
 * handleRequest passes each request to setters for enablement, label, tool tip, cursor, colors,
 * font, visibility, popup menu, enabler and child insertion, and hands any other name to the
 * superclass. restoreState applies a whole parameter set in one call. Subclasses supply
 * getComponent, and most setters act on getBasicComponent, which defaults to the same widget.
 * Layout and repaint work is often posted as DeferredRequest objects on the connection instead of
 * running at once. The proxy is also the mouse listener that opens its popup menu, and it installs
 * an F1 help key.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.ui.dataTypes.IDataType;
import com.ibm.ulc.ui.lists.UIColumn;
import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public abstract class UIComponent extends UIProxy implements IEnableListenerTarget, MouseListener {
    /**
     * Source of enable and disable notifications for this proxy; setEnabler unregisters from the
     * old one before storing a new one.
     */
    protected IEnableListener fEnabler = null;
    /**
     * Menu that showPopup opens; while it is non-null, this proxy is registered as a mouse
     * listener on the basic component.
     */
    protected UIMenu fPopupMenu;
    /**
     * Help path read from the helpUrl parameter; getHelpURL appends it to the help context's base
     * URL.
     */
    protected String fHelpUrl = null;
    /**
     * Class objects cached for getManaged lookups; each call site fills its entry through
     * loadClass the first time it is needed, so they stay null until then.
     */
    static Class uiFontClass;
    static Class uiComponentClass;
    static Class enableListenerClass;
    static Class uiMenuClass;

    /**
     * The child's widget is added through add(Component); a child with no widget is ignored.
     */
    public void add(UIComponent child) {
        Component component = child.getComponent();
        if (component != null)
            add(component);
    }

    /**
     * A proxy that is not a UIComponent is silently ignored.
     */
    public void add(UIProxy child) {
        if (child instanceof UIComponent)
            add((UIComponent)child);
    }

    public void add(Component component) {
        // The base version only reports trouble, so any proxy that accepts children has to
        // override it.
        trouble("add(Component)", "abstract method");
    }

    /**
     * Registers this proxy as a MouseListener on the basic component so that mousePressed and
     * mouseReleased can open the popup.
     */
    protected void addMouseListenerForPopupMenu() {
        Component component = getBasicComponent();
        if (component != null)
            component.addMouseListener(this);
    }

    /** Test a set of RGB color specs for validity.
     * @param red, green, blue - the individual color number values 
     * @return true if all three colors are valid, or false otherwise */
    protected boolean areValidRGBColorValues(int red, int green, int blue) {
        // Each channel must lie in 0..255; for example (-1, 0, 0) fails, and setForegroundColor
        // then clears the color.
        if (red < 0 || red > 255
            || green < 0 || green > 255
            || blue < 0 || blue > 255) {
            return false;
        } else {
            return true;
        }
    }

    /** Load a class by name, reporting a missing class as a NoClassDefFoundError.
     */
    static Class loadClass( String name) {
        try {
            // An unchecked error lets the lazy class-caching expressions at the call sites use
            // this without try blocks.
            return Class.forName( name);
        } catch( ClassNotFoundException exception) {
            throw new NoClassDefFoundError( exception.getMessage());
        }
    }

    public void configureAsColumnRenderer(UIColumn column, boolean editable, IDataType dataType) {
        // The base version only reports trouble, naming the widget class; a subclass that can
        // render table cells overrides it.
        trouble("configureAsColumnRenderer", "doesn't support a " + getComponent().getClass().getName() + " renderer");
    }

    protected void forceFramePack() {
        // if the main window, then force it to layout again...
        Component window = getBasicComponent();
        // Walks up the parent chain, so last ends as the topmost ancestor, or stays null when
        // there is no basic component.
        Component last = window;
        while (window != null) {
            last = window;
            window = last.getParent();
        }
        // Only a top-level JFrame is repacked. Calling invalidate before pack makes the layout
        // recompute sizes, and the work runs later as a deferred request.
        if (last != null && last instanceof JFrame) {
            final JFrame frame = (JFrame)last;
            fConnection.postRequest(new DeferredRequest(fConnection) {
                public void safeDispatch() {
                    frame.invalidate();
                    frame.pack();
                }
            });
        }
    }

    protected void forceFrameRepaint() {
        // if the main window, then shrink it and restore its size later to force a repaint...
        Component window = getBasicComponent();
        Component last = window;
        while (window != null) {
            last = window;
            window = last.getParent();
        }
        if (last != null && last instanceof JFrame) {
            final JFrame frame = (JFrame)last;
            // The original size is saved before the frame shrinks by one pixel each way, and the
            // deferred request restores it. For example, 800x600 goes to 799x599 and later back to
            // 800x600.
            final Dimension size = frame.getSize();
            frame.setSize(frame.getSize().width - 1, frame.getSize().height - 1);
            fConnection.postRequest(new DeferredRequest(fConnection) {
                public void safeDispatch() {
                    frame.setSize(size);
                }
            });
        }
    }

    public void forceParentRepaint() {
        // Runs deferred. It finds the parent of getComponent, or of the basic component when
        // getComponent is null, then invalidates, validates and repaints that parent so that a
        // visibility change gets laid out.
        DeferredRequest ds = new DeferredRequest(fConnection) {
            public void safeDispatch() {
                Component parent = UIComponent.this.getComponent();
                if (parent == null)
                    parent = UIComponent.this.getBasicComponent();
                if (parent != null)
                    parent = parent.getParent();
                if (parent != null) {
                    parent.invalidate();
                    parent.validate();
                    parent.repaint();
                }
            }
        };
        fConnection.postRequest(ds);
    }

    /**
     * Returns null when there is no basic component.
     */
    public Color getBackgroundColor() {
        Component component = getBasicComponent();
        if (component != null) {
            return component.getBackground();
        }
        return null;
    }

    /**
     * Hooks for subclasses whose background or border belongs to a different widget; both default
     * to getComponent.
     */
    protected Component getBackgroundComponent() {
        return getComponent();
    }

    /**
     * Widget that most setters act on. A subclass may return an inner widget here that differs
     * from getComponent, and setEnabled and setVisible then update both widgets.
     */
    public Component getBasicComponent() {
        return getComponent();
    }

    protected Component getBorderComponent() {
        return getComponent();
    }

    public abstract Component getComponent();

    public Color getForegroundColor() {
        Component component = getBasicComponent();
        if (component != null) {
            return component.getForeground();
        }
        return null;
    }

    /**
     * The result is plain string concatenation of the base and the partial path, so the base must
     * carry its own trailing separator; a null partial path counts as empty.
     */
    protected URL getHelpURL(UIHelpBrowserContext context) {
        if (context == null) {
            return null;// no browser context
        }
        String partialURL = getPartialHelpUrl();
        if (partialURL == null) {
            partialURL = "";
        }
        URL resultURL = null;
        String baseURLString = context.getHelpUrl();
        if (baseURLString != null) {
            // A malformed URL is swallowed, and the method then returns null.
            try {
                resultURL = new URL(baseURLString + partialURL);
            } catch (Exception e) {
            }
        } else {
            // Without a base URL, the partial path must be a complete URL on its own.
            try {
                resultURL = new URL(partialURL);
            } catch (Exception e) {
            }
        }
        return resultURL;
    }

    public String getPartialHelpUrl() {
        return fHelpUrl;
    }

    /**
     * Missing parameters fall back to defaults: enabled and visible default to true, and the
     * cursor defaults to the default cursor type.
     */
    public void handleRequest(ORBConnection connection, String method, Anything interfaceParameters) {
        if (method.equals("setEnabled")) {
            setEnabled(interfaceParameters.asBoolean(true));
        } else if (method.equals("setLabel")) {
            setLabel(interfaceParameters.asString("<no label>"));
        } else if (method.equals("setToolTipText")) {
            // null means remove the tool tip text...
            if (interfaceParameters.isNull()) {
                setToolTipText(null);
            } else {
                setToolTipText(interfaceParameters.asString(""));
            }
        } else if (method.equals("setEnabler")) {
            setEnabler(connection, interfaceParameters);
        } else if (method.equals("requestFocus")) {
            requestFocus();
        } else if (method.equals("setCursor")) {
            setCursor(interfaceParameters.asInt(Cursor.DEFAULT_CURSOR));
        } else if (method.equals("setPopupMenu")) {
            setPopupMenu(connection, interfaceParameters);
        } else if (method.equals("setForeground")) {
            // Missing channels read as -1. setForegroundColor clears the color for any
            // out-of-range value, while setBackgroundColor clears it only on -1.
            setForegroundColor(interfaceParameters.get("r", -1), interfaceParameters.get("g", -1),
                               interfaceParameters.get("b", -1), true);
        } else if (method.equals("setBackground")) {
            setBackgroundColor(interfaceParameters.get("r", -1), interfaceParameters.get("g", -1),
                               interfaceParameters.get("b", -1), true);
        } else if (method.equals("setDecoration")) {
            setDecoration(interfaceParameters, true);
        } else if (method.equals("setFont")) {
            // A null parameter resets the font; any other value names a UIFont proxy, which
            // getManaged resolves.
            if (interfaceParameters.isNull()) {
                setFont(null);
            } else {
                setFont((UIFont)getManaged(uiFontClass != null ? uiFontClass : (uiFontClass = loadClass("com.ibm.ulc.ui.UIFont")), connection, interfaceParameters));
            }
        } else if (method.equals("setVisible")) {
            setVisible(interfaceParameters.asBoolean(true));
        } else if (method.equals("insert")) {
            insert(connection, interfaceParameters);
        } else {
            super.handleRequest(connection, method, interfaceParameters);
        }
    }

    public void insert(ORBConnection connection, Anything interfaceParameters) {
        // The child is looked up from the "c" entry, and a missing "pos" becomes -1, whose meaning
        // is left to the insert(UIComponent, int) override; an unresolved child is skipped.
        UIComponent child = (UIComponent)getManaged(uiComponentClass != null ? uiComponentClass : (uiComponentClass = loadClass("com.ibm.ulc.ui.UIComponent")), connection, interfaceParameters.get("c"));
        if (child != null)
            insert(child, interfaceParameters.get("pos", -1));
    }

    public void insert(UIComponent component, int position) {
        // The base version only reports trouble; a proxy that accepts positioned children
        // overrides it.
        trouble("insert(UIProxy, int)", "abstract method");
    }

    protected void installHelpHandler() {
        Component comp = getBasicComponent();
        // Only Swing components can hold the F1 binding.
        if (comp instanceof JComponent)
            installKeyboardActions((JComponent)comp);
    }

    protected void installKeyboardActions(JComponent comp) {
        // F1 pressed anywhere in the focused window calls requestHelp, and isEnabled always
        // returns true.
        comp.registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                requestHelp();
            }

            public boolean isEnabled() {
                return true;
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Asks for default focus first and falls back to plain focus when that request fails.
        if (!comp.requestDefaultFocus())
            comp.requestFocus();
    }

    protected UiLabelAndMnemonic internalParseLabelForMnemonic(String label) {
        return new UiLabelAndMnemonic(label);
    }

    /**
     * Reports false when there is no basic component.
     */
    public boolean isEnabled() {
        Component component = getBasicComponent();
        if (component != null) {
            return component.isEnabled();
        }
        return false;
    }

    public boolean isShowing() {
        return false;
    }

    /**
     * Only press and release matter for the popup, so the other mouse callbacks do nothing.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // The popup trigger is the press on X11, the release on Windows.
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    protected void refreshComponentColor() {
        refreshComponentColor((JComponent)getBasicComponent());
    }

    protected void refreshComponentColor(JComponent component) {
        // A null component is ignored; revalidate followed by repaint makes a color change show up
        // both in the layout and on screen.
        if (component != null) {
            component.revalidate();
            component.repaint();
        }
    }

    /**
     * Mirrors add: a child without a widget is ignored, and the base remove(Component) only
     * reports trouble.
     */
    public void remove(UIComponent child) {
        Component component = child.getComponent();
        if (component != null)
            remove(component);
    }

    public void remove(UIProxy child) {
        if (child instanceof UIComponent)
            remove((UIComponent)child);
    }

    public void remove(Component component) {
        trouble("remove(Component)", "abstract method");
    }

    /**
     * Counterpart of addMouseListenerForPopupMenu, called when the popup menu is cleared.
     */
    protected void removeMouseListenerForPopupMenu() {
        Component component = getBasicComponent();
        if (component != null)
            component.removeMouseListener(this);
    }

    public void requestFocus() {
        Component component = getComponent();
        if (component != null) {
            component.requestFocus();
        }
    }

    protected void requestHelp() {
        // Help goes through the application proxy, which receives this component as context;
        // without an application nothing happens.
        UIApplication uia = getApplication();
        if (uia != null)
            uia.displayHelp(this);
    }

    public void restoreState(ORBConnection connection, final Anything interfaceParameters) {
        // The widget is disabled or hidden only when these flags are explicitly false. The tool
        // tip and cursor are set only when defined, and focus is requested whenever hasFocus is
        // present, whatever its value.
        if (!interfaceParameters.get("enabled", true))
            setEnabled(false);
        if (!interfaceParameters.get("visible", true))
            setVisible(false);
        if (interfaceParameters.isDefined("tooltip"))
            setToolTipText(interfaceParameters.get("tooltip", "<no tool tip info>"));
        if (interfaceParameters.isDefined("cursor"))
            setCursor(interfaceParameters.get("cursor", Cursor.DEFAULT_CURSOR));
        if (interfaceParameters.isDefined("hasFocus"))
            requestFocus();
        super.restoreState(connection, interfaceParameters);
        // Final copies let the deferred request below reach the parameters and the connection; the
        // local fConnection shadows the field of the same name inside this method.
        final Anything fInterfaceParameters = interfaceParameters;
        final ORBConnection fConnection = connection;
        // Passing false skips the revalidate and repaint here.
        setDecoration(fInterfaceParameters, false);
        UIFont font = (UIFont)getManaged(uiFontClass != null ? uiFontClass : (uiFontClass = loadClass("com.ibm.ulc.ui.UIFont")), fConnection, fInterfaceParameters.get("font"));
        if (font != null)
            setFont(font);
        // apply decoration and font once more after pending requests have run
        connection.postRequest(new DeferredRequest(connection) {
            public void safeDispatch() {
                setDecoration(fInterfaceParameters, false);
                UIFont tfont = (UIFont)getManaged(uiFontClass != null ? uiFontClass : (uiFontClass = loadClass("com.ibm.ulc.ui.UIFont")), fConnection, fInterfaceParameters.get("font"));
                if (tfont != null)
                    setFont(tfont);
            }
        });
        // Always called. setPopupMenu does nothing when the entry is null and clears the menu when
        // the entry holds a null value.
        setPopupMenu(connection, interfaceParameters.get("popupMenu"));
        //setup enablers.
        if (interfaceParameters.isDefined("enabler"))
            setEnabler(connection, interfaceParameters.get("enabler"));
        if (interfaceParameters.isDefined("helpUrl"))
            fHelpUrl = interfaceParameters.get("helpUrl").asString(null);
        // The help key is installed after all other state is restored, and installing it also
        // requests focus.
        installHelpHandler();
    }

    /**
     * Any -1 channel clears the background to null; other values go straight to the Color
     * constructor, which throws IllegalArgumentException outside 0..255.
     */
    public void setBackgroundColor(int red, int green, int blue, boolean refresh) {
        Color color = null;
        JComponent component = (JComponent)getBasicComponent();
        if (component != null) {
            if (red == -1 || green == -1 || blue == -1) {
                color = null;
            } else {
                color = new Color(red, green, blue);
            }
            component.setBackground(color);
            if (refresh) {
                refreshComponentColor(component);
            }
        }
    }

    /**
     * Also switches opacity: a -1 channel makes the widget transparent with no background, and a
     * full color makes it opaque.
     */
    protected void setBackgroundColorWithOpaque(int red, int green, int blue, boolean refresh) {
        Color color = null;
        JComponent component = (JComponent)getBasicComponent();
        if (component != null) {
            if (red == -1 || green == -1 || blue == -1) {
                component.setOpaque(false);
            } else {
                component.setOpaque(true);
                color = new Color(red, green, blue);
            }
            component.setBackground(color);
            if (refresh) {
                refreshComponentColor(component);
            }
        }
    }

    public void setCursor(int type) {
        Component component = getBasicComponent();
        if (component != null) {
            component.setCursor(Cursor.getPredefinedCursor(type));
        }
    }

    public final void setDecoration(ORBConnection connection, Anything interfaceParameters) {
        setDecoration(interfaceParameters, true);
    }

    /**
     * Reads the "fc" and "bc" entries, each holding r, g and b channels. Returns true only when
     * some color was applied with refresh false; with refresh true it returns false even after
     * applying colors.
     */
    protected boolean setDecoration(Anything it, boolean refresh) {
        boolean decorated = false;
        // foreground (if there is one)
        Anything decoration = it.get("fc");
        // background (if there is one)
        Anything header = it.get("bc");
        // foreground refreshes only when no background follows...
        if (decoration != null) {
            decorated = true;
            setForegroundColor(decoration.get("r", -1), decoration.get("g", -1), decoration.get("b", -1), header == null && refresh);
        }
        if (header != null) {
            decorated = true;
            setBackgroundColor(header.get("r", -1), header.get("g", -1), header.get("b", -1), refresh);
        }
        if (decorated && !refresh) {
            return true;
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        Component component = getComponent();
        Component basic = getBasicComponent();
        if (component != null) {
            component.setEnabled(enabled);
        }
        // When getBasicComponent returns a separate inner widget, that widget is updated as well.
        if (basic != component) {
            basic.setEnabled(enabled);
        }
    }

    /**
     * Unregisters from any previous enabler before resolving the new one, so the proxy listens to
     * at most one enabler; a parameter that resolves to null leaves it with none.
     */
    public void setEnabler(ORBConnection connection, Anything interfaceParameters) {
        if (fEnabler != null) {
            fEnabler.removeEnableListener(this);
            fEnabler = null;
        }
        //create the enabler...
        IEnableListener enabler = (IEnableListener)getManaged( enableListenerClass != null ? enableListenerClass : (enableListenerClass = loadClass( "com.ibm.ulc.ui.base.IEnableListener")), connection, interfaceParameters, false);
        fEnabler = enabler;
        if (fEnabler != null)
            fEnabler.addEnableListener(this);
    }

    public void setFont(UIFont font) {
        Component component = getBasicComponent();
        if (component != null) {
            // A null font makes the widget inherit its parent's font, and invalidate plus repaint
            // make the size and text change visible.
            if (font == null) {
                component.setFont(null);
            } else {
                component.setFont(font.getFont());
            }
            component.invalidate();
            component.repaint();
        }
    }

    public void setForegroundColor(int red, int green, int blue, boolean refresh) {
        Color color = null;
        JComponent component = (JComponent)getBasicComponent();
        if (component != null) {
            // Unlike setBackgroundColor, any channel outside 0..255 clears the color; for example
            // (300, 0, 0) becomes null instead of an exception.
            if (!areValidRGBColorValues(red, green, blue)) {
                color = null;
            } else {
                color = new Color(red, green, blue);
            }
            component.setForeground(color);
            if (refresh) {
                refreshComponentColor(component);
            }
        }
    }

    /**
     * Same opacity rule as setBackgroundColorWithOpaque, applied to the foreground.
     */
    public void setForegroundColorWithOpaque(int red, int green, int blue, boolean refresh) {
        Color color = null;
        JComponent component = (JComponent)getBasicComponent();
        if (component != null) {
            if (red == -1 || green == -1 || blue == -1) {
                component.setOpaque(false);
            } else {
                component.setOpaque(true);
                color = new Color(red, green, blue);
            }
            component.setForeground(color);
            if (refresh) {
                refreshComponentColor(component);
            }
        }
    }

    public void setLabel(String label) {
        trouble("setLabel", "abstract method");
    }

    public void setParent(UIProxy parent) {
    }

    protected void setPopupMenu(ORBConnection connection, Anything interfaceParameters) {
        // A null parameter leaves the popup unchanged, and a null value inside it removes the
        // menu; otherwise getManaged resolves the menu proxy.
        if (interfaceParameters != null) {
            UIMenu menu = null;
            if (!interfaceParameters.isNull()) {
                menu = (UIMenu)getManaged(uiMenuClass != null ? uiMenuClass : (uiMenuClass = loadClass("com.ibm.ulc.ui.UIMenu")), connection, interfaceParameters);
            }
            setPopupMenu(menu);
        }
    }

    /**
     * Keeps the mouse listener in step with fPopupMenu: it is added for the first menu, kept when
     * one menu replaces another and removed when the menu is cleared, so it is never registered
     * twice.
     */
    protected void setPopupMenu(UIMenu menu) {
        if (menu == null) {
            if (fPopupMenu != null) {
                removeMouseListenerForPopupMenu();
            }
            fPopupMenu = null;
        } else {
            boolean addListener = fPopupMenu == null;
            fPopupMenu = menu;
            if (addListener) {
                addMouseListenerForPopupMenu();
            }
        }
    }

    public void setToolTipText(String text) {
        Component component = getBasicComponent();
        // Non-Swing widgets have no tool tip, so they are skipped.
        if (component != null && component instanceof JComponent) {
            ((JComponent)component).setToolTipText(text);
        }
    }

    public void setVisible(boolean visible) {
        // The basic component is updated first, then the outer component when it differs; the
        // outer one is skipped when the basic one is null. The parent is then laid out again in a
        // deferred request.
        Component component = getBasicComponent();
        if (component != null)
            component.setVisible(visible);
        Component component1 = getComponent();
        if (component != null && component1 != null && component1 != component)
            component1.setVisible(visible);
        forceParentRepaint();
    }

    public void showPopup(MouseEvent event) {
        // Without a menu nothing is shown. prepareForPopup runs first, and then the menu's
        // JPopupMenu opens at the mouse position, relative to the widget that was clicked.
        if (fPopupMenu == null)
            return;
        Component component = event.getComponent();
        if (component != null) {
            fPopupMenu.prepareForPopup();
            JPopupMenu popupMenu = ((JMenu)fPopupMenu.getComponent()).getPopupMenu();
            if (popupMenu != null) {
                popupMenu.show(component, event.getX(), event.getY());
            }
        }
    }

}
