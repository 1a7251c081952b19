/*
 * Client-side proxy for one table column. restoreState builds a UiTableColumn and fills in its
 * identifier, data type, header label, width, cell renderer and header renderer from the server's
 * arguments, then applies editability. handleRequest applies later server updates to that same
 * column. The renderer component installs or removes the cell editor through
 * configureAsColumnRenderer, so editability is read back from whether an editor is present.
 * validate and validateForDisplay convert between edited strings and values through the column's
 * data type.
 */
package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UIFont;
import com.ibm.ulc.ui.UILabel;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.dataTypes.DataTypeConversionException;
import com.ibm.ulc.ui.dataTypes.IDataType;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * The UIColumn class corresponds to its swing equivalent TableColumn
 */
public class UIColumn extends UIComponent {

    /**
     * Resolves a class by name and rethrows a missing class as NoClassDefFoundError, so callers
     * need no checked exception. The static Class fields cache the result after the first lookup.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Created in restoreState and cleared in free. Most methods dereference it without a null
     * check, so they may only be called between those two points.
     */
    protected UiTableColumn fTableColumn = null; ;
    protected IDataType fDataType = null; ;
    protected UIFont fFont = null; ;
    /**
     * getBasicComponent delegates to this field, which restoreState fills from the "renderer"
     * argument or with a plain UILabel.
     */
    protected UIComponent fRenderer = null;
    protected UILabel fHeaderRenderer = null;
    static Class uiComponentClass;

  public void configureForTableEditing(JTextComponent comp) {
    // The policy is built with a null table, and getTableComponent is overridden to look up this
    // column's table on each call instead.
    final UICellEditorClosedSpiralsKeyPolicy policy = new UICellEditorClosedSpiralsKeyPolicy(null) {
        protected UiJTable getTableComponent() {
            return (UiJTable) UIColumn.this.getTable().getBasicComponent();
        }
    };
    // addKeymap with a null name creates an unnamed keymap whose parent is the component's current
    // keymap. The bindings added below take precedence, and any other key still resolves through
    // the parent.
    final Keymap uiEditableComponentKeymap = JTextComponent.addKeymap(null, comp.getKeymap());
    final Object[] pairs = UiJTable.editingKeyStrokesAndActionsFor( policy /* our own way of navigating within tables*/);
    // pairs alternates KeyStroke and Action. The bound j <= length - 2 visits only complete pairs;
    // for example, length 5 gives j = 0 and 2.
    for (int j = 0; j <= pairs.length - 2; j+=2) {
        uiEditableComponentKeymap.addActionForKeyStroke((KeyStroke)pairs[j], (Action) pairs[j+1]); 
    }
    comp.setKeymap(uiEditableComponentKeymap);
}

    public void free() {
        // The UiTableCellRenderer is freed and the cell editor detached before the column
        // reference is dropped, because both are reached only through fTableColumn.
        if (fTableColumn != null) {
            final TableCellRenderer cellRenderer = fTableColumn.getCellRenderer();
            if (cellRenderer instanceof UiTableCellRenderer) { 
            	((UiTableCellRenderer)cellRenderer).free();
            }
            fTableColumn.setCellEditor(null);
            fTableColumn = null;
        }
        super.free();
    }
    
    /*
     * @see com.ibm.ulc.ui.UIComponent#getBasicComponent()
     */
    public Component getBasicComponent() {
        return fRenderer.getBasicComponent();
    }

    public String getColumnId() {
        return (String)fTableColumn.getIdentifier();
    }
    
    /*
     * @see com.ibm.ulc.ui.UIComponent#getComponent()
     */
    public Component getComponent() {
    	return null;
    }
    
    public IDataType getDataType() {
    	return fDataType;
    }

    public UIFont getFont() {
    	return fFont;
    }

    /**
     * Returns the model index, which is set through setIndex.
     */
    public int getIndex() {
        return getTableColumn().getModelIndex();
    }
    
    public UITable getTable() {
    	return getTableColumn().getTable();
    }
    
    public UiTableColumn getTableColumn() {
        return fTableColumn;
    }
    
    public void handleRequest(ORBConnection conn, String method, Anything args) {
        if (method.equals("setColId")) {
            // A missing identifier becomes "???". Only a repaint follows, with no layout pass.
            fTableColumn.setIdentifier(args.asString("???"));
			refreshTable();
        }
        else
        if (method.equals("setWidth"))
			setWidth(args.asInt(-1));
        else
        if (method.equals("setEditable"))
			setEditable(args.asBoolean(false));
        else 
        if (method.equals("setDataType"))
			setDataType(conn, args);
        else
        if (method.equals("setHeaderRenderer")) {
			fHeaderRenderer = (UILabel)UIProxy
				.getManaged(uiComponentClass != null ? uiComponentClass : (uiComponentClass=loadClass("com.ibm.ulc.ui.UIComponent")), conn, args);
            fTableColumn.setHeaderRenderer(new UiJDefaultTableCellRenderer(null, this, fHeaderRenderer));
            // A new header renderer can change the header's size, so the full relayout in
            // repaintTable runs rather than a plain repaint.
            repaintTable();
        } else
            super.handleRequest(conn, method, args);
    }

	protected void initializeFor(JTable table) {
    }

    public boolean isEditable() {
        // Editability is not stored anywhere. A column counts as editable exactly while a cell
        // editor is installed.
        return fTableColumn.getCellEditor() != null;
    }
    
	/**
	 * Lighter than repaintTable: it repaints the table only and does not revalidate the parent
	 * container.
	 */
	protected void refreshTable() {
	    final UITable table = getTable();
	    if (table != null)
	        table.getTable().repaint();
	}

