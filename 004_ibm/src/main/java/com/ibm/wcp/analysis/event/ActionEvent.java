/*
 * Holds one user action for logging: the resource it concerns, an action name, a table of extra
 * action data and the rule information tied to that resource in the session. The constructor
 * passes the request to LogEvent and copies the three arguments. It then looks up the rules
 * through SessionInfo, unless the resource has neither a collection name nor an id. ActionRecord
 * later reads these fields through the getters and builds one log token per rule. Every getter and
 * setter only reads or writes its field, with entry and exit tracing when trace is enabled.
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
 * Description: This object holds the criteria used for action logging.
 *
 * See also: LogEvent
 *
 **************************************************************************/
public class ActionEvent extends LogEvent implements Serializable
{
    /**
     * Resource the action refers to; the constructor also uses it as the key when it looks up rule
     * information.
     */
    private ResourceInfo resourceInfo;

    private String actionName;

    /**
     * Extra data for the action. ActionRecord expects String keys with String or String[] values
     * and copies every entry into each token it builds.
     */
    private Hashtable actionData;

    // A session can have multiple rules matching a resource
    private RuleInfo[] ruleInfo;

    /**
     * Shared by all instances and set by the first constructor call. Trace output therefore uses
     * the runtime class name of the first object built, which is a subclass name if a subclass was
     * created first.
     */
    private static transient String CLASSNAME = null;

    /**
     * Method names handed to Logger so that each trace line shows which accessor ran.
     */
    private static final String METHOD_CTOR =
        "ActionEvent";

    private static final String METHOD_GETRESOURCEINFO =
        "getResourceInfo";

    private static final String METHOD_SETRESOURCEINFO =
        "setResourceInfo";

    private static final String METHOD_GETACTIONNAME =
        "getActionName";

    private static final String METHOD_SETACTIONNAME =
        "setActionName";

    private static final String METHOD_GETRULEINFO =
        "getRuleInfo";

    private static final String METHOD_SETRULEINFO =
        "setRuleInfo";

    private static final String METHOD_GETACTIONDATA =
        "getActionData";

    private static final String METHOD_SETACTIONDATA =
        "setActionData";

    /**
     * Labels that toString puts before each field; STRING_DELIM follows every non-null rule.
     */
    private static final String STRING_RESOURCEINFO = "; Resource info = ";

    private static final String STRING_ACTION = "; Action name = ";

    private static final String STRING_ACTIONDATA = "; Action data = ";

    private static final String STRING_RULEINFO = "; Rule = ";

    private static final String STRING_DELIM = "; ";

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n\n"
          + "5724-B88\n\n"
          + "\u00A9 Copyright Example Vendor Corp."
          + "  2001, 2002";

    /**
     * ActionEvent.java - Constructor
     * <p>
     *
     * @param     request Servlet request.
     * @param     resourceInfo Content manager resouce information from http session.
     * @param     actionName Action name.
     * @param     actionData User action data.
     */
    public ActionEvent(
        HttpServletRequest request,
        ResourceInfo resourceInfo,
        String actionName,
        Hashtable actionData)
    {
        // Request handling is left to LogEvent, and toString later begins with LogEvent's own
        // text.
        super(request);

        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }

