package com.ibm.ulc.ui;

import com.ibm.ulc.UIApplet.UIApplet;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.Assert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.WindowConstants;

/**
 * UIShell implements a Shell for Java. Configuration parameters are:
 * <ul>
 * <li><b>label</b>String: Window title. Default is "Shell".</li>
 * <li><b>closeBoxVeto</b>boolean: If true, closing the window does not hide it.</li>
 * <li><b>modal</b>boolean: Default is false. If true, the shell is a modal dialog.</li>
 * <li><b>parent</b>UIShell: Owner of a modal dialog.</li>
 * <li><b>menubar</b>Anything: A UIMenuBar.</li>
 * <li><b>resizable</b>boolean: Default is true.</li>
 * <li><b>size</b>Anything: If non-null, define locations: x, y, w, h</li>
 * <li><b>m</b>int: Margin in pixels. Default is 5.</li>
 * <li><b>a</b>String: Alignment of the inner layout. Default is "ee".</li>
 * <li><b>alert</b>Anything: A UIComponent managed after the shell is set up.</li>
 * <li><b>visible</b>boolean: Default is true. If false, the Shell is sized up
 * waiting to be made visible.</li>
 * <li><b>destroyOnClose</b>boolean: Default is false. If true, the window is freed up
 * whenever it is closed.</li>
 * <li><b>icon</b>UIIcon: Icon for this window. May not be supported
 * in some windowing systems.</li>
 * <li><b>defaultButton</b>UIButton: Button that triggers event when the enter key
 * is pressed on the keyboard.</li>
 * </ul>
 */
public class UIShell extends UIComponent implements ComponentListener, WindowListener, Runnable
{
	/**
	 * fWindow is either a JFrame or a JDialog. Null when the shell fills
	 * an in-place applet.
	 */
	protected Window fWindow=null;
	/**
	 * Panel that receives all child components. It exists only between restoreState and free.
	 */
	protected Container fInner=null;
	protected Frame fParent=null;
	protected UIShell fParentShell=null;
	protected Container fContentPane=null;
	protected boolean fModal=false;
	protected boolean fVeto=false;
	/**
	 * Stays true until restoreState gets a "size" parameter. After that, showing no longer packs,
	 * so the explicit size is kept.
	 */
	protected boolean fPack=true;
	protected boolean fDestroyOnClose=false;
	protected Dimension fMinimumSize=null;
	protected JButton fDefaultButton=null;

