/*
 * Supplies the Cloudscape SQL for storing a protocol name and for reading back the generated ID.
 * insertSQL names only the NAME column, leaving the ID to autoincrement. getIDStmt builds, once
 * and cached in mID, a query for the last autoincrement value of the schema's PROTOCOLS.ID column.
 * getLatestID runs it on getConnection() and returns the result, or 0 if none is returned.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * check for existence of Protocol instance
 * for Cloudscape
 * 
 */
public class DBTokenLocatorHelperProtocolCS extends DBTokenLocatorHelperProtocol {
    //
    // some static final strings
    //
    private static final String INSERT_SQL = "PROTOCOLS (NAME) VALUES (?)";

    private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '";

    private static final String GET_ID_SQL2 = "', 'PROTOCOLS', 'ID' )";

    /**
     * Runtime class name used in trace calls. It is static and assigned by whichever constructor
     * runs first, so a subclass created first would fix its own name here for all instances.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "DBTokenLocatorHelperProtocolCS";

    private static final String METHOD_INSERT_SQL = "insertSQL";

    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    
    private static final String METHOD_GET_LATEST_ID = "getLatestID";
    
    private static final Logger logger = new Logger(DBTokenLocatorHelperProtocolCS.class.getName(), "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" + "\n"
            + "5724-B88\n" + "\n"
            + "© Copyright Acme Software  2001, 2002";//$NON-NLS-1$

    public DBTokenLocatorHelperProtocolCS() {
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
            // Entry and exit are traced together because the constructor has no work of its own.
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
        // One static logger serves every instance.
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
            // each call, not cached.
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insert);
        }
        // *******************************************************************
        return insert;
    }

    /**
     * Binds nothing, because the insert lists only NAME and has no ID parameter.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException
    {}
    
    // statement returning the last ID generated for the PROTOCOLS table
     protected String getIDStmt() {
            // *******************************************************************
             //if tracing is enabled at entry or exit level then log the trace
             //
            if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
                com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
            }

            // Built only when mID is still null. A schema change after the first call is not
            // reflected.
            if (mID == null) {
                StringBuffer buf = new StringBuffer(GET_ID_SQL1);
                buf.append(getTokenLocator().getDataSource().getSchema());
                buf.append(GET_ID_SQL2);
                // With a schema of WEBMART this gives VALUES
                // ConnectionInfo::lastAutoincrementValue( 'WEBMART', 'PROTOCOLS', 'ID' ), with the
                // schema placed inside a quoted literal.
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
        // A new statement is prepared on each call and closed in the finally block, so nothing is
        // held between calls.
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs = null;
        try {
            // If the first result is not a result set, execute() returns false and lastIndex
            // remains 0.
            if ( stmt.execute() ) {
                rs = stmt.getResultSet();
                if (rs.next() ) {
                    // Reads only the first column of the first row. Since getLong maps SQL NULL to
                    // 0, a result of 0 means no ID was obtained.
                    lastIndex = rs.getLong(1);
                }
            }
        } 
        finally {
            // Independent try blocks ensure the statement is closed even when closing the result
            // set fails. If rs was never assigned, that exception is absorbed too.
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
