/*
 * Records a rating of a resource as a RatingEvent sent to the LogManager singleton. The three log
 * overloads form a chain: the Resource form finds the resource's collection name in the registry
 * and passes the resource id on, the four-argument form adds a null data table, and the
 * five-argument form validates its arguments and builds the event. Sending is gated on
 * LogSettings.queryLogInterest(1) and the preview check of the request's personalization context.
 * Each overload traces its own entry and exit, so a chained call yields nested trace pairs.
 */
package com.ibm.wcp.analysis.beans;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyContextRegistry;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectInterface;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.RatingEvent;
import com.ibm.wcp.analysis.event.ResourceInfo;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.Beans;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Records ratings of resources as analysis events.
 *
 * The class is designed as a java bean.
 */

public class Rating extends Beans implements Serializable
{
    /**
     * The name of the class, used for logging purposes.
     */
    private static String CLASSNAME = null;

    /**
     * The name of the constructor method, used for logging purposes.
     */
    private static final String METHOD_CTOR = "Rating";

    /**
     * The name of the log method, used for logging purposes.
     */
    private static final String METHOD_LOG = "log";

    /**
     * Exception text.
     */
    private static final String EXCEPT_NULL_REQUEST =
        "Request object must not be null.";

    private static final String EXCEPT_NULL_COLLECTION =
        "Collection name must not be null.";

    private static final String EXCEPT_NULL_RESOURCE =
        "Resource must not be null.";

    private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n"
        + "5724-B88\n\n"
        + "\u00A9 Copyright IBM Corp.  2001, 2002";


    public Rating()
    {
        // Static name shared by all instances, fixed by the first constructed instance's runtime
        // class.
        if(CLASSNAME == null)
            CLASSNAME = this.getClass().getName();
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }



    public void log(HttpServletRequest reqObj,
                    Resource res,
                    int rating)
        throws IllegalArgumentException
    {

        // Stays null until a matching collection is found; a non-null value also ends the scan
        // loop.
        String collectionName = null;
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME,
                              METHOD_LOG,
                              new Object[] {reqObj, res, new Integer(rating)});
        // find the collection whose resource class matches the resource
        Enumeration e = ResourceHierarchyContextRegistry.getAllCollections();
        ResourceCollection rc;

        // Stops at the first collection whose registered resource class name equals the resource's
        // runtime class name exactly, so a resource of a subclass of a.b.Book does not match a
        // collection registered for a.b.Book. If nothing matches, collectionName stays null and
        // the delegated call throws the null-collection exception.
        while(e.hasMoreElements() && collectionName == null)
        {
            rc = (ResourceCollection)e.nextElement();
            if(res.getClass().getName().equals(rc.getResourceClass()))
                collectionName = rc.getCollectionName();
        }
        // From here on the resource is identified only by its id string; the Resource object
        // itself never reaches the event.
        log(reqObj, res.getId(), collectionName, rating);
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_LOG);
    }

    public void log(HttpServletRequest reqObj,
                    String res,
                    String collection,
                    int rating)
        throws IllegalArgumentException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME,
                              METHOD_LOG,
                              new Object[] {reqObj,
                                            res,
                                            collection,
                                            new Integer(rating)});
        // A null data table means the event carries no extra application data.
        log(reqObj, res, collection, rating, null);
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_LOG);
    }

    public void log(HttpServletRequest reqObj,
                    String res,
                    String collection,
                    int rating,
                    Hashtable data)
        throws IllegalArgumentException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME,
                              METHOD_LOG,
                              new Object[] {reqObj,
                                            res,
                                            collection,
                                            new Integer(rating),
                                            data});

        // Checks run in the order request, collection, resource, so with several nulls the message
        // names the first one. The entry trace has already been written, but no exit trace is
        // written when an exception is thrown.
        if (reqObj == null)
        {
            throw new IllegalArgumentException(EXCEPT_NULL_REQUEST);
        }

        if (collection == null)
        {
            throw new IllegalArgumentException(EXCEPT_NULL_COLLECTION);
        }

        if (res == null)
        {
            throw new IllegalArgumentException(EXCEPT_NULL_RESOURCE);
        }

        // log only when analysis logging is enabled and the request is not in preview mode
        if (LogSettings.getInstance().queryLogInterest(1))
        {
            LogRequestObjectInterface lroi = new LogRequestObjectWrapper(reqObj);
            RequestContext rc = PersonalizationContext.getRequestContext(lroi);
            // The event pairs the resource id and collection name in a ResourceInfo; the rating is
            // passed through unchanged with no range check here.
            if (rc.isPreviewMode() == false)
                LogManager.getInstance().processEvent(new RatingEvent(reqObj,
                                                                      new ResourceInfo(res, collection),
                                                                      rating,
                                                                      data));
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_LOG);
    }
}
