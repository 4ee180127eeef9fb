/*
 * Interface for a key-value cache with a settable maximum size and flush increment, plus lookup,
 * membership test and clearing.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

public interface Cache
{
    public void setMaxSize(int size);

    public int getMaxSize();

    public void setFlushIncrement(int increment);

    public int getFlushIncrement();

    public Object put(Object key, Object value);

    public Object get(Object key);

    public boolean containsKey(Object key);

    public void emptyCache();
}
