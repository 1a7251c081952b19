package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * UIProgressBar represents a JProgressBar Swing component in the ULC RAP client.
 * 
 * @see UIComponent
 */
public class UIProgressBar extends UIComponent {

	// inner data
	protected JProgressBar fProgressBar = new JProgressBar();

	/**
	 * Free resources.
	 */
	public void free() {
		fProgressBar = null;
		super.free();
	}

	public Component getComponent() {
		return fProgressBar;
	}

	/**
	 * Handle a particular request.
	 * 
	 * @param connection
	 * @param requestName
	 * @param parms
	 */
	public void handleRequest(ORBConnection connection, String requestName, Anything parms) {
		// A missing value is read as 0 and then clamped into the range.
		if (requestName.equals("setValue"))
			setValue(parms.asInt(0));
		else
			super.handleRequest(connection, requestName, parms);
	}

	public void restoreState(ORBConnection connection, Anything parms) {
		super.restoreState(connection, parms);
		// The range defaults to 0 to 100.
		int minValue = parms.get("minValue", 0);
		int maxValue = parms.get("maxValue", 100);
		
		// Fall back to a range of 100 when max is below min.
		if (maxValue < minValue) { maxValue = minValue + 100; }  
		
		// For example, min 50 and max 10 become a range of 50 to 150.
		fProgressBar.setMinimum(minValue);
		fProgressBar.setMaximum(maxValue);
		// The initial value defaults to the minimum.
		fProgressBar.setValue(parms.get("value", minValue));
	}

	/**
	 * setForeground
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 * @param shouldUpdate
	 */
	public void setForegroundColor(int red, int green, int blue,
			boolean shouldUpdate) {
		Color color = null;

		JComponent component = (JComponent) getBasicComponent();
		if (component != null) {
			// Invalid RGB values fall back to the look-and-feel progress bar foreground.
			if (areValidRGBColorValues(red, green, blue) ) 
				color = new Color(red, green, blue);
			else
				color = UIManager.getColor( "ProgressBar.foreground" );
			
			component.setForeground(color);
			
			if (shouldUpdate) {
				refreshComponentColor(component);
			}
		}
	}
	
	/**
	 * setValue
	 * 
	 * @param newValue
	 */
	public void setValue(int newValue) {
		int theValue = newValue;
		
		// Out-of-range values are clamped. For example, 150 in a 0 to 100 range becomes 100.
		if (newValue < fProgressBar.getMinimum()) 
			theValue = fProgressBar.getMinimum();
		else if (newValue > fProgressBar.getMaximum()) 
			theValue = fProgressBar.getMaximum();
		
		// The bar is updated only when the clamped value differs from the current one.
		if ( fProgressBar.getValue() != theValue ) {
			fProgressBar.setValue( theValue );
		}
	}

}
