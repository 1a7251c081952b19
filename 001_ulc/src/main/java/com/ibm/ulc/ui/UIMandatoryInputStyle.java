package com.ibm.ulc.ui;

import com.ibm.ulc.base.IDefaults;
import com.ibm.ulc.util.UlcHashtable;
import com.ibm.ulc.util.UlcObject;

import java.awt.Color;

/**
 * Base class for different styles of indicating either mandatory inputs or increasing visibility of certain 
 * components.
 * The subclasses have to implement initializeForComponent, mark and refreshNeedsMoreInputAttributes.
 */
public abstract class UIMandatoryInputStyle
    extends UlcObject
    implements IDefaults
{
    /**
     * Null means the default; getHighLightColor then returns yellow.
     */
    protected Color fHighlightColor = null;
    
    // Hashtable
    // +----UIComponent values: getAttributes
    //    +----String (NEEDS_INPUT)->Boolean
    //    +----... other values
    
    protected UlcHashtable fProperties = new UlcHashtable();
    
    /* keys for attributes. also used for demi attributes. */
    protected static final String NEEDS_INPUT = "needsInput";
    protected static final String COLOR = "color";    
    
    /**
     * creates the right style for a given type
     * 
     * @param styleType
     * @return the style object for the type
     */
    public static UIMandatoryInputStyle forType( int styleType )
    {
        // Only 1 selects the border style. Any other value, including the default 0 read by
        // restoreState, selects background coloring.
        if ( styleType == 1 )
            return new UIMandatoryInputBorderStyle();
        else
            return new UIMandatoryInputBackgroundColorStyle();
    }    
    
    /**
     * this method will get a boolean value from the attibute object using the property object as key
     * and the search key as property key
     * 
     * @param property object which owns the property. Property is used as hash-key
     * @param key key used to look for the property.
     * @return the boolean value or <code>false</code> if no property was set.
     */
    protected boolean getBooleanPropertyValue( Object property, String key )
    {
        // An object with no entry reads as false.
        return this.getBooleanPropertyValue( property, key, false );
    }
    
    /**
     * this method will get a boolean value from the attibute object using the property object as key
     * and the search key as property key
     * 
     * @param property object which owns the property. Property is used as hash-key
     * @param key key used to look for the property.
     * @return the boolean value or <code>defaultValue</code> if no property was set.
     */
    protected boolean getBooleanPropertyValue( Object property, String key, boolean defaultValue )
    {
        Boolean ret = new Boolean(defaultValue);
        Object result = this.getPropertyValue( property, key );
        // The stored value must be a Boolean, as written by setBooleanPropertyValue, or the cast
        // fails.
        if ( result != null )
            ret = (Boolean) result;

        return ret;
    }
    
    /**
     * @return the BackGroundColor for highligthed components
     */
    protected Color getHighLightColor()
    {
        if (fHighlightColor == null)
            fHighlightColor = Color.yellow;
        return fHighlightColor;
    }

    /**
     * return a Demi Attribute
     * 
     * @param property  object which owns the property
     * @param key key the used attribute key
     * @return the value of property 'key'
     */
    protected Object getPropertyValue( Object property, String key )
    {
        // Returns null both for an unknown owner and for a missing key.
        Object propsObj = fProperties.get( property );

        if ( propsObj == null )
            return null;
        else
            return ( (UlcHashtable) propsObj ).get( key );
    }

    /**
     * same as getPropertyValue but with a default value
     *
     * @param property  the property object owing the attribute
     * @param key the key of the requested demi attribute
     * @param defaultValue    value which is returned if nothing found.
     * @return the value of property key
     */
    protected Object getPropertyValue( Object property, String key, Object defaultValue )
    {
        Object propsObj = fProperties.get( property );

        if ( propsObj == null )
            return defaultValue;
        else
        {
            UlcHashtable hash = (UlcHashtable) propsObj;
            // The default is returned only when the key is absent.
            if ( hash.containsKey( key ) )
                return hash.get( key );
            else
                return defaultValue;
        }

    }

    /**
     * this method will <code>abstract</code> and will be implemented by subclasses
     * according to the functionality.
     *
     * @param component to initialize
     */
    protected abstract void initializeForComponent( UIComponent component );

    /**
     * This methods should set the mandatory appearance of the underlying component.
     *
     * @param enable <code>true</code> if component should be marked, <code>false</code> if it shouldn't
     * @param component the component which should be marked
     */
    public abstract void mark( boolean enable, UIComponent component );

    /**
     * This method refreshes the the attributes like color or border of a
     * mandatory style component
     *
     * @param needsMoreInput  determines if an input is needed
     * @param component the underlying UIComponent on which the style is applied.
     */
    abstract void refreshNeedsMoreInputAttributes( boolean needsMoreInput, UIComponent component );

    /**
     * same as setPropertyValue but for boolean values.
     *
     * @param property  the property object owing the attribute
     * @param key the key of the requested demi attribute
     * @param value   value of key
     */
    protected void setBooleanPropertyValue( Object property, String key, boolean value )
    {
        // Creates the owner's table on first write. Later writes overwrite a value under the same
        // key.
        Object propsObj = fProperties.get( property );

        if ( propsObj == null )
        {
            propsObj = new UlcHashtable();
            fProperties.put( property, propsObj );
        }
        ( (UlcHashtable) propsObj ).put( key, new Boolean(value) );
    }
    
    /**
     * @param highLightColor the Background color 
     * @see #getHighLightColor()
     */
    protected void setHighLightColor( Color highLightColor )
    {
        // Passing null restores the yellow default on the next read.
        fHighlightColor = highLightColor;
    }

    /**
     * set a Demi Attribute
     *
     * @param property  the property object owing the attribute
     * @param key the key of the requested demi attribute
     * @param value   value of key
     */
    protected void setPropertyValue( Object property, String key, Object value )
    {
        Object propsObj = fProperties.get( property );

        if ( propsObj == null )
        {
            propsObj = new UlcHashtable();
            fProperties.put( property, propsObj );
        }
        ( (UlcHashtable) propsObj ).put( key, value );
    }
}
