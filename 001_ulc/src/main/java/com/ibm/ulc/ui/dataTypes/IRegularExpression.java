package com.ibm.ulc.ui.dataTypes;

/**
 *
 * IRegularExpression allows you to validate Strings.
 *
 */
//
// Interface:  IRegularExpression
//

public interface IRegularExpression {

/**

@param sCandidate java.lang.String

@param start int

*/
public boolean matchAt(java.lang.String sCandidate, int start);


/**
 * Returns the text found by the most recent matchAt call.
 */
public java.lang.String stringMatched();
}


// End of IRegularExpression
