/*
 * Binds a form model to one row of an item cache, so that form fields read and write that row's
 * cells; the row is named by the oid in fRowId. The row comes from one of two sources. When
 * restored with "w", it follows a list widget's selection. Otherwise it uses a table model's cache
 * plus a row given in state or by "setRow" requests. Cache callbacks re-notify the form only when
 * the affected rows include the current one. Enable listeners learn whether that row has unsaved
 * changes, and ULC gets a "hasChanges" event only when that state flips.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.UIStandardFormModel;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.ui.base.IFormModelListener;
import com.ibm.ulc.util.Anything;

import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Vector;

public class UIRowModel
    extends UIStandardFormModel
    implements IEnableListener, 
    IEnableListenerTarget, 
    ISelectionListener, 
    IItemCacheListener{

    /**
     * Oid of the row shown. -1 means no row, and restoreState sets -2 just before reading the
     * widget selection so that read does not match the old value.
     */
    protected int fRowId = -1;

    /**
     * Set only through setItemCache from a table model. While it is null, getItemCache falls back
     * to the widget's item list cache.
     */
    protected UiItemCache fCache = null;    
    protected UIAbstractList fWidget = null;
    /**
     * Created on the first addEnableListener, so enableListeners and removeEnableListener must
     * allow null.
     */
    protected Vector fEmptyStateListeners = null;
    /**
     * Last value sent in the "hasChanges" event, kept so the event is sent only on a change.
     */
    protected boolean fNotifiedUlcOfChanges = false;

    /**
     * Resolved on first use in restoreState through classForName and reused afterwards.
     */
    static Class uiAbstractListClass;
    static Class uiTableModelClass;
    
  public void addEnableListener(
        IEnableListenerTarget listener) {

        if(fEmptyStateListeners == null) {
            fEmptyStateListeners = new Vector();
        }
        
        fEmptyStateListeners.addElement(listener);

        // Hands the new listener the current state at once. This goes through
        // shouldEnableListener, so an item cache must be reachable and fRowId must resolve to a
        // row.
        listener.setEnabled(shouldEnableListener());
    }

    void change(Anything any) {
        // Updates pushed from ULC are reported through trouble and not applied.
        trouble("change", "rowmodel should never be updated from the ULC");
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so the lazy
     * class lookups in restoreState need no try block.
     */
    static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    /**
     * Linear scan by oid. An empty array gives false, and so does a fRowId of -1 unless some row
     * reports oid -1.
     */
    private boolean containsReceiversRow(IRow[] rows) {
        for(int i=0; i<rows.length; i++) {
            if(rows[i].getOid() == fRowId) {
                return true;
            }
        }
        return false;
    }

    void enableListeners() {

        if(fEmptyStateListeners == null) {
            return;
        }

        // Computed once and pushed to every listener, so all of them see the same value.
        boolean doEnable = shouldEnableListener();
        
        Enumeration any = fEmptyStateListeners.elements();
        for(;any.hasMoreElements();) {
            IEnableListenerTarget listener = (IEnableListenerTarget)any.nextElement();
            
            listener.setEnabled(doEnable);
        }
        
        // Example: if the row gains unsaved changes while false was last sent, doEnable is true
        // and differs, so one event with c=true goes out. A repeated true sends nothing.
        if(doEnable != fNotifiedUlcOfChanges) {
            fNotifiedUlcOfChanges = doEnable;
            
            Anything any2 = new Anything();
            any2.put("c", new Anything(doEnable));
            sendOptionalEventULC("hasChanges", any2);
        }
    }

    public void focusLost(FocusEvent e) {

        // Only a real row (oid 0 or above) can be saved; -1 and the transient -2 are skipped.
        if(fRowId > -1) {
            IRow row = getItemCache().getRow(fRowId);

            //check if the field is modified and in on focus lost mode
            if(getItemCache().getModel().getNotificationPolicy() == 1) {
                if(row != null) {
                    if(row.hasUnsavedChanges()) {
                        getItemCache().saveInput(-1, new IRow[]{row});
                    }
                }
            }
        }
    }

    /**
     * A directly set cache wins over the widget's. With neither a cache nor a widget the result is
     * null, and callers such as notify and setRow then dereference it.
     */
    protected UiItemCache getItemCache() {
        if(fCache == null) {
            if(fWidget == null) {
                return null;
            }
            return fWidget.getItemList().getItemCache();
        }
        return fCache;
    }

    public Object getValueAt(
        String columnName) {

        Object retVal = null;
        if(getItemCache() != null) {
            // The read is bracketed by startRequest and stopRequest on the same cache. When no
            // cache is reachable the result stays null.
            getItemCache().startRequest();
            retVal = getItemCache().getValue(fRowId, columnName);
            getItemCache().stopRequest();
        }
        return retVal;
    }

    public void handleRequest(
        ORBConnection connection,
        String request,
        Anything any) {

        if(request.equals("setRow")) {
           // A payload that is not an int gives -1, which clears the row.
           setRow(any.asInt(-1));
           return;
        }
        super.handleRequest(connection, request, any);
    }

    /**
     * Wraps the inherited notification in a cache request bracket, so a cache must be reachable
     * before any notify call.
     */
    public void notify(int notificationId, String fieldKey) {
        getItemCache().startRequest();
        super.notify(notificationId, fieldKey);
        getItemCache().stopRequest();        
    }

    public void notifyCellChanged(IRow row, String field) {
        // No row is bound at -1, so cell changes are ignored.
        if(fRowId != -1) {
            if(row.getOid() == fRowId) {
                notify(2, field);
            }
        }
    }

    public void notifyRowsChanged(IRow[] rows) {
        if(containsReceiversRow(rows)) {
            notify(2, null);
        }
    }

    public void notifyRowsRemoved(IRow[] rows) {
        if(containsReceiversRow(rows)) {
            // The row is cleared before notifying, so listeners reading values see no row, and the
            // code passed is 1, as in setRow for -1.
            fRowId = -1;
            notify(1, null);
        }
    }

    public void notifyRowsSet(IRow[] rows) {
        if(containsReceiversRow(rows)) {
            notify(2, null);
        }
    }

    public void removeEnableListener(
        IEnableListenerTarget listener) {

        if(fEmptyStateListeners == null) {
           return;
        }

        fEmptyStateListeners.removeElement(listener);
    }

    public void restoreState(
        ORBConnection connection,
        Anything any) {

        // Inherited state is restored first; the branches below only add the row source.
        super.restoreState(connection, any);

        // With "w" the model follows the widget. Without it, "tableModel" and an optional "row"
        // are used.
        if(any.isDefined("w")) {
            fWidget = (UIAbstractList)UIProxy.getManaged(
                uiAbstractListClass != null ? uiAbstractListClass : (uiAbstractListClass = classForName("com.ibm.ulc.ui.lists.UIAbstractList")),
                connection,
                any.get("w"));
            // Registers this model with the widget.
            fWidget.addRowModel(this);            
            // The selection is read in a posted DeferredRequest, so it runs after this restore
            // step returns, not inline.
            connection.postRequest(
                new  DeferredRequest(connection) {
                public void safeDispatch() {
                    fRowId = -2;
                    updateSelection(fWidget.getSelectedRowIds());
                }
            });
        }
        else {

            final UITableModel model = (UITableModel)UIProxy.getManaged(
                uiTableModelClass != null ? uiTableModelClass : (uiTableModelClass = classForName("com.ibm.ulc.ui.lists.UITableModel")),
                connection, any.get("tableModel"));

            // Swaps cache listeners over to the table model's cache before any row is set.
            setItemCache(model);

            final int row = any.get("row", -1);

            // A missing "row" (default -1) posts nothing, so the model starts with no row.
            if(row != -1) {
                connection.postRequest(
                    new  DeferredRequest(connection) {
                        public void safeDispatch() {
                            setRow(row);
                        }
                    });
            }
        }
    }

    public void setEnabled(boolean doEnable) {
        
            // The doEnable flag is not used; enableListeners recomputes from the current row. The
            // table model calls this because setItemCache registers this object as one of its
            // enable listeners.
            enableListeners();
    }

    /**
     * Both listener registrations move to the new cache.
     */
    private void setItemCache(UITableModel tableModel) {

        // Unregisters from the old cache and its model first. This must run while fCache still
        // holds the old value, since getItemCache reads it.
        if(getItemCache() != null) {
            UITableModel oldModel = getItemCache().getModel();
            if(oldModel != null) {
                oldModel.removeEnableListener(this);
            }
            getItemCache().removeListener(this);
        }

        // A null model clears fCache, so getItemCache may then fall back to the widget's cache,
        // which is registered below.
        if(tableModel == null) {
           fCache = null;
        }
        else {
            fCache = tableModel.getItemCache();
        }

        if(getItemCache() != null) {
           getItemCache().addListener(this);
           // Assumes the cache has a model, which holds for caches taken from a UITableModel.
           getItemCache().getModel().addEnableListener(this);
        }
    }

    void setRow(int rowId) {
        // Setting the same id again is a no-op. Otherwise, for example, setRow(-1) sends code 1
        // and setRow(7) sends code 2, inside a cache request bracket.
        if (rowId != fRowId) {
            fRowId = rowId;
            getItemCache().startRequest();
            notify((fRowId == -1) ? 1 : 2 , null);
            getItemCache().stopRequest();
        }
    }

    public void setValueAt(
        Object value,
        String col,
        IFormModelListener listener,
        int policy) {


        // Writes are dropped while no real row is bound. The cache gets the model's notification
        // policy; the policy argument is not used.
        if(fRowId > -1) {
            getItemCache().setValue(fRowId, col, value, this, getItemCache().getModel().getNotificationPolicy());
            // Listeners are refreshed after the write so they see the new unsaved state. The form
            // then learns of the change for column col along with the originating listener.
            enableListeners(); 
            notify(2, col, listener);
        }
    }

    public boolean shouldEnableListener() {
        // Requires getRow to return a row for fRowId. With fRowId at -1 this depends on what the
        // cache returns for that oid.
        return getItemCache().getRow(fRowId).hasUnsavedChanges();
    }

    public void updateSelection(int[] selectedRows) {

        // Maps each selected oid to its cached row, keeping the selection order.
        IRow[] rows = new IRow[selectedRows.length];

        for(int i = 0; i < selectedRows.length; i++) {
            rows[i] = getItemCache().getRow(selectedRows[i]);
        }

        updateSelection(rows);
    }

    public void updateSelection(IRow[] rows) {

        IRow invalidRow = UiInvalidRow.getInstance();
        IRow baseRow = invalidRow;

        // The last selected row wins. For rows with oids 5 and 9, fRowId becomes 9 and code 2 is
        // sent. An empty selection uses the invalid row's oid.
        if(rows.length > 0) {
            baseRow = rows[rows.length - 1];
        }

        if(fRowId != baseRow.getOid()) {
            fRowId = baseRow.getOid();
            notify((fRowId == -1) ? 1 : 2 , null);
        }
    }
}
