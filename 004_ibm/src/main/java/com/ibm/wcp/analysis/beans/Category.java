/*
 * A request-scoped bean that records category names for the current session. Categories come from
 * a single name, an array or the topics of a LoggableResource. Every form funnels into the array
 * overload, which runs in a fixed order. It first checks that the request and array are non-null
 * and that the array holds at least one non-null name. It then always adds the names to a
 * SessionInfo around the request. Only when LogSettings reports interest for code 2 and the
 * request is not in preview mode does it send a CategoryEvent to LogManager. Names and counts are
 * read back through a fresh SessionInfo on each call.
 */
package com.ibm.wcp.analysis.beans;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.CategoryEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectInterface;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.SessionInfo;
import com.ibm.wcp.analysis.util.LogConstants;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.RequestContext;

import java.beans.Beans;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 *
 *
 * This bean allows for customers to categorize actions that are performed.
 * Categories are specified with the name of the category only.
 *
 * Categories are added to the com.ibm.wcp.analysis.event.SessionInfo object,
 * so that categories can be correlated by session.
 * The current list of categories can be retrieved.
 *
 */
public class Category extends Beans implements Serializable {
    
    /**
     * Filled in by the first constructor call with that instance's runtime class name, then shared
     * by every instance's trace lines.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR          = "Category";
    private static final String METHOD_LOG           = "log";
    private static final String METHOD_UPDATESESSION = "updateSession";
    private static final String METHOD_GETNAMES      = "getCategoryNames";
    private static final String METHOD_GETCOUNT      = "getCategoryCount";
    private static final String METHOD_WASLOGGED     = "wasLogged";

    private static final String EXCEPT_NULL_REQUEST    = "Request object must not be null.";
    private static final String EXCEPT_NULL_CATEGORIES = "Category array must be non-null.";
    private static final String EXCEPT_NULL_CATEGORY   = "A non-null category must be specified.";
    
    private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";
    
    
    /**
     * Default constructor.
     */
    public Category() {
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
        }
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }
    
    /**
     * Method to add a single category to a session.
     *
     * @param category
     * The name of the category.
     */
    public void log(HttpServletRequest request, String category) throws IllegalArgumentException {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, category });
        }
        
        // A null category becomes a one-element array holding null, which the array overload
        // rejects with the "non-null category" message.
        log(request, new String[] { category } );
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }

    /**
     * Method to add the topics of a loggable resource as categories to a session.
     *
     * @param request
     * The HTTPRequest object.
     */
    public void log(HttpServletRequest request, LoggableResource loggable) throws IllegalArgumentException {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, loggable });
        }
        
        // loggable must not be null, or getTopics throws a NullPointerException. If getTopics
        // returns null, the array overload rejects it with the null-array message.
        String[] categories = loggable.getTopics();
        
        log(request, categories);
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }

    
    /**
     * Method to add categories to a session. To back fill a loggable object with categories,
     * use the LoggableResource interface. 
     *
     * @param categories
     * The name(s) of the category(ies) to be added to the session.
     */
    public void log(HttpServletRequest request, String[] categories) throws IllegalArgumentException {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, categories });
        }
        
        // Make sure arguments were sent to us.
        if (request == null) {
            throw new IllegalArgumentException(EXCEPT_NULL_REQUEST);
        }
        
        if (categories == null) {
            throw new IllegalArgumentException(EXCEPT_NULL_CATEGORIES);
        }

        // Make sure at least one category is not null
        boolean categoryOk = false;
        // The loop stops at the first non-null name. For example, {null, "sports"} passes, while
        // {null, null} or an empty array throws. Null entries in an accepted array are still
        // passed unchanged to SessionInfo and to the event.
        for (int i = 0; i < categories.length && !categoryOk; i++) {
            if (categories[i] != null) {
                categoryOk = true;
            }
        }
        if (!categoryOk) {
            throw new IllegalArgumentException(EXCEPT_NULL_CATEGORY);
        }
        
        // Add category(ies) to categories list for this session.
        updateSession(request, categories);
        
        // Events are built only when LogSettings shows interest in categories, which avoids wrapping
        // the request when nothing would be recorded.
        if (LogSettings.getInstance().queryLogInterest(LogConstants.INTEREST_CATEGORY)) {
            // Get the LogRequestObjectWrapper.
            LogRequestObjectInterface requestObject = null;	
            requestObject = new LogRequestObjectWrapper(request);
            RequestContext pznContext = PersonalizationContext.getRequestContext(requestObject);		
            // In preview mode, categories still count in the session but no CategoryEvent is sent.
            if (!pznContext.isPreviewMode()){
                // Create an CategoryEvent and log it.
                LogManager.getInstance().processEvent(new CategoryEvent(request, categories));
            }
        }
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }
    
    /**
     * Method to update current SessionInfo object.
     *
     * @param request
     * The HTTPRequest object.
     * @param categories
     * The category names that will be added to the session's categories.
     */
    private void updateSession(HttpServletRequest request, String[] categories) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_UPDATESESSION, categories);
        }
        
        // A new SessionInfo is built on each call. Any state kept between requests lives behind
        // SessionInfo, not in this bean.
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(request));
        
        // Save a reference to this category bean in the SessionInfo object.
        sessionInfo.setCategoryBean(this);
        
        // Add the current categories to the session.
        sessionInfo.addCategories(categories);
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_UPDATESESSION);
        }
    }

    
    /**
     * Method to return a list of categories for the current session.
     *
     * @return
     * Returns a list containing the names of all categories that have been added within this session.
     */
    public String[] getCategoryNames(HttpServletRequest request) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETNAMES);
        }
        
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(request));
        // No request null check is made here, unlike in log.
        String[] categories = sessionInfo.getCategoryNames();
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_GETNAMES, categories);
        }
        return(categories);
    }
    
    
    /**
     * Method to return the number of times a category has been seen for the current session.
     *
     * @param categoryName
     * The name of the category.
     * @return
     * Returns the count for the number of times a category is logged in the session. 
     */
    public int getCategoryCount(HttpServletRequest request, String categoryName) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETCOUNT, new Object[] { request, categoryName });
        }
        
        // The initial 0 is always overwritten by the SessionInfo result below. A category that was
        // never logged is handled by SessionInfo.getCategoryCount.
        int count = 0;
        
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(request));	
        count = sessionInfo.getCategoryCount(categoryName);
    	
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_GETCOUNT, new Integer(count));
        }
        return(count);
    }
    
    
}
