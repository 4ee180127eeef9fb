/*
 * Records that a visitor viewed a category and reads back per-session visit counts. A category
 * path such as "/products/server" is split by getCategories into the category and each of its
 * parents. log and updateCounts then hand that list to a SessionInfo built around the servlet
 * request, and log also sends a CategoryEvent to the LogManager unless the request is in preview
 * mode. The servlet request and the request context are per-instance state. So
 * setRequest(HttpServletRequest) must be called before log, updateCounts or getCategoryCount, and
 * a context must be set before getCategoryList or setCategoryList.
 */
package com.ibm.websphere.personalization.util;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.CategoryEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectInterface;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.SessionInfo;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provides methods to log category feedback for a visitor
 * and to read the count of visits to a category.
 * <p>A category name may be a path whose parts are separated by slashes.
 * Logging such a category also records each of its parent categories.
 * <p>To use this class, import its package and declare an object of this class:
 * <pre>
 * <blockquote>
 * import com.ibm.websphere.personalization.util.*;
 *
 * ... 
 * 
 * Category myCategory = new Category();
 * </blockquote>
 * </pre>
 * <p>To log that a category has been viewed, call the log() method.
 * <pre>
 * <blockquote>
 * myCategory.log("/products/server");
 * </blockquote>
 * </pre>
 */
public class Category {

    /**
     * Only setRequest(HttpServletRequest) sets this, and every such call replaces it; the
     * PznRequestObjectInterface overload leaves it untouched, so after only that overload req
     * stays null.
     */
    private HttpServletRequest req = null;	//servlet request object

	/**
	 *  Holds the request context
	 */
    protected RequestContext pznCtxt = null;

    /**
     * Used both to split the input path and to rebuild each partial path; the rebuilt paths never
     * start with a slash.
     */
    private static final String DELIMITER = "/";

	/**
	 *  Holds the classname for logging
	 */
	private static String CLASSNAME = null;

    /**
     *  Logger method name constants
     */
    private static final String METHOD_CTOR = "Category";
    private static final String METHOD_GETCOUNT = "getCategoryCount";
	private static final String METHOD_LOG = "log";
	private static final String METHOD_SETLIST = "setCategoryList";
	private static final String METHOD_GETLIST = "getCategoryList";
    private static final String METHOD_UPDATECOUNTS = "updateCounts";
    private static final String METHOD_SETCONTEXT = "setContext";
    private static final String METHOD_SETREQUEST = "setRequest";
	private static final String METHOD_GETCATEGORIES = "getCategories";

