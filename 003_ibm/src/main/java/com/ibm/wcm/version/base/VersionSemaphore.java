package com.ibm.wcm.version.base;

import java.util.Date;
import java.util.Vector;

/*
 * VersionSemaphore. This is a simple Java implementation of a Semaphore
 * used by the versioning functionality.
 *
 * Each client adds an entry with a specific id to the lock list,
 * then removes the entry at the completion of the sequence, so that
 * two entities don't try to manipulate the same item at the same time.
 *
 * The methods in this class are synchronized to make it thread-safe.
 */

public class VersionSemaphore

{
	private static final String copyright =
        "Licensed Materials - Property of IBM\n\n5724-B88\n\n" +
        "© Copyright IBM Corp.  2001, 2002";

  /**
   * Upper bound, in milliseconds, that waitForLock polls before giving up: 90 * 1000 = 90000 ms,
   * or 90 seconds.
   */
  protected static final long WAIT_TIME = 90 * 1000;   // the length of time to wait for a lock before giving up

  private static VersionSemaphore theInstance = null;
  
  /**
   * Static, yet assigned in the private constructor; it exists only once getInstance has created
   * the single instance.
   */
  private static Vector lockList;
  /*
   * Constructor.
   */

  private
  VersionSemaphore()
  {
    lockList = new Vector();
  }

  public 
  static synchronized VersionSemaphore getInstance()
  {
    // Creation happens inside a synchronized static method, so concurrent first calls still build
    // exactly one instance.
    if (theInstance == null) 
    {
      theInstance = new VersionSemaphore();
    }

    return theInstance;
  }
  
  /*
   * Method to acquire the lock on the Semaphore.
   */

  public synchronized boolean 
  openLock (String id)
  {
  	boolean canLock = false;
  	boolean hasId = lockList.contains(id);
          
    // An id already present means another caller holds it; duplicates are never added, so one
    // remove in clearLock frees it.
    if (hasId == false )
    {
    	lockList.add(id);
    	canLock = true;
    }
    
    return canLock;
  }

  /*
   * Method to release the lock on the Semaphore.
   */

  public synchronized void
  clearLock(String id)
  {
  	// Removing an id that is absent leaves the list unchanged, so clearing twice is harmless.
  	lockList.remove(id);
  }

  /*
   * Method to ensure Semaphore isn't locked when another
   * thread is going to open it.
   */

  public synchronized boolean
  checkLock (String id)
  {
  	return lockList.contains(id); 	
  }

  /*
   * Waits until the lock for the given id can be acquired, polling
   * every 100 ms for at most WAIT_TIME. Returns whether the lock was acquired.
   */

  public boolean
  waitForLock(String id) 
  {
    long startTime = (new Date()).getTime();
    long waitTime = 0;
    boolean haveLock = false;
    
    // Not synchronized as a whole; openLock's own check decides, so a loss between checkLock and
    // openLock just retries.
    while ( ( !haveLock ) && (waitTime < WAIT_TIME) )
    {
    	if (this.checkLock(id) == false)
    	{
    		haveLock = this.openLock(id);
    	}
    	long currentTime = (new Date()).getTime();
    	// Elapsed time is measured after the attempt, so an id that is free succeeds on the first
    	// pass regardless of timing.
    	waitTime = currentTime - startTime;

    	try
      	{
        	// Sleeps even after acquiring the lock, adding up to 100 ms before returning; an
        	// interrupt ends the wait and keeps the thread's interrupt status.
        	Thread.sleep(100L);
      	}
      	catch (InterruptedException ie)
      	{	
      		Thread.currentThread().interrupt();
      		break;
      	}      		   	
    }
    boolean result = false;
    if (haveLock)
    	result = true;
    return result;
  }
  

}
