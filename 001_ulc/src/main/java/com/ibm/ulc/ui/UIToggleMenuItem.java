/*
 * Adds selection handling to a menu item proxy: it holds a selected state, reports selection
 * changes to the server and drives a list of enable targets whose enabled state follows that
 * selection. restoreState lets the superclass set up fMenuItem, applies the initial selection,
 * joins an optional button group and registers itself as item listener last. Server "setSelected"
 * requests go through setState, which sets the item and then updates the targets. Changes seen
 * after registration reach itemStateChanged, which sends an "itemStateChange" event, updates the
 * targets and fires the trigger if one is set.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public abstract class UIToggleMenuItem extends UIMenuItem implements ItemListener, IEnableListener {
   /**
    * Created on the first addEnableListener call and null until then; a target added twice is
    * stored twice, and removeElement drops only the first copy.
    */
   protected Vector fEmptyStateListeners = null;

   /** add a new target that disable/enables corresponding to the state changes of this menu item */
   public void addEnableListener(IEnableListenerTarget target) {
      // A null target fails the assertion instead of being stored.
      Assert.isNotNull(target);

      if (fEmptyStateListeners == null)
         fEmptyStateListeners = new Vector();
      fEmptyStateListeners.addElement(target);

      // sync enabled <-> selected state
      if (fMenuItem != null)
         target.setEnabled(fMenuItem.isSelected());
      else {
         // Without a menu item the state counts as unselected, so the target starts disabled.
         target.setEnabled(false);
      }
   }

   /** send a state-event to all UIGuiEntities that should be enabled */
   void enableListeners() {
      if (fEmptyStateListeners != null) {
         Enumeration e = fEmptyStateListeners.elements();
         // send a event that indicates a changed state.
         boolean enabled = false;
         // The enabled value is computed once and pushed to every target.
         if (fMenuItem != null)
            enabled = fMenuItem.isSelected();
         while(e.hasMoreElements()) {
            ((IEnableListenerTarget)e.nextElement()).setEnabled(enabled);
         }
      }
   }

   public void free() {
      if (fMenuItem != null) {
         // The listener is detached before the superclass frees the rest.
         fMenuItem.removeItemListener(this);
      }
      super.free();
   }

   public void handleRequest(ORBConnection connection, String command, Anything value) {
      if (command.equals("setSelected")) {
         setState(value.asBoolean(false));
      }
      else {
         super.handleRequest(connection, command, value);
      }
   }

   public void itemStateChanged(ItemEvent evt) {
      // The event carries true for ItemEvent.SELECTED and false for a deselection.
      this.sendEventULC("itemStateChange", "selected",
                           new Anything(evt.getStateChange() == ItemEvent.SELECTED));
      enableListeners();
      if (fTrigger != null) {
         fTrigger.trigger(this.fConnection, 3, this, null);
      }
   }

   /** This gui-entity should not be enabled/disbled with the state changes of the radiobutton */
   public void removeEnableListener(IEnableListenerTarget target) {
      Assert.isNotNull(target);

      if (fEmptyStateListeners == null)
         return;
      this.fEmptyStateListeners.removeElement(target);
   }

   /** restore state of this button */
   public void restoreState(ORBConnection connection, Anything args) {
      // fMenuItem is dereferenced unchecked below, so it must be non-null after this call.
      super.restoreState(connection, args);

      // Runs before the listener is added, so the initial selection only updates the targets and
      // sends no itemStateChange event.
      this.setState(args.get("selected", false));
      UIButtonGroup uiButtonGroup = (UIButtonGroup)UIProxy.getManaged(UIButtonGroup.class, connection, args.get("group"));
      if (uiButtonGroup != null) {
         uiButtonGroup.add(this);
      }
      fMenuItem.addItemListener(this);
   }

   protected void setState(boolean state) {
      // With no menu item the selection is skipped, and enableListeners then disables every
      // target.
      if (fMenuItem != null)
         fMenuItem.setSelected(state);
      enableListeners();
   }

   /** IEnableListener method */
   public boolean shouldEnableListener() {
      if (fMenuItem != null)
         return fMenuItem.isSelected();
      else return false;
   }
}
