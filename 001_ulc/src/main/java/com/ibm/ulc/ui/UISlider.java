package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JToolTip;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Client-side slider. Server values are multiplied by fMultiplier before they reach the JSlider,
 * and slider values are divided by it on the way back.
 */
public class UISlider extends UIFormComponent implements ChangeListener {

   /**
    * The Swing slider.
    */
   protected JSlider fSlider    = null;

   /**
    * Scale factor between the values seen by the server and the values
    * held by the slider. It is raised so that small ranges still span
    * at least 10 slider units.
    */
   protected int fMultiplier = 1;


   /** Builds a label table that shows the unscaled values when a
    * multiplier is in effect.
    */
   protected void correctLabelTable(int min, int max, int inc) {
      if (fMultiplier == 1 || inc <= 0)
         return;

      UlcHashtable table = new UlcHashtable();
      for (int i = min; i <= max; i+=inc) {
         // Keys are scaled slider positions and labels show the unscaled value. For example, with
         // multiplier 10, min 0 and inc 10, key 30 is labelled "3".
         table.put(new Integer(i), new JLabel(Integer.toString(i/fMultiplier),JLabel.CENTER));
      }
      fSlider.setLabelTable(table);
   }

   /** free this slider */
   public void free() {
      if (fSlider != null) {
         fSlider.removeChangeListener(this);
         fSlider = null;
      }
      super.free();
   }

   public Component getComponent() {
      return fSlider;
   }

   public void handleRequest(ORBConnection connection, String command, Anything value) {
      if (command.equals("setValue")) {
         // The server sends unscaled values, so the value is scaled here before setValue clamps it
         // to the slider range.
         setValue(value.asInt(0)*fMultiplier);
      }
      else if (command.equals("setPaintTicks")) {
         fSlider.setPaintTicks(value.asBoolean(false));
      }
      else {
         super.handleRequest(connection, command, value);
      }
   }

   /** restore state of this component */
   public void restoreState(ORBConnection connection, Anything args) {
      boolean horizontal = args.get("horizontal", true);
      int localmin = args.get("minValue", 0);
      int localmax = args.get("maxValue", 100);
      if (localmax < localmin)
         localmax = localmin+100;

      /** we always want to have a slider that has atleast 10 units: */
      if (localmax-localmin < 10) {
         // For example, a range of 0..5 becomes 0..50 slider units. fMultiplier is only ever
         // raised here and is never set back to 1.
         fMultiplier = 10;
      }
      // An inverted range was already replaced by min..min+100 before this scaling.
      int min = localmin*fMultiplier;
      int max = localmax*fMultiplier;

      if (fFormModel != null) {
         fSlider = new JSlider(horizontal ? JSlider.HORIZONTAL : JSlider.VERTICAL,min,max, min) {
                     public JToolTip createToolTip() {
                        return new UiJMultiLineToolTip();
                     }
                   };

         // On this path the initial value comes from the model and is clamped by setValue. The
         // tick and label arguments are not applied.
         updateFromModel();
      }
      else {
         int value = args.get("value", 0) * fMultiplier;
         // The value is clamped because the JSlider constructor throws IllegalArgumentException
         // for a value outside [min,max].
         if (value < min) {
            value = min;
         }
         else if (value > max) {
            value = max;
         }


         fSlider = new JSlider(horizontal ? JSlider.HORIZONTAL : JSlider.VERTICAL, min, max, value) {
                     public JToolTip createToolTip() {
                        return new UiJMultiLineToolTip();
                     }
                   };


         fSlider.setPaintTicks(args.get("paintTicks", false));
         fSlider.setPaintLabels(args.get("paintLabels",false));
         int major=args.get("majorts", 10) * fMultiplier;
         int minor=args.get("minorts", 5) * fMultiplier;

         fSlider.setMajorTickSpacing(major);
         fSlider.setMinorTickSpacing(minor);



         // major is already scaled, so the labels fall on the major tick positions.
         this.correctLabelTable(min, max, major);
      }

      super.restoreState(connection, args);

      // The listener is added only after the slider has been set up.

      fSlider.removeChangeListener(this);
      fSlider.addChangeListener(this);
   }

   /**
    * Sets the enabled state and repaints the slider.
    */
   public void setEnabled(boolean enabled){
      super.setEnabled(enabled);
      fSlider.repaint();

   }

   /** set the value of this slider to a new value, it will be forced
    * into range [min,max]
    */
   public void setValue(int value) {
      if (value < fSlider.getMinimum())
         value = fSlider.getMinimum();
      else if (value> fSlider.getMaximum())
         value = fSlider.getMaximum();

      // The listener is detached while the value is set, so a change coming from the server or
      // model is not reported back as a change event.
      if (fSlider.getValue() != value) {
         fSlider.removeChangeListener(this);
         fSlider.setValue(value);
         fSlider.addChangeListener(this);
      }
   }

   /** implementation of ChangeListener: passes the unscaled value to the
    * form model, or sends it to the server via sendEventULC().
    */
   public void stateChanged(ChangeEvent e) {
      // Integer division truncates. With multiplier 10, slider position 37 reports 3.
      int value = ((JSlider)fSlider).getValue()/fMultiplier;
      if (fFormModel != null) {
         fFormModel.setValueAt(new Integer(value), fKey, this, 1);
      }
      else {
         sendEventULC("change", "value", new Anything(value));
      }
   }

   /** support for the UlcForm.updateFromModel() */
   public void updateFromModel() {
      if (fFormModel != null) {
         boolean enabled = false;
         int value = 0;

         Object o = fFormModel.getValueAt(fKey);

         // A pending cell is treated as no value: the slider is disabled and set to 0, clamped to
         // the minimum.
         if (o instanceof PendingCell)
            o = null;

         if (o != null) {
            if (o instanceof String) {
               try {
                  // "4.7" gives 4. An unparsable string leaves the value at 0 but still enables
                  // the slider.
                  value = (int) (new Double((String)o).intValue());
               }
               catch (NumberFormatException ex) {
               }
               enabled = true;
            }
            else if (o instanceof Number) {
               Number toPrint = ((Number)o);
               value = toPrint.intValue();
               enabled = true;
            }
         }
         setEnabled(enabled);
         setValue(value*fMultiplier);
      }
   }
}
