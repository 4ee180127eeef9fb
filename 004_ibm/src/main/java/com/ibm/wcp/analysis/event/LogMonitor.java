/*
 * Runs as a background thread that wakes once every inactive-delay interval and checks two things
 * shared with the caller. The first is how full the event queue is compared with the configured
 * buffer size. The second is whether each listener thread in the listener table has processed
 * anything recently. The table maps each LogListener to its ListenerThread, and the monitor asks
 * LogManager to remove and add listeners rather than editing the table itself. A listener found
 * stale on two consecutive checks is removed, its thread is stopped, and a fresh instance of the
 * same class is added through its no-argument constructor. Construct the monitor with the table
 * and queue, start it, and end it with setStopThread.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.analysis.util.MultiAccessQueue;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  LogMonitor is responsible for monitoring the logging facility at runtime.
 *  It will monitor the following:
 *  - the state of the feedback file log buffer
 *  - the state of the LogListener objects associated with the feedback
 *    logging facility
 *  
 *  Monitoring of the feedback file log buffer is simple.   By checking the
 *  buffer capacity value with respect to the configured buffer size, it is
 *  possible to determine if the buffer is filling up.  If it gets too full,
 *  a warning is logged.  If it reaches the buffer size, an overflow
 *  is logged.
 *  
 *  Monitoring of the listeners is more involved than the 
 *  buffer monitoring.  Each listener thread maintains
 *  a "last processed" time.  LogMonitor compares the time with the
 *  current time.  If the difference between the "last processed" time
 *  and the current time is greater than the delay between
 *  inactivity checks, then this is considered a warning condition.
 *  Two consecutive warnings must be issued in order to take action.  
 *  
 *  <b>Note:</b>Inactive listeners will be removed from the active listeners set.
 *  Since this behavior will cause the listener to be deactivated, a new listener
 *  of the same class will be initialized to replace the one identified as unresponsive.
 */
public class LogMonitor extends Thread {
    /**
     * Hashtable of listeners from the LogManager.
     */
    private Hashtable listeners;

    /**
     * Multiple access queue from the LogManager
     */
    private MultiAccessQueue eventQueue;
    
    /**
     * Indicator used to signal a normal thread shutdown.  
     * A value of <code>true</code> indicates that a shutdown is requested.
     */
    private boolean stopThread = false;
    
    /**
     * A vector of listener threads that have 
     * failed one check.
     */
    private Vector suspects;
    
    // Instances
    /** The name of this class. */
	private static String CLASSNAME = null;   // dfn: com.ibm.wcp.analysis.event.LogMonitor
	
    // Constructor
	private static final String METHOD_CTOR = "ctor";
	// Run
	private static final String METHOD_RUN = "run";
	// Stop the thread
	private static final String METHOD_STOP = "setStopThread";
	
	// Messages
    private static final String MSG_CHECKLISTENERS = "Checking for inactive listeners.";
	    
	// Errors
	private static final String ERROR_INACTIVE = "Logging facility has detected an unresponsive listener of {0}.  It will be removed from the active listeners set.";
	/**
	 * Trace text used when building a replacement listener fails; MessageFormat fills {0} with the
	 * listener's class.
	 */
	private static final String ERROR_RESTART = "Logging facility unable to restart listener of {0}.";
	/**
	 * Trace text for the buffer warning; run passes the whole-number load percentage as the trace
	 * argument for {0}.
	 */
	private static final String ERROR_BUFFER_WARN = "Feedback log buffer is nearing capacity.  It is currently {0}% full.";
	private static final String ERROR_OVERFLOW = "Feedback log buffer has exceeded capacity.  Data will be lost!";
	
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Creates a new feedback log monitor responsible for monitoring the
	 * state of the logging facility.
	 * 
	 * @param listeners the active listeners set of the logging facility.
	 * @param eventQueue the event queue of the logging facility.
	 */
	public LogMonitor(Hashtable listeners, MultiAccessQueue eventQueue) {
		// CLASSNAME is static and set by the first instance constructed, so every later trace from
		// any instance uses that name.
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, new Object[]{listeners, eventQueue});
			
