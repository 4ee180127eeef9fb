/*
 * Records click-throughs as page view events. The three log overloads take different click
 * details, but each one builds the PageViewEvent from the stored servlet request alone, and the
 * extra arguments appear only in trace output. Nothing is logged until a request context has been
 * set through setRequest, and nothing is logged while that context is in preview mode. The first
 * context set is kept for the life of the instance, while every call to
 * setRequest(HttpServletRequest) replaces the servlet request.
 */
package com.ibm.websphere.personalization.util;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.PageViewEvent;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleTrigger;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provides methods to log click throughs.  Each click through
 * is logged as a page view event for the current request. The first
 * method takes the rule's trigger object and the item that is clicked on.
 * The second takes the campaign name, rule name, item and an integer
 * code. The third takes only the item and the code.
 * <p>To use this class, import its package and declare an object of this class:
 * <pre>
 * <blockquote>
 * import com.ibm.websphere.personalization.util.*;
 *
 * ... 
 * 
 * ClickThru myClickThru = new ClickThru();
 * </blockquote>
 * </pre>
 */
public class ClickThru {

    /**
     * Only setRequest(HttpServletRequest) assigns this field; if only the
     * PznRequestObjectInterface overload is called, events are built with a null request.
     */
    private HttpServletRequest req = null;	//servlet request object

	/**
	 *  Holds the request context
	 */
    protected RequestContext pznCtxt = null;

	/**
	 *  Holds the classname for logging
	 */
	private static String CLASSNAME = null;

    /**
     *  Logger method name constants
     */
    private static final String METHOD_CTOR = "ClickThru";
	private static final String METHOD_LOG = "log";
    private static final String METHOD_SETCONTEXT = "setContext";
    private static final String METHOD_SETREQUEST = "setRequest";

    /**
     * Creates a new instance of ClickThru. 
	 */
	public ClickThru() {
		// Set once from the runtime class of the first instance created, so a subclass constructed
		// first supplies the name used in every later trace.
		if (CLASSNAME==null) CLASSNAME = this.getClass().getName();
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}

   /**
     * Logs a click through. A page view event is passed to the log manager
     * if a request context is set and the request is not in preview mode.
     * @param myCS The trigger supplied by the rule for this click through
     * @param itemUri The item which was clicked on
     * @param timesClicked Number of times the document was clicked
     * @exception Exception Exception caught during logging.
     */
    public void log(RuleTrigger myCS, String itemUri, int timesClicked) throws Exception {
		// The int is converted to a string only to build the trace arguments.
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[]{myCS, itemUri, (new Integer(timesClicked)).toString()});
		
        // A null context skips logging instead of failing, so calling log before setRequest does
        // nothing. myCS, itemUri and timesClicked never reach the event.
        if (pznCtxt != null && ! pznCtxt.isPreviewMode()) {
            LogManager.getInstance().processEvent(new PageViewEvent(req));
        }

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
	}

    /**
     * Logs a click through. A page view event is passed to the log manager
     * if a request context is set and the request is not in preview mode.
     * @param campaignId The name of the campaign which was clicked on
     * @param ruleName The name of the rule in the campaign that was clicked on
     * @param itemUri The item which was clicked on
     * @param timesClicked Number of times the document was clicked
     * @exception Exception Exception caught during logging.
     */
    public void log(String campaignId, String ruleName, String itemUri, int timesClicked) throws Exception {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[]{campaignId, ruleName, itemUri, (new Integer(timesClicked)).toString()});

		// Uses the same guard and the same event as the trigger overload; campaignId and ruleName
		// are traced but not put on the event.
		if (pznCtxt != null && ! pznCtxt.isPreviewMode()) {
			LogManager.getInstance().processEvent(new PageViewEvent(req));
        } 
        
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
    }

    /**
	 * Logs the click through for a campaign without populating the rule
	 * or campaign ids
     * @param itemUri The item which was clicked on
     * @param timesClicked The count of times the item was clicked
     * @exception Exception Exception caught during logging.
	 */
	public void log(String itemUri, int timesClicked) throws Exception {
				if (Logger.isTraceEnabled(Logger.ENTRY))
					Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[]{itemUri, (new Integer(timesClicked)).toString()});

				// Uses the same guard and event as the other overloads, so all three record
				// identical events for a given request.
				if (pznCtxt != null && ! pznCtxt.isPreviewMode()) {
					LogManager.getInstance().processEvent(new PageViewEvent(req));
        } 
        
				if (Logger.isTraceEnabled(Logger.EXIT))
					Logger.traceExit(CLASSNAME, METHOD_LOG);
			}

	/**
	 * Sets the request context for logging events
	 *
	 * @param context RequestContext for this click through
	 */
    protected void setContext(RequestContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_SETCONTEXT, context);
        if (pznCtxt != null) { //instance is already initialized
            return;
        }
        // A null argument leaves the field null, so a later call can still set a context.
        pznCtxt = context;

        if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_SETCONTEXT);
    }

	/**
	 * Initializes the request context for logging events
     * @param roi The request information used to look up the RequestContext
	 */
	public void setRequest(PznRequestObjectInterface roi) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_SETREQUEST, roi);
        if (pznCtxt != null) { //instance is already initialized
            return;
        }
        // The lookup receives this instance along with the request, and the result is stored
        // through setContext.
        setContext(PersonalizationContext.getRequestContext(roi, this));
        if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_SETREQUEST);
    }

	/**
	 * Initializes the request context for logging events
     * @param request The servlet request object
	 */
	public void setRequest(HttpServletRequest request) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_SETREQUEST, request);
		// Assigned before the early return, so a later request replaces the one used for events
		// while the first context stays in place.
		req = request;
        if (pznCtxt != null) { //instance is already initialized
            return;
        }
        // The servlet request is wrapped so that it goes through the same context lookup as the
        // other overload.
        PznRequestObjectInterface roi = new HttpServletRequestObjectWrapper(request);
        setContext(PersonalizationContext.getRequestContext(roi, this));
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_SETREQUEST);
    }

}
