package com.ibm.ulc.ui;

import com.ibm.ulc.comm.Common;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IFormModel;
import com.ibm.ulc.ui.base.IFormModelListener;
import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * UIMenu represents a JMenu Swing component in the ULC RAP client.
 * 
 * @see UIComponent
 */
public class UIMenu extends UIComponent implements IMenuComponent, IFormModelListener {

	protected JMenu fMenu = null;
	protected boolean fVisible = true; // default is visible (i.e., it will become the swing default).
	protected String fFormAttributeName= null;
	protected Object fFormAttributeValue = null;
	protected IFormModel fFormModel = null;
	protected Vector fContents = new Vector();
	protected UIMenu fMenuFoldedInto = null;
	protected boolean fMenuBarMenu = false;
	protected String fMenuLabel = null;
	protected boolean fActive = false;

	/**
	 * Append the menu item.
	 */
	public void add(UIComponent aComponent) {
		insert(aComponent, fContents.size());
	}

	// handles components from the JMenu and template mechanism directly.
	// works "around" the menu item structure in favor of the components.
	public void add(Component component) {
		if (fMenu != null) 
			fMenu.add(component);
		forceParentRepaint();
	}

	public void checkForInvalidFormValueUpdate() {
	}

	private static Class uiStandardFormModelClass;
	
