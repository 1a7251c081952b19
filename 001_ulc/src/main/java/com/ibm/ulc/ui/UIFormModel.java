/*
 * Client-side cache of form values keyed by name, kept in step with the server. A read that finds
 * no value, or an invalid one, sends "getData" and stores a pending placeholder; the server
 * replies through "setData". Local edits from setValueAt are recorded in fChangedKeys and sent
 * back in "setData" by saveInput, either on "flush", at once when veto is on, or under policy 0.
 * Enable listeners are on while unsaved edits exist, and the server gets an optional "hasChanges"
 * event only when that flag flips.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.ui.base.IFormModelListener;
import com.ibm.ulc.ui.base.InvalidCell;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;
import com.ibm.ulc.util.UlcHashtable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The corresponding proxy for a IFormModel.  
 *
 */
public class UIFormModel extends UIStandardFormModel implements IEnableListener
{
	/**
	 * Table that caches data
	 */
	protected UlcHashtable fData = null;
	/**
	 * Keys whose values were changed locally and not yet sent to ULC
	 */
	protected UlcHashtable fChangedKeys; 
	
	/**
	 * If true, every change is sent to ULC immediately
	 */
	protected boolean fVetoChanges = false;	
	protected int fNotificationPolicy = 2;
	protected Vector fEmptyStateListeners = null;
	/**
	 * Value used to mark a key in fChangedKeys; only the presence of the key matters.
	 */
	protected static Boolean fgDummy = new Boolean( false);		
	/**
	 * Stands for a stored null, so that a null value can be told apart from an absent key;
	 * getValueAt turns it back into null.
	 */
	protected static Object fgNull = new Object();
	public static final boolean DEBUG = false;
	protected boolean fNotifiedUlcOfChanges = false;
	
	/**
	 * Creates an empty form model
	 *
	 */
	public UIFormModel()
	{
		super();
		fData = new UlcHashtable();
		fChangedKeys = new UlcHashtable();
	}
	
	/**
	 * The new target gets the current state at once.
	 */
	public void addEnableListener( IEnableListenerTarget target)
	{
		Assert.isNotNull(target);
		if (fEmptyStateListeners == null) {
			fEmptyStateListeners = new Vector();
		}
		fEmptyStateListeners.addElement( target);
		target.setEnabled(shouldEnableListener());
	}	
	
	protected void cancelInput() 
	{
		fChangedKeys.clear();
		enableListeners();
	}
	
	/**
	 * With a key, only that entry is marked invalid, so the next read fetches it again. Without a
	 * key, the whole cache and all unsaved edits are dropped, and the notify call with a null key
	 * then refreshes every bound component.
	 */
	void change( Anything param)
	{
		String key = param.get( "key", null);
		if (key != null)
			setValueAt2( InvalidCell.theInvalidCell(), key);
		else {
			fData.clear();
			cancelInput();
		}
		notify( param.get("type", 2), key);
		checkForInvalidFormValueUpdate();
	}
	
	/**
	 * The "hasChanges" event goes out only when the state flips. The first edit sends c=true,
	 * later edits send nothing, and a save that empties the changed set sends c=false.
	 */
	void enableListeners()
	{
		boolean state = shouldEnableListener();
		
		if (fEmptyStateListeners != null) {
			Enumeration elements = fEmptyStateListeners.elements();
			while (elements.hasMoreElements()) {
				IEnableListenerTarget target = (IEnableListenerTarget) elements.nextElement();
				target.setEnabled( state);
			}
		}
		
		if (state!=fNotifiedUlcOfChanges) {
			fNotifiedUlcOfChanges=state;
			Anything params = new Anything();
			params.put("c", new Anything(state));
			sendOptionalEventULC("hasChanges", params);
		}
	}
	
	/**
	 * Storing the pending placeholder means repeated reads of a key that is still loading do not
	 * send a second request.
	 */
	public Object getValueAt( String key)
	{
		Object vl = fData.get( key);
		if (vl instanceof InvalidCell) {
			requestData(key);
			fData.put( key, (vl = PendingCell.thePendingCell()));
		} else if ((vl == null) && (!fData.containsKey(key))) {
			requestData(key);
			fData.put( key, (vl = PendingCell.thePendingCell()));
		}
		if (vl==fgNull)
			return null;
		return vl;
	}
	
