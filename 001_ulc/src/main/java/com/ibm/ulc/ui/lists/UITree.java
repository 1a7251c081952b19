/*
 * Tree view that reuses the tree table and removes its column header after the component is built.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

public class UITree
    extends UITreeTable {

    protected void setComponent(ORBConnection connection, Anything any) {
        super.setComponent(connection, any);

        getTable().setTableHeader(null);
    }
}
