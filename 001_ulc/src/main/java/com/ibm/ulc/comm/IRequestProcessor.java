package com.ibm.ulc.comm;

/**
 * 
 * Interface offers method addRequest to a handler of (un)marshalled requests which
 * will perform the actual request.
 * 
 * @see UlcConnection
 */
public interface IRequestProcessor {

    /**
     * A request that is to be processed is added by this method.
     * @param request     the request that will be handled
     */
    public void addRequest(Request request);

}
