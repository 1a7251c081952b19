package com.ibm.ulc.ui;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * ICachedResource interface is used by the resource cache to store cachable resources.
 * These resources will be stored in an opaque form and the resource cache provides 
 * operations to maintain them.
 */
public interface ICachedResource
{
    /**
     * Return the application specific name to be used to find this resource in the cache.
     * @return the key to the resource in the cache
     */
    public String getCacheKey();
    /**
     * Return the application name portion of the cached resource.
     * @return the application name
     */
    public String getApplicationName();
    /**
     * Return the timestamp of the resource, so it can be used for validation purposes when
     * validating the resource in the cache.
     * @return the timestamp of the resource
     */
    public String getTimestamp();
    /**
     * Return the size of the cached resource.
     * @return the size of the cached resource
     */
    public int getFileSize();
    /**
     * Fetch the resource from ULC.
     */
    public void getResourceFromUlc();
    /**
     * Return the resource packaged as an Object
     * @return the object wrapping the resource
     */
    public Object getResource();
    /**
     * The object should instantiate itself based on the parameter inputStream.
     * @param inputStream the stream containing the opaque data to be read in order to construct the resource
     */
    public void readResource(InputStream inputStream);
    /**
     * Set the resource object into this cache resource wrapper.
     * @param resource the object wrapping the resource
     */
    public void setResource(Object resource);
    /**
     * The object should serialize itself to the parameter outputStream.
     * @param outputStream the stream to receive the opaque data representing the resource
     */
    public void writeResource(OutputStream outputStream);
    /**
     * Set an application specific name to be used to find this resource in the cache.
     * @param key the key to the resource in the cache
     */
    public void setCacheKey(String key);
    /**
     * Returns the server where the cached resource resides, in order to allow a match.
     * @return the host name of the ULC server associated with this cached resource
     */
    public String getHostName();
    /**
     * Returns the path string pointing to the location of the cached resource.
     * @return the path string referencing the resource
     */
    public String getPathString();
}
