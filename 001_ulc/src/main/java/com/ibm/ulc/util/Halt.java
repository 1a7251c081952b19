package com.ibm.ulc.util;

import java.lang.reflect.Method;

/**
 *Stops in the VAJ debugger when DebugSupport is available;
 *otherwise prints a message to System.err.
 */
public class Halt {
	
	/**
	 * Equivalent to when(true): halts on every call.
	 */
	public static void now(){
		when(true);
	}

	public static void unless(boolean closeBracket){
		when(!closeBracket);
	}
	
	/**
	 * Looks DebugSupport up by name so this class has no compile-time dependency on it.
	 */
	public static void when(boolean condition) {
		if (!condition)
			return;
		try {
			Class debugSupport =
				Class.forName("com.ibm.uvm.tools.DebugSupport");
			//call DebugSupport.halt();
			Method haltMethod =
				debugSupport.getMethod("halt",new Class[] {});
			// The target argument is ignored for a static method. Catching Throwable also covers a
			// missing class or method and any failure inside the halt call.
			haltMethod.invoke(debugSupport,new Object[] {});
		} catch (Throwable throwable) {			
			//not in VAJ environment
			System.err.println("attempt to halt in non-VAJ environment");
		}
	}

	public static void whenNull(Object object) {
		when(object == null);
	}
	
}