	public void handleRequest( ORBConnection conn,
															String request, 																		
															Anything param )
	{
		if ( request.equals( "setData")) {
			setData( param);
		} else if (request.equals("change")) {
			change( param);
		} else if (request.equals("flush")) {
			// Command 3 goes out first, so components bound to the model can push pending input
			// before the changed keys are collected.
			notify( 3, null);
			saveInput( param);
		} else if (request.equals( "setVeto")) {
			fVetoChanges = param.asBoolean( false);
		} else if (request.equals("setNotificationPolicy")) {
			fNotificationPolicy = param.asInt( fNotificationPolicy);
		} else {
			super.handleRequest( conn, request, param);
		}
	}
	
	public void removeEnableListener( IEnableListenerTarget target)
	{
		Assert.isNotNull(target);
		if (fEmptyStateListeners == null) {
			return;
		}
		fEmptyStateListeners.removeElement( target);
	}
	
	/**
	 * When attribute names are known, every attribute that is absent or invalid is fetched in one
	 * request. For example, with attributes a, b and c and only b cached, the request holds a and
	 * c. No message is sent when nothing needs fetching.
	 */
	protected void requestData( String key)
	{
		Anything result = new Anything();
		
		if ( fAttrNames != null) {
			for( int i = 0; i < fAttrNames.size(); i++) {
				String kk = fAttrNames.slotName(i);
				Object nn = fData.get(kk);
				if (( nn == null) || ( nn instanceof InvalidCell)) {
					setValueAt2( PendingCell.thePendingCell(), kk);
					result.put( kk, new Anything());
				}
			}
		} else {
			setValueAt2( PendingCell.thePendingCell(), key);
			result.put( key, new Anything());
		}
		if (result.size() > 0) {
			sendULC( "getData", result);
		}
	}
	
	public void restoreState( ORBConnection conn, Anything param)
	{
		super.restoreState( conn, param);
		
		fVetoChanges = param.get("veto", false);
		fNotificationPolicy = param.get("notificationPolicy", 2);
		Anything data = param.get( "data");
		if ((data != null) && (!data.isNull())) {
			setData(data);
		}
	}
	
	/**
	 * Sends only the keys changed locally, each value converted, under "data" in param. It then
	 * clears the changed set and updates listeners, which normally switches them off.
	 */
	void saveInput( Anything param)
	{
		if( fChangedKeys != null) {
			Enumeration elements = fChangedKeys.keys();
			
			Anything row = new Anything();
			param.put( "data", row);
			
			while( elements.hasMoreElements()) {
				String kk = (String) elements.nextElement();
				if (kk != null) {
					row.put( kk, convert(fData.get( kk)));
				}
			}
			fChangedKeys.clear();
			sendULC( "setData", param);
			enableListeners();
		}
	}
	
	public void setData( Anything param)
	{
		if (param != null) {
			for( int i = 0; i < param.size(); i++) {
				// Each slot is converted with the connection, then stored under its slot name and
				// announced with command 2.
				Object vl = convert(fConnection, param.get(i));
				String nm = param.slotName(i);
				setValueAt2( vl, nm);
				notify( 2, nm);
			}
			checkForInvalidFormValueUpdate();
		}
	}
	
	/**
	 * Notify Ulc that a  cell change has occurred
	 */
	public void setValueAt( Object value, String key, IFormModelListener sender, int originalAxis)
	{
		// Reading the old value may itself request data for a key not yet cached. An equal value
		// changes nothing and produces no notification.
		Object old = getValueAt(key);
		if ((old == null) || (!old.equals( value))) {
			fData.put( key, value);
			fChangedKeys.put( key, fgDummy);			
			// With veto on, the edit is saved at once and the model does not notify locally here.
			// Otherwise listeners are updated and the change goes to other components with the
			// sender passed along.
			if (fVetoChanges) {
				saveInput( new Anything( -1));
			} else {			
				enableListeners();
				notify( 2, key, sender);
			}
			if (fNotificationPolicy == 0) {
				saveInput( new Anything( -1));
			}
		}
	}
	
	/**
	 * Writes a value that came from the server or a placeholder. Removing the key from the changed
	 * set means a server value replaces any unsaved local edit for that key.
	 */
	void setValueAt2( Object value, String key)
	{
		if (value==null) value=fgNull;
		fData.put( key, value);
		// fChangedKeys is null until the constructor body assigns it, hence the guard.
		if (fChangedKeys != null) {
			fChangedKeys.remove( key);
			enableListeners();
		}
	}

	public boolean shouldEnableListener()
	{
		boolean ret = false;
		if( fChangedKeys != null) {
			ret = fChangedKeys.size() > 0;
		}
		return ret;
	}
}
