/*
 * Lets one wrapped component render table cells in place of the DefaultTableCellRenderer label it
 * extends. Each getTableCellRendererComponent call stores the value, row, column and, when the
 * table is a UiJTable, that table. It then lets an IRenderer component configure itself, applies
 * the table font and returns the component. aboutToPaint then asks the table for the cell's string
 * when the stored value is an InvalidCell. free clears the table and component.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.base.IAboutToPaintListener;
import com.ibm.ulc.ui.base.IRenderer;
import com.ibm.ulc.ui.base.InvalidCell;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import java.awt.Component;

public class UiTableCellRenderer extends DefaultTableCellRenderer implements IAboutToPaintListener, TableCellRenderer {

	protected JComponent component;
	protected Object fCell=null;

	protected UiJTable fTable;
	protected int fRow;
	protected int fCol;
	
	public UiTableCellRenderer(JCheckBox comp) {
		component = comp;
	}

	public UiTableCellRenderer(JComboBox comp) {
		component = comp;
	}

	public UiTableCellRenderer(JLabel comp) {
		component = comp;
	}

	public UiTableCellRenderer(JComponent comp) {
		component = comp;
	}

	public void aboutToPaint() {
		if (fTable != null && fCell instanceof InvalidCell) {
			fTable.requestString(fRow, fCol);
		}
	}

	public void free() {
		fTable = null;
		component = null;
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * each entry is queried from the specific cell renderer component.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		fCell = value;
        fRow = row;
        fCol = column;
        if (table instanceof UiJTable) {
            fTable = (UiJTable)table;
        } else {
            // With other table types the field is null, so aboutToPaint requests nothing and
            // getTableWidget returns null.
            fTable = null;
        }
        // The component comes through getComponent rather than the field, so a subclass that
        // overrides getComponent decides what is configured and returned.
        Component comp = getComponent();
        if (comp instanceof IRenderer) {
            ((IRenderer)comp).configureAsRenderer(table, this, value, isSelected);
        }
        comp.setFont(table.getFont());
        return comp;
	}
	
    public JTable getTableWidget() {
        return fTable;
    }
}
