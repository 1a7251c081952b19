/*
 * Lets one shared Swing component act as the renderer for every list cell. Each
 * getListCellRendererComponent call records the cell value, its row and, when the list is a
 * UiJList, that list. It then lets an IRenderer component configure itself and gives it the list's
 * font. aboutToPaint uses this recorded state to ask the list for the real value when the cell is
 * an InvalidCell placeholder. free drops the held references.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.ui.base.IAboutToPaintListener;
import com.ibm.ulc.ui.base.IRenderer;
import com.ibm.ulc.ui.base.InvalidCell;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import java.awt.Component;
import java.awt.Container;

class UiListCellRenderer implements ListCellRenderer, IAboutToPaintListener {

	protected Component      		fRendererComponent=null;
	protected Object      			fCell=null;
	protected UiJList             	fList=null;
	protected int         			fRow;
	protected String      			fColumnId;

	
	public UiListCellRenderer(Component comp) {
		fRendererComponent=comp;
	}

	public UiListCellRenderer(Component comp, String columnId) {
		fRendererComponent=comp;
		fColumnId=columnId;
	}
	
	public void aboutToPaint() {
		if (fList != null && fCell instanceof InvalidCell) {
			fList.requestValue(fRow, fColumnId);
		}
	}

	public void free() {
		if (fRendererComponent != null) {
			((Container)fRendererComponent).removeAll();
			fRendererComponent = null;
		}
		fCell = null;
		fList = null;
	}
	
	public Component getComponent() {
		return fRendererComponent;
	}
	
	/**
	 * each entry is queried from the specific cell renderer component.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		fCell = value;
		fRow = index;
		if (list instanceof UiJList) {
			fList = (UiJList)list;
		} else {
			// Clearing the field for other list types keeps aboutToPaint from requesting values
			// from a list left over from an earlier call.
			fList = null;
		}
		if (fRendererComponent !=null && fRendererComponent instanceof IRenderer) {
			((IRenderer)fRendererComponent).configureAsRenderer(list, this, value, isSelected);
		}
		fRendererComponent.setFont(list.getFont());
		return fRendererComponent;
    }
}
