/*
 * Holds an AWT font that restoreState builds from name, style and size values, each with a
 * default.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Font;

public class UIFont extends UIProxy 
{
	protected Font fFont = null;

	public void free()
	{
		fFont = null;
		super.free();
	}
	
	public Font getFont()
	{
		return fFont;
	}

	/**
	 * Recreate the object from the information in the Anything
	 * 
	 */
	public void restoreState( ORBConnection conn, Anything param)
	{
		super.restoreState( conn, param);
		// A state with no values gives Dialog, plain, 10 point.
		fFont = new Font( param.get( "nm", "Dialog"), param.get( "st", Font.PLAIN) , param.get( "s", 10));
	}

	/**
	 * Replaces only the local font and sends nothing to the server.
	 */
	public void setFont( Font font)
	{
		fFont = font;
	}
	
}
