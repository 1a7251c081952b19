package com.ibm.ulc.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Style object for mandatory highlighting through changing borders
 *
 */
public class UIMandatoryInputBorderStyle
    extends UIMandatoryInputStyle
{
    protected Border fHighLightBorder = null;

    /* key for the saved border */
    protected static final String BORDER = "border";

    /**
     * Built lazily from the current highlight color. The null inner highlight and outer shadow
     * colors are derived from the component's background when painted.
     */
    protected Border getHighLightBorder()
    {
        if (fHighLightBorder == null)
           fHighLightBorder = new BevelBorder(BevelBorder.LOWERED, getHighLightColor(), (Color) null, (Color) null, getHighLightColor());
        return fHighLightBorder;
    }

    /**
     * In this method the original used border is saved
     *
     * @see com.ibm.ulc.ui.UIMandatoryInputStyle#initializeForComponent(com.ibm.ulc.ui.UIComponent)
     */
    protected void initializeForComponent( UIComponent component )
    {
        // The border component must be a JComponent here, whereas swapBorderWith also accepts
        // other components.
        this.setPropertyValue( component, BORDER, ( (JComponent) component.getBorderComponent() ).getBorder() );
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ulc.ui.UIMandatoryInputStyle#mark(boolean, com.ibm.ulc.ui.UIComponent)
     */
    public void mark( boolean enable, UIComponent component )
    {
        // Acts only on a state change, so the saved border is never overwritten by the highlight
        // border. swapBorderWith does the repaint.
        if ( this.getBooleanPropertyValue( component, NEEDS_INPUT ) != enable )
        {
            Border cachedColor = null;

            // if enable is true then we have to change the border
            // if not we need to take back the cached orig. border
            if ( enable )
                cachedColor = this.getHighLightBorder();
            else
                cachedColor = (Border) this.getPropertyValue( component, BORDER );

            // swaps a new border or the original one with the one in the component
            // for optimization we ara saving the shown border which might get back later
            // on
            this.setPropertyValue( component, BORDER, this.swapBorderWith( component, cachedColor ) );

            // update the mark. State
            this.setBooleanPropertyValue( component, NEEDS_INPUT, enable );
        }

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ulc.ui.UIMandatoryInputStyle#refreshNeedsMoreInputAttributes(boolean, com.ibm.ulc.ui.UIComponent)
     */
    void refreshNeedsMoreInputAttributes( boolean needsMoreInput, UIComponent component )
    {
        Component mandatoryComponent = component.getBorderComponent();

        if ( mandatoryComponent instanceof JComponent )
        {
            JComponent jc = (JComponent) mandatoryComponent;
            jc.setBorder( jc.getBorder() );
        }

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ulc.ui.UIMandatoryInputStyle#setHighLightColor(java.awt.Color)
     */
    protected void setHighLightColor( Color color )
    {
        super.setHighLightColor( color );
        // Dropping the cached border makes the next getHighLightBorder build a new one in the new
        // color.
        this.setHighLightBorder(null);
    }

    
    /**
     * sets a new highlight border
     *
     * @param highlightBorder
     */
    protected void setHighLightBorder( Border highlightBorder )
    {
        fHighLightBorder = highlightBorder;
    }

    /**
     * swaps the previous border of the component with a given.
     * The previous one is returned.
     *
     * @param component the component whose border is swapped
     * @param newBorder the border to set
     * @return the border which was shown before
     */
    public Border swapBorderWith( UIComponent component, Border newBorder )
    {
        Component mandatoryComponent = component.getBorderComponent();

        // Components other than JComponents keep their border unchanged, and null is returned.
        if ( mandatoryComponent instanceof JComponent )
        {
            JComponent jc = (JComponent) mandatoryComponent;
            Border oldBorder = jc.getBorder();
            jc.setBorder( newBorder );
            mandatoryComponent.repaint();
            return oldBorder;
        }
        else
            return null;
    }
}
