package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;

/** This is the base class for checkbox and radiobuttons.
 */
public abstract class UIToggleButton extends UIFormComponent implements ItemListener, IEnableListener {

   /**
    * Our button as swing button.
    */
   protected JToggleButton fToggle = null;       // checkbox and radiobutton

   /**
    * true builds a UiJCheckbox, false a JRadioButton.
    */
   protected boolean fIsCheckbox;

   /**
    * If you want to use a model for this UIToggleButton we supply
    * the value that should be selected with this member. A user can specify
    * boolean values ("true", "false") or any entry he wants.
    */
   protected String fValue = null;

   /**
    * Targets whose enabled state follows this button's selection. The vector is created on the
    * first addEnableListener.
    */
   protected Vector fEmptyStateListeners = null;

   /**
    * The trigger that is triggered after the selection state has changed.
    */
   protected UITrigger fTrigger = null;

   protected UIToggleButton(boolean isCheckbox) {
      super();
      fIsCheckbox = isCheckbox;
   }

   /** add a new gui-entity that has to be enabled/disbled if the state of this
    * component changes.
    */
   public void addEnableListener(IEnableListenerTarget target) {
      Assert.isNotNull(target);

      if (fEmptyStateListeners == null)
         fEmptyStateListeners = new Vector();
      // There is no duplicate check. The new target is synced at once with the current selection.
      fEmptyStateListeners.addElement(target);

      // sync enabled <-> selected state
      target.setEnabled(shouldEnableListener());
   }

   /** send a state-event to all UIGuiEntities that should be enabled */
   void enableListeners() {
      if (fEmptyStateListeners != null) {
         boolean enabled = false;

         // Without a Swing button all targets are disabled.
         if (fToggle != null)
            enabled = fToggle.isSelected();
         Enumeration e = fEmptyStateListeners.elements();
         // send a event that indicates a changed state.
         while (e.hasMoreElements())
            ((IEnableListenerTarget)e.nextElement()).setEnabled(enabled);
      }
   }

   /** free this button and all the references of it to other components */
   public void free() {
      if (fToggle != null) {
         // Only the checkbox variant has its own free().
         if (fToggle instanceof UiJCheckbox)
            ((UiJCheckbox)fToggle).free();
         fToggle.removeItemListener(this);
         fToggle = null;
      }
      fValue = null;
      super.free();
   }

   public java.awt.Component getComponent() {
      return fToggle;
   }

   public void handleRequest(ORBConnection connection, String command, Anything value) {
      if (command.equals("setSelected")) {
         setState(value.asBoolean(false));
      }
      else if(command.equals("setMnemonic")) {
         setMnemonic(value.asInt(-1));
      }
      else if (command.equals("setTrigger")) {
         // A null value removes the trigger.
         if (value.isNull()) {
            fTrigger = null;
         }
         else {
            fTrigger = (UITrigger) UIProxy.getManaged(UITrigger.class, connection, value);
         }
      }
      else {
         super.handleRequest(connection, command, value);
      }
   }

