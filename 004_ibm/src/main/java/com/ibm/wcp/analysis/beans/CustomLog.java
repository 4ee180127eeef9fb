/*
 * Turns application-supplied name/value data into a CustomLogEvent and hands it to the LogManager
 * singleton. Both log overloads funnel into the Hashtable version, which sends the event only when
 * LogSettings.queryLogInterest(1) returns true and the request's personalization context is not in
 * preview mode; otherwise a call produces nothing beyond trace output.
 */
package com.ibm.wcp.analysis.beans;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.CustomLogEvent;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.LogRequestObjectInterface;
import com.ibm.wcp.analysis.event.LogRequestObjectWrapper;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.RequestContext;

import java.beans.Beans;
import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Logs custom application data as analysis events.
 * 
 * The class is designed as a java bean.
 */

public class CustomLog extends Beans implements Serializable
{
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "CustomLog";
    private static final String METHOD_LOG = "log";

    private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n"
        + "5724-B88\n\n"
        + "\u00A9 Copyright IBM Corp.  2001, 2002";

    public CustomLog()
    {
        // Static and set by the first instance constructed, so it holds that instance's runtime
        // class name, a subclass name if a subclass was built first, for all later trace calls.
        if(CLASSNAME == null) CLASSNAME = this.getClass().getName();

        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    public void log(HttpServletRequest request, String name, String value)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] {request, name, value});

        Hashtable appdata = new Hashtable();
        // Each value is wrapped in a one-element String array so a single pair has the same shape
        // as a multi-valued table, e.g. name "color" and value "red" give {color=[red]}. If either
        // argument is null the table stays empty and an event with no data is still logged.
        if(name!=null && value!=null) appdata.put(name, new String[] { value });
        log(request, appdata);

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_LOG);
    }
    
    public void log(HttpServletRequest request, Hashtable appdata)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_LOG, new Object[] {request, appdata});

         // log only when analysis logging is enabled and the request is not in preview mode
        if (LogSettings.getInstance().queryLogInterest(1))
        {
            LogRequestObjectInterface lroi = new LogRequestObjectWrapper(request);
            RequestContext rc = PersonalizationContext.getRequestContext(lroi);
            if (rc.isPreviewMode() == false)
                LogManager.getInstance().processEvent(new CustomLogEvent(request, appdata));
        }
    
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_LOG);
    }
         
}
