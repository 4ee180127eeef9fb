package com.ibm.commerce.cache;

import java.util.Vector;

/**
 * The id of a cached page: the URL name, the member value and the hash value that place the page
 * in the store, and the key names and values, session keys, command key values and member groups
 * that tell pages of one URL apart.
 *
 * @see CacheableURLControl
 */
public class CacheObjectID
{
  private String iURLName           = null;
  private int    inMemberValue      = 0;
  private int    inHashValue        = 0;
  private Vector ivKeyNames         = null;
  private Vector ivKeyValues        = null;
  private Vector ivSessionKeyNames  = null;
  private Vector ivSessionKeyValues = null;
  private Vector ivCmdKeyValues     = null;
  private Vector ivMemberGroups     = null;
  private CacheableURL iCacheableURL = null;
  private CacheKeySet  iCacheKeySet  = null;

  public CacheObjectID()
  {
  }

  /**
   * Writes the id as a request of the cache daemon reads it: the URL name, the key names with
   * their values, the session key names with their values, the command key values and the member
   * groups.
   *
   * @see com.ibm.commerce.cache.daemon.CacheDaemonWorker
   */
  public void appendToMessage(Message message)
  {
    message.append(iURLName.getBytes());
    message.append(ivKeyNames, ivKeyValues);
    message.append(ivSessionKeyNames, ivSessionKeyValues);
    message.append(ivCmdKeyValues);
    message.append(ivMemberGroups);
  }

  public String getURLName()
  {
    return iURLName;
  }

  public void setURLName(String urlName)
  {
    iURLName = urlName;
  }

  public int getMemberValue()
  {
    return inMemberValue;
  }

  public void setMemberValue(int memberValue)
  {
    inMemberValue = memberValue;
  }

  public int getHashValue()
  {
    return inHashValue;
  }

  public void setHashValue(int hashValue)
  {
    inHashValue = hashValue;
  }

  public Vector getKeyNames()
  {
    return ivKeyNames;
  }

  public void setKeyNames(Vector keyNames)
  {
    ivKeyNames = keyNames;
  }

  public Vector getKeyValues()
  {
    return ivKeyValues;
  }

  public void setKeyValues(Vector keyValues)
  {
    ivKeyValues = keyValues;
  }

  public Vector getSessionKeyNames()
  {
    return ivSessionKeyNames;
  }

  public void setSessionKeyNames(Vector sessionKeyNames)
  {
    ivSessionKeyNames = sessionKeyNames;
  }

  public Vector getSessionKeyValues()
  {
    return ivSessionKeyValues;
  }

  public void setSessionKeyValues(Vector sessionKeyValues)
  {
    ivSessionKeyValues = sessionKeyValues;
  }

  public Vector getCmdKeyValues()
  {
    return ivCmdKeyValues;
  }

  public void setCmdKeyValues(Vector cmdKeyValues)
  {
    ivCmdKeyValues = cmdKeyValues;
  }

  public Vector getMemberGroups()
  {
    return ivMemberGroups;
  }

  public void setMemberGroups(Vector memberGroups)
  {
    ivMemberGroups = memberGroups;
  }

  public void setCacheableURL(CacheableURL cacheableURL)
  {
    iCacheableURL = cacheableURL;
  }

  public void setCacheKeySet(CacheKeySet cacheKeySet)
  {
    iCacheKeySet = cacheKeySet;
  }

  /**
   * Two ids are equal when they name the same page, that is when they give the same file in the
   * store.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof CacheObjectID))
    {
      return false;
    }
    CacheObjectID id = (CacheObjectID) o;
    return inMemberValue == id.inMemberValue && inHashValue == id.inHashValue
      && FileSystemCacheStore.getFilename(this, false).equals(FileSystemCacheStore.getFilename(id, false));
  }

  public int hashCode()
  {
    return inMemberValue * 31 + inHashValue;
  }
}
