package com.ibm.ulc.UIApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Example host of the UIApplet, in place of a browser: puts the applet in a frame and hands it
 * the parameters given as name=value arguments, e.g.
 * <pre>UIAppletHost "args=-url ulc://localhost:4711" inPlace=true</pre>
 * Closing the frame stops and destroys the applet.
 */
public class UIAppletHost implements AppletStub {
	protected Hashtable fParameters = new Hashtable();

	public UIAppletHost(String[] args) {
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0)
				fParameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
	}

	public void appletResize(int width, int height) {
	}

	/**
	 * This host is no browser: it has no applet context.
	 */
	public AppletContext getAppletContext() {
		return null;
	}

	public URL getCodeBase() {
		return getDocumentBase();
	}

	public URL getDocumentBase() {
		try {
			return new File(".").toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String getParameter(String name) {
		return (String) fParameters.get(name);
	}

	public boolean isActive() {
		return true;
	}

	public static void main(String[] args) {
		final UIApplet applet = new UIApplet();
		applet.setStub(new UIAppletHost(args));
		final JFrame frame = new JFrame("UIApplet");
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(500, 400);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// stop waits for the engine, which needs the event dispatch thread
				new Thread() {
					public void run() {
						applet.stop();
						applet.destroy();
						frame.dispose();
					}
				}.start();
			}
		});
		applet.init();
		applet.start();
		frame.setVisible(true);
	}
}
