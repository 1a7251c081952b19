/*
 * A blank Swing label that takes up space in a layout. restoreState sizes it from the "w" and "h"
 * values, and background colours go through the opaque variant of the colour setter.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;

public class UIFiller extends UIComponent
{
	/**
	 * The label used as filler
	 */	
	protected JLabel fLabel = new UiJLabel();

	public void free()
	{
		fLabel = null;
		super.free();
	}
	
	public Component getComponent()
	{
		return fLabel;
	}

	public void restoreState( ORBConnection conn, Anything param)
	{
		super.restoreState( conn, param);
		
		// A missing width or height defaults to 0, so a state that has neither gives a filler of
		// zero size.
		Dimension dim = new Dimension( param.get("w", 0), param.get("h", 0));
		fLabel.setPreferredSize( dim);
	}	
	
	public void setBackgroundColor( int red, int green, int blue, boolean update)
	{
		setBackgroundColorWithOpaque(red, green, blue, update);
	}
}
