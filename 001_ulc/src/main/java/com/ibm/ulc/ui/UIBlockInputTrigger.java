package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

/**
 * UIBlockInputTrigger object blocks user input when triggered.
 *
 * When triggered, it shows a glass pane with a wait cursor either over the shell of
 * the triggering proxy (mode 1) or over all shells sharing that shell's parent (mode 0).
 * Resetting the trigger removes the glass panes again.
 * @see UITrigger
 */
public class UIBlockInputTrigger extends UITrigger
{
    public void handleRequest(ORBConnection orbConnection, String method, Anything parameters) {
        if (method.equals("setMode")) {
            // The current value is passed as the fallback to asInt.
            setMode(parameters.asInt(fMode));
        } else if (method.equals("setTriggerOn")) {
            setTriggerOn(parameters.asInt(fTriggerOn));
        } else if (method.equals("setAutoReset")) {
            fAutoReset = parameters.asBoolean(fAutoReset);
        } else {
            super.handleRequest(orbConnection, method, parameters);
        }
    }

    private void postMouseEvent(UIShell shell) {
        // A synthetic MOUSE_ENTERED at (100,100), stamped with the current time, is posted to the
        // shell's component after the glass pane and cursor change.
        MouseEvent event = new MouseEvent(shell.getBasicComponent(),
                                          MouseEvent.MOUSE_ENTERED, new Date().getTime(), 0, 100,100, 1, false);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
    }

    /**
     * Resets to the pre-trigger state
     * @param orbConnection the ORBConnection which brought us to this state
     * @param parameters the parameters of the reset operation
     */
    public void reset(ORBConnection orbConnection, Anything parameters)
    {
        // remove the covering glass pane
        setGlassPaneVisible(false);
    }
    
    public void setMode(int mode)
    {
       this.fMode = mode;
    }
    
    public void setTriggerOn(int triggerOn)
    {
       this.fTriggerOn = triggerOn;      
    }

    /**
     * Restores the state of a UITrigger
     * @param orbConnection the ORBConnection which brought us to this state
     * @param parameters the parameters of the restore state operation
     */
    public void restoreState(ORBConnection orbConnection, Anything parameters)
    {
        // Keys absent from the parameters leave the current settings unchanged.
        if (parameters.isDefined("mode")) {
            fMode = parameters.get("mode").asInt(0);
        }
        if (parameters.isDefined("triggerOn")) {
            fTriggerOn = parameters.get("triggerOn").asInt(1);
        }
        if (parameters.isDefined("autoReset")) {
            fAutoReset = parameters.get("autoReset").asBoolean(fAutoReset);
        }
        super.restoreState(orbConnection, parameters);
    }

    /**
     * Adds or removes a covering Glasspane over the GUI
     */
    private void setGlassPaneVisible(boolean flag)
    {
        // A null cursor makes the glass pane inherit its parent's cursor again when unblocking.
        Cursor defaultCursor = null;
        if (flag) {
            defaultCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        }

        // Mode 1 covers only the shell enclosing the last triggering proxy.
        if (fMode == 1) {
            UIShell shell = getShell();
            if (shell != null) {
                shell.setGlassPaneVisible(flag);
                shell.getGlassPane().setCursor(defaultCursor);
                postMouseEvent(shell);
            }
            return;
        }
        // Mode 0 covers every shell among the children of that shell's parent. Any other mode
        // value does nothing.
        if (fMode == 0) {
            UIProxy thisShell = getShell();
            if (thisShell != null) {
                UIProxy p = thisShell.getProxyParent();

                Vector others = p.getChildren();

                for (int i = 0; i < others.size(); i++) {
                    try {
                        // Children that are not shells fail the cast and are skipped; any other
                        // exception raised for a child is swallowed too.
                        UIShell d = (UIShell) others.elementAt(i);
                        d.setGlassPaneVisible(flag);
                        d.getGlassPane().setCursor(defaultCursor);
                        postMouseEvent(d);
                    } catch (Exception exc) {
                        // not a shell, skip it.
                    }
                }
            }
            return;
        }
    }

    /**
     * Triggers the input blocking if the event matches.
     * @param orbConnection the ORBConnection which updated the trigger
     * @param eventID which event caused this trigger
     * @param sender which object caused this trigger
     * @param userData additional data of the event
     */
    public void trigger(ORBConnection orbConnection, int eventID, UIProxy sender, Object userData)
    {
        // The sender is remembered, so a later reset finds the same shell through getShell.
        fUIProxy = sender;

        // Fires when the configured event equals eventID or either side is 3. For example,
        // fTriggerOn 1 fires for events 1 and 3 only.
        if (fTriggerOn == 3 || fTriggerOn == eventID || eventID == 3 ) {
            setGlassPaneVisible(true);
            if (fAutoReset) {
                // notify the server of the event
                sendEventULC("triggered");
            }
        }
    }

    private UIShell getShell() {
        // The search starts at the sender's parent and returns null when no ancestor is a UIShell.
        // trigger must have set fUIProxy first.
        UIProxy parent = fUIProxy.getProxyParent();
        while (parent != null) {
            if (parent instanceof UIShell ) {
                break;
            } else {
                parent = parent.getProxyParent();
            }
        }
        if (parent instanceof UIShell) {
            return (UIShell)parent;
        } else {
            return null;
        }
    }

    protected int fMode= 0; // 0: all shells of the parent, 1: the own shell only
    protected int fTriggerOn= 1; // the event that triggers, 3 matches any event
    protected boolean fAutoReset=true; // auto true by default
    protected UIProxy fUIProxy = null; // the proxy that last triggered
}
