package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;

/**
 * A base class for components that add participants to a ULC trigger class.
 *
 */
public abstract class UITrigger extends UIProxy
{

    public void add(UIProxy comp)
    {
        // a trigger only adds hidden components to the parents list
        internalAddToChildren(comp);
    }

    public void handleRequest(ORBConnection conn, String op, Anything param)
    {
        if (op.equals("reset"))
        {
            reset(conn, param);
        }
        else if (op.equals("trigger"))
        {
            trigger(fConnection, 3, this, null);
        }
        else
        {
            super.handleRequest(conn, op, param);
        }
    }

    public void remove(UIProxy comp)
    {
        // a trigger only removes hidden components from the parents list
        internalRemoveFromChildren(comp);
    }

    public abstract void reset(ORBConnection conn, Anything param);

    public abstract void trigger(ORBConnection conn, int iter, UIProxy c, Object data);

}
