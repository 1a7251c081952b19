/*
 * Caches row objects by row id for a table model and fills them from server messages that
 * handleRequest dispatches by function name, telling listeners which rows were set, changed or
 * removed. A read of a missing non-negative id stores a pending placeholder row. Between
 * startRequest and stopRequest, such ids and the attribute names asked for are collected, and the
 * outermost stopRequest sends them as one requestAttributes message. Edited rows are kept in an
 * edit-cache array. saveInput turns their changes into a setData message for the model and resets
 * them, while cancelInput discards them. Listener and row-model classes are loaded once and kept
 * in static fields.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.base.IFormModelListener;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;
import com.ibm.ulc.util.UlcObject;
import com.ibm.ulc.util.UlcRange;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Caches the rows of a table model and requests missing rows and attributes.
 */
public class UiItemCache extends UlcObject implements IDefaults {

    /**
     * Row id (Integer) -> IRow
     */
    protected UlcHashtable /* Integer -> IRow */ fData = new UlcHashtable();

    /**
     * Array of rows currently beeing edited.
     * Always initialized, no null pointer checks needed.
     */
    protected IRow[] fEditCache = new IRow[0];

    /**
     * Shared invalid row. It is answered for negative ids and for reads of uncached rows, and it
     * marks that no row is being edited.
     */
    private UiInvalidRow fInvalidRow = UiInvalidRow.getInstance();

    /**
     * Starts as the invalid row, so currentlyEditedOid can call getOid without a null check.
     */
    protected IRow fCurrentlyEditedRow = fInvalidRow;

    protected UITableModel fModel = null;

    protected EventListenerList fListeners = new EventListenerList();

    /**
     * The request count as used in startRequest/stopRequest
     */
    protected int fRequestsStarted = 0;

    /**
     * The row ids to be requested
     */
    protected Vector /* Integer */ fRequestedRows = new Vector();

    /**
     * The attributes to be requested.
     */
    protected Vector /* String */ fRequestedAttributes = new Vector();

    /**
     * The attributes that should be preloaded when requesting new rows.
     */
    protected Vector /* String */ fPreloadAttributes = new Vector();

    /**
     * Cached class, set via loadClass()
     */
    static Class iItemCacheListenerClass;

    /**
     * Cached class, set via loadClass()
     */
    static Class uiRowModelClass;

    public UiItemCache(UITableModel model) {
        super();
        fModel = model;
    }

    /**
     * Listeners are registered under the IItemCacheListener class key, and every notify loop
     * matches listeners against that same key.
     */
    protected void addListener(IItemCacheListener aListener) {
        fListeners.add(
            (iItemCacheListenerClass != null) ? iItemCacheListenerClass : (iItemCacheListenerClass = loadClass("com.ibm.ulc.ui.lists.IItemCacheListener")),
            aListener);
    }

    /**
     * An id is queued only while a request batch is open, and duplicates are skipped. Outside a
     * batch the pending row is still stored, but nothing is requested for it.
     */
    private void addPendingRow(int id) {
        if ((fRequestsStarted > 0) && (!fRequestedRows.contains(new Integer(id)))) {
            fRequestedRows.addElement(new Integer(id));
        }
    }

    /**
     * Empties the edit cache and makes every cached row reset its values. Rows stay in the map, no
     * listener is notified, and fCurrentlyEditedRow is left as it was.
     */
    private void allChanged() {
        fEditCache = new IRow[0];

        Enumeration enumeration = fData.elements();
        while (enumeration.hasMoreElements()) {
            ((IRow) enumeration.nextElement()).resetValues(this);
        }
    }

    /**
     * Resets every row in the edit cache and clears the edited-row marker. Listeners are notified
     * only when at least one row was reset.
     */
    protected void cancelInput() {
        IRow[] array = resetInput(fEditCache);
        fCurrentlyEditedRow = fInvalidRow;
        if (array.length > 0) {
            notifyRowsSet(array);
        }
    }

