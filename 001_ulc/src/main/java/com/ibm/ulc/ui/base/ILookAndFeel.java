package com.ibm.ulc.ui.base;

import com.ibm.ulc.comm.ORBConnection;

/**
 * Each method reports its result through the given connection rather than returning it.
 */
public interface ILookAndFeel {

	/**
	 * Provides the list of installed Look&Feels to <code>conn</code>.
	 */
	public void getInstalledLookAndFeels(ORBConnection conn);

	/**
	 * Provides the name of the current Look&Feel to <code>conn</code>.
	 */
	public void getLook(ORBConnection conn);

	/**
	 * Sets the Look&Feel <code>name</code> for <code>conn</code>.
	 */
	public void setLook(ORBConnection conn, String name);

}
