package com.ibm.ulc.ui;

import javax.swing.JMenu;

/**
 * The IMenuComponent interface can be used by any UI component that wants to be
 * inserted in swing menus.
 * Objects that implement this interface may be added to a menu as menu items or to a
 * MenuBar as a menu.
 * Implementing the IMenuComponent allows polymorphism when dealing with any MenuComponent.
*/
public interface IMenuComponent
{
    /**
     * Used at building time, an implementation of the IMenuComponent interface inserts
     * itself in the currently open menu.
     * @param menu the UIMenu implementing the JMenu
     * @param currentMenu the currently open JMenu dealing with menu item insertion
     * @param separateToLeft a flag controlling the placement of this object in the menu
	 * @param index the index of the position where to insert this menu
    */
    public void insertIn(UIMenu menu, JMenu currentMenu, boolean separateToLeft, int index);
    /**
     * Used at building time, an implementation of the IMenuComponent interface removes
     * itself from the currently open menu.
     * @param menu the UIMenu implementing the JMenu
     * @param currentMenu the currently open JMenu dealing with menu item insertion
	 * @param index the Index of the menu item to remove
    */
    public void removeFrom(UIMenu menu, JMenu currentMenu, int index);
    /**
     * Used at building time, an implementation of the IMenuComponent interface can
     * further recurse updates to a given embedded sub-Menu based on the menu item
     * definitions.
     * @param currentMenu the currently open JMenu item dealt with
    */
    public void rebuildPopupMenu(JMenu currentMenu);
    /**
     * Used at select time, an implementation of the IMenuComponent interface will
     * update to its sub-Menus as long as they are implemented as proxies.
    */
    public void prepareForPopup();
    /**
     * Used at building time, an implementation of the IMenuComponent interface can
     * be configured either as a menu bar item or a popup menu item.
     * @param flag a boolean indicating whether this component can appear in a menu bar
     *        or not
     */
    public void configureAsMenuBarItem(boolean flag);
}
