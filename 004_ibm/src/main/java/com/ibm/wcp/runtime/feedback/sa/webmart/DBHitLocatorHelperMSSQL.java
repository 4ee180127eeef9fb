/*
 * Supplies the SQL Server form of the HIT_FACTS statements to the shared hit-locator helper. The
 * insert leaves ID out of the column list, and the identity is read back afterwards with SELECT
 * @@IDENTITY. That query reports the last identity value produced on the same connection, so the
 * insert and the query must run on one connection, in that order. The insert and update text is
 * built once from the data source schema and cached, and every method writes entry and exit trace
 * records when trace level 4 is on.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Provides SQL Server-specific SQL functionality.
 */
public class DBHitLocatorHelperMSSQL
    extends DBHitLocatorHelper
{
    /**
     * LASTUPDATED is filled by the server with GETUTCDATE(), a UTC time, so callers bind 21 values
     * from SESSION_ID to RECORDTYPE; there is no batched variant.
     */
    private static final String INSERT_SQL =
        "HIT_FACTS (" +
        "LASTUPDATED, " +
        "SESSION_ID, " +
        "LOCALDATE_ID, " +
        "LOCALTIMEOFDAY_ID, " +
        "GMTDATE_ID, " +
        "GMTTIMEOFDAY_ID, " +
        "RESOURCE_ID, " +
        "REFERRER_ID, " +
        "PROTOCOL_ID, " +
        "REFPROTOCOL_ID, " +
        "RETURNCODE_ID, " +
        "HITS, " +
        "PAGEVIEWS, " +
        "BYTES, " +
        "TIMETAKEN, " +
        "HTTPVERSION_ID, " +
        "STATUS_ID, " +
        "JS_ID, " +
        "COOKIESSTATUS_ID, " +
        "CORRELATIONKEY, " +
        "HITTIMESTMP, " +
        "RECORDTYPE " +
        ") VALUES (" +
        " GETUTCDATE()," +
        "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
        " )";

    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = GETUTCDATE()";

    /**
     * Set by the first constructor call from the runtime class and then shared, so a subclass
     * created first would put its own name in every trace record.
     */
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR = "DBHitLocatorHelperMSSQL";
    private static final String METHOD_GET_LOGGER = "getLogger";
    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_INSERT_SQL = "getInsertSQL";
    private static final String METHOD_GET_UPDATE_SQL = "getUpdateSQL";


    private String update_sql = null; // caches the update statement built in getUpdateSQL

    // Private Logger
    private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperMSSQL",
                                              "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - " +
    "Property of Acme Software\n\n" +
    "5724-B88\n\n" +
    "© Copyright Acme Software  2001, 2002";

    /**
     * Records only trace entry and exit; there is no state to set up beyond CLASSNAME.
     */
    public DBHitLocatorHelperMSSQL() {

        if ( CLASSNAME == null ) {
            CLASSNAME = getClass().getName();
        }

        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
          com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
          com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }

    } // DBHitLocatorHelperMSSQL


    /**
     * @return the logger used by this helper
     */
    protected Logger getLogger() {
                                              
        return logger;
    } // getLogger

    /**
     * @return the statement string that needs to be executed to get an identity value
     */
    protected String getIDStmt() {

        // The statement is a constant, so nothing is cached here.
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
          com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
          com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
        }
        return GET_ID_SQL;
    } // getIDStmt


    protected String getInsertSQL() {
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
          com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_SQL);
        }
        // Built once; the schema is fetched only on this first call.
        if (mInsert == null) {
          mInsert = format("INSERT INTO ",
                           getCmd().getDataSource().getSchema(),
                           INSERT_SQL);
        }
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
          com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_SQL, mInsert);
        }
        return mInsert;
    } // getInsertSQL

    protected String getUpdateSQL(){
        if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) ) {
          com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_SQL);
        }
        // Cached in its own field rather than in the inherited mUpdate.
        if (update_sql == null) {
            update_sql =  format("UPDATE ",
                                 getCmd().getDataSource().getSchema(),
                                 UPDATE_HIT_FACTS);
          }
          if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) ) {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_SQL, update_sql);
          }
        return update_sql;
    }

    /**
     * Ignores the request: getInsertSQL has a single statement and never looks at a batched flag.
     */
    public void setBatched( boolean doBatching ) {
    }

}
