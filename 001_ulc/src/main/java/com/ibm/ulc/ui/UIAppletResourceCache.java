package com.ibm.ulc.ui;

/**
 * UIAppletResourceCache is a simple subclass of UIResourceCacheAbstract, which provides
 * an empty cache: it stores and retrieves nothing and reports no cache container.
 * @see UIResourceCacheAbstract
 */
public class UIAppletResourceCache extends UIResourceCacheAbstract
{
    /**
     * Create a cache for this resource.
     * @param resource the resource to be stored in the cache
     */
    protected void createCacheFor(ICachedResource resource)
    {
        // convenience - do nothing
    }

    /**
     * Smart cache search.
     * @param resource the resource to be retrieved from the cache
     * @param userData an opaque object provided by the UIComponent when
     *        requesting a  cached resource
     */
    protected void basicRetrieveCacheFor(ICachedResource resource, String userData)
    {
        // convenience - do nothing
    }

    /**
     * Check whether the cache is available.
     */
    protected boolean testCacheContainer()
    {
        // There is always no cache container, so createCacheFor and basicRetrieveCacheFor store
        // and find nothing.
        return false;
    }

    /**
     * Check whether the cache directory is available.
     * @param path the path to the directory to be tested for existence
     */
    protected boolean testCacheContainer(String path)
    {
        // The answer is the same for any path.
        return false;
    }
}
