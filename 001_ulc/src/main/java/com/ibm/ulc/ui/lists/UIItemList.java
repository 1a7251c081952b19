/*
 * Keeps the client-side mapping from row positions to row oids for a list whose rows live on the
 * server and in a shared UiItemCache. Server commands come in through handleRequest, update
 * fIndexToRow and its reverse map fOidToIndex, and are passed to the registered IItemListListener
 * objects as ranged notifications. Reads of positions not yet known, through getValueAt or
 * getRowAt, only queue a range. startRequest and stopRequest nest a counter, and only the
 * outermost stopRequest sends the merged range as one getData message, widened toward fPageSize
 * rows. The cache reports changes back through the IItemCacheListener callbacks.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;
import com.ibm.ulc.util.UlcSorter;

import java.util.Enumeration;
import java.util.Vector;

public class UIItemList
   extends UIProxy implements IItemCacheListener
{
    /**
     * Maps row position to row oid, stored as Integer. -2 marks a position not yet asked for, and
     * -1 marks one that requestOids has asked for but has not received. Its size can differ from
     * fTotalNumberOfRows.
     */
    protected Vector                fIndexToRow            = new Vector();
    /**
     * Reverse of fIndexToRow, mapping oid to position. setData and setOids update it entry by
     * entry, while insertData and row removal rebuild it whole because positions shift.
     */
    protected UlcHashtable          fOidToIndex            = new UlcHashtable();
    protected Vector                fColumns               = new Vector();

    protected UiItemCache           fItemCache             = null;
    protected Vector                fItemListListeners     = new Vector();                          // List of listeners
    /**
     * Number of rows a getData request is widened to when enough rows follow it; restoreState can
     * replace it with prefetchCount.
     */
    private int                     fPageSize              = 20;
    /**
     * Row count reported by the server; getSize and getRowCount return this value, not the size of
     * fIndexToRow.
     */
    protected int                   fTotalNumberOfRows     = 0;
    /**
     * Nesting depth of startRequest calls; the pending range is sent only when it drops back to
     * zero.
     */
    protected int                   fRequestsStarted       = 0;
    /**
     * Pending range merged by requestOids(int, int); -1 in fRequestFrom means nothing is queued.
     */
    protected int                   fRequestFrom           = -1;
    protected int                   fRequestTo             = -1;

    public void add(UIColumn column)
    {
        if (column != null)
        {
            // A column's index is its position in fColumns, so getColumnNames lists ids in the
            // order columns were added.
            column.setIndex(fColumns.size());
            fColumns.addElement(column);
        }
    }

    public void addListener(IItemListListener listener)
    {
        fItemListListeners.addElement(listener);
    }

    public void addModelListener(IItemListListener listener)
    {
        // Inserting at the front means this listener is notified before every listener added
        // through addListener.
        fItemListListeners.insertElementAt(listener, 0);
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException E)
        {
            // Turns the checked lookup failure into an error, so the lazy class caching in
            // restoreState needs no try block.
            throw new NoClassDefFoundError(E.getMessage());
        }
    }

    protected void contentsChanged(ORBConnection conn, Anything properties)
    {
        // Both maps are replaced rather than updated, so every known position is forgotten before
        // the new indices are applied.
        fIndexToRow = new Vector();
        fOidToIndex = new UlcHashtable();
        // The bracket lets setIndices and any reads it triggers end in a single getData sent from
        // stopRequest.
        startRequest();
        setIndices(properties);
        stopRequest(); // calls get ids
        // Listeners get event 0 over 0..fTotalNumberOfRows, which covers the whole list.
        notify(0, new String[] {}, 0, fTotalNumberOfRows);
    }

    /**
     * Pads v up to bound elements with the same example object. It never shrinks v, so a bound at
     * or below the current size changes nothing.
     */
    protected void ensureCapacity(Vector v, int bound, Object example)
    {
        v.ensureCapacity(bound);
        int i = v.size();
        for (; i < bound; i++)
            v.addElement(example);
    }

    protected Anything extractRowIds(Anything properties)
    {
        return fItemCache.extractRowIds(properties, "rowids");
    }

    private void fixupForPageSize()
    {
        // The requester wanted rows fRequestFrom..fRequestTo.
        // If that is less than fPageSize rows, the following rows are loaded as well
        // so they are ready in case the user scrolls down.
        // (fRequestTo - fRequestFrom + 1) is number we're already requesting for
        int numDesired = fRequestTo - fRequestFrom + 1;

        // Rows still available after fRequestTo
        int numAvailable = fTotalNumberOfRows - 1 - fRequestTo;

        // With fRequestFrom 5, fRequestTo 7, fPageSize 20 and 100 rows, numDesired is 3,
        // numAvailable is 92 and numToRequest is 17. A range that already spans a page or reaches
        // the last row stops here.
        int numToRequest = Math.min(fPageSize - numDesired, numAvailable);
        if (numToRequest <= 0)
            return;

        int startIdx = fRequestTo;
        // The loop runs from fRequestTo itself to fRequestTo+numToRequest, so in the example it
        // reads indexes 7..24. Each getRowAt of an unknown position goes through handleMissingRow
        // and widens fRequestTo; startIdx was copied first, so that growth does not move the loop.
        for (int i = 0; i <= numToRequest; i++)
        {
            this.getRowAt(startIdx + i);
        }
    }

    protected String[] getColumnNames()
    {
        String[] res = new String[fColumns.size()];
        for (int i = 0; i < res.length; i++)
        {
            res[i] = ((UIColumn) fColumns.elementAt(i)).getColumnId();
        }
        return res;
    }

    /**
     * this routine computes the number of elements in a list
     * of start..end entries
     */
    private int getElementCountFromRangeAnything(Anything rarr)
    {
        // Ranges {s:0,e:4} and {s:10,e:10} give 5 + 1 = 6; an entry missing both keys counts as 1.
        int res = 0;
        for (int i = 0; i < rarr.size(); i++)
        {
            Anything subInfo = rarr.get(i);

            int start = subInfo.get("s", -1);
            int end = subInfo.get("e", -1);
            int count = end - start + 1;
            res += count;
        }
        return res;
    }

    private int getFirstNonNullRowStartingFrom(int start, int endMax)
    {
        for (int i = start; i <= endMax; i++)
        {
            // Only -2, a position never requested, counts here. A range holding only known oids or
            // -1 entries already in flight gives -1.
            if (((Integer) fIndexToRow.elementAt(i)).intValue() == -2)
                return i;
        }
        return -1; // all loadable values lower - no request needed
    }

    public UiItemCache getItemCache()
    {
        return fItemCache;
    }

    public UIItemList getItemList()
    {
        return this;
    }

    public IRow getRow(int id)
    {
        return fItemCache.getRow(id);
    }

    /**
     * Returns the cached row for idx. For a missing position it queues a request through
     * handleMissingRow and looks up the oid of the placeholder row instead.
     */
    protected IRow getRowAt(int idx)
    {
        int iRowId;
        try
        {
            // An index past the end of fIndexToRow lands in the catch and is handled like an
            // unloaded position.
            Integer rowId = (Integer) fIndexToRow.elementAt(idx);
            iRowId = rowId.intValue();
        } catch (ArrayIndexOutOfBoundsException e)
        {
            // no row for the requested index exists
            iRowId = -1;
        }
        // Both -1 and -2 take this branch and queue idx again; requestOids trims the merged range
        // later.
        if (iRowId < 0)
        {
            //here we handle the missing requests which are still queued up
            IRow row = handleMissingRow(idx);
            iRowId = row.getOid();
        }
        return getRow(iRowId);
    }

    /**
     * @return the number of rows in this item list
     */
    public int getRowCount()
    {
        return getSize();
    }

    protected int getRowIdAt(int idx)
    {
        try
        {
            Integer rowId = (Integer) fIndexToRow.elementAt(idx);
            int iRowId = rowId.intValue();
            return iRowId;
        } catch (ArrayIndexOutOfBoundsException e)
        {
            return -1;
        }
    }

    /**
     * @return the number of rows in this table
     */
    public int getSize()
    {
        return fTotalNumberOfRows;
    }

    /**
     * @return the value at the given column and row.
     *
     * @param idx the index of the row
     * @param columnId the id of the column
     */
    public Object getValueAt(int idx, String columnId)
    {
        // Called only for its side effect of queuing a missing row. The value is then read through
        // the oid, which is -1 for an out-of-range index.
        getRowAt(idx);
        return getValueAtOid(indexToOid(idx), columnId);
    }

    protected Object getValueAtOid(int idx, String columnId)
    {
        if (getItemCache() != null)
            return getItemCache().getValue(idx, columnId);
        return null;
    }

    protected IRow handleMissingRow(int idx)
    {
        IRow row = UiInvalidRow.getInstance();
        // With an empty list nothing is queued and the vector is not padded, but the placeholder
        // row is still returned.
        if (getRowCount() > 0)
        {
            requestOids(idx, idx);
            // Padding with -2 through idx lets requestOids find this position as not yet
            // requested.
            ensureCapacity(fIndexToRow, idx + 1, new Integer(-2));
        }
        return row;
    }

    public void handleRequest(ORBConnection conn, String cmd, Anything properties)
    {
        // setData and setIndices are bracketed here, while insertRows, setOids and contentsChanged
        // bracket themselves. Rows they leave unknown are fetched in one message, and any other
        // command goes to the superclass.
        if (cmd.equals("setData"))
        {
            startRequest();
            // Positions are updated before the cache gets the data, so the cell-change
            // notification can map each row's oid to its index.
            IRow[] changedRows = setData(properties);
            getItemCache().setData(properties, false);
            notifyCellsChanged(changedRows, getColumnNames());
            stopRequest(); //calls get data, if new data must be requested!
        } else if (cmd.equals("setIndices"))
        {
            startRequest();
            IRow[] changedRows = setIndices(properties);
            // Event 3 is what this class sends for changed rows.
            notify(3, null, changedRows);
            stopRequest();
        } else if (cmd.equals("insertRows"))
        {
            insertRows(properties);
        } else if (cmd.equals("contentsChanged"))
        {
            contentsChanged(conn, properties);
        } else if (cmd.equals("setOids"))
        {
            setOids(properties);
        } else
        {
            super.handleRequest(conn, cmd, properties);
        }
    }

    /**
     * Returns -1 when idx is outside fIndexToRow; the Integer is unboxed on return.
     */
    protected int indexToOid(int idx)
    {
        Integer rowId = new Integer(-1);
        try
        {
            rowId = (Integer) fIndexToRow.elementAt(idx);
        } catch (ArrayIndexOutOfBoundsException e)
        {
        }
        return rowId;
    }

    public void initialize(ORBConnection conn, int proxyID)
    {
        fConnection = conn;
        fId = proxyID;
    }

    /**
     * Inserts rather than overwrites, so rows already at from and beyond move down by
     * rowIds.size().
     */
    protected void insertData(Anything properties, Vector changedItems)
    {
        if (properties == null)
            return;

        int from = properties.get("if", 0);
        int total = properties.get("it", 0);
        Anything rowIds = extractRowIds(properties);
        // When from is past the known positions, the gap is first filled with -2 up to the 'it'
        // value, read as total.
        if (from >= fIndexToRow.size())
        {
            // ensure capacity, and the unused has an invalid value.
            ensureCapacity(fIndexToRow, total, new Integer(-2));
        }
        for (int i = 0; i < rowIds.size(); i++)
        {
            int rowId = rowIds.get(i).asInt(-1);
            fIndexToRow.insertElementAt(new Integer(rowId), from + i);
            changedItems.addElement(getRow(rowId));
        }
        // Every position after the insertion point shifted, so the reverse map is rebuilt from
        // scratch.
        rebuildOidToIndex();
    }

    protected void insertRows(Anything properties)
    {
        // Item Count could have changed
        startRequest();
        // new count
        fTotalNumberOfRows = properties.get("rows", fTotalNumberOfRows);
        // insert rows
        int endRow = 0;
        Anything ranges = properties.get("ranges");
        Vector changedItems = new Vector();
        for (int i = 0; i < ranges.size(); i++)
        {
            Anything range = ranges.get(i);
            insertData(range, changedItems);
        }
        // Set the changes in the model
        IRow[] rows = new IRow[changedItems.size()];
        changedItems.copyInto(rows);
        // Event 1 marks inserted rows; notify drops rows that have no position in fOidToIndex.
        notify(1, null, rows);
        // now try to fetch rows which might not have been fetchable
        stopRequest(); //calls get data
    }

    /**
     * Listeners run inside a request bracket, so rows they read while reacting are queued and sent
     * in one getData when the bracket closes.
     */
    protected void notify(int ev, String[] columnIds, int start, int end)
    {
        startRequest();
        for (int i = 0; i < fItemListListeners.size(); i++)
            ((IItemListListener) fItemListListeners.elementAt(i)).notify(ev, columnIds, start, end);
        stopRequest();
    }

    void notify(int ev, String[] columnIds, int[] idxs)
    {
        if (idxs.length == 0)
            return;
        UlcSorter sorter = new UlcSorter();
        // Empty input sends nothing. Otherwise each pair UlcSorter returns goes out as one
        // from..to notification.
        int intervals[][] = sorter.sortToIntervals(idxs);
        for (int i = 0; i < intervals.length; i++)
        {
            int from = intervals[i][0];
            int to = intervals[i][1];
            notify(ev, columnIds, from, to);
        }
    }

    /**
     * Converts rows to their current positions, skipping null rows and rows with no entry in
     * fOidToIndex.
     */
    protected void notify(int ev, String[] columnIds, IRow[] rows)
    {
        if (rows.length == 0)
            return;
        Vector oids = new Vector();
        for (int i = 0; i < rows.length; i++)
        {
            if (rows[i] == null)
                continue;
            // Despite its name, oid holds the row's position here.
            int oid = oidToIndex(rows[i].getOid());
            if (oid != -1)
                oids.addElement(new Integer(oid));
        }
        int[] indexes = new int[oids.size()];
        for (int i = 0; i < indexes.length; i++)
        {
            indexes[i] = ((Integer) oids.elementAt(i)).intValue();
        }
        this.notify(ev, columnIds, indexes);
    }

    // Callbacks from Item Cache
    public void notifyCellChanged(IRow row, String colId)
    {
        // A row without a known position gives -1 and is still sent as the range -1..-1.
        int oid = oidToIndex(row.getOid());
        notify(4, new String[] { colId }, oid, oid);
    }

    public void notifyCellsChanged(IRow[] rows, String[] colIds)
    {
        this.notify(4, colIds, rows);
    }

    public void notifyRowsChanged(IRow[] rows)
    {
        // A row was in cache, already read and it changed
        this.notify(3, new String[] {}, rows);
    }

    public void notifyRowsRemoved(IRow[] rows)
    {
        Vector removed = new Vector();
        for (int i = 0; i < rows.length; i++)
        {
            // The total drops once for every row passed in, whether or not that row has a position
            // in this list.
            fTotalNumberOfRows--;
            if (oidToIndex(rows[i].getOid()) > -1)
            {
                removed.addElement(rows[i]);
            }
        }

        IRow[] removedRows = new IRow[removed.size()];
        removed.copyInto(removedRows);

        // Positions are captured before any removal, so listeners receive the indices the rows had
        // before the list shrank.
        int[] removedIndexes = new int[removedRows.length];
        for (int i = 0; i < removedRows.length; i++)
        {
            removedIndexes[i] = oidToIndex(removedRows[i].getOid());
        }

        for (int i = 0; i < removedRows.length; i++)
        {
            // The index is looked up again and the map rebuilt after each removal, because each
            // removeElementAt shifts every later position down by one.
            fIndexToRow.removeElementAt(oidToIndex(removedRows[i].getOid()));
            rebuildOidToIndex();
        }

        this.notify(2, new String[] {}, removedIndexes);
    }

    public void notifyRowsSet(IRow[] rows)
    {
        // A row was NOT in cache, is was read, and it changed
        notifyRowsChanged(rows);
    }

    protected int oidToIndex(int oid)
    {
        // Unknown oids map to -1 through the default argument.
        Integer i = (Integer) fOidToIndex.get(new Integer(oid), new Integer(-1));
        return i.intValue();
    }

    protected void rebuildOidToIndex()
    {
        fOidToIndex.clear();
        for (int i = 0; i < fIndexToRow.size(); i++)
        {
            Integer oid = (Integer) fIndexToRow.elementAt(i);
            fOidToIndex.put(oid, new Integer(i));
        }
    }

    public void removeListener(IItemListListener listener)
    {
        fItemListListeners.removeElement(listener);
    }

    protected void requestOidIndices(int[] ids)
    {
        Anything properties = new Anything();
        Anything idx = new Anything();
        for (int i = 0; i < ids.length; i++)
        {
            idx.append(new Anything(ids[i]));
        }
        properties.put("rowids", idx);
        // Sends the given oids as 'rowids' in a requestIndices message.
        sendULC("requestIndices", properties);
    }

    protected void requestOids()
    {
        if (fRequestFrom > -1)
        {
            Anything properties = new Anything();
            // Check around page Border
            fixupForPageSize();  // Pre-Load
            // Moves the start to the first position still at -2. If there is none, every position
            // in the range is known or in flight and nothing is sent.
            fRequestFrom = getFirstNonNullRowStartingFrom(fRequestFrom, fRequestTo);
            if (fRequestFrom == -1)
            {
                // Return correction - no request
                fRequestFrom = -1;
                fRequestTo = -1;
                return;
            }
            else
            {
                // Widens again from the new start, since moving fRequestFrom forward shrank the
                // range below a page.
                fixupForPageSize(); // Post-Load
                for (int i = fRequestFrom; i <= fRequestTo; i++)
                {
                    // Marking the range -1 keeps later reads from counting these positions as
                    // unrequested while the reply is pending.
                    fIndexToRow.setElementAt(new Integer(-1), i);
                }
                properties.put("s", fRequestFrom);
                properties.put("e", fRequestTo);
                // The pending range is cleared before sending, so requests made afterwards start a
                // new range.
                fRequestFrom = -1;
                fRequestTo = -1;
                sendULC("getData", properties);
            }
        }
    }

    /**
     * Note that the requested from and to values can be outside of the available range.
     * This is so the pre-loading of more rows beyond the user's specific request will work.
     */
    protected void requestOids(int from, int to)
    {
        // Merges into one span from the smallest from to the largest to, so requests 3..4 and
        // 10..12 become 3..12, including the positions between them.
        if (fRequestFrom == -1)
        {
            fRequestFrom = from;
            fRequestTo = to;
        } else
        {
            fRequestFrom = Math.min(fRequestFrom, from);
            fRequestTo = Math.max(fRequestTo, to);
        }
    }

    public void restoreState(ORBConnection conn, Anything properties)
    {
        super.restoreState(conn, properties);
        // The model class is looked up once and kept in the static uiTableModelClass.
        UITableModel model = (UITableModel) UIProxy.getManaged(uiTableModelClass != null ? uiTableModelClass
                : (uiTableModelClass = UIItemList.classForName("com.ibm.ulc.ui.lists.UITableModel")), conn, properties
                .get("model"));
    
        if (model == null)
        {
            // A missing model is reported only when no cache is attached yet; an existing cache
            // stays in use.
            if (getItemCache() == null)
                trouble("restoreState", "no TableModel");
        }
        else
        {
            setCache(model.getItemCache());
        }

        // rowcount
        fTotalNumberOfRows = properties.get("rows", fTotalNumberOfRows);

        // attach the model
        if (conn.find(properties.get("oid", 0)) == null)
        {
            // not yet used
            super.restoreState(conn, properties);
        } else
        {
            // When a proxy already exists under this oid, the list takes its id and only adds the
            // entries under 'list'.
            fId = properties.get("oid", 0);
            if (properties.isDefined("list"))
                addMany(conn, properties.get("list"));
        }

        // prefetch number
        fPageSize = properties.get("prefetchCount", fPageSize);

        // Pre-Load values if cached
        if (fItemCache != null)
        {
            startRequest();
            // setData reads 'if', 'it' and the ids from the 'rowids' entry, which seeds known
            // positions before the first notification.
            IRow[] rows = setData(properties.get("rowids"));
            notifyCellsChanged(rows, getColumnNames());
            stopRequest();
        }
    }

    public void setCache(UiItemCache cache)
    {
        // change listener at old cache
        if (fItemCache != null)
        {
            // Detaching from the old cache stops its callbacks. The new cache must not be null,
            // because addListener is called on it.
            fItemCache.removeListener(this);
        }
        fItemCache = cache;
        fItemCache.addListener(this);
    }

    public void setConnection(ORBConnection conn)
    {
        fConnection = conn;
    }

    protected IRow[] setData(Anything properties)
    {
        // A null argument returns an empty array. Otherwise oids are written from 'if' onward,
        // after padding to 'it' + 1 with -2.
        if (properties == null)
            return new IRow[] {};
        Vector affectedRows = new Vector();
        // set the internal model

        int from = properties.get("if", 0);
        int to = properties.get("it", 0);
        Anything rowIds = extractRowIds(properties);
        ensureCapacity(fIndexToRow, to + 1, new Integer(-2));
        for (int i = 0; i < rowIds.size(); i++)
        {
            int rowId = rowIds.get(i).asInt(-1);
            fIndexToRow.setElementAt(new Integer(rowId), from + i);
            // The reverse map is updated entry by entry instead of rebuilt, since no positions
            // shift here.
            fOidToIndex.put(new Integer(rowId), new Integer(from + i));
            affectedRows.addElement(getRow(rowId));
        }
        IRow[] rows = new IRow[affectedRows.size()];
        affectedRows.copyInto(rows);
        return rows;
    }

    /** sets the indices which were specified by the server */
    protected IRow[] setIndices(Anything properties)
    {
        // amount of rows might have changed
        fTotalNumberOfRows = properties.get("rows", fTotalNumberOfRows);

        // 'r' holds the ranges, each in the format setData reads; with no 'r', only the row count
        // is taken.
        Anything rangeArray = properties.get("r");

        if (rangeArray == null)
            return new IRow[] {};
        else
        {
            Vector affectedRows = new Vector();
            for (int i = 0; i < rangeArray.size(); i++)
            {
                Anything r = rangeArray.get(i);
                IRow[] rows = setData(r);
                for (int r1 = 0; r1 < rows.length; r1++)
                    affectedRows.addElement(rows[r1]);
            }
            IRow[] rows = new IRow[affectedRows.size()];
            affectedRows.copyInto(rows);
            return rows;
        }
    }

    protected void setOids(Anything properties)
    {
        startRequest();
        if (properties.isDefined("rows"))
            fTotalNumberOfRows = properties.get("rows", 0);
        int from = properties.get("from", 0);
        int to = properties.get("to", 0);
        Anything rowIds = extractRowIds(properties);
        IRow[] rows = new IRow[rowIds.size()];

        // Pads with -2 to the row count plus the number of entries before individual positions are
        // set.
        ensureCapacity(fIndexToRow, getRowCount() + rows.length, new Integer(-2));

        // Accept all oids
        for (int i = 0; i < rowIds.size(); i++)
        {
            Anything rowAnything = rowIds.get(i);

            int r = rowAnything.get("r", -1);
            int iLoc = rowAnything.get("i", -1);

            // Each entry needs both its oid 'r' and its position 'i'. An incomplete entry is
            // reported through trouble and leaves a null in rows, which notify skips.
            if (r > -1 && iLoc > -1)
            {
                // Positions beyond the earlier padding are filled with -1, not -2.
                ensureCapacity(fIndexToRow, iLoc + 1, new Integer(-1));
                fIndexToRow.setElementAt(new Integer(r), iLoc);
                fOidToIndex.put(new Integer(r), new Integer(iLoc));

                IRow row = getRow(r);
                rows[i] = row;
                //also request the preload attributes immediately, if necessary
                for (Enumeration attribs = fItemCache.fPreloadAttributes.elements(); attribs.hasMoreElements();)
                {
                    // Reading each preload attribute asks the cache for it now, and the open
                    // request bracket batches those reads.
                    row.getValueAt((String) attribs.nextElement(), fItemCache);
                }
            } else
                trouble("setOid", "item not fully specified");
        }
        notifyCellsChanged(rows, getColumnNames());
        stopRequest(); // calls get ids
    }

    /**
     * Tell the model that the row is now being edited.
     */
    public void setRowToBeEdited(int index) {
        // An index outside fIndexToRow passes -1 as the oid.
        getItemCache().setRowToBeEdited(indexToOid(index));
    }

    /**
     * set the value for the given column and row.
     */
    public void setValue(int idx, String columnId, Object value, int tell)
    {
        getItemCache().setValue(indexToOid(idx), columnId, value, tell);
    }

    public void startRequest()
    {
        // With no cache attached the call does nothing, and the counter is not raised.
        if (fItemCache == null)
            return;
        // Only the outermost call starts a request on the cache, so nested brackets share one.
        if (fRequestsStarted == 0)
            fItemCache.startRequest();
        fRequestsStarted++;
    }

    public void stopRequest()
    {
        fRequestsStarted--;
        if (fRequestsStarted == 0)
        {
            // Sends the pending getData before the cache's own request closes.
            requestOids();
            fItemCache.stopRequest();
        }
    }

    static Class uiTableModelClass;

}
