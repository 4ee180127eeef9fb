package com.ibm.commerce.cache;

/**
 * Names the cached pages to remove: those of a URL, of one member (or of all members when the
 * member key value is null) and of one hash key value (or of all when it is null).
 *
 * @see CacheStore#removeObject(CacheObjectIDKey)
 */
public class CacheObjectIDKey
{
  private String iURLName         = null;
  private String iMemberKeyValue  = null;
  private String iHashKeyValue    = null;

  /**
   * @param urlName the URL whose pages are removed
   * @param memberKeyValue the value of the member key, or null for every member
   * @param hashKeyValue the value of the hash key, or null for every value
   */
  public CacheObjectIDKey(String urlName, String memberKeyValue, String hashKeyValue)
  {
    iURLName = urlName;
    iMemberKeyValue = memberKeyValue;
    iHashKeyValue = hashKeyValue;
  }

  public String getMemberKeyValue()
  {
    return iMemberKeyValue;
  }

  public String getHashKeyValue()
  {
    return iHashKeyValue;
  }

  /**
   * Returns the hash value of the hash key value as the cache ids have it: its integer value
   * when it is a number, else its hash code, made non-negative.
   */
  public int hashCode()
  {
    if (iHashKeyValue == null)
    {
      return 0;
    }
    int hashValue;
    try
    {
      hashValue = Integer.valueOf(iHashKeyValue).intValue();
    }
    catch (NumberFormatException nfe)
    {
      hashValue = iHashKeyValue.hashCode();
    }
    return hashValue < 0 ? (-1) * hashValue : hashValue;
  }

  public boolean equals(Object o)
  {
    return o instanceof CacheObjectIDKey && toString().equals(o.toString())
      && same(iMemberKeyValue, ((CacheObjectIDKey) o).iMemberKeyValue)
      && same(iHashKeyValue, ((CacheObjectIDKey) o).iHashKeyValue);
  }

  private static boolean same(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Returns the start that the file names of the URL's pages have in the store.
   */
  public String toString()
  {
    return FileSystemCacheStore.clean(iURLName).toString();
  }
}
