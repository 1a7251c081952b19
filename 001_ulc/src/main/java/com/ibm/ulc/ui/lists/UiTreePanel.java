package com.ibm.ulc.ui.lists;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.util.Vector;

/**
 * Internal Panel used by the UiTreeElementRenderer.
 * <p>Contains the different components representing the columns, each inside a UiTableCellRenderer</p>
 */
class UiTreePanel extends JPanel {

    /**
     * Supplies the columns, colors and selection state. fIsSelected is read directly.
     */
    protected UiTreeElementRenderer fRenderer;
    
public UiTreePanel(UiTreeElementRenderer renderer, LayoutManager layout){

    super(layout);
    fRenderer = renderer;
    initialize();
    
}
/**
 * Initialize the Panel in calling the getComponent of every UiTableCellRenderer
 */
public void initialize(){

    // Columns whose renderer is not a UiTableCellRenderer, or has no component, add nothing, so
    // the child count can be smaller than the column count.
    Vector  columns = fRenderer.getColumns();
    for (int i=0;i<columns.size();i++){
        TableCellRenderer cellRenderer = ((TableColumn) columns.elementAt(i)).getCellRenderer();
        if (cellRenderer != null && cellRenderer instanceof UiTableCellRenderer) {
            Component component = ((UiTableCellRenderer)cellRenderer).getComponent();
            if (component != null) {
                add(component);
            }
        }
    }

}
public boolean isElementSelected() {
    
    return fRenderer.fIsSelected;
    
}
public void paint(Graphics g) {

    // Request first, then colors, so the background is set before super.paint draws the children.
    fRenderer.makeRequestIfRequired();
    setColors(g);
    super.paint(g);

}
/**
 * Before painting, set the right background color
 * @param g
 */
public void setColors(Graphics g) {

    fRenderer.setColors(g);
    setForeground(fRenderer.getForeground());
    if (isElementSelected()) {
        setBackground(fRenderer.getBackgroundColor());
    } else {
        setBackground(fRenderer.getBackground());
    }

}
}
