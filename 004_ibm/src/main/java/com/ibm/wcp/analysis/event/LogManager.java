/*
 * Keeps one shared manager that owns a table mapping each registered LogListener to its own
 * ListenerThread, and all of these threads read from one MultiAccessQueue. addListener starts the
 * listener's thread before storing it and raises the shared LogSettings interest according to the
 * listener's runtime class name. For the first FeedbackListener, it also starts a LogMonitor over
 * the same table and queue. processEvent queues events of the known types only while at least one
 * listener is registered, and removeListener drops the table entry and asks that thread to stop.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.analysis.util.MultiAccessQueue;

import java.util.Hashtable;

/**
 * This class manages all ListenerThread objects.
 */
public class LogManager {
	// This section contains class level variables
	private static LogManager logManager = null;

	// This section contains instance level variables
	private Hashtable listeners = null;
	/**
	 * The single queue shared by every ListenerThread and by the monitor, so each queued event is
	 * available to all of them.
	 */
	private MultiAccessQueue eventQueue = null;
	/**
	 * Created at most once, and only when a FeedbackListener is added.
	 */
	private LogMonitor nanny = null;

	// This section contains class variables for logging
	private static String CLASSNAME = null;
	private final static String METHOD_CTOR = "LogManager";
	private final static String METHOD_ADDLISTENER = "addListener";
	private final static String METHOD_REMOVELISTENER = "removeListener";
	private final static String METHOD_GETLISTENERS = "getListeners";
	private final static String METHOD_PROCESSEVENT = "processEvent";


	/**
	 * Instantiates a manager for listener interfaces.
	 *
	 * @return logManager A manager of listener objects.
	 */
	public static synchronized LogManager getInstance() {
		// The instance is created lazily on the first call and is returned on every later call.
		if (logManager == null) {
			logManager = new LogManager();
		}
		return logManager;
	}


	/**
	 * Constructs an instance of <code>LogManager</code>.
	 */
	private LogManager() {
		if (( CLASSNAME == null )) {
			CLASSNAME = getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		}

		// Instantiate this class's singleton private fields
		listeners = new Hashtable<LogListener, ListenerThread>();
		// Created once with the manager, so the queue outlives every add and remove of listeners.
		eventQueue = new MultiAccessQueue();

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}


	/**
	 * Adds listener to the list of enabled <code>LogListener</code>s.
	 *
	 * @param listener Listener to be added.
	 */
	public synchronized void addListener(LogListener listener) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ADDLISTENER, listener);
		}

		// Add the listener to the hashtable and start the thread
		ListenerThread newThread = new ListenerThread(listener, eventQueue);
		// The thread is started before it is put in the table, so it is already running when
		// another synchronized call can see it.
		newThread.start();
		listeners.put(listener, newThread);

		// Determine what type of logging we need to turn on/off
		LogSettings logSettings = LogSettings.getInstance();
		// The class name is compared exactly, so a subclass of a named listener falls into the
		// final else branch.
		String className = listener.getClass().getName();

		if ("com.ibm.wcp.analysis.event.FeedbackListener".equals(className)) {
			// Adds log interest value 63 to the shared LogSettings.
			logSettings.addLogInterest(63);
		} else if ("com.ibm.wcp.analysis.event.LMListener".equals(className)) {
			// LMListener adds the smaller interest value 17 instead of 63.
			logSettings.addLogInterest(17);
		} else if (
			"com.ibm.wcm.audit.AuditLogListener".equals(className)
			|| "com.ibm.wcp.analysis.event.FeedbackListener".equals(className)) {
			// The audit listener needs no additional log interest
			;
		} else {
			// Any listener class not named above adds interest value 63.
			logSettings.addLogInterest(63);
		}

		// Start the monitor thread for the feedback listener
		if ((nanny == null)
			&& ("com.ibm.wcp.analysis.event.FeedbackListener".equals(className))) {
			// The monitor receives the same table and queue objects, so it sees later additions
			// and removals.
			nanny = new LogMonitor(listeners, eventQueue);
			nanny.start();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ADDLISTENER);
		}
	}


	/**
	 * Removes listener from the list of enabled <code>LogListener</code>s.
	 *
	 * @param listener Listener to be removed.
	 */
	public synchronized void removeListener(LogListener listener) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_REMOVELISTENER, listener);
		}

		// A listener that was never added returns null here, and the call then does nothing.
		ListenerThread listenerThread = (ListenerThread)listeners.get(listener);
		if (listenerThread != null) {
			listeners.remove(listener);
			// The entry is removed first, then the thread is only asked to stop; this method does
			// not wait for the thread to end.
			listenerThread.setStopThread();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_REMOVELISTENER);
		}
	}


	/**
	 * Gets an array of all of the LogListeners that are currently enabled.
	 *
	 * @return registered Array of all listeners that are currently enabled.
	 */
	public synchronized LogListener[] getListeners() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETLISTENERS);
		}

		// Returns a snapshot array, so later adds and removes do not change an array already
		// handed out.
		LogListener[] registered =
			(LogListener[])listeners.keySet().toArray(new LogListener[0]);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_GETLISTENERS, registered);
		}

		return registered;
	}


	/**
	 * Queues an event for the registered listeners.
	 *
	 * @param event The event to be processed.
	 */
	public void processEvent(Event event) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_PROCESSEVENT, event);
		}

		// If there are no listeners there is no point in processing this event
		if (!listeners.isEmpty()) {
			try {
				// Each cast chooses the enqueue overload for that event type; the first matching
				// instanceof check wins.
				if (event instanceof ActionEvent) {
					eventQueue.enqueue((ActionEvent)event);
				} else if (event instanceof AuditEvent) {
					eventQueue.enqueue((AuditEvent)event);
				} else if (event instanceof CategoryEvent) {
					eventQueue.enqueue((CategoryEvent)event);
				} else if (event instanceof CustomLogEvent) {
					eventQueue.enqueue((CustomLogEvent)event);
				} else if (event instanceof PageViewEvent) {
					eventQueue.enqueue((PageViewEvent)event);
				} else if (event instanceof RatingEvent) {
					eventQueue.enqueue((RatingEvent)event);
				} else if (event instanceof RuleEvent) {
					eventQueue.enqueue((RuleEvent)event);
				} else {
					// An event of any other type is rejected here; the catch below traces it, so
					// nothing is queued and the caller sees no exception.
					throw new IllegalArgumentException();
				}
			} catch( RuntimeException re ) {
				// Any RuntimeException from enqueue is also traced at level 4 and swallowed, which
				// drops that event.
				Logger.trace(
					Logger.ENTRYEXIT, CLASSNAME, METHOD_PROCESSEVENT, re.getMessage() );
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_PROCESSEVENT);
		}
	}
}
