/*
 * Stores and reads CMVIEWRESOURCE rows, each keyed by view id, resource id and resource collection
 * and carrying an exclude flag, and maps them to and from CMViewResource objects. The writes (add,
 * delete, sync) each run one prepared statement. The reads build a WHERE clause that
 * findResourcesByQueryString appends to SELECT_SQL, and each row becomes an object through
 * convertResultRowToResource. Every operation gets its connection from getConnection, which
 * prefers one held by a Cmcontext, and hands it back through closeConnection in a finally block.
 * The content helper that closes connections is one static instance shared by all managers and
 * created by the first constructor call.
 */
package com.ibm.wcm.resources;

import com.ibm.db.SelectResult;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages persistence of CMViewResource records.
*/
public class CMViewResourceManager {
	/**
	 * Resolved lazily through cachedClass, which is still null here because static fields
	 * initialize in textual order, so this line loads the class by name and stores it in
	 * cachedClass.
	 */
	private static String	CLASS_NAME = (CMViewResourceManager.cachedClass == null? (cachedClass = classForName("com.ibm.wcm.resources.CMViewResourceManager")):CMViewResourceManager.cachedClass).getName();
	/**
	 * Static and shared by every manager instance; set only by initCmcontent and used only by
	 * closeConnection.
	 */
	private static ICmcontent cmContent = null;

	/**
	 * Constants for SQL column indices
	 */
	private static final int VIEWID_COLUMN = 1;
	/**
	 * These 1-based JDBC positions must match the column order of SELECT_SQL (VIEWID, RESID,
	 * RESOURCE_COLL, EXCLUDE); reordering the SELECT without updating them would read the wrong
	 * columns.
	 */
	private static final int RESID_COLUMN = 2;
	private static final int RESOURCE_COLLECTION_COLUMN = 3;
	private static final int EXCLUDED_COLUMN = 4;
	
	/**
	 * SQL strings used to create prepared statements.
	 */
	protected static final String SELECT_SQL =
	"SELECT CMVIEWRESOURCE.VIEWID, " +
	"CMVIEWRESOURCE.RESID, " +
	"CMVIEWRESOURCE.RESOURCE_COLL, " +
	"CMVIEWRESOURCE.EXCLUDE " +
	"FROM CMVIEWRESOURCE ";

	/**
	 * Delete existing CMVIEWRESOURCE records.
	 */
	protected static final String DELETE_SQL =
	"DELETE FROM CMVIEWRESOURCE WHERE ( VIEWID = ? AND RESID = ? AND RESOURCE_COLL = ? )";
	
	/**
	 * Add new CMVIEWRESOURCE records.
	 */
	protected static final String INSERT_SQL =
	"INSERT INTO CMVIEWRESOURCE ( VIEWID, RESID, RESOURCE_COLL, EXCLUDE ) VALUES ( ?,  ?,  ?,  ? ) ";
	
	/**
	 * Update existing CMVIEWRESOURCE records.
	 */
	protected static final String UPDATE_SQL =
	"UPDATE CMVIEWRESOURCE SET EXCLUDE = ? WHERE ( VIEWID = ? AND RESID = ? AND RESOURCE_COLL = ? ) ";

	/**
	 * This declaration has no initializer, so the value assigned while CLASS_NAME was being
	 * initialized is not overwritten when static initialization reaches this line.
	 */
	static Class cachedClass;
	
	/**
	 * Constructor. Initializes the shared content helper.
	 */
	public CMViewResourceManager() {
		super();	
		// Must run before any closeConnection call, because closeConnection calls methods on the
		// static helper without a null check.
		initCmcontent();
	}

