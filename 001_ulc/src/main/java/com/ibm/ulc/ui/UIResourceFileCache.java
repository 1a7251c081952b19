/*
 * Keeps cached resources as files in a directory under the working directory, by default
 * cachedResources. Cache names are the directory, File.separator and the flattened key. The
 * directory is created on demand. Reads go through readResource and writes through writeResource.
 * I/O errors are printed, not thrown.
 */
package com.ibm.ulc.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is the file implementation for a UIResourceCacheAbstract implementation.
 */

public class UIResourceFileCache extends UIResourceCacheAbstract {
  protected String fCacheDirectoryName = "cachedResources";
  protected void basicRetrieveCacheFor(ICachedResource target, String fileName) {
    FileInputStream is = null;
    try {
      is = new FileInputStream(fileName);
      target.readResource(is);
      is.close();
    } catch (IOException e) {
      System.out.println("Ulc CachedResource: Error reading resource file: " + fileName);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
    }
  }
  protected void createCacheFor(ICachedResource target) {
    String fileName = createCacheNameFrom(getCacheKey(target));
    FileOutputStream os = null;
    try {
      // If the directory is missing and cannot be made, nothing is written and no message is
      // printed.
      if (testCacheContainer()) {
        // Passing false overwrites any existing file of that name.
        os = new FileOutputStream(fileName, false);
        target.writeResource(os);
        os.flush();
        os.close();
      }
    } catch (IOException e) {
      System.out.println("Ulc CachedResource: Error creating resource file: " + fileName);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
        }
      }
    }
  }
  protected String createCacheNameFrom(String name) {
    // For example, "h_app_5_10_img_x.gif" becomes "cachedResources/h_app_5_10_img_x.gif" where the
    // separator is "/".
    return fCacheDirectoryName + pathSeparator() + super.createCacheNameFrom(name);
  }
  protected static String pathSeparator() {
    return File.separator;
  }
  public void setCacheDirectoryName(String aString) {
    fCacheDirectoryName = aString;
  }
  protected boolean testCacheContainer() {
    File result = new File(".", fCacheDirectoryName);
    if (result.isDirectory())
      return true;
    // If mkdirs fails, false is returned, so lookups report a miss and writes are skipped.
    return result.mkdirs();
  }
  protected boolean testCacheContainer(String fileName) {
    if (testCacheContainer()) {
      // Only a regular file counts, so a directory with that name is treated as a miss.
      return new File(".", fileName).isFile();
    }
    return false;
  }
}
