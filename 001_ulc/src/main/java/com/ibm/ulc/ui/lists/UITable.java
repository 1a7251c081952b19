/*
 * Presents a ULC item list as a Swing JTable wrapped in a scroll pane. ULC column components are
 * added both to a table model wrapper and to the JTable's column model. setComponent builds the
 * wrapper and then the widget, setDimensions wraps the table and computes its preferred size, and
 * restoreState applies header colors, enabled state and column fitting in a request posted for
 * later. Clicks on the header become optional "sort" events carrying the clicked column's id and
 * the previously clicked column's id.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UiJScrollPane;
import com.ibm.ulc.util.Anything;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.table.JTableHeader;

public class UITable extends UIAbstractList {

    //constants
    public final static int HEADER_HEIGHT = 26;
    public final static int ROW_HEIGHT = 18;

    /**
     * Created in setComponent before the widget, because createWidget passes it to the UiJTable.
     */
    protected UiTableModelWrapper fTableModel = null;

    /**
     * Indicates the last column that was clicked upon
     */
    protected UIColumn fLastColumnSorted = null;


    public void add(UIComponent component) {

        // Any component other than a UIColumn fails this cast. Null, or a column without a table
        // column, is ignored.
        UIColumn column = (UIColumn)component;

        if(column == null) {
            return;
        }

        UiTableColumn tableColumn = column.getTableColumn();

        if(tableColumn == null) {
            return;
        }

        // The column goes into the wrapper first and then the JTable, and is linked back to this
        // table. Columns are then refit, with -1 meaning no particular column is being resized.
        fTableModel.addColumn(column);
        getTable().addColumn(tableColumn);
        tableColumn.setTable(this);

        ((JTable)getBasicComponent()).sizeColumnsToFit(-1);
    }

    protected UiTableModelWrapper createTableModelWrapper() {
        return new UiTableModelWrapper(fItemList);
    }

    protected IJList createWidget() {
        return new UiJTable(fTableModel, this);
    }

    /**
     * Get the default row height
     *
     * @return The default row height
     */
    protected int getDefaultRowHeight() {

        // One and a half times the font size, rounded. Example: a 12 pt font gives 18 and a 13 pt
        // font gives 19.5, which rounds to 20.
        double rh = 1.5 * getComponent().getFont().getSize();

        return Math.round(new Double(rh).floatValue());
    }

    /**
     * Returns the Table (UiJTable)
     * @return UiJTable
     */
    protected UiJTable getTable() {
        return (UiJTable)getWidget();
    }

    public void handleRequest(
        ORBConnection connection,
        String request,
        Anything any) {

        if(request.equals("setAutoResize")) {
            // A payload that is not an int turns auto-resize off.
            getTable().setAutoResize(any.asInt(UiJTable.AUTO_RESIZE_OFF));
            return;
        }
        else if(request.equals("setTableModel")) {
            // Replaces the item list and passes true so a selection update is sent; the override
            // below keeps the wrapper in step.
            setItemList(connection, any, true);
            return;
        }
        else if(request.equals("setHeaderForeground")) {
            // Missing color parts default to -1, and all three at -1 clear the header color.
            // Passing true refreshes the component.
            setHeaderForegroundColor(any.get("r", -1), any.get("g", -1), any.get("b", -1), true);
            return;
        }
        else if(request.equals("setHeaderBackground")) {
            setHeaderBackgroundColor(any.get("r", -1), any.get("g", -1), any.get("b", -1), true);
            return;
        }

        super.handleRequest(connection, request, any);
    }

    public void registerHeaderMouseListener() {

        // Local adapter that forwards header clicks to tableHeaderMouseClicked on the given table.
        class AMouseAdapter extends MouseAdapter {

            UITable uiTable = null;

            public AMouseAdapter(UITable table) {
                uiTable = table;
            }

            public void mouseClicked(java.awt.event.MouseEvent e) {
                uiTable.tableHeaderMouseClicked(e);
            }

        }

        ((JTable)fWidget).getTableHeader().addMouseListener(new AMouseAdapter(this));
    }

    public void remove(UIComponent component) {

        UIColumn column = (UIColumn)component;

        if(column == null) {
            return;
        }

        UiTableColumn tableColumn = column.getTableColumn();

        if(tableColumn == null) {
            return;
        }

        // Only the JTable column model is changed here; the column then refits as in add.
        getTable().removeColumn(tableColumn);

        ((JTable)getBasicComponent()).sizeColumnsToFit(-1);

    }

    public void restoreState(
        ORBConnection connection,
        Anything any) {

        super.restoreState(connection, any);

        // Posted as a DeferredRequest, so it runs after restoreState returns. Header colors are
        // applied without refresh, enabled defaults to true, and columns are refit only when
        // auto-resize is off.
        connection.postRequest(
            new DeferredRequest(connection) {
                public void safeDispatch() {

                    Anything headerBackgroundColor = any.get("hbc");
                    Anything headerForegroundColor = any.get("hfc");

                    if(headerBackgroundColor != null) {
                        setHeaderBackgroundColor(headerBackgroundColor.get("r", -1), headerBackgroundColor.get("g", -1), headerBackgroundColor.get("b", -1), false);
                    }

                    if(headerForegroundColor != null) {
                        setHeaderForegroundColor(headerForegroundColor.get("r", -1), headerForegroundColor.get("g", -1), headerForegroundColor.get("b", -1), false);
                    }
                    setEnabled(any.get("enabled", true));

                    UiJTable table = (UiJTable)getBasicComponent();
                    if(table != null) {
                        if(table.getAutoResizeMode() == javax.swing.JTable.AUTO_RESIZE_OFF) {
                            table.sizeColumnsToFit(-1);
                            table.revalidate();
                            table.repaint();
                        }
                    }
                }
            });
    }

    public void selectionChanged(
        String action) {

        if(fItemList == null) {
            return;
        }

        // Skips the notification when the list has no rows but the table still reports a selected
        // row. A null or empty selection passes on to the superclass.
        int[] selectedObjects = getSelectedRowIds();

        if(selectedObjects != null) {
            if(fItemList.getRowCount() == 0) {
                if(selectedObjects.length > 0) {
                    return;
                }
            }
        }
        super.selectionChanged(action);
    }

    protected void setComponent(
        ORBConnection connection,
        Anything any) {

        // The wrapper must exist before createWidget hands it to the UiJTable.
        fTableModel = createTableModelWrapper();
        fWidget = createWidget();

        UiJTable table = getTable();

        // The default is to resize subsequent columns. Automatic column creation is off because
        // columns arrive only through add, and selection is by whole rows.
        table.setAutoResize(any.get("autoResize", UiJTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS));
        table.addMouseListener(this);
        table.setAutoCreateColumnsFromModel(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);

        // A missing "selectionMode" passes -1.
        setSelectionMode(any.get("selectionMode", -1));

        registerHeaderMouseListener();
    }

    protected boolean setDecoration(
        Anything any,
        boolean inherit) {

        Anything objectBackgroundColor = any.get("obc");
        Anything objectForegroundColor = any.get("ofc");
        Anything headerForegroundColor = any.get("hfc");
        Anything headerBackgroundColor = any.get("hbc");


        // Any of the four keys counts as custom colors. The superclass then gets false as its
        // second argument, and true only when none is present.
        boolean hasCustomColors =
            objectBackgroundColor != null ||
            objectForegroundColor != null ||
            headerForegroundColor != null ||
            headerBackgroundColor != null;

        super.setDecoration(any, !hasCustomColors);

        // The last argument is true only for the last color present, and only when inherit is set.
        // Example: with "obc" and "hfc" present and inherit true, the selection background gets
        // false because "hfc" follows, and the header foreground gets true because "hbc" is
        // absent.
        if(hasCustomColors) {
            if(objectForegroundColor != null) {
                setSelectionForegroundColor(objectForegroundColor.get("r", -1), objectForegroundColor.get("g", -1), objectForegroundColor.get("b", -1),
                    inherit && objectBackgroundColor == null && headerForegroundColor == null && headerBackgroundColor == null);
            }
            if(objectBackgroundColor != null) {
                setSelectionBackgroundColor(objectBackgroundColor.get("r", -1), objectBackgroundColor.get("g", -1), objectBackgroundColor.get("b", -1),
                    inherit && headerForegroundColor == null && headerBackgroundColor == null);
            }
            if(headerForegroundColor != null) {
                setHeaderForegroundColor(headerForegroundColor.get("r", -1), headerForegroundColor.get("g", -1), headerForegroundColor.get("b", -1),
                    inherit && headerBackgroundColor == null);
            }
            if(headerBackgroundColor != null) {
                setHeaderBackgroundColor(headerBackgroundColor.get("r", -1), headerBackgroundColor.get("g", -1), headerBackgroundColor.get("b", -1), inherit);
            }
        }
        // True only when custom colors were applied and inherit was false.
        return hasCustomColors && !inherit;
    }

    protected void setDimensions(Anything any) {

        // A fresh scroll pane wraps the table on each call.
        fScrollPane = new UiJScrollPane(getTable());

        int rowHeight = any.get("rowHeight", -1);

        // A missing "rowHeight" falls back to the font-based default.
        if(rowHeight == -1) {
            rowHeight = getDefaultRowHeight();
        }

        getTable().setRowHeight(rowHeight);

        java.awt.Dimension currentSize = new java.awt.Dimension(0,0);

        //ROWS+1 (EXTRA SPACE IS FOR THE HEADER ROW)
        currentSize.height = any.get("h", (1 + any.get("rows", 10)) * rowHeight + HEADER_HEIGHT);
        // Width defaults to 100 when "w" is absent.
        currentSize.width = any.get("w", 100);

        fScrollPane.setPreferredSize(currentSize);
        fScrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));

        //Set color
        if(any.isDefined("bc")) {
            Anything cColor = any.get("bc");

            if(cColor != null) {
                setBackgroundColor(cColor.get("r", -1), cColor.get("g", -1), cColor.get("b", -1), false);
            }
        }
        if(any.isDefined("fc")) {
            Anything cColor = any.get("fc");

            if(cColor != null) {
                setForegroundColor(cColor.get("r", -1), cColor.get("g", -1), cColor.get("b", -1), false);
            }
        }
    }

    public void setEnabled(boolean doEnable) {
        // Enables or disables the JTable itself, not the scroll pane.
        getBasicComponent().setEnabled(doEnable);
    }

    public void setHeaderBackgroundColor(int r, int g, int b, boolean refresh) {

        java.awt.Color newColor = null;

        // All three parts at -1 leave the color null, so Swing makes the header take its color
        // from its parent again.
        if(r != -1 || g != -1 || b != -1) {
            newColor = new java.awt.Color(r , g, b);
        }

        // The header is reached through the scroll pane's column header viewport. A missing scroll
        // pane, viewport or header makes this a no-op.
        Object scrollPane = getComponent();

        if(scrollPane != null) {
            JScrollPane swingScrollPane = (JScrollPane)scrollPane;
            JViewport viewPort = swingScrollPane.getColumnHeader();

            if(viewPort != null) {
                javax.swing.table.JTableHeader header = (JTableHeader)viewPort.getView();
                if(header != null) {
                    header.setBackground(newColor);
                    if(refresh) {
                        refreshComponentColor(swingScrollPane);
                    }
                }
            }
        }
    }

    /**
     * Mirrors setHeaderBackgroundColor for the header foreground, with the same -1 and refresh
     * rules.
     */
    public void setHeaderForegroundColor(int r, int g, int b, boolean refresh) {

        java.awt.Color newColor = null;

        if(r != -1 || g != -1 || b != -1) {
            newColor = new java.awt.Color(r , g, b);
        }

        Object scrollPane = getComponent();

        if(scrollPane != null) {
            JScrollPane swingScrollPane = (JScrollPane)scrollPane;
            JViewport viewPort = swingScrollPane.getColumnHeader();

            if(viewPort != null) {
                javax.swing.table.JTableHeader header = (JTableHeader)viewPort.getView();
                if(header != null) {
                    header.setForeground(newColor);
                    if(refresh) {
                        refreshComponentColor(swingScrollPane);
                    }
                }
            }
        }
    }

    protected void setItemList(
        ORBConnection connection,
        Anything any,
        boolean sendSelectionUpdate) {

        super.setItemList(connection, any, sendSelectionUpdate);

        // The superclass replaces fItemList. The wrapper is pointed at the new list so the JTable
        // shows it, if setComponent has created the wrapper.
        if(fTableModel != null) {
            fTableModel.setItemList(fItemList);
        }
    }

    public void tableHeaderMouseClicked(MouseEvent e) {

        JTable table = (JTable)fWidget;

        int vColIndex = table.getTableHeader().columnAtPoint(e.getPoint());

        // columnAtPoint returns -1 when the click is not over any column.
        if(vColIndex < 0) {
            return;
        }

        // The view index is mapped through the column model, so reordered columns still resolve to
        // their own UIColumn.
        UiTableColumn col = (UiTableColumn)table.getColumnModel().getColumn(vColIndex);

        //Send the sort optional event
        if(isOptionalEventEnabled("sort")) {
            Anything sorted = new Anything();
            sorted.put("col", col.fUIColumn.getId());

            if(fLastColumnSorted != null) {
                // On the first click there is no previous column, so "lastcol" is omitted.
                sorted.put("lastcol", fLastColumnSorted.getId());
            }

            sendEventULC("sort", sorted);
        }

        fLastColumnSorted = col.fUIColumn;
    }
}
