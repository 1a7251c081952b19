/*
 * A DefaultCellEditor for check boxes, combo boxes and text fields that, in the text field case,
 * installs its own UiPlainDocument and listens to it. filterInput lets an optional IDataType vet
 * typed text and beeps when the text is rejected. Text present when editing stops is stored per
 * row and column in fSavedChanges, and getTableCellEditorComponent shows that text in place of the
 * model value when the same cell is edited again. rowsRemoved drops the stored text for removed
 * rows.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.UiPlainDocument;
import com.ibm.ulc.ui.dataTypes.IDataType;
import com.ibm.ulc.util.UlcHashtable;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;

/**
	 * 
	 * Used to listen on input and also to filter input.
	 *
	 */
public class UiCellEditor extends DefaultCellEditor implements FocusListener, DocumentListener {

	protected JTable fTable;
	protected IDataType fDataType = null;
	protected UiPlainDocument fDocument = null;
	/**
	 * Maps a row Integer to a UlcHashtable that maps a column Integer to the last text entered in
	 * that cell.
	 */
	protected UlcHashtable fSavedChanges = new UlcHashtable();
	/**
	 * Cell most recently handed out by getTableCellEditorComponent; getLastInput and setLastInput
	 * use these as their keys.
	 */
	protected int fRow;
	protected int fColumn;

	public UiCellEditor(JCheckBox jcb) {
		super(jcb);
		initialize();
	}

	public UiCellEditor(JComboBox jcb) {
		super(jcb);
		initialize();
	}

	public UiCellEditor(JTextField jtf) {
		super(jtf);
		initialize();
		fDocument = new UiPlainDocument(this);
		jtf.setDocument(fDocument);
		fDocument.addDocumentListener(this);
	}

	public UiCellEditor(JTextField jtf, IDataType dataType) {
		super(jtf);
		fDataType = dataType;
		initialize();
		fDocument = new UiPlainDocument(this);
		jtf.setDocument(fDocument);
		fDocument.addDocumentListener(this);
	}

	public void changedUpdate(DocumentEvent de) {
	}

	public String filterInput(int offset, String s, AttributeSet attributeSet) {
		// Without a data type the text passes unchanged; a null from the data type means rejection
		// and triggers a beep.
		if (fDataType != null) {
			String input = ((JTextField) getComponent()).getText();
			s = fDataType.filterInput(offset, s, input, attributeSet);
			if (s == null) {
				UI.beep();
			}
		}
		return s;
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	public String getLastInput() {
		Object o = fSavedChanges.get(new Integer(fRow));
		if (o == null) {
			return null;
		}
		UlcHashtable cols = (UlcHashtable) o;
		String input = (String) cols.get(new Integer(fColumn), null);
		return input;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		fTable = table;
		// For example, after editing stopped at row 3, column 1 with "abc", reopening that cell
		// shows "abc" instead of the model value; this applies only to text field editors.
		Object result = value;
		fRow = row;
		fColumn = column;
		String input = null;
		if (fDocument != null) {
			input = getLastInput();
			if (input != null) {
				result = input;
			}
		}
		return super.getTableCellEditorComponent(table, result, isSelected, row, column);
	}

	public void initialize() {
	}

	public void insertUpdate(DocumentEvent de) {
	}

	public void removeUpdate(DocumentEvent de) {
	}

	public void rowsRemoved(int firstRow, int lastRow) {
		// A -1 in either bound discards all saved text; otherwise rows firstRow through lastRow
		// inclusive are dropped.
		if (firstRow == -1 || lastRow == -1) {
			fSavedChanges = new UlcHashtable();
		} else {
			for (int i = firstRow; i <= lastRow; i++) {
				fSavedChanges.remove(new Integer(i));
			}
		}
	}

	public void setLastInput(String input) {
		Object rows = fSavedChanges.get(new Integer(fRow));
		if (rows == null) {
			rows = new UlcHashtable();
			fSavedChanges.put(new Integer(fRow), rows);
		}
		((UlcHashtable) rows).put(new Integer(fColumn), input);
	}

	public boolean stopCellEditing() {
		// The text is saved before the commit, so it survives even if super.stopCellEditing
		// returns false.
		if (fDocument != null) {
			String input = ((JTextField) getComponent()).getText();
			setLastInput(input);
		}
		boolean result = super.stopCellEditing();
		return result;
	}
}
