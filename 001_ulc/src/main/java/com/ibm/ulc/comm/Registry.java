/*
 * Maps integer object ids to ICallable handlers, stored under Long keys. A lookup that misses
 * locally falls back up the parent chain. Ids are either given by the caller or allocated in
 * sequence from 1000. dispose frees each handler once and drops the table, after which lookups
 * return null; shutdown also cuts the parent link.
 */
package com.ibm.ulc.comm;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class Registry implements Serializable
{
    private Registry fParent = null;
    private Hashtable fRegistry = null;
    /**
     * The next id handed out by register(ICallable): the first call gets 1000 and the next 1001;
     * explicit ids do not advance it.
     */
    private int       fOId = 1000;
    private boolean   fUnderDestruction = false;

    public Registry(Registry parent)
    {
        fParent = parent;
        fRegistry = new Hashtable();
    }

    public synchronized void dispose()
    {
        // A second dispose, including the one made by shutdown, returns here.
        if (fUnderDestruction)
            return;

        fUnderDestruction = true;
        if (fRegistry != null)
        {
            for (Enumeration e = fRegistry.elements(); e.hasMoreElements();)
            {
                // An exception from one free is swallowed so the remaining handlers are still
                // freed.
                try
                {
                    ICallable callable = (ICallable) e.nextElement();
                    if (callable != null)
                        callable.free();
                } catch (Exception ex)
                {
                    // if an exc. happens, still try to free all others!
                }
            }

            fRegistry.clear();
            fRegistry = null;
        }
    }

    public ICallable find(int objId)
    {
        // The int is boxed as Long to match the keys that register stores.
        return internalFind(new Long(objId));
    }

    public Hashtable getRegistry()
    {
        return fRegistry;
    }

    private synchronized ICallable internalFind(Long objId)
    {
        // After dispose the lookup returns null without asking the parent.
        if (fRegistry == null)
            return null;

        ICallable entry = (ICallable) fRegistry.get(objId);
        if (entry == null)
        {
            if (fParent != null)
                entry = fParent.internalFind(objId);
        }

        return entry;
    }

    public synchronized void register(int objId, ICallable obj)
    {
        fRegistry.put(new Long(objId), obj);
    }

    public synchronized int register(ICallable obj)
    {
        int result = fOId++;
        fRegistry.put(new Long(result), obj);
        return result;
    }

    public synchronized void shutdown()
    {
        dispose();
        fParent = null;
    }

    public synchronized void unregister(int objId)
    {
        fRegistry.remove(new Long(objId));
    }
}
