package com.ibm.ulc.ui;

import com.ibm.ulc.comm.DeferredRequest;
import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.ui.base.IEnableListener;
import com.ibm.ulc.util.Anything;

import java.awt.Color;
import java.util.Enumeration;

/**
 * this class implements the behavior of a set of components (comps must be IEnableListeners)  that must have values and when all must have values,
 * then one or more components will be enabled.  including CheckBoxes
 */

public class UIMandatoryAndEnabler extends UIAndEnabler
{
    protected UIMandatoryInputStyle     fMandatoryStyle = null;

    /**
     * @see UIAndEnabler#add
     */
    public void add (IEnableListener endisComp)
    {
        // UI components get the mandatory style applied
        if (endisComp instanceof UIComponent)
        {
            // Records the original background or border before the first mark, so unmarking can
            // restore it.
            fMandatoryStyle.initializeForComponent( (UIComponent) endisComp );
            ((UIComponent) endisComp).getBasicComponent();
            this.markNeedsMoreInput();
            fMandatoryStyle.mark( ((UIComponent) endisComp).isEnabled() && !endisComp.shouldEnableListener(), (UIComponent) endisComp );

            // use a deferred request to allow initialization
            DeferredRequest deferredNeedsMoreInput = new DeferredRequest(fConnection)
            {
                public void safeDispatch()
                {
                    UIMandatoryAndEnabler.this.refreshNeedsMoreInputAttributes();
                }
            };

            // The refresh is deferred to a later request, so the component's initialization can
            // finish before the attributes are reapplied.
            fConnection.postRequest(deferredNeedsMoreInput);
        }

        super.add(endisComp);

    }

    /**
     * sets the color of components to highlighted or normal depending on whether they have input, only if component is
     * enabled
     */
    public void markNeedsMoreInput()
    {
        // Disabled components are always unmarked. Enabled ones are marked while
        // shouldEnableListener() is false.
        Enumeration af = fSourceComponents.elements();
        while (af.hasMoreElements())
        {
            IEnableListener c = (IEnableListener) af.nextElement();
            if (c instanceof UIComponent)
            {
                if( ((UIComponent) c).isEnabled() == true )
                   fMandatoryStyle.mark( !c.shouldEnableListener(), (UIComponent)c );
                else
                   fMandatoryStyle.mark( false, (UIComponent)c );
            }
        }
    }

    /**
     * this method iterates through the underlying components and
     * calls refreshNeedsMoreInputAttributes on those components which need
     * more input. This method also takes into account whether item is enabled or not.
     */
    public void refreshNeedsMoreInputAttributes()
    {
        Enumeration af = fSourceComponents.elements();
        while (af.hasMoreElements())
        {
            IEnableListener c = (IEnableListener) af.nextElement();
            if (c instanceof UIComponent)
            {
                if( ((UIComponent) c).isEnabled() == true )
                    fMandatoryStyle.refreshNeedsMoreInputAttributes( !c.shouldEnableListener(), (UIComponent)c );
                else
                   fMandatoryStyle.refreshNeedsMoreInputAttributes( false, (UIComponent)c );
            }

        }
    }

    /**
     * @see UIAndEnabler#restoreState
     */
    public void restoreState (ORBConnection connection, Anything component)
    {
        // Must run first: add and markNeedsMoreInput dereference fMandatoryStyle, which is null
        // until set here.
        setMandatoryStyle(component.get( "style", 0 ));

        Anything color = component.get( "bc" );
        if (color != null)
            fMandatoryStyle.setHighLightColor( new Color( color.get( "r", 0 ), color.get( "g", 255 ), color.get( "b", 255 ) ) );

        super.restoreState( connection, component );
    }

    /*
     * @see UIComponent#setEnabled
     */
    public void setEnabled( boolean b )
    {
        // Marks depend on each source component's own enabled state, not on the value passed here.
        this.markNeedsMoreInput();
        super.setEnabled( b );
    }

    /**
     * @param mandatoryStyle    the style to paint the mandatory inputs
     */
    void setMandatoryStyle( int mandatoryStyle )
    {
        fMandatoryStyle = UIMandatoryInputStyle.forType( mandatoryStyle );
    }

} // end class UIMandatoryAndEnabler
