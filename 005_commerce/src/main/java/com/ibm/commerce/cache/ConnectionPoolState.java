package com.ibm.commerce.cache;

/**
 * The creation gate of a connection pool: when a connection was last created and how long to
 * wait after that before the next one may be created.
 *
 * @see ConnectionPool
 */
public class ConnectionPoolState
{
  private long ilLastConnectionCreationTime = 0;
  private long ilConnectionCreateDelay = 0;

  public long getLastConnectionCreationTime()
  {
    return ilLastConnectionCreationTime;
  }

  public void setLastConnectionCreationTime(long time)
  {
    ilLastConnectionCreationTime = time;
  }

  public long getConnectionCreateDelay()
  {
    return ilConnectionCreateDelay;
  }

  public void setConnectionCreateDelay(long delay)
  {
    ilConnectionCreateDelay = delay;
  }
}