    /**
     * The message identifies a UIRowModel proxy. When that proxy resolves to a row id of 0 or
     * more, only that row is cancelled; otherwise all edited rows are cancelled.
     */
    private void cancelInput(Anything message) {
        if (message != null && !message.isNull()) {
            UIRowModel model = (UIRowModel) UIProxy.getManaged(uiRowModelClass != null ? uiRowModelClass : (uiRowModelClass = loadClass("com.ibm.ulc.ui.lists.UIRowModel")), fModel.getConnection(), message);
            if (model != null && model.fRowId > -1) {
                IRow row = getRow(model.fRowId);
                if (row != null) {
                    cancelInput(new IRow[] { row });
                    return;
                }
            }
        }
        // fallback if the uid has not been serialized
        // or has the wrong format or the UIRowModel does not exist
        cancelInput();
    }

    /**
     * Cancels only the given rows. fCurrentlyEditedRow is cleared only if it is among them, which
     * resetInput checks.
     */
    protected void cancelInput(IRow[] inEditCache) {
        IRow[] array = resetInput(inEditCache);
        if (array.length > 0) {
            notifyRowsSet(array);
        }
    }

    private void change(Anything message) {
        switch (message.get("type", 0)) {
            default :
                break;
        }
    }

    /**
     * Input is cancelled before the map is cleared, so listeners still get the affected rows. The
     * new contents are then loaded without a rows-set notification.
     */
    private void changedContents(Anything message) {
        // drop any unsaved input
        cancelInput();
        fData.clear();
        setData(message, false);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy class
     * lookups can sit inside expressions without try blocks.
     */
    static Class loadClass(String aClassName) {
        try {
            return Class.forName(aClassName);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    private int currentlyEditedOid() {
        return fCurrentlyEditedRow.getOid();
    }

    /**
     * Returns the row ids stored under key, or builds them from the
     * "of"/"ot" or "if"/"it" range bounds if no explicit ids are given.
     */
    protected Anything extractRowIds(Anything message, String key) {
        // Explicit ids under key win. Otherwise "of"/"ot" give a range in either direction, for
        // example of=3, ot=5 gives 3,4,5 and of=5, ot=2 gives 5,4,3,2. "if"/"it" give an ascending
        // range only when both bounds are 0 or more, and otherwise no ids.
        Anything allIds = message.get(key);
        if (allIds == null || allIds.isNull()) {
            allIds = new Anything();
            if (message.isDefined("ot") && message.isDefined("of")) {
                int from = message.get("of", -1);
                int to = message.get("ot", -1);
                // Equal bounds take the descending branch: of=ot=4 yields the single id 4.
                if (from < to) { // ids are in ascending order
                    for (int i = from; i <= to; i++) {
                        allIds.append(new Anything(i));
                    }
                }
                else { // ids are in descending order
                    for (int i = from; i >= to; i--) {
                        allIds.append(new Anything(i));
                    }
                }
            }
            else if (message.isDefined("it") && message.isDefined("if")) {
                // ids are in ascending order
                int from = message.get("if", -1);
                int to = message.get("it", -1);
                if (from > -1 && to > -1) {
                    for (int i = from; i <= to; i++) {
                        allIds.append(new Anything(i));
                    }
                }
            }
        }
        // Returns a non-null Anything whenever message.get answered null, so callers can call size
        // on it.
        return allIds;
    }
    
    protected void free() {
        
    }

    /**
     * Never creates or requests a row. A missing id is answered by the invalid row's
     * getExistingValueAt.
     */
    public Object getExistingValue(int aRowId, String aColID) {
        Object value = fData.get(new Integer(aRowId));
        IRow row;
        if (value == null) {
            row = fInvalidRow;
        }
        else {
            row = (IRow) value;
        }
        return row.getExistingValueAt(aColID, this);
    }

    /**
     * Creates and stores a pending row without queueing a request, unlike handleMissingRow. It
     * also accepts negative ids.
     */
    IRow getInsertedRow(int aRowId) {
        Object value = fData.get(new Integer(aRowId));
        IRow row;
        if (value == null) {
            row = new UiPendingRow(aRowId);
            fData.put(new Integer(aRowId), row);
        }
        else {
            row = (IRow) value;
        }
        return row;
    }

    public UITableModel getModel() {
        return fModel;
    }

    /**
     * Used when server data arrives for the row. The result is always stored back, replacing any
     * pending entry with its non-pending form from asNonPendingRow.
     */
    private IRow getNewRow(final int aRowId) {
        IRow newRow;

        Object value = fData.get(new Integer(aRowId));
        if (value == null) { // must be a new row
            newRow = new UiRow(aRowId);
        }
        else {
            newRow = ((IRow) value).asNonPendingRow(this, aRowId);
        }
        fData.put(new Integer(aRowId), newRow);
        return newRow;
    }

    /**
     * A missing id goes through handleMissingRow, so it yields a pending row, or the invalid row
     * for a negative id. A cached row is converted and stored back.
     */
    private IRow getNonPendingRow(int aRowId) {
        IRow newRow;

        Object value = fData.get(new Integer(aRowId));
        if (value == null) {
            newRow = handleMissingRow(aRowId);
        }
        else {
            newRow = ((IRow) value).asNonPendingRow(this, aRowId);
            fData.put(new Integer(aRowId), newRow);
        }
        return newRow;
    }

    /**
     * A cached row is returned as is. A missing negative id gives the unstored invalid row, and a
     * missing non-negative id gives a stored pending row that is queued if a batch is open.
     */
    public IRow getRow(int aRowId) {
        Object value = fData.get(new Integer(aRowId));

        IRow result;

        if (value == null) {
            result = handleMissingRow(aRowId);
        }
        else {
            result = (IRow) value;
        }
        return result;
    }

    /**
     * Outside a request batch only cached values are read, so nothing can be queued. Inside one,
     * getRow may add a pending row and the row is read with this cache passed in.
     */
    public Object getValue(int aRowId, String aColumnId) {
        if (fRequestsStarted <= 0) {
            return getExistingValue(aRowId, aColumnId);
        }
        else {
            return getRow(aRowId).getValueAt(aColumnId, this);
        }
    }

    private IRow handleMissingRow(int aRowId) {
        IRow result = null;

        if (aRowId < 0) {
            result = fInvalidRow;
        }
        else {
            result = new UiPendingRow(aRowId);
            fData.put(new Integer(aRowId), result);
            addPendingRow(aRowId);
        }
        return result;
    }

    /**
     * Returns false for function names it does not know, so the caller can try other handlers.
     * Only setData, setAttributes, setRows and cancelInput notify rows-set listeners.
     */
    protected boolean handleRequest(ORBConnection connection, String function, Anything message) {
        boolean processed = true;
        if (function.equals("setAttributes")) {
            setAttributes(message);
        }
        else if (function.equals("setData")) {
            // A setData without a non-empty "data" list is reported via trouble and otherwise
            // ignored.
            if (message.get("data") == null || message.get("data").size() == 0) { // we received an update without rowIds
                trouble("setData", "received an update without rowIds");
            }
            else {
                setData(message, true); // notify
            }
        }
        else if (function.equals("change")) {
            change(message);
        }
        else if (function.equals("removeRows")) {
            rowsRemoved(message);
        }
        else if (function.equals("rowsChanged")) {
            rowsChanged(message);
        }
        else if (function.equals("allChanged")) {
            allChanged();
        }
        else if (function.equals("contentsChanged")) {
            changedContents(message);
        }
        else if (function.equals("setRows")) {
            setRows(message, true); ;
        }
        else if (function.equals("setAttributes")) {
            setAttributes(message);
        }
        else if (function.equals("cancelInput")) {
            cancelInput(message);
        }
        else if (function.equals("flush")) {
            saveInput(message);
        }
        else {
            processed = false;
        }
        return processed;
    }

    /**
     * True while at least one row sits in the edit cache.
     */
    public boolean hasChanges() {
        return fEditCache.length > 0;
    }

    /**
     * EventListenerList keeps flat pairs: a class at even index i and its listener at i+1.
     * Stepping by 2 from length-2 visits each pair from last added to first.
     */
    private void notifyRowsSet(IRow[] aRows) {
        // Guaranteed to return a non-null array
        Object[] listeners = fListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i]
                == ((iItemCacheListenerClass != null)
                    ? iItemCacheListenerClass
                    : (iItemCacheListenerClass = loadClass("com.ibm.ulc.ui.lists.IItemCacheListener")))) {
                ((IItemCacheListener) listeners[i + 1]).notifyRowsSet(aRows);
            }
        }
    }

