/*
 * Runs requests on a fixed set of worker threads that take them from one shared unbounded buffer.
 * With zero or fewer threads there is no buffer, and addRequest dispatches on the caller's thread.
 * Each worker loops over processNextRequest until shutdown sets the flag.
 */
package com.ibm.ulc.comm;

import com.ibm.ulc.util.DebugThread;
import com.ibm.ulc.util.UnboundedBuffer;

import java.io.Serializable;
import java.util.Vector;

public class ThreadPool implements Serializable, Runnable, IRequestProcessor
{
    protected UnboundedBuffer  fRequests = null;
    protected Vector           fThreads = new Vector();
    protected volatile boolean fShutdown = false;

    public ThreadPool(int numThreads, boolean runAsDaemons)
    {
        if (numThreads > 0)
        {
            fRequests = new UnboundedBuffer();

            for (int threadCount = 0; threadCount < numThreads; ++threadCount)
            {
                Thread theThread = new DebugThread(this, "ThreadPool Worker " + threadCount);
                fThreads.addElement(theThread);
                theThread.setDaemon(runAsDaemons);
                theThread.start();
            }
        }
    }

    public void addRequest(Request request)
    {
        if (fRequests != null)
            fRequests.put(request);
        else
            request.dispatch();
    }

    public boolean processNextRequest(long timeout)
    {
        // Reads the field once into a local, since shutdown may null it from another thread.
        // Returns true when nothing was dispatched, either because there is no buffer or because
        // take returned null, and false after dispatching one request.
        UnboundedBuffer requests = fRequests;
        if (requests == null)
            return true;
        Request    request = (Request) requests.take(timeout);

        if (request != null)
        {
            request.dispatch();
            return false;
        }
        else
            return true;
    }

    public void run()
    {
        while (! fShutdown)
        {
            processNextRequest(0);
        }
    }

    public void shutdown()
    {
        // Workers see the flag only when their current processNextRequest call returns; the
        // threads are neither interrupted nor joined here.
        fShutdown = true;
        fThreads.removeAllElements();
        fThreads = new Vector();
        fRequests = null;
    }
}
