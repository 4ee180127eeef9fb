/*
 * Reads and writes GENVIEWTEMPLATES rows over JDBC, mapping each row to a GenViewTemplates bean
 * keyed by RESTYPE, PROJECTID and FORMAT. Every operation takes a connection from getConnection,
 * preferring the one held by the context, and releases it through closeConnection in a finally
 * block. Reads go from findById or findResourcesByProperty to findResourcesByQuery, which renders
 * the query's predicate as SQL and prefixes a filter on the context's project. That string then
 * goes to findResourcesByQueryString, which prepends the SELECT and converts each row. Without a
 * connection, writes return silently and the query path returns null.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * JDBC access for GENVIEWTEMPLATES rows. Every read is scoped to the context's project, and every
 * write reports failure by printing a trace and, where an exception is declared, by throwing it.
 */
public class GenViewTemplatesManager {
	/**
	 * One-based JDBC column indexes that follow the column order in selectSQLString; the two must
	 * change together.
	 */
	private static final int RESTYPE_COLUMN = 1;
	private static final int PROJECTID_COLUMN = 2;
	private static final int FORMAT_COLUMN = 3;
	private static final int GENVIEW_COLUMN = 4;
	private static final int FILESPEC_COLUMN = 5;

	/**
	 * Has no WHERE clause; findResourcesByQueryString appends the project clause built by
	 * findResourcesByQuery.
	 */
	protected String selectSQLString = "SELECT RESTYPE, PROJECTID, FORMAT, GENVIEW, FILESPEC FROM GENVIEWTEMPLATES";
	protected String deleteSQLString =
		"DELETE FROM GENVIEWTEMPLATES WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) AND ( FORMAT = ? ) )";
	protected String deleteAllSQLString =
		"DELETE FROM GENVIEWTEMPLATES WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) )";
	protected String insertSQLString =
		"INSERT INTO GENVIEWTEMPLATES ( RESTYPE, PROJECTID, FORMAT, GENVIEW, FILESPEC  ) VALUES ( ?, ?, ?, ?, ? )";
	/**
	 * Only GENVIEW and FILESPEC change; the three key columns select the row, so a key change
	 * cannot be made with sync.
	 */
	protected String updateSQLString =
		"UPDATE GENVIEWTEMPLATES SET GENVIEW = ?, FILESPEC = ? WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) AND ( FORMAT = ? ) )";