        // The trace records the request, resource and action name, but not the action data table.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(
                CLASSNAME,
                METHOD_CTOR,
                new Object[] { request, resourceInfo, actionName });
        }

        this.resourceInfo = resourceInfo;
        this.actionName = actionName;
        this.actionData = actionData;

        // resourceInfo must not be null, because it is dereferenced here. When both the collection
        // name and the resource id are null, there is nothing to match rules against. ruleInfo
        // then stays null, and ActionRecord writes a single token without rule keys. Otherwise
        // SessionInfo, built over a wrapper of the same request, supplies the rules for this
        // resource.
        if (resourceInfo.getCollectionName() == null
            && resourceInfo.getResourceId() == null)
            this.ruleInfo = null;
        else {
            // Get the rule information
            SessionInfo sessionInfo = new SessionInfo(new LogRequestObjectWrapper(request));
            // ActionRecord emits one token per array element, so an empty array here produces no
            // action token at all.
            ruleInfo = sessionInfo.getRuleInfo(resourceInfo);
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     * getResourceInfo - Retreive resource information from action log object
     * <p>
     * @return    ResourceInfo Content manager resouce information from http session.
     */
    public ResourceInfo getResourceInfo()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCEINFO);
            Logger.traceExit(CLASSNAME, METHOD_GETRESOURCEINFO, resourceInfo);
        }

        return resourceInfo;
    }

    /**
     * setResourceInfo - Set resource information in action log object
     * <p>
     * @param     resourceInfo Content manager resouce information from http session.
     */
    public void setResourceInfo(ResourceInfo resourceInfo)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETRESOURCEINFO);
        }

        // Replaces the field without repeating the rule lookup, so changing the resource after
        // construction keeps the earlier ruleInfo.
        this.resourceInfo = resourceInfo;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETRESOURCEINFO, resourceInfo);
        }
    }

    /**
     * getActionName - Retreive action name from action log object
     * <p>
     * @return     String Action name.
     */
    public String getActionName()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETACTIONNAME);
            Logger.traceExit(CLASSNAME, METHOD_GETACTIONNAME, actionName);
        }

        return actionName;
    }

    /**
     * setActionName - Set action name in action log object
     * <p>
     * @param     actionName Action name.
     */
    public void setActionName(String actionName)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETACTIONNAME);
        }

        this.actionName = actionName;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETACTIONNAME, actionName);
        }
    }

    /**
     * getRuleInfo - Retreive rule information from action log object
     * <p>
     * @return     RuleInfo[] Content manager rule information from http session.
     */
    public RuleInfo[] getRuleInfo()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETRULEINFO);
            Logger.traceExit(CLASSNAME, METHOD_GETRULEINFO, ruleInfo);
        }

        // Returns the array itself, so a caller's changes show in this event and in any
        // ActionRecord built afterwards.
        return ruleInfo;
    }

    /**
     * setRuleInfo - Set rule information in action log object
     * <p>
     * @param     ruleInfo Content manager rule information from http session.
     */
    public void setRuleInfo(RuleInfo[] ruleInfo)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETRULEINFO);
        }

        // Stored as given; null makes ActionRecord fall back to a single token without rule keys.
        this.ruleInfo = ruleInfo;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETRULEINFO, ruleInfo);
        }
    }

    /**
     * getActionData - Retrieve user action data from this action log object
     * <p>
     * @return     Hashtable data.
     */
    public Hashtable getActionData()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETACTIONDATA);
            Logger.traceExit(CLASSNAME, METHOD_GETACTIONDATA, actionData);
        }

        // Returns the live table, not a copy.
        return actionData;
    }

    /**
     * setActionData - Set user action data in this action log object
     * <p>
     * @param     actionData User action data.
     */
    public void setActionData(Hashtable actionData)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SETACTIONDATA);
        }
        this.actionData = actionData;

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SETACTIONDATA, actionData);
        }
    }

    /**
     * toString - Retrieve all user date in this action log object
     * <p>
     * @return     String user data list.
     */
    public String toString()
    {
        // LogEvent's text comes first, followed by each labelled field; the Hashtable prints
        // through its own toString.
        String result =
            super.toString()
                + STRING_RESOURCEINFO
                + resourceInfo
                + STRING_ACTION
                + actionName
                + STRING_ACTIONDATA
                + actionData
                + STRING_RULEINFO;

        // Appends each non-null rule followed by a delimiter and skips null slots. For rules r1
        // and null the text ends with "; Rule = r1; ", and with no rule array it ends with "; Rule
        // = ".
        if (ruleInfo != null) {
            for (int i = 0; i < ruleInfo.length; i++) {
                if (ruleInfo[i] != null) {
                    result =
                        result + ruleInfo[i] + STRING_DELIM;
                }
            }
            return result;
        }
        else {
            return result;
        }
    }

}