    /**
     * Returns silently when the column has been freed or is not yet attached to a table.
     */
    private void repaintTable() {
        if (fTableColumn == null)
            return;
        final UITable t = fTableColumn.getTable();
        if (t != null) {
            // The parent container is invalidated, validated and repainted first, then the table
            // is revalidated, so that header and width changes reach the layout.
            t.getComponent().getParent().invalidate();
            t.getComponent().getParent().validate();
            t.getComponent().getParent().repaint();
            t.getTable().revalidate();
            t.getTable().repaint();
        }
    }

    /**
     * The order matters. fTableColumn must exist before the identifier, data type, label and width
     * are written to it, and fRenderer must be resolved before setEditable, which delegates to it.
     */
    public void restoreState(ORBConnection conn, Anything args) {
        fTableColumn = new UiTableColumn(this);
        fTableColumn.setIdentifier(args.get("colId", "???"));
        setDataType(conn, args.get("dataType"));
        setLabel(args.get("label", null));
        // A minimum of 10 is set first. setWidth then replaces it whenever "w" is non-negative;
        // the default of 40 gives minimum, width and preferred width all equal to 40.
        fTableColumn.setMinWidth(10);
        setWidth(args.get("w", 40));
        fRenderer = (UIComponent)UIProxy
        	.getManaged(uiComponentClass != null ? uiComponentClass : (uiComponentClass=loadClass("com.ibm.ulc.ui.UIComponent")), conn, args.get("renderer"));
        if (fRenderer == null)
        	fRenderer = new UILabel();
        fHeaderRenderer = (UILabel)UIProxy
    		.getManaged(uiComponentClass != null ? uiComponentClass : (uiComponentClass=loadClass("com.ibm.ulc.ui.UIComponent")), conn, args.get("hrenderer"));
        fTableColumn.setHeaderRenderer(new UiJDefaultTableCellRenderer(null, this, fHeaderRenderer));
        super.restoreState(conn, args);
        // Editability is applied last, after super.restoreState, once the renderer and data type
        // are in place.
        this.setEditable(args.get("editable", false));
    }
    
    static Class iDataTypeClass;
    /**
     * A null argument, or one that resolves to no data type, keeps the current fDataType and skips
     * the refresh.
     */
    void setDataType(ORBConnection orb, Anything args) {
    	if (args != null) {
	        IDataType dt = (IDataType)UIProxy	
        	.getManaged(iDataTypeClass != null ? iDataTypeClass : (iDataTypeClass=loadClass("com.ibm.ulc.ui.dataTypes.IDataType")), orb, args);
        	if (dt != null) {
	            fDataType = dt;
	            refreshTable();
        	}
    	}
    }

	/**
	 * Does nothing when there is no renderer. Otherwise the renderer decides whether a cell editor
	 * is installed or removed.
	 */
	public void setEditable(boolean editable) {
        if (fRenderer != null)
        	fRenderer.configureAsColumnRenderer(this, editable, getDataType()); // will cause 'set editor'
	}
    /**
     * The header renderer is cast to UiJDefaultTableCellRenderer, which is the type that
     * restoreState and setHeaderRenderer install.
     */
    public void setEnabled(boolean o) {
    	super.setEnabled(o);
		((UiJDefaultTableCellRenderer)fTableColumn.getHeaderRenderer()).setEnabled(o);
        if (fRenderer != null)
        	fRenderer.setEnabled(o);
        if (getTable() != null)
        	getTable().getComponent().repaint();
    }
    /**
     * This overload only stores the UIFont. It does not touch the header or the cell renderers.
     */
    public void setFont(UIFont font) {
    	fFont = font;
    }
    /**
     * This overload updates the header renderer and the header label but leaves fFont unchanged.
     */
    public void setFont(Font font) {
		((UiJDefaultTableCellRenderer)fTableColumn.getHeaderRenderer()).setFont(font);
		UIFont f = new UIFont();
        f.setFont(font);
        if (fHeaderRenderer != null)
        	fHeaderRenderer.setFont(f);
        if (getTable() != null)
        	getTable().getComponent().repaint();
    }
    public void setIndex(int i) {
		getTableColumn().setModelIndex(i);
    }
    /**
    * Sets the header label and repaints the table.
    */
    public void setLabel(String s) {
		// A null label keeps the existing header value, but the table is still repainted.
		if ((fTableColumn != null) && (s != null))
			fTableColumn.setHeaderValue(s);
        repaintTable();
    }
    public void setWidth(int i) {
    	// A non-negative width fixes the minimum, current and preferred widths to i. A negative
    	// width, such as the -1 that setWidth receives when the argument is missing, sizes the
    	// column to fit instead.
    	if (i >= 0) {
			fTableColumn.setMinWidth(i);
			fTableColumn.setWidth(i);
			fTableColumn.setPreferredWidth(i);
    	} else {
			fTableColumn.sizeWidthToFit();
    	}
    	repaintTable();
    }
    public boolean ulcIsEditable() {
		return isEditable();
    }
    /**
     * With a data type, the edited String is converted to a value. If conversion fails, the method
     * beeps and returns the data type's default for that text. Without a data type, the input is
     * returned unchanged.
     */
    public Object validate(Object anObject) {
        Object result = anObject;
        if (fDataType != null)
            try {
                result = fDataType.convertToObject(1, (String)anObject, null);
            }
            catch (DataTypeConversionException exc) {
                UI.beep();
            	result = fDataType.getDefaultValue((String)anObject);
            }
        return result;
    }
    
    /**
     * The inverse of validate: it formats a value as a String through the data type, or passes it
     * through when no data type is set.
     */
    public Object validateForDisplay(Object object) {
    	if (fDataType == null)
    		return object;
    	else 
    	    return fDataType.convertToString(object, false);
    }
}