   /** ItemListener callback */
   public void itemStateChanged(ItemEvent evt) {
      boolean bSelected = (evt.getStateChange() == ItemEvent.SELECTED);

      if (fFormModel != null) {
         // With fValue set, only a selection writes to the model and a deselection writes nothing,
         // so in a group the newly selected button supplies the value. "true" and "false" are
         // written as Booleans, matching the Boolean branch of updateFromModel.
         if (fValue != null) {
            // Form value has changed:
            if (bSelected) {
               if (fValue.equals("true"))
                  fFormModel.setValueAt(new Boolean(true), fKey, this, 1);
               else if (fValue.equals("false"))
                  fFormModel.setValueAt(new Boolean(false), fKey, this, 1);
               else
                  fFormModel.setValueAt(fValue, fKey, this, 1);
            }
         }
         else {
            fFormModel.setValueAt(new Boolean(bSelected), fKey, this, 1);
         }
      }
      else {
         this.sendEventULC("itemStateChange", "selected", new Anything(bSelected));
      }
      // Targets are resynced and the trigger fires on both the model path and the server path.
      enableListeners();      // somebody has to send a event, that indicates a changed state.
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

      fValue = args.get("value", (String)null);

      String label = "no name";

      // "no name" is used only when args has no label.
      UiLabelAndMnemonic labelAndMnemonic = this.internalParseLabelForMnemonic(args.get("label", label));
      label = labelAndMnemonic.fLabel;

      if (fIsCheckbox) {
         fToggle = new UiJCheckbox(label);
      }
      else {
         fToggle = new JRadioButton(label) {
            public JToolTip createToolTip() {
               return new UiJMultiLineToolTip();
            }
         };
      }

      // Is either the mnemonic supplied with '&' or the explicit mnemonic.
      if (labelAndMnemonic.fMnemonic != null) {
         this.setMnemonic(labelAndMnemonic.fMnemonic.charValue());
      }

      // Even if the mnemonic has an "&" it will be overridden with an explicit mnemonic.
      if (args.isDefined("mnemonic"))
         this.setMnemonic(args.get("mnemonic", -1));

      super.restoreState(connection, args);

      // The button joins its group before the item listener is attached.
      UIButtonGroup uiButtonGroup = (UIButtonGroup)UIProxy.getManaged(UIButtonGroup.class, connection, args.get("group"));
      if (uiButtonGroup != null) {
         uiButtonGroup.add(this);
      }

      // Setting the initial state below goes through setState, which detaches this listener, so
      // restoring does not report a change. It still resyncs the enable targets.
      fToggle.addItemListener(this);
      if (fFormModel != null) {
         this.updateFromModel();
      }
      else {
         setState(args.get("selected", false));
      }

      fTrigger = (UITrigger) UIProxy.getManaged(UITrigger.class, connection, args.get("trigger"));
   }

   /** set the text of this button */
   public void setLabel(String value) {
      fToggle.setText(value);
   }

   private void setMnemonic(int mnemonic) {
      // -1 means "no mnemonic". Other values are cast to char.
      if (mnemonic != -1) {
         fToggle.setMnemonic((char)mnemonic);
      }
   }

   /** set the selected state and inform all the targets that should be enabled/disabled */
   void setState(boolean state) {
      // The listener is detached so a programmatic change does not reach the server, the model or
      // the trigger. enableListeners runs even when the state is unchanged, so targets are always
      // resynced.
      if (fToggle.isSelected() != state) {
         fToggle.removeItemListener(this);
         fToggle.setSelected(state);
         fToggle.addItemListener(this);
      }
      enableListeners();
   }

   /** IEnableListener method */
   public boolean shouldEnableListener() {
      if (fToggle != null)
         return fToggle.isSelected();
      else return false;
   }

   /** support for the UlcForm.updateFromModel() */
   public void updateFromModel() {
      if (fFormModel != null) {
         boolean checked;

         Object o = fFormModel.getValueAt(fKey);

         // A pending cell is treated as no value and the state is left as it is.
         if (o instanceof PendingCell)
            o = null;

         if (o!=null) {
            if (o instanceof Boolean) {
               checked = ((Boolean)o).booleanValue();
               // fValue "false" inverts the Boolean. Any other fValue leaves the state unchanged
               // for a Boolean model value.
               if (fValue != null) {
                  if (fValue.equals("true"))
                     setState(checked);
                  else if (fValue.equals("false"))
                     setState(!checked);
               }
               else
                  setState(checked);
            }
            else if (fValue != null && (o instanceof String)) {
               // The button is selected only if the model string equals fValue exactly; otherwise
               // it is deselected.
               setState(((String)o).equals(fValue));
            }
         }
      }
   }

   public void setBackgroundColor(int red, int green, int blue, boolean opaque) {
      // The opaque flag is passed on together with the colour.
      setBackgroundColorWithOpaque(red, green, blue, opaque);
   }
}
