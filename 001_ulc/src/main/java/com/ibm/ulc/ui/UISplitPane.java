/*
 * Builds a Swing split pane on the client from server-supplied state and keeps it in step with
 * later server commands. restoreState resolves the left and right child proxies, puts a
 * placeholder label in place of any missing child, registers each found child and creates the
 * pane. A divider location given as a fraction is applied later through a deferred request on the
 * connection. handleRequest routes "setVertical" and "setDividerLocation" to the setters and
 * passes every other command to the superclass.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class UISplitPane extends UIComponent {
   protected JSplitPane fSplitPane = null;

   public void add(UIComponent uiChild) {
      super.internalAddToChildren(uiChild);
   }

   public Component getComponent() {
      return fSplitPane;
   }

   public void handleRequest(ORBConnection connection, String command, Anything value) {
      if (command.equals("setVertical")) {
         setVertical(value.asBoolean(false));
      }
      else if (command.equals("setDividerLocation")) {
         // -1.0 is the default when no number is sent and means "no location", so the command is
         // then ignored.
         double v = value.asDouble(-1.0);
         if (v != -1.0) {
            setDividerLocation(v);
         }
      }
      else {
         super.handleRequest(connection, command, value);
      }
   }

   public void restoreState(ORBConnection connection, Anything args) {
      boolean vertical          = args.get("v", false);
      final UIComponent uiLeft  = (UIComponent) UIProxy.getManaged(UIProxy.class, connection, args.get("l"));
      UIComponent uiRight = (UIComponent) UIProxy.getManaged(UIProxy.class, connection, args.get("r"));
      int orientation = vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;

      Component compLeft, compRight;

      // A missing child becomes a placeholder label and is not added to the children, so the pane
      // still gets two components.
      if (uiLeft == null) {
          compLeft = new UiJLabel("undefined leftComponent");
      }
      else {
          compLeft = uiLeft.getComponent();
          add(uiLeft);
      }

      if (uiRight == null) {
          compRight = new UiJLabel("undefined rightComponent");
      }
      else {
          compRight = uiRight.getComponent();
          add(uiRight);
      }
      ((JComponent)compLeft).setMinimumSize(new Dimension(1, 1));
      ((JComponent)compRight).setMinimumSize(new Dimension(1, 1));

      fSplitPane = new UiJSplitPane(orientation, false, compLeft, compRight);

      // The same -1.0 sentinel marks an absent "dl" entry; the value is final so the anonymous
      // request below can read it.
      final double dividerLocation=args.get("dl",-1.0);
      super.restoreState(connection, args);

      if (dividerLocation != -1.0) {
         // The location is not set here but posted to run later in safeDispatch, after the
         // superclass has restored its state.
         connection.postRequest(new DeferredRequest(connection) {
                                   public void safeDispatch() {
                                      setDividerLocation(dividerLocation);
                                   }
                                });
      }
   }

   public void setDividerLocation(double dividerLocation) {
      // Only fractions from 0.0 to 1.0 are applied; 0.3 puts the divider at 30% of the pane, while
      // 1.5 or -1.0 do nothing, as does any call before restoreState has created the pane.
      if (dividerLocation >= 0.0 && dividerLocation <= 1.0 && fSplitPane != null) {
         fSplitPane.setDividerLocation(dividerLocation);
      }
   }

   /**
    * Requires restoreState to have run, since fSplitPane is used without a null check.
    */
   void setVertical(boolean vertical) {
      fSplitPane.setOrientation(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
   }
}
