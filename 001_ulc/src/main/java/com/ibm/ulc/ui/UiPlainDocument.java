package com.ibm.ulc.ui;

import com.ibm.ulc.ui.lists.UiCellEditor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Subclass of PlainDocument that filters "insertString" operations on
 * a "per character basis). 
 *  
 */
public class UiPlainDocument extends PlainDocument {

	protected UIField fTextField;
	protected UiCellEditor fCellEditor;

	public UiPlainDocument() {
		super();
	}

	/**
	 * @param field UIField
	 */
	public UiPlainDocument(UIField field) {
		super();

		fTextField = field;
		fCellEditor = null;
	}

	/**
	 * @param editor UiCellEditor
	 */
	public UiPlainDocument(UiCellEditor editor) {
		super();

		fCellEditor = editor;
		fTextField = null;
	}

	/**
	 * Releases the references to the field and the cell editor.
	 */
	public void free() {
		// After this the document no longer refers to the field or the editor.
		fTextField = null;
		fCellEditor = null;
	}

	/**
	 * Override the PlainDocument method so that we can do filtering on the inbound string.
	 */
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		String workingString;
		// The field's filter is used when a field is set, and otherwise the cell editor's.
		if (fTextField != null) {
			workingString = fTextField.filterInput(offset, str, a);
		} else {
			workingString = fCellEditor.filterInput(offset, str, a);
		}

		// A null result from the filter drops the whole insertion. Otherwise the filtered text,
		// whose length may differ, is inserted at offset.
		if (workingString != null) {
			super.insertString(offset, workingString, a);
		}
	}

	/**
	 * Removes the given range of text.
	 */
	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);

	}
}
