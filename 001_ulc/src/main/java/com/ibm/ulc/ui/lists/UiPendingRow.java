package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.Common;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;

/**
 * Row that keeps values locally in fData, keyed by attribute name, until it is swapped for a
 * working row.
 */
public class UiPendingRow extends UiInvalidRow implements IRow {

	protected int fOid = -1;

	/** used to store values of this row. */
	protected UlcHashtable fData = new UlcHashtable();

	public UiPendingRow(int oid) {
		super();
		fOid = oid;
	}

	/**
	 * Substitute myself with a working row.
	 */
	public IRow asNonPendingRow(UiItemCache cache, int oid) {
		fOid = oid;
		IRow row = super.asNonPendingRow(cache, oid);
		// Values gathered while pending are copied into the new row so none are lost.
		row.updateData(cache, fData);
		return row;
	}

	/**
	 * Returns the cached value, falling back to the inherited lookup if none is cached.
	 */
	public Object getExistingValueAt(String id, UiItemCache cache) {
		Object retVal;
		retVal = fData.get(id);
		// containsKey tells a cached null from an absent key. A cached null is returned as it is
		// and is not looked up again.
		if (retVal == null && !fData.containsKey(id)) {
			retVal = super.getExistingValueAt(id, cache);
		}
		return retVal;
	}

	public int getOid() {
		return fOid;
	}

	/**
	 * If a value is cached, the cache is used. Otherwise, a request action is
	 * initiated.
	 *
	 */
	public Object getValueAt(String id, UiItemCache cache) {
		Object retVal;
		retVal = fData.get(id);
		if (retVal == null && !fData.containsKey(id)) {
			retVal = cache.requestAttribute(getOid(), id);
			// The result is cached even when null, so each attribute is requested only once.
			fData.put(id, retVal);
		}
		return retVal;
	}

	/**
	 * Returns whether value of given column is equal to given object.
	 */
	public boolean isValue(String id, Object val) {
		Object fromCache = fData.get(id);
		// An absent or null cached value never counts as equal, not even to null.
		if (fromCache == null)
			return false;
		return fromCache.equals(val);
	}

	/**
	 * Reset a specific value.
	 */
	protected void resetValue(String columnId) {
		fData.remove(columnId);
	}

	public void resetValues() {
		fData.clear();
	}

	public void resetValues(UiItemCache cache) {
		resetValues();
		super.resetValues(cache);
	}

	/**
	 * Stores the given values, converted by the table model, under the given names.
	 */
	public void setData(UITableModel tableModel, Anything names, Anything values) {
		if (names == null)
			return;
		for (int i = 0; i < names.size(); i++) {
			Object value;
			Anything a;
			String s;
			// values is read at each index of names, so it must hold at least as many entries.
			a = values.get(i);
			value = tableModel.convert(tableModel.getConnection(), a);
			s = names.get(i).asString("null");
			fData.put(s, value);
		}
	}

	/**
	 * Stores the given values under the given names.
	 */
	public void setData(Anything names, Anything values) {
		if (names == null)
			return;
		for (int i = 0; i < names.size(); i++) {
			Object a;
			String s;
			a = Common.convertFromAnything(values.get(i));
			s = names.get(i).asString("null");
			fData.put(s, a);
		}
	}

	public void setValue(UiItemCache cache, String columnId, Object value) {
		fData.put(columnId, value);
	}

	public void update(IRow upteated) {
		// nothing to do here
	}
}
