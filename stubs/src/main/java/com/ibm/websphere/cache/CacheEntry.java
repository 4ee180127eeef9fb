/*
 * Stand-in for the application server's dynamic cache (com.ibm.websphere.cache): one cached
 * entry, with its cache id and the templates (for a command: its class name) it was cached for.
 */
package com.ibm.websphere.cache;

import java.util.Enumeration;

public interface CacheEntry {

    String getId();

    Enumeration getTemplates();
}
