/*
 * Shows one column of an item list as a Swing JList inside a scroll pane. setComponent wraps
 * fItemList in a UiListModelWrapper bound to the 'colId' column and installs a cell renderer
 * around a renderer proxy's component or a plain label. setDimensions sizes the rows and the
 * scroll pane. The setItemList overloads keep the wrapper pointing at the current item list, and
 * free releases it.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UILabel;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.UiJScrollPane;
import com.ibm.ulc.util.Anything;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.border.BevelBorder;

public class UIList
    extends UIAbstractList {
    static Class classForName(
        String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException E) {
            // Turning the lookup failure into an error lets uiComponentClass be cached lazily in a
            // single expression.
            throw new NoClassDefFoundError(E.getMessage());
        }
    }

    protected UiListModelWrapper fListModel = null;

    public void free() {
        if (fListModel != null) {
            // The wrapper is freed and its reference dropped before the superclass frees the rest.
            fListModel.free();
            fListModel = null;
        }
        super.free();
    }

    protected void setComponent(ORBConnection conn, Anything properties) {
        fListModel = new UiListModelWrapper(fItemList, properties.get("colId", "???"));
        fWidget = new UiJList(fListModel, this);
        JList list = (JList) fWidget;
        // With a prototype value set, JList sizes every cell from this one string instead of
        // measuring each row.
        list.setPrototypeCellValue("Index 1234567890");
        list.addMouseListener(this);
        UIComponent renderer = (UIComponent) UIProxy.getManaged(
            uiComponentClass != null ? uiComponentClass : (uiComponentClass = classForName("com.ibm.ulc.ui.UIComponent")),
            conn,
            properties.get("renderer"));

        String columnId = properties.get("colId", "null");
        // make a dummy if no renderer
        if (renderer == null) {
            // Without a renderer proxy, a new UILabel supplies the component for every cell.
            renderer = new UILabel();
        }
        list.setCellRenderer(new UiListCellRenderer(renderer.getComponent(), columnId));
    }

    protected void setDimensions(Anything properties) {
        // initialize rowHeight
        int rowHeight = properties.get("rowHeight", -1); // If undefined use defaultHeight
        if (rowHeight == -1) {
            rowHeight = getDefaultRowHeight();
        }
        getWidget().setRowHeight(rowHeight);

        int rows = properties.get("rows", 10);
        // One row more than requested is made visible.
        getWidget().setVisibleRowCount(rows + 1);

        int prefHeight = getWidget().getPreferredHeight();

        Dimension pref = new Dimension(0, 0);
        // Height defaults to what the list prefers for that many rows, and width defaults to 100.
        pref.height = properties.get("h", prefHeight);
        pref.width = properties.get("w", 100);

        fScrollPane = new UiJScrollPane((JList) getWidget());
        fScrollPane.setPreferredSize(pref);
        // note that BevelBorder has LOWERED or RAISED modes
        fScrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
    }

    // Set models in Wrappers if exist 
    protected void setItemList(ORBConnection conn, Anything properties) {
        // Passes false as okWithNullList, then points any existing wrapper at the new item list so
        // the JList shows it.
        super.setItemList(conn, properties, false);
        if (fListModel != null)
            fListModel.setItemList(fItemList);
    }

    // Set models in Wrappers if exist 
    protected void setItemList(ORBConnection conn, Anything properties, boolean okWithNullList) {
        super.setItemList(conn, properties, okWithNullList);
        if (fListModel != null)
            fListModel.setItemList(fItemList);
    }

    /**
     * Cached result of the UIComponent class lookup in setComponent.
     */
    static Class uiComponentClass;
}
