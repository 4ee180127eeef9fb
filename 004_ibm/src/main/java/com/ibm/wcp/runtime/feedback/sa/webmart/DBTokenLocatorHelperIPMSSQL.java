/*
 * Supplies MS SQL Server SQL for the NETWORKS table. The insert omits ID and binds only the
 * address; afterward the new row's ID is read back with SELECT @@IDENTITY. getInsertStatement
 * prepares the insert and binds the current token. getLatestID then runs the identity query on the
 * helper's connection, so the insert and the lookup must share that connection. Every method wraps
 * its work in entry and exit trace calls, issued only when trace level 4 is enabled.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The DBTokenLocatorHelper implementation for Information Pointer search on MS SQL Server
 * 
 */
public class DBTokenLocatorHelperIPMSSQL extends DBTokenLocatorHelperIP {

	private final static String INSERT_SQL = "NETWORKS (IP_ADDRESS) VALUES (?)";
	private final static String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";

	/**
	 * Set by the first constructor call from getClass().getName() and kept for all later
	 * instances. If a subclass instance is built first, its name labels all trace output.
	 */
	private static String CLASSNAME = null;
	private static final String METHOD_CTOR =
		"DBTokenLocatorHelperIPMSSQL";
	private static final String METHOD_INSERT_SQL =
		"insertSQL";
	private static final String METHOD_GET_INSERT_STATEMENT =
		"getInsertStatement";
	private static final String METHOD_GET_ID_STMT =
		"getIDStmt";
	private static final String METHOD_GET_LATEST_ID =
		"getLatestID";
	
	private static final Logger logger = new Logger(DBTokenLocatorHelperIPMSSQL.class.getName(),"WebMart");
	private static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";


	public DBTokenLocatorHelperIPMSSQL()
	{
		if (CLASSNAME == null)
		{
			CLASSNAME = getClass().getName();
		}
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
		{			
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}



    /* (non-Javadoc)
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLogger()
     */
    protected Logger getLogger() {
        return logger;
    }
          

    /* (non-Javadoc)
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#insertSQL()
     */
    protected String insertSQL() {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);

        String insert =
			format(
				"INSERT INTO ",
				getTokenLocator().getDataSource().getSchema(),
				INSERT_SQL);  	

    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insert);

        return insert;
    }

	/**
	 * The id argument is never read. Each call prepares a fresh, unbatched statement and binds the
	 * token into parameter 1 through setStringColumn. The statement returned by setStringColumn is
	 * the one kept.
	 */
	protected PreparedStatement getInsertStatement(Connection aConnection, long id) throws SQLException
	{

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);

		DBToken aToken = getToken();
		// A new statement is prepared on every call, and the caller owns closing it.
		PreparedStatement anInsert = aConnection.prepareStatement(insertSQL());
		anInsert = setStringColumn(anInsert, 1, aToken);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))	
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, anInsert);
			
		return anInsert;
	}

    /**
     * Returns the statement to get the id of the last inserted row
     */
    protected String getIDStmt() {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    	{
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL);
    	}

        // The query is a constant, so no caching is needed.
        return GET_ID_SQL;
    }
    

	/**
	 * Returns 0 when the query yields no result set or no row.
	 */
	protected long getLatestID() throws java.sql.SQLException {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    	{
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);
    	}
		long lastIndex = 0l;
		// This uses getConnection(), not a passed-in connection. @@IDENTITY is scoped to the
		// session, so this must be the connection that ran the insert.
		PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
		ResultSet rs = null;
		try {
			if (stmt.execute()) {
				rs = stmt.getResultSet();
				if (rs.next()) {
					lastIndex = rs.getLong(1);
				}
			}

		} finally {
			// rs is still null when execute returned no result set. The empty catch absorbs the
			// resulting exception, so stmt is still closed.
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				stmt.close();
			} catch (Exception e) {
			}
		}
		
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    	{
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(lastIndex));
    	}
		
		return lastIndex;
	}
    
}
