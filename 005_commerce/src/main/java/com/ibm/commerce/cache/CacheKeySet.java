package com.ibm.commerce.cache;

import com.ibm.commerce.cache.config.ConfKeySet;

import java.util.Enumeration;
import java.util.Vector;

/**
 *The CacheKeySet is used by the CacheableURL class to describe one set of
 *key/value pairs which must be present in the http request in order for it
 *to be served using the cache.
 *
 *<p>It holds the mandatory and optional key names, and the mandatory keys
 *which are used as the member key and the hash key.
 *
 *@see	CacheControl
 *@see	ConfKeySet
 */

public class CacheKeySet
{
  private String iMemberKey   = null;
  private String iHashKey     = null;
  private Vector ivMandatoryKeys = null;
  private Vector ivOptionalKeys  = null;


  /**
   * CacheKeySet Constructor. Copies the configuration information from the
   * passed in <code>ConfKeySet</code> to the new <code>CacheKeySet</code>, 
   * and looks up the member key and the hash key among the mandatory keys.
   *
   *
   *@param confKeySet the configuration information to be used to fill the object.
   *
   *@see ConfKeySet
   */
  protected CacheKeySet(ConfKeySet confKeySet)
  {
    // These vectors are stored as given, so changes to the configuration's vectors are seen here.
    ivMandatoryKeys = confKeySet.getMandatoryKeys();
    ivOptionalKeys = confKeySet.getOptionalKeys();

    if (ivMandatoryKeys != null)
    {
      String key;
      Enumeration enum1 = ivMandatoryKeys.elements();
      while(enum1.hasMoreElements())
      {
        key = (String)enum1.nextElement();

        // The member key is kept only if it is also one of the mandatory keys. Otherwise it stays
        // null, and a member lookup with it later fails.
        if (iMemberKey == null && key.equals(confKeySet.getMemberKey()) == true)
        {
          iMemberKey = key;
        }

        // Same rule for the hash key: it must be a mandatory key, or it stays null.
        if (iHashKey == null && key.equals(confKeySet.getHashKey()) == true)
        {
          iHashKey = key;
        }
      }
    }
  }

  public String getHashKey()
  {
    return iHashKey;
  }

  public Vector getMandatoryKeys()
  {
    return ivMandatoryKeys;
  }

  public String getMemberKey()
  {
    return iMemberKey;
  }

  public Vector getOptionalKeys()
  {
    return ivOptionalKeys;
  }
}
