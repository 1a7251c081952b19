package com.ibm.ulc.ui;

import java.awt.Component;

/** 
 * CachedResourceUpdate is holding information about a particular refresh
 * of an UIProxy because a resource it displays has been updated.
 */
public class CachedResourceUpdate
{
    /*
     * CachedResourceUpdate constructor
     *
     * @param component the object to refresh
     * @param update the name of the update method
     */
    public CachedResourceUpdate(Object component, String update)
    {
        // User data stays null here, so this update matches only requests made with null user
        // data.
        fComponent = component;
        fMethodName = update;
    }
    /*
     * CachedResourceUpdate constructor
     *
     * @param component the object to refresh
     * @param update the name of the update method
     * @param userData an opaque object provided by the UIComponent when
     *        requesting a cached resource
     */
    public CachedResourceUpdate(Object component, String update, Object userData)
    {
        fComponent = component;
        fMethodName = update;
        fUserData = userData;
    }
    /**
     * Answer whether this CachedResourceUpdate describes the given component,
     * update method and user data.
     *
     * @param component the UIProxy to compare with
     * @param update the name of the update method
     * @param userData the opaque user data to compare with
     */
    public boolean defines(UIProxy component, String update, Object userData)
    {
        // Component and method name must both match before user data is compared at all.
        if (!component.equals(fComponent) || !update.equals(fMethodName))
            return false;

        // simple cases - return true iff both user data objects are null
        if (fUserData == null)
            return userData == fUserData;
        else if (userData == null)
            return false; // and fUserData != null, as tested before
        else
            return fUserData.equals(userData);
    }
    /**
     * Answer whether the given CachedResourceUpdate describes the same update as this one.
     *
     * @param target the update to compare with
     */
    public boolean sameAs(CachedResourceUpdate target)
    {
        // Only updates holding a UIProxy can match. An update holding a plain AWT component is
        // never the same as any other.
        if (fComponent instanceof UIProxy)
            return target.defines((UIProxy) fComponent, fMethodName, fUserData);
        else
            return false;
    }
    /**
     * Update object with new resource
     */
    public void updateWith(ICachedResource resource)
    {
        // A component of any other type is ignored.
        if (fComponent instanceof UIProxy) {
            ((UIProxy) fComponent).updateCachedResource(fMethodName, resource, fUserData);
        } else if (fComponent instanceof Component) {
            // plain AWT components are simply repainted
            Component component = (Component) fComponent;
            component.repaint();
        }
    }

    /** Displayed companion of the requested target component */
    protected Object fComponent = null;
    /** Method of the display object to update based on the request */
    protected String fMethodName = null;
    /** Opaque user data of the requester object */
    protected Object fUserData = null;
}
