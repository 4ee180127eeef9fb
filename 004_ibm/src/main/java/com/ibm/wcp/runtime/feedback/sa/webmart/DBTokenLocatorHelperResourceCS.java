/*
 * Supplies the RESOURCES insert and the generated-id lookup for a database that fills ID itself,
 * so the insert names only NAME, ISPAGE, ISIMAGE and ISDIRECTORY. After an insert, getLatestID
 * runs a ConnectionInfo::lastAutoincrementValue query for this schema on the locator's connection
 * and returns the id it reports. The name and flags are still bound by the inherited
 * getInsertStatement. Each method is wrapped in level-4 trace calls through
 * com.ibm.wcm.utils.Logger.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperResourceCS extends DBTokenLocatorHelperResource{

	/**
	 * Four placeholders, bound in the order name, page flag, image flag, directory flag.
	 */
	private static final String INSERT_SQL = "RESOURCES (NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (?,?,?,?)";
    /**
     * GET_ID_SQL1 and GET_ID_SQL2 enclose the schema name, which is passed as a quoted string
     * argument together with the table and column names.
     */
    private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '" ;
    private static final String GET_ID_SQL2 = "', 'RESOURCES', 'ID' )";

    /**
     * Shared by all instances and set from the class of the first instance built; it serves only
     * as the trace class name.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR              = "DBTokenLocatorHelperResourceCS";
    private static final String METHOD_INSERT_SQL        = "insertSQL";
    private static final String METHOD_GET_ID_STMT       = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID     = "getLatestID";

    private static final Logger logger = new Logger(DBTokenLocatorHelperResourceCS.class.getName(), "WebMart");

    /** Constructor. */
    public DBTokenLocatorHelperResourceCS()
    {
    super();

    if (CLASSNAME == null)
        CLASSNAME = getClass().getName();

    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
        com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    protected Logger getLogger()
    {
    return logger;
    }

    protected String insertSQL()
    {
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);
        }

    // Rebuilt on every call rather than cached, with the schema prefixed by the inherited format
    // helper.
    String insert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);

    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insert);
        }

    return insert;
    }
    
    /**
     * Leaves the statement untouched, so no id parameter is ever bound from here.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException
    {   // No batching for the RESOURCES table
    }

    protected String getIDStmt()
    {
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
        }

    // Built once and cached in the inherited mID. For example, schema WM gives VALUES
    // ConnectionInfo::lastAutoincrementValue( 'WM', 'RESOURCES', 'ID' ).
    if (mID == null)
            {
            mID = new StringBuffer().append(GET_ID_SQL1).append(getTokenLocator().getDataSource().getSchema()).append(GET_ID_SQL2).toString();
            }

    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);
        }

    return mID;
    }

    /**
     * Prepares getIDStmt on getConnection() and reads column 1 of the first row. It returns 0 when
     * no row comes back, and an SQLException from prepare or execute reaches the caller.
     */
    protected long getLatestID() throws SQLException
    {
    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
        }

    long lastIndex = 0;
    PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
    ResultSet rs = null;

    try
    {
            if (stmt.execute()) // return value is guaranteed True
            {
            rs = stmt.getResultSet();

            if (rs.next())
            {
                    lastIndex = rs.getLong(1);
                }
            }
        }
    finally
    {
            // Each close is tried on its own line, so a failure closing one object never skips
            // closing the other, and close errors are ignored.
            try{rs.close();}catch(Exception e){};
            try{stmt.close();}catch(Exception e){};
        }

    if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(lastIndex));
        }

    return lastIndex;
    }


}
