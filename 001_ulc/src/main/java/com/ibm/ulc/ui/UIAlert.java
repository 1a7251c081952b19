package com.ibm.ulc.ui;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * UIAlert class uses a Swing JOptionPane to show message dialogs.
 * Only one alert is shown at a time; further requests to show an alert
 * are deferred until the current one has been dismissed.
 * When the dialog is dismissed, the chosen option is sent to ULC.
 */

public class  UIAlert extends UIComponent
{
    /**
     * An empty mouse listener on the glass pane is enough for it to receive mouse presses, so they
     * do not reach the components underneath.
     */
    private MouseAdapter fMouseAdapter = new MouseAdapter()
    {
        public void mousePressed(MouseEvent e)
        {
        }
    };

    private KeyAdapter fKeyAdapter = new KeyAdapter()
    {
        public void keyPressed(KeyEvent e)
        {
            // Key presses that reach the glass pane are consumed.
            e.consume();
        }
    };
    /**
     * Free the object
     */
    public void free()
    {
        // A parent frame created for this alert is freed before it is disposed; other frames are left alone.
        if (fParent != null) {
            if (fOwnsParent) {
                if (fParent instanceof UiJFrame) {
                    UiJFrame frame = (UiJFrame) fParent;
                    frame.free();

                }
                fParent.dispose();
            }
            fParent = null;
            fOwnsParent = false;
        }
        if ( fDialog != null ) {
            fDialog.getRootPane().removeAll();
            fDialog.getContentPane().removeAll();
            fDialog.getContentPane().setLayout( null );
            fDialog.getParent().removeAll();
            fDialog.removeAll();
            fDialog.dispose();
            fDialog = null;
        }
        fTitle = null;
        fOptions = null;
        fMessage = null;
        fIcon = null;

        super.free();
    }
    public Component getComponent()
    {
        return null;
    }
    /**
     * Return the default UIShell for the given connection.
     * @param orbConnection the connection to ULC
     */
    private UIShell getDefaultShell(ORBConnection orbConnection)
    {
        // return any shell found for this connection
        Enumeration e = orbConnection.getRegistry().getRegistry().elements();
        // Returns the first registry entry that is a UIShell; other entries fail the cast and are
        // skipped.
        while (e.hasMoreElements()) {
            try {
                UIShell shell = (UIShell) e.nextElement();
                return shell;
            } catch (ClassCastException cce) {
                // not a shell, ignore it here
            }
        }

        // return new UIShell, having no dimensions
        UIShell shell = new UIShell();
        // the shell finds the UI engine through its connection
        shell.fConnection = orbConnection;
        fOwnsParent = true;
        // The fallback shell is restored from an empty Anything, so every attribute takes its
        // default. This method never returns null.
        shell.restoreState(orbConnection, new Anything());
        return shell;
    }
    /**
     * Dispatch requests of the alert.
     * @param orbConnection the connection for communicating to ULC
     * @param aMeans the command to execute
     * @param aParameters optional parameters associated with the command
     */
    public void handleRequest(ORBConnection orbConnection, String aMeans, Anything aParameters)
    {
        if (aMeans.equals("setVisible")) {

            // Check if anyone else already is doing a dialog.
            if (fgBusy) {
                // The same request is posted back to the connection and replayed later, and it is
                // deferred again for as long as an alert is still showing.
                DeferredRequest request = new DeferredRequest(orbConnection) {
                    public void safeDispatch()
                    {
                        UIAlert.this.handleRequest(orbConnection, aMeans, aParameters);
                    }
                };
                // Re-do once the current dialog finishes,...when lock is free.
                orbConnection.postRequest(request);
            } else {
                // show the alert dialog
                synchronized (fgLock) {
                    // show() blocks in a modal dialog whose event loop can dispatch further
                    // requests. Those requests see fgBusy and are deferred instead of opening a
                    // second alert.
                    fgBusy = true;
                    show();
                    fgBusy = false;
                }
            }
        } else {
            // GUI updates are executed synchronously
            super.handleRequest(orbConnection, aMeans, aParameters);
        }
    }
    /**
     * Restore the state of this alert
     * @param orbConnection the connection for communicating to ULC
     * @param anythingParameter the attributes of this object
     */
    public void restoreState(ORBConnection orbConnection, Anything anythingParameter)
    {
        super.restoreState(orbConnection, anythingParameter);

        // The class is loaded once and cached in uiShellClass.
        fParentShell =
            (UIShell) UIProxy.getManaged(uiShellClass != null? uiShellClass : (uiShellClass = loadClass("com.ibm.ulc.ui.UIShell")), orbConnection, anythingParameter.get("parent"));
        fOwnsParent = false;
        // see if parent will have a frame, use default if not
        if (fParentShell == null) {
            // Use default parent if no parent specified.
            fParentShell = getDefaultShell(orbConnection);
        }

        if (fParentShell != null) {
            fParent = fParentShell.getFrame();
        }

        // title
        fTitle = anythingParameter.get("label", "Alert");
        // icon
        UIIcon uiIcon =
            (UIIcon) UIProxy.getManaged(uiIconClass != null? uiIconClass : (uiIconClass = loadClass("com.ibm.ulc.ui.UIIcon")), orbConnection, anythingParameter.get("icon"));
        if (uiIcon != null) {
            Image image = uiIcon.getImage();
            if (image != null) {
                fIcon = new javax.swing.ImageIcon(image);
            }
        }
        // message
        fMessage = anythingParameter.get("msg", "<no message>");

        // BUTTONS
        String button1 = anythingParameter.get("button1", "Ok");
        String button2 = anythingParameter.get("button2", null);
        String button3 = anythingParameter.get("button3", null);
        // OPTIONS - be sure to have something
        if ((button2 == null) && (button3 == null)) {
            // button1 always comes first, and a lone button3 becomes the second option. Every
            // branch sets fOptions, so it is never null after restoring.
            Object[] theOptions = new Object[1];
            theOptions[0] = button1;
            fOptions = theOptions;
        } else if ((button2 != null) && (button3 != null)) {
            Object[] theOptions = new Object[3];
            theOptions[0] = button1;
            theOptions[1] = button2;
            theOptions[2] = button3;
            fOptions = theOptions;
        } else if ((button2 != null) && (button3 == null)) {
            Object[] theOptions = new Object[2];
            theOptions[0] = button1;
            theOptions[1] = button2;
            fOptions = theOptions;
        } else if ((button2 == null) && (button3 != null)) {
            Object[] theOptions = new Object[2];
            theOptions[0] = button1;
            theOptions[1] = button3;
            fOptions = theOptions;
        }

        // "visible" defaults to true, so the dialog opens during restore unless told otherwise.
        if (anythingParameter.get("visible", true)) {
            this.show();
        }
    }
    
