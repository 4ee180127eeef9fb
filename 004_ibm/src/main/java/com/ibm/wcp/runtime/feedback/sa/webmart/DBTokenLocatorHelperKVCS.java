/*
 * Supplies key/value pair SQL for a database that fills KEY_VALUE_PAIR.ID automatically. The
 * insert names only KEY_ID and VALUE_ID. The new row's ID is read back through a VALUES
 * ConnectionInfo::lastAutoincrementValue call built from the schema name. getLatestID runs that
 * lookup on the helper's connection and returns 0 when nothing comes back. Methods trace entry and
 * exit when trace level 4 is enabled.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The DBTokenLocatorHelper implementation for key value pairs on databases that
 * generate the id with an auto-increment column.
 * 
 */
public class DBTokenLocatorHelperKVCS extends DBTokenLocatorHelperKV {

	/**
	 * Only two parameters are bound, key ID then value ID, because the database supplies ID
	 * itself.
	 */
	private final static String INSERT_SQL = "KEY_VALUE_PAIR (KEY_ID, VALUE_ID) VALUES (?, ?)";
	private final static String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '";
	private final static String GET_ID_SQL2 = "', 'KEY_VALUE_PAIR', 'ID' )";

	/**
	 * The first constructed instance fills this static name from its runtime class, and every
	 * later trace reuses it.
	 */
	private static String CLASSNAME = null;
	private static final String METHOD_CTOR =
		"DBTokenLocatorHelperKVCS";
	private static final String METHOD_INSERT_SQL =
		"insertSQL";
	private static final String METHOD_GET_ID_STMT =
		"getIDStmt";
	private static final String METHOD_GET_LATEST_ID =
		"getLatestID";
	
	private static final Logger logger = new Logger(DBTokenLocatorHelperKVCS.class.getName(), "WebMart");

	private static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	public DBTokenLocatorHelperKVCS()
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
	
	protected Logger getLogger()
	{
		return logger;
	}
	
    /**
     * The insert is rebuilt on every call rather than cached in mInsert, and it ignores the
     * batched flag.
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
    protected void setBatchId(PreparedStatement ins,long index) throws SQLException {

    }

    /**
     * Returns the statement to get the id of the last inserted row
     */
    protected String getIDStmt() {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
    	
        // The lookup is built once from the schema and cached in mID. For schema S it reads VALUES
        // ConnectionInfo::lastAutoincrementValue( 'S', 'KEY_VALUE_PAIR', 'ID' ).
        if (mID == null)
        	mID = new StringBuffer(GET_ID_SQL1)
				.append(getTokenLocator().getDataSource().getSchema())
				.append(GET_ID_SQL2)
				.toString();

    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mID);

        return mID;
    }
    
    protected long getLatestID() throws java.sql.SQLException {
    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    		com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_LATEST_ID);

		long lastIndex = 0l;
		// The lookup runs on getConnection(), which must be the connection that did the insert for
		// the returned value to belong to that row.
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
			// rs stays null when execute returned no result set. The empty catch absorbs that so
			// stmt is still closed.
			try {
				rs.close();
			} catch (Exception e) {}
			try {
				stmt.close();
			} catch (Exception e) {}
		}

    	if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    		com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_LATEST_ID, new Long(lastIndex));
		
		return lastIndex;
	}
}
