/*
 * Collects event records per session for the current request and, when a session moves on to
 * another request, hands the finished request to a schema log writer as one list of tokens. Each
 * handleEvent overload checks the global logging flag, builds a record of the matching type and
 * calls addRecordForRequest. That method keeps RequestCache objects keyed by session ID in a
 * Hashtable that is shared with a RecordMonitor thread. checkState creates that table and starts
 * the monitor on the first enabled event, and signals the monitor to stop when logging turns off.
 * flushRequest turns a RequestCache into tokens and writes them through a SchemaLogApi kept per
 * thread.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.SchemaLogApi;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * Implementation of the LogListener interface that collects the records of all events
 *	of a request, keyed by session, and passes them as tokens to an instance of the
 *	SchemaLogApi class once the request is complete.
 */
public class FeedbackListener extends LogAdapter {

	//	"SchemaLogApi" instance used to save analytics data.  stored in a thread local
	//	so that one instance is used for each execution thread.
	private static ThreadLocal logApi = null;

	//	cache for collecting data in a request, keyed by user session
	private Hashtable recordCache = null;

	//	monitor thread working on the record cache
	private RecordMonitor recordMonitor = null;

	//	used for trace
	private static String CLASSNAME = null;

	//	Method name strings for tracing
	private static final String METHOD_CTOR		= "FeedbackListener"; //$NON-NLS-1$
	private static final String METHOD_STOP		= "stopHandlingEvents"; //$NON-NLS-1$

	//  Method name strings for tracing handleEvent methods
	private static final String METHOD_HANDLEACTION 	= "handleEvent( ActionEvent )"; //$NON-NLS-1$
	private static final String METHOD_HANDLECATEGORY	= "handleEvent( CategoryEvent )"; //$NON-NLS-1$
	private static final String METHOD_HANDLECUSTOM 	= "handleEvent( CustomLogEvent )"; //$NON-NLS-1$
	private static final String METHOD_HANDLEPAGEVIEW	= "handleEvent( PageViewEvent )"; //$NON-NLS-1$
	private static final String METHOD_HANDLERATING 	= "handleEvent( RatingEvent )"; //$NON-NLS-1$
	private static final String METHOD_HANDLERULE   	= "handleEvent( RuleEvent )"; //$NON-NLS-1$

	//	String constants
	private static final String STRING_TOKENS 		= "Calling mapper with tokens = "; //$NON-NLS-1$


	//  Method name strings for utility methods
	private static final String METHOD_ADDRECORD		= "addRecordForRequest"; //$NON-NLS-1$
	private static final String METHOD_GETRECORDS		= "getRecordsForRequest"; //$NON-NLS-1$
	private static final String METHOD_FLUSH			= "flushRequest"; //$NON-NLS-1$
	private static final String METHOD_CHECKSTATE		= "checkState"; //$NON-NLS-1$
	private static final String METHOD_ADDPARMS			= "addRequestParameters"; //$NON-NLS-1$

	//  Static constants
	private static final String STRING_DELIM	= "; "; //$NON-NLS-1$


	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n© Copyright Example Vendor Ltd.  2001, 2002"; //$NON-NLS-1$


