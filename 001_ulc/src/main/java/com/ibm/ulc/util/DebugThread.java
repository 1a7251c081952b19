/*
 * Counts live DebugThread objects in a static counter. Each constructor increments it under the
 * class lock, finalize decrements it under the same lock, and printInstances prints the current
 * count to System.out.
 */
package com.ibm.ulc.util;

import java.io.Serializable;

public class DebugThread extends java.lang.Thread implements Serializable {

	
	private boolean fDebug=false;


public DebugThread(Runnable target) {
	super(target);
	addThread();
	}
public DebugThread(Runnable target, String name) {
	super(target,name);
	addThread();
	}
public DebugThread(String name) {
	super(name);
	addThread();
	}
public DebugThread(ThreadGroup group, Runnable target, String name) {
	super(group, target, name);
	addThread();
	}
static synchronized void addThread() {
	fgInstanceCount++;
	}
protected void finalize() throws Throwable {
	super.finalize();
	synchronized (DebugThread.class) { fgInstanceCount--; }
	}
public static void printInstances() {
	System.out.println("Threads: "+fgInstanceCount);
	}
static private int fgInstanceCount=0;

}