	/**
	 * Loads the class with the given name.
	 * 
	 * @param className
	 * @return the loaded class
	 */
	static Class loadClass (String className) {
		try {
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	// Updates dynamic listening menu's visibility when in a bar...
	/**
	 * 
	 * @param newState
	 */
	public void configureAsMenuBarItem(boolean newState) {
		// Acts only on a change. A dynamic menu listens to its form model only while it sits in a
		// menu bar, and the new state is passed down to every child.
		if (fMenuBarMenu != newState) {
			fMenuBarMenu = newState;
			if (isDynamic()) 
				if (newState) 
					fFormModel.addModelListener(fFormAttributeName, this);
				else
					fFormModel.removeModelListener(this);
			Enumeration contents = fContents.elements();
			while (contents.hasMoreElements()) 
				((IMenuComponent)contents.nextElement()).configureAsMenuBarItem(newState);
		}
	}

	/**
	 * Free resources.
	 */
	public void free() {
		if (fMenu != null) {
			// Both the popup and the menu are emptied so no Swing child stays reachable after
			// free.
			fMenu.getPopupMenu().removeAll();
			fMenu.removeAll();
			fMenu = null;
		}
		fContents.removeAllElements();
		super.free();
	}

	public Component getComponent() {
		return fMenu;
	}

	/**
	 * Maps an index into this menu's children to an index into the Swing menu,
	 * taking into account dynamic submenus whose children are folded into the
	 * Swing menu of their parent.
	 * 
	 * @param index 
	 * @return an index in Swing terms
	 */
	private int getRealIndex(int index) {
		int rc = index;
		
		// With no form model (or no children), each dynamic submenu before index holds its
		// children's slots in the Swing menu instead of one slot of its own. For example, with
		// children [item, dynamic menu with 3 children, item], index 2 maps to 2 - 1 + 3 = 4.
		if ((fFormModel == null) || (fContents.size() <= 0)) {
			for (int i = 0; i < index; i++) {
				if (fContents.elementAt(i) instanceof UIMenu) {
					UIMenu menu = (UIMenu) fContents.elementAt(i);
					if (menu.isDynamic()) {
						rc--;
						rc += menu.fContents.size();
					}
				}
			}
		}
		else if (fFormAttributeValue != null) {
			Component [] menuComps = ((JMenu)getComponent()).getPopupMenu().getComponents();
			Component contentComp = ((UIComponent)fContents.elementAt(0)).getComponent();
			int contentCompIndex = -1;
			for (int i = 0; i < menuComps.length; i++) {
				if (contentComp == menuComps[i]) {
					contentCompIndex = i;
					break;
				}
			}
			rc = contentCompIndex + index;
		}
		
		return rc;
	}
	
	/**
	 * Handle a particular request.
	 * 
	 * @param requestName
	 * @param parms
	 */
	public void handleRequest(ORBConnection connection, String requestName, Anything parms) {
		if (requestName.equals("setMnemonic"))
			setMnemonic(parms.asInt(-1));
		else
			super.handleRequest(connection, requestName, parms);
	}

	public void insert(UIComponent aComponent, int index) { 
		// Mapped before the insertion, so the position reflects only the existing siblings.
		int mappedIndex = getRealIndex(index);
		// Null and duplicate children are ignored, but the parent is still repainted.
		if (aComponent != null && !fContents.contains(aComponent)) {
			fContents.insertElementAt(aComponent, index);
			// Inactive or hidden menus keep the child only in fContents; it reaches Swing on a
			// later rebuild.
			if (fActive && fVisible)
				((IMenuComponent) aComponent).insertIn(this, (JMenu)getComponent(), fMenuBarMenu, mappedIndex);
		}
		forceParentRepaint();
	}

	/**
	 * Inserts this menu into the given Swing menu. A dynamic menu folds its
	 * children into the given Swing menu, which is then kept in fMenu;
	 * a static menu inserts its own JMenu.
	 * 
	 */
	public void insertIn(UIMenu uiMenuFoldedInto, JMenu swingMenu, boolean isMenuBarMenu, int index) {
		// Accumulate components.
		if (isDynamic()) {
			// Only rebuild the swing menu when "fMenu" is different...
			if ((fMenu != null) && (fMenu != swingMenu)) {
				fMenu.getPopupMenu().removeAll();
				fMenu.removeAll();
			}
			fMenuFoldedInto = uiMenuFoldedInto;
			fMenu = swingMenu;
			if (fActive)
				for (int i = 0; i < fContents.size(); i++)
					((IMenuComponent)fContents.elementAt(i)).insertIn(this, swingMenu, isMenuBarMenu, i + index);
		}
		else {
			// The component is a static component.
			fMenuFoldedInto = null;
			// A static menu inserts its own JMenu as a single entry.
			swingMenu.insert((JMenu)getComponent(), index);
		}
		
		// Do the rest of the configuration...
		configureAsMenuBarItem(isMenuBarMenu);
	}

	/**
	 * Inserts this menu into the menu bar. A JMenu is created as a placeholder
	 * for the children if none exists yet.
	 * 
	 * @param uiMenuBar
	 * @param index
	 */
	public void insertIn(UIMenuBar uiMenuBar, int index) {
		fMenuFoldedInto = null;
		// A menu bar needs a real JMenu even for a dynamic menu, so one is built from fMenuLabel.
		if (fMenu == null) {
			fMenu = new JMenu(fMenuLabel);
			rebuildPopupMenu();
		}
		configureAsMenuBarItem(true);
		prepareForPopup();
	}

	/**
	 * A menu is dynamic when it is bound to a form model.
	 * 
	 * @return true if a form model is set
	 */
	protected boolean isDynamic() {
		return (fFormModel != null);
	}

	public void notify(int messageType, String theIdentifier) {
		prepareForPopup();
	}

	/**
	 * Based on the forms model state, reformulate which menu components should be viewable 
	 * (also called from notify when the form model changes). 
	 */
	public void prepareForPopup() {
		
		// Children are prepared first so their state is current. The Swing menu is rebuilt only if
		// this menu's active state actually changed.
		boolean previousActiveValue = fActive;
		setActive();
		Enumeration enumeration = fContents.elements();
		while (enumeration.hasMoreElements()) 
			((IMenuComponent)enumeration.nextElement()).prepareForPopup();
		
		if (previousActiveValue != fActive)
			rebuildPopupMenu();
	}

	/**
	 * rebuildPopupMenu: if not folded into a parent (meaning, this could be attached to the
	 * menu bar directly), then gather items in fMenu & rebuild.  Otherwise, it is folded
	 * within a parent (and is responsible to forward to the root).
	 * 
	 */
	private void rebuildPopupMenu() {
		// A folded menu has no Swing menu of its own, so the rebuild is forwarded up until it
		// reaches the menu that owns one.
		if (fMenuFoldedInto == null) {
			if (fMenu != null) {
				fMenu.getPopupMenu().removeAll();
				fMenu.removeAll();
				rebuildPopupMenu(fMenu);
			}
		}
		else
			fMenuFoldedInto.rebuildPopupMenu();
	}

	/**
	 * Will only include the items in this menu if they are ACTIVE & VISIBLE.  
	 */
	public void rebuildPopupMenu(JMenu popup) {
		if (fActive && fVisible) {
			Enumeration enumeration = fContents.elements();
			while (enumeration.hasMoreElements()) 
				try {
					// Children that are not IMenuComponent fail this cast and are skipped.
					IMenuComponent menuComponent = (IMenuComponent)enumeration.nextElement();
					if (menuComponent instanceof UIMenu) {
						UIMenu uiMenu = (UIMenu)menuComponent;
						if (uiMenu.isDynamic()) 
							uiMenu.rebuildPopupMenu(popup);
						else {
							// Static submenus appear as their own JMenu only when visible; dynamic
							// ones add their children inline instead.
							if (fActive && fVisible & uiMenu.fVisible)
								popup.add(uiMenu.getComponent());
						}
					}
					else if (fActive && fVisible)
						menuComponent.rebuildPopupMenu(popup);
				}
				catch (ClassCastException e) {
				}
		}
	}

	/**
	 * Removes a menu from the children Vector and removes the menu (or item) from the swing menu.
	 * 
	 * @param aComponent
	 */
	public void remove(UIComponent aComponent) {
		// The index is taken before removal so removeFrom receives the child's former position.
		int index = fContents.indexOf(aComponent);
		if (fContents.removeElement(aComponent)) {
			((IMenuComponent)aComponent).removeFrom(this, (JMenu)getComponent(), index);
			super.remove(aComponent);
		}
	}

	public void remove(Component contentComp) {
		if (fMenu != null) {
			if (contentComp instanceof JMenuItem)
				fMenu.remove((JMenuItem)contentComp);
			else
				fMenu.remove(contentComp);
			rebuildPopupMenu();
			forceParentRepaint();
		}
	}

	/**
	 * Detaches this menu from the given Swing menu. A dynamic menu resets its
	 * state and removes its children; a static menu removes its own JMenu.
	 * 
	 */
	public void removeFrom(UIMenu menu, JMenu swingMenu, int index) {
		if (isDynamic()) {
			fMenuFoldedInto = null;
			fMenu = null;
			for (int i = 0; i < fContents.size(); i++)
				((IMenuComponent)fContents.elementAt(i)).removeFrom(menu, swingMenu, i + index);
		}
		else if (swingMenu != null) {
			swingMenu.remove((JMenuItem)getComponent());
		}
		
		configureAsMenuBarItem(false);
	}

	/**
	 * Remove child components based on a sequence of ids.
	 * 
	 */
	public void removeMany(ORBConnection connection, Anything ids) {
		if (ids != null) {
			// Keep the Swing menu out of the base removal; it is rebuilt afterwards.
			JMenu tempMenu = fMenu;
			fMenu = null;
			super.removeMany(connection, ids);
			fMenu = tempMenu; // Put the menu back.
			rebuildPopupMenu();
			forceParentRepaint();
		}
	}

	/**
	 * Creates the Swing menu and applies the state sent by the server.
	 * 
	 */
	public void restoreState(ORBConnection connection, Anything parms) {
		UiLabelAndMnemonic labelMnemonic = internalParseLabelForMnemonic(parms.get("label", "Menu"));
		String menuName = labelMnemonic.fLabel;
		fMenu = new JMenu(menuName) {
			public JToolTip createToolTip() {
				JToolTip tip = new UiJMultiLineToolTip();
				return tip;
			}
		};

		// Binding a form model makes the menu dynamic. Key and value are set first because
		// setFormModel evaluates the active state from them.
		if (parms.isDefined("formModel")) {
			fFormAttributeName = new String(parms.get("key", null));
			if (parms.isDefined("value")) {
				fFormAttributeValue = Common.convertFromAnything(parms.get("value"));
			}
			setFormModel(connection, parms.get("formModel"));
		}
		setActive();

		// The mnemonic parsed from the label is applied first; an explicit "mnemonic" parameter
		// overrides it.
		if (labelMnemonic.fMnemonic != null)
			setMnemonic(labelMnemonic.fMnemonic.charValue());
		if (parms.isDefined("mnemonic"))
			setMnemonic(parms.get("mnemonic", -1));
		
		super.restoreState(connection, parms);

		fMenuLabel = fMenu.getText(); // need to do this for insertIn(UIMenuBar,index) in case mnemonic formatting is used.
	}

	/**
	 * Determines whether the menu is active from the form model value.
	 */
	private void setActive() {
		if (fFormModel != null) {
			// Active when the form model value equals this menu's 'value' (or when no value is set and the form value is null).
			Object formValue = fFormModel.getValueAt(fFormAttributeName);

			if (formValue != null && fFormAttributeValue != null) {
				fActive = formValue.equals( fFormAttributeValue);
			} 
			else {
				fActive = (fFormAttributeValue == null && formValue == null) ? true : false;
			}
		}
		else
			fActive = true;
	}

	/**
	 * Set the form model & form model attribute key to be monitored.
	 * 
	 * @param connection
	 * @param formInfo
	 */
	private void setFormModel(ORBConnection connection, Anything formInfo) {
		// The form model class is looked up once and cached in a static field.
		fFormModel = (IFormModel) UIProxy.getManaged(((uiStandardFormModelClass != null) ? uiStandardFormModelClass : (uiStandardFormModelClass = loadClass ("com.ibm.ulc.ui.UIStandardFormModel"))), connection, formInfo);
		setActive();
	}

	public void setLabel(String label) {
		if (fMenu != null)
			fMenu.setText(label);
		forceParentRepaint();
	}

	/**
	 * Set the mnemonic for this menu.
	 * 
	 * @param keyCode
	 */
	private void setMnemonic(int keyCode) {
		// -1 means no mnemonic. Calls made before fMenu exists are ignored.
		if (keyCode != -1 && fMenu != null)
			fMenu.setMnemonic((char) keyCode);
	}

	/**
	 * setSelectionForeground
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 * @param shouldUpdate
	 */
	public void setSelectionForegroundColor(int red, int green, int blue,
			boolean shouldUpdate) {
		Color color = null;

		JComponent component = (JComponent) getBasicComponent();
		if (component != null) {
			// If any component is -1, the look-and-feel pressed-foreground color is used.
			if((red == -1) || (green == -1) || (blue == -1))
				color = UIManager.getColor("Menu.pressedForeground");
			else
				color = new Color(red, green, blue);
			
			component.setForeground(color);

			if (shouldUpdate) {
				refreshComponentColor(component);
			}
		}		
		
	} // setSelectionForeground

	public void setVisible(IMenuComponent menuComponent, boolean newState) {
		rebuildPopupMenu();
	}

	/**
	 * Update this items visibility...
	 * Performs operations based on the parent type to enable dynamic menus.
	 * 
	 * @param newState
	 */
	public void setVisible(boolean newState) {
		if (fVisible != newState) {
			fVisible = newState;
			// The parent is told so it can rebuild the Swing menu. A menu without a parent
			// rebuilds itself.
			if (getProxyParent() instanceof UIMenuBar)
				((UIMenuBar) getProxyParent()).setVisible(this, newState);
			else if (getProxyParent() != null)
				((UIMenu) getProxyParent()).setVisible(this, newState);
			else
				rebuildPopupMenu();
		}
	}
}
