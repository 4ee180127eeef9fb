/*
 * Marks a request as a page view. It adds no data of its own and leaves capturing the request to
 * LogEvent's constructor, so its type alone tells it apart from other events.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 *  PageViewEvent represents a page view.
 */
public class PageViewEvent extends LogEvent implements Serializable {
    // Instances
	private static String CLASSNAME = null;   // dfn: com.ibm.wcp.analysis.event.PageViewEvent

    // Internals
	private static final String METHOD_CTOR = "PageViewEvent";

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Creates a new instance from a meta-request.
	 * 
	 * @param request the meta-request used to create this event.
	 */
	public PageViewEvent(HttpServletRequest request) {
        // The superclass constructor runs first, as Java requires, so both traces below fire after
        // it has finished.
        super(request);
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		// Standard tracing
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			// Entry and exit are traced together because the constructor does no work of its own
			// between them.
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, request);
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}
}