    private void setGlassPaneVisible(JFrame frame, boolean state) {    	
    	System.out.println("UIAlert Setting gp= " + state);    	     	      
        Component gp = frame.getGlassPane();
        if (gp!=null )
    	{     
            // The glass pane is made transparent so the GUI stays visible. Focus is requested so
            // that key presses reach the consuming key adapter.
            if (state ) {
                ((JComponent)gp).setOpaque(false);   
                gp.addMouseListener(fMouseAdapter);
                gp.addKeyListener(fKeyAdapter);
            }
            else {
                gp.removeMouseListener(fMouseAdapter);
                gp.removeKeyListener(fKeyAdapter);
            }

            gp.setVisible(state);     		
 			
            if ( state )
                gp.requestFocus();
        
    	}
    }  
    
    /**
     * Activates the dialog.
     * Invokes Swing's JOptionPane message dialog and waits for a response.
     * The parent shell's glass pane is shown while the dialog is open.
     */
    public void show()
    {
        // Swing JOptionPane Message Dialog
        JOptionPane pane = new JOptionPane();

        // Set up the JOptionPane with the provided parameters.
        if (fMessage != null) {
            pane.setMessage(fMessage);
        }
        if (fIcon != null) {
            pane.setIcon(fIcon);
        }
        if (fOptions != null) {
            pane.setOptions(fOptions);
        }
        // Use the parent and title to get JDialog.
        Dialog fDialog = pane.createDialog(fParent, fTitle);

        if (fParentShell != null) {
            // The parent shell stays covered for the whole modal show() call, which returns only
            // after the dialog is dismissed.
            fParentShell.setGlassPaneVisibleForApplet(true);
        }
        // Show the dialog.
        fDialog.show();
        if (fParentShell != null) {
            fParentShell.setGlassPaneVisibleForApplet(false);
        }
            
        // Get the value of the chosen button.
        Object value = pane.getValue();

        //  Since modal, now can send the result to notify that we are done.    	
        if (value instanceof String) {
            // The options set in restoreState are Strings, so the chosen value is one of the
            // button labels. Any other value (null for the close box, CLOSED_OPTION for Escape)
            // means the dialog was closed without a choice and is reported as "windowClosing".
            sendEventULC("dismiss", "cmd", new Anything((String) value));
        } else {
            sendEventULC("dismiss", "cmd", new Anything("windowClosing"));
        }

        // Free the dialog
        fDialog.dispose();
        fDialog = null;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError for use in the lazy class lookups in
     * restoreState.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            String msg = e.getMessage();
            throw new NoClassDefFoundError(msg);
        }
    }

    /*
     * Members.
     */
    // The parent component for the fDialog.
    protected Frame fParent = null;
    protected UIShell fParentShell = null;
    // Whether fParent belongs to a shell created only for this alert.
    private boolean fOwnsParent = false;

    // Keep the title of the Alert.
    protected String fTitle = null;

    // Keep the options (i.e. Ok, Cancel) of the Alert.
    protected Object[] fOptions = null;

    // Keep the message of the Alert.
    protected String fMessage = null;

    // Keep the icon of the Alert.
    protected Icon fIcon = null;

    // The JOptionPane Swing component.
    protected JDialog fDialog;

    // the lock serializing the display of alerts, and whether an alert is currently shown
    protected static Object fgLock = new Object();
    protected static boolean fgBusy = false;

    static Class uiShellClass;
    static Class uiIconClass;
}