		// Initialize the data
		this.listeners = listeners;
		// The table and queue are kept by reference, not copied, so each check in run sees their
		// current contents as the caller changes them.
		this.eventQueue = eventQueue;
		// Suspects holds ListenerThread objects that have failed exactly one check; only this
		// thread reads or changes it.
		this.suspects = new Vector();

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}
	
	/**
	 * Runs the log monitor.
	 */
	public void run() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_RUN);
		
		// Find out how often to check for inactive listeners.
		// If unable to get value, pause an arbitrary two minutes in order
		// to overcome any initialization/sync problems that might occur.
		int inactiveDelay = LogSettings.getInstance().getInactiveDelay();
		// A delay of zero means the setting is not yet available, so the thread polls every two
		// minutes until a non-zero value appears or a stop is requested. The value read here then
		// stays fixed for the life of the thread.
		while (inactiveDelay == 0 && !stopThread) {
			try {
				// An interrupt during this wait ends it early, so the loop test sees a stop request
				// at once.
				Thread.sleep(120000);
			} catch(InterruptedException ie) {}
			inactiveDelay = LogSettings.getInstance().getInactiveDelay();
		}
		
		// Run forever or until told to stop.
		while(!stopThread) {
			// Sleep for awhile
			try {
				// setStopThread interrupts this sleep so a stop request is seen without waiting
				// out the full delay. The flag is checked again below so that no check runs after
				// a stop.
				Thread.sleep(inactiveDelay);
			} catch(InterruptedException ie) {}
			
			// Verify the state of the listeners after waking up
			if (!stopThread) {
				// Verify the state of the feedback buffer.
				if (LogSettings.getInstance().getBufferSize() == this.eventQueue.size()){
					// Feedback buffer has exceeded capacity.
					Logger.log(Logger.ERROR, CLASSNAME, METHOD_RUN, "logBufferFull");
					// The full case is chosen when the queue size equals the configured buffer
					// size. The log call above always runs, while this detail trace runs only when
					// tracing at that level is enabled.
					if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
						Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_RUN, ERROR_OVERFLOW);
				}
				else {
					// Return the size of the eventQueue as a percentage of the buffer size
					long loadFactor = this.eventQueue.size() * 100L / LogSettings.getInstance().getBufferSize();
					// The load factor is computed in long arithmetic and truncated: 450 queued of
					// 500 gives 450*100/500 = 90, and 499 of 500 gives 99. A warning follows only
					// when the factor strictly exceeds the configured warning percentage, so 90
					// against a threshold of 90 stays silent.
					if (loadFactor > LogSettings.getInstance().getBufferWarn()) {
						// Warn that we're approaching the limit of the feedback buffer
						Logger.log(Logger.WARNING, CLASSNAME, METHOD_RUN, "logBufferWarning", new Long(loadFactor).toString());
						if (Logger.isTraceEnabled(2L))
							Logger.trace(2L, CLASSNAME, METHOD_RUN, ERROR_BUFFER_WARN, new Long(loadFactor).toString());
					}
				}
				
				// Check the listeners for inactivity.
				if (Logger.isTraceEnabled(1L))
					Logger.trace(1L, CLASSNAME, METHOD_RUN, MSG_CHECKLISTENERS);
				
		        // Only check the listeners while events are waiting in the queue.
		        if (this.eventQueue.size() > 0) {
					// We are working on the queue and must ensure that all listeners are
					// still active.
		        	long checkTime = System.currentTimeMillis();
					// Listeners are judged only while events are waiting, because a listener with
					// an empty queue has nothing to process and would otherwise look stale. A
					// thread whose last processing time is more than inactiveDelay behind
					// checkTime becomes a suspect on its first miss and is replaced on the second
					// consecutive miss. For example, with a 60000 ms delay, a thread last active
					// 70000 ms ago is added to suspects and is replaced if it is still stale at
					// the next wake.
					for (Enumeration enumeration = listeners.keys(); enumeration.hasMoreElements(); ){
						// Get the listener
						LogListener listener = (LogListener) enumeration.nextElement();
						// Get the listener thread
						ListenerThread listenerThread = (ListenerThread) listeners.get(listener);
						if (listenerThread == null)
							continue;
						// Get the time that it last completed processing
						long lastProcessed = listenerThread.getLastProcessed();
						// If it has been more than inactiveDelay millis since the last processing time,
						// the listener may be caught up processing an abnormal condition.
						if ((checkTime - lastProcessed) > inactiveDelay) {
							// If this listenerThread is already in the list of suspects,
							// remove it.
							if (this.suspects.contains(listenerThread)) {
								// The listener has failed two consecutive checks - log and remove it.
								Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_RUN, 
									MessageFormat.format(ERROR_INACTIVE, new Object[]{listener.getClass()}));

								// Remove the suspect listener
								LogManager.getInstance().removeListener(listener);

                                // Ensure consumer and producer are advised of changed levels
                                LogSettings.getInstance().syncLogInterest();
							
								// Shutdown listener thread also.
								listenerThread.setStopThread();
								// Dropping the thread from suspects after stopping it keeps the
								// list limited to registered threads, and the replacement listener
								// starts with no suspect history.
								this.suspects.remove(listenerThread);
								
								// Attempt to restart the listener
								try {
									// The replacement is built with the listener class's
									// no-argument constructor. If that fails for any reason, the
									// error is traced and the removed listener stays removed.
									LogManager.getInstance().addListener((LogListener) listener.getClass().newInstance());
								} catch (Exception e) {
									e.printStackTrace();
									// Unable to restart listener
									Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_RUN, 
										MessageFormat.format(ERROR_RESTART, new Object[]{listener.getClass()}));
								}
							} else {
								// First failed check - add to list of suspects.
								this.suspects.add(listenerThread);
							}
						} else {
							// The listener has processed recently, so it is
							// no longer a suspect.
							if (this.suspects.contains(listenerThread))
								suspects.remove(listenerThread);
						}
					}
				}
				
				// Ensure there are no "dead" listeners in the suspects list
				for (Enumeration suspectEnum = ((Vector) suspects.clone()).elements(); suspectEnum.hasMoreElements(); ) {
					// This sweep drops suspects whose thread is no longer a value in the listener
					// table, so entries for listeners removed elsewhere do not accumulate;
					// Hashtable.contains matches values, not keys.
					ListenerThread suspect = (ListenerThread) suspectEnum.nextElement();
					if (!listeners.contains(suspect))
						suspects.remove(suspect);
				}
			}
		}
		
		// Reached only after a stop request ends the main loop.
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_RUN);
	}
	
	/**
	 * Sets a flag indicating that the thread that is running this
	 * LogMonitor should be stopped.
	 */
	protected void setStopThread() {
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_STOP);
			
		// The guard means only the first call sets the flag and interrupts the thread; later calls
		// do nothing more than trace.
		if (!this.stopThread) {
			this.stopThread = true;
			// Interrupting wakes run from its sleep so it sees the flag and exits promptly instead
			// of after a full inactive delay.
			this.interrupt();
		}
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_STOP);
	}
}