    /**
     * Looks for aRow by identity and removes only the first match. For example, removing b from
     * [a,b,c] gives found=1; [a] is copied first, then c is copied from index 2 to index 1.
     */
    protected void removeEdited(IRow aRow) {
        // see if aRow is in the edit cache...
        int found; // index or -1

        found = -1;
        for (int i = 0; i < fEditCache.length; i++) {
            IRow currentRow;
            currentRow = fEditCache[i];
            if (currentRow == aRow) { // ok, it's here...
                found = i;
                break;
            }
        }

        if (found > -1) { // remove it.
            int newLength = fEditCache.length - 1;
            if (newLength > 0) {
                IRow[] newCache = new IRow[newLength];
                if (found > 0) {
                    System.arraycopy(fEditCache, 0, newCache, 0, found);
                }
                // copy the rest of the array:
                if (found < fEditCache.length) {
                    // newCache.length - found is the count of entries after the removed one. When
                    // the last entry is removed, that count is 0 and nothing is copied.
                    System.arraycopy(fEditCache, found + 1, newCache, found, newCache.length - found);
                }
                fEditCache = newCache;
            }
            else { // newLength == 0
                fEditCache = new IRow[0];
                // Empty-state listeners hear about it only when the cache becomes empty, which
                // mirrors startedEditing notifying on the first row.
                fModel.updateEmptyStateListeners(hasChanges());
            }
        }

    }

