package com.ibm.wcm.workflow;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.Logger;

/**
 * The WFSemaphore is used by the WCM application to serialize access to 
 * the workflow engine.
 */
public class WFSemaphore {
	/**
	 * The license text is kept as an unused constant in the class.
	 */
	private static final String copyright =
		"Licensed Materials - Property of IBM\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright IBM Corp.  2001, 2002";
			    
		/**
		 * A non-blocking flag lock. The owner clears it with clearLock, and nothing stops a thread
		 * that does not hold it from clearing it.
		 */
		protected boolean locked  = false;
		/**
		 * Created lazily in the synchronized getInstance, so only one instance exists per class
		 * loader.
		 */
		private static WFSemaphore theInstance = null;
	
		/**
		 * Constructor
		 */
		private WFSemaphore() {
		}
	
		/**
		 * Singleton instance
		 */
		public static synchronized WFSemaphore getInstance()
		{
			if(theInstance == null)
			{
				theInstance = new WFSemaphore();
			}
		
			return theInstance;
		}
	
		/**
		 * Checks if the workflow engine is available for requests.
		 *
		 * On first call, returns true (locks on the call), and subsequent
		 * invocations through the call will return false until the WF Engine / Callback
		 * class owner calls clearLock() (noting that it is done with the WF Engine).
		 *
		 * @return boolean true if the workflow engine is available (is now locked), 
		 * or false if it isn't available
		 * (i.e., only one thread can lock)
		 * @see #clearLock
		 */
		public synchronized boolean openLock()
		{
			Logger.traceEntry(this, "openLock");
			
			// When serialization is off, every caller gets true and the locked flag is never set.
			if (!GlobalSettings.workflowSerialize) 
			{
				Logger.traceExit(this, "openLock", "No-op function.  Global WF serialize is false");
				return true;
			}
			
			boolean canLock = false;
			
			// Contention returns false at once. It never waits, so callers must retry or give up.
			if(locked) 
			{
				canLock = false;
			}
			else
			{
				locked = true;
				canLock = true;
			}    
			
			if (Logger.isTraceEnabled(Logger.EXIT))
				Logger.traceExit(this, "openLock", new Boolean(canLock));
			return canLock;
		}
	
		/**
		 * Clears the current lock.
		 */
		public synchronized void clearLock()
		{
			Logger.traceEntry(this, "clearLock");
			// Clears the flag unconditionally, even when it was not set or is held by another
			// caller.
			locked = false;
		}
	
		/**
		 * Checks if the lock is set.
		 * @return true if the lock is set or false if it isn't
		 */
		public synchronized boolean checkLock()
		{
			if (Logger.isTraceEnabled(Logger.EXIT))
				Logger.traceExit(this, "checkLock", new Boolean(locked));
			return locked;
		}
}
