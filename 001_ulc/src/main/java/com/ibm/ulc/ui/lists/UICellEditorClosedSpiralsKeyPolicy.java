package com.ibm.ulc.ui.lists;

import java.awt.Point;

/**
 * Searches the current column or row in one direction, then the neighbouring ones, wrapping at the
 * table edges. A null result means no other editable cell was found.
 */
public class UICellEditorClosedSpiralsKeyPolicy extends UICellEditorTorusKeyPolicy {
    /**
     * Creates the policy for the given table.
     */
    UICellEditorClosedSpiralsKeyPolicy( UiJTable tableComponent ) {
        super( tableComponent );
    }

    Point nextEditPointDown( int row, int rowCount, int col, int columnCount ) {
        // search for an editable cell in the same column
        int pos = nextEditableRowDown( row, rowCount, col );
        // Only a cell strictly below counts. A hit reached by wrapping to the top moves the search
        // on to the next column instead.
        if( pos != INVALID_INDEX && pos > row ) {
            // create new point
            return new Point( col, pos );
        }
        // continue in the following columns
        int dInner = columnCount - 1, nCol = col + 1;
        for( int d = 0; d < dInner; d++, nCol++ ) {
            // out of bounds ???
            if( nCol >= columnCount ) {
                // begin at column 0
                nCol = 0;
            }
            // search for first editable cell in this column
            pos = nextEditableRowDown( -1, rowCount, nCol );
            // found ???
            if( pos != INVALID_INDEX ) {
                return new Point( nCol, pos );
            }
        }
        // not found
        return null;
    }

    Point nextEditPointLeft( int row, int rowCount, int col, int columnCount ) {
        // search for an editable cell in the same row
        int pos = nextEditableColumnLeft( col, columnCount, row );
        // Only a cell strictly to the left counts. A wrapped hit moves the search on to the
        // preceding row.
        if( pos != INVALID_INDEX && pos < col ) {
            // create new point
            return new Point( pos, row );
        }
        // continue in the preceding rows
        int dInner = rowCount - 1, nRow = row - 1;
        for( int d = 0; d < dInner; d++, nRow-- ) {
            // out of bounds ???
            if( nRow < 0 ) {
                // begin at row rowCount -1
                nRow = rowCount - 1;
            }
            // search for first editable cell in this row
            pos = nextEditableColumnLeft( columnCount, columnCount, nRow );
            // found ???
            if( pos != INVALID_INDEX ) {
                return new Point( pos, nRow );
            }
        }
        // not found
        return null;
    }

    Point nextEditPointRight( int row, int rowCount, int col, int columnCount ) {
        // search for an editable cell in the same row
        int pos = nextEditableColumnRight( col, columnCount, row );
        // Only a cell strictly to the right counts. A wrapped hit moves the search on to the
        // following row.
        if( pos != INVALID_INDEX && pos > col ) {
            // create new point
            return new Point( pos, row );
        }
        // continue in the following rows
        int dInner = rowCount - 1, nRow = row + 1;
        for( int d = 0; d < dInner; d++, nRow++ ) {
            // out of bounds ???
            if( nRow >= rowCount ) {
                // begin at row 0
                nRow = 0;
            }
            // search for first editable cell in this row
            pos = nextEditableColumnRight( -1, columnCount, nRow );
            // found ???
            if( pos != INVALID_INDEX ) {
                return new Point( pos, nRow );
            }
        }
        // not found
        return null;
    }

    Point nextEditPointUp( int row, int rowCount, int col, int columnCount ) {
        // search for an editable cell in the same column
        int pos = nextEditableRowUp( row, rowCount, col );
        // Only a cell strictly above counts. A wrapped hit moves the search on to the preceding
        // column.
        if( pos != INVALID_INDEX && pos < row ) {
            // create new point
            return new Point( col, pos );
        }
        // continue in the preceding columns
        int dInner = columnCount - 1, nCol = col - 1;
        for( int d = 0; d < dInner; d++, nCol-- ) {
            // out of bounds ???
            if( nCol < 0 ) {
                // begin at column columnCount - 1
                nCol = columnCount - 1;
            }
            // search for first editable cell in this column
            pos = nextEditableRowUp( rowCount, rowCount, nCol );
            // found ???
            if( pos != INVALID_INDEX ) {
                return new Point( nCol, pos );
            }
        }
        // not found
        return null;
    }
}