    protected void removeListener(IItemCacheListener aListener) {
        fListeners.remove(
            (iItemCacheListenerClass != null) ? iItemCacheListenerClass : (iItemCacheListenerClass = loadClass("com.ibm.ulc.ui.lists.IItemCacheListener")),
            aListener);
    }

    /**
     * getRow makes sure an entry exists. The id is then queued even if the row was already cached,
     * as long as a batch is open.
     */
    protected Object requestAttribute(int rowId, String attribute) {
        getRow(rowId);
        addPendingRow(rowId);
        return requestAttribute(attribute);
    }

    /**
     * Attribute names are queued without duplicates. The returned pending-cell marker stands in
     * for the value until the server answers.
     */
    protected Object requestAttribute(String attribute) {
        if (!fRequestedAttributes.contains(attribute)) {
            fRequestedAttributes.addElement(attribute);
        }
        // return pending cell marker:
        return PendingCell.thePendingCell();
    }

    /**
     * Calls cancelInput on each row and clears fCurrentlyEditedRow when it is one of them. It
     * returns the same array for the caller's notification and reports the current hasChanges to
     * empty-state listeners even when the array is empty.
     */
    private IRow[] resetInput(IRow[] inEditCache) {
        int j = inEditCache.length;
        if (j > 0) {
            for (int i = 0; i < inEditCache.length; i++) {
                inEditCache[i].cancelInput(this);
                if (fCurrentlyEditedRow == inEditCache[i]) {
                    fCurrentlyEditedRow = fInvalidRow;
                }
            }
        }
        fModel.updateEmptyStateListeners(hasChanges());
        return inEditCache;
    }

    /**
     * Here "a" is read by attribute name, and each value is converted through the model before it
     * is stored in the row.
     */
    private void restoreRow(IRow target, Anything message) {
        // extract values

        Anything values = message.get("a");
        if (values != null && !values.isNull()) {
            Enumeration enumeration = values.keys();
            while (enumeration.hasMoreElements()) {
                String name = (String) enumeration.nextElement();
                if (name != null) {
                    target.setValue(this, name, fModel.convert(fModel.getConnection(), values.get(name)));
                }
            }
        }
    }

    /**
     * Positional variant: values.get(i) belongs to attributeNames[i]. A null name skips its value,
     * but the index still advances, so the later pairings stay aligned.
     */
    private void restoreRow(IRow target, String[] attributeNames, Anything message) {
        // extract values

        Anything values = message.get("a");
        if (values != null && !values.isNull()) {
            for (int i = 0; i < attributeNames.length; i++) {
                String name = attributeNames[i];
                if (name != null) {
                    target.setValue(this, name, fModel.convert(fModel.getConnection(), values.get(i)));
                }
            }
        }
    }

