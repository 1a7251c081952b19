package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ICallable;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.comm.Registry;
import com.ibm.ulc.comm.ThreadPool;
import com.ibm.ulc.comm.UlcTransport;
import com.ibm.ulc.ui.base.SwingRequestProcessor;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Plays the application for tests: one UI engine per test VM listens on a free port, and each peer
 * is a loopback ORBConnection to it that records every request the engine sends back.
 */
public class UITestPeer {
	static UI fgUI;
	static int fgPort;
	public ORBConnection fConnection;
	public Vector fReceived = new Vector(); // of Object[] {Integer id, String request, Anything data}

	public static synchronized int enginePort() throws Exception {
		if (fgUI == null) {
			fgPort = freePort();
			fgUI = new UI(new String[] { "-server", String.valueOf(fgPort) }, new SwingRequestProcessor());
			fgUI.establishConnection();
		}
		return fgPort;
	}

	/**
	 * The engine's object with the given oid on one of its connections.
	 */
	public static Object engineObject(int oid) {
		for (int i = 0; i < fgUI.getActiveConnections().size(); i++) {
			Object found = ((ORBConnection) fgUI.getActiveConnections().elementAt(i)).find(oid);
			if (found != null)
				return found;
		}
		return null;
	}

	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/**
	 * Connects to the engine and sends init, as an application does.
	 */
	public UITestPeer() throws Exception {
		this("ulc://localhost:" + enginePort());
		Anything init = new Anything();
		init.put("majorVersion", 9);
		init.put("minorVersion", 0);
		send(1, "init", init);
	}

	public UITestPeer(String url) throws Exception {
		this(url, null);
		fConnection.start();
	}

	/**
	 * A peer on a transport that a test's server accepted; not started yet.
	 */
	public UITestPeer(String url, UlcTransport transport) {
		Registry registry = new Registry(null) {
			public ICallable find(final int id) {
				return new ICallable() {
					public void handleRequest(ORBConnection c, String request, Anything data) {
						synchronized (fReceived) {
							fReceived.addElement(new Object[] { Integer.valueOf(id), request, data });
							fReceived.notifyAll();
						}
					}
					public int getId() {
						return id;
					}
					public void free() {
					}
				};
			}
		};
		if (transport == null)
			fConnection = new ORBConnection(url, new ThreadPool(1, true), true, registry);
		else
			fConnection = new ORBConnection(transport, new ThreadPool(1, true), true, registry);
	}

	public void send(int id, String request, Anything data) {
		fConnection.send(id, request, data);
	}

	/**
	 * Creates a widget: "new" to the engine with type, oid and the given state.
	 */
	public Anything create(String type, int oid, Anything state) {
		state.put("type", type);
		state.put("oid", oid);
		send(1, "new", state);
		return state;
	}

	public static Anything map(Object... keysAndValues) {
		Anything a = new Anything();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			if (v instanceof Anything)
				a.put((String) keysAndValues[i], (Anything) v);
			else if (v instanceof Integer)
				a.put((String) keysAndValues[i], ((Integer) v).intValue());
			else if (v instanceof Boolean)
				a.put((String) keysAndValues[i], ((Boolean) v).booleanValue());
			else if (v instanceof Double)
				a.put((String) keysAndValues[i], ((Double) v).doubleValue());
			else
				a.put((String) keysAndValues[i], (String) v);
		}
		return a;
	}

	public static Anything list(Anything... items) {
		Anything a = new Anything();
		for (int i = 0; i < items.length; i++)
			a.append(items[i]);
		return a;
	}

	/**
	 * Waits for a request to id with the given name (and event type, when not null); returns its
	 * data, or null after the timeout (10 s).
	 */
	public Anything await(int id, String request, String eventType) throws InterruptedException {
		return await(id, request, eventType, 10000);
	}

	public Anything await(int id, String request, String eventType, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		synchronized (fReceived) {
			while (System.currentTimeMillis() < end) {
				for (int i = 0; i < fReceived.size(); i++) {
					Object[] r = (Object[]) fReceived.elementAt(i);
					Anything data = (Anything) r[2];
					if (((Integer) r[0]).intValue() == id && r[1].equals(request)
						&& (eventType == null || eventType.equals(data.get("type", (String) null)))) {
						fReceived.removeElementAt(i);
						return data;
					}
				}
				fReceived.wait(100);
			}
		}
		return null;
	}

	/**
	 * Runs the call on the event dispatch thread until it returns non-null, for at most 10 s.
	 */
	public static Object onSwing(final Callable call) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		final Object[] result = new Object[1];
		while (System.currentTimeMillis() < end) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						result[0] = call.call();
					} catch (Exception e) {
						result[0] = null;
					}
				}
			});
			if (result[0] != null)
				return result[0];
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * The shown frame with the given title, waited for.
	 */
	public static Frame frame(final String title) throws Exception {
		return (Frame) onSwing(new Callable() {
			public Object call() {
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++)
					if (title.equals(frames[i].getTitle()) && frames[i].isShowing())
						return frames[i];
				return null;
			}
		});
	}

	/**
	 * The first component of the class in the container's tree.
	 */
	public static Component find(Container container, Class clazz) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (clazz.isInstance(children[i]))
				return children[i];
			if (children[i] instanceof Container) {
				Component c = find((Container) children[i], clazz);
				if (c != null)
					return c;
			}
		}
		return null;
	}

	/**
	 * All components of the class in the container's tree, in order.
	 */
	public static java.util.List findAll(Container container, Class clazz) {
		java.util.List found = new java.util.ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (clazz.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(findAll((Container) children[i], clazz));
		}
		return found;
	}

	/**
	 * The first button or label in the container's tree that shows the text.
	 */
	public static Component findText(Container container, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())
				|| children[i] instanceof JLabel && text.equals(((JLabel) children[i]).getText()))
				return children[i];
			if (children[i] instanceof Container) {
				Component c = findText((Container) children[i], text);
				if (c != null)
					return c;
			}
		}
		return null;
	}

	/**
	 * Types the text into the field and presses Enter, on the event dispatch thread.
	 */
	public static void enter(final JTextField field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
				field.postActionEvent();
			}
		});
	}

	/**
	 * Clicks the button that shows the text, on the event dispatch thread.
	 */
	public static AbstractButton click(final Container container, final String text) throws Exception {
		final AbstractButton button = (AbstractButton) onSwing(new Callable() {
			public Object call() {
				return findText(container, text);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		return button;
	}

	public void close() {
		fConnection.close();
	}
}
