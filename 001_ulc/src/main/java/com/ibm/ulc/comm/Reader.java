/*
 * Thread whose run drives the given transport's readRequests loop under the given name.
 */
package com.ibm.ulc.comm;

import com.ibm.ulc.util.DebugThread;

class Reader extends DebugThread
{
    private UlcTransport fTransport = null;

    Reader(UlcTransport transport, String name)
    {
        super(name);
        fTransport = transport;
    }

    public void run()
    {
        fTransport.readRequests();
    }
}
