/*
 * Bounded cache of token values and their database IDs. When a put finds the cache full, the
 * oldest entries are dropped, flushIncrement of them at a time, so a helper keeps the values it
 * saw most recently without asking the database again.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import java.util.LinkedHashMap;

public class TokenCache implements Cache
{
    private static final int DEFAULT_MAX_SIZE = 1000;
    private static final int DEFAULT_FLUSH_INCREMENT = 100;

    private int maxSize = DEFAULT_MAX_SIZE;
    private int flushIncrement = DEFAULT_FLUSH_INCREMENT;
    private LinkedHashMap map = new LinkedHashMap();

    public synchronized void setMaxSize(int size)
    {
        maxSize = size;
    }

    public synchronized int getMaxSize()
    {
        return maxSize;
    }

    public synchronized void setFlushIncrement(int increment)
    {
        flushIncrement = increment;
    }

    public synchronized int getFlushIncrement()
    {
        return flushIncrement;
    }

    public synchronized Object put(Object key, Object value)
    {
        if (maxSize <= 0)
        {
            return null;
        }
        if (map.size() >= maxSize && !map.containsKey(key))
        {
            // drop the oldest entries, at least one
            java.util.Iterator keys = map.keySet().iterator();
            for (int i = 0; i < Math.max(1, flushIncrement) && keys.hasNext(); i++)
            {
                keys.next();
                keys.remove();
            }
        }
        return map.put(key, value);
    }

    public synchronized Object get(Object key)
    {
        return map.get(key);
    }

    public synchronized boolean containsKey(Object key)
    {
        return map.containsKey(key);
    }

    public synchronized void emptyCache()
    {
        map.clear();
    }
}
