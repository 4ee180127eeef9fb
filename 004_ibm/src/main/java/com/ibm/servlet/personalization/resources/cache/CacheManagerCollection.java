/*
 * The cache of one resource collection. Whether it is enabled, and when the collection last
 * changed, are kept in the collection's CacheOP entity bean, shared by every server: clearing the
 * cache records the time there, and a watcher thread started by startCaching clears the local
 * cache whenever that time moves on or the flag changes.
 */
package com.ibm.servlet.personalization.resources.cache;

import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * Request threads and the watcher share the two Hashtables and the flag, so cached entries may be
 * read while a refresh empties them. isReady stays false until refresh or setCacheEnabled sets the
 * flag, even when the global home exists. Only setCacheEnabled creates a missing shared record;
 * clearing and refreshing just look it up, and without one they change nothing shared. Failures
 * reading or writing the record are traced and leave the local state as it was.
 */
public class CacheManagerCollection implements CacheManager
{
    /**
     * How often the watcher reads the shared cache record, in milliseconds.
     */
    private static final long CHECK_INTERVAL = 30000;

    private String collectionName;
    private Hashtable resources = new Hashtable();
    private Hashtable enumerations = new Hashtable();
    private boolean enabled = false;
    /**
     * Zero means no change time has been seen yet; the first refresh adopts whatever the record
     * holds.
     */
    private long lastModTime = 0;
    private Thread watcher;

    public CacheManagerCollection(String collectionName)
    {
        this.collectionName = collectionName;
    }

    public boolean isReady()
    {
        return CacheBuilder.isGlobalCacheEnabled() && enabled;
    }

    public Resource getResource(String key)
    {
        return (Resource) resources.get(key);
    }

    public void addResource(String key, Resource resource)
    {
        if (key != null && resource != null)
            resources.put(key, resource);
    }

    public Enumeration getCachedEnumeration(String key)
    {
        Vector elements = (Vector) enumerations.get(key);
        return elements == null ? null : ((Vector) elements.clone()).elements();
    }

    public void addEnumeration(String key, Vector elements)
    {
        // A copy is stored, so later additions to the caller's vector, such as the one an
        // EnumerationProxy keeps filling, do not alter the cached results.
        if (key != null && elements != null)
            enumerations.put(key, elements.clone());
    }

    /**
     * Reads the shared record once and starts the watcher thread.
     */
    public synchronized void startCaching()
    {
        refresh();
        if (watcher == null && CacheBuilder.isGlobalCacheEnabled()) {
            watcher = new Thread("CacheManager " + collectionName) {
                public void run() {
                    // The loop ends once stopThread clears the field, or once a later startCaching
                    // has installed a different thread.
                    while (watcher == this) {
                        try {
                            Thread.sleep(CHECK_INTERVAL);
                        } catch (InterruptedException e) {
                            // stopThread's interrupt lands here when the thread is sleeping,
                            // ending it at once.
                            return;
                        }
                        refresh();
                    }
                }
            };
            // A daemon thread does not keep the JVM running after shutdown begins.
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    public synchronized void stopThread()
    {
        Thread t = watcher;
        // The field is cleared before the interrupt, so the loop test fails even when the
        // interrupt arrives during a refresh rather than during the sleep.
        watcher = null;
        if (t != null)
            t.interrupt();
    }

    public void reset()
    {
        clearLocal();
        // With the flag false, isReady is false until the next refresh adopts the shared values
        // again.
        enabled = false;
        lastModTime = 0;
    }

    public void clearResourceCache()
    {
        clearLocal();
        CacheOP record = getRecord(false);
        if (record != null) {
            try {
                // The new time is kept locally too, so this server's own refresh sees no change
                // and does not clear twice. Example: local and shared times are 100; clearing
                // stores 250 in both; another server still holding 100 empties its cache on its
                // next check.
                lastModTime = System.currentTimeMillis();
                record.setLastModTime(lastModTime);
            } catch (Exception e) {
                TraceManager.error(e, "Personalization.CacheManager.clear", "CacheManager: cannot record change of " + collectionName);
            }
        }
    }

    public synchronized void setCacheEnabled(boolean enabled)
    {
        clearLocal();
        this.enabled = enabled;
        // Passing true creates the record when none exists yet, so the flag can be stored for the
        // collection.
        CacheOP record = getRecord(true);
        if (record != null) {
            try {
                record.setCacheEnabled(enabled);
            } catch (Exception e) {
                TraceManager.error(e, "Personalization.CacheManager.enable", "CacheManager: cannot store cache flag of " + collectionName);
            }
        }
    }

    private void clearLocal()
    {
        resources.clear();
        enumerations.clear();
    }

    /**
     * Takes over the shared record's flag and clears the local cache when the record shows a
     * different change time than the last one seen here.
     */
    private synchronized void refresh()
    {
        CacheOP record = getRecord(false);
        if (record == null)
            return;
        try {
            boolean sharedEnabled = record.isCacheEnabled();
            long sharedModTime = record.getLastModTime();
            // Any difference counts, not just a later time: shared time 250 against local 100, or
            // a flipped flag, empties the tables and adopts both values.
            if (sharedModTime != lastModTime || sharedEnabled != enabled) {
                clearLocal();
                lastModTime = sharedModTime;
                enabled = sharedEnabled;
            }
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.CacheManager.refresh", "CacheManager: cannot read cache record of " + collectionName);
        }
    }

    private CacheOP getRecord(boolean create)
    {
        CacheOPHome home = CacheBuilder.getCacheOPHome();
        if (home == null)
            return null;
        try {
            return home.findByPrimaryKey(collectionName);
        } catch (FinderException e) {
            if (create) {
                try {
                    return home.create(collectionName);
                } catch (Exception ce) {
                    TraceManager.error(ce, "Personalization.CacheManager.create", "CacheManager: cannot create cache record of " + collectionName);
                }
            }
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.CacheManager.find", "CacheManager: cannot find cache record of " + collectionName);
        }
        return null;
    }
}
