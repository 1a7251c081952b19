package com.ibm.ulc.ui.base;

/**
 * Passed to IRenderer.configureAsRenderer and told just before the configured renderer paints.
 */
public interface IAboutToPaintListener {
  
  /**
   * Informs the listener that a renderer is about to paint.
   */
  public abstract void aboutToPaint();
}
