package com.ibm.ulc.ui.base;

/**
 * Maps a given string to a fully qualified class name.
 */
public interface IClassLookUp {
  /**
   * Returns a fully qualified classname for a given string.
   * 
   * @param className the string to search for.
   * @return the qualified classname.
   */
  public abstract String classNameFor(String className);
}
