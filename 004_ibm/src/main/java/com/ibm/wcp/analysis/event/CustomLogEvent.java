/*
 * Carries a free-form table of user data for custom logging, alongside what LogEvent keeps from
 * the request. The constructor stores the table as given. CustomLogRecord reads it through
 * getCustomData to build its token, and toString prints it after LogEvent's own text.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/***************************************************************************
 * Components: Analysis and Optimization
 *
 * Significance: Medium
 *
 * Description: This object holds the criteria used for the custom logging.
 *
 * See also: LogEvent
 *
 **************************************************************************/
public class CustomLogEvent extends LogEvent implements Serializable
{
    /**
     * Expected to hold String keys with String or String[] values. CustomLogRecord skips other
     * value types and throws on other key types.
     */
    private Hashtable customData;

    /**
     * Set by the first instance built and reused for tracing by all later ones.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =
        "CustomLogEvent";

    private static final String METHOD_GETCUSTOMDATA =
        "getCustomData";

    private static final String METHOD_SETCUSTOMDATA =
        "setCustomData";

    private static final String STRING_DATA = "; Custom data = ";

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n\n"
          + "5724-B88\n\n"
          + "\u00A9 Copyright Example Vendor Corp."
          + "  2001, 2002";

    /**
     * CustomLogEvent.java - Constructor
     * <p>
     *
     * @param     request Servlet request.
     * @param     customData User log data.
     */
    public CustomLogEvent(HttpServletRequest request, Hashtable customData)
    {
        super(request);

        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(
                CLASSNAME,
                METHOD_CTOR,
                new Object[] { request, customData });
        }

        // Kept by reference, not copied, so later changes to the caller's table reach any record
        // built from this event.
        this.customData = customData;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }

    }

    /**
     * getCustomData - Retrieve user log data from user log object
     * <p>
     * @return     Hashtable data.
     */
    public Hashtable getCustomData()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETCUSTOMDATA);
            Logger.traceExit(CLASSNAME, METHOD_GETCUSTOMDATA, customData);
        }

        // Returns the live table.
        return customData;
    }

    /**
     * setCustomData - Set user log data in a user log object
     * <p>
     * @param     customData User log data.
     */
    public void setCustomData(Hashtable customData)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETCUSTOMDATA);
        }

        // Null or an empty table makes CustomLogRecord produce no token.
        this.customData = customData;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETCUSTOMDATA, customData);
        }
    }

    /**
     * toString - Retreive user data in this user log object
     * <p>
     * @return     String Hashtable data.
     */
    public String toString()
    {
        // The entries print through Hashtable's own toString, in the table's internal order.
        String result = super.toString() + STRING_DATA + customData;
        return result;
    }

}
