/*
 * Supplies the target cell for keyboard navigation inside a table cell editor by asking the
 * inherited nextEditable* helpers for the next editable row or column in the requested direction,
 * while the other coordinate stays fixed. Each method returns a Point whose x is the column and
 * whose y is the row. It returns null when the helper reports -1, meaning no editable target was
 * found.
 */
package com.ibm.ulc.ui.lists;

import java.awt.Point;

public class UICellEditorTorusKeyPolicy extends UICellEditorKeyPolicy {

	protected static final String KEYMAP_NAME = "UICellEditorKeymap";
  
    UICellEditorTorusKeyPolicy(UiJTable tableComponent) {
        super(tableComponent);
    }
    
    /**
     * @see com.ibm.ulc.ui.lists.UICellEditorKeyPolicy#nextEditPointDown(int, int, int, int)
     */
    Point nextEditPointDown(int row, int rowCount, int column, int colCount) {
        row = nextEditableRowDown(row, rowCount, column);
        // The fixed column and the new row go into the Point as (x, y), so callers read x as the
        // column and y as the row.
        if (row != -1)
            return new Point(column, row);
        return null;
    }

    /**
     * @see com.ibm.ulc.ui.lists.UICellEditorKeyPolicy#nextEditPointLeft(int, int, int, int)
     */
    Point nextEditPointLeft(int row, int rowCount, int column, int colCount) {
        column = nextEditableColumnLeft(column, colCount, row);
        // Left and right moves change only the column. The row passed in stays the same.
        if (column != -1)
            return new Point(column, row);
        return null;
    }

    /**
     * @see com.ibm.ulc.ui.lists.UICellEditorKeyPolicy#nextEditPointRight(int, int, int, int)
     */
    Point nextEditPointRight(int row, int rowCount, int column, int colCount) {
        column = nextEditableColumnRight(column, colCount, row);
        if (column != -1)
            return new Point(column, row);
        return null;
    }

    /**
     * @see com.ibm.ulc.ui.lists.UICellEditorKeyPolicy#nextEditPointUp(int, int, int, int)
     */
    Point nextEditPointUp(int row, int rowCount, int column, int colCount) {
        row = nextEditableRowUp(row, rowCount, column);
        if (row != -1)
            return new Point(column, row);
        return null;
    }
}
