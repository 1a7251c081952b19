package com.ibm.ulc.ui;

import com.ibm.ulc.ui.base.IFormModel;
import com.ibm.ulc.ui.base.IFormModelListener;
import com.ibm.ulc.util.Anything;

import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base form model: keeps the form listeners and relays notifications to them. Subclasses supply
 * the values.
 */
public abstract class UIStandardFormModel extends UIProxy implements IFormModel, IFormModelListener {

   /**
    * The listeners of this model.
    */
   protected Vector fModelListener;

   /**
    * The attributs of the model as pairs (name, ObjectList)
    */
   protected Anything fAttrNames = null;

   public static final boolean DEBUG = true;

   public UIStandardFormModel() {
      this.fAttrNames = new Anything();         // our attr's  ("name: (option,option,...)

      this.fModelListener = new Vector(); // In this list we store all
                                          // the listeners that should be
                                          // notified if this model changes.
   }

   /** We add a form that is listening to this model.
   */
   public void addModelListener(String modelKey, IFormModelListener listener) {
      // There is no duplicate check. A listener added twice is notified twice, and removeElement
      // removes only one occurrence.
      this.fModelListener.addElement(listener);
      if (modelKey != null) {
         // Adding a key again replaces its entry with a new empty Anything.
         fAttrNames.put(modelKey, new Anything()); // pair(channelName, Object-list)
      }
   }

   public void checkForInvalidFormValueUpdate() {
      // After free() the listener list is null, so this, notify and removeModelListener do
      // nothing.
      if (this.fModelListener != null) {
         Enumeration enumeration = this.fModelListener.elements();
         while (enumeration.hasMoreElements()) {
            ((IFormModelListener)enumeration.nextElement()).checkForInvalidFormValueUpdate();
         }
      }
   }

   public void focusGained(FocusEvent e) { }

   public void focusLost(FocusEvent e) { }

   public void free() {
      this.fModelListener = null;
      fAttrNames = null;

      super.free();
   }

   /** Any IFormModel has to make the member getValueAt() public. None of
    * our subclasses should use protected, instead they should stick
    * with public.
    */
   public abstract Object getValueAt(String key);

   public void notify(int type, String source) {
      // Passing this as the originator means no listener is skipped.
      notify(type, source, this);
   }

   /** We notify all listeners that are in our list, except the originator
    * of the change.
    */
   protected void notify(int type, String source, IFormModelListener originator) {
      if (this.fModelListener != null) {

         Enumeration enumeration = this.fModelListener.elements();
         while (enumeration.hasMoreElements()) {
            IFormModelListener l = (IFormModelListener)enumeration.nextElement();
            // The originator is compared by identity, so the listener that made the change is not
            // called back.
            if (l != originator) {
               l.notify(type, source);
            }
         }
      }
   }

   public void removeModelListener(IFormModelListener listener) {
      if (this.fModelListener != null) {
         this.fModelListener.removeElement(listener);
      }
   }

   public abstract void setValueAt(Object value, String key, IFormModelListener originator, int eventType);
}
