/*
 * Holds the client-side item cache behind a ULC table model and routes requests between the model,
 * its item list and the cache. restoreState restores the veto flag and notification policy,
 * replaces the cache, then restores cache state, the oid, superclass state and the item list, all
 * inside one start/stop request bracket on the new cache. Requests handled nowhere else are
 * offered to the cache before the superclass. Enable listeners are told whether the cache holds
 * changes, and ULC gets a "hasChanges" event only when that state flips.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.util.Anything;

import java.util.Vector;

public class UITableModel 
    extends UIProxy 
    implements IEnableListener {

    /**
     * The constructor creates it and restoreState replaces it with a fresh one.
     */
    protected UiItemCache fData = null;
    protected boolean fVetoChanges = false;
    /**
     * Read by UIRowModel through getNotificationPolicy; at 1, a row model saves unsaved row edits
     * when focus is lost.
     */
    protected int fNotificationPolicy = 1;
    protected Vector fEmptyStateListeners = new Vector();
    protected UIItemList fItemList = null;
    /**
     * Last value sent in the "hasChanges" event.
     */
    protected boolean fNotifiedUlcOfChanges = false;

    static Class uiItemListClass;

    public UITableModel() {
        fData = new UiItemCache(this);
    }

    public void addEnableListener(IEnableListenerTarget listener) {
        // A new listener gets the cache's current change state at once.
        fEmptyStateListeners.addElement(listener);     
        listener.setEnabled(shouldEnableListener());
    }

     static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    public void free() {
        // The cache is released before the superclass frees the proxy.
        fData.free();
        super.free();
    }

    public UiItemCache getItemCache() {
        return fData;
    }
    
    public UIItemList getItemList() {
    	return fItemList;
    }
    /**
     * Gets the notificationPolicy of this table model.
     */
    public int getNotificationPolicy() {
        return fNotificationPolicy;
    }

    public int getRowCount() {
        // Row counts and oid/index mapping are delegated to the item list, so setItemList must
        // have run first.
        return getItemList().getRowCount();
    }

    public int getOidForRowIndex(int index) {
        return getItemList().indexToOid(index);
    }

    public int getRowIndexForOid(int oid) {
        return getItemList().oidToIndex(oid);
    }

    public void saveInput() {
        getItemCache().saveInput();
    }

    public void setRowToBeEdited(int rowIndex) {
        getItemList().setRowToBeEdited(rowIndex);
    }
    /* ====================================================

    REQUEST HANDLING

    ==================================================== */
    public void handleRequest(
        ORBConnection connection,
        String request,
        Anything anything) {

        // Range and oid requests always go to the item list.
        if(request.equals("sendRange")) {
           getItemList().handleRequest(connection, request, anything);
           return;
        }
        else if(request.equals("setOids")) {
           getItemList().handleRequest(connection, request, anything);
           return;
        }
        else if(request.equals("setData") && getItemList().getId() == getId()) {
           // The model's own item list shares its oid: it keeps the row indices and fills the cache.
           getItemList().handleRequest(connection, request, anything);
           return;
        }
        else if(request.equals("setVeto")) {
           // Non-boolean payloads give false, and non-int policies give 1.
           fVetoChanges = anything.asBoolean(false);
           return;
        }
        else if(request.equals("setNotificationPolicy")) {
           fNotificationPolicy = anything.asInt(1);
           return;
        }
        else if(getItemCache().handleRequest(connection, request, anything)) {
            //handled request
            return;
        }
        super.handleRequest(connection, request, anything);
    }

    public void removeEnableListener(IEnableListenerTarget listener) {
        fEmptyStateListeners.removeElement(listener);
    }

    public void restoreState(ORBConnection connection, Anything anything) {

        fVetoChanges = anything.get("veto", false);
        fNotificationPolicy = anything.get("notificationPolicy", 1);

        // A new cache replaces the constructor's. The bracket stays open until the item list is
        // attached, so the whole restore runs as one cache request.
        fData = new UiItemCache(this);
        fData.startRequest();

        fData.restoreState(anything);

        // The id comes from "oid" (default 0) before superclass restore, and is set before the
        // "setData" check compares it with the item list's id.
        fId = anything.get("oid", 0);

        super.restoreState(connection, anything);

        setItemList(connection, anything);

        fData.stopRequest();
    }

    protected void setItemList(
        ORBConnection connection,
        Anything anything) {
            
        // Looks up an already managed item list under "iil".
        UIItemList ucTestList = 
            (UIItemList)UIProxy.getManaged(
                   uiItemListClass != null ? uiItemListClass : (uiItemListClass = classForName("com.ibm.ulc.ui.lists.UIItemList")), 
                   connection, 
                   anything.get("iil"));

        // When none is managed, a new list is created and restored from this same state. In either
        // case the list is attached to this cache.
        if(ucTestList == null) {
            ucTestList = new UIItemList();
            ucTestList.setCache(getItemCache());
            ucTestList.setConnection(connection);
            ucTestList.restoreState(connection, anything);

            fItemList = ucTestList;
        }
        else {
            ucTestList.setCache(getItemCache());
        }

        fItemList = ucTestList; 
    }

    public boolean shouldEnableListener() {
        return getItemCache().hasChanges();
    }

    void updateEmptyStateListeners(boolean fireEvent) {

        // Every listener gets fireEvent as passed, while the ULC event below uses the cache's own
        // change state.
        for(int i=0; i<fEmptyStateListeners.size(); i++) {
            IEnableListenerTarget listener = (IEnableListenerTarget)fEmptyStateListeners.elementAt(i);

            listener.setEnabled(fireEvent);
        }

        boolean doEnable = shouldEnableListener();
        // Example: when the cache first reports changes after false was sent, one event with
        // c=true goes out. Further calls send nothing until hasChanges becomes false.
        if(doEnable != fNotifiedUlcOfChanges) {
            //only notify ulc if our enabled state is changed
            fNotifiedUlcOfChanges = doEnable;

            Anything any = new Anything();
            any.put("c", new Anything(doEnable));
            sendOptionalEventULC("hasChanges", any);
        }
    }
}
