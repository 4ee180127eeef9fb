package com.ibm.commerce.order.calculation;

import com.ibm.commerce.exception.ECException;

import java.util.HashMap;

/**
 * Abstract class of a caching class.
 *
 */
public abstract class Cache
{
    // Static constants.
    public final static String COPYRIGHT =
        "(c) Copyright IBM Corporation 2000,2001";
        
    /**
     * Capacity is counted in getSize units. With the default size of 1 per entry, this limit
     * allows 300 entries.
     */
    public final static int DEFAULT_MAX_SIZE = 300;
        
    /**
     * This is the private class which represents a value entry in the cache.
     */
    private class Entry
    {
        /**
         * Each entry is both a map value and a node in a doubly linked list. iLRUEntry points
         * toward the least recently used end and iMRUEntry toward the most recently used end.
         */
        public Object iKey = null;
        public Object iValue = null;
        public int inSize = 1;
        public Entry iLRUEntry = null;
        public Entry iMRUEntry = null;
        
        public Entry(Object key, Object value, int size)
        {
            iKey = key;
            iValue = value;
            inSize = size;
        }
        
        public String toString()
        {
            return iValue == null ? null : iValue.toString();
        }
    }
    
    // Member variables.
    private HashMap ihshCache = null;
    private int inMaxSize = DEFAULT_MAX_SIZE;
    private int inSize = 0;
    private Entry iLRUEntry = null;
    private Entry iMRUEntry = null;

    /**
     * Constructs a new <code>Cache</code>.
     */
    public Cache()
    {
        this(DEFAULT_MAX_SIZE);
    }
    
    /**
     * Constructs a new <code>Cache</code>.
     */
    public Cache(int maxSize)
    {
        ihshCache = new HashMap();
        inMaxSize = maxSize;
    }

    /**
     * A private utility method to add an entry to the MRU list.
     *
     */
    private void addMRUEntry(Entry entry)
    {
        if (iMRUEntry == null)
        {
            iMRUEntry = entry;
            iLRUEntry = entry;
        }
        else
        {
            // The new entry is linked after the current newest entry, so the list stays ordered
            // from least to most recently used.
            iMRUEntry.iMRUEntry = entry;
            entry.iLRUEntry = iMRUEntry;
            iMRUEntry = entry;
        }
        inSize += entry.inSize;
    }

    /**
     * Clears the cache.
     */
    public void clear()
    {
        synchronized (this)
        {
        	ihshCache.clear();
            inSize = 0;
            iLRUEntry = null;
        	iMRUEntry = null;
        }
    }
    
    /**
     * Gets the value for a key from cache.
     *
     */
    public Object get(Object key)
        throws ECException
    {
        Entry entry = null;
        
        synchronized (this)
        {
        	entry = (Entry)ihshCache.get(key);
        	if (entry != null)
        	{
        		// If the entry is not already the MRU one, move it in the MRU list.	
        		if (entry != iMRUEntry)
        		{
                    removeEntry(entry);
                    addMRUEntry(entry);
        		}
            	return entry.iValue;
        	}
        }
        
        // The miss runs outside the lock so a slow load does not block other threads. Two threads
        // may load the same key at once, and the later put replaces the earlier entry.
        Object value = miss(key);
        int size = getSize(value);
        entry = new Entry(key, value, size);
        
        // Drop it if the size exceeds cache capcity.
        synchronized (this)
        {
            // A value larger than the whole capacity is returned but never cached, so no eviction
            // can empty the cache for it.
            if (size <= inMaxSize)
            {
            	// The replaced entry must be unlinked, otherwise the list would keep a node the
            	// map no longer holds and the size would be counted twice.
            	Entry replaced = (Entry)ihshCache.put(key, entry);
            	if (replaced != null)
                    removeEntry(replaced);
            		
        	// Add this new entry to the MRU list.
                addMRUEntry(entry);
        	
        	// Evict least recently used entries until the cache is within
        	// its capacity again.
        	while (inSize > inMaxSize)
        	{
                    // This is safe only while a positive inSize implies a non-empty list. A
                    // maxSize below zero would empty the list and then dereference a null tail.
                    ihshCache.remove(iLRUEntry.iKey);
                    removeEntry(iLRUEntry);
        	}
            }
        }
        return value;
    }
    
    /**
     * Returns the weight or 'size' of an entry.
     * Here it's implemented to be 1, which means this cache is capped 
     * by the number of entries. Subclass may override this to cap by
     * other criteria, such as content size.
     */
    protected int getSize(Object value)
    {
        return 1;
    }
    
    /**
     * The method is called on a miss, and the resultant object is cached.
     */
    protected abstract Object miss(Object key)
        throws ECException;
        
    /**
     * A private utility method to remove an entry from the LRU list.
	 */
    private void removeEntry(Entry entry)
    {
    	// At either end of the list, the head or tail pointer moves. In the middle, the neighbours
    	// are linked to each other instead.
    	if (entry == iMRUEntry)
    	{
            iMRUEntry = entry.iLRUEntry;
        }
        else
        {
            entry.iMRUEntry.iLRUEntry = entry.iLRUEntry;
        }
        if (entry == iLRUEntry)
        {
            iLRUEntry = entry.iMRUEntry;
        }
        else
    	{
            entry.iLRUEntry.iMRUEntry = entry.iMRUEntry;
    	}
        entry.iMRUEntry = entry.iLRUEntry = null;
        inSize -= entry.inSize;
    }

    /**
     * Set the cache capacity.
     *
     */
    public void setMaxSize(int maxSize)
    {
        synchronized (this)
        {
            inMaxSize = maxSize;
            // Shrinking the capacity evicts the oldest entries at once, instead of waiting for the
            // next insert.
            while (inSize > inMaxSize)
            {
                ihshCache.remove(iLRUEntry.iKey);
        	removeEntry(iLRUEntry);
            }
        }
    }
    
    /**
     * Returns a string dump.
     */
    public String toString()
    {
        synchronized (this)
        {
            return ihshCache.toString();
        }
    }
}
