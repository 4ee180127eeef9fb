package com.ibm.wcp.analysis.util;

/**
 * Contains constants related to event logging.
 */
public class LogConstants {
    /** Name used to look up DataSource object via JNDI */
    public static final String JNDI_SSDATASOURCE = "feedback";

    /** Name used to look up SS5 DataSource object via JNDI */
    public static final String JNDI_SS5DATASOURCE = "feedback5";

    /** JNDI context for datasource lookups */
    public static final String JNDI_CONTEXT = "jdbc/";

    /** JNDI context prefix for datasource lookups on 390 appservers */
    public static final String JNDI_CONTEXT_390 = "java:comp/env/jdbc/";

    /** The default schema name of the Feedback schema */
    public static final String DEF_DB_SCHEMA = "FEEDBACK";

    /** A single space used in place of null values */
    public static final String NULL_STRING = " ";

    /** A colon for tokenizing lists of IDs */
    public static final String COLON_STRING = ":";

    /** Naming prefix for rule token/values. */
    public static final String WCP_RULE = "wcpRule";

    /** Naming prefix for campaign token/values. */
    public static final String WCP_CAMPAIGN = "wcpCampaign";

    /** Naming prefix for resource token/values. */
    public static final String WCP_RESOURCE = "wcpResourceId";

    /** Naming prefix for collection token/values. */
    public static final String WCP_COLLECTION = "wcpCollection";

    /** Naming prefix for action token/values. */
    public static final String WCP_ACTION = "wcpAction";

    /** Naming prefix for resource action token/values. */
    public static final String WCP_ACTION_RESID = "wcpActionResId";

    /** Naming prefix for collection action token/values. */
    public static final String WCP_ACTION_COLL = "wcpActionCollection";

    /** Naming prefix for rule action token/values. */
    public static final String WCP_ACTION_RULE = "wcpActionRule";

    /** Naming prefix for campaign action token/values. */
    public static final String WCP_ACTION_CMPN = "wcpActionCampaign";

    /** Naming prefix for category token/values. */
    public static final String WCP_CATEGORY = "wcpCategory";

    /** Naming prefix for custom token/values. */
    public static final String WCP_CUSTOM = "wcpCustom";

    /** Naming prefix for rating token/values. */
    public static final String WCP_RATING = "wcpRating";

    /** Naming prefix for resource rating token/values. */
    public static final String WCP_RATING_RESID = "wcpRatingResId";

    /** Naming prefix for collection rating token/values. */
    public static final String WCP_RATING_COLL = "wcpRatingCollection";

    /** Interest constant for actions */
    public static final int INTEREST_ACTION = 1;

    /** Interest constant for categories */
    public static final int INTEREST_CATEGORY = 2;

    /** Interest constant for custom events */
    public static final int INTEREST_CUSTOM = 4;

    /** Interest constant for page view events */
    public static final int INTEREST_PAGEVIEW = 8;

    /** Interest constant for ratings */
    public static final int INTEREST_RATING = 16;

    /** Interest constant for rule events (rule, campaign ,collection) */
    public static final int INTEREST_RULE = 32;

    /** Interest constant for all events */
    public static final int INTEREST_ALL = 63;

    /** Custom event constant for rule events. */
    public static final int EVENT_RULE = 81;

    /** Custom event constant for action events. */
    public static final int EVENT_ACTION = 82;

    /** Custom event constant for category events. */
    public static final int EVENT_CATEGORY = 83;

    /** Custom event constant for custom events. */
    public static final int EVENT_CUSTOM = 84;

    /** Custom event constant for rating events. */
    public static final int EVENT_RATING = 85;


//------------------------------------------------------------------------------
// Request headers
//------------------------------------------------------------------------------
    /** HTTP header names **/
    public static final String HTTP_REFERRER = "Referer";
    public static final String HTTP_USER_AGENT = "User-Agent";

//------------------------------------------------------------------------------
// Session constants/attribute names
//------------------------------------------------------------------------------
    public static final String SESSION_CATEGORY = "wcp.feedback.category";
    public static final String SESSION_ACTIONS = "wcp.feedback.actions";
    public static final String SESSION_RULE_INFO = "wcp.feedback.ruleinfo";

//------------------------------------------------------------------------------
// Bean names/prefixes
//------------------------------------------------------------------------------
    /** Bean name/prefix for categories */
    public static final String BEAN_CATEGORY = "categoryBean";

    /** Bean name/prefix for actions */
    public static final String BEAN_ACTION = "actionBean";

//------------------------------------------------------------------------------
// Listener constants
//------------------------------------------------------------------------------
    /** LM listener class */
    public static final String LISTENER_LM =
        "com.ibm.wcp.analysis.event.LMListener";