    /**
     * Appends the names from "preloadColumns" to any already held. Entries without a string name
     * are dropped. The state's rows are then loaded without notifying listeners.
     */
    public void restoreState(Anything aStateArgument) {
        Anything preloadNames = aStateArgument.get("preloadColumns");
        if (preloadNames != null) { // cope w/ absence
            for (int i = 0; i < preloadNames.size(); i++) {
                String name = preloadNames.get(i).asString("n/a");
                // if no name available, ignore it:
                if (name != "n/a") {
                    fPreloadAttributes.addElement(name);
                }
            }
        }
        setData(aStateArgument, false);
    }

    /**
     * Ids come from "rowids" or a range. With clearAll each row gets an empty name array,
     * otherwise the names in "a". Rows in "data" are then filled positionally by their "oid", but
     * only the rows named by id are sent to listeners.
     */
    private void rowsChanged(Anything message) {
        Anything rowIds = extractRowIds(message, "rowids");
        boolean clearAll = message.get("clearAll", false);
        Anything names = message.get("a");
        String[] attributeNames = new String[0];
        if (names != null && !names.isNull()) {
            attributeNames = new String[names.size()];
            for (int i = 0; i < names.size(); i++) {
                attributeNames[i] = names.get(i).toString();
            }
        }

        // One slot per id, so duplicate ids appear twice in the notification.
        IRow[] rows = new IRow[rowIds.size()];

        for (int i = 0; i < rowIds.size(); i++) {
            IRow row = getRow(rowIds.get(i).asInt(-1));
            rows[i] = row;
            if (clearAll) { // clear all attributes
                row.changedAttributes(new String[0]);

            }
            else { // clear specified attributes
                row.changedAttributes(attributeNames);

            }
        }

        Anything data = message.get("data");
        for (int i = 0; data != null && i < data.size(); i++) {
            Anything rowData = data.get(i);
            if (rowData != null) {
                restoreRow(getRow(rowData.get("oid", -1)), attributeNames, rowData);
            }
        }

        notifyRowsSet(rows);
    }

