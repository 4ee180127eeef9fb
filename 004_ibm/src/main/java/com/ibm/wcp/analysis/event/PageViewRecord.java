/*
 * Turns one LogEvent into the ordered list of tokens that logs a page view. The constructor calls
 * initialize once, which builds the Vector from the event's fields with LogUtils, and getTokens
 * hands that Vector back. A referrer, when present, is split into separate scheme, host and
 * resource tokens instead of being stored whole.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogUtils;

import java.util.Vector;

/**
 *  PageViewRecord is an implementation of the {@link LogRecord} 
 *  interface for access events.
 */
public class PageViewRecord implements LogRecord {
    // Instances
	private static String CLASSNAME = null;   // dfn: com.ibm.wcp.analysis.event.PageViewRecord

    // Internals
	private Vector tokens;

	// Constructor
	private static final String METHOD_CTOR = "PageViewRecord";
	// Initialize method
	private static final String METHOD_INIT = "initialize";
	// Return tokens
	private static final String METHOD_GETTOKENS = "getTokens";

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Creates a new PageViewRecord implementation that orders and 
	 * formats the tokens needed for a page view.
	 * 
	 * @param event the {@link LogEvent} data used to create this 
         * <code>LogRecord</code>.  
	 * <p>
	 */
	public PageViewRecord(LogEvent event) {
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		}

		// Initialize the object with event data
		initialize(event);

		// Standard tracing
		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Fills the vector of tokens with data.
	 * 
	 * @param event the event for this <code>LogRecord</code>.
	 */
	private void initialize(LogEvent event) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_INIT);
		}

        // Create tokens from an event
		tokens = new Vector();
		
        String referrer;
        // Holds the index of the first '?' after the resource start, used to cut the query string
        // off the referrer.
        int position;
        
        // Tokens go in a fixed order: IP address, protocol and URL, then the optional referrer
        // parts, user agent, optional user, timestamp and optional session id. A null referrer,
        // user or session id leaves its token out rather than adding an empty one.
        tokens.add(LogUtils.createToken(0, event.getIPAddress()));
        tokens.add(LogUtils.createToken(32, event.getProtocol()));
        tokens.add(LogUtils.createToken(34, event.getUrl()));
        referrer = event.getReferrer();
        if (referrer != null) {
            int schemeEnd = referrer.indexOf(':');
            // When "//" is absent, indexOf gives -1, so hostStart becomes 1; the check below
            // treats 1 as the sign that there is no host part.
            int hostStart = referrer.indexOf("//")+2;
            int hostEnd = referrer.indexOf('/', hostStart);
            int resourceStart = 0;
            int referrerLen = referrer.length();
    
            // A colon at index 0, or none at all, yields no scheme token.
            if (schemeEnd > 0) {
                tokens.add(LogUtils.createToken(35, referrer.substring(0,schemeEnd)));
            }
    
            if (hostStart != 1) { // 1 means the "//" separator is missing
                if (hostEnd == -1 && referrerLen > hostStart) {
                    hostEnd = referrerLen;
                }
                if (hostEnd > hostStart) {
                    tokens.add(LogUtils.createToken(36, referrer.substring(hostStart,hostEnd)));
                }
    
                // Without "//", resourceStart stays 0, so a referrer such as "page.html?x" becomes
                // only the resource "page.html".
                if (hostEnd != -1) {
                    resourceStart = hostEnd;
                }
            }
            // A non-null referrer always gets a resource token, even an empty one, and that token
            // never includes the query string.
            position = referrer.indexOf('?', resourceStart);
            tokens.add(LogUtils.createToken(37, 
            								referrer.substring(resourceStart, 
            										(position == -1) ? referrer.length() : position)));
            
        }
        tokens.add(LogUtils.createToken(5, event.getUserAgent()));
        String user = event.getUser();
        if (user != null)
        	tokens.add(LogUtils.createToken(8, user));
		// The timestamp goes through createDateTimeToken rather than createToken.
		tokens.add(LogUtils.createDateTimeToken(31, event.getTimestamp()));
        String sessionId = event.getSessionId();
        if (sessionId != null)
        	tokens.add(LogUtils.createToken(24, sessionId));

		if (Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(CLASSNAME, METHOD_INIT);
		}
	}

	/**
	 * Returns a Vector of token objects that 
	 * represent the access data.  
	 * <p>
	 * @return Vector of token objects that 
	 * represent the access data.
	 */
	public Vector getTokens ()
	{
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
			Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
		}
		// Returns the Vector built in initialize itself, not a copy, so any change a caller makes
		// to it alters this record's tokens.
		return tokens;
	}
}
