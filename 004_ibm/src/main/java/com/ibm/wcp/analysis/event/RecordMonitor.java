/*
 * Runs as a background thread that regularly scans a shared Hashtable of session id to
 * RequestCache. Entries that have gone quiet are removed from the table and handed to a
 * FeedbackListener. The constructor only stores the listener and the table, which other code keeps
 * filling. run sleeps for one flush interval, takes a snapshot of the keys, and flushes every
 * entry whose last record is older than that interval. setStopThread sets the stop flag once and
 * interrupts the thread, so a pending sleep ends early and the loop exits.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;

import java.util.Date;
import java.util.Hashtable;

/**
 * RecordMonitor monitors the session request cache in order to flush
 * completed requests to the custom feedback listener for further processing.
 */
public class RecordMonitor extends Thread {

    /**
     * Checked at the top of every loop pass and again inside the scan. Once it is true, the rest
     * of the current scan flushes every started entry regardless of its age.
     */
    private boolean stopThread = false;
    private FeedbackListener listener = null;
    private Hashtable sessionCache = null;
    /**
     * Filled lazily by the first constructor call, so trace output carries the runtime class name.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR			= "ctor";
    private static final String METHOD_RUN          = "run";
    private static final String METHOD_STOP			= "setStopThread";
    private static final String MSG_CHECKING        = "Checking for completed request records";
    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n"
            + "\u00A9 Copyright Example Corp.  2001, 2002";

    /**
     * Constructor
     */
    public RecordMonitor(FeedbackListener listener, Hashtable sessionCache) {

		if (CLASSNAME == null)
			CLASSNAME = this.getClass().getName();

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_CTOR,
				new Object[] { listener.toString(), sessionCache.toString()});
		}

        this.listener = listener;
        this.sessionCache = sessionCache;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
    }


    /**
     * Once the flush interval has expired, check the cache for expired records
     * flush them to the custom listener.
     * @see java.lang.Runnable#run()
     */
    public void run() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) 
			Logger.traceEntry(CLASSNAME, METHOD_RUN);

        // Get the 'flush interval' value from the log settings
        int flushInterval = LogSettings.getInstance().getFlushInterval();

        // Loop until thread is stopped
        while (!stopThread) {
            // Each pass waits the full interval before it scans, and the same millisecond value is
            // used below as the age threshold. An interrupt during the sleep skips the scan and
            // lets the while test see the stop flag.
            try {
                // Sleep until the flush interval has expired
                sleep(flushInterval);

                Logger.trace(
					1L,
					CLASSNAME,
					METHOD_RUN,
					MSG_CHECKING);

                // Get all sessions in the cache
                Object[] keys = sessionCache.keySet().toArray();
                // Get the current time
                long checkTime = (new Date()).getTime();
                // Iterate through the session cache
                for (int i = 0; i < keys.length; i++) {
                    // Keys come from a toArray snapshot, so entries added or removed by other
                    // threads during the scan don't disturb the loop. Keys must be Strings and
                    // values RequestCache. Any exception for one key, including a failed cast, is
                    // dropped and the scan moves on to the next key.
                    String sessionId = (String) keys[i];
                    try {
                        RequestCache requestCache =
                            (RequestCache) sessionCache.get(sessionId);
                        if (requestCache != null) {
                            long lastUpdate = requestCache.getLastUpdated();
                            // A last-update time of zero means no record has been added since
                            // creation or clear, so such entries stay in the table.
                            if (lastUpdate != 0) {
                                // Example: with an interval of 60000 ms, a last record at 1000 and
                                // a check at 62000, the age is 61000 > 60000 and the entry is
                                // flushed. Checks happen only once per interval, so an entry can
                                // wait up to about two intervals.
                                if (((checkTime - lastUpdate) > flushInterval)
                                    || stopThread) {

                                    // Completed records found, write
                                    // them to the custom feedback listener
                                    RequestCache completedRequest =
                                        (RequestCache) sessionCache.remove(sessionId);
                                    // Hashtable.remove returns null if another thread already
                                    // removed the key, so only the caller that actually took the
                                    // entry out passes it to the listener.
                                    if (completedRequest != null) {
                                        listener.flushRequest(completedRequest);
                                    }
                                } // If update date exceeds flush interval
                            } // If last update date has been set
                        } // If session record exists in cache
                    } catch (Exception e) {
                    } // Catch Exception
                } // Iterate through session cache

            } catch (InterruptedException ie) {
            }
        } // Thread loop

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_RUN);
		}
    }

    /**
     * Call to end the thread from the controlling source.
     */
    protected void setStopThread() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_STOP);
		}

        if (!this.stopThread) {
            this.stopThread = true;
            // The interrupt wakes run from its sleep. The guard means repeated calls interrupt
            // only once.
            interrupt();
        }

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_STOP);
		}
    }
}
