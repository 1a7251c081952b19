package com.ibm.ulc.ui;

import com.ibm.ulc.util.Anything;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JTabbedPane;

/**
 * A customized veto-capable model for UINotebooks.
 */
class UiNotebookModel extends DefaultSingleSelectionModel {

	// A flag indicating whether new selection changes should be vetoed.
	protected boolean fVeto;

	// The notebook we are watching.
	protected UINotebook fNotebook;

	/**
	 * This stays true until the first setSelectedIndex call, which comes from adding the first tab
	 * and is applied without notifying the server.
	 */
	protected boolean fFirst;

	//	-------------------------------------------------------------------------------
	//	Constructors
	//	-------------------------------------------------------------------------------
	public UiNotebookModel(UINotebook book, boolean veto) {
		super();
		fVeto = veto;
		fNotebook = book;
		fFirst = true;
	}

	//	-------------------------------------------------------------------------------
	//	Methods
	//	-------------------------------------------------------------------------------

	/**
	 * Does nothing.
	 */
	public void free() {
	}

	/**
	 * @see javax.swing.DefaultSingleSelectionModel#getSelectedIndex()
	 */
	public int getSelectedIndex() {
		// Without a notebook or its component, index 0 is reported.
		if ((fNotebook != null) && (fNotebook.getComponent() != null)) {

			int selectedIndex = super.getSelectedIndex();
			int tabCount = ((JTabbedPane) fNotebook.getComponent()).getTabCount();
			// Handle case where selectedIndex has been set to > max value
			if (selectedIndex > 0 && selectedIndex > (tabCount - 1)) {
				selectedIndex = tabCount - 1;
			}

			return selectedIndex;
		}

		// No notebook component available
		return 0;
	}

	/**
	 * Handle a request to change the selection on the server side.
	 * Send off an event to the server asking it to make the change.
	 */
	public void setSelectedIndex(int index) {
		if (!fFirst) {

			Anything a = new Anything();
			// The server receives the requested tab and whether it must confirm the change.
			a.put("tab", index);
			a.put("veto", fVeto);

			fNotebook.sendEventULC("tabChanged", a);

			//
			// If we're not vetoing, then immediately accept the change.  If we are vetoing, then we wait
			// for a server-side directive before changing the selection.
			//
			if (!fVeto) {
				setSelectedIndex2(index);
			}
		} else {
			fFirst = false;
			setSelectedIndex2(index);
		}
	}

	/**
	 * This changes the selection directly, without sending an event to the server.
	 */
	public void setSelectedIndex2(int index) {
		super.setSelectedIndex(index);
	}

	/**
	 * Change the veto flag.
	 */
	public void setVeto(boolean veto) {
		fVeto = veto;
	}
}
