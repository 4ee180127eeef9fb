/*
 * Supplies Microsoft SQL Server SQL for storing a platform name and reading back the generated ID.
 * insertSQL lists only NAME, so the identity column assigns the ID. getInsertStatement prepares
 * that insert and binds the token as its only parameter. getLatestID runs SELECT @@IDENTITY on
 * getConnection() and returns the first column. @@IDENTITY reports the last identity value
 * produced in the session, so the insert and the ID query have to run on the same connection, with
 * no other identity insert between them, for the ID to match the new row.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * check for existence of Platform instance
 * for Microsoft SQL
 * 
 */
public class DBTokenLocatorHelperPlatformMSSQL extends DBTokenLocatorHelperPlatform {
    //
    // some static final strings
    //
    private static final String INSERT_SQL = "PLATFORMS(NAME) VALUES (?)";

    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
    
    /**
     * Runtime class name used in trace calls. It is static and set by the first constructor that
     * runs, so a subclass created first would fix its own name here.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "DBTokenLocatorHelperPlatformMSSQL";

    private static final String METHOD_INSERT_SQL = "insertSQL";

    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";

    private static final String METHOD_GET_ID_STMT = "getIDStmt";
    
    private static final String METHOD_GET_LATEST_ID = "getLatestID";
    
    public DBTokenLocatorHelperPlatformMSSQL() {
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
            // Entry and exit are traced together because the constructor has no body of its own to
            // trace.
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
        // *******************************************************************
    }

    private static final Logger logger = new Logger(DBTokenLocatorHelperPlatformMSSQL.class.getName(), "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" + "\n"
            + "5724-B88\n" + "\n"
            + "© Copyright Acme Software  2001, 2002";//$NON-NLS-1$

    /**
     * Return the platform logger
     * 
     * @return the platform logger
     */
    protected Logger getLogger() {
        // A single static logger is shared by every instance.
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
            // The returned text is rebuilt from the current schema on each call and never cached.
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insert);
        }
        // *******************************************************************
        return insert;
    }

    /**
     * 
     * @param aConnection
     * @param id
     * @return PreparedStatement
     */
    protected PreparedStatement getInsertStatement(Connection aConnection,
            long id) throws SQLException {

        // *******************************************************************
        //if tracing is enabled at entry or exit level then log the trace
        //
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
        }
        // *******************************************************************
        
        PreparedStatement stmt = aConnection.prepareStatement(insertSQL());

        // Always a new statement with the name bound at index 1. The id argument and the batched
        // flag are not consulted, so each call yields an independent single-row insert that is not
        // closed here.
        stmt = setStringColumn(stmt, 1, getToken());

        // *******************************************************************
        //if tracing is enabled at entry or exit level then log the trace
        //
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
            // The statement object itself goes to the trace, so the trace shows its string form
            // rather than the SQL text.
            com.ibm.wcm.utils.Logger
                    .traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, stmt);
        }
        // *******************************************************************

        return stmt;
    }

    protected String getIDStmt() {
       // *******************************************************************
        //if tracing is enabled at entry or exit level then log the trace
        //
       if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
           com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
           // The query is a constant, so entry and exit are traced together and nothing needs
           // caching.
           com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
       }

       return GET_ID_SQL;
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
        // A new statement is prepared on each call and closed in the finally block, so none is
        // held between calls.
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs = null;
        try {
            // When execute() reports no result set, lastIndex stays 0.
            if ( stmt.execute() ) {
                rs = stmt.getResultSet();
                if (rs.next() ) {
                    // Only the first column of the first row is read. SQL NULL comes back from
                    // getLong as 0, so 0 means no identity value was available.
                    lastIndex = rs.getLong(1);
                }
            }
        } 
        finally {
            // Separate try blocks let the statement close even if closing the result set fails. A
            // null rs, left when no result set was returned, is absorbed the same way.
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
