/*
 * Relays one enabled state to a list of targets, and can itself sit in such a list, since it is
 * both a listener and a target. The state comes from shouldEnableListener, which returns false
 * here. Each target receives it either through setEnabled or through a boolean setter whose name
 * the server supplies with a "setSetter" request or a restored "setter" value. fLastState holds
 * the state last pushed, so setEnabled broadcasts only when the computed state differs from it,
 * while setSetter always re-pushes.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.ui.base.IEnableListenerTarget;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

public class UIEnabler extends UIProxy implements IEnableListener, IEnableListenerTarget
{
	/**
	 * Targets in registration order; addEnableListener keeps each target in the list at most once.
	 */
	protected Vector fTargetListeners = new Vector();
	protected boolean fLastState = true;
	private String fSetter = null;
	
	/**
	 * A new target gets the current state at once, by the same route that enableListeners uses, so
	 * it does not wait for the next change.
	 */
	public void addEnableListener( IEnableListenerTarget target)
	{
		Assert.isNotNull(target);
		if (!fTargetListeners.contains(target)) {
			fTargetListeners.addElement( target);
			if (fSetter != null) {
				invokeBooleanPropertySetter( target, shouldEnableListener());
			} else {
				target.setEnabled( shouldEnableListener());
			}
		}
	}
	
	/**
	 * Pushes the value to every target except this enabler itself, so an enabler listed among its
	 * own targets never drives itself.
	 */
	void enableListeners( boolean value )
	{
		Enumeration elements = fTargetListeners.elements();
		while (elements.hasMoreElements()) {
			IEnableListenerTarget target = (IEnableListenerTarget) elements.nextElement();
			if (target != this) {
				if (fSetter != null) {
					invokeBooleanPropertySetter( target, value);
				} else {
					target.setEnabled( value);
				}
			}
		}
	}
	
	public void free() 
	{
		fTargetListeners.removeAllElements();
		super.free();
	}
	
	/**
	 * A "setSetter" request without a "setter" key clears the setter name, which sends later
	 * updates back through setEnabled.
	 */
	public void handleRequest(	ORBConnection conn,
															String id, 																		
															Anything param )
	{
		if (id.equals("setSetter")) {
			if (param.isDefined("setter")) {
				setSetter( param.get("setter", ""));
			} else {
				setSetter( null);
			}
		} else {
			super.handleRequest( conn, id, param);
		}
	}
	
	/**
	 * Looks up a public method named by fSetter that takes one boolean, then calls it with the
	 * boxed value. If the method is missing or the call fails, the error is logged and nothing is
	 * rethrown, so the other targets still get updated.
	 */
	protected void invokeBooleanPropertySetter( Object target, boolean value)
	{
		Method method = null;
		try {
			method = target.getClass().getMethod( fSetter, new Class[]{ boolean.class});
		} catch (NoSuchMethodException e) {
			System.err.println("--------------------------------------------------------");			
			System.err.println( "Error: "+target.getClass().getName()+" does not support "+fSetter);
			e.printStackTrace( System.err);
			System.err.println("--------------------------------------------------------");			
			return;
		}
		try {
			method.invoke( target, new Object[]{new Boolean( value)});
		} catch (IllegalAccessException e) {
			System.err.println("--------------------------------------------------------");			
			System.err.println( "Illegal access while invoking "+fSetter);
			e.printStackTrace( System.err);
			System.err.println("--------------------------------------------------------");			
		} catch (InvocationTargetException e) {
			System.err.println("--------------------------------------------------------");			
			System.err.println( "InvocationTargetException while invoking "+fSetter);
			System.err.println( "The original exception is:");		
			e.getTargetException().printStackTrace( System.out);
			System.err.println("--------------------------------------------------------");			
		}
	}
	
	/**
	 * When the target is also a listener, it is asked to drop this enabler in turn. Two enablers
	 * registered with each other therefore come apart in one call: the second call finds nothing
	 * left to remove and stops.
	 */
	public void removeEnableListener( IEnableListenerTarget target)
	{
		Assert.isNotNull(target);
		boolean removed = fTargetListeners.removeElement( target);
		if (removed && target instanceof IEnableListener) {
			((IEnableListener)target).removeEnableListener( this);
		}		
	}
	
	/**
	 * Only stores the setter name and pushes nothing to targets, unlike setSetter.
	 */
	public void restoreState( ORBConnection conn, Anything param)
	{
		if (param.isDefined("setter"))
			fSetter = param.get("setter", "");
		super.restoreState( conn, param);
	}	
	
	/**
	 * The argument is not used. The state is recomputed from shouldEnableListener, and the targets
	 * are updated only when that state differs from fLastState.
	 */
	public void setEnabled( boolean vl)
	{
		boolean state = shouldEnableListener();
		if (fLastState != state) {
			fLastState = state;
			enableListeners( state);
		}
	}
	
	/**
	 * Whenever the name changes, the current state is pushed through the new route, so targets do
	 * not keep a value set the old way.
	 */
	protected void setSetter( String setter)
	{
		if (fSetter != setter) {
			fSetter = setter;
			// Reset state				
			fLastState = shouldEnableListener();
			enableListeners( fLastState);
		}
	}
		
	public boolean shouldEnableListener()
	{
		return false;
	}
}
