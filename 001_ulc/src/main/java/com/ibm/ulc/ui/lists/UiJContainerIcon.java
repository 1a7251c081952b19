/*
 * A label that shows its icon with the text centred below it, keeps its own selected flag, and
 * when selected can supply a filtered copy of its image icon. Mouse presses, releases, drags and
 * moves are re-dispatched to the parent container. Focus changes repaint the label so the focus
 * mark appears or disappears. Painting is done by UiJContainerIconUI, installed in updateUI, which
 * reads isSelected and getSelectedIcon to choose the icon and highlight.
 */
package com.ibm.ulc.ui.lists;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

public class UiJContainerIcon extends JLabel {

	private transient Icon fSelectedIcon;
	
	private transient boolean fIsSelected = false;

	public UiJContainerIcon() {
		this("", null, CENTER);
	}

	public UiJContainerIcon(String text) {
		this(text, null, LEFT);
	}

	public UiJContainerIcon(String text, int horizontalAlignment) {
		this(text, null, horizontalAlignment);
	}

	public UiJContainerIcon(String text, Icon icon) {
		this(text, icon, CENTER);
	}

	public UiJContainerIcon(String text, Icon icon,
			int horizontalAlignment) {
		super(text, icon, horizontalAlignment);

		// The text is centred horizontally under the icon.
		this.setHorizontalTextPosition(JLabel.CENTER);
		this.setVerticalTextPosition(JLabel.BOTTOM);
		
		// A component with mouse listeners takes these events itself, so they are dispatched again
		// to the parent so that the enclosing container still sees them; clicks are not forwarded.
		this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                forwardToParent(e);
            }
            public void mouseReleased(MouseEvent e) {
                forwardToParent(e);
            }
        });

        this.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                forwardToParent(e);
            }

            public void mouseMoved(MouseEvent e) {
                forwardToParent(e);
            }
        });
        
        // The UI delegate draws a dashed focus rectangle only while the label has focus, so both
        // transitions need a repaint.
        this.addFocusListener(new FocusListener ()
        {
        	public void focusGained (FocusEvent e)
        	{
        		UiJContainerIcon.this.repaint();
        	}
        	
        	public void focusLost(FocusEvent e)
        	{
        		UiJContainerIcon.this.repaint();
        	}
        } );

		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public UiJContainerIcon(Icon icon) {
		this(null, icon, CENTER);
	}

	public UiJContainerIcon(Icon icon, int horizontalAlignment) {
		this(null, icon, horizontalAlignment);
	}

	protected void forwardToParent (KeyEvent e) {
		Component parent = UiJContainerIcon.this.getParent();
    	if (parent != null) {
    		parent.dispatchEvent(e);
    	}
	}
	
	protected void forwardToParent (MouseEvent e) {
		Component parent = UiJContainerIcon.this.getParent();
    	if (parent != null) {
    		parent.dispatchEvent(e);
    	}
	}
	
	/**
	 * The filtered icon is built once and cached until setIcon changes the icon. If the icon is
	 * not an ImageIcon this returns null, and the UI then paints a selected label with text only.
	 */
	public Icon getSelectedIcon() 
	{
        //create the image the first time
        if(fSelectedIcon == null && getIcon() != null && getIcon() instanceof ImageIcon)
		{
			Image img = ((ImageIcon)getIcon()).getImage();
			img = SelectedImageFilter.createSelectedImage(img);
            fSelectedIcon = new ImageIcon ( img );
        }
		return fSelectedIcon;
	}

	/*
	 * JLabel has no selection state of its own, so it is kept here.
	 */
	public boolean isSelected() {
		return fIsSelected;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JLabel#setIcon(javax.swing.Icon)
	 * 
	 * Remove selected icon since we might need to create a new one
	 */
	public void setIcon(Icon icon) 
	{
        // The check is by identity, so setting the same icon object again keeps the cached
        // selected image.
        if(icon != getIcon())
		{
            fSelectedIcon = null;
        }
		super.setIcon(icon);
	}

	public void setSelected(boolean selected)
	{
		boolean oldSelected = fIsSelected;
		fIsSelected = selected;
		// firePropertyChange already ignores equal old and new values, and the repaint is likewise
		// skipped when nothing changed.
		firePropertyChange("selected", oldSelected, selected);
		if (oldSelected != selected)
		{
			repaint();
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JLabel#updateUI()
	 */
	public void updateUI() {
		// createUI returns one shared delegate, so every label of this type uses the same UI
		// instance.
		setUI(UiJContainerIconUI.createUI(this));
	}

}