    /** Feedback listener class */
    public static final String LISTENER_FEEDBACK =
        "com.ibm.wcp.analysis.event.FeedbackListener";

    /** Audit event listener **/
    public static final String LISTENER_AUDIT =
        "com.ibm.wcm.audit.AuditLogListener";

//------------------------------------------------------------------------------
// API (handler) constants
//------------------------------------------------------------------------------
    /** Java class for the LM log api */
    public static final String API_LM =
        "com.ibm.wcp.analysis.likeminds.LmLogApi";

    /** Java class for the schema log api */
    public static final String API_SS =
        "com.ibm.wcp.analysis.SchemaLogApi";

//------------------------------------------------------------------------------
// Configuration constants
//------------------------------------------------------------------------------
    /** Request parameter that enables event logging */
    public static final String CONFIG_ENABLE = "logEnabled";

    /** Site analysis report server name */
    public static final String CONFIG_SERVER = "rptServer";

    /** SSL flag */
    public static final String CONFIG_SSL = "ssl";

//------------------------------------------------------------------------------
// Command board constants
//------------------------------------------------------------------------------
    /** Name of the refresh command */
    public static final String COMMAND_REFRESH = "refresh";

//------------------------------------------------------------------------------
// Property file constants
//------------------------------------------------------------------------------
    /** System property variable used to find the WCP runtime internal directory */
    public static final String RUNTIME_DIR = "pzn.root.dir";

    /** Name of the property files containing event/report server settings */
    public static final String PROP_FILE = "WCPRuntime.properties";

    /** Property name for the representative schema name */
    public static final String PROP_SCHEMA = "schemaName";

    /** Property name for the maximum event queue size */
    public static final String PROP_BUFFER_SIZE = "logBufferSize";

    /** Property name for the new queue warning level */
    public static final String PROP_BUFFER_WARN = "logWarningLevel";

    /** Property name for the report server configuration refresh interval  */
    public static final String PROP_SETTING_REFRESH = "settingsRefreshInterval";

    /** Property name for the list of listeners that are to be used  */
    public static final String PROP_LISTENERS = "logListeners";

    /**
     * Property name for the interval over which the events buffer
     * will be flushed, regardless of its size.
     */
    public static final String PROP_FLUSH_INTERVAL = "requestFlushInterval";

    /**
     * Property name for the interval between iterations in the listener thread
     * removing inactive requests from the list.
     */
    public static final String PROP_DEAD_LISTENER_INTERVAL =
        "inactiveListenerInterval";

    /** Property name for the flag indicating whether events will be generated
        for client requests going through the appserver */
    public static final String PROP_CLIENT_LOGGING = "clientAppserverLogging";

    /**
     * Property name for the listener thread separator used when specifying
     * multiple listeners in a single property value.
     */
    public static final String PROP_SEPARATOR = ";";

    /** Property name for the representative schema SSL state  */
    public static final String PROP_REPORT_SSL = "reportSSL";

    /** Property name for the representative schema hostname/IP address  */
    public static final String PROP_REPORT_SERVER = "reportServer";

    //-------------------------------------------------------------------------------------------
    // Default values (used during initialization to ensure that at least one value is given)
    //-------------------------------------------------------------------------------------------
    /** Default schema name */
    public static final String SS_DEF_SCHEMA = "";

    /** Default enable state */
    public static final Boolean SS_DEF_ENABLE = Boolean.FALSE;

    /** Default report server */
    public static final String SS_DEF_RPT_SVR = "localhost";

    /** Default report server SSL state */
    public static final Boolean SS_DEF_RPT_SSL = Boolean.FALSE;

    /** Default maximum event queue size */
    public static final int SS_DEF_BUFFER = 10000;

    /** Default new queue warning level */
    public static final int SS_DEF_BUF_WARN = 75;

    /** Default client logging state */
    public static final boolean SS_DEF_CLIENT_LOGGING = false;

    /** Interval over which to refresh information in the info object in milliseconds*/
    public static final long INFO_REFRESH_INTERVAL=30000;

    /** Interval over which the buffered events will be cleared regardless of size */
    public static final int SS_FLUSH_INTERVAL=10*1000;

    /**
     * Time (in ms) that a listener thread can go without reporting a request
     * before it will be deemed to be inactive and removed.
     */
    public static final int LISTENER_INACTIVE_DELAY =
        120000;

//------------------------------------------------------------------------------
// Static class variables
//------------------------------------------------------------------------------
    private static final String COPYRIGHT =
    "Licensed Materials - Property of Example Vendor\n\n"
          + "5724-B88\n\n"
          + "\u00a9 Copyright Example Vendor Corp.  2001, 2002";
}
