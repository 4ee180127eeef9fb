/*
 * Holds the topic keywords of one request for category logging. The constructor passes the request
 * to LogEvent and stores the topics through setTopics. CategoryRecord later reads them back with
 * getTopics to build its token.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

/***************************************************************************
 * Components: Analysis and Optimization
 *
 * Significance: Medium
 *
 * Description: This object holds the categoy event used for category logging.
 *
 * See also: LogEvent
 *
 **************************************************************************/
public class CategoryEvent extends LogEvent implements Serializable
{
    /**
     * Kept as the caller's array; CategoryRecord writes nothing when it is null or empty.
     */
    private String topics[];

    /**
     * Set by the first instance built; all later instances trace under that name.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =
        "CategoryEvent";

    private static final String METHOD_GETTOPICS =
        "getTopics";

    private static final String METHOD_SETTOPICS =
        "setTopics";

    private static final String STRING_TOPICS = "; Topics = ";

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n\n"
          + "5724-B88\n\n"
          + "\u00A9 Copyright Example Vendor Corp."
          + "  2001, 2002";

    /**
     * This is the consturctor method. It takes the servlet request and
     * topics data to build the category Event.
     * This data is held in the event until it is time to build the log.
     *
     * @param request A servlet request.
     * @param topics A string array keyword list.
     */
    public CategoryEvent(HttpServletRequest request, String[] topics)
    {
        super(request);

        // CLASSNAME is set before the first trace call and before setTopics, which also traces
        // under it.
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, request, topics);
        }

        // Uses the setter so that construction and later updates follow one path and produce the
        // same trace.
        setTopics(topics);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     * getTopics - Get keywords in this category event.
     * <p>
     * @return    String[] The keyword list for category log.
     */
    public String[] getTopics()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETTOPICS);
            Logger.traceExit(CLASSNAME, METHOD_GETTOPICS, topics);
        }

        // Returns the array itself, so a caller's edits change what CategoryRecord will log.
        return topics;
    }

    /**
     * setTopics - Set keywords into this category event.
     * <p>
     * @param     topics The keyword list for category log.
     */
    public void setTopics(String[] topics)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETTOPICS);
        }

        this.topics = topics;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETTOPICS, topics);
        }
    }

    /**
     * toString - Prints the content of category log event.
     * <p>
     * @return    String Category log event data.
     */
    public String toString()
    {
        // Starts with LogEvent's text, followed by the topics label and the topics field.
        String result = super.toString() + STRING_TOPICS + Arrays.toString(topics);
        return result;
    }

}
