package com.ibm.commerce.cache;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Keeps, per member, the ids of the cached objects from least to most recently used, at most a
 * given number of them.
 *
 * @see FileSystemCacheStore
 */
public class LRUHashtable
{
  private int inMaxObjects = 0;
  private Hashtable ihLists = new Hashtable();

  /**
   * @param maxObjects the most ids a member keeps
   */
  public LRUHashtable(int maxObjects)
  {
    inMaxObjects = maxObjects;
  }

  /**
   * Returns the list of the member, made empty the first time.
   */
  public synchronized LRUList get(Object member)
  {
    LRUList list = (LRUList) ihLists.get(member);
    if (list == null)
    {
      list = new LRUList();
      ihLists.put(member, list);
    }
    return list;
  }

  /**
   * The ids of one member, the least recently used first.
   */
  public class LRUList
  {
    private LinkedList iList = new LinkedList();

    /**
     * Makes the id the most recently used one; returns the least recently used id that had to
     * make room for it, or null.
     */
    public synchronized Object add(Object id)
    {
      iList.remove(id);
      iList.addLast(id);
      return iList.size() > inMaxObjects ? iList.removeFirst() : null;
    }
  }
}
