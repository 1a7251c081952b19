package com.ibm.ulc.comm;

import com.ibm.ulc.util.DebugThread;

/**
 * Writing thread
 */
class Writer extends DebugThread
{
    /**
     * Writer constructor
     *
     * @param transport the UlcTransport object posting and other data
     * @param name the name of this thread
     */
    Writer(UlcTransport transport, String name)
    {
        super(name);
        fTransport = transport;
    }

    /**
     * Override method of super class. Execute writing within this thread.
     */
    public void run()
    {
        // The thread's whole body is the transport's write loop; the thread ends when
        // writeRequests returns.
        fTransport.writeRequests();
    }


    private UlcTransport fTransport = null;
}
