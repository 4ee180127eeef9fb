/*
 * A request-scoped bean that records named actions, optionally tied to a resource in a collection
 * and to extra key/value data. Every log overload funnels into the Hashtable version, which runs
 * in a fixed order. It first validates the arguments, then always adds the action to a SessionInfo
 * built around the request. Only when LogSettings reports interest for code 1 and the request is
 * not in personalization preview mode does it send an ActionEvent to LogManager. The bean holds no
 * per-request state of its own: getActionNames and getActionCount read back through a fresh
 * SessionInfo around the same request.
 */
package com.ibm.wcp.analysis.beans;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.ActionEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectInterface;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.ResourceInfo;
import com.ibm.wcp.analysis.event.SessionInfo;
import com.ibm.wcp.analysis.util.LogConstants;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.RequestContext;

import java.beans.Beans;
import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 *
 *
 * This bean allows for customers to log actions they perform in the application.
 * The information that is logged is in the form of one event per action.
 *
 * Actions can be associated with a resource or collection of resources, or simply by themselves.
 * If a resource id is specified, collectionName must also be specified.
 *
 * Actions are added to a com.ibm.wcp.analysis.event.SessionInfo object, so that
 * actions can be correlated by session.
 *
 */
public class Action extends Beans implements Serializable {
    
    /**
     * Set lazily by the first constructor call to that instance's runtime class name. Because the
     * field is static, one name is shared by all later instances, including subclass instances.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR          = "Action";
    private static final String METHOD_LOG           = "log";
    private static final String METHOD_UPDATESESSION = "updateSession";
    private static final String METHOD_GETNAMES      = "getActionNames";
    private static final String METHOD_GETCOUNT      = "getActionCount";
    private static final String METHOD_WASLOGGED     = "wasLogged";

    private static final String EXCEPT_NULL_ACTION = "Action name cannot be null.";
    private static final String EXCEPT_NULL_REQUEST = "Request object must not be null.";
    private static final String EXCEPT_INVALID_RESOURCE = "Both collection name and resource id must be non-null.";
    private static final String EXCEPT_INVALID_DATA = "Invalid action data.";

    private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";
    
    
    /**
     * Default constructor.
     */
    public Action() {
        // The null check means only the first constructed instance fixes the name used in every
        // later trace line.
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }
    
