package com.ibm.ulc.UIApplet;

import com.ibm.ulc.ui.UI;
import com.ibm.ulc.ui.UIShell;
import com.ibm.ulc.ui.base.SwingRequestProcessor;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Runs the UI engine inside an applet. Parameters:
 * <dl>
 * <dt>args</dt><dd>the engine's options as one space-separated string, e.g. "-url ulc://host:4711"</dd>
 * <dt>inPlace</dt><dd>true: the first shell fills the applet; other shells get their own windows</dd>
 * </dl>
 */
public class UIApplet extends JApplet {
	protected UI fUI = null;
	protected UIShell fUIShell = null;
	protected boolean fInPlace = false;

	/**
	 * Longest time stop waits for the engine to shut down.
	 */
	protected static long fgShutDownTimeout = 10000;

	public UIShell getUIShell() {
		return fUIShell;
	}

	public boolean isInPlace() {
		return fInPlace;
	}

	public void setUIShell(UIShell shell) {
		fUIShell = shell;
	}

	/**
	 * Starts a UI engine for this applet with the options of the parameter "args".
	 */
	public void start() {
		fInPlace = "true".equalsIgnoreCase(getParameter("inPlace"));
		Vector args = new Vector();
		// without -applet the engine ends the VM when its last connection closes
		args.addElement("-applet");
		String packedArgs = getParameter("args");
		if (packedArgs != null) {
			StringTokenizer tok = new StringTokenizer(packedArgs, " ");
			while (tok.hasMoreTokens())
				args.addElement(tok.nextToken());
		}
		String[] argv = new String[args.size()];
		args.copyInto(argv);
		fUI = new UI(argv, new SwingRequestProcessor(), this);
		fUI.establishConnection();
	}

	/**
	 * Cleans up the engine, waits until it has shut down (UI.shutDown notifies this applet and
	 * then forgets it) and resets the applet, so that a new start shows again. Must not be called
	 * on the event dispatch thread, which closes the engine's connections.
	 */
	public void stop() {
		if (fUI != null) {
			fUI.stopServer();
			long end = System.currentTimeMillis() + fgShutDownTimeout;
			synchronized (this) {
				// the engine's applet is checked first, so a notify that came before is not missed
				while (fUI.getApplet() != null && System.currentTimeMillis() < end) {
					try {
						wait(100);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			fUI = null;
		}
		fUIShell = null;
		setContentPane(new JPanel());
		validate();
		repaint();
	}
}
