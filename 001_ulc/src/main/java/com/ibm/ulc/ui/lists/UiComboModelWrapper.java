package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Encapsulates the list model and offers a combo box model interface
 */

class UiComboModelWrapper extends UiListModelWrapper implements ComboBoxModel {

    //!!! UI references !!!

    protected UIComboBox fComboBox = null;
    protected JComboBox fJComboBox = null;

    //!!! State !!!

    protected String fDummy = "---------";

    /**
     * Null means no selection, in which case getSelectedItem reports the placeholder string
     * instead.
     */
    protected Object fCurrent = null;

    /**
     * Row to select once its data arrives; -1 means nothing is pending.
     */
    protected int fPendingSelection = -1;

    /**
     * True only while a kind 0 notification runs, so selection changes it triggers are ignored.
     */
    protected boolean fInContentsChanged = false;

    //!!! Constructor !!!

    UiComboModelWrapper(UIComboBox aCombo, UIItemList aList, String aProperty) {
        super(aList, aProperty);
        fComboBox = aCombo;
    }

    //! constructor for the JComboBox !

    UiComboModelWrapper(JComboBox aCombo, UIItemList aList, String aProperty) {
        super(aList, aProperty);
        fJComboBox = aCombo;
    }

    public void free() {
        fComboBox = null;
        fCurrent = null;
        super.free();
    }

    // ComboBoxModel methods

    public Object getElementAt(int index) {
        getItemList().startRequest();
        Object value = super.getElementAt(index);
        getItemList().stopRequest();
        // An invalid cell with no OID shows as the placeholder; one that has an OID is returned as
        // is.
        if (value instanceof InvalidCell) {
            if (getItemList().indexToOid(index) < 0) {
                return fDummy;
            }
        }
        if (value instanceof PendingCell) {
            return fDummy; // do not insert null-Value before we have an OID
        }
        return value;
    }

    public Object getSelectedItem() {
        if (fCurrent == null) {
            return fDummy;
        }
        return fCurrent;
    }

    /**
     * Matches by string form, so any object printing as the placeholder counts; obj must not be
     * null.
     */
    public boolean isPlaceholder(Object obj) {
        String str = obj.toString();
        return str.equals(fDummy);
    }

    // Event handling

    public void notify(int kind, String[] cols, int firstRow, int lastRow) {
        // Kind 0 clears the selection first, then blocks nested setSelectedItem calls while the
        // superclass handles the change.
        if (kind == 0) {
            if (fCurrent != null) {   // only if there was any entry
                setSelectedItem(null); // clear the selection
            }
            fCurrent = null;         // reset our local buffer for current selection
            fInContentsChanged = true;
        }
        super.notify(kind, cols, firstRow, lastRow);
        fInContentsChanged = false;
        // The pending row is applied only on kind 3 and only once it no longer reads as the
        // placeholder; otherwise it waits for the next kind 3.
        if (fPendingSelection != -1) {
            if (kind == 3) {
                Object obj = getElementAt(fPendingSelection);
                if (obj != fDummy) {
                    fPendingSelection = -1;
                    setSelectedItem(obj);  // set real value for GUI & our own reference
                }
            }
        }
    }

    // comboboxmodel internal

    protected void setItemList(UIItemList itemList) {
        super.setItemList(itemList);
        // The old selection belongs to the previous list, so it is dropped.
        this.setSelectedItem(null);
    }

    // Semi-public methods

    public void setPendingSelection(int row) {
        fPendingSelection = row;
    }

    public void setSelectedItem(Object selection) {
        if (fInContentsChanged == true) {
            return; // we're already inside our stateChanged() since we have inserted a new row
        }
        fCurrent = selection;// remember this locally
        if (fComboBox != null) {
            fComboBox.stateChanged(fCurrent);
        }
    }

    public void setSelectedItem(Object selection, boolean asEvent) {
        if (fInContentsChanged == true) {
            return; // we're already inside our stateChanged() since we have inserted a new row
        }
        fCurrent = selection;// remember this locally
        if (fComboBox != null) {
            // asEvent false passes true to stateChanged; asEvent true uses the single-argument
            // form.
            if (asEvent == false) {
                fComboBox.stateChanged(fCurrent, true); // set selection as normal
            } else {
                fComboBox.stateChanged(fCurrent); // set selection as event !!!
            }
        }
    }



}
