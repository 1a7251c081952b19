package com.ibm.ulc.ui.lists;

import com.ibm.ulc.util.UlcObject;

import java.awt.Point;

/**
 * Decides which table cell is edited next when the user moves with the keyboard.
 */
public abstract class UICellEditorKeyPolicy extends UlcObject {
    protected UiJTable fTableComponent;
    /**
     * Returned by the searches when no cell in the scanned row or column is editable.
     */
    static final int INVALID_INDEX = -1;

    UICellEditorKeyPolicy( UiJTable tableComponent ) {
        fTableComponent = tableComponent;
    }

    /**
     * Scrolls to the given cell (x = column, y = row) and starts editing it.
     */
    void editCellAtPoint( Point point ) {
        // A null point, as the policies return when nothing is editable, leaves editing unchanged.
        UiJTable table = getTableComponent();
        if( point != null ) {
            // point.y is the row and point.x the column.
            table.ensureIndexIsVisible( point.y );
            table.editCellAt( point.y, point.x );
        }
    }

    protected UiJTable getTableComponent() {
        return fTableComponent;
    }

    abstract Point nextEditPointDown( int row, int rowCount, int col, int columnCount );

    abstract Point nextEditPointLeft( int row, int rowCount, int col, int columnCount );

    abstract Point nextEditPointRight( int row, int rowCount, int col, int columnCount );

    abstract Point nextEditPointUp( int row, int rowCount, int col, int columnCount );

    /**
     * Returns the next editable column left of col in the given row, wrapping around, or INVALID_INDEX.
     */
    protected int nextEditableColumnLeft( int col, int columnCount, int row ) {
        int nCol = col - 1;
        // Checks columnCount cells, so the start column comes last. With col 1 of 3, it checks 0,
        // 2, 1. A count of 0 returns INVALID_INDEX at once.
        for( int i = 0; i < columnCount; i++, nCol-- ) {
            if( nCol < 0 ) {
                nCol = columnCount - 1;
            }
            // editable???
            if( getTableComponent().ulcIsCellEditable( row, nCol ) ) {
                return nCol;
            }
        }
        return INVALID_INDEX;
    }

    /**
     * Returns the next editable column right of col in the given row, wrapping around, or INVALID_INDEX.
     */
    protected int nextEditableColumnRight( int col, int columnCount, int row ) {
        // Checks columnCount cells, so the start column comes last. With col 1 of 3, it checks 2,
        // 0, 1; with col -1, it checks 0, 1, 2.
        int nCol = col + 1;
        for( int i = 0; i < columnCount; i++, nCol++ ) {
            if( nCol >= columnCount ) {
                nCol = 0;
            }
            // editable???
            if( getTableComponent().ulcIsCellEditable( row, nCol ) ) {
                return nCol;
            }
        }
        return INVALID_INDEX;
    }

    /**
     * Returns the next editable row below row in the given column, wrapping around, or INVALID_INDEX.
     */
    protected int nextEditableRowDown( int row, int rowCount, int col ) {
        // Checks rowCount cells, so the start row comes last. With row -1, the scan runs from row
        // 0 downward without wrapping.
        int nRow = row + 1;
        for( int i = 0; i < rowCount; i++, nRow++ ) {
            if( nRow >= rowCount ) {
                nRow = 0;
            }
            // editable???
            if( getTableComponent().ulcIsCellEditable( nRow, col ) ) {
                return nRow;
            }
        }
        return INVALID_INDEX;
    }

    /**
     * Returns the next editable row above row in the given column, wrapping around, or INVALID_INDEX.
     */
    protected int nextEditableRowUp( int row, int rowCount, int col ) {
        // Checks rowCount cells, so the start row comes last. With row equal to rowCount, the scan
        // runs from the last row upward without wrapping.
        int nRow = row - 1;
        for( int i = 0; i < rowCount; i++, nRow-- ) {
            if( nRow < 0 ) {
                nRow = rowCount - 1;
            }
            // editable???
            if( getTableComponent().ulcIsCellEditable( nRow, col ) ) {
                return nRow;
            }
        }
        return INVALID_INDEX;
    }
}
