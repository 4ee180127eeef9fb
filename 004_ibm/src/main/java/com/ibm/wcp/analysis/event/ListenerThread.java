/*
 * Runs one listener on its own thread. The thread registers as a reader of a shared
 * MultiAccessQueue, takes events one at a time and calls the handleEvent overload that matches
 * each event's runtime type. setStopThread sets a flag and interrupts the thread so that a blocked
 * dequeue returns, after which run removes its accessor from the queue. getLastProcessed exposes
 * when the latest event was handled.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.MultiAccessQueue;

/**
 * Thread that takes events from a MultiAccessQueue and dispatches them to a listener
 *		when they become available.  This is done so that other events can continue
 *		to be generated as a listener processes those that it has available.
 */
public class ListenerThread extends Thread {

	//	class attributes
	private LogListener		listener	= null;
	private volatile boolean	stopThread	= false;
	private MultiAccessQueue	events		= null;
	/**
	 * Key returned by addAccessor in run; it identifies this thread's reader for dequeue and
	 * removeAccessor.
	 */
	private int eventKey;
	/**
	 * Time in milliseconds of the last dispatched event, 0 until the first one.
	 */
	private volatile long lastProcessed = 0;

	private static final	String	GROUP_PREFIX 	= "wcp_"; //$NON-NLS-1$

	//	trace information
	private static String CLASSNAME	= null;
	private static final String	METHOD_CTOR			= "ctor"; //$NON-NLS-1$
	private static final String	METHOD_RUN			= "run"; //$NON-NLS-1$
	private static final String	METHOD_DISPATCH		= "listener thread to dispatch event"; //$NON-NLS-1$
	private static final String	METHOD_STOP			= "setStopThread"; //$NON-NLS-1$
	private static final String	METHOD_CLEANUP		= "cleanup"; //$NON-NLS-1$
	private static final String METHOD_LASTPROCESSED = "getLastProcessed"; //$NON-NLS-1$


	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n© Copyright Example Vendor Ltd.  2001, 2002"; //$NON-NLS-1$


    /*
     * 	Sets the listener and event queue attributes.
     */
	public ListenerThread( LogListener listener, MultiAccessQueue events ) {
        // The thread name is the prefix followed by the creation time in milliseconds, for example
        // "wcp_1000" at time 1000, so two threads created in the same millisecond share a name.
        super( GROUP_PREFIX + new Long( System.currentTimeMillis() ).toString() );
		if( CLASSNAME == null ) {
			CLASSNAME = getClass().getName();
		}
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_CTOR, listener );
		}
		this.listener = listener;
		this.events = events;
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_CTOR );
		}
	}


    /*
     * 	Dispatches queued events to the listener until the stopThread flag
     * 		indicates that the thread should stop.
     */
    public void run() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_RUN );
		}
		// The accessor is registered here rather than in the constructor, so it exists only while
		// the loop runs and cleanup removes it when the loop ends.
		eventKey = events.addAccessor();

		Object event = null;

		try {
		while( ! stopThread ) {
			try {
				// dequeue may block. An interrupt from setStopThread makes it throw
				// InterruptedException, which is caught so the loop rechecks stopThread and exits.
				event = events.dequeue( eventKey );
				if( Logger.isTraceEnabled( 1L ) ) {
					Logger.trace( 1L, CLASSNAME, METHOD_DISPATCH, String.valueOf( event ) );
				}
				// A null result is skipped and leaves lastProcessed unchanged.
				if( event != null ) {
					if( event instanceof ActionEvent ) {
						listener.handleEvent( (ActionEvent)event );
					} else
					if( event instanceof AuditEvent ) {
						listener.handleEvent( (AuditEvent)event );
					} else
					if( event instanceof CategoryEvent ) {
						listener.handleEvent( (CategoryEvent)event );
					} else
					if( event instanceof CustomLogEvent ) {
						listener.handleEvent( (CustomLogEvent)event );
					} else
					if( event instanceof PageViewEvent ) {
						listener.handleEvent( (PageViewEvent)event );
					} else
					if( event instanceof RatingEvent ) {
						listener.handleEvent( (RatingEvent)event );
					} else
					if( event instanceof RuleEvent ) {
						listener.handleEvent( (RuleEvent)event );
					} else {
						// An object of any other type raises IllegalArgumentException, which the
						// InterruptedException handler below does not catch.
						throw( new IllegalArgumentException() );
					}
					lastProcessed = System.currentTimeMillis();
				}
			} catch( InterruptedException ie ) {}
		}
		} finally {
			cleanup();
		}

		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_RUN );
		}
	}


    /*
     * 	Sets the stopThread flag to true, which causes the run loop to exit when next
     * 		checked.
     */
	protected void setStopThread() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_STOP );
		}
		// The guard makes repeated calls do nothing, so the thread is interrupted at most once.
		if( ! stopThread ) {
			stopThread = true;

			//	wake the thread if it is waiting on the queue
			interrupt();
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_STOP );
		}
	}


	/*
	 * 	removes this thread's accessor from the event queue
	 */
	protected void cleanup() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_CLEANUP );
		}
		events.removeAccessor( eventKey );
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_CLEANUP );
		}
	}


	/*
	 *	returns the time at which the last event was dispatched
	 */
	protected long getLastProcessed() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_LASTPROCESSED );
			Logger.traceExit( CLASSNAME, METHOD_LASTPROCESSED, new Long( lastProcessed ) );
		}
		return lastProcessed;
	}
}