    /**
	 * @param c
	 */
	public void add(java.awt.Component c) {
    	// Mixing of Windows and non-Windows is disallowed in this version.
    	if (c instanceof Window) {
    		// A Window cannot be placed inside another container, so a placeholder button is added
    		// in its place.
    		c = new java.awt.Button("cannot set Shell contents to another Shell window");
    	}
		// Adding before restoreState or after free fails here, because fInner is null then.
		Assert.isNotNull(fInner);
		fInner.add(c);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e)
	{
		// A modal shell reports shown and hidden through sendEventULC; other shells use
		// sendOptionalEventULC.
		if (fModal)
			sendEventULC("windowHidden");
		else
			sendOptionalEventULC("windowHidden");
		// With destroyOnClose, every hide of the window also releases the shell.
		if (fDestroyOnClose)
			destroy();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e)
	{
		Anything data;
		Point p;

		// With no window the shell fills an applet, so no position is reported.
		if (fWindow != null) {
			data = new Anything();
			p = fWindow.getLocation();
			data.put("x", p.x);
			data.put("y", p.y);
			sendOptionalEventULC("moved", data);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e)
	{
		Anything data;
		Dimension d;

		if (fWindow != null) {
			data = new Anything();
			d = fWindow.getSize();
			data.put("w", d.width);
			data.put("h", d.height);
			sendOptionalEventULC("resized", data);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e)
	{
		if (fModal)
			sendEventULC("windowShown");
		else
			sendOptionalEventULC("windowShown");
	}

	protected void destroy() {
		release();
	}

	/**
	 * @return void
	 */
	public void free() {
		// Teardown runs inner panel, window, content pane, parent links, then super.free().
		if (fInner != null) {
			fInner.removeAll();
			fInner.setLayout(null);
			fInner = null;
		}

		if (fWindow != null) {
			// Listeners go before dispose(), so the hide it may cause does not call back into
			// componentHidden on a shell being freed.
			fWindow.removeWindowListener(this);
			fWindow.removeComponentListener(this);

			// XXX not clear if this is needed.
			fWindow.removeAll();

			fWindow.dispose();
			fWindow = null;
		}

		if (fContentPane != null) {
			fContentPane.removeAll();
			fContentPane = null;
		}

		if (fParent != null) {
			fParent = null;
		}

		fParentShell = null;

		super.free();
	}

	/**
	 * @return java.awt.Component
	 */
	public Component getBasicComponent() {
		return fWindow;
	}

	/**
	 * @return java.awt.Component
	 */
	public Component getComponent() {
		// The shell has no child component of its own; getBasicComponent returns the window.
		return null;
	}

	/**
	 * Returns the first UIShell among the registry's elements. Entries of other types are skipped
	 * through the ClassCastException.
	 */
	protected UIShell getDefaultShell(ORBConnection c)
	{
		UIShell shell;
		Enumeration enume;

		// Use the first Shell found in the connection's registry.

		enume = c.getRegistry().getRegistry().elements();
		while (enume.hasMoreElements()) {
			try {
				shell = (UIShell) enume.nextElement();
				return shell;
			} catch (ClassCastException e) {
				// nothing to do.
			}
		}

		// It is possible that this application has no Shells.
		// If so, we create one for it.

		shell = new UIShell();
		// All defaults apply: label "Shell", non-modal, visible. The new shell is shown at once.
		shell.restoreState(c, new Anything());
		return shell;
	}

	/**
	 * @return java.awt.Frame
	 */
	public Frame getFrame() {
		if (fWindow instanceof Frame)
			return (Frame) fWindow;

		if (fContentPane != null)
			try {
				// Without a Frame window, the frame is found from the content pane; any exception
				// gives null.
				return JOptionPane.getFrameForComponent(fContentPane);
			} catch (Exception e) {
			}

		return null;
	}

	/**
	 * @return Component
	 */
	public Component getGlassPane() {
		Component c = null;
		Object applet;

		if (fWindow instanceof JFrame)
			c = ((JFrame) fWindow).getGlassPane();
		else if (fWindow instanceof JWindow)
			c = ((JWindow) fWindow).getGlassPane();
		else if (fWindow instanceof JDialog)
			c = ((JDialog) fWindow).getGlassPane();
		else {
			// Without a JFrame, JWindow or JDialog, the applet's glass pane is used if there is an applet.
			applet = getUI().getApplet();
			if (applet != null)
				c = ((JApplet) applet).getGlassPane();
		}

		return c;
	}

	/**
	 * @return java.awt.Component
	 */
	public Component getInnerComponent() {
		return fInner;
	}

	/**
	 * Filled lazily by loadClass on first use and reused afterwards.
	 */
	static Class c_uiIcon;
	static Class c_uiShell;
	static Class c_uiComponent;
	static Class c_uiButton;

	/* (non-Javadoc)
	 * @see com.ibm.ulc.ui.UIComponent#handleRequest(com.ibm.ulc.comm.ORBConnection, java.lang.String, com.ibm.ulc.util.Anything)
	 */
	public void handleRequest(ORBConnection c, String request, Anything param) {
		if (request.equals("setVisible")) {
			if (param.asBoolean(true)) {
				// Packs only when no explicit size was given, so a size from restoreState is not
				// overwritten.
				if (fPack && fWindow != null)
					fWindow.pack();
				show();
			} else {
				hide();
			}
		} else if (request.equals("move")) {
			setLocation(param.get("x", 0), param.get("y", 0));

		} else if (request.equals("resize")) {
			// A missing w or h reads as 0, and setSize keeps the current value for it.
			setSize(param.get("w", 0), param.get("h", 0));

		} else if (request.equals("setResizable")) {
			setResizable(param.asBoolean(true));

		} else if (request.equals("setVeto")) {
			setVeto(param.asBoolean(false));

		} else if (request.equals("setMenuBar")) {
			setMenuBar(c, param);

		} else if (request.equals("setIcon")) {
			UIIcon icon = null;
			// A null parameter clears the icon.
			if (!param.isNull())
				icon = (UIIcon) UIProxy.getManaged(c_uiIcon!=null?c_uiIcon:(c_uiIcon=loadClass("com.ibm.ulc.ui.UIIcon")), c, param);
			setIcon(icon);
		} else if (request.equals("setDefaultButton")) {
			setDefaultButton(c, param);
		} else if (request.equals("printScreen")) {
			printScreen(param.get("printDialog", true), param.get("pageDialog", true));
		} else {
			super.handleRequest(c, request, param);
		}
	}

	/**
	 *
	 */
	void hide() {
		// Hides the parent's applet glass pane only if the dialog was visible. This pairs with
		// run(), which shows it only when the dialog was not yet visible.
		if (fParentShell != null && fModal) {
			if (fWindow.isVisible())
				fParentShell.setGlassPaneVisibleForApplet(false);
		}

		if (fWindow != null)
			fWindow.setVisible(false);

		else if (fDestroyOnClose)
			destroy();
	}

	public boolean isShowing()
	{
		if (fWindow != null)
			return fWindow.isShowing();

		return false;
	}

	/**
	 * Prints the contents of this shell.
	 * @param showPrintDialog displays the print dialog before printing.
	 * @param showPageDialog displays the page dialog before printing.
	 */
	public void printScreen(boolean showPrintDialog, boolean showPageDialog) {
		// The image matches the frame's current size.
		Component frame = fWindow != null ? fWindow : getFrame();
		Image image = frame.createImage(frame.getWidth(), frame.getHeight());

		// The instanceof test also rejects null.
		if (image == null || !(image instanceof BufferedImage))
			troubleErr( "printScreen(boolean, boolean)", "Shell is not drawn yet" );
		else {
			BufferedImage img = (BufferedImage)image;
			frame.paintAll(img.getGraphics());
			UiBufferedImagePrinter printer = new UiBufferedImagePrinter((BufferedImage)img);
			// Printing and its dialogs run on their own thread, so the caller is not held until
			// they finish.
			new PrintThread(printer, showPageDialog, showPrintDialog).start();
		}
	}

	/**
	 * Applies the current default button again to the root pane.
	 */
	public void resetDefaultButton() {
		// Does nothing until a default button has been set.
		if (fDefaultButton != null) {
			Component component = getBasicComponent();

			if (component != null) {
				if (component instanceof JFrame)
					((JFrame)component).getRootPane().setDefaultButton(fDefaultButton);
				else if (component instanceof JDialog)
					((JDialog)component).getRootPane().setDefaultButton(fDefaultButton);
			} else {
				// Running as an Applet
				UI ui = getUI();
				if (ui != null) {
					UIApplet applet = (UIApplet) ui.getApplet();
					if (applet != null)
						applet.getRootPane().setDefaultButton(fDefaultButton);
				}
			}
		}
	}

	static Class c_uiMenuBar;

	public void restoreState(ORBConnection c, Anything param) {
		Anything alert;
		UIIcon icon;
		Anything dot;
		Point p;

		// modal and closeBoxVeto fall back to false when absent. destroyOnClose keeps its current
		// value.
		fModal = param.get("modal", false);
		fVeto = param.get("closeBoxVeto", false);
		fDestroyOnClose = param.get("destroyOnClose", fDestroyOnClose);

		fParentShell = (UIShell) UIProxy.getManaged(c_uiShell!=null?c_uiShell:(c_uiShell=loadClass("com.ibm.ulc.ui.UIShell")), c, param.get("parent"));
		if (fParentShell != null)
			fParent = fParentShell.getFrame();

		String label = param.get("label", "Shell");

		UI ui = getUI();
		boolean containerShell = false;
		UIApplet applet = null;

		if (ui.getApplet() != null)
			applet = (UIApplet) ui.getApplet();
		// Only the first shell of an in-place applet fills the applet; later shells get their own
		// window.
		if (applet != null && applet.getUIShell() == null && applet.isInPlace()) {

			// Initialize the applet content pane to this frame.
			fContentPane = applet.getContentPane();
			containerShell = true;
		} else {
			// A modal dialog needs an owner frame. Without a parent, the default shell's frame is
			// used, which may create a new shell.
			if (fModal && fParent == null) {

				// We're running as an application or embedded in a non-component applet.
				fParent = getDefaultShell(c).getFrame();
			}

			if (fModal) {
				JDialog d = new UiJDialog(fParent, label, true, this);
				// The close box only triggers windowClosing; whether the window hides depends on
				// fVeto.
				d.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				fContentPane = d.getContentPane();
				fWindow = d;
			} else {
				JFrame f = new UiJFrame(label, this);
				f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				fContentPane = f.getContentPane();
				fWindow = f;
			}
		}

		// Initialize the inner component to a JPanel.
		fContentPane.setLayout(new BorderLayout());
		fInner = new UiJPanel(ui.getDoubleBuffering());
		fInner.setLayout(
			new UiBorderLayout(
				param.get("m", 5), param.get("a", "ee")));
		fContentPane.add("Center", fInner);

		super.restoreState(c, param);

		if (param.isDefined("defaultButton"))
			setDefaultButton(c, param.get("defaultButton"));

		setMenuBar(c, param.get("menubar"));

		icon = (UIIcon) UIProxy.getManaged(c_uiIcon!=null?c_uiIcon:(c_uiIcon=loadClass("com.ibm.ulc.ui.UIIcon")), c, param.get("icon"));
		if (icon != null)
			setIcon(icon);

		setResizable(param.get("resizable", true));

		// Packing first means a w or h of 0 keeps the packed dimension. For example, {w:500} on a
		// 300x200 packed window gives 500x200.
		dot = param.get("size");
		if (dot == null) {
			dot = new Anything();
		} else {
			if (fWindow != null) {
				fWindow.pack();
			}
			fPack = false; // do not auto-pack when setVisible() is subsequently called
			setSize(dot.get("w", 0), dot.get("h", 0));
		}

		if (fWindow != null) {
			// -1 means unset and is taken from ui.getNextWindowPosition(). For example, {x:100}
			// keeps x=100 and takes y from that position.
			int x = dot.get("x", -1);
			int y = dot.get("y", -1);

			if (x == -1 || y == -1) {
				p = ui.getNextWindowPosition();

				if (x == -1)
					x = p.x;
				if (y == -1)
					y = p.y;
			}

			fWindow.setLocation(x, y);
			// Added after the initial location and size are set, so that placement is not reported
			// as moved or resized.
			fWindow.addWindowListener(this);
			fWindow.addComponentListener(this);
		}

		if (param.get("visible", true)) {
			if (fPack && fWindow != null) {
				fWindow.pack();
			} //else pack() has already been called
			// For a modal shell this blocks until the dialog is closed, so the steps below run
			// only after that.
			show();
		}

		// Finally, set the applet contentpane to this frame if running in place.
		if (containerShell) {
			if (ui.getApplet() != null) {
				UIApplet a = (UIApplet) ui.getApplet();
				a.setContentPane(fContentPane);
				a.setUIShell(this);
			}
		}

		alert = param.get("alert");

		// Alert should be the last item added to the shell.
		UIProxy.getManaged(c_uiComponent!=null?c_uiComponent:(c_uiComponent=loadClass("com.ibm.ulc.ui.UIComponent")), c, alert);
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 * A modal shell reports itself shown before the window is made visible,
	 * since making a modal dialog visible blocks.
	 */
	public void run() {
  		if (fModal) {
  		    componentShown(null);

			// If the applet is going to pop up a modal dialog,
			// set the applet glass pane visible.
			if (fParentShell != null) {
				// Showing an already visible dialog again does not add the glass pane listeners a
				// second time.
				if(!fWindow.isVisible())
					fParentShell.setGlassPaneVisibleForApplet(true);
			}
		}

		if (fWindow != null)
			fWindow.setVisible(true);
	}

	public void setBackgroundColor(int r, int g, int b, boolean recurse) {
        java.awt.Component c = fWindow != null ? fWindow : getFrame();

        if (c != null) {
            // Any channel of -1 resets the color. For example, (-1, 0, 0) sets null rather than
            // black.
            if (r == -1 || g == -1 || b == -1)
                c.setBackground(null);
            else
                c.setBackground(new java.awt.Color(r, g, b));
            if (recurse)
                c.repaint();
        }
	}

	/**
	 * Set the cursor of the window, its inner component and its menu bar.
	 * @param type a predefined cursor type
	 */
	public void setCursor(int type) {
		java.awt.Component c = getBasicComponent();
		java.awt.Cursor cursor = java.awt.Cursor.getPredefinedCursor(type);

		if (c != null)
			c.setCursor(cursor);

		c = getInnerComponent();
		if (c != null)
			c.setCursor(cursor);

		if (fWindow != null && fWindow instanceof JFrame) {
			Container menubar = ((JFrame)fWindow).getJMenuBar();
			if (menubar != null)
				menubar.setCursor(cursor);
		}

		if (fWindow != null && fWindow instanceof JDialog) {
			Container menubar = ((JDialog)fWindow).getJMenuBar();
			if (menubar != null)
				menubar.setCursor(cursor);
		}
	}

	public void setDefaultButton(ORBConnection c, Anything params) {
		setDefaultButton((UIButton)UIProxy.getManaged(c_uiButton!=null?c_uiButton:(c_uiButton=loadClass("com.ibm.ulc.ui.UIButton")), c, params));
	}

	public void setDefaultButton(UIButton button) {
		fDefaultButton = button != null ? (JButton)button.getComponent() : null;
		java.awt.Component component = getBasicComponent();

		if (component instanceof JFrame)
			((JFrame)component).getRootPane().setDefaultButton(fDefaultButton);
		else if (component instanceof JDialog)
			((JDialog)component).getRootPane().setDefaultButton(fDefaultButton);
	}


	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (getBasicComponent() != null)
			getBasicComponent().setEnabled(b);

		// Only direct children of the inner panel are changed.
		Component[] list = fInner.getComponents();
		for (int i = 0; i < list.length; i++)
			list[i].setEnabled(b);
	}

	public void setForegroundColor(int r, int g, int b, boolean recurse) {
        java.awt.Component c = fWindow != null ? fWindow : getFrame();

        if (c != null) {
            if (r == -1 || g == -1 || b == -1)
                c.setForeground(null);
            else
                c.setForeground(new java.awt.Color(r, g, b));
            if (recurse)
                c.repaint();
        }
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ulc.ui.UIComponent#setGlassPaneVisible(boolean)
	 */
	public void setGlassPaneVisible(boolean b) {
		Component g = getGlassPane();

		if (g != null) {
			// Add listeners to eat any event while the glass pane is visible.
			if (b == true) {
				((JComponent) g).setOpaque(false);

				// Catch the mousePressed() events
				g.addMouseListener(fMouseAdapter);

				// Consume focus traversal keystrokes.
				g.addKeyListener(fKeyAdapter);
			} else {
				// Release event listeners.
				g.removeMouseListener(fMouseAdapter);
				g.removeKeyListener(fKeyAdapter);
			}

			g.setVisible(b);

			// Transfer the focus to the glass pane.
			if (b == true)
				g.requestFocus();
		}
	}

	/**
	 * Shows or hides the applet's glass pane if this shell fills the applet.
	 *
	 * @param b
	 */
	public void setGlassPaneVisibleForApplet(boolean b) {
		UI ui = getUI();
		if (ui == null)
			return;

		Object applet1 = ui.getApplet();
		if (applet1 == null)
			return;
		
		UIApplet aplet = (UIApplet)applet1;

		// If the content pane is not the applet's, return.
		if (fContentPane != aplet.getContentPane())
			return;

        Component g = aplet.getGlassPane();

		if (g != null) {
			// Add listeners to eat any event while the glass pane is visible.
			if (b == true) {
				((JComponent) g).setOpaque(false);

				// Catch the mousePressed() events.
				g.addMouseListener(fMouseAdapter);

				// Consume focus traversal keystrokes.
				g.addKeyListener(fKeyAdapter);
			} else {
				// Release listeners.
				g.removeMouseListener(fMouseAdapter);
				g.removeKeyListener(fKeyAdapter);
			}

			g.setVisible(b);

			// Transfer the focus to the glass pane.
			if (b == true)
				g.requestFocus();
		}
	}

    /**
     * @param icon
     */
    void setIcon(UIIcon icon) {
        if (fWindow instanceof Frame) {
            Frame f = (Frame) fWindow;

            if (icon != null) {
                // Passing "setIcon" lets a later updateCachedResource("setIcon") apply the icon
                // again through setIcon.
                Image image = icon.getImage(this, "setIcon");
                if (image != null) {
			        f.setIconImage(image);
                }
            } else
                f.setIconImage(null);
        }
    }

	/**
	 * Set the label of this shell.
	 */
	public void setLabel(String label) {
		if (fWindow instanceof Frame)
			((Frame) fWindow).setTitle(label);
		else if (fWindow instanceof JDialog)
			((JDialog) fWindow).setTitle(label);
	}

	/**
	 * @param x
	 * @param y
	 */
	void setLocation(int x, int y) {
		if (fWindow != null)
			fWindow.setLocation(x, y);
	}

	/**
	 * @param c
	 * @param param
	 */
	void setMenuBar(ORBConnection c, Anything param) {
		if (param != null) {

			UIMenuBar jmenu = (UIMenuBar) UIProxy.getManaged(c_uiMenuBar!=null?c_uiMenuBar:(c_uiMenuBar=loadClass("com.ibm.ulc.ui.UIMenuBar")), c, param);
			if (jmenu != null) {

				// Tell the menubar that Shell is its owner.
				jmenu.setProxyParent(this);

				// menu is a JMenuBar
				JMenuBar menu = (JMenuBar) jmenu.getComponent();
				if (menu != null) {
					// Without a window the menu bar goes to North of the applet content pane.
					if (fWindow == null)
						fContentPane.add("North", menu);
					if (fWindow instanceof JFrame)
						((JFrame) fWindow).setJMenuBar(menu);
					if (fWindow instanceof JDialog)
						((JDialog) fWindow).setJMenuBar(menu);
				}
			}
		}
	}

	/**
	 * @param resizable
	 */
	void setResizable(boolean resizable) {
		if (fWindow instanceof Frame)
			((Frame) fWindow).setResizable(resizable);
		else if (fWindow instanceof Dialog)
			((Dialog) fWindow).setResizable(resizable);
	}

	/**
	 * @param w
	 * @param h
	 */
	void setSize(int w, int h) {
		if (fWindow != null) {
			Dimension d = fWindow.getSize();
			// A value of 0 or less keeps that dimension. For example, setSize(0, 300) on a 400x200
			// window gives 400x300.
			if (w <= 0)
				w = d.width;
			if (h <= 0)
				h = d.height;

			// Skips the call when nothing changes, so no resize event is sent for it.
			if (w != d.width || h != d.height)
				fWindow.setSize(w, h);
		}
	}

	/**
	 * @param flag
	 */
	void setVeto(boolean flag) {
		fVeto = flag;
	}

	/**
	 * Does nothing; visibility is driven by {@link #show()} and {@link #hide()}.
	 *
	 * @param b
	 */
	public void setVisible(boolean b) {
	}

	/**
	 *
	 */
	void show() {
		run();
	}

    /* (non-Javadoc)
     * @see com.ibm.ulc.ui.UIComponent#updateCachedResource(java.lang.String, com.ibm.ulc.ui.ICachedResource, java.lang.Object)
     */
    public void updateCachedResource(String name, ICachedResource resource, Object userObject) {
        if (name.equals("setIcon")) {
           setIcon((UIIcon) resource);
        } else {
           super.updateCachedResource(name, resource, userObject);
        }
    }

    // implements WindowListener.

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
  		sendOptionalEventULC("windowActivated");
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
		// No event is sent to ULC.
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		// The event is always sent; the veto only prevents hiding.
		sendEventULC("windowClosing");
		if (!fVeto) {
			hide();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
		sendOptionalEventULC("windowDeactivated");
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
		sendOptionalEventULC("windowDeiconified");
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
		sendOptionalEventULC("windowIconified");
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
		sendEventULC("windowOpened");
	}

	// Glass pane listener objects

	private MouseAdapter fMouseAdapter = new MouseAdapter() {
	  	public void mousePressed(MouseEvent e) {
	  	}
  	};

	private KeyAdapter fKeyAdapter = new KeyAdapter() {
		// Consumes every key press so no keystroke, including focus traversal, reaches components
		// below.
		public void keyPressed(KeyEvent e) {
			// Consume everything.
			e.consume();
		}
	};
	
	static Class loadClass(String classname) {
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			// A missing class is raised as an Error, so the callers need no checked exception.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
