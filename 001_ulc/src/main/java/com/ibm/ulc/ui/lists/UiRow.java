/*
 * Holds one loaded row: confirmed values live in the inherited fData table, and user input not yet
 * saved lives in fEditCache, which exists only while it holds at least one input (resetInput drops
 * it on its last entry). The item cache is told through startedEditing and removeEdited when a row
 * starts and stops being edited. Reads prefer input over confirmed data, setValue from the server
 * drops any input for that column, and prepareChanges packs the input into the change list sent
 * for saving.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;

import java.util.Enumeration;

public class UiRow extends UiPendingRow
{

    protected UlcHashtable fEditCache = null;

    public UiRow(int oid)
    {
        super(oid);
    }

    /**
     * Already a full row, so it returns itself; a different oid is reported through trouble, but
     * this is still returned.
     */
    public IRow asNonPendingRow(UiItemCache cache, int oid)
    {
        if (fOid != oid)
        {
            trouble("asNonPendingRow", "this should NEVER happen");
        }
        return this;
    }

    public void cancelInput(UiItemCache cache)
    {
        if (isEdited())
        {
            UlcHashtable cfEditCache;
            Enumeration attrIds;
            // Iterates over a copy because resetInput removes keys from fEditCache and sets it to
            // null after the last one.
            cfEditCache = (UlcHashtable) fEditCache.clone();
            attrIds = cfEditCache.keys();
            while (attrIds.hasMoreElements())
            {
                resetInput(cache, (String) attrIds.nextElement());
            }
        }
    }

    private Object getInputAt(String id)
    {
        if (fEditCache == null)
        {
            return null;
        }
        return fEditCache.get(id);
    }

    private Object getValueAt(String id)
    {
        if (fData == null)
        {
            return null;
        }
        return fData.get(id);
    }

    /**
     * Input wins over the stored value; containsKey lets an input of null be returned too, instead
     * of falling through to the stored value.
     */
    public Object getValueAt(String id, UiItemCache cache)
    {
        if (isEdited())
        {
            Object editVal = getInputAt(id);
            if (editVal != null) { return editVal; }
            if (fEditCache.containsKey(id)) { return editVal; }
        }
        return super.getValueAt(id, cache);
    }

    public boolean hasUnsavedChanges()
    {
        return isEdited();
    }

    private boolean isEdited()
    {
        return fEditCache != null;
    }

    /**
     * Compares with the stored value only and never requests it; two nulls count as equal, and a
     * single null counts as different.
     */
    private boolean isInputSameAsValue(String columnId, Object input)
    {
        Object nonEdited;
        boolean result;
        nonEdited = getValueAt(columnId);
        if ((nonEdited == null) || (input == null))
        {
            result = input == nonEdited;
        }
        else
        {
            result = input.equals(nonEdited);
        }
        return result;
    }

    public void prepareChanges(UITableModel tableModel, Anything rowIds, Anything changes)
    {
        if (!isEdited())
        {
            return;
        }
        // When the table model vetoes changes, the input is still sent but not copied into fData,
        // so the confirmed value stays as it was.
        boolean mustRollback = tableModel.fVetoChanges;
        Anything myChanges = new Anything();
        Enumeration columnIds = fEditCache.keys();
        while (columnIds.hasMoreElements())
        {
            Anything myChange = new Anything();
            String columnId = (String) columnIds.nextElement();
            Object value = fEditCache.get(columnId);
            myChange.put("colId", columnId);
            myChange.put("value", tableModel.convert(value));
            myChanges.append(myChange);
            if (!mustRollback)
            {
                fData.put(columnId, value);
            }
        }
        // Each call appends one {cols: [{colId, value}, ...]} entry to changes and this row's oid
        // to rowIds, so both lists grow at matching positions.
        Anything rowChanges = new Anything();
        rowChanges.put("cols", myChanges);
        changes.append(rowChanges);
        rowIds.append(new Anything(getOid()));
    }

    private void resetInput(UiItemCache cache, String columnId)
    {
        if (isEdited())
        {
            fEditCache.remove(columnId);
            if (fEditCache.size() == 0)
            {
                fEditCache = null;
                cache.removeEdited(this);
            }
        }
    }

    protected void resetValue(String columnId)
    {
        if (isEdited())
        {
            fEditCache.remove(columnId);
        }
        super.resetValue(columnId);
    }

    public void resetValues(UiItemCache cache)
    {
        cancelInput(cache);
        super.resetValues(cache);
    }

    public void saveInput(UiItemCache cache)
    {
        if (isEdited())
        {
            cache.saveInput(-1, //
                new IRow[]
                {
                    this
                });
        }
    }

    public boolean setInput(UiItemCache cache, String columnId, Object value)
    {
        boolean changed = false;
        // Input equal to the stored value means no edit, so any earlier input for the column is
        // dropped and false is returned.
        if (isInputSameAsValue(columnId, value))
        {
            resetInput(cache, columnId);
        }
        else
        {
            startEditing(cache);
            Object oldValue = fEditCache.get(columnId);
            // Example: stored value "a", no earlier input, new value "b": oldValue is null and the
            // stored value is non-null, so changed is true and "b" is kept.
            if ((oldValue == null) || (value == null))
            {
                // catches all cases, where either one or both values are null
                if (getValueAt(columnId) != null)
                {
                    changed = true;
                }
                else
                {
                    changed = oldValue != value;
                }
            }
            else
            {
                changed = !oldValue.equals(value);
            }
            if (changed)
            {
                fEditCache.put(columnId, value);
            }
        }
        return changed;
    }

    public void setValue(UiItemCache cache, String columnId, Object value)
    {
        super.setValue(cache, columnId, value);
        resetInput(cache, columnId);
    }

    public void startEditing(UiItemCache cache)
    {
        if (fEditCache == null)
        {
            fEditCache = new UlcHashtable();
            cache.startedEditing(this);
        }
    }

    public void updateData(UiItemCache cache, UlcHashtable pendingData)
    {
        Enumeration columnIds = pendingData.keys();
        while (columnIds.hasMoreElements())
        {
            String columnId = (String) columnIds.nextElement();
            setValue(cache, columnId, pendingData.get(columnId));
        }
    }

}
