package com.ibm.commerce.cache;

import com.ibm.commerce.cache.config.ConfCacheConfig;

/**
 * Makes the store that keeps the cached pages of a cache configuration.
 */
public class CacheStoreHome
{
  private CacheStoreHome()
  {
  }

  /**
   * Returns a store over the directories of the configuration.
   */
  public static CacheStore getCacheStore(ConfCacheConfig config)
  {
    return new FileSystemCacheStore(config);
  }
}
