/*
 * Remembers up to five long ids keyed by calendar day, in one ring shared through getInstance. put
 * writes into the slot after the last one written and wraps at the end, so the sixth put replaces
 * the first. get scans from the newest slot backward, then the older ones, and returns -1 on a
 * miss. Both are synchronized, and hit and put counts are kept for dumpStats.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.util.Calendar;

public class DateCache
{
  private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.util.DateCache", "Util");
  private static DateCache dateCache = null;
  long[] key = {  -1,  -1,  -1,  -1,  -1 };
  long[] value = {  -1,  -1,  -1,  -1,  -1 };
  int last = key.length - 1;
  int next = 0;
  private int getSucesses = 0;
  private int getAttempts = 0;
  private int puts = 0;
  
  public static synchronized DateCache getInstance()
  {
    if (dateCache == null)
    {
      dateCache = new DateCache();
    }
    return dateCache;
  }
  

  public synchronized long get(Calendar cal)
  {
    // The key is year*366 + day of year; for example, 2001 day 60 gives 732426, and because days
    // run 1 to 366, no two days collide.
    long date = (cal.get(cal.YEAR) * 366 + cal.get(cal.DAY_OF_YEAR));
    
    getAttempts++;
    
    for (int i = last; i >= 0; i--)
    {
      if (date == key[i])
      {
        getSucesses++;
        return value[i];
      }
    }
    for (int i = key.length - 1; i > last; i--)
    {
      if (date == key[i])
      {
        getSucesses++;
        return value[i];
      }
    }
    
    return -1;
  }

  
  public synchronized void put(Calendar cal, long id)
  {

    value[next] = id;
    key[next] = cal.get(cal.YEAR) * 366 + cal.get(cal.DAY_OF_YEAR);
    last = next;
    next++;
    if (next == key.length)
    {
      next = 0;
    }
    puts++;
  }
  
  public static void dumpAll()
  {
    if (dateCache != null)
    {
      dateCache.dumpStats();
    }
  }
  public void dumpStats()
  {
    logger.logERROR("Get Attempts = " + getAttempts);
    logger.logERROR("Get Sucesses = " + getSucesses);
    logger.logERROR("Puts = " + puts);
  }
  public static void main(String[] args)
  {
    DateCache dc = getInstance();
    long rc = dc.get(Calendar.getInstance());
    dc.put(Calendar.getInstance(), 1);
    rc = dc.get(Calendar.getInstance());
    logger.logERROR("rc = " + rc);
    dumpAll();
  }
}
