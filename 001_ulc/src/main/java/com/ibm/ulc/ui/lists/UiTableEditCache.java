/*
 * Buffers edited table cell values until they are handed to the table model. setValueAt turns a
 * view row into an oid and stores the value in a nested table of oid to column id to value.
 * prepareFlushData turns that buffer into an Anything of row ids and per-row column changes,
 * converting each value through the model. saveInput asks the model to save and then replaces the
 * buffer with an empty one, so anything the model needs from the buffer must be taken during that
 * call. The model's notification policy decides whether saving follows each edit or a change of
 * edited row.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcHashtable;

import java.util.Enumeration;

public class UiTableEditCache
{
   /**
    * -1 means no row has been edited yet, so the first setRowToBeEdited call never triggers a
    * save.
    */
   protected int            fCurrentRowIndex = -1;
   protected UlcHashtable   fChangedRows;
   protected UITableModel      fTableModel;
   
   public UiTableEditCache(UITableModel tableModel)
  {
    fTableModel = tableModel;
    // Creates the first empty buffer; without it fChangedRows would stay null and every lookup
    // would fail.
    cancelInput();
  }
   protected void cancelInput()
  {
    fChangedRows = new UlcHashtable();
  }
  /**
   * Creates an empty column table for an oid it has not seen, so a call with a new oid alone makes
   * hasChanges return true.
   */
  protected UlcHashtable getChangedColumnsAt(int oid)
  {
    Integer i = new Integer(oid);
    if (!fChangedRows.containsKey(i))
      fChangedRows.put(i, new UlcHashtable());
    return (UlcHashtable) fChangedRows.get(i);
  }
  public int getNotificationPolicy()
  {
    return fTableModel.getNotificationPolicy();
  }
  /**
   * Returns null both when the row has no edits and when the column was not edited in that row.
   */
  public Object getValueAt(Integer oid, String columnId)
  {
    if (!fChangedRows.containsKey(oid))
      return null;
    UlcHashtable columnsAt = (UlcHashtable) fChangedRows.get(oid);
    if (columnsAt.containsKey(columnId))
      return columnsAt.get(columnId);
    return null;
  }
  public boolean hasChanges()
  {
    return !fChangedRows.isEmpty();
  }
  public void prepareFlushData(Anything changeAn)
  {

    Anything rowChanges = new Anything();
    Enumeration rows = fChangedRows.keys();
    Anything rowids = new Anything();

    while (rows.hasMoreElements())
   {
      Anything rowAn = new Anything();
      int row = ((Integer) rows.nextElement()).intValue();
      rowids.append(new Anything(row));
      // The row index is looked up from the oid at flush time, so it reflects where that row sits
      // in the view now.
      rowAn.put("row", fTableModel.getRowIndexForOid( row ));

      // The oid comes from the buffer's own keys, so this lookup finds the existing table and adds
      // no entry.
      UlcHashtable columnsAt = getChangedColumnsAt( row );
      Enumeration columns = columnsAt.keys();


      Anything columnAn = new Anything();
      while (columns.hasMoreElements())
     {
        Anything valueAn = new Anything();

        String columnId = (String) columns.nextElement();
        Object value = columnsAt.get(columnId);
        valueAn.put("colId", columnId);
        valueAn.put("value", fTableModel.convert(value));
        columnAn.append(valueAn);
      }
      rowAn.put("cols", columnAn);
      rowChanges.append(rowAn);
    }
    
    changeAn.put("rowids", rowids);
    changeAn.put("changes", rowChanges);
  }
  public void saveInput()
  {
    if( fChangedRows.isEmpty())
     return;
    
    fTableModel.saveInput();
    cancelInput();
   
  }
  public void setRowToBeEdited(int row)
  {
    // Example with policy 3: current row 4, call with 7 saves the buffer first; a second call with
    // 4 does not save.
    if (fCurrentRowIndex != -1 && fCurrentRowIndex != row)
    {
      if (getNotificationPolicy() == 3)
        saveInput();
    }
    fCurrentRowIndex = row;
  }
  public void setValueAt(Object value, int row, String columnId)
  {
     
    // An oid of -1 drops the value, but policy 1 still calls saveInput, which returns at once if
    // the buffer is empty.
    int oid = fTableModel.getOidForRowIndex( row );
    
    if (oid != -1)
    {
      UlcHashtable columnsAt = getChangedColumnsAt(oid);
      if (columnsAt.containsKey(columnId))
     {
        columnsAt.get(columnId);
        columnsAt.remove(columnId);
        columnsAt.put(columnId, value);
      }
      else
        columnsAt.put(columnId, value );
    }

    if (getNotificationPolicy() == 1)
      saveInput();
  }
}
