/*
 * Adapts a Swing tabbed pane so remote requests can build and drive a notebook of UIPage tabs.
 * restoreState must run first, because it creates the selection model and the pane that add,
 * remove, handleRequest and setSelection all dereference. Hidden and disabled states are
 * remembered in flags so that pages added later inherit them. Tab selection goes through the model
 * rather than the pane.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * The UI adapter class for Notebooks Children: Pages Requests: showTab(),
 * setVeto() Events: 'tabChanged'
 */
public class UINotebook extends UIComponent {
    /**
     * Null until restoreState runs, and null again after free.
     */
    protected UiJTabbedPane fTabbedPane = null;

    /**
     * Installed as the pane's selection model and created with the initial veto flag.
     */
    protected UiNotebookModel fModel = null;
    protected boolean fEnabled = true, fVisible = true;

    // add a new page to this notebook
    public void add(UIComponent item) {     

        // A non-page item throws ClassCastException here. A null item skips the insertion but
        // still reaches the disabled check below.
        UIPage page = ((UIPage) item);
        if (page != null) {
            Component component = page.getComponent();

            ((JTabbedPane) fTabbedPane).addTab(page.getTitle(), null, component);
            // New pages pick up the notebook's remembered hidden or disabled state.
            if (!fVisible)
                page.setVisible(fVisible);
            if (!fEnabled)
                page.setEnabled(fEnabled);

            forceParentRepaint();
        }               
        // Re-applies a disabled state to the notebook itself after the tab count changed.
        if (!fEnabled)
            setEnabled(fEnabled);
    }

    // free this UI object
    public void free() {
        // The model is released before the pane, whose tabs are then hidden and emptied but not
        // removed.
        if (fModel != null) {
            fModel.free();
            fModel = null;
        }
        
        if (fTabbedPane != null) {
            ((JComponent) fTabbedPane).setRequestFocusEnabled(false);
            ((JComponent) fTabbedPane).setVisible(false);
            // Each tab component is treated as a Container and stripped of its children.
            for (int i = 0; i < ((JTabbedPane) fTabbedPane).getTabCount(); i++)
                ((Container) ((JTabbedPane) fTabbedPane).getComponentAt(i)).removeAll();
            fTabbedPane = null;
        }
        
        super.free();
    }    

    public Component getComponent() {
        return fTabbedPane;
    }

    // handle specific request for this UI object
    public void handleRequest(ORBConnection connection, String request, Anything p) {
        if (request.equals("showTab")) {
            // A missing index falls back to -1, and setSelection ignores negative indexes.
            setSelection(p.asInt(-1));
            return;
        }
        if (request.equals("setVeto")) {
            // A veto request that arrives before restoreState is dropped.
            if (fModel != null) 
                fModel.setVeto(p.asBoolean(false));            
            return;
        }
        // Validating lays out the pane again once the tabs move to another side.
        if (request.equals("setTabPlacement")) {
            ((JTabbedPane) fTabbedPane).setTabPlacement(p.asInt(SwingConstants.TOP));
            ((Container) fTabbedPane).validate();
            return;
        }

        super.handleRequest(connection, request, p);
    }    

    // remove the given page
    public void remove(UIComponent item) {        
        UIPage page = ((UIPage) item);
        if (page != null) {
            Component component = page.getComponent();
            ((JTabbedPane) fTabbedPane).remove(component);

            forceParentRepaint();
        }
    }    

    // restore this notebook
    public void restoreState(ORBConnection con, Anything anything) {
        int align, tab, width, height;
        boolean pinned;

        // Both the model and the pane exist before super.restoreState runs, so getComponent
        // already returns the new pane there.
        align = anything.get("tabPlacement", SwingConstants.TOP);
        pinned = anything.get("veto", false);
        fModel = new UiNotebookModel(this, pinned);
        fTabbedPane = new UiJTabbedPane(align);

        // A size is forced only if either dimension was sent, and the other falls back to its
        // default, so sending only w=300 gives 300 by 150.
        if (anything.isDefined("w") || anything.isDefined("h")) {
            width = anything.get("w", 200);
            height = anything.get("h", 150);
            ((JComponent) fTabbedPane).setPreferredSize(new Dimension(width, height));
        }

        ((JTabbedPane) fTabbedPane).setModel(fModel);

        // handle common properties
        super.restoreState(con, anything);

        // set selected tab
        tab = anything.get("tab", -1);
        // Selection comes last, after the common properties; a missing "tab" (-1) keeps the pane's
        // default selection.
        setSelection(tab);
    }

    /**
     * set the specified enable/disable state and remember its state
     * 
     * @param b
     *            set enabled state
     */
    public void setEnabled(boolean b){
        super.setEnabled(b);
        // Remembered so that pages added later are disabled too.
        fEnabled = b;
    }

    void setSelection(int tabIndex) {
        // Indexes below zero are ignored, and valid ones go through the model rather than the
        // pane.
        if (tabIndex >= 0) {
            fModel.setSelectedIndex2(tabIndex);
        }
    }

    /**
     * set the specified visible state and remember its state
     * 
     * @param v
     *            set visible state
     */
    public void setVisible(final boolean v) {
        super.setVisible(v);        
        // Remembered so that pages added later are hidden too.
        fVisible = v;
    }
}