    /**
     * Method to log an action.
     * 
     * @param request
     * The HTTPRequest object associated with this request.
     * @param actionName
     * The name of the action taking place.
     */
    public void log(HttpServletRequest request, String actionName) throws IllegalArgumentException {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, actionName });
        }
        
        // A null literal in the fifth position matches only the Hashtable overload, so this call
        // means no resource and no extra data.
        log(request, null, null, actionName, null);
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }
    
    /**
     * Method to log an action associated with a resource or collection.
     * 
     * @param request
     * The HTTPRequest object associated with this request.
     * @param resourceId
     * An identifier for the resource involved in this action.
     * @param collectionName
     * The name of the collection to which the resource belongs.
     * @param actionName
     * The name of the action taking place.
     */
    public void log(HttpServletRequest request, 
                    String resourceId, 
                    String collectionName, 
                    String actionName) throws IllegalArgumentException {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, resourceId, collectionName, actionName });
        }
        
        // The resource pairing is not checked here. It is enforced by the Hashtable overload this
        // call delegates to.
        log(request, resourceId, collectionName, actionName, null);
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }
    
    /**
     * Method to log an action associated with a resource or collection along with a custom key/value pair.
     * 
     * @param request
     * The HTTPRequest object associated with this request.
     * @param resourceId
     * An identifier for the resource involved in this action.
     * @param collectionName
     * The name of the collection to which the resource belongs.
     * @param actionName
     * The name of the action taking place.
     * @param key
     * Customer key to go with this action.
     * @param value
     * Customer value to go with this action.
     */
    public void log(HttpServletRequest request, 
                    String resourceId, 
                    String collectionName, 
                    String actionName, 
                    String key, 
                    String value) throws IllegalArgumentException {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, resourceId, collectionName, actionName, key, value });
        }
        
        // Exactly one of key and value being null is rejected, while both null is allowed. For
        // example, ("k", null) throws, but (null, null) logs with an empty table.
        if (key == null ^ value == null) {
            throw new IllegalArgumentException(EXCEPT_INVALID_DATA);
        }
        
        // An empty table, not null, is passed on when no pair is given. Listeners therefore see
        // different actionData for this overload than for the shorter ones, which pass null.
        Hashtable actionData = new Hashtable();
        
        // Key and value may both be null; Hashtable accepts no null entries.
        if (key != null) {
            actionData.put(key, value);
        }
        
        log(request, resourceId, collectionName, actionName, actionData);
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }
    }
    
    /**
     * Base method for logging an action.
     * 
     * @param request
     * The HTTPRequest object associated with this request.
     * @param resourceId
     * An identifier for the resource involved in this action.
     * @param collectionName
     * The name of the collection to which the resource belongs.
     * @param actionName
     * The name of the action taking place.
     * @param actionData
     * The data to be logged along with the action.
     */
    public void log(HttpServletRequest request, 
                    String resourceId, 
                    String collectionName, 
                    String actionName, 
                    Hashtable actionData) throws IllegalArgumentException {
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] { request, resourceId, collectionName, actionName, actionData });
        }
        
        // Make sure arguments were sent to us.
        if (request == null) {
            throw new IllegalArgumentException(EXCEPT_NULL_REQUEST);
        }
        if (actionName == null) {
            throw new IllegalArgumentException(EXCEPT_NULL_ACTION);
        }
        // Resource id and collection name must be both present or both absent. For example, ("r1",
        // null) throws, while (null, null) logs an action with no resource.
        if (resourceId == null ^ collectionName == null) {
            throw new IllegalArgumentException(EXCEPT_INVALID_RESOURCE);
        }
        
        // Add this action to the session.
        updateSession(request, actionName);
             
        // The event itself is built only when LogSettings shows interest in actions. This skips
        // wrapping the request and creating the event when nothing would be recorded.
        if (LogSettings.getInstance().queryLogInterest(LogConstants.INTEREST_ACTION)) {
            // Get the LogRequestObjectWrapper.
            LogRequestObjectInterface requestObject = null;	
            // The personalization context is looked up through the logging wrapper rather than the
            // raw servlet request.
            requestObject = new LogRequestObjectWrapper(request);
            RequestContext pznContext = PersonalizationContext.getRequestContext(requestObject);		
            // In preview mode, the action still counts in the session but no ActionEvent is sent.
            if (!pznContext.isPreviewMode()){
                // Create an ActionEvent and log it.
                LogManager.getInstance().processEvent(
                                                      new ActionEvent(request, 
                                                                      new ResourceInfo(resourceId, collectionName), 
                                                                      actionName, 					  
                                                                      actionData));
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
     * @param actionName
     * The action name that will be added to the session.
     */
    private void updateSession(HttpServletRequest request, String actionName) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_UPDATESESSION, new Object[] { request, actionName });
        }
        
        // A new SessionInfo is built on each call. Anything that must persist between requests has
        // to be held behind SessionInfo, not in this bean.
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(request));
        
        // Save a reference to this action bean in the SessionInfo object.
        sessionInfo.setActionBean(this);
        
        // Add the current action to the session.
        sessionInfo.addAction(actionName);
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_UPDATESESSION);
        }
    }
    
    /**
     * Method to return the list of action names for the current session.
     *
     * @return
     * Returns a list containing the names of all actions that have been added within this session.
     */
    public String[] getActionNames(HttpServletRequest request) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETNAMES, request);
        }
        
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(request));
        // This reads from the same SessionInfo view that updateSession writes to. No request null
        // check is made here, unlike in log.
        String[] actionNames = sessionInfo.getActionNames();
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_GETNAMES, actionNames);
        }
        return(actionNames);
    }
    
    /**
     * Method to return the number of times an action has been seen for the current session.
     *
     * @param actionName
     * The name of the action.
     * @return
     * Returns the count for the number of times an action is logged in the session. 
     */
    public int getActionCount(HttpServletRequest request, String actionName) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETCOUNT, request);
        }
        
        SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(request));
        // A name that was never logged in this session is handled entirely by
        // SessionInfo.getActionCount.
        int actionCount = sessionInfo.getActionCount(actionName);
         
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_GETCOUNT, new Integer(actionCount));
        }
        return(actionCount);
    }
    
    
}
