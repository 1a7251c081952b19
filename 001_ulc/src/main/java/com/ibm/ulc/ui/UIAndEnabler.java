package com.ibm.ulc.ui;

import com.ibm.ulc.ui.base.IEnableListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * UIAndEnabler takes multiple enabling events from different components
 * in order to enable a single component. All enabling events must be
 * true in order to generate a true state and the target component can be
 * fired accordingly.
 * @see UIEnabler
 */
public class UIAndEnabler extends UIEnabler
{
    /**
     * Adds an UIProxy to watch.
     *
     * @param uiProxy a the proxy that will be part of the collection
     */
    public void add(UIProxy uiProxy)
    {
        // Throws ClassCastException if the proxy does not implement IEnableListener.
        add((IEnableListener) uiProxy);
        setEnabled(true);
    }

    /**
     * Adds an UIEnableListener to watch.
     *
     * @param uiEnableListener a the IEnableListener that will be part of the collection
     */
    public void add(IEnableListener uiEnableListener)
    {
        // add the IEnableListener to the list
        fSourceComponents.addElement(uiEnableListener);
        // register as an enable listener with the source objects
        if (uiEnableListener instanceof IEnableListener) {
            // For a non-null argument the instanceof test always holds. Registering lets the
            // source notify this enabler of its changes.
            uiEnableListener.addEnableListener(this);
        }
    }
    /**
     * Frees the object.
     */
    public void free()
    {
        fSourceComponents.removeAllElements();
        super.free();
    }
    /**
     * Removes an UIProxy from the watch list.
     *
     * @param uiProxy a the proxy that will be removed from the collection
     */
    public void remove(UIProxy uiProxy)
    {
        remove((IEnableListener) uiProxy);
        setEnabled(true);
    }

    /**
     * Removes an IEnableListener from the watch list.
     *
     * @param uiEnableListener a the IEnableListener that will be removed from the collection
     */
    public void remove(IEnableListener uiEnableListener)
    {
        // remove the IEnableListener from the list
        fSourceComponents.removeElement(uiEnableListener);
        // unregister as an enable listener with the source objects
        if (uiEnableListener instanceof IEnableListener) {
            uiEnableListener.removeEnableListener(this);
        }
    }

    /**
     * This method is invoked in order for this enabler to decide whether
     * the applied target component has to be enabled or not. The method answers
     * false as soon as an enabled source component answers false.
     */
    public boolean shouldEnableListener()
    {
        // With no sources the answer is true.
        boolean result = true;
        boolean isCollectionEnabled = true;
        Enumeration e = fSourceComponents.elements();
        while (e.hasMoreElements()) {
            // consult all collected objects as to their enabling state
            IEnableListener component = (IEnableListener) e.nextElement();
            isCollectionEnabled = true;
            // A disabled UIComponent source is skipped and gets no vote.
            if (component instanceof UIComponent) {
                // the enabled state of the UIComponent is enforcible, else its an IEnableListener that will be safe
                isCollectionEnabled = ((UIComponent) component).isEnabled();
            }
            // Skipping this enabler itself keeps it from recursing into its own
            // shouldEnableListener.
            if (component != this && isCollectionEnabled) { // a very basic guarantee against endless recursion
                // AND logic: a single false makes it false
                if (!component.shouldEnableListener()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /** set of dependent source components (i.e. objects used to drive this object's enabling state)*/
    protected Vector fSourceComponents = new Vector();
}
