/*
 * Stand-in for the application server's dynamic cache (com.ibm.websphere.cache): the cache of
 * this JVM, in which the cacheable commands keep their results.
 */
package com.ibm.websphere.cache;

import java.util.Enumeration;

public interface Cache {

    /** The ids of all entries. */
    Enumeration getAllIds();

    /** The entry of the id, or null. */
    CacheEntry getEntry(String id);

    /** Removes every entry. */
    void clear();
}
