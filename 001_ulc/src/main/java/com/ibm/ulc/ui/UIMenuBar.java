package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Container;

/**
 * The UI adapter class for Menu Bar
 * 
 * Requests:
 * Events: 
 */
public class UIMenuBar extends UIComponent {
    /**
     * Created in restoreState and cleared by free. add and remove use it without a null check.
     */
    protected UiJMenuBar fMenuBar = null;

    // add the given menu to the MenuBar
    public void add(Component item) {
        // A null item is ignored and causes no repaint.
        if (item != null) {
            ((Container) fMenuBar).add(item);
            // The count is read after the add, so 1 means this was the first menu in the bar.
            if (((Container) fMenuBar).getComponents().length == 1)
                forceFrameRepaint(); // only for the first menuitem we need a frame repaint
            else 
                forceParentRepaint(); // during changing menus we normaly only need a parent repaint
        }
    }

    // free this UI object
    public void free() {
        if (fMenuBar != null) {
            ((Container) fMenuBar).removeAll();
            fMenuBar = null;
        }
        
        super.free();
    }

    public Component getComponent() {
        return fMenuBar;
    }

    // remove the given menu item from the MenuBar
    public void remove(Component item) {
        if (item != null) {
            ((Container) fMenuBar).remove(item);
            forceParentRepaint();
        }
    }

    // show or hide the given menu in the MenuBar
    public void setVisible(IMenuComponent menuComponent, boolean newState) {
        Component menu = ((UIComponent) menuComponent).getComponent();
        if (menu != null) {
            menu.setVisible(newState);
            forceParentRepaint();
        }
    }

    // restore this menubar
    public void restoreState(ORBConnection con, Anything anything) {
        // create the JFC menu bar object
        fMenuBar = new UiJMenuBar();
        
        // handle common properties
        super.restoreState(con, anything);
    }
}
