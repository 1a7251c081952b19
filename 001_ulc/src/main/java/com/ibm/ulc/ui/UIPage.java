/*
 * Backs one tab of a notebook or pagebook with a UiJLazyPage panel whose single child is either
 * the remote content component or a placeholder label. restoreState builds the panel and marks the
 * page loaded only if content was already supplied. Otherwise load asks the remote side once for
 * "getContents", and the reply arrives as a "setContents" request that swaps the panel's child.
 * Visible and enabled states are remembered so that replacement content gets the same state.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Container;

/**
 * The UI adapter class for pages inserted into UINotebooks 
 * Children: components 
 * 
 * Requests: setContents()
 */
public class UIPage extends UIComponent {
    /**
     * Title used by the owning container when the page is added; it defaults to "Page".
     */
    protected String fLabel = null;
    protected UiJLazyPage fPage = null;
    /**
     * True once content exists or has been requested, so load sends at most one request.
     */
    protected boolean fLoaded = false;
    protected boolean fVisible = true;
    protected boolean fEnabled = true;

    /**
     * Cached UIComponent class shared by all pages and filled on first use by restoreState or
     * setContents.
     */
    static Class uiComponentClass;

    // free this UI object
    public void free() {
        fLabel = null;
        if (fPage != null) {
            // The lazy panel is freed and dropped, so getComponent returns null afterwards.
            fPage.free();
            fPage = null;
        }        
        super.free();
    }

    //
    // return the JFC component
    //
    public Component getComponent() {
        return fPage;
    }

    public String getTitle() {
        return fLabel;
    }

    // handle specific request for this UI object
    public void handleRequest(ORBConnection connection, String request, Anything p) {
        if (request.equals("setContents")) {
            setContents(connection, p);
            return;
        }

        super.handleRequest(connection, request, p);
    }

    public void load() {
        if (!fLoaded) {
            sendULC("getContents");
            fLoaded = true;
        }
    }

    // restore this page
    public void restoreState(ORBConnection con, Anything anything) {
        UIComponent child = null;
        Component component = null;

        fLabel = anything.get("label", "Page");

        // Object 1 on the connection is used as the UI that supplies resource strings.
        UI ui = (UI) con.find(1);

        Class tmpClass = uiComponentClass;
        // The class is looked up lazily, and a missing class is rethrown as NoClassDefFoundError.
        if (tmpClass == null) {
            try {
                tmpClass = Class.forName("com.ibm.ulc.ui.UIComponent");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            uiComponentClass = tmpClass;
        }

        // lookup the children
        child = (UIComponent) UIProxy.getManaged(tmpClass, con, anything.get("content"));
        if (child != null)
            component = child.getComponent();

        // Without content the page shows a waiting label: the resource text followed by the quoted
        // label, e.g. for label Orders the text ends in "Orders" with its quotes.
        if (component == null) {            
            component = new UiJLabel(ui.getResourceString("LblWaitingForTab") + " \"" + fLabel + "\"");
        } else
            fLoaded = true;

        // The margin defaults to 10 and the alignment to "ee" when they are absent.
        fPage = new UiJLazyPage(this);
        ((Container) fPage).setLayout(new UiBorderLayout(anything.get("m", 10), anything.get("a", "ee")));
        ((Container) fPage).add(component);

        // handle common properties
        super.restoreState(con, anything);
    }

    /**
     * Delegates to the opaque variant of the background setter.
     */
    public void setBackgroundColor(int red, int green, int blue, boolean installListener) {
        setBackgroundColorWithOpaque(red, green, blue, installListener);        
    }

    void setContents(ORBConnection con, Anything anything) {
        Component component = null;
        UIComponent child = null;

        // A null or null-valued argument leaves child null, which empties the page below.
        if (anything != null && !anything.isNull()) {           
            Class tmpClass = uiComponentClass;
            if (tmpClass == null) {
                try {
                    tmpClass = Class.forName("com.ibm.ulc.ui.UIComponent");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                uiComponentClass = tmpClass;
            }
            
            child = (UIComponent) UIProxy.getManaged(tmpClass, con, anything);
        }

        if (child != null) {
            component = child.getComponent();
            // A child without a component leaves the current contents untouched.
            if (component != null) {
                // replace the current contents of the page
				((Container) fPage).removeAll();
                
                ((Container) fPage).add(component, 0);
                // Re-applies a remembered hidden or disabled state so that the new child matches
                // it.
                if (!fVisible)
                    setVisible(fVisible);
                if (!fEnabled)
                    setEnabled(fEnabled);

                // force a new layout of the whole component tree                
                ((Container) fPage).invalidate();
				((Container) fPage).validate();				
            }
        } else {            
            ((Container)fPage).removeAll();            

            ((Container) fPage).invalidate();
            ((Container) fPage).validate();
            ((Component)fPage).repaint();
        }
    }    

    /**
     * Sets the specified enable/disable state and remember its state 
     * @param b set enabled state
     * 
     */
    public void setEnabled(boolean b){
        super.setEnabled(b);
        fEnabled = b;
    }

    /**
     * The font goes to the basic component, and invalidating it makes its preferred size be
     * recomputed before the parent repaint.
     */
    public void setFont(UIFont font) {
    	Component component = getBasicComponent();
    	if (component != null) {
    		component.setFont(font.getFont());
			
			// invalidate so that the preferred size is recomputed for the new font
			component.invalidate();
			component.repaint();
		}
		forceParentRepaint();
	}

    public void setLabel(String lbl) {
        // Only changes what getTitle returns from now on, then repaints the parent.
        fLabel = lbl;
        forceParentRepaint();
    }

    /**
     * set the specified visible state and remember its state
     * 
     * @param visible
     *            set visible state
     */
     public void setVisible(boolean visible){
         // Remembered so that contents set later are hidden too.
         super.setVisible(visible);
         fVisible = visible;
     }
}
