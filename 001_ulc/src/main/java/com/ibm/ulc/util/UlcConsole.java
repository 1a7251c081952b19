package com.ibm.ulc.util;

import java.awt.Point;
import java.io.PrintStream;

/**
 * An <code>UlcConsole</code> can be used to communicate with the user.
 * To obtain the only instance of a UlcConsole object, call <code>createConsole()</code>.
 * If the console should appear on a specific location you can specify this with setTopLeft().
 */
public abstract class UlcConsole {

	// The only instance of the console
	protected static UlcConsole fgConsole = null;
	// The writer that can be used with a System.out.println
	protected static PrintStream fgOut = System.out;

	/**
	 * Creates a new Console and returns it.
	 */
	public static UlcConsole createConsole(String title, Point topLeft) {

		// Only the first successful call does any setup. Later calls return the stored console,
		// and their title and topLeft are ignored.
		if (fgConsole == null) {
			Class consoleClass = null;
			try {
				//
				// Use the Swing based console implementation
				//
				consoleClass = Class.forName("com.ibm.ulc.ui.base.SwingConsole");
				if (consoleClass == null)
					return null;
				fgConsole = (UlcConsole)consoleClass.newInstance();
			} catch (ClassNotFoundException e) {
				return null;
			} catch (InstantiationException e) {
				return null;
			} catch (IllegalAccessException e) {
				return null;
			} catch (ClassCastException e) {
				return null;
			}

			fgConsole.setTitle(title);
			fgConsole.setTopLeft(topLeft);

			if (fgConsole == null)
				return null;
		
			PrintStream writer = fgConsole.getWriter();
			if (writer == null)
				return null;
			fgOut = writer;

			// From here on, all System.out output goes to the console writer. getOut() returns the
			// same stream.
			System.setOut(fgOut);

			fgConsole.start();
			
		}

		return fgConsole;
	}
	
	/**
	 * Returns the console if it has already been created.
	 */
	public static UlcConsole getConsole() {
		return fgConsole;
	}
	
	/**
	 * Returns the writer that can be used with a System.out.println
	 */
	public static PrintStream getOut() {
		return fgOut;
	}
	
	public abstract PrintStream getWriter();
	public abstract int start();
	public abstract void setTopLeft(Point topLeft);
	public abstract void setTitle(String text);
}
