/*
 * Wraps a Swing push button for the server: it builds the button from a label, a mnemonic and an
 * optional icon, sends clicks back as "action" events and can fire a trigger. restoreState creates
 * fButton and must run before the setters, which use it without null checks. On each click
 * actionPerformed sends the event, then disables the button if asked, then fires the trigger.
 * Icons may be cached resources that arrive later, and updateCachedResource installs them once
 * they are available.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/*
 * The UI implementation class for a push button.
 */
public class UIButton extends UIComponent implements ActionListener{
    /**
     * Built in restoreState; this object is its action listener until free.
     */
    protected UiJButton fButton = null;
    /**
     * When true, each click disables the button after the event is sent.
     */
    protected boolean fDisableOnAction = false;
    /**
     * Optional trigger fired after each click; null means none.
     */
    protected UITrigger fTrigger = null;
    
    public void actionPerformed(ActionEvent event) {
        // The event goes out before the button is disabled, so the server still receives the click
        // that locks it.
        sendEventULC("action", "cmd", new Anything(event.getActionCommand()));
        if (fDisableOnAction) {
            setEnabled(false);
        }
        if(fTrigger != null) {
            // Fired last, on the connection the superclass holds.
            fTrigger.trigger(fConnection, 1, this, null);
        }
    }

    /**
     * Cached classes for resolving icon and trigger proxies, loaded once on demand.
     */
    static Class uiIconClass;
    static Class uiTriggerClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void free() {
        if (fButton != null) {
            // Detaching the listener stops further clicks from reaching this freed proxy.
            fButton.removeActionListener(this);
            fButton = null;
        }
        super.free();
    }

    public Component getComponent() {
        return fButton;
    }

    public Icon getIcon() {
        return fButton.getIcon();
    }

    public String getLabel() {
        return fButton.getText();
    }

    public void handleRequest(ORBConnection conn, String key, Anything parameters){
        if (key.equals("setIcon")) {
            UIIcon i = null;
            // A null parameter clears the icon.
            if (!parameters.isNull()) {
                i = (UIIcon) UIProxy.getManaged(
                        uiIconClass != null ? uiIconClass
                                : (uiIconClass = loadClass("com.ibm.ulc.ui.UIIcon")),
                        conn, parameters);
            }
            setIcon(i);
        } else if (key.equals("setMnemonic")) {
            // A missing code gives -1, which setMnemonic ignores.
            setMnemonic(parameters.asInt(-1));
        } else if (key.equals("setDisableOnAction")) {
            // A missing flag keeps the current setting.
            setDisableOnAction(parameters.asBoolean(fDisableOnAction));
        } else if (key.equals("setTrigger")) {
            // A null parameter removes the trigger.
            if (parameters.isNull()) {
                fTrigger = null;
            } else {
                fTrigger = (UITrigger) UIProxy.getManaged(
                        uiTriggerClass != null ? uiTriggerClass
                                : (uiTriggerClass = loadClass("com.ibm.ulc.ui.UITrigger")),
                        conn, parameters);
            }
        } else {
            super.handleRequest(conn, key, parameters);
        }
    }

    public void restoreState(ORBConnection conn, Anything in){
        // The label text may carry a mnemonic marker; the parser splits it into plain text and an
        // optional mnemonic character.
        UiLabelAndMnemonic labelAndMnemonic = internalParseLabelForMnemonic(in
                .get("label", ""));
        String label = labelAndMnemonic.fLabel;

        UIIcon i = (UIIcon) UIProxy.getManaged(uiIconClass != null ? uiIconClass
                : (uiIconClass = loadClass("com.ibm.ulc.ui.UIIcon")), conn, in
                .get("icon"));
        // The icon is used only if its image is already available; the "setIcon" callback name
        // matches the action that updateCachedResource handles when a late image arrives.
        if (i != null && i.getImage(this, "setIcon") != null) {
            ImageIcon ii = new ImageIcon(i.getImage(
                    this, "setIcon"));
            // An empty label is not passed down to Swing
            if (label.equals(""))
                fButton = new UiJButton(ii);
            else
                fButton = new UiJButton(label, ii);
        } else {
            fButton = new UiJButton(label);
        }
        // A mnemonic parsed from the label is applied first, and an explicit "mnemonic" entry
        // below overrides it.
        if (labelAndMnemonic.fMnemonic != null) {
            setMnemonic(labelAndMnemonic.fMnemonic.charValue());
        }
        // Get the mnemonic if specified
        if (in.isDefined("mnemonic"))
            setMnemonic(in.get("mnemonic", -1));

        // fButton is already built when the superclass restores its state.
        super.restoreState(conn, in);
        setDisableOnAction(in.get("disableOnAction", fDisableOnAction));
        // The listener and the trigger are installed last.
        fButton.addActionListener(this);
        fTrigger = (UITrigger) UIProxy.getManaged(
                uiTriggerClass != null ? uiTriggerClass
                        : (uiTriggerClass = loadClass("com.ibm.ulc.ui.UITrigger")),
                conn, in.get("trigger"));
    }

    public void setBackgroundColor(int red, int green, int blue,
            boolean isUlcDefaultColor) {
        setBackgroundColorWithOpaque(red, green, blue, isUlcDefaultColor);
    }

    public void setDisableOnAction(boolean disableOnAction) {
        this.fDisableOnAction = disableOnAction;
    }

    /**
     * Clears the icon when the proxy or its image is null.
     */
    public void setIcon(UIIcon i) {
        if (i != null) {
            Image ii = i.getImage(this, "setIcon");
            if (ii != null) {
                fButton.setIcon(new ImageIcon(ii));
            } else {
                fButton.setIcon(null);
            }
        } else {
            fButton.setIcon(null);
        }
    }

    public void setLabel(String label) {
        fButton.setText(label);
    }

    /**
     * -1 means no mnemonic; any other code is narrowed to a char, so 65 becomes 'A'.
     */
    protected void setMnemonic(int code) {
        if (code != -1) {
            fButton.setMnemonic((char)code);
        }
    }

    public void updateCachedResource(
        String action,
        ICachedResource resource,
        Object parameter)
    {
        if (action.equals("setIcon")) {
            setIcon(((UIIcon) resource));
            // A late icon can change the button's preferred size, so the component is invalidated
            // and the frame is packed again to fit.
            getBasicComponent().invalidate();
            forceFramePack();
        } else
            super.updateCachedResource(action, resource, parameter);
    }
}
