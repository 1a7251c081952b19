package com.ibm.ulc.ui.lists;

import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * Tree selection model used by the tree renderer of a UiJTreeTable.
 */
final class UiJTreeTableSelectionModel extends DefaultTreeSelectionModel {
            /**
             * The tree table this selection model belongs to.
             */
            private final UiJTreeTable treeTable;


    UiJTreeTableSelectionModel(UiJTreeTable treeTable) {
        this.treeTable = treeTable;
    }

    public void UiJTreeTable() {
        treeTable.setSelectionModel(treeTable.getSelectionModel());
    }

}
