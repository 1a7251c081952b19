/*
 * Caches resources under a key built from each resource's host, application, timestamp, file size
 * and path. On add, the cache is read if an entry with the flattened key's name exists. Otherwise
 * the resource is asked to fetch its data from ULC, unless it already has an entry in
 * fInterestedParties. That table maps each waiting target to a Vector of pending
 * CachedResourceUpdates. setResource stores the data, applies those updates and ends the wait.
 * Subclasses supply storage through the abstract methods.
 */
package com.ibm.ulc.ui;

import com.ibm.ulc.util.UlcHashtable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class caches resources and notifies enqueued parties
 * whenever a new resource file is received.
 */

public abstract class UIResourceCacheAbstract extends UIProxy {
  /**
   * The whole string joins the parts of a cache key, but only its first character replaces path
   * separators in cache names.
   */
  protected String fCacheNameSeparator = "_";
  /**
   * The presence of a target as a key is what marks it as waiting for its resource.
   */
  protected UlcHashtable fInterestedParties = new UlcHashtable();

  /**
	 * Add and cache the indicated cachable resource.
	 * Answer any existing cached copy or update.
	 */
  public void add(ICachedResource target) {
    if (getCacheKey(target) != null)
      retrieveCacheFor(target);
    else
      trouble("add cached resource", "no valid key defined for " + target.toString());
  }/**
	 * Store the indicated update for later update of the target.
	 * @param target the cached resource that is to be updated 
	 * @param o a CachedResourceUpdate to be retained until the parameter target sets its resource
	 */
  public void addUpdate(UIProxy target, CachedResourceUpdate o) {
    if (o == null)
      return;

    // The first update for a target creates its Vector, which puts the target into the waiting
    // state.
    if (notWaitingForReply((ICachedResource)target))
      fInterestedParties.put(target, new Vector());
    Vector updates = (Vector)fInterestedParties.get(target);
    // Updates that are sameAs an already queued one are dropped, so each is applied once.
    if (!findExisting(updates, o)) {
      updates.addElement(o);
    }
  }
  protected abstract void basicRetrieveCacheFor(ICachedResource target, String fileName);
  protected abstract void createCacheFor(ICachedResource target);
  protected String createCacheNameFrom(String name) {
    // For example, with "_" the name "img/sub\\x.gif" becomes "img_sub_x.gif", so the key yields a
    // flat file name.
    char separator = fCacheNameSeparator.charAt(0);
    
    name=name.replace('/', separator);
    name=name.replace('\\', separator); 

    return name;
  }
  private boolean findExisting(Vector v, CachedResourceUpdate o) {
    CachedResourceUpdate test;
    for (int i = 0; i < v.size(); i++) {
      test = (CachedResourceUpdate)v.elementAt(i);
      if (o.sameAs(test))
        return true;
    }
    return false;
  }
  protected String getCacheKey(ICachedResource target) {
    if (target.getCacheKey() != null)
      return target.getCacheKey();
    String separator = fCacheNameSeparator;
    String cacheKey;
    // For example, host "h", application "app", timestamp 5, size 10 and path "img/x.gif" give
    // "h_app_5_10_img/x.gif". The key is then stored on the target.
    cacheKey = target.getHostName() + separator + target.getApplicationName() + separator + target.getTimestamp() + separator + target.getFileSize() + separator + target.getPathString();
    target.setCacheKey(cacheKey);
    return target.getCacheKey();
  }
  protected boolean notWaitingForReply(ICachedResource target) {
    if (fInterestedParties.containsKey(target))
      return false;
    return true;
  }
  protected void retrieveCacheFor(ICachedResource target) {
    String fileName = createCacheNameFrom(getCacheKey(target));
    if (testCacheContainer(fileName))
      basicRetrieveCacheFor(target, fileName);
    else if (notWaitingForReply((ICachedResource)target))
      target.getResourceFromUlc();
  }
  public void setCacheNameSeparator(String aString) {
    fCacheNameSeparator = aString;
  }
  public void setResource(ICachedResource target) {
    CachedResourceUpdate next;
    // The cache is written before queued updates run, so they act on a resource that is already
    // stored.
    createCacheFor(target);
    // A target that is not waiting gets an empty Vector, so no updates run.
    Enumeration updates = updatesFor((UIProxy)target).elements();
    while (updates.hasMoreElements()) {
      next = (CachedResourceUpdate)updates.nextElement();
      next.updateWith(target);
    }
    // Ending the wait lets a later retrieveCacheFor request the resource again.
    fInterestedParties.remove((UIProxy)target);
  }
  protected abstract boolean testCacheContainer();
  protected abstract boolean testCacheContainer(String aFileName);
  private Vector updatesFor(UIProxy target) {
    Vector updates = new Vector();
    if (fInterestedParties.containsKey(target))
      updates = (Vector)fInterestedParties.get(target);
    return updates;
  }
}