	private void initCmcontent() {
			if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "initCmcontent");
			// Only the first construction creates the helper, and later managers reuse the same
			// instance.
			if(cmContent == null){
				cmContent = new Cmcontent();
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "initCmcontent");
	} 


	/**
	 * Add a new CMVIEWRESOURCE record.
	 * @param resource com.ibm.wcm.resources.CMViewResource
	 */
	public void add(CMViewResource resource, ResourceContext context) throws AddResourceException, DuplicateResourceException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "add");
		Connection conn = null;
		CMViewResource tempResource = null;
		PreparedStatement statement = null;
		int status = 0;
		
		try {
			conn = getConnection(context);
			// The duplicate check is a separate query through findById, which opens and closes its
			// own connection with the same context before the insert runs.
			tempResource = findById(resource.getViewId(), resource.getResourceId(), resource.getResourceCollection(), context);
			if (tempResource != null) {
				Logger.log(Logger.ERROR, CLASS_NAME, "add", "duplicateItem", resource.toString());
				throw new DuplicateResourceException(resource.toString());
			}
			statement = conn.prepareStatement(INSERT_SQL);
			statement.setInt(1, resource.getViewId());
			statement.setString(2, resource.getResourceId());
			statement.setString(3, resource.getResourceCollection());
			statement.setBoolean(4, resource.isExcluded());
			// executeUpdate returns the number of rows inserted, and a zero count is only logged
			// as a warning, so the caller still sees success.
			status = statement.executeUpdate();
			if (status == 0) {
				Logger.log(Logger.WARNING, CLASS_NAME, "add", "logError1");
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "add");
		}  
		catch (Exception e) {
			// Every exception raised inside the try block reaches the caller as an
			// AddResourceException that carries only the original message.
			Logger.log(Logger.ERROR, CLASS_NAME, "add", "logWCMExp0", e);
			throw new AddResourceException(e.getMessage());
		}
		finally {
			// Close failures on the statement are ignored so that the connection is still handed
			// back in every case.
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
			}
			closeConnection(conn, context);
		}
	}
	public void delete(CMViewResource resource, ResourceContext context) throws DeleteResourceException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "delete");
		Connection conn = null;
		PreparedStatement statement = null;
		int status = 0;

		try {
			conn = getConnection(context);
			statement = conn.prepareStatement(DELETE_SQL);
			
			statement.setInt(1, resource.getViewId());
			statement.setString(2, resource.getResourceId());
			statement.setString(3, resource.getResourceCollection());
			// Deletes only the row whose three key columns all match, and deleting a row that does
			// not exist affects zero rows, which is only logged.
			status = statement.executeUpdate();
			if (status == 0) {
				Logger.log(Logger.WARNING, CLASS_NAME, "add", "logError1");
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "delete");
		}  
		catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "delete", "logWCMExp0", e);
			throw new DeleteResourceException(e.getMessage());
		}
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
			}
			closeConnection(conn, context);
		}
	}
	/**
	 * Changes only the EXCLUDE column of the row with the same three key values, and if no such
	 * row exists nothing is inserted and only a warning is logged.
	 */
	public void sync(CMViewResource resource, ResourceContext context) throws ResourceUpdateException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "sync");
		Connection conn = null;
		PreparedStatement statement = null;
		int status = 0;
		try {
			conn = getConnection(context);
			statement = conn.prepareStatement(UPDATE_SQL);
			statement.setBoolean(1, resource.isExcluded());
			statement.setInt(2, resource.getViewId());
			statement.setString(3, resource.getResourceId());
			statement.setString(4, resource.getResourceCollection());
			status = statement.executeUpdate();
			if (status == 0) {
				Logger.log(Logger.WARNING, CLASS_NAME, "sync", "logError1");
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "sync");
		}  
		catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "sync", "logWCMExp0", e);
				throw new ResourceUpdateException(e.getMessage());
		}
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
			}
			closeConnection(conn, context);
		}
	}
	/**
	 * Find a single resource by its key columns.
	 * @param viewId int
	 * @param resourceId java.lang.String
	 * @param resourceCollection java.lang.String
	 * @return com.ibm.wcm.resources.CMViewResource
	 */
	public CMViewResource findById(int viewId, String resourceId, String resourceCollection, ResourceContext context) throws ResourceUpdateException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "findById");
		java.util.Enumeration resultSet = null;
		CMViewResource resource = null;
		try {
			StringBuffer sb = new StringBuffer();
			// Example: viewId 5, resourceId "a'b" and collection "docs" give " WHERE
			// CMVIEWRESOURCE.VIEWID = 5 AND CMVIEWRESOURCE.RESID = 'a''b' AND
			// CMVIEWRESOURCE.RESOURCE_COLL = 'docs'". A null id stays null after escapeQuotes, and
			// StringBuffer then appends the four letters null inside the quotes.
			sb.append(" WHERE CMVIEWRESOURCE.VIEWID = ");
			sb.append(viewId);
			sb.append(" AND CMVIEWRESOURCE.RESID = '");
			sb.append(escapeQuotes(resourceId));
			sb.append("'");
			sb.append(" AND CMVIEWRESOURCE.RESOURCE_COLL = '");
			sb.append(escapeQuotes(resourceCollection));
			sb.append("'");
			resultSet = findResourcesByQueryString(sb.toString(), context);
			// Returns only the first matching row, or null when no row matches.
			if (resultSet != null && resultSet.hasMoreElements()) {
				resource = (CMViewResource)resultSet.nextElement();
			}
		}  
		catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "findById", "logWCMExp0", e);
			throw new ResourceUpdateException(e.getMessage());
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "findById");
		return resource;
	}
	/**
	 * Find all resources by a named property.
	 * @param name java.lang.String One of resourceId, resourceCollection, or viewId.
	 * @param Value java.lang.String
	 * @return java.util.Enumeration
	 */
	public Enumeration findResourcesByProperty(String name, String Value, ResourceContext context) throws QueryException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "findResourcesByProperty");
		Enumeration resultSet = null;
		
		try {
			// A null value is matched with IS NULL because an equality test against NULL matches
			// no rows in SQL.
			if (Value == null) {
				if (name.equals("resourceId")) {
					resultSet = findResourcesByQueryString(" where CMVIEWRESOURCE.RESID is null", context);
				}
				else if (name.equals("resourceCollection")) {
					resultSet = findResourcesByQueryString(" where CMVIEWRESOURCE.RESOURCE_COLL is null", context);
				}
				else if (name.equals("viewId")) {
					resultSet = findResourcesByQueryString(" where CMVIEWRESOURCE.VIEWID is null", context);
				}
			}
			else {
				if (name.equals("resourceId")) {
					resultSet = findResourcesByQueryString( 
						new StringBuffer().
						append(" where CMVIEWRESOURCE.RESID = '").
						append(escapeQuotes(Value)).
						append("'").toString(), context);
				}
				else if (name.equals("resourceCollection")) {
					resultSet = findResourcesByQueryString(
						new StringBuffer().
						append(" where CMVIEWRESOURCE.RESOURCE_COLL = '").
						append(escapeQuotes(Value)).
						append("'").toString(), context);
				}
				else if (name.equals("viewId")) {
					// The value is trimmed and parsed, so " 12 " becomes 12; text that is not a
					// number throws NumberFormatException, which the catch block turns into a
					// QueryException.
					resultSet = findResourcesByQueryString(
						new StringBuffer().
						append(" where CMVIEWRESOURCE.VIEWID = ").
						append(Integer.parseInt(Value.trim())).toString(), context);
				}
			}
		}
		catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "findResourcesByProperty", "logWCMExp0", e);
			throw new QueryException(e.getMessage());
		}
		
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "findResourcesByProperty");
		// A property name other than the three recognised ones leaves resultSet null, and the
		// caller then gets an empty enumeration instead of null.
		if (resultSet != null) {
			return resultSet;
		}
		else {
			return new Vector().elements();
		}
	}
	/**
	 * Doubles single quotes so a value can be used inside an SQL string literal.
	 */
	private static String escapeQuotes(String value) {
		// Example: O'Brien becomes O''Brien, which SQL reads back as O'Brien inside a quoted
		// literal.
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Find all resources matching a where clause.
	 *
	 * @param queryString  The Where-Clause String for this query.
	 * @return java.util.Enumeration
	 */
	public Enumeration findResourcesByQueryString(String queryString, ResourceContext context) throws QueryException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "findResourcesByQueryString");
		Vector results = new Vector();    // vector holding the results
		CMViewResource resource;
		
		PreparedStatement statement = null;
		ResultSet resultset = null;
		Connection conn = null;
		
		// The caller's text is appended verbatim after SELECT_SQL and a space, so it must start
		// with its own WHERE (or be empty to select every row).
		try {
			// get us a Connection from the connection pool
			conn = getConnection(context);
 
			// prepare and execute the query
			statement = conn.prepareStatement(
				new StringBuffer().
				append(SELECT_SQL + " ").
				append(queryString).toString());
		
			resultset = statement.executeQuery();
			
			// fill up the results Vector
			while (resultset.next()) {
				// All rows are copied into the Vector before the finally block closes the result
				// set, so the returned enumeration stays usable after the connection has been
				// handed back.
				resource = convertResultRowToResource(resultset);
				if (resource != null) {
					results.addElement(resource);                              
				}
			}
		}
		catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "findResourcesByQueryString", "logWCMExp0", e);
			throw new QueryException(e.getMessage());
		}
		finally {
			try {
				// Closes the result set first, then the statement, then the connection, and each
				// close error is ignored so the later steps still run.
				if (resultset != null) {
					resultset.close();
				}
			}
			catch (SQLException e) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
			}
			closeConnection(conn,context);
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "findResourcesByQueryString");
		return results.elements();		
	}
	/**
	 * Convert one row of a CMVIEWRESOURCE record to a CMViewResource
	 * @param result java.sql.ResultSet
	 * @return com.ibm.wcm.resources.CMViewResource
	 */
	protected CMViewResource convertResultRowToResource(ResultSet result)
														   throws SQLException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "convertResultRowToResource");

		CMViewResource resource = null;

		// Under JDBC, a SQL NULL is read as 0 by getInt and as false by getBoolean, so a NULL view
		// id or exclude flag is indistinguishable from those values.
		int viewId = result.getInt(VIEWID_COLUMN);
		String resourceId = result.getString(RESID_COLUMN);
		String resourceCollection = result.getString(RESOURCE_COLLECTION_COLUMN);
		boolean excluded = result.getBoolean(EXCLUDED_COLUMN);

		resource = new CMViewResource(viewId, resourceId, resourceCollection, excluded);
			if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "convertResultRowToResource");

		return resource;
	}
	/** 
	 * Get a connection to the database.
	 *
	 * @return a database connection
	 */
	public Connection getConnection() {
		// Always fetches a connection from DBUtility and ignores any context.
		return 	com.ibm.wcm.utils.DBUtility.getDBConnection();
	}
	/** 
	 * Get a connection to the database, preferring the one held by the context.
	 *
	 * @return a database connection
	 */
	public Connection getConnection(ResourceContext rescontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "getConnection", rescontext);
		Connection conn = null;
		// Without a context, the method returns here directly, so the exit trace below is skipped.
		if (rescontext == null) {
			return getConnection();
		}
		else {
			// The context must actually be a Cmcontext; any other ResourceContext implementation
			// causes a ClassCastException here.
			Cmcontext context = (Cmcontext)rescontext;
			conn = com.ibm.wcm.utils.DBUtility.getDBConnectionFromContext(context);
			// Falls back to a fresh DBUtility connection when the context holds no connection of
			// its own.
			if (conn == null) {
				conn = getConnection();
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "getConnection", conn);
		return conn;
	}
	/** 
	 * Close the connection.
	 *
	 */
	public void closeConnection(Connection conn, ResourceContext context) {
			if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "closeConnection");
			// A null connection is ignored, which lets finally blocks call this method even when
			// getConnection was never reached.
			if (conn != null) {
				// When a context is given, it is passed on to the helper together with the
				// connection; otherwise the helper's single-argument overload is used.
				if(context != null){
					cmContent.closeConnection(conn, context);
				}
				else{
					cmContent.closeConnection(conn);			
				}
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "closeConnection");
		}
	/** 
	 * Close the result set.
	 *
	 * @param rs The DB result set to closed.
	 */
	public void closeResultSet(SelectResult rs) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(CLASS_NAME, "closeResultSet");
		// Only delegates to DBUtility; no other method shown in this class calls it.
		com.ibm.wcm.utils.DBUtility.closeResultSet(rs);
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(CLASS_NAME, "closeResultSet");
	}

	/**
	 * The <code>classForName</code> method is a trivial wrapper for
	 * <code>Class.forName</code> that transforms the checked exception
	 * <code>ClassNotFoundException</code> to <code>NoClassDefFoundError</code>.
	 *
	 * @param	cls	A string representing a class identifier.
	 * @return The class corresponding to the supplied identifier.
	 */
	static Class classForName(String cls) {
		try {
			// Callers need not handle the checked exception, because a missing class surfaces as a
			// NoClassDefFoundError, which static initialization of CLASS_NAME relies on.
			return Class.forName(cls);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
