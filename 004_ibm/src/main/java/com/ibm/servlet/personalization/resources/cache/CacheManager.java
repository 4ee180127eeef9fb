/*
 * The cache of one resource collection (per context path): single resources and whole result
 * enumerations, each under the key of the lookup that produced it. The resource domain wrapper
 * asks it first and fills it with what the domain returns; it is used only while ready.
 */
package com.ibm.servlet.personalization.resources.cache;

import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Vector;

public interface CacheManager
{
    /**
     * Tells whether the cache may be used: caching is on globally and for the collection.
     */
    public boolean isReady();

    /**
     * Returns the resource cached under the key, or null.
     */
    public Resource getResource(String key);

    /**
     * Caches a resource under the key.
     */
    public void addResource(String key, Resource resource);

    /**
     * Returns the results cached under the key as a new enumeration, or null.
     */
    public Enumeration getCachedEnumeration(String key);

    /**
     * Caches the complete results of a lookup under its key.
     */
    public void addEnumeration(String key, Vector elements);

    /**
     * Starts watching for changes made to the collection elsewhere, which clear this cache.
     */
    public void startCaching();

    /**
     * Stops watching.
     */
    public void stopThread();

    /**
     * Empties the cache and forgets what it knew about the collection.
     */
    public void reset();

    /**
     * Empties the cache, here and, through the shared cache record, on every server.
     */
    public void clearResourceCache();

    /**
     * Switches caching of the collection on or off, for every server.
     */
    public void setCacheEnabled(boolean enabled);
}
