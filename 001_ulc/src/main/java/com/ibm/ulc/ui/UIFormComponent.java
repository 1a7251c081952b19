/*
 * Abstract base for a widget bound to one key of a form model. restoreState reads the notification
 * policy and the key, runs the superclass restore, and then binds the model. Binding registers the
 * component under fKey and pulls its value right away through updateFromModel. Model notifications
 * for the same key, or for no key at all, refresh the widget; command 3 instead lets a subclass
 * push pending input before the model saves.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IFormModel;
import com.ibm.ulc.ui.base.IFormModelListener;
import com.ibm.ulc.util.Anything;

public abstract class UIFormComponent extends UIComponent implements IFormModelListener
{
	protected IFormModel  fFormModel	= null;
	/**
	 * The key must be set before setFormModel runs, because registration uses it; restoreState
	 * keeps that order and defaults the key to "key?".
	 */
	protected String fKey = null;
	protected int fNotificationPolicy = 1;
	
	/**
	* Hook for checking if we should rollback invalid values 
	*/
	public void checkForInvalidFormValueUpdate()
	{
		// to be overridden by subclasses
	}
	
	protected void flush()
	{
		trouble( "flush", "abstract method");
	}

	protected void formModelAboutToSaveInput()
	{
		// subclasses should override this method
		// if they need to sync their state before the form model is saved
	}
	
	public void free()
	{
		if( fFormModel != null) {
			fFormModel.removeModelListener( this);
			fFormModel = null;
		}
		fKey = null;
		super.free();
	}
	
	public void handleRequest( ORBConnection conn,
															String request, 																		
															Anything param )
	{
		if (request.equals( "flush")) {
			flush();
		} else if (request.equals("setNotificationPolicy")) {
			// A request with no readable integer falls back to policy 1.
			fNotificationPolicy = param.asInt( 1);
		} else if (request.equals("setFormModel")) {
			setFormModel( conn, param);
		} else {
			super.handleRequest( conn, request, param);
		}
	}
	
	/**
	 * A null key means every key changed, so all bound components refresh. For example, key "name"
	 * refreshes only the component whose fKey is "name".
	 */
	public void notify( int command, String key)
	{
		if (fFormModel != null) {
			// command 3: the form model is about to save its input
			if (command==3) {
				formModelAboutToSaveInput();
			} else {
				if ((key==null) || (key.equals(fKey))) {
					resetPreviousValue(command,key);
					updateFromModel();
				}
			}
		}
	}
	
	protected void resetPreviousValue(int command, String key)
	{
	}

	public void restoreState( ORBConnection conn, Anything param)
	{
		fNotificationPolicy = param.get("notificationPolicy", 1);
		fKey = param.get("key", "key?");
		super.restoreState( conn, param);
		setFormModel( conn, param.get("formModel"));
	}
	
	/**
	 * Detaches from any previous model first, so the component never stays registered with two
	 * models at once. If the lookup returns null, the component is left unbound and is not
	 * refreshed.
	 */
	public void setFormModel( ORBConnection conn, Anything model)
	{
		Object mdl = UIProxy.getManaged( IFormModel.class, conn, model);
		if (fFormModel != null)
			fFormModel.removeModelListener( this);
		fFormModel = (IFormModel)mdl;
		if (fFormModel != null) {
			fFormModel.addModelListener( fKey, this);
			updateFromModel();
		}
	}
	
	protected abstract void updateFromModel();

}
