/*
 * Argument checks that throw IllegalArgumentException: one for a null reference, one for a false
 * condition, which returns true when it passes.
 */
package com.ibm.ulc.util;

public class Assert {

public static void isNotNull(Object o) throws IllegalArgumentException {
	if (o==null) throw new IllegalArgumentException("null argument");
}
public static boolean isTrue(boolean b) throws IllegalArgumentException {
	if (!b) throw new IllegalArgumentException("assertion failed");
	return b;
}
}
