/*
 * Wraps a Swing JToolBar as a UI component that the server configures by request. restoreState
 * creates the toolbar, so it must run before any other method here, since they all use fToolBar.
 * add accepts only UiJButton widgets and UISeparator proxies, gives buttons the stored button
 * margin, and copies a stored hidden or disabled state onto each new child. Adding or removing a
 * child makes the parent container lay itself out again.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class UIToolBar extends UIComponent 
{
    protected JToolBar fToolBar = null;

    /**
     * Inset in pixels between the toolbar border and its children, taken from the "m" entry or a
     * setMargin request.
     */
    protected int fMargin = 1;
    protected int fButtonMargin = 1;
    /**
     * Last values given to setVisible and setEnabled; add copies a false value onto each newly
     * added child so it matches the toolbar.
     */
    protected boolean fVisible = true;
    protected boolean fEnabled = true;

    
    public void add(UIComponent comp)
    {
        Component w = comp.getComponent();
        try
        {
            // A ClassCastException here means the widget is not a toolbar button, and control
            // moves to the separator case below.
            UiJButton button = (UiJButton)w;
            button.setFocusTraversable(false);
        
            // for buttons in the toolbar we change the margin from default
            button.setMargin(new Insets(fButtonMargin, fButtonMargin, fButtonMargin, fButtonMargin));
            
            fToolBar.add(w);            
        }
        catch(ClassCastException ccex)
        {
            try
            {
                UISeparator sep = (UISeparator)comp;
                // The toolbar creates its own separator, which is its last child right after
                // adding, and the proxy is then bound to that Swing component.
                fToolBar.addSeparator();
                Component c = fToolBar.getComponents()[fToolBar.getComponents().length-1];
                sep.setComponent(c);
            }
            catch(ClassCastException cc2)
            {
                // Neither button nor separator: nothing is added, only reported, but the state
                // copying and resize below still run.
                System.out.println("UIToolBar: Illegal widget " + 
                              w.toString() + " Only UlcButton or ULCSeparator allowed");
            }
            
            
        }
        
        if (!fVisible)
        {
            w.setVisible(fVisible);
        }
        if (!fEnabled)
        {
            w.setEnabled(fEnabled);
        }
        
        
        forceParentResize();

    }

    /**
     * Revalidates and repaints the parent, then shrinks it by one pixel and restores the saved
     * size so its layout manager lays out again; does nothing while the toolbar has no parent.
     */
    protected void forceParentResize()
    {
        Component parent = getComponent().getParent();
        if (parent != null)
        {
            parent.invalidate();
            parent.validate();
            parent.repaint();
            
            Dimension parentSize = parent.getSize();// So i want to to get the parents layout manager to work
            // by changing the bounds and then changing them back
            parent.setSize(parent.getSize().width - 1, parent.getSize().height - 1); // This gets the layout manager to layout
            // make the parent smaller
            parent.setSize(parentSize); // set the parent back to size before method start
        }
    }
    
    
    public Component getComponent()
    {
        return fToolBar;
    }

    /**
     * Missing parameters fall back to true for the boolean options and to 1 for both margins;
     * unknown operations go to the superclass.
     */
    public void handleRequest(ORBConnection conn, String op, Anything param)
    {
        if (op.equals("setFloatable"))
        {
            setFloatable(param.asBoolean(true));
        }
        else if (op.equals("setBorderPainted"))
        {
            setBorderPainted(param.asBoolean(true));
        }
        else if (op.equals("setMargin"))
        {
            setMargin(param.asInt(1));
        }
        else if (op.equals("setButtonMargin"))
        {
            setButtonMargin(param.asInt(1));
        }
        else
        {
            super.handleRequest(conn, op, param);
        }
    }

    public void remove(Component comp)
    {
        fToolBar.remove(comp);
        
        
        Component parent = fToolBar.getParent();
        if (parent != null)
        {
            parent.invalidate();
            parent.validate();
            parent.repaint();
            
            Dimension parentSize = parent.getSize();// So i want to to get the parents layout manager to work
            // by changing the bounds and then changing them back
            parent.setSize(parent.getSize().width - 1, parent.getSize().height - 1); // This gets the layout manager to layout
            // make the parent smaller
            parent.setSize(parentSize); // set the parent back to size before method start
        }
    }

    public void restoreState(ORBConnection conn, Anything a)
    {
        fToolBar = new UiJToolBar();
        // A true "v" entry switches the toolbar to a vertical BoxLayout; otherwise it keeps its
        // default layout.
        if (a.get("v", false))
        {
            fToolBar.setLayout(new BoxLayout(fToolBar, BoxLayout.Y_AXIS));
        }
        // Floatable and border painting change only when the state defines them, so the Swing
        // defaults stay otherwise.
        if (a.isDefined("floatable"))
        {
            setFloatable(a.get("floatable", true));
        }
        if (a.isDefined("borderPainted"))
        {
            setBorderPainted(a.get("borderPainted", true));
        }
        
        setMargin(a.get("m", 1));
        setButtonMargin(a.get("bm", 1));
        
        super.restoreState(conn, a);
    }

    public void setBorderPainted(boolean b)
    {
        fToolBar.setBorderPainted(b);
        fToolBar.repaint();
    }

    void setButtonMargin(int m)
    {
        fButtonMargin = m;
        // Children that are not JButtons, such as separators, throw ClassCastException and are
        // skipped; the toolbar is then revalidated so the new sizes take effect.
        Component[] buttons = fToolBar.getComponents();
        for (int i=0;i<buttons.length; i++)
        {
            try
            {
                ((JButton)buttons[i]).setMargin(new Insets(fButtonMargin, fButtonMargin, fButtonMargin, fButtonMargin));
            }
            catch(ClassCastException cce)
            {
                // not a button, margin does not apply
            }
        }
        fToolBar.invalidate();
        fToolBar.validate();
        fToolBar.repaint();
    }

    
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        fEnabled = b;
    }

    public void setFloatable(boolean b)
    {
        fToolBar.setFloatable(b);
    }

    void setMargin(int m)
    {
        fMargin = m;
        fToolBar.setMargin(new Insets(fMargin, fMargin, fMargin, fMargin));
    }

    public void setVisible(boolean f)
    {
        super.setVisible(f);
        fVisible = f;
    }
}
