/*
 * Records that a page was viewed by building a PageViewEvent from the servlet request and passing
 * it to the LogManager singleton. The event is sent only when LogSettings.queryLogInterest(1)
 * returns true and the request's personalization context is not in preview mode; in every other
 * case log emits trace output only.
 */
package com.ibm.wcp.analysis.beans;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectInterface;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.event.PageViewEvent;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.RequestContext;

import java.beans.Beans;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * Records page views as analysis events.
 * 
 * The class is designed as a java bean.
 */

public class PageView extends Beans implements Serializable
	{
    /**
     * The name of the class, used for logging purposes.
     */
    private static String CLASSNAME = null;

    /**
     * The name of the constructor method, used for logging purposes.
     */
    private static final String METHOD_CTOR = "PageView";

    /**
     * The name of the log method, used for logging purposes.
     */
    private static final String METHOD_LOG = "log";

    private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n"
        + "5724-B88\n\n"
        + "\u00A9 Copyright IBM Corp.  2001, 2002";

    public PageView()
        {
        // CLASSNAME is static, so the first constructed instance fixes it to its runtime class
        // name for all later trace entries.
        if(CLASSNAME == null) CLASSNAME = this.getClass().getName();
		
        if (Logger.isTraceEnabled(Logger.ENTRY))
            {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
            }
        }

    public void log(HttpServletRequest request)
        {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_LOG, request);
		
        // log only when analysis logging is enabled and the request is not in preview mode
        if (LogSettings.getInstance().queryLogInterest(1))
            {
        	// The servlet request is wrapped because getRequestContext works on the
        	// LogRequestObjectInterface view rather than on HttpServletRequest directly.
        	LogRequestObjectInterface lroi = new LogRequestObjectWrapper(request);
            RequestContext rc = PersonalizationContext.getRequestContext(lroi);
            // Only non-preview requests produce an event; PageViewEvent receives the original
            // request, not the wrapper.
            if (rc.isPreviewMode() == false)
                LogManager.getInstance().processEvent(new PageViewEvent(request));
            }
		
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_LOG);
        }

    }
