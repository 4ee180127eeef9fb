/*
 * Provides a LogListener whose every callback only writes a trace entry and exit at level 4 when
 * that trace is enabled. Subclasses override just the event types they handle. Any type they leave
 * alone is ignored when ListenerThread dispatches it, such as AuditEvent for FeedbackListener, or
 * everything but actions and ratings for LMListener. startHandlingEvents and stopHandlingEvents
 * are likewise empty hooks.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

/**
 * Adapter class that implements the LogListener interface but does not actually
 * do anything with the events. This class is meant to be subclassed so that only
 * methods of interest must be overriden.
 */
public class LogAdapter
implements LogListener {
	
	//	For trace.
	private static String CLASSNAME	= null;
	
	//	Method references for trace.
	private final static String METHOD_CTOR				= "LogAdapter"; //$NON-NLS-1$
	private final static String METHOD_START			= "startHandlingEvents"; //$NON-NLS-1$
	private final static String METHOD_STOP				= "stopHandlingEvents"; //$NON-NLS-1$
	private final static String METHOD_HANDLE_RULE		= "handleEvent( RuleEvent )"; //$NON-NLS-1$
	private final static String METHOD_HANDLE_CATEGORY	= "handleEvent( CategoryEvent )"; //$NON-NLS-1$
	private final static String METHOD_HANDLE_ACTION	= "handleEvent( ActionEvent )"; //$NON-NLS-1$
	private final static String METHOD_HANDLE_CUSTOM	= "handleEvent( CustomLogEvent )"; //$NON-NLS-1$
	private final static String METHOD_HANDLE_PAGEVIEW	= "handleEvent( PageViewEvent )"; //$NON-NLS-1$
	private final static String METHOD_HANDLE_RATING	= "handleEvent( RatingEvent )"; //$NON-NLS-1$
	private final static String METHOD_HANDLE_AUDIT		= "handleEvent( AuditEvent )"; //$NON-NLS-1$
	
	
	private final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n"  //$NON-NLS-1$
											+ "5724-B88\n\n" //$NON-NLS-1$
											+ "© Copyright Example Vendor Ltd.  2001, 2002"; //$NON-NLS-1$

	
	public LogAdapter () {
		// CLASSNAME is static and taken from the runtime class, and this constructor runs first
		// for every subclass. The first instance created, for example a FeedbackListener,
		// therefore decides the class name that every trace line of this class carries.
		if( CLASSNAME == null ) {
			CLASSNAME = getClass().getName();
		}
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_CTOR );
			Logger.traceExit( CLASSNAME, METHOD_CTOR );
		}
	}
	
	
	/**
	 * Empty hook. FeedbackListener overrides only stopHandlingEvents, so its start is this no-op.
	 */
	public void startHandlingEvents() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_START );
			Logger.traceExit( CLASSNAME, METHOD_START );
		}
	}
	
	public void stopHandlingEvents() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_STOP );
			Logger.traceExit( CLASSNAME, METHOD_STOP );
		}
	}
		
	
	public void handleEvent( RuleEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLE_RULE );
			Logger.traceExit( CLASSNAME, METHOD_HANDLE_RULE );
		}
	}
	
	public void handleEvent( CategoryEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLE_CATEGORY );
			Logger.traceExit( CLASSNAME, METHOD_HANDLE_CATEGORY );
		}
	}
	
	public void handleEvent( ActionEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLE_ACTION );
			Logger.traceExit( CLASSNAME, METHOD_HANDLE_ACTION );
		}
	}
	
	public void handleEvent( CustomLogEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLE_CUSTOM );
			Logger.traceExit( CLASSNAME, METHOD_HANDLE_CUSTOM );
		}
	}
	
	public void handleEvent( PageViewEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLE_PAGEVIEW );
			Logger.traceExit( CLASSNAME, METHOD_HANDLE_PAGEVIEW );
		}
	}
	
	public void handleEvent( RatingEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLE_RATING );
			Logger.traceExit( CLASSNAME, METHOD_HANDLE_RATING );
		}
	}
	
	public void handleEvent( AuditEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			// Only the audit handler passes the event itself to the trace entry; the other
			// handlers trace just the method name.
			Logger.traceEntry( CLASSNAME, METHOD_HANDLE_AUDIT, event );
			Logger.traceExit( CLASSNAME, METHOD_HANDLE_AUDIT );
		}
	}

}
