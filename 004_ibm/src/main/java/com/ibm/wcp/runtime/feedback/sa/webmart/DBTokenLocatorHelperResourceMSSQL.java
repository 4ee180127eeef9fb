/*
 * Provides the SQL Server statements for RESOURCES, where the insert omits ID so the database
 * assigns it. getInsertStatement always prepares a fresh four-parameter statement; it ignores
 * batched mode and its rId argument and never touches the inherited cached statement. After an
 * insert, getLatestID runs SELECT @@IDENTITY, the last identity value generated on the connection,
 * and returns its first column. Each method is wrapped in level-4 trace calls.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperResourceMSSQL extends DBTokenLocatorHelperResource
{
	private static final String INSERT_SQL = "RESOURCES(NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (?,?,?,?)";
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";

    /**
     * Static and set by the first instance built; it is used only as the trace class name.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR                 = "DBTokenLocatorHelperResourcesMSSQL";
    private static final String METHOD_INSERT_SQL           = "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
	private static final String METHOD_GET_ID_STMT          = "getIDStmt";
	private static final String METHOD_GET_LATEST_ID        = "getLatestID";

    private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperResourcesMSSQL", "WebMart");

    /** Constructor. */
	public DBTokenLocatorHelperResourceMSSQL()
	{
		super();

		if (CLASSNAME == null)
			CLASSNAME = getClass().getName();

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
	    {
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
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INSERT_SQL);

		// Rebuilt on every call, because this class does not cache the insert text in mInsert.
		String insert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INSERT_SQL, insert);

		return insert;
	}
	
    /**
     * Parameters are always name 1, ISPAGE 2, ISIMAGE 3 and ISDIRECTORY 4, whatever the batched
     * flag says. The caller receives an open statement that is not added to any batch.
     */
    protected PreparedStatement getInsertStatement(Connection aConnection, long rId) throws SQLException
    {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
	
	    PreparedStatement stmt = aConnection.prepareStatement(insertSQL());

		DBToken token = getToken();
	    IDResourceTokenObj resObj = (IDResourceTokenObj) token.getTokenObject();
		
	    // Sharing setStringColumn with the lookup means the stored name is the same UTF-8 decoded,
	    // 250-character-limited string.
	    stmt = setStringColumn(stmt, 1, token);

		// Page and image flags
		int resType = resObj.resourceType;
		// For example, a resourceType of 2 binds 1 and 0, a resourceType of 1 binds 0 and 1, and a
		// resourceType of 0 binds 0 and 0.
		stmt.setInt(2, (resType == 2) ? 1 : 0);
		stmt.setInt(3, (resType == 1) ? 1 : 0);
	
	    // ISDIRECTORY is always 0.
	    stmt.setInt(4,0);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, stmt);
	
		return stmt;
    }

    protected String getIDStmt()
    {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
		{
			com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT,  GET_ID_SQL);
		}

		// A fixed query that needs no schema, so nothing is built or cached.
		return GET_ID_SQL;
    }

	protected long getLatestID() throws SQLException
	{
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);

		long lastIndex = 0;
		// Runs on the locator's connection, and @@IDENTITY reports the value for that connection.
		// It therefore has to be the connection that just performed the insert.
		PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
		ResultSet rs = null;

		try
		{
            // execute returns true when the first result is a result set, which this SELECT gives.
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
			// Both closes are attempted separately in finally, with any exception ignored, so
			// neither close can hide a result or skip the other.
			try{rs.close();}catch(Exception e){};
			try{stmt.close();}catch(Exception e){};
		}

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(lastIndex));

		return lastIndex;
	}


}
