package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.JToolTip;

/**
 *
 * This class displays a single separator on the client.
 * <p>This separator is used for Menus and ToolBars.
 */

public class UISeparator extends UIComponent implements IMenuComponent {
  /**
	 * Holds the reference to the current separator
	 */
  protected Component fSeparator = null;
  /**
	 * Denotes if the Separator should be painted or not    
	 */
  public boolean fVisible = true;
  /**
	 * abstract interface implementation
	 */
  public void configureAsMenuBarItem(boolean isMenuBar) {
  }
  /**
	 * Frees the UISeparator from its references (UIProxy)
	 */
  public void free() {
    fSeparator = null;
    super.free();
  }
  /**
	 * @return Component the current separator
	 * @see com.ibm.ulc.ui.UIComponent#getComponent()
	 */
  public Component getComponent() {
    return fSeparator;
  }
  /**
	 * This Method will be called by the UIMenu to add the separator to a menu or toolbar.
	 */
  public void insertIn(UIMenu parent, JMenu menu, boolean isParentToolBar, int index) {
    menu.insertSeparator(index);
    // After insertSeparator the new separator sits at the same index in the popup menu, so the
    // reference is taken from there.
    setComponent(menu.getPopupMenu().getComponents()[index]);

  }
  /**
	 * @see com.ibm.ulc.ui.IMenuComponent#prepareForPopup()
	 */
  public void prepareForPopup() {
  }
  /**
	 * Adds the separator to the menu if it is visible.
	 */
  public void rebuildPopupMenu(JMenu menu) {
    // A hidden separator is simply left out when the menu is rebuilt.
    if (fVisible)
      menu.add(getComponent());
  }
  /**
	 * This Method will be called by the UIMenu to remove the separator from a menu or toolbar.
	 */
  public void removeFrom(UIMenu parent, JMenu menu, int index) {
    menu.getPopupMenu().remove((JSeparator) getComponent());
  }
  /**
	 * Creates the separator component and restores the state.
	 */
  public void restoreState(ORBConnection conn, Anything attr) {
  		
	// The component must exist before the inherited restoreState runs, so the restored state
	// applies to it. The override gives it multi-line tooltips.
	setComponent(new JSeparator(){
  		public JToolTip createToolTip(){
				return new UiJMultiLineToolTip();		
		}
	});
  	super.restoreState(conn, attr);
  }
  /**
	 * @param component the component to set the local reference to
	 */
  public void setComponent(Component component) {
    fSeparator = component;
  }
  public void setVisible(boolean visible) {
    if (fVisible != visible) {
      fVisible = visible;
      // Inside a UIMenu the menu handles visibility. With any other parent the ClassCastException
      // falls back to the component's own visibility. Without a parent only the flag changes.
      if (getProxyParent() != null) {
        try {
          UIMenu menu = (UIMenu) getProxyParent();
          menu.setVisible(this, visible);
        } catch (ClassCastException ee) {
          super.setVisible(visible);
        }
      }
    }
  }

}
