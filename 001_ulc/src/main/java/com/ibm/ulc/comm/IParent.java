package com.ibm.ulc.comm;

/**
 * A <code>IParent</code> is an instance, which can have children.
 */
public interface IParent {

  /**
   * Add a child without any further checks.
   * @param child   the child
   */
  public void add(IChild child);

  /**
   * Ask, if the specified instance is a child of this instance.
   * @param possibleChild  the instance to ask for
   * @return true, if <code>possibleChild</code> is a child of this instance.
   */
  public boolean isParentOf(IChild possibleChild);

  /**
   * Remove a child.
   * @param child   the child
   */
  public void remove(IChild child);

}
