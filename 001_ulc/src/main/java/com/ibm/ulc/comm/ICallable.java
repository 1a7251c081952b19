package com.ibm.ulc.comm;

import com.ibm.ulc.util.Anything;

/**
 * An interface for objects that accept and process calls
 */
public interface ICallable {

	/**
	 * Handle a request of type <code>req</code> and an
	 * <code>Anything</code> containing optional data. The reply
	 * may be send asynchronously through <code>conn</code>.
	 * The <code>Anything</code> may not be <code>null</code>.
	 */
	public void handleRequest(ORBConnection conn, String req, Anything data);

	/**
	 * An unique id of this <code>Callable</code> to identify it
     * unambiguously in a context.
	 */
	public int getId();

	/**
	 * A call on this method indicates that the object
	 * will not be used anymore, i.e., the <code>Callable</code>
	 * should free any resources it requested on the current context.
	 */
	public void free();

}
