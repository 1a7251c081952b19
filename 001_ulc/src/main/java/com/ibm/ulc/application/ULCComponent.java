package com.ibm.ulc.application;

import com.ibm.ulc.comm.ICallable;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The application half of a UI proxy. A component lives only here until it is uploaded: it then
 * gets its id on the connection of its context, and the UI creates its proxy from the state that
 * saveState writes. Requests sent before the upload are dropped; the upload sends the current
 * state.
 */
public class ULCComponent implements ICallable {
    protected ULCContext fContext = null;
    protected int fId = 0;
    protected ULCComponent fParent = null;
    protected Vector fList = new Vector();
    protected Hashtable fListeners = new Hashtable();

    /**
     * Returns the state that creates this component on the UI, or its id when it is there already.
     */
    protected Anything createState(ULCContext context) {
        if (isUploaded())
            return new Anything(fId);
        fContext = context;
        fId = context.getConnection().register(this);
        Anything state = new Anything();
        saveState(state);
        return state;
    }

    /**
     * Calls the listeners of the given type: IActionListeners for action events, ULCActions for
     * window events.
     */
    protected void distributeToListeners(String type, EventObject event) {
        Vector listeners = (Vector) fListeners.get(type);
        if (listeners == null)
            return;
        for (Enumeration e = ((Vector) listeners.clone()).elements(); e.hasMoreElements();) {
            Object listener = e.nextElement();
            if (event instanceof ULCActionEvent)
                ((IActionListener) listener).actionPerformed((ULCActionEvent) event);
            else if (event instanceof ULCWindowEvent)
                ((ULCAction) listener).windowClosing((ULCWindowEvent) event);
        }
    }

    /**
     * Nothing to free: the component holds no resources of its own.
     */
    public void free() {
    }

    public int getId() {
        return fId;
    }

    /**
     * Events of types this component does not know are ignored.
     */
    public void handleRequest(ORBConnection connection, String request, Anything args) {
        if (ULC.fgDebug)
            System.out.println(getClass().getName() + " ignores " + request + " " + args);
    }

    /**
     * Adds a child; on an uploaded component the UI creates it at once.
     */
    protected void internalAdd(ULCComponent component) {
        component.fParent = this;
        fList.addElement(component);
        if (isUploaded())
            sendUI("add", component.createState(fContext));
    }

    protected void internalAddListener(String type, Object listener) {
        Vector listeners = (Vector) fListeners.get(type);
        if (listeners == null) {
            listeners = new Vector();
            fListeners.put(type, listeners);
        }
        listeners.addElement(listener);
    }

    protected void internalRemoveListener(String type, Object listener) {
        Vector listeners = (Vector) fListeners.get(type);
        if (listeners != null)
            listeners.removeElement(listener);
    }

    public boolean isUploaded() {
        return fContext != null;
    }

    /**
     * Writes the keys the UI reads when it creates the proxy: type, oid and the children.
     */
    protected void saveState(Anything state) {
        state.put("type", typeString());
        state.put("oid", fId);
        if (!fList.isEmpty()) {
            Anything list = new Anything();
            for (int i = 0; i < fList.size(); i++)
                list.append(((ULCComponent) fList.elementAt(i)).createState(fContext));
            state.put("list", list);
        }
    }

    /**
     * Sends a request to this component's proxy on the UI.
     */
    public void sendUI(String request, Anything args) {
        if (isUploaded())
            fContext.getConnection().send(fId, request, args);
    }

    /**
     * The protocol type of the UI proxy: a name of the UI engine ("Shell") or a full class name.
     */
    public String typeString() {
        return "Component";
    }

    /**
     * Creates this component on the UI, together with the parents that are not there yet.
     */
    protected void upload() {
        if (isUploaded() || fParent == null)
            return;
        if (fParent.isUploaded())
            fParent.sendUI("add", createState(fParent.fContext));
        else
            fParent.upload();
    }
}
