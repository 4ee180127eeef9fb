package com.ibm.commerce.cache;

import com.ibm.commerce.datatype.TypedProperty;

import java.util.Vector;

/**
 * A request for a cached page as the cache sees it: the URL name, the request keys from which the
 * key set of the URL picks the cache keys, the session keys, the key values a cache command added,
 * and the member groups of the user.
 *
 * @see CacheableURLControl
 */
public class CacheRequestData
{
  private String        iURLName          = null;
  private TypedProperty iKeys             = null;
  private Vector        ivSessionKeyNames  = null;
  private Vector        ivSessionKeyValues = null;
  private Vector        ivCmdKeyValues     = null;
  private Vector        ivMemberGroups     = null;

  /**
   * @param urlName the name of the requested URL
   * @param keys the request's keys and their values
   * @param sessionKeyNames names of the session keys
   * @param sessionKeyValues values of the session keys, in the same order
   * @param cmdKeyValues key values a cache command added
   * @param memberGroups member groups of the user
   */
  public CacheRequestData(String urlName,
                          TypedProperty keys,
                          Vector sessionKeyNames,
                          Vector sessionKeyValues,
                          Vector cmdKeyValues,
                          Vector memberGroups)
  {
    iURLName = urlName;
    iKeys = keys;
    ivSessionKeyNames = sessionKeyNames;
    ivSessionKeyValues = sessionKeyValues;
    ivCmdKeyValues = cmdKeyValues;
    ivMemberGroups = memberGroups;
  }

  public String getURLName()
  {
    return iURLName;
  }

  public TypedProperty getKeys()
  {
    return iKeys;
  }

  public Vector getSessionKeyNames()
  {
    return ivSessionKeyNames;
  }

  public Vector getSessionKeyValues()
  {
    return ivSessionKeyValues;
  }

  public Vector getCmdKeyValues()
  {
    return ivCmdKeyValues;
  }

  public Vector getMemberGroups()
  {
    return ivMemberGroups;
  }
}
