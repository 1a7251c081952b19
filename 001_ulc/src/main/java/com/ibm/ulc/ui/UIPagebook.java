package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.PendingCell;
import com.ibm.ulc.util.Anything;
import javax.swing.JComponent;
import javax.swing.JPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * The UI adapter class for pagebook components 
 * 
 * Requests: setPage(name) 
 * Events:   tabChanged
 */
public class UIPagebook extends UIFormComponent {
    /**
     * Uses a CardLayout in which each page is registered under its title.
     */
    protected JPanel fPanel = null;
    /**
     * The last visible and enabled states are kept so that pages added later inherit them.
     */
    protected boolean fEnabled = true, fVisible = true;

    // add a new page to this pagebook
    public void add(UIComponent item) {
        Component component = null;

        UIPage page = ((UIPage) item);
        // The page title becomes the card name that setPage later shows.
        if (page != null) {
            component = page.getComponent();

            ((Container) fPanel).add(page.getTitle(), component);

            if (!fVisible)
                page.setVisible(fVisible);
            // A page added while the pagebook is hidden or disabled gets that state too.
            if (!fEnabled)
                page.setEnabled(fEnabled);

            forceParentRepaint();
        }

        if (!fEnabled)
            setEnabled(fEnabled);
    }

    // free this UI object
    public void free(){
        fPanel = null;
        super.free();
    }

    public Component getComponent() {
        return fPanel;
    }

    // handle specific request for this UI object
    public void handleRequest(ORBConnection connection, String request, Anything p) {
        if (request.equals("setPage")) {
            // A missing name gives null, which setPage ignores.
            setPage(p.asString(null));
            return;
        }

        super.handleRequest(connection, request, p);
    }

    // remove the given page
    public void remove(UIComponent item) {
        Component component = null;

        UIPage page = ((UIPage) item);
        if (page != null) {
            component = page.getComponent();            
            ((Container) fPanel).remove(component);
           
            forceParentRepaint();
        }        
    }

    // restore this pagebook
    public void restoreState(ORBConnection con, Anything anything) {
                
        // The second argument turns off double buffering for the panel.
        fPanel = new JPanel(new CardLayout(), false);

        // Either key alone is enough. The other side defaults, so only h=80 gives 200x80.
        if (anything.isDefined("w") || anything.isDefined("h")) {
            int width = anything.get("w", 200);
            int height = anything.get("h", 150);
            ((JComponent) fPanel).setPreferredSize(new Dimension(width, height));
        }

        // handle common properties, e.g. for key, shortcut
        super.restoreState(con, anything);

        // Checked after super.restoreState so any model set up there is taken into account.
        if (fFormModel != null)
            updateFromModel();
        else
            // for the non-model case, initially show the page as defined in 'page'
            setPage(anything.get("page", null));
    }    

    public void setBackgroundColor(int red, int green, int blue, boolean installListener) {
        setBackgroundColorWithOpaque(red, green, blue, installListener);
    }
    
    /**
     * Sets the specified enable/disable state and remember its state 
     * @param b the enabled state
     * 
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        fEnabled = b;
    }

    void setPage(String pageIndex) {
        if (pageIndex != null) {
            // CardLayout.show does nothing for an unknown name, but the tabChanged event below is
            // still sent.
            CardLayout layout = (CardLayout) ((Container) fPanel).getLayout();
            if (layout != null) {
                layout.show(fPanel, pageIndex);
                // force a new layout of the whole component tree
                ((Container) fPanel).invalidate();
				((Container) fPanel).validate();

                Anything event = new Anything();
                event.put("tab", pageIndex);
                sendOptionalEventULC("tabChanged", event);
            }
        }
    }

    /**
     * set the specified visible state and remember its state
     * 
     * @param b the visible state
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
        fVisible = b;
    }

    public void updateFromModel() {
        Object value = null;

        if (fFormModel != null) {
            value = fFormModel.getValueAt(fKey);
            // A pending cell counts as "no value", so the panel is disabled and keeps its current
            // page until a real value arrives.
            if (value instanceof PendingCell)
                value = null;

            if (value == null)
                ((Component)fPanel).setEnabled(false);            
            else {
                // The model value's toString is used as the card name.
                setPage(value.toString());
                ((Component)fPanel).setEnabled(true);
            }
        }
    }
}
