/*
 * Decides whether resource caching is available at all. Caches of resource collections keep their
 * state (enabled flag, time of last change) in the CacheOP entity bean, so they can be used only
 * where its home is found.
 */
package com.ibm.servlet.personalization.resources.cache;

import com.ibm.servlet.personalization.util.EJSUtil;

public class CacheBuilder
{
    /**
     * After a failed look-up the home is looked up again only this many milliseconds later.
     */
    private static final long RETRY_INTERVAL = 60000;

    private static CacheOPHome home;
    private static long lastFailure = 0;

    private CacheBuilder()
    {
    }

    /**
     * Tells whether resource caching is available: the CacheOP home can be found.
     */
    public static boolean isGlobalCacheEnabled()
    {
        return getCacheOPHome() != null;
    }

    static synchronized CacheOPHome getCacheOPHome()
    {
        if (home == null && System.currentTimeMillis() - lastFailure >= RETRY_INTERVAL) {
            home = (CacheOPHome) EJSUtil.getHome(EJSUtil.CacheOPHomeString, CacheOPHome.class);
            if (home == null)
                lastFailure = System.currentTimeMillis();
        }
        return home;
    }
}
