/*
 * Enables a listener only when exactly one of the inherited source components asks to be enabled.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.ui.base.IEnableListener;

import java.util.Enumeration;

/**
 * @invisible
 */
public class UIXorEnabler extends UIAndEnabler
{
    public boolean shouldEnableListener()
    {
        int count = 0;
        Enumeration enumerator = fSourceComponents.elements();
        while(enumerator.hasMoreElements())
        {
            if(((IEnableListener)enumerator.nextElement()).shouldEnableListener())
            {
                count++;
            }
        }
        
        // Two of three sources asking gives count 2 and so false; none asking also gives false.
        if (count == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }  
}