	/**
	 * Creates a new instance of Category. 
	 */
	public Category() {
		// Set once from the runtime class of the first instance created, so if a subclass is
		// constructed first its name appears in every later trace from this class.
		if (CLASSNAME==null) CLASSNAME = this.getClass().getName();
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_CTOR);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}


    /**
     * Gets the count of visits to a particular category.
     * @param category The category whose count is to be retrieved
     * @return The current count
     */
    public int getCategoryCount(String category) {
        // Builds a new SessionInfo over req on every call, so the count reflects what the session
        // holds right now; req must already have been set through setRequest(HttpServletRequest).
        if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_GETCOUNT, category);
        int catCount = 0;

		// Create a SessionInfo object for getting the category information
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(req));

        // Get the count of the category
        catCount = sessionInfo.getCategoryCount(category);

        if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASSNAME, METHOD_GETCOUNT, new Integer(catCount));
        return catCount;
    }









	/**
	 * Get the list of categories.  Returns the categories from the Hashtable stored in the session
	 *
	 * @return Hashtable containing information about the categories visited this session
	 */
	protected Hashtable getCategoryList() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_GETLIST);
		// The session table under "wcp.feedback.category" is reached through pznCtxt, so calling
		// this before any context is set throws a NullPointerException.
		Hashtable curItem = (Hashtable)pznCtxt.getSessionAttribute("wcp.feedback.category");
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASSNAME, METHOD_GETLIST, curItem);
		return curItem;
	}

    /**
     * Log a category has been viewed. The category and its parent categories are
     * added to the session, and a category event is passed to the log manager
     * unless the request is in preview mode.
     * @param category The category name. A slash (/)
     * can be used to separate the categories of a larger category, such as /products/server. 
     */
    public void log(String category) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_LOG, category);
        
		// Track the category list in the session
		String[] categories = getCategories(category);
		// One wrapper serves both the session update and the context lookup below.
		LogRequestObjectInterface reqObj = new LogRequestObjectWrapper(req);
		SessionInfo sess = new SessionInfo(reqObj);
		// Every partial path is passed, so logging "/products/server" hands over both "products"
		// and "products/server".
		sess.addCategories(categories);

        // if the request is not a preview, log it in the system log events
        RequestContext rContext = PersonalizationContext.getRequestContext(reqObj);
		// Preview mode comes from a context looked up for this request, not from pznCtxt, so log
		// works even when setContext was never called.
		if (! rContext.isPreviewMode()) {
            // The event carries the same array that went to the session, so the event log and the
            // session see identical paths.
            LogManager.getInstance().processEvent(new CategoryEvent(req, categories));
        }
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_LOG);
    }

	/**
	 * Set the category list into the session.  This is not where we do the logging events
	 *
	 * @param curItem Hashtable containing information about all of the categories
	 */
	protected void setCategoryList(Hashtable curItem) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_SETLIST, curItem);
		// Stores under the same key that getCategoryList reads; it only replaces the session table
		// and sends no event.
		pznCtxt.setSessionAttribute("wcp.feedback.category", curItem);
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASSNAME, METHOD_SETLIST);
	}

	/**
	 * Adds this category and its parent categories to the session.
	 * This doesn't actually do a logging event
	 *
	 * @param category Category whose counts are being updated
	 */
	protected void updateCounts(String category) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_UPDATECOUNTS, category);

		// Performs the same session update as log, but without the preview check and without the
		// CategoryEvent.
		String[] categories = getCategories(category);
		LogRequestObjectInterface reqObj = new LogRequestObjectWrapper(req);
		SessionInfo sess = new SessionInfo(reqObj);
		sess.addCategories(categories);
		
        if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASSNAME, METHOD_UPDATECOUNTS);
    }



	/**
	 * Sets the request context for logging events
	 *
	 * @param context RequestContext for this instance
	 */
    protected void setContext(RequestContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_SETCONTEXT, context);
        // The first context wins: once pznCtxt is set, later contexts are ignored and the method
        // returns early.
        if (pznCtxt != null) {
            return;
        }
        pznCtxt = context;
        if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASSNAME, METHOD_SETCONTEXT);
    }

	/**
	 * Initializes the request context for logging events
     * @param roi The request information used to look up the RequestContext
	 */
	public void setRequest(PznRequestObjectInterface roi) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_SETREQUEST, roi);
        if (pznCtxt != null) { //instance is already initialized
            return;
        }
        // The lookup receives both the request and this instance, and the result is stored through
        // setContext.
        setContext(PersonalizationContext.getRequestContext(roi, this));
        if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASSNAME, METHOD_SETREQUEST);
    }

	/**
	 * Initializes the request context for logging events
     * @param request The servlet request object
	 */
	public void setRequest(HttpServletRequest request) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_SETREQUEST, request);
		// req is assigned before the early return. A second call therefore switches the request
		// that log and getCategoryCount use, while pznCtxt keeps the context of the first request.
		req = request;
        if (pznCtxt != null) { //instance is already initialized
            return;
        }
        // Wrapping the servlet request lets it go through the same context lookup as the other
        // overload.
        PznRequestObjectInterface roi = new HttpServletRequestObjectWrapper(request);
        setContext(PersonalizationContext.getRequestContext(roi, this));
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_SETREQUEST);
    }

	/**
	 * Parses categories to prepare for logging. For "a/b/c" the result is
	 * "a", "a/b" and "a/b/c".
	 *
	 * @param category Category string to parse
	 * @return the category and each of its parent categories
	 */
	private String[] getCategories(String category) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORIES, category);
		
		// StringTokenizer skips empty tokens, so a leading, trailing or doubled slash adds
		// nothing, and an empty string gives an empty array.
		StringTokenizer st = new StringTokenizer(category, DELIMITER);
		String[] categories = new String[st.countTokens()];

		// Token i is appended to every slot from i onward, so slot k ends up holding the first k+1
		// tokens. For "a/b/c": after i=0 all slots hold "a", after i=1 slots 1 and 2 hold "a/b",
		// and after i=2 slot 2 holds "a/b/c", giving {"a", "a/b", "a/b/c"}.
		for (int i=0; i < categories.length; i++) {
			String partialCategory = st.nextToken();
			for (int j=i; j < categories.length; j++) {
				// Slots start out null, and the first token written into a slot must not get a
				// separator in front of it.
				if (categories[j] != null && categories[j].length() > 0) {
					categories[j] = categories[j] + DELIMITER + partialCategory;
				} else categories[j] = partialCategory;
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASSNAME, METHOD_GETCATEGORIES, categories);
		return categories;
	}

}
