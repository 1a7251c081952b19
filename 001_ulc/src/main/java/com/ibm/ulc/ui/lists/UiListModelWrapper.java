package com.ibm.ulc.ui.lists;

import com.ibm.ulc.base.IDefaults;

import javax.swing.AbstractListModel;

/**
 * List model that shows one attribute of each item of an item list and forwards list changes as
 * list data events.
 */
class UiListModelWrapper extends javax.swing.AbstractListModel implements IDefaults,
        IItemListListener {
    /* various data members */
    private UIItemList fItemList = null;
    private String fAttributeName = null;

    /**
     * Constructor.
     * 
     */
    public UiListModelWrapper(UIItemList itemList, String attributeName) {
        super();
        fAttributeName = attributeName;
        setItemList(itemList);
    }

    /**
     * Do everything necessary to release all references.
     */
    public void free() {
    }

    /**
     * Get the name of the attribute to be displayed.
     * 
     */
    protected String getAttributeName() {
        return fAttributeName;
    }

    /**
     * Get value at indicated position.
     * 
     */
    public Object getElementAt(int index) {
        Object o = getItemList().getValueAt(index, fAttributeName);
        // A missing value shows as an empty string, so the list never gets null.
        return (o == null) ? "" : o;
    }

    /**
     * Get the item list.
     * 
     */
    protected UIItemList getItemList() {
        return fItemList;
    }

    /**
     * Get size of item list.
     * 
     */
    public int getSize() {
        return getItemList().getSize();
    }

    /**
     * Reaction on changes of the data model.
     * 
     */
    public void notify(int type, String[] columnIds, int from, int to) {
        // Kinds 0, 3 and 4 are all a contents change over from..to. 1 adds that interval, 2 and 99
        // remove it. Any other kind is ignored.
        switch (type) {
        case 0:
            fireContentsChanged(this, from, to);
            break;

        case 1:
            fireIntervalAdded(this, from, to);
            break;

        case 3:
        	  fireContentsChanged(this, from, to);
        	  break;
        case 4:
        	  fireContentsChanged(this, from, to);
        	  break;
            
        case 2:
        case 99:
            fireIntervalRemoved(this, from, to);
            break;
        }
    }

    /**
     * Set new item list.
     * 
     */
    protected void setItemList(UIItemList itemList) {
        if (fItemList != null) {
            // The previous list stops sending events to this model.
            fItemList.removeListener(this);
        }

        fItemList = itemList;
        fItemList.addModelListener(this);
    }

}
