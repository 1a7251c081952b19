package com.ibm.ulc.comm;

/**
 * A <code>IChild</code> is an instance, which can have a parent.
 */
public interface IChild {

  /**
   * Checks if a parent is registered.
   * @param possibleParent  the parent that shall be asked for
   */
  public boolean isChildOf(IParent possibleParent);

  /**
   * Resets the parent.
   * @param parent  the parent
   */
  public void resetParent(IParent parent);

  /**
   * Returns the current parent
   * @return the parent or <code>null</code> if there is none
   */
  public IParent getParent();

  /**
   * Sets the parent
   * @param parent the parent
   */
  public void setParent(IParent parent);

}
