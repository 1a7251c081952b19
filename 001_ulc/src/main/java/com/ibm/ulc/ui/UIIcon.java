package com.ibm.ulc.ui;

import com.ibm.ulc.comm.ORBConnection;
import com.ibm.ulc.util.Anything;
import com.ibm.ulc.util.UlcObject;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

public class UIIcon extends UIProxy {

  protected Image fImage = null;
  
  public UIIcon() {
  }
  /**
   * Restores the image from the saved state.
   * 
   */
  protected void basicRestoreState(ORBConnection tg, Anything saved) {
    // restoreState calls this after super.restoreState.
    extractImage(saved);
  }

  /**
   * Creates the image from the "icon" bytes of the saved state.
   * 
   * @param saved
   *          the saved state
   */
  protected void extractImage(Anything saved) {
    // Both missing data and a null image are only reported, leaving fImage unchanged.
    byte[] imageRep = saved.getBytes("icon");
    if (imageRep != null) {
      fImage = Toolkit.getDefaultToolkit().createImage(imageRep);
      if (fImage == null) {
        trouble("extractImage", "couldn't create image from data");
      }
    } else {
      trouble("extractImage", "data missing");
    }
  }

  public void free() {
    // Drops the image before the superclass frees itself.
    fImage = null;
    super.free();
  }
  /**
   * Returns the image of the UIIcon object
   * 
   */
  public Image getImage() {
    if (fImage == null) {
      // The problem is reported, but null is still returned.
      trouble("getImage", "fImage == null");
    }
    return fImage;
  }

  /**
   * @return The image value
   */
  public Image getImage(Object forWhat, String which) {
    return getImage(forWhat, which, null);
  }

  /**
   * @return The image value
   */
  public Image getImage(Object forWhat, String which, Object how) {
    // The arguments are ignored; every variant returns the same image.
    return getImage();
  }

  /**
   * The icon is restored from a complete snapshot.
   * 
   * @param tg
   *          the connection
   * @param saved
   *          the saved state
   * 
   */
  public void restoreState(ORBConnection tg, Anything saved) {
    super.restoreState(tg, saved);
    basicRestoreState(tg, saved);
  }

  /**
   * Waits until the image has been loaded.
   * 
   * @param who
   *          the image
   * @param where
   *          the component used for tracking
   */

  public static void waitForImage(Image who, Component where) {
    if (who != null) {
      try {
        // Blocks until the image is loaded or fails. A null image is skipped, and an interruption
        // is reported through trouble2.
        MediaTracker mtrack = new MediaTracker(where);
        mtrack.addImage(who, 0);
        mtrack.waitForID(0);
      } catch (Exception e) {
        UlcObject.trouble2("UIIcon.waitForImage", "got exception");
      };
    }
  }
}
