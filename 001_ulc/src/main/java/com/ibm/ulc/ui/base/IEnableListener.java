package com.ibm.ulc.ui.base;

/**
 * Holds a set of targets and answers, through shouldEnableListener, whether they should be
 * enabled.
 */
public interface IEnableListener {
  /**
   * Adds a target to be enabled or disabled.
   * 
   * @param target the target to add.
   */
  public void addEnableListener(IEnableListenerTarget target);

  /**
   * Removes a target.
   * 
   * @param target the target to remove.
   */
  public void removeEnableListener(IEnableListenerTarget target);

  /**
   * Returns whether the targets should be enabled.
   */
  public boolean shouldEnableListener();
}
