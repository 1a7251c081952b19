/*
 * Client-side proxy for a combo box. restoreState creates a UiJComboBox, connects it to an item
 * list through UiComboModelWrapper, and applies the renderer, editability, initial selection,
 * maximum row count and trigger. Selection changes pass through stateChanged and selectItem: with
 * a form model the value is written into it, otherwise an itemStateChange event is sent and the
 * trigger fires. fInInsertPhase and fInRestoreState keep selections made by server requests or
 * during construction from being reported back. Typed values that are not in the list go to
 * handleNewItem.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UIFormComponent;
import com.ibm.ulc.ui.UILabel;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.UITrigger;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.ui.dataTypes.IDataType;
import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.FontUIResource;

/**
 * The UIComboBox class corresponds to its swing equivalent class 
 * by wrapping a ComboBox swing component to send and receive ULC messages from swing.
 */
public class UIComboBox extends
		UIFormComponent implements 
		IItemListListener {
	
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Null before restoreState and after free. The setters guard against null.
	 */
	protected UiJComboBox fComboBox = null;
    protected UiComboModelWrapper fModel = null;
	protected boolean fEditable = false;
    /**
     * Set while a server request changes the selection, so that selectItem sends no event for it.
     */
    protected boolean fInInsertPhase = false;
	protected UIItemList fItemList = null;
	/**
	 * The index most recently known to the server, with -1 meaning none. A new selection is
	 * reported only when it differs from this value.
	 */
	protected int fLastSelectedIndex = -1;
	protected UITrigger fTrigger = null;
	protected Color fReadOnlyBackgroundColor;
	protected Color fEditableBackgroundColor;
	/**
	 * Starts true so that selections made while restoreState runs are not reported. restoreState
	 * clears it as its final step.
	 */
	protected boolean fInRestoreState = true;
    static Class uiComponentClass;
    static Class uiTableModelClass;
    static Class uiItemListClass;

    /**
     * Cells are drawn with this combo's component. Editing uses a separate UiJComboBox with its
     * own model wrapper over the same item list and attribute.
     */
    public void configureAsColumnRenderer(UIColumn column, boolean editable, IDataType dt) {
        final JComponent basicComponent = (JComponent)getComponent();
        column.getTableColumn().setCellRenderer(new UiTableCellRenderer(basicComponent));
        if (!editable)
        	column.getTableColumn().setCellEditor(null);
        else {
            final UiJComboBox combo = new UiJComboBox();
            // The font is copied only when it was set explicitly; a FontUIResource is a
            // look-and-feel default.
            if (!(basicComponent.getFont() instanceof FontUIResource))
                combo.setFont(basicComponent.getFont());
            final UiListModelWrapper listModelWrapper= ((UiComboModelWrapper)((UiJComboBox)this.getComponent()).getModel());
            combo.setModel(new UiComboModelWrapper(combo, listModelWrapper.getItemList(), listModelWrapper.getAttributeName()));
            column.getTableColumn().setCellEditor(new UiCellEditor(combo));
        }
    }

	public void free() {
        if (fComboBox != null) {
            final ListCellRenderer renderer = fComboBox.getRenderer();
            if (renderer instanceof UiListCellRenderer)
                ((UiListCellRenderer)renderer).free();
            fComboBox.removeAll();
            fComboBox = null;
        }
	    if (fModel != null) {
	        fModel.free();
	        fModel = null;
	    }
		super.free();
	}
	
	/**
	 * An editable combo shows its text in the editor component, so background handling targets
	 * that component instead of the combo itself.
	 */
	protected Component getBackgroundComponent() {
		Component comp = this.getBasicComponent();
		if (comp instanceof JComboBox) {
			if (((JComboBox) comp).isEditable()) {
				ComboBoxEditor cbe = ((JComboBox) comp).getEditor();
				return cbe.getEditorComponent();
			} else {
				// if not editable, return the comp itself
				return comp;
			}
		} else {
			// if not JComboBox, return the comp itself
			return comp;
		}
	}
	
	public Component getComponent() {
		return fComboBox;
	}
    
    public void handleNewItem(String value) {   
        // With a form model, the new text is written into it under fKey. Otherwise the server gets
        // an itemInsert event and the trigger fires with code 1.
        if (fFormModel != null) {
            fFormModel.setValueAt(value, fKey, this, 1);
        } else {
            final Anything args = new Anything();
            args.put("item", value);
            sendEventULC("itemInsert", args);
            if (fTrigger != null) 
                fTrigger.trigger(fConnection, 1, this, null);
        }
    }
    
    static Class uiTriggerClass;
    
    public void handleRequest(ORBConnection conn, String method, Anything args) {
        if (method.equals("setSelected")) {
            // The flag brackets the call, so any selectItem or stateChanged reached during it
            // sends no itemStateChange event.
            fInInsertPhase = true;
            setSelected(args.asString("???"));
            fInInsertPhase = false;
        }
        else
        if (method.equals("setMaximumRowCount")) 
            setMaximumRowCount(args.asInt( -1));
        else
        if (method.equals("setSelectedIndex")) {
            fInInsertPhase = true;
            setSelectedIndex(args.asInt( -1));
            fInInsertPhase = false;
        }
        else
        if (method.equals("setEditable"))
            setEditable(args.asBoolean(false));
        else
        if (method.equals("setTableModel") || method.equals("setItemList")) {
            // Both this reset and notify(0) clear the remembered index, so the next selection made
            // after a list change is always reported.
            fLastSelectedIndex = -1;
            setItemList(conn, args);
            notify(0, null, -1, -1);
        }
        else
        if (method.equals("setTrigger")) {
            // A null argument removes the trigger.
            if (args.isNull())
                fTrigger = null;
            else
                fTrigger = (UITrigger)UIProxy
                    .getManaged(uiTriggerClass != null ? uiTriggerClass : (uiTriggerClass=loadClass("com.ibm.ulc.ui.UITrigger")), conn, args);
        } else
            super.handleRequest(conn, method, args);
    }
    
	/**
     * @see com.ibm.ulc.ui.UIFormComponent#itemIsNew(java.lang.Object)
     */
	public boolean itemIsNew(Object item) {
	    // Placeholder text never counts as new. Otherwise the items are scanned with equals; for
	    // example, "abc" absent from 3 items returns true.
	    if (fModel.isPlaceholder((String)item))
	        return false;
		int pos = fComboBox.getItemCount( );
		for (int i=0; i < pos; i++) {
		    if (item.equals(fComboBox.getItemAt(i)) ) {
		        return false;
		    } 
		}
		return true;
	}

    /**
     * Mode 0 forgets the remembered index. Mode 2 forgets it only if it lies in [first, last]; for
     * example, index 3 with rows 2..5 becomes -1. Other modes change nothing.
     */
    public void notify(int mode, String[] keys, int first, int last) {   
        if (mode == 0) {
            fLastSelectedIndex = -1;
            return;
        }
        if (mode == 2) {
            final boolean isValid = fLastSelectedIndex >= first && fLastSelectedIndex <= last;
            if (isValid)
                fLastSelectedIndex = -1;
            return;
        }
    }

    public void restoreState(ORBConnection conn, Anything args) {
        // The combo must exist before setItemList, which installs its model.
        fComboBox = new UiJComboBox();
		setItemList(conn, args); 
        super.restoreState(conn, args);
        
        UIComponent renderer = (UIComponent)
            UIProxy.getManaged(uiComponentClass != null ? uiComponentClass : (uiComponentClass=loadClass("com.ibm.ulc.ui.UIComponent")), conn, args.get("renderer"));
        if (renderer == null) {
            renderer = new UILabel();
        }
        fComboBox.setRenderer(new UiListCellRenderer(renderer.getComponent()));
        this.setEditable(args.get("editable", false));
        // The initial selection is chosen in this order: the form model; then "selectedIndex" when
        // "selected" is absent; then "selected", where a null value falls back to the first
        // element's text or "???".
        if (fFormModel != null)
            updateFromModel();
        else
        if (!args.isDefined("selected")) {
            setSelectedIndex(args.get("selectedIndex", -1));
            // The restored index is recorded as already known, so it is not sent back to the
            // server.
            fLastSelectedIndex = args.get("selectedIndex", -1);
        }
        else {
            String selected = args.get("selected", null);
            if (selected == null) {
                final Object first = fModel.getElementAt(0);
                if (first != null)
                    selected = first.toString();
                else
                    selected = "???";
            }
            setSelected(selected);
        }
        if (args.isDefined("maximumRowCount"))
            setMaximumRowCount(args.get("maximumRowCount", 8));
        // Posted as a deferred request rather than run now, so the registration happens after the
        // current request has been handled.
        conn.postRequest(new DeferredRequest(conn) {
            public void safeDispatch() {
                UIComboBox.this.fComboBox.registerMouseListenersForParentComponents();
            }
        });
        fTrigger = (UITrigger)UIProxy
            .getManaged(uiTriggerClass != null ? uiTriggerClass : (uiTriggerClass=loadClass("com.ibm.ulc.ui.UITrigger")), conn, args.get("trigger"));
        // Cleared last, so every selection made above stays silent.
        fInRestoreState = false;
    }

    protected void selectItem(Object value) {
        selectItem(value, fInInsertPhase);
    }

    protected void selectItem(Object value, boolean inInsertPhase) {
    	String item;
    	if (value == null)
    		item = ""; 
    	else
			item = value.toString();
	    // An editable combo's editor text is set directly, since a selection alone does not update
	    // what the editor shows.
	    if (fComboBox.isEditable()) {
	        fComboBox.getEditor().setItem(item);
	        fComboBox.validate();
	        fComboBox.repaint();
	    }
	    if (fFormModel != null)
	        fFormModel.setValueAt(item, fKey, this, 1);
        else {
            final int index = fComboBox.getSelectedIndex();
            // Only user changes to a different index after restore are sent. For example, with the
            // remembered index at 2, choosing 2 again sends nothing, while choosing 4 sends
            // "selected" and index 4 and fires the trigger with code 2.
            if (!inInsertPhase && fLastSelectedIndex != index && !fInRestoreState) {
                final Anything args = new Anything();
				fLastSelectedIndex = index;
				args.put("selected", item);
                args.put("selectedIndex", fLastSelectedIndex);
                sendEventULC("itemStateChange", args);
                if (fTrigger != null) 
                    fTrigger.trigger(fConnection, 2, this, null);
			}
		}
    }
    
    public void setBackgroundColor(final int r, final int g, final int b, boolean resetColors) {
		// A value of -1 in any channel means no change. The editor component gets the same color
		// so that an editable combo looks uniform.
		if ((r != -1) && (g != -1) && (b != -1)) {
		    JComponent leComp =  (JComboBox) this.getBasicComponent();
		    if (leComp != null) {
		        Color newColor = new Color(r, g, b);
		        leComp.setBackground(newColor);
		        ComboBoxEditor editor = ((JComboBox) leComp).getEditor();
		        if (editor != null) {
		            Component ecomp = editor.getEditorComponent();
		            ecomp.setBackground(newColor);
		        }
		        if (resetColors)
		        	this.refreshComponentColor(leComp);
		    }
		}
    }
    
    public void setEditable(boolean enable) {
		if (fComboBox != null) {
			fComboBox.setEditable(enable);
			fComboBox.revalidate();
		}
	}

	/**
	 * A directly given itemList takes precedence over a model's list. If neither exists, trouble
	 * is reported and a UITableModel is built from args. The listener moves from the old list to
	 * the new one. An existing wrapper's attribute name takes precedence over "colId".
	 */
	protected void setItemList(ORBConnection conn, Anything args) {
        UITableModel model = (UITableModel)UIProxy
            .getManaged(uiTableModelClass != null ? uiTableModelClass : (uiTableModelClass=loadClass("com.ibm.ulc.ui.lists.UITableModel")), conn, args.get("model"));
        UIItemList itemList = (UIItemList)UIProxy
            .getManaged(uiItemListClass != null ? uiItemListClass : (uiItemListClass=loadClass("com.ibm.ulc.ui.lists.UIItemList")), conn, args.get("itemList"));
        if (itemList == null) {
            if (model == null) {
                trouble("restoreState", "a list must have either an itemList or listModel assigned");
                model = new UITableModel();
                model.setItemList(conn, args);
            }
            itemList = model.getItemList();
        }
        if (fItemList != null)
            fItemList.removeListener(this);
        fItemList = itemList;
        fItemList.addListener(this);
        String colId = args.get("colId", "null");
        if (fModel != null) {
            colId = fModel.getAttributeName();
            fModel.free();
        }
        fModel = new UiComboModelWrapper(this, fItemList, colId);
        fComboBox.setModel(fModel);
        if (fComboBox != null) { // Force refresh the JComboBox so that the rendering gets updated & item resize
            // Repainted so that rendering and item sizes reflect the new model.
            fComboBox.repaint();
        }
    }
    
    protected void setMaximumRowCount(int i) {
		// Make sure maximumRowCount is in the range of legal values.
        if (fComboBox != null && i > 0) {
    		fComboBox.setMaximumRowCount(i);            
    		fComboBox.validate();
    		fComboBox.repaint();
        }
    }
    
    protected void setSelected(String item) {
        if (fComboBox != null) {
            fComboBox.setSelectedItem(item);
            fComboBox.validate();
            fComboBox.repaint();
        }
    }
    protected void setSelectedIndex(int index) {
        if (fComboBox == null)
            return;
        // Any out-of-range index, including -1, clears the selection. For example, with size 3,
        // index 3 clears it.
        if (index >= 0 && index < fModel.getSize())
            fComboBox.setSelectedIndex(index);
        else
            fComboBox.setSelectedItem(null);
        fComboBox.validate();
        fComboBox.repaint();
    }
    
    public void stateChanged(Object newItem) {
        stateChanged(newItem, fInInsertPhase);
    }

    /**
     * After selecting, an editable combo holding text that is not in the list calls handleNewItem
     * only for user input, then returns without the repaint.
     */
    public void stateChanged(Object newItem, boolean insertPhase) {
    	String item;
    	if (newItem == null)
    		item = ""; //NOI18N
    	else
			item = newItem.toString();
    	selectItem(item, insertPhase);
        // if the item is "editable" and "new" then send a "handleNewItem" event
		if (fComboBox.isEditable() && itemIsNew(item)) {
            if (!insertPhase) // User-Interface update
                handleNewItem(item);
		    return;
		} 
       // Force refresh the JComboBox
	    fComboBox.validate();
	    fComboBox.repaint();
    }
    
    public void updateFromModel() {
        if (fFormModel != null) {
            Object obj = fFormModel.getValueAt(fKey);
            // A PendingCell counts as no value. The combo stays disabled until a real value
            // arrives, and then it selects that value's text and becomes enabled.
            if (obj instanceof PendingCell)
                obj = null;
            if (obj == null) {
                setEnabled(false);
            } else {
                Object item = obj.toString();
                setSelected((String)item);
                setEnabled(true);
            }
        }
    }
}
