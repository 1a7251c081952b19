package com.ibm.ulc.ui.base;

/**
 * Anything that an IEnableListener can switch on or off.
 */
public interface IEnableListenerTarget {
  /**
   * Enables (or disables) the component.
   * 
   * @param b <code>true</code> to enable the component, <code>false</code> to disable it
   */
  public abstract void setEnabled(boolean b);
}
