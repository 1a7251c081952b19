package com.ibm.ulc.ui.lists;

/**
 * Internal interface for the remote proxy and the actual client side table implementation.  
 * 
 */
public interface IJTable extends IJList {

}
