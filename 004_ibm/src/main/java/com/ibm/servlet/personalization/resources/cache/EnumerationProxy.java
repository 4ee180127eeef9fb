/*
 * Hands out the results of a lookup and, once the caller has read all of them, caches them in
 * the collection's cache under the lookup's key.
 */
package com.ibm.servlet.personalization.resources.cache;

import java.util.Enumeration;
import java.util.Vector;

public class EnumerationProxy implements Enumeration
{
    private String key;
    private Enumeration enumeration;
    private CacheManager cacheManager;
    private Vector elements = new Vector();
    private boolean cached = false;

    public EnumerationProxy(String key, Enumeration enumeration, CacheManager cacheManager)
    {
        this.key = key;
        this.enumeration = enumeration;
        this.cacheManager = cacheManager;
    }

    public boolean hasMoreElements()
    {
        boolean more = enumeration.hasMoreElements();
        if (!more && !cached) {
            cached = true;
            cacheManager.addEnumeration(key, elements);
        }
        return more;
    }

    public Object nextElement()
    {
        Object element = enumeration.nextElement();
        elements.addElement(element);
        return element;
    }
}