    /**
     * Listeners are told before the entries leave the map, so they can still look the rows up
     * during the callback.
     */
    private void rowsRemoved(Anything message) {
        Anything rowIds = extractRowIds(message, "rowids");
        IRow[] rows = new IRow[rowIds.size()];

        for (int i = 0; i < rowIds.size(); i++) {
            // getRow may create pending rows here for ids not yet cached. Those rows are removed
            // again below.
            rows[i] = getRow(rowIds.get(i).asInt(-1));
        }

        Object[] listeners = fListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i]
                == ((iItemCacheListenerClass != null)
                    ? iItemCacheListenerClass
                    : (iItemCacheListenerClass = loadClass("com.ibm.ulc.ui.lists.IItemCacheListener")))) {
                ((IItemCacheListener) listeners[i + 1]).notifyRowsRemoved(rows);
            }
        }

        // Each row is removed under its own oid, not under the id from the message.
        for (int i = 0; i < rows.length; i++) {
            fData.remove(new Integer(rows[i].getOid()));
        }

    }

    /**
     * Saves every edited row with save id -1.
     */
    protected void saveInput() {
        saveInput(-1, fEditCache);
    }

    /**
     * The rows' changes are gathered before resetInput cancels the input. The snapshot fixes which
     * rows are handled even if fEditCache is replaced meanwhile. A setData message is sent even
     * when there are no rows.
     */
    public void saveInput(int aSaveId, IRow[] forEditCache) {
        // work on a copy of the passed array
        IRow[] editCache2Reset = new IRow[forEditCache.length];
        System.arraycopy(forEditCache, 0, editCache2Reset, 0, forEditCache.length);
        Anything message = new Anything();
        Anything rowIds = new Anything();
        Anything changes = new Anything();
        for (int i = 0; i < editCache2Reset.length; i++) {
            editCache2Reset[i].prepareChanges(fModel, rowIds, changes);
        }
        resetInput(editCache2Reset);
        message.put("siid", aSaveId);
        message.put("rowids", rowIds);
        message.put("changes", changes);
        sendULC("setData", message);
        fModel.updateEmptyStateListeners(hasChanges());
    }

    /**
     * A flush carries "siid", which defaults to -1, and optionally the "oid" of a UIRowModel. Only
     * that model's row is saved when it resolves to an id of 0 or more; otherwise every edited row
     * is saved.
     */
    private void saveInput(Anything message) {
        // save input identification
        int saveId = message.get("siid", -1);
        Anything uiModelId = message.get("oid");
        if (uiModelId != null && !uiModelId.isNull()) {
            UIRowModel model =
                (UIRowModel) UIProxy.getManaged(
                    (uiRowModelClass != null) ? uiRowModelClass : (uiRowModelClass = loadClass("com.ibm.ulc.ui.lists.UIRowModel")),
                    fModel.getConnection(),
                    uiModelId);
            if (model != null && model.fRowId > -1) {
                IRow row = getRow(model.fRowId);
                if (row != null) {
                    saveInput(saveId, new IRow[] { row });
                    return;
                }
            }
        }
        // fallback if the uid has not been serialized
        // or has the wrong format or the UIRowModel does not exist
        saveInput(saveId, fEditCache);
    }

    private void sendULC(String requestName, Anything data) {
        fModel.sendULC(requestName, data);
    }

    /**
     * Requires an "update" list. Each entry names a row by "oid" and carries parallel "an"/"av"
     * lists. Every entry's row is made non-pending and stored even when it has no values, and all
     * of them are notified together.
     */
    protected void setAttributes(Anything message) {
        Anything rows = message.get("update");
        IRow[] returns = new IRow[rows.size()];

        for (int i = 0; i < rows.size(); i++) {
            Anything rowData = rows.get(i);
            int rowId = rowData.get("oid").asInt(-1);
            Anything names = rowData.get("an");
            Anything values = rowData.get("av");
            IRow row = getNewRow(rowId);
            returns[i] = row;
            if (names != null && values != null) {
                row.setData(fModel, names, values);
            }
        }

        notifyRowsSet(returns);
    }

    /**
     * "an" is shared by every group in "data". Each group's "av" is indexed like its ids: a group
     * with rowids [7,8] and av [x,y] gives row 7 x and row 8 y. Negative ids are skipped.
     */
    protected void setData(Anything message, boolean notify) {
        IRow row;
        int rowId;

        Anything names = message.get("an");
        Anything data = message.get("data");

        Vector cacheVector = new Vector();

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                Anything anyData = data.get(i);

                Anything rowIds = extractRowIds(anyData, "rowids");
                if (rowIds != null) {
                    Anything values = anyData.get("av");
                    for (int j = 0; j < rowIds.size(); j++) {
                        rowId = rowIds.get(j).asInt(-1);
                        if (rowId >= 0) {
                            row = getNewRow(rowId);
                            cacheVector.addElement(row);
                            if (names != null && values != null) {
                                row.setData(fModel, names, values.get(j));
                            }
                        }
                    }
                }
            }
        }

        if (notify) {
            IRow[] rows = new IRow[cacheVector.size()];
            cacheVector.copyInto(rows);
            notifyRowsSet(rows);
        }
    }

    /**
     * With no row given, this falls back to handleMissingRow; otherwise it stores anIRow under
     * aRowId.
     */
    private IRow setRow(int aRowId, IRow anIRow) {
        IRow aRow = anIRow;
        if (anIRow == null) {
            aRow = handleMissingRow(aRowId);
        }
        else {
            fData.put(new Integer(aRowId), anIRow);
        }
        return aRow;
    }

    /**
     * When the model's notification policy is 3, all pending input is saved before the edited-row
     * marker moves to a different row.
     */
    public void setRowToBeEdited(int oid) {
        IRow row = getRow(oid);
        if (fCurrentlyEditedRow != row) {
            if (fModel.getNotificationPolicy() == 3) {
                saveInput();
            }
            fCurrentlyEditedRow = row;
        }
    }

    private void setRows(Anything message, boolean notify) {
        int id;
        Anything rowData;
        IRow row;

        Anything data = message.get("data");
        int dataSize = data == null ? 0 : data.size();
        IRow[] returns = new IRow[dataSize];
        for (int i = 0; i < dataSize; i++) {
            rowData = data.get(i);
            if (rowData != null) {
                row = getNewRow(rowData.get("oid", -1));
                returns[i] = row;
                restoreRow(row, rowData);
            }
        }
        if (notify) {
            notifyRowsSet(returns);
        }
    }

    public void setValue(int aRowId, String aColId, Object aValue, int aNotificationPolicy) {
        setValue(aRowId, aColId, aValue, null, aNotificationPolicy);
    }

    /**
     * The currently edited row is used when its oid matches, otherwise getRow. The edited-row
     * marker itself is never moved here.
     */
    public void setValue(int aRowId, String aColId, Object aValue, IFormModelListener currentListener,
        int aNotificationPolicy) {
        IRow row = fCurrentlyEditedRow;
        IRow useRow;

        boolean isVoidChange;
        if (currentlyEditedOid() != aRowId) {
            // this will not be in the currently edited row...
            IRow newRow;
            newRow = getRow(aRowId);
            useRow = newRow;
        }
        else {
            useRow = row;
        }

        // setInput answering false means nothing changed, and then neither listeners nor the save
        // below run.
        isVoidChange = !useRow.setInput(this, aColId, aValue);

        if (!isVoidChange) {
            Object[] listeners = fListeners.getListenerList();
            // Process the listeners last to first, notifying
            // those that are interested in this event
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i]
                    == ((iItemCacheListenerClass != null)
                        ? iItemCacheListenerClass
                        : (iItemCacheListenerClass = loadClass("com.ibm.ulc.ui.lists.IItemCacheListener")))) {
                    IItemCacheListener listener = (IItemCacheListener) listeners[i + 1];
                    // the current listener is not notified of its own change
                    if (listener != currentListener) {
                        listener.notifyCellChanged(useRow, aColId);
                    }
                }
            }

            // With policy 1, the input is saved right away if the row still has unsaved changes.
            if (aNotificationPolicy == 1) {
                if (useRow.hasUnsavedChanges()) {
                    saveInput();
                }
            }
        }
    }

    /**
     * Calls nest through a counter. On the outermost start, rows or attributes left over from
     * earlier are reported via trouble and dropped.
     */
    public void startRequest() {
        if (fRequestsStarted == 0) {
            if (fRequestedAttributes == null) {
                fRequestedAttributes = new Vector();
            }
            if ((fRequestedAttributes.size() > 0) || (fRequestedRows.size() > 0)) {
                trouble("startRequest", "should have empty requestedAttributes and requestedRows");
                fRequestedAttributes = new Vector();
                fRequestedRows = new Vector();
            }
        }

        fRequestsStarted++;
    }

    public void startedEditing(IRow aRow) {
        IRow[] newCache = new IRow[fEditCache.length + 1];
        System.arraycopy(fEditCache, 0, newCache, 1, fEditCache.length);
        fEditCache = newCache;
        fEditCache[0] = aRow;
        if (fEditCache.length == 1) {
            fModel.updateEmptyStateListeners(true);
        }
    }

    /**
     * Only the outermost stop sends. The message goes out only when both rows and attributes are
     * queued, and anything queued is discarded afterwards either way. Unbalanced calls drive the
     * count below 0, and then no ids are queued.
     */
    public void stopRequest() {
        fRequestsStarted--;
        if (fRequestsStarted == 0) {
            if (fRequestedRows.size() > 0 && fRequestedAttributes.size() > 0) {
                Anything message = new Anything();

                Vector ranges = UlcRange.createFromVector(fRequestedRows);
                // When UlcRange yields a single range, its bounds are sent as "of"/"ot", which
                // extractRowIds expands again. Otherwise the explicit id list is sent.
                if (ranges.size() == 1) {
                    UlcRange range = (UlcRange) ranges.elementAt(0);
                    message.put("of", range.fStartIndex);
                    message.put("ot", range.fEndIndex);
                }
                else {
                    message.put("rowids", new Anything(fRequestedRows));
                }
                message.put("an", new Anything(fRequestedAttributes));
                sendULC("requestAttributes", message);
            }
            fRequestedRows = new Vector();
            fRequestedAttributes = new Vector();
        }
    }
}
