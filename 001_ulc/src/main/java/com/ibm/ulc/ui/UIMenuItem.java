package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * UIMenuItem represents a JMenuItem Swing component in the ULC RAP client.
 * 
 * @see UIComponent
 */
public class UIMenuItem extends UIComponent implements ActionListener, IMenuComponent
{
	// inner data
	protected JMenuItem fMenuItem = null;
	private boolean fVisible = true; // default is visible (i.e., it will become the swing default).
	protected UITrigger fTrigger = null;

	/**
	 * actionPerformed
	 * 
	 * @param actionEvent
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Do per item stuff in the resource.
		sendEventULC("action", "cmd", new Anything(actionEvent.getActionCommand()));
		// The trigger fires only after the action event has been sent to the server.
		if (fTrigger != null)
			fTrigger.trigger(fConnection, 3, this, null);
	}

	private static Class uiIconClass;
	private static Class uiTriggerClass;
	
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
	
	public void configureAsMenuBarItem(boolean newState) {
	}
	
	
	/**
	 * Free resources.
	 */
	public void free() {
		if (fMenuItem != null) {
			fMenuItem.removeAll();
			// The listener is removed so a freed item no longer reports actions.
			fMenuItem.removeActionListener(this);
			fMenuItem = null;
		}
		
		setIcon(null);
		
		super.free();
	}

	public Component getComponent() {
		return fMenuItem;
	}
	
	/**
	 * Handle a particular request.
	 * 
	 * @param requestName
	 * @param parms
	 */
	public void handleRequest(ORBConnection connection, String requestName, Anything parms)
	{
		if (requestName.equals("setIcon"))
			setIcon((UIIcon)UIProxy.getManaged(((uiIconClass != null) ? uiIconClass : (uiIconClass = loadClass ("com.ibm.ulc.ui.UIIcon"))), connection, parms));
		else if (requestName.equals("setAccelerator"))
			setAccelerator(parms);
		else if (requestName.equals("setMnemonic"))
			setMnemonic(parms.asInt(-1)); // Default invalid value (negative)
		else if (requestName.equals("setTrigger")) {
			// A null parameter clears the trigger.
			if (parms.isNull())
				fTrigger = null;
			else
				fTrigger = (UITrigger) UIProxy.getManaged(((uiTriggerClass != null) ? uiTriggerClass : (uiTriggerClass = loadClass("com.ibm.ulc.ui.UITrigger"))), connection, parms);
		}
		else
			super.handleRequest(connection, requestName, parms);
	}

	/**
	 * This is an internal method (public so that the UIMenu dynamic component can invoke it).
	 * 
	 * This method should *not* be invoked by other classes.
	 * 
	 */
	public void insertIn(UIMenu uiMenu, JMenu swingMenu, boolean isMenuBarMenu, int index) {
		swingMenu.insert((JMenuItem)getComponent(), index);
	}
	
	public void prepareForPopup() {
	}

	/**
	 * Exclusively rebuild the swing menu.  For UIMenuItems, invoke the popup to add itself to 
	 * the swing menu *only* if this is "visible".
	 * 
	 */
	public void rebuildPopupMenu(JMenu swingMenu) {
		if (fVisible)
			swingMenu.add(getComponent());
	}
	

	/**
	 * Removes this item from the given Swing menu.
	 * 
	 */
	public void removeFrom(UIMenu menu, JMenu swingMenu, int index) {
		if (swingMenu != null) 
			swingMenu.remove((JMenuItem)getComponent());
	}

	public void restoreState(ORBConnection connection, Anything parms)
	{
		// The JMenuItem must exist before the base state and the accelerator, mnemonic and icon
		// are applied, since all of them use fMenuItem.
		setComponent(connection, parms);

		super.restoreState(connection, parms);

		if (parms.isDefined("accelerator"))
			setAccelerator(parms.get("accelerator"));
		UiLabelAndMnemonic labelMnemonic = internalParseLabelForMnemonic(parms.get("label", "no label"));
		String label = labelMnemonic.fLabel; 

		if (labelMnemonic.fMnemonic != null)
			setMnemonic(labelMnemonic.fMnemonic.charValue());
		if (parms.isDefined("mnemonic"))
			setMnemonic(parms.get("mnemonic", -1)); 

		UIIcon icon = (UIIcon)UIProxy.getManaged(((uiIconClass != null) ? uiIconClass : (uiIconClass = loadClass ("com.ibm.ulc.ui.UIIcon"))),
				connection, parms.get("icon"));
		if (icon != null) {
			setIcon(icon);
			// With an icon, an empty label leaves the item without text. A non-empty label is
			// placed to the right of the icon.
			if (!label.equals("")) {
				fMenuItem.setText(label);
				fMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			}
		} 
		else
			fMenuItem.setText(label);

		fTrigger = (UITrigger) UIProxy.getManaged(((uiTriggerClass != null) ? uiTriggerClass : (uiTriggerClass = loadClass("com.ibm.ulc.ui.UITrigger"))), connection, parms.get("trigger"));
	}

	/**
	 * setAccelerator
	 */
	private void setAccelerator(Anything parm) {
		// -1 means no accelerator. The modifier defaults to ALT_MASK and onKeyRelease defaults to
		// true.
		int keyCode = parm.get("keyCode", -1); // Default invalid value (negative)
		if (keyCode != -1)
			fMenuItem.setAccelerator(KeyStroke.getKeyStroke(keyCode, parm.get("modifier", InputEvent.ALT_MASK), parm.get("onKeyRelease", true)));
	}

	/**
	 * setComponent
	 * 
	 * @param parms
	 */
	protected void setComponent(ORBConnection connection, Anything parms) {
		fMenuItem = new JMenuItem() {
			public JToolTip createToolTip() {
				JToolTip tip = new UiJMultiLineToolTip();
				return tip;
			}
		};

		fMenuItem.addActionListener(this);
	}

	/**
	 * Set the icon 
	 * 
	 * @param uiIcon
	 */
	private void setIcon(UIIcon uiIcon) {
		if (uiIcon != null) {
			// If no image is available, the current icon is left unchanged.
			Image iconImage = uiIcon.getImage(this, "setIcon");
			if (iconImage != null) {
				ImageIcon icon = new ImageIcon(iconImage);
				if (icon != null) {
					fMenuItem.setIcon(icon);
				}
			}
		}
	}
	
	/**
	 * setLabel
	 * 
	 * @param label
	 */
	public void setLabel(String label) {
		if (fMenuItem != null)
			fMenuItem.setText(label);
	}

	
	/**
	 * Set the mnemonic for this item.
	 * 
	 * @param keyCode
	 */
	private void setMnemonic(int keyCode) {
		if (keyCode != -1)
			fMenuItem.setMnemonic((char) keyCode);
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
			// The parent is cast to UIMenu and asked to rebuild, so the item's Swing entry is
			// added or dropped.
			if (getProxyParent() != null) 
				((UIMenu)getProxyParent()).setVisible(this, newState);
		}
	}

	/**
	 * Override of base update cached resource.
	 */
	public void updateCachedResource(String requestName, ICachedResource cachedResource, Object soughtValue) {

		if ( requestName.equals("setIcon") ) {
			// An icon delivered through the cache replaces the current one.
			setIcon( (UIIcon)cachedResource);
			getBasicComponent().invalidate();
			forceFramePack(); // repack the frame so the new icon is laid out
		}
		else {
			super.updateCachedResource(requestName, cachedResource, soughtValue);
		}
	}

}
