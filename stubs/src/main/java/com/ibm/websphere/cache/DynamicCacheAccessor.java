/*
 * Stand-in for the application server's dynamic cache (com.ibm.websphere.cache): hands out the
 * cache of this JVM, the one the cacheable commands (com.ibm.websphere.command) use.
 */
package com.ibm.websphere.cache;

import com.ibm.websphere.command.CacheableCommandImpl;

public class DynamicCacheAccessor {

    public static Cache getCache() {
        return CacheableCommandImpl.getCommandCache();
    }
}
