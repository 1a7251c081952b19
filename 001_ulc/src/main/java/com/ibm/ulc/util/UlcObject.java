/*
 * Prints one-line error reports shaped as "Error in <where>: <text>", to System.out or, in the Err
 * variants, to System.err.
 */
package com.ibm.ulc.util;

import java.io.Serializable;

/**
 * Serializable base class that provides simple error reporting
 * to all classes that inherit from UlcObject.
 *
 */
public class UlcObject implements Serializable {
    
public void trouble(String method, String titel){

    // Takes the runtime class name, so a subclass reports under its own name rather than
    // UlcObject.
    String name = this.getClass().getName();

    System.out.println("Error in "
        + name
        + "."
        + method
        + ": "
        + titel);
}


/**
 * Static form for callers without an instance, so the caller supplies the location text itself.
 */
public static void trouble2(String titel1, String titel2){
    System.out.println("Error in "
        + titel1
        + ": "
        + titel2);
}

public static void trouble2Err(String titel1, String titel2){
    System.err.println("Error in "
        + titel1
        + ": "
        + titel2);
}

public void troubleErr(String method, String titel){

    String name = this.getClass().getName();

    System.err.println("Error in "
        + name
        + "."
        + method
        + ": "
        + titel);
}
}
