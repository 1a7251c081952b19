package com.ibm.ulc.ui.lists;

import com.ibm.ulc.util.Assert;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeCellRenderer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Tree header component.
 * 
 */
public class UiTreeHeader extends JPanel implements ChangeListener,
                                                MouseListener,
                                                MouseMotionListener {
                                                    
    /**
     * The tree whose table widget supplies the column model and whose tree widget this header
     * spans and repaints.
     */
    protected UITree fUiTree;

    /**
     * Resize state. Start and stop are the mouse x at press and release. fPositionsMoved is stop
     * minus start and is negative when the column shrinks.
     */
    protected boolean   fResizing;
    protected int       fColumnBeingResized;
    protected int       fResizeStart;
    protected int       fResizeStop;
    protected int       fPositionsMoved;
    
    static final Cursor fgDefaultCursor     = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    static final Cursor fgResizeCursor      = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    
    final static int LABEL_WIDTH = 30;
    final static int MIN_COL_WIDTH = 10;
    final static int LABEL_HEIGHT = 19;
    
public UiTreeHeader(UITree treeWidget) {

    super(new GridBagLayout());
    fUiTree = treeWidget;
    // Builds one label per column. Component index i in this panel matches column i of getColumns.
    updateColumns();
    addMouseListener(this);
    fResizing = false;

}
/**
 * Adds the specified column to the header.
 * @param column the column to add.
 */
public void addColumn(TableColumn column) {

    int componentCount = getComponentCount();
    // Labels take gridx 1, 2, ... in insertion order, so the left-to-right order follows the
    // column order.
    add(getLabelFrom(column), getElementLabelConstraints(componentCount+1));
    UiTreeElementRenderer treeRenderer = getTreeRenderer();
    if (treeRenderer != null) treeRenderer.columnAdded();

}
/**
 * Adds all columns to the header.
 */
public void addColumns() {

    Vector     columns = getColumns();
    for (int i=0; i < columns.size(); i++){
        addColumn((TableColumn)columns.elementAt(i));
    }

}
/**
 * Returns the index i whose label's left edge is at or below x and whose next label's left edge is
 * at or above x. For example, with positions [0,100,180], x=150 gives 1. When nothing matches, the
 * last index is returned, so x=200 gives 2, and an empty header gives -1.
 */
public int getColumnAtPosition(int x) {
    
    int columnAtPosition = -1;
    Vector columnPositions = getColumnPositions();
    for (int i = 0; i < columnPositions.size()-1; i ++) {
        if (x >= ((Integer) columnPositions.elementAt(i)).intValue() &&
            x <= ((Integer) columnPositions.elementAt(i+1)).intValue() ) {
            columnAtPosition = i;
            break;
        }
    }
    if (columnAtPosition < 0) {
            columnAtPosition = columnPositions.size()-1;
    }
    return columnAtPosition;

}
/**
 * Determines the column to be resized
 * @param x the position where the resizing starts
 */
public void getColumnBeingResizedFrom(int x) {
    
    fResizeStart = x;
    // Probes 5 pixels left of the press, so grabbing a label's left edge resizes the column before
    // it. With positions [0,100,180], a press at 101 probes 96 and gives column 0.
    fColumnBeingResized = getColumnAtPosition(x-5);
    
}
public String getColumnIdAt(int columnAt){

    return (String)((TableColumn)getColumns().elementAt(columnAt)).getIdentifier();

}
public Vector getColumnIds(){

    Vector retValue = new Vector();
    // Starts at 1, so the first column's identifier is never included.
    for (int i=1; i < getColumns().size(); i++){
        retValue.addElement(getColumnIdAt(i));
    }
    return retValue;

}
public TableColumnModel getColumnModel() {

    return fUiTree.getTable().getColumnModel();

}
/**
 * @return Vector of Integer objects, the x position of each header label.
 */
public Vector getColumnPositions() {
    
    Vector labelPositions = new Vector();
    for (int i = 0; i < getComponentCount(); i++) {
        Component compo = getComponent(i);
        Assert.isTrue(compo instanceof JLabel);
        JLabel label = (JLabel)compo;
        // each header label represents a column of the tree
        labelPositions.addElement(new Integer(label.getX()));
    }
    return labelPositions;

}
public Vector getColumns() {
    
    Vector         v = new Vector();
    Enumeration     columnEnum = getColumnModel().getColumns();
    while (columnEnum.hasMoreElements()) {
        TableColumn column = (TableColumn)columnEnum.nextElement();
        // Every call also resets each column's minimum width to MIN_COL_WIDTH.
        column.setMinWidth(MIN_COL_WIDTH);
        v.addElement(column);
    }
    return v;

}
/**
 * @param position The position of the column
 */
public int getColumnWidth(int position) {
    
    Component compo = getComponent(position);
    Assert.isTrue(compo instanceof JLabel);
    JLabel label = (JLabel)compo;
    return label.getWidth();
    
}
/**
 * Returns column label constraints.
 * @return the column label constraints.
 */
protected GridBagConstraints getElementLabelConstraints(int position) {

    GridBagConstraints constraints = new GridBagConstraints();
    // weightx 1 on every label spreads extra width evenly, and fill makes each label take its
    // share.
    constraints.gridx = position;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.;
    constraints.weighty = 0.;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(0,0,0,0);

    return constraints;

}
/**
 * Returns a column label from given column.
 * @return the column label.
 */
protected JLabel getLabelFrom(TableColumn column){

    JLabel label = new JLabel((String)column.getHeaderValue());
    label.setBorder(new BevelBorder(BevelBorder.RAISED));

    int width = Math.max(column.getWidth(), MIN_COL_WIDTH);
    // A new label has no size yet, so the height comes out as LABEL_HEIGHT.
    int height = Math.max(label.getHeight(), LABEL_HEIGHT);
    
    Dimension labelDimension = new Dimension(width, height);
    label.setMinimumSize(labelDimension);
    label.setPreferredSize(labelDimension);
    
    return label;
    
}
public UiTreeElementRenderer getTreeRenderer() {
    
    TreeCellRenderer tcr = getTreeWidget().getCellRenderer();
    if (tcr != null && tcr instanceof UiTreeElementRenderer) {
        return (UiTreeElementRenderer)tcr;
    }
    return null;
    
}
protected JTree getTreeWidget() {
    
    return fUiTree.getTree();
    
}
/**
 * Say if the mouse is in a resizing area
 * @param x
 * @param position
 */
protected boolean isInResizeArea(int x, int position) {
    
    Component compo = getComponent(position);
    Assert.isTrue(compo instanceof JLabel);
    JLabel label = (JLabel)compo;
    // The hit band is open on both sides. For a label at x=100, only 99, 100 and 101 count.
    boolean atLabelLeft = ( x < label.getX()+2 &&
                            x > label.getX() -2);
    boolean atLabelRight = false;
    // Other right edges coincide with the next label's left edge, so only the last label needs its
    // right edge tested.
    if (position == getComponentCount()-1) {
         // only for the last header label
        atLabelRight = ( x < label.getX()+label.getWidth()+2 &&
                        x >  label.getX()+label.getWidth() -2 );
    }
    if (atLabelLeft || atLabelRight) return true;
    return false;

}
/*
 * Tells us if the mouse is in a resizing area
 */
protected boolean isInResizeArea(MouseEvent e) {
    
    for (int i=0; i < getComponentCount(); i++) {
        if (isInResizeArea(e.getX(), i)) return true;
    }
    return false;
    
}
/*
 * Say if the user is resizing a column
 */
protected boolean isResizing() {
    
    return fResizing;

}
public void mouseClicked(MouseEvent e) {
}
public void mouseDragged(MouseEvent e) {

    if (isInResizeArea(e)) {
        showDraggingVisualFeedbackAt(e.getX());
    }

}
public void mouseEntered(MouseEvent e) {
    
    // Motion events, and so cursor feedback, arrive only while the mouse is over the header.
    addMouseMotionListener(this);
    
}
public void mouseExited(MouseEvent e) {
    
    removeMouseMotionListener(this);
    
}
public void mouseMoved(MouseEvent e) {
    
    if (isInResizeArea(e)) {
        // The cursors are shared constants, so a reference comparison is enough to skip redundant
        // setCursor calls.
        if (getCursor() != fgResizeCursor) {
            setCursor(fgResizeCursor); 
        }
    } else {
        if (getCursor() != fgDefaultCursor) {
            setCursor(fgDefaultCursor); 
        }
    }
    
}
public void mousePressed(MouseEvent e) {
    
    if (isInResizeArea(e)) {
        fResizing = true;
        getColumnBeingResizedFrom(e.getX());
    }
    
}
public void mouseReleased(MouseEvent e) {
    
    // Only a press that began in a resize area finishes a resize.
    if (isResizing()) {
        fResizing = false;
        fResizeStop = e.getX();
        performResizing();
    }
    
}
public void performResizing() {
    prepareNewColumnPositions();
    // mouseReleased has already cleared fResizing, so the tree is repainted here.
    setColumnPositions(getColumnPositions());
}
/**
 * Resizes the column being resized and moves the following columns,
 * keeping the column at least MIN_COL_WIDTH wide.
 */
public void prepareNewColumnPositions(){

    Vector columnPositions = getColumnPositions();
    fPositionsMoved = fResizeStop - fResizeStart;
    
    // Shrinking is clamped so the label keeps at least MIN_COL_WIDTH. A 50-wide label dragged -60
    // moves -40 and ends 10 wide. Growing has no limit.
    if (fPositionsMoved < 0){
        Component compo = getComponent(fColumnBeingResized);
        if (compo instanceof JLabel) {
            JLabel label = (JLabel)compo;
            int labelWidth = label.getWidth();
            int maxPositionsMoved = labelWidth-MIN_COL_WIDTH;
            if (fPositionsMoved*-1 > maxPositionsMoved ){
                fPositionsMoved = -1*maxPositionsMoved;
            }
        }
    }
    // Widen the column first, then shift every following label by the same delta so the edges stay
    // adjacent.
    resizeColumn(fColumnBeingResized , fPositionsMoved);
    updateRemainingColumns(fColumnBeingResized , fPositionsMoved);
    
}
public void refresh() {
    
    updateColumnPositionsAsync();

}
/**
 * Removes the specified column from the header.
 * @param column the column to remove.
 */
public void removeColumn(TableColumn column, int position) {

    remove(position);
    UiTreeElementRenderer treeRenderer = getTreeRenderer();
    if (treeRenderer != null) treeRenderer.columnRemoved();

}
public void resizeColumn(int position , int widthByAddedPositions ){

    Component compo = getComponent(position);
    Assert.isTrue(compo instanceof JLabel);
    JLabel label = (JLabel)compo;
    int width = label.getWidth() + widthByAddedPositions;
    int height = label.getHeight();
    label.setSize(width,height);
    label.setPreferredSize(new Dimension(width,height));

}
/**
 * Sets all column positions
 * @param columnPositions All the absolute positions
 */
public void setColumnPositions(Vector columnPositions) {

    if (isResizing() == false) {
        getTreeWidget().repaint();
    }
    
    // Keeps the header as wide as the tree.
    setSize(new Dimension(getTreeWidget().getWidth(),getHeight()));
    repaint();

}
/**
 * Shows visual effect when a labels are being dragged around.
 * @param x the drag mouse position.
 */
public void showDraggingVisualFeedbackAt(int x) {

    // If there was a visual feedback effect we were to execute during a drag, we could
    // do it here
    
}
/**
 * Implement the ChangeListener.
 */
public void stateChanged(ChangeEvent event) {

    updateColumnPositionsAsync();
    
}
/**
 * Updates the column positions on the table.  This will be done asynchronously.
 */
public void updateColumnPositionsAsync(){

    // Deferred to the event dispatch thread, after the current event finishes, so callers on any
    // thread can trigger it.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            invalidate();
            validate();
            repaint();
        }
    });

}
public void updateColumns() {

    removeAll();
    addColumns();

}
/**
 * Update other columns
 * @param updateFromColumn the reference column
 */
public void updateRemainingColumns(int updateFromColumn , int positionsMoved){

    Vector columnPositions = getColumnPositions();
    // Only labels after the resized one move. The resized label's own x is unchanged.
    for (int i=updateFromColumn+1;i<columnPositions.size();i++){
        int labelOldX = ((Integer)columnPositions.elementAt(i)).intValue();
        Component compo = getComponent(i);
        Assert.isTrue(compo instanceof JLabel);
        JLabel label = (JLabel)compo;

        label.setLocation(label.getX()+positionsMoved,label.getY());
        columnPositions.setElementAt(new Integer(labelOldX+positionsMoved),i);
    }
    
}
}
