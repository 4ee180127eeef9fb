/*
 * Supplies the SQL text that the session helper runs for one database flavour: inserting a
 * session, adding a hit to a session, touching a correlated session without counting a hit,
 * linking a hit to its session, and reading the last generated session ID. Each getter builds its
 * statement on first call by combining a fixed clause with the schema taken from the owning
 * command's data source, caches it in an inherited field and returns the cached text afterwards.
 * The owning command must therefore be set before the first getter runs. Optional tracing wraps
 * each getter, and setBatchId deliberately binds nothing.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBSessionLocatorHelperCS extends DBSessionLocatorHelper {

	// Static SQL query constants
    private static final String UPDATE_WHERE    = " WHERE ID = ?";

	/**
	 * The schema is placed between this and GET_ID_SQL2, inside quotes; with schema WM the result
	 * is "VALUES ConnectionInfo::lastAutoincrementValue( 'WM', 'SESSION_FACTS', 'ID' )", which
	 * reads the ID last generated for SESSION_FACTS.
	 */
	private static final String GET_ID_SQL1    	            = "VALUES ConnectionInfo::lastAutoincrementValue( '";
	private static final String GET_ID_SQL2 	            = "', 'SESSION_FACTS', 'ID' )";
	/**
	 * LASTUPDATED comes from CURRENT TIMESTAMP, and the 18 placeholders bind the remaining 18
	 * columns in listed order: parameter 1 is LOCALDATE_ID and parameter 18 is SESSIONTIMESTMP.
	 */
	private static final String INSERT_SQL 		            = "SESSION_FACTS (LASTUPDATED, LOCALDATE_ID, LOCALTIMEOFDAY_ID, GMTDATE_ID, GMTTIMEOFDAY_ID, ENTRYRESOURCE_ID, EXITRESOURCE_ID, NETWORK_ID, USERAGENT_ID, USER_ID, REFERRER_ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP, PAGEVIEWS, HITS, DURATION, SESSIONS, SESSIONIDENTIFIER, SESSIONTIMESTMP) VALUES (CURRENT TIMESTAMP,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Differs from UPDATE_CORRELATED only by HITS = HITS+1, so an ordinary hit bumps the hit count
	 * while a correlated one just refreshes LASTUPDATED.
	 */
	private static final String UPDATE_SQL 	  	            = "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP, HITS = HITS+1";
	private static final String UPDATE_CORRELATED           = "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP";
	/**
	 * The first placeholder takes the session ID and the second the HIT_FACTS row ID.
	 */
	private static final String WHERE_CLAUSE_HIT_FACTS		= "HIT_FACTS SET SESSION_ID = ? WHERE ID = ? ";

    /**
     * Static but filled by the first constructor from the runtime class, so a subclass instance
     * created first sets the name used by every instance.
     */
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBSessionLocatorHelperCS";
    private static final String METHOD_SET_CONNECTION = "setConnection";
    private static final String METHOD_GET_DB_UTIL = "getDBUtil";
    private static final String METHOD_GET_ID_STMT = "getIDSQL";
    private static final String METHOD_GET_INSERT_SQL = "getInsertSQL";
    private static final String METHOD_GET_UPDATE_HIT_SQL = "getUpdateHitSQL";
    private static final String METHOD_GET_UPDATE_BEGIN_SQL = "getUpdateBeginSQL";
    private static final String METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL = "getUpdateCorrelatedBeginSQL";

    /**
     * Per-instance logger, exposed to the helper code through the getLogger override.
     */
    private Logger logger = new Logger(
                                          "com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperCS",
                                          "WebMart");

    protected Logger getLogger() {
        return logger;
    }


    public DBSessionLocatorHelperCS() {
        super();

        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     * Lazily fetches the DBUtilities instance into the inherited mDBUtil and returns the same one
     * on later calls.
     */
    protected DBUtilities getDBUtil() throws InstantiationException, IllegalAccessException {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_DB_UTIL);
        }

        if (mDBUtil == null) {
            mDBUtil = DBUtilities.getInstance(5);
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_DB_UTIL);
        }

        return mDBUtil;
    }

    protected String getIDSQL() throws InstantiationException, IllegalAccessException {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
        }

        // Built once; if the data source schema changes afterwards, this class keeps returning the
        // text built with the old schema.
        if (mGetId == null) {
            mGetId = new StringBuffer().append(GET_ID_SQL1)
                                       .append(getCmd().getDataSource().getSchema())
                                       .append(GET_ID_SQL2)
                                       .toString();
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT,
                                                        mGetId);
        }

        return mGetId;
    }

    protected String getInsertSQL() {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_SQL);
        }

        if (mInsert == null) {
            // The inherited format combines the statement verb, the schema and the table clause;
            // the result is cached in mInsert like the other statements.
            mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(),
                             INSERT_SQL);
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_SQL,
                                                        mInsert);
        }

        return mInsert;
    }

    protected String getUpdateHitSQL() {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_HIT_SQL);
        }

        // Cached in mUpdateHist; the statement targets HIT_FACTS, not SESSION_FACTS.
        if (mUpdateHist == null) {
            mUpdateHist = format("UPDATE ", getCmd().getDataSource().getSchema(),
                                 WHERE_CLAUSE_HIT_FACTS);
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_HIT_SQL,
                                                        mUpdateHist);
        }

        return mUpdateHist;
    }

    protected String getUpdateBeginSQL() {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_BEGIN_SQL);
        }

        if (mUpdateBegin == null) {
            // Gives the hit-counting update; getUpdateCorrelatedBeginSQL is its counterpart for
            // correlated hits.
            mUpdateBegin = format("UPDATE ", getCmd().getDataSource().getSchema(),
                                  UPDATE_SQL);
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_BEGIN_SQL,
                                                        mUpdateBegin);
        }

        return mUpdateBegin;
    }

    protected String getUpdateCorrelatedBeginSQL() {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL);
        }

        if (mUpdateCorrelatedBegin == null) {
            mUpdateCorrelatedBegin = format("UPDATE ",
                                            getCmd().getDataSource().getSchema(),
                                            UPDATE_CORRELATED);
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,
                                                        METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL,
                                                        mUpdateCorrelatedBegin);
        }

        return mUpdateCorrelatedBegin;
    }

    /**
     * Contains no schema, so the constant is returned directly without caching or tracing.
     */
    protected String getUpdateWhereSQL() {
        return UPDATE_WHERE;
    }
    
    /**
     * Leaves the statement untouched: for this database no batch ID parameter is bound on the
     * insert.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException {
    	// do nothing
    }    


    private static final String COPYRIGHT = 
       "Licensed Materials - Property of Example Corp\n\n"+
       "5724-B88\n\n"+
       "\u00a9 Copyright Example Corp.  2001, 2002";


}
