package com.ibm.wcm.resources;

import com.ibm.db.SelectResult;
import com.ibm.wcm.usermanagement.IDGenerator;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class CMViewManager {
	private static final String CLASS_NAME = CMViewManager.class.getName();

	/**
	 * Resources needed for the connection to the DB.
	 */
	private static ICmcontent cmContent = null;
	private static final int VIEWID_COLUMN = 1;
	private static final int NAME_COLUMN = 2;
	private static final int UUID_COLUMN = 3;
	private static final int TYPE_COLUMN = 4;
	private static final int WS_COLUMN = 5;
	private static final int PROJ_COLUMN = 6;
	private static final int GLOBAL_COLUMN = 7;
	protected final static String SELECT_SQL = "SELECT CMVIEW.VIEWID, CMVIEW.NAME, CMVIEW.UUID, CMVIEW.TYPE, CMVIEW.WS_NAME, CMVIEW.PROJ_ID, CMVIEW.IS_GLOBAL FROM CMVIEW ";
	protected final static String DELETE_SQL = "DELETE FROM CMVIEW WHERE ( VIEWID = ? )";
	protected final static String INSERT_SQL = "INSERT INTO CMVIEW ( VIEWID, NAME, UUID, TYPE, WS_NAME, PROJ_ID, IS_GLOBAL ) VALUES ( ?,  ?,  ?,  ?,  ?,  ?,  ? ) ";
	protected final static String UPDATE_SQL = "UPDATE CMVIEW SET NAME = ?, UUID = ?, TYPE = ?, WS_NAME = ?, PROJ_ID = ?, IS_GLOBAL = ? WHERE ( VIEWID = ? ) ";

	public CMViewManager() {
		initCmcontent();
	}
	
	private void initCmcontent() {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "initCmcontent");
			
		if (cmContent == null) {
			cmContent = new Cmcontent();	
		}
			
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
		com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "initCmcontent");
	}

	/**
	 * Doubles single quotes so the value can be used inside a quoted SQL literal.
	 */
	private static String escapeQuotes(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * Add a resource to the content base.
	 * 
	 * @param view
	 *            The resource to be added.
	 * @param resourceContext
	 *            The context for SE the resource is being added.
	 * @exception AddResourceException
	 *                This exception is thrown if the resource cannot be added.
	 * @exception DuplicateResourceException
	 *                This exception is thrown if the resource is trying to be
	 *                added with the same id, or the same name as another
	 *                existing resource.
	 */
	public void add(CMView view, ResourceContext resourceContext) throws AddResourceException, DuplicateResourceException {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "add");

		Connection connection = null;
		PreparedStatement ps = null;
		Cmcontext context = (Cmcontext) resourceContext;

		try {
			connection = getConnection(resourceContext);

			// Make sure id and name are not duplicates
			CMView dupeView = findById(view.getViewId(), resourceContext);
			if (dupeView != null) {
				com.ibm.wcm.utils.Logger.trace(CLASS_NAME, "add", "Found view with same id.");
				throw new DuplicateResourceException("E2_NameAlreadyUsed");
			}
			
			dupeView = findById(view.getName(), view.getUuid(), resourceContext);
			if (dupeView != null) {
				com.ibm.wcm.utils.Logger.trace(CLASS_NAME, "add", "Found view with same name and uuid.");
				throw new DuplicateResourceException("E2_NameAlreadyUsed");
			}
			
			// Make sure global name not already in use
			if (view.isGlobal() && !isValidGlobalName(view.getViewId(), view.getName(), resourceContext))
				throw new DuplicateResourceException("globalViewExists");
			
			ps = connection.prepareStatement(INSERT_SQL);

			// Generate a view id if none is set.
			int viewId = view.getViewId();
			if (viewId == 0) {
				viewId = Integer.parseInt(IDGenerator.getInstance().getNewID(IDGenerator.VIEW));
				view.setViewId(viewId);
			}

			ps.setInt(VIEWID_COLUMN, viewId);
			ps.setString(NAME_COLUMN, view.getName());
			ps.setString(UUID_COLUMN, view.getUuid());
			ps.setInt(TYPE_COLUMN, view.getType());
			ps.setString(WS_COLUMN, context.getBaseWorkspaceName());
			ps.setString(PROJ_COLUMN, context.getProjectId());
			ps.setString(GLOBAL_COLUMN, view.isGlobal() ? "1" : "0");
			
			int rowsChanged = ps.executeUpdate();
			if (rowsChanged == 0) {
				com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.WARNING, CLASS_NAME, "add", "logError1");
			}

			if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
				com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "add");
		} catch (DuplicateResourceException e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "add", "E2_NameAlreadyUsed", view.getName());
			throw new DuplicateResourceException(e.getMessage());
		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "add", "logWCMExp0", e.toString());
			throw new AddResourceException(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException sqle) {
			}
			closeConnection(connection, resourceContext);
		}
	}

	/**
	 * Delete a resource from the content base.
	 * 
	 * @param viewId
	 *            The id of the resource to be deleted.
	 * @param resourceContext
	 *            The context for SE the resource is being deleted.
	 */
	public void delete(int viewId, ResourceContext resourceContext) throws DeleteResourceException {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "delete");

		Connection connection = null;
		PreparedStatement ps = null;

		try {
			connection = getConnection(resourceContext);
			ps = connection.prepareStatement(DELETE_SQL);
			ps.setInt(1, viewId);
			int rowsChanged = ps.executeUpdate();
			if (rowsChanged == 0) {
				com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.WARNING, CLASS_NAME, "delete", "logError1");
			}

			if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
				com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "delete");
		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "delete", "logWCMExp0", e.toString());
			throw new DeleteResourceException(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException sqle) {
			}
			closeConnection(connection, resourceContext);
		}
	}

	/**
	 * Update a resource from the content base.
	 * 
	 * @param view
	 *            The resource to be updated.
	 * @param resourceContext
	 *            The context for SE the resource is being updated.
	 */
	public void sync(CMView view, ResourceContext resourceContext) throws ResourceUpdateException {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "sync");

		Connection connection = null;
		PreparedStatement ps = null;
		Cmcontext context = (Cmcontext) resourceContext;

		try {
			connection = getConnection(resourceContext);

			// Make sure name is not a duplicate
			CMView dupeView = findById(view.getName(), view.getUuid(), resourceContext);
			if ((dupeView != null) && (dupeView.getViewId() != view.getViewId()))
				throw new DuplicateResourceException("E2_NameAlreadyUsed");
			
			// Make sure global name not already in use
			if (view.isGlobal() && !isValidGlobalName(view.getViewId(), view.getName(), resourceContext))
				throw new DuplicateResourceException("globalViewExists");

			ps = connection.prepareStatement(UPDATE_SQL);

			ps.setString(1, view.getName());
			ps.setString(2, view.getUuid());
			ps.setString(3, String.valueOf(view.getType()));
			ps.setString(4, context.getBaseWorkspaceName());
			ps.setString(5, context.getProjectId());
			ps.setString(6, view.isGlobal() ? "1" : "0");
			ps.setInt(7, view.getViewId());

			int rowsChanged = ps.executeUpdate();
			if (rowsChanged == 0) {
				com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.WARNING, CLASS_NAME, "sync", "logError1");
			}

			if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
				com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "sync");
		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "sync", "logWCMExp0", e.toString());
			throw new ResourceUpdateException(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException sqle) {
			}
			closeConnection(connection, resourceContext);
		}
	}

	/**
	 * Find a resource by the id property.
	 * 
	 * @param viewId
	 *            The id of the resource.
	 * @param resourceContext
	 *            The context for SE the resource is being find in.
	 * @return A CMView instance matching the criteria, null if not found.
	 */
	public CMView findById(int viewId, ResourceContext resourceContext) {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "findById");

		Enumeration aList = null;
		CMView view = null;

		try {
			Cmcontext context = (Cmcontext) resourceContext;
			StringBuffer sWhereClause = new StringBuffer();
			sWhereClause.append(" WHERE CMVIEW.VIEWID = ");
			sWhereClause.append(viewId);
			sWhereClause.append(" AND CMVIEW.WS_NAME = '");
			sWhereClause.append(escapeQuotes(context.getBaseWorkspaceName()));
			sWhereClause.append("'");
			sWhereClause.append(" AND CMVIEW.PROJ_ID = '");
			sWhereClause.append(escapeQuotes(context.getProjectId()));
			sWhereClause.append("'");
			aList = findResourcesByQueryString(sWhereClause.toString(), resourceContext);

			if (aList != null && aList.hasMoreElements())
				view = (CMView) aList.nextElement();
		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "findById", "logWCMExp0", e.toString());
			throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
		}

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "findById");
		return view;
	}

	/**
	 * Find a resource by its name and uuid.
	 * 
	 * @param viewName
	 *            The name of the resource.
	 * @param viewUuid
	 *            The uuid of the resource.
	 * @param resourceContext
	 *            The context for SE the resource is being find in.
	 * @return A CMView instance matching the criteria, null if not found.
	 */
	public CMView findById(String viewName, String viewUuid, ResourceContext resourceContext) {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "findById");

		Enumeration aList = null;
		CMView view = null;

		try {
			Cmcontext context = (Cmcontext) resourceContext;
			StringBuffer sWhereClause = new StringBuffer();
			sWhereClause.append(" WHERE CMVIEW.NAME = '");
			sWhereClause.append(escapeQuotes(viewName));
			sWhereClause.append("' AND CMVIEW.UUID = '");
			sWhereClause.append(escapeQuotes(viewUuid));
			sWhereClause.append("'");
			sWhereClause.append(" AND CMVIEW.WS_NAME = '");
			sWhereClause.append(escapeQuotes(context.getBaseWorkspaceName()));
			sWhereClause.append("'");
			sWhereClause.append(" AND CMVIEW.PROJ_ID = '");
			sWhereClause.append(escapeQuotes(context.getProjectId()));
			sWhereClause.append("'");
			aList = findResourcesByQueryString(sWhereClause.toString(), resourceContext);

			if (aList != null && aList.hasMoreElements())
				view = (CMView) aList.nextElement();
		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "findById", "logWCMExp0", e.toString());
			throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
		}

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "findById");
		return view;
	}

	/**
	 * Find all resources by property.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @param propertyValue
	 *            The property to be matched.
	 * @param resourceContext
	 *            The context for SE where to find the resources.
	 */
	public Enumeration findResourcesByProperty(String propertyName, String propertyValue, ResourceContext resourceContext) {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "findResourcesByProperty");

		Enumeration aList = null;

		try {
			Cmcontext context = (Cmcontext) resourceContext;
			String workspaceCriteria = new StringBuffer().append(" and CMVIEW.WS_NAME='").append(escapeQuotes(context.getBaseWorkspaceName())).append(
					"' and CMVIEW.PROJ_ID='").append(escapeQuotes(context.getProjectId())).append("'").toString();

			if (propertyValue == null) {
				if (propertyName.equals(CMViewQuery.VIEWID_PROPERTY))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.VIEWID is null").append(workspaceCriteria)
							.toString(), resourceContext);
				else if (propertyName.equals(CMViewQuery.NAME_PROPERTY))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.NAME is null").append(workspaceCriteria)
							.toString(), resourceContext);
				else if (propertyName.equals("uuid"))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.UUID is null").append(workspaceCriteria)
							.toString(), resourceContext);
				else if (propertyName.equals("type"))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.TYPE is null").append(workspaceCriteria)
							.toString(), resourceContext);
				else if (propertyName.equals("global"))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.IS_GLOBAL is null").append(workspaceCriteria)
							.toString(), resourceContext);
			} else {
				if (propertyName.equals(CMViewQuery.VIEWID_PROPERTY))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.VIEWID = ").append(Integer.parseInt(propertyValue.trim())).append(
							workspaceCriteria).toString(), resourceContext);
				else if (propertyName.equals(CMViewQuery.NAME_PROPERTY))
					aList = findResourcesByQueryString(
							new StringBuffer().append(" where CMVIEW.NAME = '").append(escapeQuotes(propertyValue)).append("'").append(workspaceCriteria)
									.toString(), resourceContext);
				else if (propertyName.equals("uuid"))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.UUID = '").append(escapeQuotes(propertyValue)).append(
							"'").append(workspaceCriteria).toString(), resourceContext);
				else if (propertyName.equals("type"))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.TYPE = '").append(escapeQuotes(propertyValue)).append(
							"'").append(workspaceCriteria).toString(), resourceContext);
				else if (propertyName.equals("global"))
					aList = findResourcesByQueryString(new StringBuffer().append(" where CMVIEW.IS_GLOBAL = '").append(escapeQuotes(propertyValue)).append(
							"'").append(workspaceCriteria).toString(), resourceContext);
			}
		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "findResourcesByProperty", "logWCMExp0",
					e.toString());
		}
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "findResourcesByProperty");
		if (aList != null)
			return aList;
		else
			return new Vector().elements();
	}

	/**
	 * Find resources by a property query string.
	 * 
	 * @param queryString
	 *            The query String to use to find the resources.
	 * @param resourceContext
	 *            The context to find the resources. The resources returned will
	 *            be limited to the workspace and project of the context.
	 * @return An enumeration of all resources matching the query and also within
	 *         the resource context.
	 */
	public Enumeration findResourcesByQueryString(String queryString, ResourceContext resourceContext) {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "findResourcesByQueryString");

		Vector vector = new Vector();
		PreparedStatement ps = null;
		ResultSet result = null;
		Connection connection = null;

		try {
			Cmcontext context = (Cmcontext) resourceContext;
			String workspaceCriteria = new StringBuffer().append(" and CMVIEW.WS_NAME='").append(escapeQuotes(context.getBaseWorkspaceName())).append(
					"' and CMVIEW.PROJ_ID='").append(escapeQuotes(context.getProjectId())).append("'").toString();

			connection = getConnection(resourceContext);

			ps = connection.prepareStatement(new StringBuffer().append(SELECT_SQL + " ").append(queryString).append(workspaceCriteria).toString());
			result = ps.executeQuery();

			while (result.next()) {
				CMView view = convertResultRowToResource(result);
				if (view != null)
					vector.addElement(view);
			}
		} catch (Exception e) {
			com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, CLASS_NAME, "findResourcesByQueryString", "logWCMExp0", e
					.toString());
			throw new RuntimeException(e);
		} finally {
			try {
				if (result != null)
					result.close();
			} catch (SQLException sqle) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException sqle) {
			}
			closeConnection(connection, resourceContext);
		}

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "findResourcesByQueryString");
		return vector.elements();
	}

	/**
	 * Convert a result object into a resource.
	 * 
	 * @param result
	 *            The result set returned from the database containing the
	 *            resource data.
	 * @return The generated resource.
	 */
	protected CMView convertResultRowToResource(ResultSet result) throws Exception {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "convertResultRowToResource");

		int viewId;
		String name;
		String uuid;
		int type;
		boolean global;

		viewId = result.getInt(VIEWID_COLUMN);
		name = result.getString(NAME_COLUMN);
		uuid = result.getString(UUID_COLUMN);
		type = Integer.parseInt(result.getString(TYPE_COLUMN));
		String globalStr = result.getString(GLOBAL_COLUMN);
		global = false;
		if (globalStr != null && globalStr.equals("1"))
			global = true;

		CMView view = new CMView(viewId, name, uuid, type, global);

		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "convertResultRowToResource");
		return view;
	}

	/**
	 * Obtain a connection to the database.
	 * 
	 * @return A Connection object to the Database.
	 */
	public Connection getConnection() {
		return DBUtility.getDBConnection();
	}

	/**
	 * Obtain a connection to the database.
	 * 
	 * @param context
	 *            The current ResourceContext executing the query.
	 * @return A Connection object to the Database, obtained from the
	 *         ResourceContext. If a connection cannot be obtained from the
	 *         ResourceContext, then use the default connection to the Database.
	 */
	public Connection getConnection(ResourceContext context) {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(this, "getConnection", context);

		if (context == null)
			return getConnection();
		Cmcontext personalizationContext = (Cmcontext) context;
		Connection connection = DBUtility.getDBConnectionFromContext(personalizationContext);
		if (connection == null)
			connection = getConnection();
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(this, "getConnection", connection);
		return connection;
	}

	/**
	 * Closing a connection to the database.
	 * 
	 * @param connection
	 *            The Connection object to be closed.
	 * @param context
	 *            The context the connection was used in, may be null.
	 */
	public void closeConnection(Connection connection, ResourceContext context) {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "closeConnection");
		if (connection != null) {
			if (context != null)
				cmContent.closeConnection(connection, context);
			else
				cmContent.closeConnection(connection);
		}
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "closeConnection");
	}

	/**
	 * Closing a resultset from the database.
	 * 
	 * @param result
	 *            The SelectResult object to be closed.
	 */
	public void closeResultSet(SelectResult result) {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
			com.ibm.wcm.utils.Logger.traceEntry(CLASS_NAME, "closeResultSet");
		DBUtility.closeResultSet(result);
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
			com.ibm.wcm.utils.Logger.traceExit(CLASS_NAME, "closeResultSet");
	}

	/**
	 * Is the given name a valid global view name?
	 * 
	 * @param viewId
	 *            The id of the named view.
	 * @param viewName
	 *            The name of the view.
	 * @param context
	 *            The context for SE the resource will be used.
	 * @return True if the name is valid, false if not.
	 */
	public boolean isValidGlobalName(int viewId, String viewName, ResourceContext context) throws ResourceUpdateException {
		boolean valid = true;

		Logger.traceEntry(CLASS_NAME, "isValidGlobalName", new Object[] { new Integer(viewId), viewName });
		StringBuffer buf = new StringBuffer();
		buf.append("WHERE CMVIEW.IS_GLOBAL = '1' and CMVIEW.VIEWID != ").append(viewId).append(" and CMVIEW.NAME = '").append(escapeQuotes(viewName)).append("'");
		Enumeration enm = findResourcesByQueryString(buf.toString(), context);
		if (enm.hasMoreElements())
			valid = false;
		Logger.traceExit(CLASS_NAME, "isValidGlobalName", new Boolean(valid));
		return valid;
	}
}
