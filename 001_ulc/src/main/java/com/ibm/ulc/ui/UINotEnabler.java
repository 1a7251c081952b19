package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.util.Anything;

/**
 * Negates the reporting 'shouldEnableListener()' of its enabler.
 * 
 * @see UIEnabler
 */
public class UINotEnabler extends UIEnabler
{
	protected IEnableListener fEnabler = null;
	
	/**
	 * Loads the class with the given name.
	 * 
	 * @param className
	 * @return class
	 */
	static Class loadClass (String className) {
		try {
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Free resources.
	 */
	public void free()
	{
		if (fEnabler != null)
			fEnabler.removeEnableListener(this);
		fEnabler = null;
		super.free();
	}

	public void restoreState(ORBConnection connection, Anything parms)
	{
		super.restoreState(connection, parms);

		if(parms.isDefined("enabler"))
			setEnabler(connection, parms.get ("enabler"));
	}

	private static Class iEnableListenerClass;
	
	/**
	 * Replaces the enabler whose state is negated.
	 * 
	 * @param connection
	 * @param parms
	 */
	public void setEnabler(ORBConnection connection, Anything parms) {
		// The old enabler is detached first so it stops notifying this one after the replacement.
		if (fEnabler != null)
		{
			fEnabler.removeEnableListener(this);
			fEnabler = null;
		}
		
		IEnableListener enabler = (IEnableListener)UIProxy.getManaged(((iEnableListenerClass != null) ? iEnableListenerClass : (iEnableListenerClass = loadClass ("com.ibm.ulc.ui.base.IEnableListener"))), connection, parms);
		// If no enabler is found, this one stays without a source.
		if (enabler != null) {
			fEnabler = enabler;
			fEnabler.addEnableListener(this);
		}
	}

	
	public boolean shouldEnableListener() {
		// The result is the inverse of the source; without a source it is false, as for a plain
		// enabler.
		return fEnabler != null && !fEnabler.shouldEnableListener();
	}
}