	/**
	 * Returns select statement.
	 * @return java.lang.String
	 */
	public java.lang.String getSelectSQLString() {
		return selectSQLString;
	}
	/**
	 * Returns delete statement.
	 * @return java.lang.String
	 */
	public java.lang.String getDeleteSQLString() {
		return deleteSQLString;
	}
	/**
	 * Returns insert statement.
	 * @return java.lang.String
	 */
	public java.lang.String getInsertSQLString() {
		return insertSQLString;
	}
	/**
	 * Returns update statement.
	 * @return java.lang.String
	 */
	public java.lang.String getUpdateSQLString() {
		return updateSQLString;
	}
	/**
	 * Inserts all five fields from the resource; any failure, including a key clash, is rethrown
	 * as AddResourceException. With no connection it returns without inserting or reporting.
	 */
	public void add(GenViewTemplates resource, Cmcontext context)
		throws AddResourceException, DuplicateResourceException {
		Connection conn = getConnection(context);
		if (conn == null) {
			return;
		}
		PreparedStatement statement = null;
		GenViewTemplates res = resource;
		try {
			statement = conn.prepareStatement(getInsertSQLString());
			statement.setString(1, res.getRESTYPE());
			statement.setString(2, res.getPROJECTID());
			statement.setString(3, res.getFORMAT());
			statement.setString(4, res.getGENVIEW());
			statement.setString(5, res.getFILESPEC());
			statement.executeUpdate();
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new AddResourceException(exc.toString());
		} finally {
			try {
				// statement is still null if prepareStatement failed; the empty catch absorbs
				// that, so closeConnection below always runs.
				statement.close();
			} catch (Exception e) {
			}
			closeConnection(conn, context);
		}
	}
	/**
	 * Removes one row, using the resource's getId value for RESTYPE together with its PROJECTID
	 * and FORMAT.
	 */
	public void delete(GenViewTemplates resource, Cmcontext context)
		throws DeleteResourceException {
		Connection conn = getConnection(context);
		if (conn == null) {
			return;
		}
		PreparedStatement statement = null;
		GenViewTemplates res = resource;
		try {
			statement = conn.prepareStatement(getDeleteSQLString());
			statement.setString(1, resource.getId());
			statement.setString(2, res.getPROJECTID());
			statement.setString(3, res.getFORMAT());
			statement.executeUpdate();
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new DeleteResourceException(exc.toString());
		} finally {
			try {
				statement.close();
			} catch (Exception e) {
			}
			closeConnection(conn, context);
		}
	}
	/**
	 * Removes every FORMAT row for resType within the context's project; errors become an
	 * unchecked RuntimeException because no checked exception is declared.
	 */
	public void delete(String resType, Cmcontext context) {
		Connection conn = getConnection(context);
		if (conn == null) {
			return;
		}
		PreparedStatement statement = null;
		try {
			statement = conn.prepareStatement(deleteAllSQLString);
			statement.setString(1, resType);
			statement.setString(2, context.getProjectId());
			statement.executeUpdate();
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new RuntimeException(exc.toString());
		} finally {
			try {
				statement.close();
			} catch (Exception e) {
			}
			closeConnection(conn, context);
		}
	}
	/**
	 * The executeUpdate count is ignored, so a resource with no matching row completes without
	 * error and changes nothing.
	 */
	public void sync(GenViewTemplates resource, Cmcontext context)
		throws ResourceUpdateException {
		Connection conn = getConnection(context);
		if (conn == null) {
			return;
		}
		PreparedStatement statement = null;
		GenViewTemplates res = resource;
		try {
			statement = conn.prepareStatement(getUpdateSQLString());
			statement.setString(1, res.getGENVIEW());
			statement.setString(2, res.getFILESPEC());
			statement.setString(3, res.getRESTYPE());
			statement.setString(4, res.getPROJECTID());
			statement.setString(5, res.getFORMAT());
			statement.executeUpdate();
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new ResourceUpdateException(exc.toString());
		} finally {
			try {
				statement.close();
			} catch (Exception e) {
			}
			closeConnection(conn, context);
		}
	}
	/**
	 * Matches RESTYPE and FORMAT here; findResourcesByQuery adds the project filter, so this
	 * covers the full key. Returns the first match, or null when nothing matches or any exception
	 * is caught, including a null enumeration when there is no connection.
	 */
	public GenViewTemplates findById(
		String resType,
		String format,
		Cmcontext context) {
		try {
			SelectQuery query = new SelectQuery();
			// build Condition c1
			Operator o = new Operator("=");
			Attribute aR = new Attribute("RESTYPE");
			Value vR = new com.ibm.websphere.query.base.Value(resType, 1);
			Condition cR = new Condition(aR, o, vR);
			// build Condition c2
			Attribute aF = new Attribute("FORMAT");
			Value vF = new com.ibm.websphere.query.base.Value(format, 1);
			Condition cF = new Condition(aF, o, vF);
			// build predicate
			Operator oAND = new Operator("AND");
			PredicateBase[] pb = new PredicateBase[2];
			pb[0] = cR;
			pb[1] = cF;
			Predicate p = new Predicate(oAND, pb);
			((Query) query).setPredicate(p);

			Enumeration enumeration = findResourcesByQuery(query, context);
			if (enumeration.hasMoreElements()) {
				return (GenViewTemplates) enumeration.nextElement();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Builds a single equality condition on the named column; on any error it prints the trace and
	 * returns an empty enumeration instead of throwing.
	 */
	public Enumeration findResourcesByProperty(
		String name,
		String value,
		Cmcontext context) {
		try {
			SelectQuery query = new SelectQuery();
			Attribute a = new Attribute(name);
			Operator o = new Operator("=");
			Value v = new Value(value, 1);
			Condition c1 = new Condition(a, o, v);
			((Query) query).setPredicate(c1);
			return findResourcesByQuery(query, context);
		} catch (Exception exc) {
			exc.printStackTrace();
			return new Vector().elements();
		}
	}
	/**
	 * Example: project p'1 and a predicate rendered as "WHERE (RESTYPE = 'X')" with an empty
	 * order-by give " WHERE ( PROJECTID='p''1' )  AND (RESTYPE = 'X') ". A null projectId is
	 * appended as the text null, so the filter becomes PROJECTID='null'.
	 */
	public Enumeration findResourcesByQuery(
		Query query,
		Cmcontext context)
		throws QueryException {
		String projectId = context.getProjectId();
		String queryString = "";
		if (query != null) {
			ISelectQueryCallback queryCallback =
				new SqlSelectQueryCallback();
			queryString = query.buildPredicateString(queryCallback);
			queryString =
				queryString
					+ " "
					+ query.buildOrderByString(queryCallback);
		}
		// quotes in the project id are doubled so it stays inside the SQL literal
		String projectWhereClause =
			new StringBuffer()
				.append(" WHERE ( PROJECTID='")
				.append(projectId == null ? null : projectId.replace("'", "''"))
				.append("' ) ")
				.toString();
		if (queryString.length() > 0) {
			// Only all-upper or all-lower case WHERE followed by a space is recognised, and the
			// first occurrence is used.
			int whereIdx = queryString.indexOf("WHERE ");
			if (whereIdx < 0) {
				whereIdx = queryString.indexOf("where ");
			}
			if (whereIdx < 0) {
				// No WHERE keyword, for example an order-by only, so the text simply follows the
				// project clause.
				queryString =
					new StringBuffer()
						.append(projectWhereClause)
						.append(queryString)
						.toString();
			} else {
				queryString =
					new StringBuffer()
						.append(projectWhereClause)
						.append(" AND ")
						.append(queryString.substring(whereIdx + 6))// skip WHERE and the space
			.toString();
			}
		} else {
			// A null query or empty text selects every row of the project.
			queryString = projectWhereClause;
		}
		return findResourcesByQueryString(queryString, context);
	}
	/**
	 * No parameters are bound, so every value must already be embedded as a literal in query. Rows
	 * that fail conversion are skipped, and the whole result is buffered before the connection is
	 * released.
	 */
	protected Enumeration findResourcesByQueryString(
		String query,
		Cmcontext context)
		throws QueryException {
		Connection conn = getConnection(context);
		if (conn == null) {
			return null;
		}
		PreparedStatement statement = null;
		ResultSet resultset = null;
		Vector vector = new Vector();
		query = new StringBuffer().append(getSelectSQLString()).append(" ").append(query).toString();
		try {
			statement = conn.prepareStatement(query);
			resultset = statement.executeQuery();
			while (resultset.next()) {
				GenViewTemplates res =
					convertResultRowToResource(resultset);
				if (res != null) {
					vector.addElement(res);
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new QueryException(exc.toString());
		} finally {
			try {
				// resultset or statement is null if an earlier step failed; the resulting
				// exception is printed, not thrown.
				resultset.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				statement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeConnection(conn, context);
		}
		return vector.elements();
	}
	/**
	 * Returns the connection to the context when the context owns it, and closes it directly
	 * otherwise; it pairs with getConnection.
	 */
	public void closeConnection(Connection conn, Cmcontext context) {
		boolean result =
			DBUtility.closeDBConnectionFromContext(conn, context);
		if (!result) {
			DBUtility.closeConnection(conn);
		}
	}
	/**
	 * Prefers the connection held by the context so calls in one context share it, falling back to
	 * a new connection from DBUtility.
	 */
	protected Connection getConnection(Cmcontext context) {
		Connection conn = DBUtility.getDBConnectionFromContext(context);
		if (conn == null) {
			conn = DBUtility.getDBConnection();
		}
		return conn;
	}
	/**
	 * Any SQLException while reading the row yields null, which findResourcesByQueryString drops
	 * instead of failing the query.
	 */
	protected GenViewTemplates convertResultRowToResource(ResultSet result) {
		GenViewTemplates res = null;
		try {
			result.getString(RESTYPE_COLUMN);
			res = new GenViewTemplates(result.getString(RESTYPE_COLUMN));
			res.setPROJECTID(result.getString(PROJECTID_COLUMN));
			res.setFORMAT(result.getString(FORMAT_COLUMN));
			res.setGENVIEW(result.getString(GENVIEW_COLUMN));
			res.setFILESPEC(result.getString(FILESPEC_COLUMN));
		} catch (SQLException exc) {
			return null;
		}
		return res;
	}
	public static Enumeration getDetailsTemplates(
		Cmcontext context,
		String resourceType) {
		// The manager keeps no per-call state beyond its SQL strings, so a fresh instance per call
		// behaves like any other.
		GenViewTemplatesManager manager = new GenViewTemplatesManager();
		try {
			return manager.findResourcesByQuery(
				QueryUtility.getGenTemplatesQuery(resourceType),
				context);
		} catch (QueryException exc) {
			exc.printStackTrace();
			// Returns null when the query cannot be built or run. Callers must also handle null
			// when there is no connection.
			return null;
		}
	}
	
}
