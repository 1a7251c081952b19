package com.ibm.ulc.ui.lists.treeTable;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

import java.util.EventObject;

/**
 * Base CellEditor that keeps a listener list and answers every query with a fixed default.
 * Subclasses override only the parts they need.
 */
public class AbstractCellEditor implements CellEditor {
    // **************************************************
    //  Variables
    // **************************************************

    protected EventListenerList listenerList = new EventListenerList();

    // **************************************************
    //  Public interface
    // **************************************************
    
    public void addCellEditorListener(CellEditorListener l) { listenerList.add(CellEditorListener.class, l); }
    
    public void cancelCellEditing() {}
    
    protected void fireEditingCanceled() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==CellEditorListener.class) {
                ((CellEditorListener)listeners[i+1]).editingCanceled(new ChangeEvent(this));
            }
        }
    }
    
    protected void fireEditingStopped() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==CellEditorListener.class) {
                ((CellEditorListener)listeners[i+1]).editingStopped(new ChangeEvent(this));
            }
        }
    }
    
    public Object getCellEditorValue() {
        return null;
    }
    
    public boolean isCellEditable(EventObject e) {
        return true;
    }
    
    public void removeCellEditorListener(CellEditorListener l) { listenerList.remove(CellEditorListener.class, l); }
    
    public boolean shouldSelectCell(EventObject e) {
        return false;
    }
    
    public boolean stopCellEditing() {
        return true;
    }
}
