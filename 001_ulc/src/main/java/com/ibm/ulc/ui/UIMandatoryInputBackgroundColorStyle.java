package com.ibm.ulc.ui;

import java.awt.Color;
import java.awt.Component;

/**
 * Style object for mandatory highlighting through changing background colors
 *
 */
public class UIMandatoryInputBackgroundColorStyle
    extends UIMandatoryInputStyle
{

    /* (non-Javadoc)
     * @see com.ibm.ulc.ui.UIMandatoryInputStyle#initializeForComponent(com.ibm.ulc.ui.UIComponent)
     */
    protected void initializeForComponent( UIComponent component )
    {
        // The cached COLOR starts as the component's current background.
        this.setPropertyValue( component, COLOR, component.getBackgroundComponent().getBackground() );
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ulc.ui.UIMandatoryInputStyle#mark(boolean, com.ibm.ulc.ui.UIComponent)
     */
    public void mark( boolean enable, UIComponent component )
    {
        // Acts only when the mark state changes, so repeated calls never overwrite the cached
        // color. NEEDS_INPUT counts as false until first set.
        if ( this.getBooleanPropertyValue( component, NEEDS_INPUT ) != enable )
        {
            Color cachedColor = null;

            // if enable is true then we have to highlight the background
            // if not we need to take back the cached orig. color
            if ( enable )
            {
                cachedColor = this.getHighLightColor();
            }
            else
            {
                // fields take their own background color
                if ( component instanceof UIField )
                {                 
                    // Fields return to their configured background instead of the cached one.
                    cachedColor = component.getBackgroundColor();
                }
                else
                {                   
                    cachedColor = (Color) this.getPropertyValue( component, COLOR );
                }
            }

            // swaps a new background or the original one with the one in the component
            // for optimization we ara saving the shown color which might get back later
            // on
            this.setPropertyValue( component, COLOR, this.swapColorWith( component, cachedColor ) );

            // update the mark. State
            this.setBooleanPropertyValue( component, NEEDS_INPUT, enable );

            component.getComponent().repaint();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ulc.ui.UIMandatoryInputStyle#refreshNeedsMoreInputAttributes(boolean, com.ibm.ulc.ui.UIComponent)
     */
    void refreshNeedsMoreInputAttributes( boolean needsMoreInput, UIComponent component )
    {
        // Writes the background directly and leaves the cached COLOR and the NEEDS_INPUT state
        // unchanged.
        Component mandatoryComponent = component.getBackgroundComponent();

        if ( needsMoreInput )
        {
            mandatoryComponent.setBackground( this.getHighLightColor() );
        }
        else
        {
            if ( component instanceof UIField )
                mandatoryComponent.setBackground( component.getBackgroundColor() );
            else
                mandatoryComponent.setBackground( mandatoryComponent.getBackground() );

        }
    }

    /**
     * Swaps the previous color of the component with a given one.
     * The previous one is returned.
     *
     * @param component the component whose background is swapped
     * @param color the new background color
     * @return the previous color which was used
     */
    public Color swapColorWith(  UIComponent component, Color color )
    {

            Component mandatoryComponent = component.getBackgroundComponent();

            Color oldColor = mandatoryComponent.getBackground();
            mandatoryComponent.setBackground( color );
            return oldColor;

    }

}