	public FeedbackListener () {
		// CLASSNAME is static and set once from the runtime class of the first instance, so a
		// subclass constructed first gives its name to all trace output of this class.
		if( CLASSNAME == null ) {
			CLASSNAME = getClass().getName();
		}
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_CTOR );
		}
		// The ThreadLocal is static but is replaced on every construction, so SchemaLogApi objects
		// that threads cached for an earlier listener are no longer reached, and each thread
		// builds a new one on its next flush.
		logApi = new ThreadLocal();

		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_CTOR );
		}
	}


	/*
	 * 	Stops the record monitor, if one is running.
	 */
	public void stopHandlingEvents() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_STOP );
		}

		// Clearing the field after signalling makes a second call do nothing. The record cache
		// itself is kept, and the next enabled checkState starts a new monitor on it.
		if( recordMonitor != null ) {
			recordMonitor.setStopThread();
			recordMonitor = null;
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_STOP );
		}
	}


	/*
	 * 	Adds a record for the event to the cache of its request when logging is enabled.
	 */
    public void handleEvent( ActionEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLEACTION, event );
		}
		//	check to determine if logging is enabled
		if( LogSettings.getInstance ().isLoggingEnabled() ) {
			// The record is built before addRecordForRequest rereads the flag through checkState,
			// so a flag change between the two reads drops the record.
			addRecordForRequest( event, new ActionRecord( event ) );
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLEACTION );
		}
	}
 
    
    /*
	 * 	Adds a record for the event to the cache of its request when logging is enabled.
	 */
    public void handleEvent( CategoryEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLECATEGORY, event );
		}
		//	check to determine if logging is enabled
		if( LogSettings.getInstance().isLoggingEnabled() ) {
			addRecordForRequest( event, new CategoryRecord( event ) );
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLECATEGORY );
		}
	}
	
    
    /*
	 * 	Adds a record for the event to the cache of its request when logging is enabled.
	 */
    public void handleEvent( CustomLogEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLECUSTOM, event );
		}
		//	check to determine if logging is enabled
		if( LogSettings.getInstance().isLoggingEnabled() ) {
			addRecordForRequest( event, new CustomLogRecord( event ) );
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLECUSTOM );
		}
	}
 
    
    /*
	 * 	Adds a record for the event to the cache of its request when logging is enabled.
	 */
    public void handleEvent( PageViewEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLEPAGEVIEW, event );
		}
		//	check to determine if logging is enabled
		if( LogSettings.getInstance().isLoggingEnabled() ) {
			// The page view record is passed like the others, and addRecordForRequest skips it
			// when the request already has a cache, because that cache began with its own page
			// view record.
			addRecordForRequest( event, new PageViewRecord( event ) );
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLEPAGEVIEW );
		}
	}

    
    /*
	 * 	Adds a record for the event to the cache of its request when logging is enabled.
	 */
    public void handleEvent( RatingEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLERATING, event );
		}
		//	check to determine if logging is enabled
		if( LogSettings.getInstance().isLoggingEnabled() ) {
			addRecordForRequest( event, new RatingRecord( event ) );
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLERATING );
		}
	}


    /*
	 * 	Adds a record for the event to the cache of its request when logging is enabled.
	 */
    public void handleEvent( RuleEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_HANDLERULE, event );
		}
		//	check to determine if logging is enabled
		if( LogSettings.getInstance().isLoggingEnabled() ) {
			addRecordForRequest( event, new RuleRecord( event ) );
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_HANDLERULE );
		}
	}


	///////////////////////////////////////////////////////////////////////////////////////
	//
	//	UTILITY METHODS BEGIN HERE.
	//
	///////////////////////////////////////////////////////////////////////////////////////

	/*
	 * 	Records are cached per session for the current request.  When an event of a new
	 * 	request arrives for a session, the cached request is removed and flushed.
	 */
	private void addRecordForRequest( LogEvent event, LogRecord newRecord ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_ADDRECORD, new Object[]{ event, newRecord } );
		}

		// On the first enabled call checkState creates recordCache and starts the monitor, so
		// recordCache is non-null past this test.
		if( checkState () ) {
			Integer requestId  = event.getRequestId();
			String sessionId   = event.getSessionId();
			// The lookup runs outside the synchronized block, so the entry can be removed before
			// the lock is taken; the containsKey recheck below handles that case.
			RequestCache rc    = (RequestCache)( recordCache.get( sessionId ) );
			RequestCache flush = null;

			// Example: session S holds the cache of request 7. An event of request 7 is appended
			// to that cache. An event of request 8 removes the cache of 7, builds a new one for 8,
			// and flushes 7 at the end.
			if( rc != null ) {
				//	check whether the cache object belongs to this request
				if( requestId.equals( rc.getRequestId() ) ) {
					// The lock is the same Hashtable object that checkState handed to the
					// RecordMonitor.
					synchronized( recordCache ) {
						if( recordCache.containsKey( sessionId ) ) {
							//	to avoid duplicates, don't add page view records to the cache;
							//	one was added when the cache object was created
							if( ! ( newRecord instanceof PageViewRecord ) ) {
								rc.addRecord( newRecord );
							}
							//	update the request parms
							addRequestParameters( rc, event );

						} else {
							//	this request was removed from the cache meanwhile.  set to null
							//		to create a new one
							rc = null;
						}
					}
				} else {
					//	a new request for this session.  remove the prior one for flushing
					//		and set to null to create a new one
					flush = (RequestCache)recordCache.remove( sessionId );
					rc = null;
				}
			}

			// Reached when the session has no cache, has moved to a new request, or lost its cache
			// meanwhile. Example: a first event that is a RuleEvent gives the records
			// [PageViewRecord, RuleRecord], while a first page view gives only itself.
			if( rc == null ) {
				rc = new RequestCache();
				rc.setRequestId( requestId );

				//	every request cache starts with a page view record
				if( ! ( newRecord instanceof PageViewRecord ) ) {
					rc.addRecord( new PageViewRecord( event ) );
				}
				rc.addRecord( newRecord );
				//	add the request parms the first time we see the request
				addRequestParameters( rc, event );
				RequestCache other = null;
				synchronized( recordCache ) {
					RequestCache current = (RequestCache)( recordCache.get( sessionId ) );
					if( current != null && requestId.equals( current.getRequestId() ) ) {
						//	another thread created the cache of this request meanwhile
						if( ! ( newRecord instanceof PageViewRecord ) ) {
							current.addRecord( newRecord );
						}
						addRequestParameters( current, event );
					} else {
						//	put new cache object in map
						recordCache.put( sessionId, rc );
						other = current;
					}
				}
				if( other != null ) {
					flushRequest( other );
				}
			}
			// The old request is flushed only after the new cache is stored and outside the
			// synchronized block, so writing it never holds the table lock.
			if( flush != null ) {
				flushRequest( flush );
			}
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_ADDRECORD );
		}
	}


	/*
	 * 	Collects the tokens of the request parameters and of all records of the passed
	 * 	cache object and passes them to the schema log API of the current thread.
	 */
	protected void flushRequest( RequestCache cache ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_FLUSH, cache.toString() );
		}
		//	build tokens for the call to the schema log API
		Vector tokens = new Vector();
		WsaParsedField parmToken = cache.getCookies();
		if( parmToken != null ) {
			tokens.add( parmToken );
		}
		parmToken = cache.getQueryParms();
		if( parmToken != null ) {
			tokens.add( parmToken );
		}
		parmToken = cache.getReferralParms();
		if( parmToken != null ) {
			tokens.add( parmToken );
		}
		Enumeration recs = ( cache.getRecords() ).elements();
		if( recs != null ) {
			while( recs.hasMoreElements() ) {
				LogRecord rec = (LogRecord)( recs.nextElement() );
				tokens.addAll( rec.getTokens() );
			}
		}

		// The SchemaLogApi is created on the first flush of each thread from the data source and
		// schema name in LogSettings, and is reused for later flushes on that thread.
		SchemaLogApi feedbackApi = (SchemaLogApi)logApi.get();

		if( feedbackApi == null ) {
			try {
				LogSettings settings = LogSettings.getInstance();
				feedbackApi = 
					new SchemaLogApi( settings.getSSDataSource(), settings.getSchemaName() );

				logApi.set( feedbackApi );

			} catch( NamingException ne ) {
				// A naming failure turns logging off globally, so this request's tokens are
				// dropped and later handleEvent calls stop creating records.
				Logger.trace( Logger.ENTRYEXIT, CLASSNAME, METHOD_FLUSH, ne.toString() );
				LogSettings.getInstance().setLoggingEnabled( false );
			}
		}

		if( feedbackApi != null ) {
			feedbackApi.logInfo( tokens );
		}

		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_FLUSH );
		}
	}


	/*
	 * 	check whether we should currently be logging data
	 */
	private boolean checkState() {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_CHECKSTATE );
		}
		boolean enabled =
			LogSettings.getInstance().isLoggingEnabled();

		// The first enabled call creates the shared table, and an enabled call with no running
		// monitor starts one on it. When logging is off, a running monitor is only told to stop,
		// and the table keeps any cached requests.
		if( recordCache == null && enabled ) {
			recordCache = new Hashtable();
		}
		if( recordMonitor == null && enabled ) {
			recordMonitor = new RecordMonitor( this, recordCache );
			recordMonitor.start();
		} else if( recordMonitor != null && ! enabled ) {
			recordMonitor.setStopThread();
			recordMonitor = null;
		}

		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_CHECKSTATE, new Boolean( enabled ) );
		}

		// Callers cache a record only when this returns true.
		return enabled;
	}


	/*
	 * 	add appropriate request data to cache.
	 */
	private void addRequestParameters( RequestCache cache, LogEvent event ) {
		if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
			Logger.traceEntry( CLASSNAME, METHOD_ADDPARMS, new Object[] { cache, event } );
		}

		// Each kind of request data is stored only when the event asks for it, and it is set again
		// for every later event of the same request.
		if( event.logCookies() ) {
			cache.setCookies( event.getCookies() );
		}
		if( event.logQueryParms() ) {
			cache.setQueryParms( event.getQueryString() );
		}
		if( event.logReferralParms() ) {
			String referral = event.getReferrer();

			if( referral != null ) {
				// Only the query part of the referrer is kept: "/page?a=1&b=2" gives "a=1&b=2". A
				// referrer without "?" leaves the referral parameters as they were.
				int index = referral.indexOf( "?" ); //$NON-NLS-1$
				if( index != -1 ) {
					cache.setReferralParms( referral.substring( index + 1 ) );
				}
			} else {
				//	no referrer:  store empty referral parms
				cache.setReferralParms( "" ); //$NON-NLS-1$
			}
		}
		if( Logger.isTraceEnabled( Logger.EXIT ) ) {
			Logger.traceExit( CLASSNAME, METHOD_ADDPARMS );
		}
	}

}
