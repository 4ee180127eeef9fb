/*
 * Supplies the Cloudscape SQL for storing a platform name and for reading back the ID the database
 * generated for it. insertSQL builds an insert that names only the NAME column, so the database's
 * autoincrement fills in the ID. getIDStmt builds a query asking Cloudscape for the last
 * autoincrement value of the schema's PLATFORMS.ID column, once per helper, and caches it in mID.
 * getLatestID runs that query on the connection from getConnection() and returns the value, or 0
 * when nothing comes back.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * check for existence of Platform instance
 * for Cloudscape
 * 
 */
public class DBTokenLocatorHelperPlatformCS extends DBTokenLocatorHelperPlatform {
    //
    // some static final strings
    //
    private static final String INSERT_SQL = "PLATFORMS (NAME) VALUES (?)";

    private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '";

    private static final String GET_ID_SQL2 = "', 'PLATFORMS', 'ID' )";

    /**
     * Runtime class name used in every trace call. It is static and set by the first constructor
     * to run, so if a subclass instance is created first, its name is kept for all later
     * instances.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "DBTokenLocatorHelperPlatformCS";

    private static final String METHOD_INSERT_SQL = "insertSQL";

    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    
    private static final String METHOD_GET_LATEST_ID = "getLatestID";
    
    private static final Logger logger = new Logger(DBTokenLocatorHelperPlatformCS.class.getName(), "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" + "\n"
            + "5724-B88\n" + "\n"
            + "© Copyright Acme Software  2001, 2002";//$NON-NLS-1$

    public DBTokenLocatorHelperPlatformCS() {
        //
        // save class name
        //
        if (CLASSNAME == null) {
            CLASSNAME = getClass().getName();
        }

        // *******************************************************************
        //if tracing is enabled at entry or exit level then log the trace
        //
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            // Entry and exit are traced back to back because the constructor does no work of its
            // own between them.
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
        // *******************************************************************
    }

    /**
     * Get the platform logger
     * 
     * @return the platform logger
     */
    protected Logger getLogger() {
        // One static logger is shared by all instances of this class.
        return logger;
    }
    
    /**
     * 
     * @return String
     */
    protected String insertSQL() {
        // *******************************************************************
        //if tracing is enabled at entry or exit level then log the trace
        //
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            com.ibm.wcm.utils.Logger
                    .traceEntry(CLASSNAME, METHOD_INSERT_SQL);
        }
        // *******************************************************************

        String insert = format("INSERT INTO ", getTokenLocator()
                .getDataSource().getSchema(), INSERT_SQL);

        // *******************************************************************
        //if tracing is enabled at entry or exit level then log the trace
        //
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
            // The traced value is the exact SQL returned. It is rebuilt from the current schema on
            // every call rather than cached.
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insert);
        }
        // *******************************************************************
        return insert;
    }

    /**
     * Binds nothing, because the insert lists only NAME and so has no ID parameter to fill.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException
    {}
    
    // statement returning the last ID generated for the PLATFORMS table
     protected String getIDStmt() {
            // *******************************************************************
             //if tracing is enabled at entry or exit level then log the trace
             //
            if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
                com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
            }

            // Built only on the first call. After that the cached mID is returned, so a later
            // change to the data source schema is not picked up.
            if (mID == null) {
                StringBuffer buf = new StringBuffer(GET_ID_SQL1);
                buf.append(getTokenLocator().getDataSource().getSchema());
                buf.append(GET_ID_SQL2);
                // With a schema of WEBMART this yields VALUES
                // ConnectionInfo::lastAutoincrementValue( 'WEBMART', 'PLATFORMS', 'ID' ). The
                // schema is spliced into a quoted literal rather than bound as a parameter.
                mID = buf.toString(); 
            }

            // *******************************************************************
             //if tracing is enabled at entry or exit level then log the trace
             //
            if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
                com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);
            }
            // *******************************************************************

            return mID; 
    }    

    protected long getLatestID() throws SQLException {
        // *******************************************************************
         //if tracing is enabled at entry or exit level then log the trace
         //
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
        }
        // *******************************************************************

        long lastIndex = 0;
        // A new statement is prepared on every call and closed in the finally block, so no
        // statement is held between calls.
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs = null;
        try {
            // execute() returns true only when the first result is a result set. Otherwise
            // lastIndex stays 0.
            if ( stmt.execute() ) {
                rs = stmt.getResultSet();
                if (rs.next() ) {
                    // Only the first column of the first row is read. JDBC getLong yields 0 for
                    // SQL NULL, so a result of 0 means no ID was obtained.
                    lastIndex = rs.getLong(1);
                }
            }
        } 
        finally {
            // Each close has its own try, so a failure closing the result set still lets the
            // statement close. When no result set was obtained, rs is still null and the exception
            // from that close is absorbed as well.
            try {rs.close();} catch (Exception ex){}
            try {stmt.close();} catch (Exception ex){}
        }

        // *******************************************************************
         //if tracing is enabled at entry or exit level then log the trace
         //
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
            // The ID is boxed because the trace call takes an object.
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(lastIndex));
        }
        // *******************************************************************

        return lastIndex;       
    }
}
