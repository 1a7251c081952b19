package com.ibm.ulc.ui.lists;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.UIComponent;
import com.ibm.ulc.ui.UIProxy;
import com.ibm.ulc.ui.UITrigger;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;
import com.ibm.ulc.util.UlcSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * Mirrors a list widget for the connection. fSelectedRowIds holds the last selection that was
 * reported, and fPendingSelection holds rows whose indices the item list does not know yet. Both
 * are empty arrays, never null, when nothing is held.
 */
public abstract class UIAbstractList extends UIComponent implements IEnableListener,
        IItemListListener {
    // Scroll pane wrapping the widget

    protected JScrollPane fScrollPane = null;

    // List of listeners which want to know about change in the emptyness od the selection
    // EmptinessListeners are enabled/disabled if selection is emty or isn't

    protected java.util.Vector fEmptyStateListeners = null;

    // Contains all listeners which want to know about change in the selection

    protected java.util.Vector fSelectionListeners = null;

    /**
     * Control makes notification on selection listeners only if selection has been changed By this change
     * We hold old value of selection
     */
    protected int[] fSelectedRowIds = new int[0];

    /**
     * variable is used to store the data of selectItems message until UIList receives the data
     */
    protected IRow[] fPendingSelection = new IRow[0];

    /**
     * Reference to ItemList used by the control.
     */
    protected UIItemList fItemList = null;

    /**
     * This control is wrapper for JList
     */
    protected IJList fWidget = null;

    // Trigger fired on select and action events
    protected UITrigger fTrigger = null;

    // List of registered row models.

    protected java.util.Vector fRowModels = new java.util.Vector();

    // Cached class objects used for managed proxy lookups
    static Class uiTriggerClass;
    static Class uiItemListClass;
    static Class uiTableModelClass;

    /**
     * Adds an IEnableListener for modification of enable state on a list.
     *
     * @param listener
     *            an EnableListener.
     */
    public void addEnableListener( final IEnableListenerTarget listener ) { // public API
        Assert.isNotNull( listener ); // public precondition
        if( fEmptyStateListeners == null ) { // optimizing
            fEmptyStateListeners = new java.util.Vector();
        }
        // The same listener can be added twice; removeEnableListener then drops only one of the
        // entries.
        fEmptyStateListeners.addElement( listener );
        // hold emptiness invariant: enable/disable listener accordin selection state
        listener.setEnabled( shouldEnableListener() );
    }

    /**
     * Adds a mouse listener to this component to show popup menu on right-click
     */
    protected void addMouseListenerForPopupMenu() {
    } // overridden in subclasses

    /**
     * The model is also registered with the current item cache; setItemList(connection, ...) moves
     * it when the item list is replaced.
     */
    protected void addRowModel( final UIRowModel model ) {
        addSelectionListener( model );
        fRowModels.addElement( model );
        if( getItemList() != null ) {
            getItemList().getItemCache().addListener( model );
        }
    }

    /**
     * Register ISelectionListener for think about current selection.
     */
    public void addSelectionListener( final ISelectionListener listener ) { // public API
        Assert.isNotNull( listener ); // public precondition
        if( fSelectionListeners == null ) {
            fSelectionListeners = new java.util.Vector();
        }
        fSelectionListeners.addElement( listener );
        // The new listener gets the selection the widget shows now, which can differ from the last
        // reported fSelectedRowIds.
        listener.updateSelection( getSelectedRowIds() );
    }

    /**
     * Reports the current selection, or retries later if a selected row is not yet valid.
     */
    private void basicSelectionChanged( String event ) {
        int currentSelection[] = getSelectedRowIds();
        // check whether the current selection is valid (the selected items are in cache)

        boolean valid = true;
        // An id of -1 marks a selected row that is not in the cache yet, and then the whole
        // selection counts as not valid.
        for( int i = 0; valid && i < currentSelection.length; i++ ) {
            if( currentSelection[ i ] == -1 ) {
                valid = false;
            }
        }
        if( valid ) {
            // Only a complete selection is stored, so prepareCurrentSelection never sees -1 when
            // it is called from here.
            fSelectedRowIds = currentSelection;
            enableListeners( fSelectedRowIds.length > 0 );
            updateSelectionListeners( fSelectedRowIds );
            sendEventULC( event, "rows", prepareCurrentSelection() );
            // Any event other than "action", including the empty one from setSelectedItems, fires
            // the trigger as a selection.
            if( fTrigger != null ) {
                // 1 for an action, 2 for a selection
                fTrigger.trigger( fConnection, "action".equals( event ) ? 1 : 2, this, null );
            }
        } else {
            // The retry goes through selectionChanged, so it reports only if the selection still
            // differs from the stored one or the event is "action". It repeats on each dispatch
            // until every selected row is cached.
            final String reason = event;
            // retry the selection change later
            fConnection.postRequest( new DeferredRequest( fConnection ) {

                /**
                 * Re-runs the selection change check.
                 */
                public void safeDispatch() {
                    UIAbstractList.this.selectionChanged( reason );
                }
            } );
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit
     * inside the field-caching expressions.
     */
    static Class classForName( String name ) {
        try {
            return Class.forName( name );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * Clears the selection in this list.
     */
    public void clearSelection() {
        setSelectedItems( new IRow[ 0 ] );
    }

    /**
     * Enables/disables registered vector listeners.
     */
    void enableListeners( boolean enabled ) {
        if( fEmptyStateListeners == null ) { // optimizing
            return;
        }
        Enumeration en = fEmptyStateListeners.elements();
        while( en.hasMoreElements() ) {
            IEnableListenerTarget target = (IEnableListenerTarget)en.nextElement();
            target.setEnabled( enabled );
        }
    }

    /*
     * Makes any finalization need to do
     */
    public void free() {
        // Detaching from the item list first stops its notifications from reaching a list that is
        // being torn down.
        if( fItemList != null ) {
            fItemList.removeListener( this );
            fItemList = null;
        }
        if( fScrollPane != null ) {
            // Failures while detaching the viewport are ignored so the rest of the teardown still
            // runs.
            try {
                JViewport viewport = fScrollPane.getViewport();
                viewport.remove( fScrollPane ); // in the case that viewport is a child in the Container
                viewport.setBackingStoreEnabled( false );
            } catch( Exception e ) {
            }

            fScrollPane.setViewportView( null );
            fScrollPane.setViewportBorder( null );
            fScrollPane.setViewport( null );
            fScrollPane.setVisible( false );
            fScrollPane = null;
        }
        fEmptyStateListeners = null;
        super.free(); // should be in the end
    }

    protected Component getBackgroundComponent() {
        return getBasicComponent();
    }

    public Component getBasicComponent() {
        return (Component)fWidget;
    }

    public Component getComponent() {
        return fScrollPane;
    }

    protected int getDefaultRowHeight() {
        // Row height is 1.5 times the font size, rounded. A 12 point font gives 18, and a 13 point
        // font gives 19.5, which rounds to 20.
        double ulcDefaultRowHeightFactor = 1.5;
        double size = ulcDefaultRowHeightFactor * getBasicComponent().getFont().getSize();
        return java.lang.Math.round( new Double( size ).floatValue() );
    }

    /**
     * Fetches the UIItemList assigned to this list.
     *
     * @return the current UIItemList.
     */
    public UIItemList getItemList() {
        return fItemList;
    }

    protected UIRowModel[] getRowModels() {
        UIRowModel[] rowModels = new UIRowModel[ fRowModels.size() ];
        fRowModels.copyInto( rowModels );
        return rowModels;
    }

    /**
     * Returns the selected indices.
     */
    public int[] getSelectedIndices() { // public API
        // Built from the last reported selection, not from the widget's current one.
        int indices[] = new int[ fSelectedRowIds.length ];
        for( int i = 0; i < fSelectedRowIds.length; i++ ) {
            indices[ i ] = fItemList.oidToIndex( fSelectedRowIds[ i ] );
        }
        return indices;
    }

    /**
     * Returns an array of Ids identifying the currently selected rows.
     *
     * @return the ids of the selected rows, or the empty array if the widget reports no selection.
     */
    public int[] getSelectedRowIds() { // public API
        int indices[];
        // A null result from the widget is treated as no selection.
        indices = fWidget.getSelectedIndices();
        int ids[];
        if( indices != null ) {
            ids = new int[ indices.length ];
            for( int i = 0; i < indices.length; i++ ) {
                // An id of -1 here is what basicSelectionChanged treats as a row not yet in the
                // cache.
                ids[ i ] = fItemList.getRowAt( indices[ i ] ).getOid();
            }
        } else {
            ids = new int[ 0 ];
        }
        return ids;
    }

    /**
     * Returns the control.
     */
    public IJList getWidget() {
        return fWidget;
    }

    /**
     * Scrolls the row with the given oid into view.
     */
    public void handleEnsureIndexIsVisible( Anything data ) { // public API
        // The data is a row id, not an index; it is mapped to the current index before scrolling.
        int oid = data.asInt( -1 );
        getWidget().ensureIndexIsVisible( fItemList.oidToIndex( oid ) );
    }

    /**
     * Called when no item list was sent; uses the model's item list, creating a model if none was sent.
     */
    protected UIItemList handleMissingItemList(
            ORBConnection conn, UITableModel tableModel ) {
        UITableModel model = tableModel;
        if( model == null ) {
            // After reporting the problem, a new model with an empty item list is built so the
            // list can still be created.
            trouble( "restoreState", "a list must have either an itemList or listModel assigned" );
            model = new UITableModel(); // create anyway
            model.fData = new UiItemCache( model );
            model.setItemList( conn, new Anything() ); // create itemList
        }
        return model.getItemList();
    }

    public void handleRequest( ORBConnection conn, String request, Anything data ) { // public API
        // ensure visible row
        if( request.equals( "ensureItemIsVisible" ) ) {
            handleEnsureIndexIsVisible( data );

        } // replace old model and/or itemList
        else if( request.equals( "setModel" ) || request.equals( "setItemList" ) ) {
            // notify is true so the old selection is cleared and the widget learns of the new
            // model.
            handleSetItemList( conn, data, true );

            // set current selection / state

        } else if( request.equals( "setSelectedIndices" )
                || request.equals( "setSelectedItems" ) ) {
            setSelectedItems( data );
            // set selection mode

        } else if( request.equals( "setSelectionMode" ) ) {
            setSelectionMode( data.asInt( -1 ) );

            // set selection foreground

        } else if( request.equals( "setSelectionForeground" ) ) {
            // A missing color component arrives as -1, which makes the setter fall back to the
            // look-and-feel default.
            setSelectionForegroundColor( data.get( "r", -1 ), data.get( "g", -1 ), data.get( "b", -1 ),
                    true );

            // set selection background

        } else if( request.equals( "setSelectionBackground" ) ) {
            setSelectionBackgroundColor( data.get( "r", -1 ), data.get( "g", -1 ), data.get( "b", -1 ), true );

            // set row height

        } else if( request.equals( "setRowHeight" ) ) {
            // A missing height arrives as 0, which setRowHeight accepts.
            setRowHeight( data.asInt( 0 ) );

        } else if( request.equals( "setTrigger" ) ) {
            // A null entry removes the trigger, so later selection changes fire nothing.
            if( data.isNull() ) {
                fTrigger = null;
            } else {
                fTrigger = (UITrigger)UIProxy.getManaged(
                        uiTriggerClass != null ? uiTriggerClass
                                : ( uiTriggerClass = classForName( "com.ibm.ulc.ui.UITrigger" ) ), conn, data );
            }
        } else { // default

            super.handleRequest( conn, request, data ); // in super or trouble
        }
    }

    protected void handleSetItemList( ORBConnection conn, Anything anyModel, boolean notify ) {
        // The list stops listening to the old item list before setItemList registers it with the
        // new one; otherwise it would get notifications from both.
        if( getItemList() != null ) { // remove listener from itemList
            getItemList().removeListener( this );
        }
        setItemList( conn, anyModel, notify );
    }

    private boolean hasChanged( int sc[], int dsc[] ) {
        if( sc == dsc ) {
            return false;
        }
        if( sc.length != dsc.length ) {
            return true;
        }
        // Comparison is by position, so the same ids in another order count as a change.
        for( int i = 0; i < sc.length; i++ ) {
            if( sc[ i ] != dsc[ i ] ) {
                return true;
            }
        }
        return false;
    }

    // A double click is reported as "action", any other click as "select".
    public void mouseReleased( MouseEvent event ) {
        // Only exactly two clicks count as an action; a third click in the same sequence is
        // reported as "select".
        selectionChanged( event.getClickCount() == 2 ? "action" : "select" );
        super.mouseReleased( event );
    }

    // Reacts to item list changes and forwards them to the widget
    public void notify( int reason, String[] previousOids, int index, int index1 ) {
        // Reasons 0 and 99 clear the selection, 1 and 3 reapply the pending or current selection,
        // and 2 drops rows that no longer map to an index. The widget is notified only after the
        // selection has been adjusted.
        switch( reason ) {
        case 0:
        case 99:
            clearSelection();
            // clearSelection() does not notify when the selection did not change,
            // so notify explicitly
            selectionChanged( "select" );

        // Reasons 0 and 99 have no break and fall into this case, so any pending selection is
        // applied after clearing.
        case 3:
            updatePendingSelection( true );
            break;

        case 1:
            updatePendingSelection( true );
            break;

        case 2:
            removeFromSelection( index, index1 );
            break;

        default:
            break;
        }
        getWidget().notify( reason, previousOids, index, index1 );
    }

    /**
     * Returns safely item index associated to the oid in fItems
     */
    protected int oidToIndex( int oid ) {
        return fItemList.oidToIndex( oid );
    }

    /**
     * Encodes the current selection as indices and row ids.
     */
    private Anything prepareCurrentSelection() {
        // Builds {"s": indices, "rowids": ids}. An id of -1 is left out of "rowids" but still adds
        // an entry to "s".
        Anything list = new Anything();
        int ids[] = fSelectedRowIds;
        Anything indices = new Anything();
        Anything rowids = new Anything();
        for( int i = 0; i < ids.length; i++ ) {
            int oid = ids[ i ];
            if( oid != -1 ) {
                rowids.append( new Anything( oid ) );
            }
            int index = oidToIndex( oid );
            indices.append( new Anything( index ) );
        }
        list.put( "s", indices );
        list.put( "rowids", rowids );
        return list;
    }

    /**
     * Tries to reselect items previously selected.
     */
    protected void refreshCurrentSelection() {
        // Rows are looked up by their stored ids and selected again through setSelectedItems,
        // which defers any row whose index is not known.
        IRow currentSelection[] = new IRow[ fSelectedRowIds.length ];
        for( int i = 0; i < currentSelection.length; i++ ) {
            int oid = fSelectedRowIds[ i ];
            currentSelection[ i ] = fItemList.getRow( oid );
        }
        refreshSelectedItems( currentSelection );
    }

    /**
     * Sets the selection.
     */
    void refreshSelectedItems( IRow newSelection[] ) {
        setSelectedItems( newSelection );
    }

    /**
     * Moves row models between item caches. It is called with false before the item list changes
     * and with true after.
     */
    protected void registerRowModels( boolean register ) {
        if( getItemList() == null ) {
            return;
        }
        UIRowModel[] rowModels = getRowModels();
        UiItemCache itemList = getItemList().getItemCache();
        if( register ) {
            for( int i = 0; i < rowModels.length; i++ ) {
                itemList.addListener( rowModels[ i ] );
            }
        } else {
            for( int i = 0; i < rowModels.length; i++ ) {
                itemList.removeListener( rowModels[ i ] );
            }
        }
    }

    /**
     * Removes a IEnableListener from a list.
     *
     * @param listener
     *            an EnableListener.
     */
    public void removeEnableListener( IEnableListenerTarget listener ) { // public API
        Assert.isNotNull( listener ); // public precondition
        if( fEmptyStateListeners == null ) { // optimizing
            return; // => no listeners ...
        }
        // Vector.removeElement drops only the first matching entry.
        fEmptyStateListeners.removeElement( listener );
    }

    /**
     * Drops rows that are no longer in the item list from the selection.
     */
    protected void removeFromSelection( int startIndex, int endIndex ) {
        // Keeps only the stored ids that still map to an index, in their original order.
        int oldSelection[] = fSelectedRowIds;
        Vector newSelection = new Vector( oldSelection.length );
        for( int i = 0; i < oldSelection.length; i++ ) {
            if( fItemList.oidToIndex( oldSelection[ i ] ) > -1 ) {
                newSelection.addElement( new Integer( oldSelection[ i ] ) );
            }
        }
        if( newSelection.size() > 0 ) {
            IRow rows[] = new IRow[ newSelection.size() ];
            for( int i = 0; i < newSelection.size(); i++ ) {
                rows[ i ] = fItemList.getRow( (Integer)newSelection.elementAt( i ) );
            }
            setSelectedItems( rows );
        } else {
            clearSelection();
        }
    }

    protected void removeRowModel( UIRowModel model ) {
        removeSelectionListener( model );
        fRowModels.removeElement( model );
        if( getItemList() != null ) {
            getItemList().getItemCache().removeListener( model );
        }
    }

    /**
     * Removes SeelctionListener for not receiving events.
     */
    public void removeSelectionListener( ISelectionListener listener ) { // public API
        Assert.isNotNull( listener ); // public precondition
        if( fSelectionListeners == null ) { // optimizing
            return;
        }
        fSelectionListeners.removeElement( listener );
        if( fSelectionListeners.size() == 0 ) {
            // updateSelectionListeners and addSelectionListener both handle the null vector.
            fSelectionListeners = null; // release if possible
        }
    }

    public void requestFocus() {
        if( getWidget() != null ) {
            getWidget().requestFocus();
        }
    }

    /**
     * Looks up the managed item list referenced by the given data.
     *
     * @return the managed item list, or null if none is referenced
     */
    protected UIItemList restoreItemList( ORBConnection conn, Anything itemList ) { // public API
        return (UIItemList)UIProxy.getManaged(
                uiItemListClass != null ? uiItemListClass
                        : ( uiItemListClass = classForName( "com.ibm.ulc.ui.lists.UIItemList" ) ), conn, itemList );
    }

    public void restoreState( ORBConnection conn, Anything data ) {
        // Order matters here. The item list must exist before setComponent, and the widget must
        // exist before the selection mode and the initial selection are set, because these look
        // rows up in the item list. notify is false because there is no old selection or widget to
        // update yet.
        setItemList( conn, data, false ); // restoreFromParser model and itemList
        setComponent( conn, data ); // restoreFromParser UI component, create fWidget, fScrollPane
        setSelectionMode( data.get( "selectionMode", -1 ) ); // restoreFromParser selectionMode

        setDimensions( data ); // restoreFromParser width/height
        setInitialSelection( data ); // initialSelection

        setDecoration( data, true );

        // restoreFromParser trigger
        fTrigger = (UITrigger)UIProxy.getManaged(
                uiTriggerClass != null ? uiTriggerClass : ( uiTriggerClass = classForName( "com.ibm.ulc.ui.UITrigger" ) ),
                conn, data.get( "trigger" ) );
        // The superclass part runs last, after the widget and scroll pane exist.
        super.restoreState( conn, data );
    }

    /**
     * Reports a selection change if the selection differs from the last reported one or the event is an
     * action.
     */
    public void selectionChanged( String event ) {
        // An "action" is reported even when the selection is unchanged, so a double click on the
        // row already selected still fires.
        if( hasChanged( getSelectedRowIds(), fSelectedRowIds ) || "action".equals( event ) ) {
            basicSelectionChanged( event );
        }
    }

    protected abstract void setComponent( ORBConnection connection, Anything declaration );

    protected abstract void setDimensions( Anything declaration );

    /**
     * Sets the initialSelection
     */
    protected void setInitialSelection( Anything declaration ) { // public API
        // The "selectedIndices" entry is read through setSelectedItems(Anything), so it must hold
        // its row ids under "rowids".
        if( declaration.isDefined( "selectedIndices" ) ) {
            setSelectedItems( declaration.get( "selectedIndices" ) );
        }
    }

    /**
     * Save the itemList and the listModel (optionnaly).
     */
    protected void setItemList( ORBConnection connection, Anything declaration, boolean onRequest ) {
        UITableModel listModel =
                (UITableModel)UIProxy.getManaged( uiTableModelClass != null ? uiTableModelClass
                        : ( uiTableModelClass = classForName( "com.ibm.ulc.ui.lists.UITableModel" ) ), connection,
                        declaration.get( "model" ) );
        UIItemList itemList = restoreItemList( connection, declaration.get( "itemList" ) );
        // ensure itemList
        if( itemList == null ) {
            // With no item list given, the list uses the model's item list or a newly created one.
            itemList = handleMissingItemList( connection, listModel );
        }
        // update itemCache listeners
        registerRowModels( false );
        // use new itemCache => set properties
        setItemList( itemList );
        // update itemCache listeners
        registerRowModels( true );
        // fires a model change event
        if( onRequest ) {
            // Reason 0 clears the selection, reapplies any pending one and passes the change on to
            // the widget.
            notify( 0, null, -1, -1 );
        }
    }

    /**
     * Assigns the itemList to the list.
     */
    protected void setItemList( UIItemList itemList ) {
        fItemList = itemList;
        // The list is not removed from a previous item list here; handleSetItemList does that
        // before calling.
        fItemList.addListener( this );
    }

    /**
     * Sets the row height; negative values are ignored.
     */
    public void setRowHeight( int pixels ) {
        // Zero is accepted; a negative value leaves the height unchanged.
        if( pixels >= 0 ) {
            getWidget().setRowHeight( pixels );
        }
    }

    public void setSelectedItem( IRow item ) {
        setSelectedItems( new IRow[] {
            item
        } );
    }

    /**
     * Sets the selection on the list from the row ids held in the "rowids" entry.
     */
    public void setSelectedItems( Anything anyCurrentSelection ) { // public API
        Anything info = anyCurrentSelection;
        Anything rowids = info.get( "rowids" );

        int size = rowids.size();
        IRow currentSelection[] = new IRow[ size ];
        for( int i = 0; i < rowids.size(); i++ ) {
            // A missing id is read as -1 and looked up like any other.
            int oid = rowids.get( i ).asInt( -1 );
            currentSelection[ i ] = fItemList.getRow( oid );
        }
        setSelectedItems( currentSelection );
    }

    /**
     * Sets the selection of the list. Rows not yet known to the item list are requested from the cache and
     * selected later. A newSelection of length 0 means, clear the current selection.
     */
    public void setSelectedItems( IRow newSelection[] ) { // public API
        // transform rows in indices
        Vector selectedOidList = new Vector();
        // All rows are checked before anything changes, so a single unknown row holds back the
        // whole selection.
        int indices[] = new int[ newSelection.length ];
        for( int i = 0; i < newSelection.length; i++ ) {
            indices[ i ] = fItemList.oidToIndex( newSelection[ i ].getOid() );
            if( indices[ i ] == -1 ) {
                int oid = newSelection[ i ].getOid();
                selectedOidList.addElement( new Integer( oid ) );
            }
        }
        // check state of the selected row(s) if there a row is not in cache return
        if( selectedOidList.size() > 0 ) {
            int selectedOids[] = new int[ selectedOidList.size() ];
            for( int i = 0; i < selectedOidList.size(); i++ ) {
                selectedOids[ i ] = ( (Integer)selectedOidList.elementAt( i ) ).intValue();
            }
            // request cache for unknown rows ids and lasy select them and exit
            fItemList.requestOidIndices( selectedOids );
            // Replaces any earlier pending selection. updatePendingSelection applies it once the
            // item list reports the indices.
            fPendingSelection = newSelection;
            return;
        }

        // sort the new selection into intervals
        UlcSorter sorter = new UlcSorter();
        int intervals[][] = sorter.sortToIntervals( indices );
        getWidget().setSelectionInvervals( intervals, indices );
        // An empty array also reaches this point and clears the widget selection. The empty event
        // name reports only if the ids changed.
        selectionChanged( "" );
        // Cleared after success so a later updatePendingSelection does not reapply it.
        fPendingSelection = new IRow[ 0 ];
    }

    /**
     * Sets the selection background color of the list.
     *
     * @param r
     *            the red component of the RGB color for the selection background.
     * @param g
     *            the green component of the RGB color for the selection background.
     * @param b
     *            the blue component of the RGB color for the selection background.
     */
    public void setSelectionBackgroundColor( int r, int g, int b, boolean refresh ) { // public API
        Color c = null;
        JScrollPane sp = (JScrollPane)getComponent();
        if( sp != null ) {

            JViewport vp = sp.getViewport();
            if( vp != null ) {
                // Nothing happens until setComponent has built the scroll pane with the widget as
                // its view.
                IJList IJList = (IJList)vp.getView();
                if( IJList != null ) {
                    // If any component is -1, the look-and-feel default is used. Other values
                    // outside 0 to 255 make the Color constructor throw IllegalArgumentException.
                    if( r == -1 || g == -1 || b == -1 ) {
                        c = UIManager.getColor( "List.selectionBackground" );
                    } else {
                        c = new Color( r, g, b );
                    }
                    IJList.setSelectionBackground( c );
                    if( refresh ) {
                        refreshComponentColor( vp );
                    }
                }
            }
        }
    }

    /**
     * Sets the _selected-foreground color of the list.
     *
     * @param r
     *            the red component of the RGB color for the selection foreground.
     * @param g
     *            the greeN component of the RGB color for the selection foreground.
     * @param b
     *            the blue component of the RGB color for the selection foreground.
     */
    public void setSelectionForegroundColor( // public API
            int r, int g, int b, boolean refresh ) {
        Color c = null;
        JScrollPane sp = (JScrollPane)getComponent();
        if( sp != null ) {
            JViewport vp = sp.getViewport();
            if( vp != null ) {
                IJList IJList = (IJList)vp.getView();
                if( IJList != null ) {
                    // If any component is -1, the look-and-feel default is used. Other values
                    // outside 0 to 255 make the Color constructor throw IllegalArgumentException.
                    if( r == -1 || g == -1 || b == -1 ) {
                        c = UIManager.getColor( "List.selectionForeground" );
                    } else {
                        c = new Color( r, g, b );
                    }
                    IJList.setSelectionForeground( c );
                    if( refresh ) {
                        refreshComponentColor( vp );
                    }
                }
            }
        }
    }

    /**
     * Sets the current selection mode.
     */
    public void setSelectionMode( int selectionMode ) {
        getWidget().setSelectionMode( selectionMode );
        // re-apply the current selection under the new mode
        refreshCurrentSelection();
    }

    /**
     * Returns true if this component has at least one selected row.
     */
    public boolean shouldEnableListener() {
        // Reads the live widget selection, not fSelectedRowIds.
        return getSelectedRowIds().length > 0;
    }

    /**
     * Updates selection from pending selection.
     *
     * @param fireSelect
     *            if true, reapplies the current selection when nothing is pending
     */
    public void updatePendingSelection( boolean fireSelect ) { // public API
        if( fPendingSelection.length > 0 ) {
            // Cleared before reapplying, so if setSelectedItems defers again it stores the rows
            // anew instead of having them overwritten afterwards.
            IRow[] itemSelection = fPendingSelection;
            fPendingSelection = new IRow[ 0 ];
            setSelectedItems( itemSelection );
        } else if( fireSelect ) {
            refreshCurrentSelection();
        }
    }

    /**
     * Passes the given row ids to all registered selection listeners.
     */
    public void updateSelectionListeners( int indices[] ) { // public API
        if( fSelectionListeners == null ) { // optimizing
            return;
        }
        // The array passed on holds row ids, not indices.
        for( int i = 0; i < fSelectionListeners.size(); i++ ) {
            ( (ISelectionListener)fSelectionListeners.elementAt( i ) ).updateSelection( indices );
        }
    }
}
