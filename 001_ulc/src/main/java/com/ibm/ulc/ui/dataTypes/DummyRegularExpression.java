/*
 * Adapts a regular-expression class that is found only at run time to IRegularExpression. The
 * constructor builds the pattern object by reflection through newInstance, and matchAt and
 * stringMatched forward to that object's methods of the same names, also by reflection. When the
 * class or its String constructor cannot be used, regExInstance stays null. The adapter then
 * accepts every candidate and reports an empty match, so callers keep working without the class
 * being present.
 */
package com.ibm.ulc.ui.dataTypes;

//
// Class:  DummyRegularExpression
//

public class DummyRegularExpression implements IRegularExpression {

    /**
     * Pattern object built from the constructor's string, or null when creation failed; each
     * forwarding method checks it before calling through.
     */
    protected java.lang.Object regExInstance;

/**
 * The pattern string is passed unchanged to the loaded class's single-String constructor; any
 * failure is only printed, never thrown.
 */
public DummyRegularExpression(String stringRegEx) {
    super();
    // find and instantiate a new regular expression
    regExInstance = newInstance("com.stevesoft.pat.Regex", stringRegEx);
}


    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, which
     * lets the lazy lookups below call it inline inside expressions.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Lazily filled cache of String.class, set on first use by newInstance or invokeMatchAt and
     * shared by all instances.
     */
    static java.lang.Class stringClass;


/**

@param stringCandidate java.lang.String

@param startOffset int

*/
protected boolean invokeMatchAt(java.lang.String stringCandidate, int startOffset) {
    // Starts as true, so any reflective failure caught below makes the method report a match.
    boolean matches = true;
    try {
        // The method is looked up again on each call with the signature (String, int); the offset
        // is boxed as an Integer for invoke.
        java.lang.reflect.Method matchAtMethod =
        regExInstance.getClass().getMethod(
            "matchAt",
          new java.lang.Class[]{
            (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
            java.lang.Integer.TYPE
        });
        matches = ((Boolean)matchAtMethod.invoke(regExInstance, new Object[]{stringCandidate, new java.lang.Integer(startOffset)})).booleanValue();
    } catch (java.lang.IllegalArgumentException e) {
        System.out.println("DummyRegularExpression.invokeMatchAt got IllegalArgumentException");
    } catch (java.lang.reflect.InvocationTargetException e) {
        System.out.println("DummyRegularExpression.invokeMatchAt got InvocationTargetException");
    } catch (java.lang.NoSuchMethodException e) {
        System.out.println("DummyRegularExpression.invokeMatchAt got NoSuchMethodException");
    } catch (java.lang.IllegalAccessException e) {
        System.out.println("DummyRegularExpression.invokeMatchAt got IllegalAccessException");
    }
    return matches;
}


/**
 * Returns the wrapped object's stringMatched result, or an empty string when the reflective call
 * fails.
 */
protected java.lang.String invokeStringMatched() {
    try {
        java.lang.reflect.Method stringMatchedMethod = regExInstance.getClass().getMethod("stringMatched", null);
        return (java.lang.String)stringMatchedMethod.invoke(regExInstance, null);
    } catch (java.lang.IllegalArgumentException e) {
        System.out.println("DummyRegularExpression.invokeStringMatched got IllegalArgumentException");
    } catch (java.lang.reflect.InvocationTargetException e) {
        System.out.println("DummyRegularExpression.invokeStringMatched got InvocationTargetException");
    } catch (java.lang.NoSuchMethodException e) {
        System.out.println("DummyRegularExpression.invokeStringMatched got NoSuchMethodException");
    } catch (java.lang.IllegalAccessException e) {
        System.out.println("DummyRegularExpression.invokeStringMatched got IllegalAccessException");
    }
    return "";
}


/**

@param stringCandidate java.lang.String

@param startOffset int

*/
public boolean matchAt(java.lang.String stringCandidate, int startOffset) {
    // Without a pattern object every candidate counts as a match.
    if (regExInstance != null)
        return invokeMatchAt(stringCandidate, startOffset);
    else
        return true;
}


/**
 * Builds an object of the named class through its declared single-String constructor. Each failure
 * listed, including a ClassCastException, is absorbed and yields null, which is what leaves
 * regExInstance unset.
 */
public static java.lang.Object newInstance(java.lang.String className, java.lang.String init) {
    try {
        Class targetClass = java.lang.Class.forName(className);
        java.lang.reflect.Constructor initConstructor = 
            targetClass.getDeclaredConstructor(
                new java.lang.Class[] {
                    (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
        });
        Object object = initConstructor.newInstance(new java.lang.Object[] {init});
        if (object != null)
            return object;
        else
            System.out.println("DummyRegularExpression.newInstance couldn't find " + className);
    } catch (java.lang.reflect.InvocationTargetException e) {
        System.out.println("DummyRegularExpression.newInstance InvocationTargetException (" +
          className + ")");
    } catch (java.lang.NoSuchMethodException e) {
        System.out.println("DummyRegularExpression.newInstance NoSuchMethodException (" +
          className + ")");
    } catch (java.lang.ClassNotFoundException e) {
        System.out.println("DummyRegularExpression.newInstance ClassNotFoundException (" +
          className + ")");
    } catch (java.lang.InstantiationException e) {
        System.out.println("DummyRegularExpression.newInstance InstantiationException  (" +
          className + ")");
    } catch (java.lang.IllegalAccessException e) {
        System.out.println("DummyRegularExpression.newInstance IllegalAccessException  (" +
          className + ")");
    } catch (java.lang.ClassCastException castEx) {
    }

    return null;
}




/**
 * Empty when no pattern object exists, in line with matchAt accepting everything in that case.
 */
public java.lang.String stringMatched() {
    if (regExInstance != null)
        return invokeStringMatched();
    else
        return "";
}
}


// End of DummyRegularExpression
