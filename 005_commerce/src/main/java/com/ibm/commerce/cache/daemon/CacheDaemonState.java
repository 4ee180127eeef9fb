package com.ibm.commerce.cache.daemon;

/**
 * The state of the cache daemon, which its workers look at before they serve a request:
 * 1 while the daemon cleans up the cache (requests are not served until it is done),
 * 2 while it serves requests, any other value while it shuts down.
 */
public class CacheDaemonState
{
  private int inCacheState = 1;

  public synchronized int getCacheState()
  {
    return inCacheState;
  }

  public synchronized void setCacheState(int state)
  {
    inCacheState = state;
  }
}
