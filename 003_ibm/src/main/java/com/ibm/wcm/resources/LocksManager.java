package com.ibm.wcm.resources;

import com.ibm.db.DataException;
import com.ibm.db.DatabaseConnection;
import com.ibm.db.SQLStatement;
import com.ibm.db.SelectResult;
import com.ibm.db.Statement;
import com.ibm.db.StatementMetaData;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceManager;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the Resource manager interfaces for the Locks table.
 */
public class LocksManager implements com.ibm.websphere.personalization.resources.ResourceDomain,
                                            com.ibm.websphere.personalization.resources.ResourceManager
{
	/**
	 * These 1-based indexes must stay aligned with the column list in selectSQLString and
	 * selectForUpdateSQLString.
	 */
	private static final int WPCPGUID_COLUMN = 1;
	private static final int PROJECTID_COLUMN = 2;
	private static final int EDITION_COLUMN = 3;
	private static final int OWNER_COLUMN = 4;
	private static final int WORKSPACE_COLUMN = 5;
	private static final int CREATETIME_COLUMN = 6;

	/**
	 * The column order here defines the index constants used by convertResultRowToResource.
	 */
	protected String selectSQLString = "SELECT WPCPGUID, PROJECTID, EDITION, OWNER, WORKSPACE, CREATETIME FROM " +
		"LOCKS";
	protected String deleteSQLString = "DELETE FROM " +
		"LOCKS" +
		" WHERE ( ( WPCPGUID = ? ) AND ( PROJECTID = ? ) AND ( EDITION = ? ) )";
	protected String insertSQLString = "INSERT INTO " +
		"LOCKS" +
		" ( WPCPGUID, PROJECTID, EDITION, OWNER, WORKSPACE, CREATETIME ) VALUES ( ?, ?, ?, ?, ?, ? )";
	protected String updateSQLString = "UPDATE " +
		"LOCKS" +
		" SET OWNER = ?, WORKSPACE = ?, CREATETIME = ? WHERE ( ( WPCPGUID = ? ) AND ( PROJECTID = ? ) AND ( EDITION = ? ) )";
	protected String selectForUpdateSQLString = "SELECT WPCPGUID, PROJECTID, EDITION, OWNER, WORKSPACE, CREATETIME FROM " +
		"LOCKS" +
		" WHERE ( ( WPCPGUID = ? ) AND ( PROJECTID = ? ) AND ( EDITION = ? ) ) ";
	protected String deleteForWSSQLString = "DELETE FROM " +
		"LOCKS" +
		" WHERE ( ( PROJECTID = ? ) AND ( EDITION = ? ) AND ( WORKSPACE = ? ) )";
	protected String deleteForProjectSQLString = "DELETE FROM " +
		"LOCKS" +
		" WHERE ( ( PROJECTID = ? ) )";

	/** The column names of the LOCKS table, in select order. */
	private static final String[] COLUMN_NAMES = {
		"WPCPGUID", "PROJECTID", "EDITION", "OWNER", "WORKSPACE", "CREATETIME" };

	/** The number of multi-value columns in this table; the LOCKS table has none. */
	private static final int numberofMultiValueColumns = 0;

  	public String getSelectSQLString()
    	{    return selectSQLString;    }
  	public String getDeleteSQLString()
    	{    return deleteSQLString;    }
	public String getDeleteForProjectSQLString()    {    return deleteForProjectSQLString; }
	public String getDeleteForWSSQLString()         { return deleteForWSSQLString; }
  	public String getInsertSQLString()
    	{    return insertSQLString;    }
  	public String getUpdateSQLString()
    	{    return updateSQLString;    }
  	public String getSelectForUpdateSQLString()
    	{    return selectForUpdateSQLString;    }


    /**
     * Not supported; use the two parameter add method.
     * @param resource The Resource object to add.
     * @exception AddResourceException
     * @exception DuplicateResourceException
     */
    public void add(Resource resource) throws AddResourceException, DuplicateResourceException
    {
	// Single-argument add always fails, because the insert needs the connection setup in the
	// two-argument form.
	throw new AddResourceException("Use 2 parameter add method");
    }

	/**
	 * Adds a Locks object.
	 * @param resource Resource object to add.
	 * @param dbContext A ResourceContext, which must be a Cmcontext.
	 * @exception com.ibm.websphere.personalization.resources.AddResourceException
	 * @exception com.ibm.websphere.personalization.resources.DuplicateResourceException
	 */
	public void add(Resource resource, ResourceContext dbContext)
		throws AddResourceException, DuplicateResourceException
	{
		// Insert the Locks object into the LOCKS table
		((Cmcontext)dbContext).getProjectId();
		// -----------------------------------------------------------------
		// get the SQL parameter infomation ready (input)
		SQLStatement sql = new SQLStatement();
		Connection conn = getConnection();
		if (conn == null)
		{
			return;
		}
		DatabaseConnection dbConn = null;
		try {
			dbConn = new DatabaseConnection(conn);
		}catch (DataException exc)
		{
			exc.printStackTrace();
			return;
		}finally{
			// The finally block runs on both paths. If the DatabaseConnection wrapper was never
			// built, the raw connection is closed here, so the early return in the catch does not
			// leak it.
			if (dbConn == null)
			{
				closeConnection(conn);
				return;
			}
		}

		sql.setConnection(dbConn);
		StatementMetaData sqlMetaData = null;
		sqlMetaData = sql.getMetaData();
		sqlMetaData.setSQL(getInsertSQLString());

		try {
			sqlMetaData.addTable("LOCKS");
			// Declaration order must match the six placeholders of insertSQLString. CREATETIME is
			// the only BIGINT column.
			sqlMetaData.addParameter("WPCPGUID", String.class,	java.sql.Types.VARCHAR);
			sqlMetaData.addParameter("PROJECTID", String.class,	java.sql.Types.VARCHAR);
			sqlMetaData.addParameter("EDITION", String.class,	java.sql.Types.VARCHAR);
			sqlMetaData.addParameter("OWNER", String.class,	java.sql.Types.VARCHAR);
			sqlMetaData.addParameter("WORKSPACE", String.class,	java.sql.Types.VARCHAR);
			sqlMetaData.addParameter("CREATETIME", Long.class,	java.sql.Types.BIGINT);
			Locks res=(Locks)resource;
			sql.setParameter("WPCPGUID",res.getWPCPGUID());
			sql.setParameter("PROJECTID",res.getPROJECTID());
			sql.setParameter("EDITION",res.getEDITION());
			sql.setParameter("OWNER",res.getOWNER());
			sql.setParameter("WORKSPACE",res.getWORKSPACE());
			sql.setParameter("CREATETIME",res.getCREATETIME());
			sql.execute();

		}catch (DataException exc)
		{		exc.printStackTrace();
			throw new AddResourceException(exc.getMessage());
		}finally{
            // ---------------------------------------------------------
            // Make sure to release all resources
			sql.setConnection(null);
			closeConnection(conn);
		}// end of INSERT SQL...
	}

    /**
     * Not supported; a context is required.
     * @param resource Resource object to delete.
     * @exception com.ibm.websphere.personalization.resources.DeleteResourceException
     */
    public void delete(Resource resource) throws DeleteResourceException
    {
	// Single-argument delete always fails, because project and edition come only from a Cmcontext.
	throw new DeleteResourceException("Context required");
    }

    /**
     * Deletes a Locks object.
     * @param resource A Resource object to delete.
     * @param dbContext A Cmcontext that supplies the project and edition.
     * @exception com.ibm.websphere.personalization.resources.DeleteResourceException
     */
    public void delete(Resource resource, ResourceContext dbContext) throws DeleteResourceException
    {
	// Get project and edition from the context
	String editionName = ((Cmcontext)dbContext).getCurrentEditionName();
	String projectId = ((Cmcontext)dbContext).getProjectId();

	// -----------------------------------------------------------------
	// get the SQL parameter infomation ready  (input)
	SQLStatement sql = new SQLStatement();
	Connection conn = getConnection();
	if (conn == null)
	{
		return;
	}
	DatabaseConnection dbConn = null;
	try {
		dbConn = new DatabaseConnection(conn);
	}catch (DataException exc)
	{
		exc.printStackTrace();
		return;
	}finally{
		// The finally block closes the raw connection whenever wrapping it failed, then abandons
		// the delete without reporting it to the caller.
		if (dbConn == null)
		{
			closeConnection(conn);
			return;
		}
	}


	sql.setConnection(dbConn);
	StatementMetaData sqlMetaData = null;
	sqlMetaData = sql.getMetaData();
	sqlMetaData.setSQL(getDeleteSQLString());


	try {
		sqlMetaData.addTable("LOCKS");
		// Declaration order must match the placeholders in deleteSQLString: WPCPGUID, PROJECTID,
		// EDITION.
		sqlMetaData.addParameter("WPCPGUID", String.class,	java.sql.Types.VARCHAR);
		sqlMetaData.addParameter("PROJECTID", String.class,	java.sql.Types.VARCHAR);
		sqlMetaData.addParameter("EDITION", String.class,	java.sql.Types.VARCHAR);
		sql.setParameter("WPCPGUID",resource.getId());
		sql.setParameter("PROJECTID",projectId);
		sql.setParameter("EDITION",editionName);
		sql.execute();

	}catch (DataException exc)
	{	exc.printStackTrace();
		throw new DeleteResourceException(exc.getMessage());
	}finally{
        // ---------------------------------------------------------
        // Make sure to release all resources!
            sql.setConnection(null);
            closeConnection(conn);
        }
    }

        /**
         * Deletes locks for a workspace.
         * @param workspaceName A String.
         * @param context A Cmcontext that supplies the project and edition.
         * @exception com.ibm.websphere.personalization.resources.DeleteResourceException
         */
        public void deleteForWS(String workspaceName, ResourceContext context)
    	throws DeleteResourceException
        {    if (Logger.isTraceEnabled(Logger.ENTRY))
	    Logger.traceEntry(this, "deleteForWS", new Object[] {workspaceName, context});

	// Get project and edition from the context
	String editionName = ((Cmcontext)context).getCurrentEditionName();
	String projectId = ((Cmcontext)context).getProjectId();
	// A null workspace returns before any connection is taken, so nothing is opened or deleted.
	if (workspaceName == null)
		return; // Nothing to unlock
	// -----------------------------------------------------------------
	// get the SQL parameter infomation ready  (input)
	SQLStatement sql = new SQLStatement();
	Connection conn = getConnection();
	if (conn == null)
	{
		return;
	}
	DatabaseConnection dbConn = null;
	try {
		// The catch does not return. The null check in the finally block ends the method and
		// closes the connection when the wrapper could not be created.
		dbConn = new DatabaseConnection(conn);

	}catch (DataException exc)
	{	exc.printStackTrace();
	}finally{
		if (dbConn == null)
		{
			closeConnection(conn);
			return;
		}
	}

	sql.setConnection(dbConn);
	StatementMetaData sqlMetaData = null;
	sqlMetaData = sql.getMetaData();
	sqlMetaData.setSQL(getDeleteForWSSQLString());


	try {
		sqlMetaData.addTable("LOCKS");
		// Order matches deleteForWSSQLString: PROJECTID, EDITION, WORKSPACE.
		sqlMetaData.addParameter("PROJECTID", String.class,	java.sql.Types.VARCHAR);
		sqlMetaData.addParameter("EDITION", String.class,	java.sql.Types.VARCHAR);
	    sqlMetaData.addParameter("WORKSPACE", String.class,	java.sql.Types.VARCHAR);
		sql.setParameter("PROJECTID",projectId);
		sql.setParameter("EDITION",editionName);
		sql.setParameter("WORKSPACE",workspaceName);
		sql.execute();


	}catch (DataException exc)
	{		exc.printStackTrace();
		throw new DeleteResourceException(exc.getMessage());
	}finally{
		// ---------------------------------------------------------
		// Make sure to release all resources!
		sql.setConnection(null);
		closeConnection(conn);
	}// end of DELETE SQL...

    Logger.traceExit(this, "deleteForWS");
    }

        /**
         * Deletes all locks for a given project (e.g., on project delete)
         */
        public void deleteForProject(String projectId, ResourceContext context)
    	throws DeleteResourceException
        {    if (Logger.isTraceEnabled(Logger.ENTRY))
	    Logger.traceEntry(this, "deleteForProject", new Object[] {projectId, context});
	// -----------------------------------------------------------------
	// get the SQL parameter infomation ready  (input)
	SQLStatement sql = new SQLStatement();
	Connection conn = getConnection();
	if (conn == null)
	{
		return;
	}
	DatabaseConnection dbConn = null;
	try {
		dbConn = new DatabaseConnection(conn);

	}catch (DataException exc)
	{	exc.printStackTrace();
	}finally{
		// This check is the only exit when wrapping fails, because the catch above only prints the
		// trace.
		if (dbConn == null)
		{
			closeConnection(conn);
			return;
		}
	}

	sql.setConnection(dbConn);
	StatementMetaData sqlMetaData = null;
	sqlMetaData = sql.getMetaData();
	sqlMetaData.setSQL(getDeleteForProjectSQLString());


	try {
		sqlMetaData.addTable("LOCKS");
		sqlMetaData.addParameter("PROJECTID", String.class,	java.sql.Types.VARCHAR);
		// Every lock of the project is removed, across all editions and workspaces.
		sql.setParameter("PROJECTID",projectId);
		sql.execute();


	}catch (DataException exc)
	{		exc.printStackTrace();
	}finally{
		// ---------------------------------------------------------
		// Make sure to release all resources!
		sql.setConnection(null);
		closeConnection(conn);
	}// end of DELETE SQL...
        Logger.traceExit(this, "deleteForProject");
        }

    /**
     * Not supported; a context is required, as a lock is kept per project and edition.
     * @param id A String.
     * @return null
     */
    public Resource getForUpdate(String id)
    {
		return null;
    }

    /**
     * Reads the lock row for the given id in the context's project and edition.
     * @param id A String.
     * @param dbContext A ResourceContext.
     * @return An object of com.ibm.websphere.personalization.resources.Resource.
     */
    public Resource getForUpdate(String id, ResourceContext dbContext)
    {
	// Get project and edition from the context
	String editionName = ((Cmcontext)dbContext).getCurrentEditionName();
	String projectId = ((Cmcontext)dbContext).getProjectId();
Resource res = null; PreparedStatement ps = null; ResultSet rs = null;
		Connection conn = getConnection(dbContext);
		if (conn == null)
		{
			return null;
		}
		try {
                        ps = conn.prepareStatement(getSelectForUpdateSQLString());
			// Positions 1 to 3 follow the WHERE clause of selectForUpdateSQLString: guid, project,
			// edition.
			ps.setString(1, id);
			ps.setString(2, projectId);
			ps.setString(3, editionName);
			rs = ps.executeQuery();
			if (rs.next())
				res = convertResultRowToResource(rs);
		} catch (Exception exc)
		{	exc.printStackTrace();
		}finally{
			if (rs != null) try {rs.close();} catch (SQLException sqe) { ; }
			if (ps != null) try {ps.close();} catch (SQLException sqe) { ; }
			closeConnection(conn, dbContext);
		}
		return res;
    }

    /**
     * Updates Java object back to the LOCKS table.
     * @param resource A Resource object to update.
     * @exception ResourceUpdateException
     */
    public void sync(Resource resource)
    throws ResourceUpdateException
    {    sync(resource, null);
    }

    /**
     * Updates Java object back to the LOCKS table.
     * @param resource An object of com.ibm.websphere.personalization.resources.Resource.
     * @param dbContext A ResourceContext, used for tracing only.
     * @exception com.ibm.websphere.personalization.resources.ResourceUpdateException
     */
    public void sync(Resource resource, ResourceContext dbContext)
    		throws ResourceUpdateException
    {
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this, "sync", resource, dbContext);

	// -----------------------------------------------------------------
	// get the SQL parameter infomation ready  (input)
	SQLStatement sql = new SQLStatement();
	Connection conn = getConnection();
	if (conn == null)
	{
		return;
	}
	DatabaseConnection dbConn = null;
	try {
		dbConn = new DatabaseConnection(conn);

	}catch (DataException exc)
	{	exc.printStackTrace();
	}finally{
		// If wrapping fails, the connection is closed here and the update is dropped without an
		// exception.
		if (dbConn == null)
		{
			closeConnection(conn);
			return;
		}
	}

	sql.setConnection(dbConn);
	StatementMetaData sqlMetaData = null;
	sqlMetaData = sql.getMetaData();
	sqlMetaData.setSQL(getUpdateSQLString());


	try {
		sqlMetaData.addTable("LOCKS");
		// Parameters are declared in placeholder order for updateSQLString: the three SET values
		// first, then the three key columns of the WHERE clause. Reordering these desynchronises
		// the bound values.
		sqlMetaData.addParameter("OWNER", String.class,	java.sql.Types.VARCHAR);
		sqlMetaData.addParameter("WORKSPACE", String.class,	java.sql.Types.VARCHAR);
		sqlMetaData.addParameter("CREATETIME", Long.class,	java.sql.Types.BIGINT);
		sqlMetaData.addParameter("WPCPGUID", String.class,	java.sql.Types.VARCHAR);
		sqlMetaData.addParameter("PROJECTID", String.class,	java.sql.Types.VARCHAR);
		sqlMetaData.addParameter("EDITION", String.class,	java.sql.Types.VARCHAR);
		Locks res=(Locks)resource;
		sql.setParameter("OWNER",res.getOWNER());
		sql.setParameter("WORKSPACE",res.getWORKSPACE());
		sql.setParameter("CREATETIME",res.getCREATETIME());
		sql.setParameter("WPCPGUID",res.getWPCPGUID());
		sql.setParameter("PROJECTID",res.getPROJECTID());
		sql.setParameter("EDITION",res.getEDITION());
		sql.execute();

	}catch (DataException exc)
	{		exc.printStackTrace();
		throw new ResourceUpdateException(exc.getMessage());
	}finally{
	    // ---------------------------------------------------------
	    // Make sure to release all resources!
	    sql.setConnection(null);
	    closeConnection(conn);
		}// end of UPDATE SQL...

        Logger.traceExit(this, "sync");
    }

    /**
     * Reports dynamic attributes as supported.
     * @return true
     */
    public boolean areDynamicAttributesSupported()
    {
        // Although this reports support, findByDynamicProperty always returns an empty
        // enumeration.
        return true;
    }

    /**
     * Searches the dynamic attributes of the resources.
     * @param propertyName The name of the property for which to search
     * @param propertyValue The value of that property that will cause a match.
     * @return an empty enumeration.
     */
    public Enumeration findByDynamicProperty(String propertyName, String propertyValue)
    {
        // This resource domain cannot have info in the dynamic property list. Return an
        // empty enumeration.
        Vector v = new Vector();
        return v.elements();
    }

    /**
     * Not supported; a context is required, as a lock is kept per project and edition.
     * @param id
     * @return null
     */
    public Resource findById(String id)
	    {    return null;    }

    /**
     * Returns a Resource object with a matching guid.
     * @param guid
     * @param context A Cmcontext that supplies the project and edition.
     * @return com.ibm.websphere.personalization.resources.Resource
     */
    public Resource findById(String guid, ResourceContext context)
    {
	// Get project and edition from the context
	String editionName = ((Cmcontext)context).getCurrentEditionName();
	String projectId = ((Cmcontext)context).getProjectId();
	return findById(guid, projectId, editionName, context);
    }

    /**
     * Returns a Resource object uniquely identified with guid, projectId and editionName.
     * @param guid
     * @param projectId
     * @param editionName
     * @param context
     * @return com.ibm.websphere.personalization.resources.Resource
     */
    public Resource findById(String guid, String projectId, String editionName, ResourceContext context)
    {
	try
	{
		// Find the object in the LOCKS table directly by the column field
	    StringBuffer query = new StringBuffer
		(" where ( ( WPCPGUID = '")
		.append(escapeSql(guid))	.append("' ) AND ( PROJECTID = '")
		.append(escapeSql(projectId))	.append("' ) AND ( EDITION = '")
		.append(escapeSql(editionName))	.append("' ) )");
	    Enumeration e = findResourcesByQueryString
		(query.toString(), "SQL", context);
	    if (e.hasMoreElements())
		return (Resource)(e.nextElement());
	}catch(Exception exc)
	{    exc.printStackTrace();
	}
	return null;
    }

    /**
     * Selects the Locks whose property matches the given value.
     * @param propertyName The Property name query string key.
     * @param propertyValue The Property value query string value.
     * @return an enumeration of the result(s).
     */
    public Enumeration findResourcesByProperty(String propertyName, String propertyValue)
    {
	    return findResourcesByProperty(propertyName,propertyValue,null);
    }

   /**
     * Selects the Locks whose property matches the given value.
     * @param propertyName The Property name query string key.
     * @param propertyValue The Property value query string value.
     * @param dbContext A ResourceContext that hold the DB connection.
     * @return an enumeration of the result(s).
     */
    public Enumeration findResourcesByProperty(String propertyName, String propertyValue, ResourceContext dbContext)
    {
			try {
				// Only a name that matches a real LOCKS column is placed in the SQL text. Any
				// other name falls through to the empty dynamic-property result.
				String columnName = toColumnName(propertyName);
				if (columnName == null)
					return findByDynamicProperty(propertyName, propertyValue);
				StringBuffer whereSQLString = new StringBuffer();
				whereSQLString.append(" where ")
					       .append(columnName)
					       .append(" = '")
					       .append(escapeSql(propertyValue))
					       .append("'");
				return findResourcesByQueryString(whereSQLString.toString(), "SQL", dbContext);
			}
			catch (Exception exc) {
				exc.printStackTrace();
				return findByDynamicProperty(propertyName, propertyValue);
			}
	}

    /** Returns the LOCKS column matching the given property name, or null if there is none. */
    private static String toColumnName(String propertyName)
    {
	if (propertyName == null)
		return null;
	String name = propertyName.trim();
	for (int i = 0; i < COLUMN_NAMES.length; i++)
	{
		// Matching ignores case and surrounding spaces, and the canonical name is returned. For
		// example, " owner " yields "OWNER".
		if (COLUMN_NAMES[i].equalsIgnoreCase(name))
			return COLUMN_NAMES[i];
	}
	return null;
    }

    /** Doubles single quotes so a value can be placed inside a quoted SQL literal. */
    private static String escapeSql(String value)
    {
	if (value == null)
		return null;
	// A null value stays null and is appended to the query as the text "null".
	return value.replace("'", "''");
    }

    /**
     * You can use any query string, rather than just the ResourceManager add/find/delete/update methods.
     * Only SQL querying is supported.
     * @param queryString the query string to use when searching for resources.
     * @param queryLanguage the name of the query language, currently only "SQL" is supported.
     * @return an enumeration of the result(s).
     * @exception com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException
     */
    public Enumeration findResourcesByQueryString(String queryString, String queryLanguage) throws QueryLanguageNotSupportedException
    {    return findResourcesByQueryString(queryString, queryLanguage, null);
    }

    /**
     * You can use any query string, rather than just the ResourceManager add/find/delete/update methods.
     * Only SQL querying is supported.
     * @param queryString the query string to use when searching for resources.
     * @param queryLanguage the name of the query language, currently only "SQL" is supported.
     * @param dbContext A ResourceContext that hold the DB connection.
     * @return an enumeration of the result(s).
     * @exception com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException
     */
    public Enumeration findResourcesByQueryString(String queryString, String queryLanguage, ResourceContext dbContext) throws QueryLanguageNotSupportedException
    {
	if (!queryLanguage.equalsIgnoreCase("SQL"))
		throw new QueryLanguageNotSupportedException("Query language is not supported ");
	Vector v = new Vector();
		// Get a connection for the context
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = getConnection(dbContext);
		if (conn == null)
		{
			// With no connection this returns null, not an empty enumeration. Callers such as
			// findById would fail on hasMoreElements and fall into their catch.
			return null;
		}
		try {
			// The caller's string is appended after the base SELECT and a single space. It must
			// therefore start with a clause such as " where ..." and use LOCKS column names.
			ps = conn.prepareStatement(new StringBuffer()
										.append(getSelectSQLString())
										.append(" ")
			                            .append(queryString)
			                            .toString());
			rs = ps.executeQuery();
			// The inner try keeps the rows already collected if reading fails part way through the
			// result set.
			try {
				while(rs.next()) {
				    Resource res = convertResultRowToResource(rs);
				    // Rows that fail conversion come back as null and are skipped, so the result
				    // holds only complete Locks.
				    if (res != null) v.addElement(res);
				}
			}
			catch (Exception emptyExc)
			{
				emptyExc.printStackTrace();
			}
		}
		catch (Exception exc){
			exc.printStackTrace();
		}
		finally {
			if (rs != null) try {rs.close();}catch (SQLException sqe)    {    ;    }
			if (ps != null) try {ps.close();}catch (SQLException sqe)    {    ;    }
			closeConnection(conn, dbContext);
		}

		return v.elements();
    }

    /**
     * Check to see if the queryLanguage is supported by the resourceManager
     * @param queryLanguage a String.
     * @return Boolean.
     */
    public boolean isQueryLanguageSupported(String queryLanguage)
    {        return queryLanguage.equalsIgnoreCase("SQL");    }


	/**
	 * Returns an enumeration of resources whose field value match the given value.
	 * @param colNo  the column number to compare
	 * @param value  the field value to match
	 * @param dbContext A ResourceContext that hold the DB connection.
	 * @return An enumeration of Resource objects, or null on error.
	 * @exception ArrayIndexOutOfBoundsException	if column number is wrong.
	 */
	public Enumeration findByColumnValue(int colNo, String value, ResourceContext dbContext) throws ArrayIndexOutOfBoundsException
	{
		Vector v = new Vector();
		// Get a connection for the context
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = getConnection(dbContext);
		if (conn == null)
		{
			return null;
		}
		try {
			// Every row of LOCKS is read and filtered in Java, not by the database.
			ps = conn.prepareStatement(getSelectSQLString());
			rs = ps.executeQuery();
			while(rs.next()) {
				// colNo is 1-based and follows select order, so valid values are 1 to 6. A NULL in
				// that column never matches the value.
				String colValue = rs.getString(colNo);
				if (colValue != null && colValue.equals(value)) v.addElement(convertResultRowToResource(rs));
			}
		}
		catch (Exception exc){
			exc.printStackTrace();
			return null;
		}
		finally {
			if (rs != null) try {rs.close();}catch (SQLException sqe)    {    ;    }
			if (ps != null) try {ps.close();}catch (SQLException sqe)    {    ;    }
			closeConnection(conn, dbContext);
		}
		return v.elements();
	}

	public void closeResultSet(SelectResult sr)
        {
		DBUtility.closeResultSet(sr);
	}

	public void closeConnection(Connection conn)
        {
		DBUtility.closeConnection(conn);
	}

	public void closeConnection(Connection conn, ResourceContext ctx)
        {
		DBUtility.closeConnection(conn,ctx);
	}

	protected Connection getConnection()
       { return DBUtility.getDBConnection(); }

	protected Connection getConnection(ResourceContext ctx)
       { return DBUtility.getDBConnection(ctx); }


    /**
     * This method creates a Resource object of type Locks from the column name
     * and value data found in the ResultSet
     * @param rs
     * @return com.ibm.websphere.personalization.resources.Resource
     */
    // Override this method if you wish to create a resource object more directly.
    protected Resource convertResultRowToResource(ResultSet rs)
    {
	    Locks locks = null;

		try {
		      // Create locks object
			    locks = new Locks(rs.getString(WPCPGUID_COLUMN),rs.getString(PROJECTID_COLUMN),rs.getString(EDITION_COLUMN));
				locks.setOWNER(rs.getString(OWNER_COLUMN));
				locks.setWORKSPACE(rs.getString(WORKSPACE_COLUMN));
				// CREATETIME is read as an Object and converted by DBUtility, so the column's
				// numeric JDBC type does not matter here.
				locks.setCREATETIME(DBUtility.convertResulttoLong(rs.getObject(CREATETIME_COLUMN)));


            return locks;
		}catch (Exception exc){
			exc.printStackTrace();
			return null;
		}
    }


	/***
	 * Get the lock row for the given resource, or null if it is not locked.
	 */
	public Locks getForResource(Resource r, ResourceContext context) throws WcmException {
		WPCPMetadata wm = WPCPMetadata.getWPCPMetadataFromResource(r);
		if (wm == null) {
			throw new WcmException("Could not find metadata for resource: " + r.toString());
		}
		String wpcpguid = wm.getWPCPGuid();
		// A missing row yields null, which callers treat as unlocked.
		Locks l = (Locks)findById(wpcpguid, context);
		return l;
	}

	/** Returns true if there is a lock row for the specified Resource. */
	public boolean isResourceLocked(Resource r, ResourceContext context) throws WcmException {
		Locks l = getForResource(r, context);
		if (l != null) {
			return true;
		}
		return false;
	}

	public Locks lockResource(Resource r, Cmcontext cmContext) throws WcmException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "lockResource", new Object[] {r, cmContext});

		String thisUser = cmContext.getNAME();
		String cws = cmContext.getCurrentWorkspaceName();
		// An empty workspace name is treated the same as null, meaning base, so both spellings
		// compare alike below.
		if (cws != null && cws.length() == 0) cws = null;
		Locks l = getForResource(r, cmContext);
		if (l != null) {
			// If the resource is locked by the same user, then
			// check workspace settings -- if locked in base and now we are in a
			// non-base workspace, then lock in the non-base as well
			if (l.getOWNER().equals(thisUser)) {
				String lws = l.getWORKSPACE();
				// The stored workspace is normalised the same way, so an empty column value counts
				// as base.
				if (lws != null && lws.length() == 0) lws = null;

				// The same owner holds a base lock and is now in a workspace. The existing row is
				// moved to the current workspace instead of adding a second row, which would clash
				// on the same guid, project and edition key.
				if (lws == null && cws != null) {
					// locked in base (owner) but now in WS
					Logger.trace(Logger.L3, this, "lockResource",
						"Already locked by user " + thisUser + " in base " +
						"workspace.  Updating to current workspace: " + cws);
					// Lock this resource in the workspace
					l.setWORKSPACE(cws);
					try {
						sync(l, cmContext);
					} catch (ResourceUpdateException rue) {
						rue.printStackTrace();
						throw new WcmException("logWCMExp0",
							new String[] { rue.getMessage() }, rue);
					}
				} else if (lws != null &&
					(cws == null || !lws.equals(cws))) {
					// locked in WS but now in base
					// or in another WS
					Logger.trace(Logger.L3, this, "lockResource",
						"Error: locked by user " + thisUser +
						" in workspace " + lws);
					throw new WcmException("resourceLockedByOther",
						new String[] {r.getId(), lws} );
				} else {
					// locked in the same workspace that we are in --
					// no-op
					Logger.trace(Logger.L3, this, "lockResource",
						"Already locked by user " + thisUser +
						" in workspace " + (cws != null ? cws : "(null)"));
				}
			} else {
				// locked by another user
				throw new WcmException("resourceLockedByOther",
					new String[] {r.getId(), l.getOWNER()} );
			}
			Logger.traceExit(this, "lockResource", l);
			return l;
		}

		// This point is reached only when no lock row exists for this guid in the context's
		// project and edition.
		WPCPMetadata wm = WPCPMetadata.getWPCPMetadataFromResource(r);

		if (wm == null) {
			throw new WcmException("Could not find metadata for resource: " + r.toString());
		} else {
			try {
				String wpcpguid = wm.getWPCPGuid();
				l = new Locks(wpcpguid,
					cmContext.getProjectId(),
					cmContext.getCurrentEditionName() );
				l.setOWNER(thisUser);
				// CREATETIME holds milliseconds since the epoch at the moment the lock is taken.
				Long llong = new Long(System.currentTimeMillis());
				l.setCREATETIME(llong);
				// If we are in the base workspace we don't need to set a WORKSPACE
				// field.  Only if we are in a non-base do we set this.
				if (cws != null && !cws.equals(cmContext.getBaseWorkspaceName())) {
					l.setWORKSPACE(cws);
				}
				// A failed insert, such as one lost to another locker, is reported as an
				// AddResourceException.
				add(l, cmContext);
			} catch (AddResourceException age) {
				age.printStackTrace();
				throw new WcmException(age.getMessage(), null, age);
			} catch (DuplicateResourceException dre) {
				dre.printStackTrace();
				throw new WcmException(dre.getMessage(), null, dre);
			}
		}

		Logger.traceExit(this, "lockResource", l);
		return l;
	}

	/** Delete the row in LOCKS.  If the lock doesn't exist this is a no-op;
	  * if it is owned by someone else, throw a WcmException.
	  */
	public void unlockResource(Resource r, Cmcontext cmContext)
	throws WcmException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "unlockResource", new Object[] {r, cmContext});

		// Lookup uses the context's project and edition. A lock taken under another edition is not
		// found and counts as no lock.
		Locks l = getForResource(r, cmContext);
		String thisUser = cmContext.getNAME();
		if (l == null) {
			// There is no lock in place for this resource
			// No-op
			Logger.trace(Logger.L3, this,
				"unlockResource", "No lock -- no-op");
			return;
		} else {
			// There is a lock in place for this resource.  Check if
			// it is this user, if so delete it (unlock will be performed)
			if (!l.getOWNER().equals(thisUser)) {
				// Locks can only be removed by their owners
				throw new WcmException("resourceLockedByOther",
					new String[] {r.getId(), l.getOWNER()} );
			} else {
				try {
					// The delete keys on the lock's id together with the context's project and
					// edition.
					delete(l, cmContext);
				} catch (DeleteResourceException dre) {
					dre.printStackTrace();
					throw new WcmException(dre.getMessage(),
						null, dre);
				}
			}
		}
		Logger.traceExit(this, "unlockResource", l);
	}

	/** If locking is on and the user is in a workspace (not base) then this
	  * method will lock the passed in Resource and return the lock;  if it's
	  * already locked by the same user the existing lock is returned;  if it is
	  * locked by another user, then it will throw a WcmException.  Returns null
	  * if locking is off or the context is in base.
	  */
	public static Locks lockIfInWorkspace(Resource r, Cmcontext cmContext)
	throws WcmException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("LocksManager", "lockIfInWorkspace",
				new Object[] {r, cmContext});
		// Also taking into account if document locking is turned off
		if (!cmContext.getProject().isLocked()) {
			Logger.trace(Logger.L3, "LocksManager",
				"lockIfInWorkspace", "No-op.  Locking is off.");
			return null; // locking is off
		}
		// Base is detected by comparing workspace names. A null or empty current workspace also
		// counts as base.
		String cws = cmContext.getCurrentWorkspaceName();
		if (cws == null || cws.length() == 0 || cmContext.getBaseWorkspaceName().equals(
			cws)) {
			Logger.trace(Logger.L3, "LocksManager",
				"lockIfInWorkspace", "No-op.  Context is in base.");
			return null; // nothing to do;
		}
		// A new manager is created per call. The class keeps no state beyond its SQL strings.
		LocksManager lmgr = new LocksManager();
		return lmgr.lockResource(r, cmContext);
	}

}
