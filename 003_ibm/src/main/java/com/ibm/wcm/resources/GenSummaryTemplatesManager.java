/*
 * Stores, updates, deletes and looks up template records in the WCPGSTEMPLATES table, each row
 * keyed by resource type, project ID, format and path and carrying a view and a file spec. Each
 * write opens a connection through getConnection, which prefers the context's transaction
 * connection, and wraps it in a DatabaseConnection. It then declares String parameters in the
 * order of the SQL placeholders, binds them by name and executes, and it always detaches and
 * closes the connection in a finally block. Reads go through findResourcesByQuery, which scopes
 * any caller predicate to the context's project, and then through findResourcesByQueryString,
 * which runs the SELECT and turns each row into a GenSummaryTemplates. The only shared state is
 * the lazily cached String class in stringClass.
 */
package com.ibm.wcm.resources;

import com.ibm.db.DataException;
import com.ibm.db.DatabaseConnection;
import com.ibm.db.SQLStatement;
import com.ibm.db.SelectResult;
import com.ibm.db.SelectStatement;
import com.ibm.db.Statement;
import com.ibm.db.StatementMetaData;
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
import java.util.Enumeration;
import java.util.Vector;

public class GenSummaryTemplatesManager
{

    /**
     * 1-based positions of the columns in selectSQLString; convertResultRowToResource reads the
     * same positions as literal numbers, so the two must change together.
     */
    private static final int RESTYPE_COLUMN = 1;

    private static final int PROJECTID_COLUMN = 2;

    private static final int PATH_COLUMN = 3;

    private static final int FORMAT_COLUMN = 4;

    private static final int GENVIEW_COLUMN = 5;

    private static final int FILESPEC_COLUMN = 6;

    /**
     * findResourcesByQueryString appends a space and a WHERE clause to this text, so it must end
     * right after the table name.
     */
    protected String selectSQLString = "SELECT RESTYPE, PROJECTID, PATH, FORMAT, GENVIEW, FILESPEC FROM WCPGSTEMPLATES";

    /**
     * Removes exactly one row, matched on all four key columns.
     */
    protected String deleteSQLString = "DELETE FROM WCPGSTEMPLATES WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) AND ( FORMAT = ? ) AND ( PATH = ? ) )";

    /**
     * Leaves FORMAT out, so every format stored for the type, project and path is removed at once.
     */
    protected String deleteAllSQLString = "DELETE FROM WCPGSTEMPLATES WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) AND ( PATH = ? ) )";

    /**
     * The order of the placeholders here must match the order of the addParameter calls in add.
     */
    protected String insertSQLString = "INSERT INTO WCPGSTEMPLATES ( RESTYPE, PROJECTID, PATH, FORMAT, GENVIEW, FILESPEC  ) VALUES ( ?, ?, ?, ?, ?, ? )";

    /**
     * Only GENVIEW and FILESPEC are changed; the four key columns serve just to find the row, in
     * the placeholder order that sync declares.
     */
    protected String updateSQLString = "UPDATE WCPGSTEMPLATES SET GENVIEW = ?, FILESPEC = ? WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) AND ( FORMAT = ? ) AND ( PATH = ? ) )";

    public GenSummaryTemplatesManager()
    {
    }

    public String getSelectSQLString()
    {
        return selectSQLString;
    }

    public String getDeleteSQLString()
    {
        return deleteSQLString;
    }

    public String getInsertSQLString()
    {
        return insertSQLString;
    }

    public String getUpdateSQLString()
    {
        return updateSQLString;
    }

    /**
     * Inserts one row built from the resource's six properties, using the resource's own project
     * ID rather than the context's.
     */
    public void add(GenSummaryTemplates resource, Cmcontext context) throws AddResourceException, DuplicateResourceException
    {
        SQLStatement sqlStatement = new SQLStatement();
        Connection conn = getConnection(context);
        // With no connection available, the method returns without inserting and without throwing.
        if (conn == null)
            return;
        DatabaseConnection dbConn = null;
        try
        {
            dbConn = new DatabaseConnection(conn);
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            // This return sits in the finally block, so when the DatabaseConnection could not be
            // built the connection is closed and the add is skipped quietly. On success dbConn is
            // set and control falls through.
            if (dbConn == null)
            {
                closeConnection(conn, context);
                return;
            }
        }

        sqlStatement.setConnection(dbConn);
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        metaData.setSQL(getInsertSQLString());
        GenSummaryTemplates res = resource;
        try
        {
            metaData.addTable("WCPGSTEMPLATES");
            // The first call loads java.lang.String into the static stringClass, and every later
            // parameter declaration reuses the cached value.
            metaData.addParameter("RESTYPE", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PROJECTID", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PATH", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("FORMAT", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("GENVIEW", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("FILESPEC", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            // Values are bound by name, so their order here does not matter; only the addParameter
            // order has to follow the placeholders.
            sqlStatement.setParameter("RESTYPE", res.getRESTYPE());
            sqlStatement.setParameter("PROJECTID", res.getPROJECTID());
            sqlStatement.setParameter("PATH", res.getPATH());
            sqlStatement.setParameter("FORMAT", res.getFORMAT());
            sqlStatement.setParameter("GENVIEW", res.getGENVIEW());
            sqlStatement.setParameter("FILESPEC", res.getFILESPEC());
            sqlStatement.execute();
        }
        catch (DataException exc)
        {
            // A database failure, including a duplicate key, is printed and raised as an
            // AddResourceException.
            exc.printStackTrace();
            throw new AddResourceException(exc.getMessage());
        }
        finally
        {
            // Detaching and closing run on success and on failure, so no path leaves the
            // connection open.
            sqlStatement.setConnection(null);
            closeConnection(conn, context);
        }
    }

    /**
     * Removes the single row matching the resource's type, project, format and path.
     */
    public void delete(GenSummaryTemplates resource, Cmcontext context) throws DeleteResourceException
    {
        SQLStatement sqlStatement = new SQLStatement();
        Connection conn = getConnection(context);
        // As in add, a missing connection or a failed wrap ends the method without deleting and
        // without an exception.
        if (conn == null)
            return;
        DatabaseConnection dbConn = null;
        try
        {
            dbConn = new DatabaseConnection(conn);
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            if (dbConn == null)
            {
                closeConnection(conn, context);
                return;
            }
        }
        sqlStatement.setConnection(dbConn);
        GenSummaryTemplates res = resource;
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        metaData.setSQL(getDeleteSQLString());
        try
        {
            metaData.addTable("WCPGSTEMPLATES");
            // Declared in the order RESTYPE, PROJECTID, FORMAT, PATH to match the placeholders in
            // deleteSQLString.
            metaData.addParameter("RESTYPE", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PROJECTID", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("FORMAT", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PATH", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            // RESTYPE is bound from getId(), while the other three keys come from their own
            // getters.
            sqlStatement.setParameter("RESTYPE", resource.getId());
            sqlStatement.setParameter("PROJECTID", res.getPROJECTID());
            sqlStatement.setParameter("FORMAT", res.getFORMAT());
            sqlStatement.setParameter("PATH", res.getPATH());
            sqlStatement.execute();
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
            throw new DeleteResourceException(exc.getMessage());
        }
        finally
        {
            sqlStatement.setConnection(null);
            closeConnection(conn, context);
        }
    }

    /**
     * Delete all generation templates for a given resource type and path.  The project ID is taken from the content context.
     * 
     * @param resType The type of resource which is to be removed.
     * @param path The path of the templates which are to be removed.
     * @param context The content context, which must not be null.
     */
    public void delete(String resType, String path, Cmcontext context)
    {
        SQLStatement sqlStatement = new SQLStatement();
        Connection conn = getConnection(context);
        if (conn == null)
            return;
        DatabaseConnection dbConn = null;
        try
        {
            dbConn = new DatabaseConnection(conn);
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            if (dbConn == null)
            {
                closeConnection(conn, context);
                return;
            }
        }
        sqlStatement.setConnection(dbConn);
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        // No getter exists for this string, so a subclass changes it only by assigning the field.
        metaData.setSQL(deleteAllSQLString);
        try
        {
            metaData.addTable("WCPGSTEMPLATES");
            metaData.addParameter("RESTYPE", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PROJECTID", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PATH", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            sqlStatement.setParameter("RESTYPE", resType);
            // The project comes from the context, not from a resource, so only the current
            // project's rows are removed.
            sqlStatement.setParameter("PROJECTID", context.getProjectId());
            sqlStatement.setParameter("PATH", path);
            sqlStatement.execute();
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
            // Wrapped as an unchecked exception because this overload declares no checked
            // exceptions.
            throw new RuntimeException(exc.getMessage());
        }
        finally
        {
            sqlStatement.setConnection(null);
            closeConnection(conn, context);
        }
    }

    /**
     * Writes the resource's GENVIEW and FILESPEC onto the existing row that has the same type,
     * project, format and path.
     */
    public void sync(GenSummaryTemplates resource, Cmcontext context) throws ResourceUpdateException
    {
        SQLStatement sqlStatement = new SQLStatement();
        Connection conn = getConnection(context);
        if (conn == null)
            return;
        DatabaseConnection dbConn = null;
        try
        {
            dbConn = new DatabaseConnection(conn);
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            if (dbConn == null)
            {
                closeConnection(conn, context);
                return;
            }
        }
        sqlStatement.setConnection(dbConn);
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        metaData.setSQL(getUpdateSQLString());
        GenSummaryTemplates res = resource;
        try
        {
            metaData.addTable("WCPGSTEMPLATES");
            // The two SET values come first, followed by the four key columns, matching the
            // placeholder order in updateSQLString.
            metaData.addParameter("GENVIEW", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("FILESPEC", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("RESTYPE", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PROJECTID", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("FORMAT", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            metaData.addParameter("PATH", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), 12);
            sqlStatement.setParameter("GENVIEW", res.getGENVIEW());
            sqlStatement.setParameter("FILESPEC", res.getFILESPEC());
            sqlStatement.setParameter("RESTYPE", res.getRESTYPE());
            sqlStatement.setParameter("PROJECTID", res.getPROJECTID());
            sqlStatement.setParameter("FORMAT", res.getFORMAT());
            sqlStatement.setParameter("PATH", res.getPATH());
            sqlStatement.execute();
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
            throw new ResourceUpdateException(exc.getMessage());
        }
        finally
        {
            sqlStatement.setConnection(null);
            closeConnection(conn, context);
        }
    }

    /**
     * Builds RESTYPE = resType AND FORMAT = format AND PATH = path. The project restriction is
     * added later by findResourcesByQuery.
     */
    public GenSummaryTemplates findById(String resType, String format, String path, Cmcontext context)
    {
        try
        {
            SelectQuery query = new SelectQuery();
            Operator o = new Operator("=");
            Attribute aR = new Attribute("RESTYPE");
            Value vR = new Value(resType, 1);
            Condition cR = new Condition(aR, o, vR);
            Attribute aF = new Attribute("FORMAT");
            Value vF = new Value(format, 1);
            Condition cF = new Condition(aF, o, vF);
            Attribute aP = new Attribute("PATH");
            Value vP = new Value(path, 1);
            Condition cP = new Condition(aP, o, vP);
            Operator oAND = new Operator("AND");
            PredicateBase pb[] = new PredicateBase[3];
            pb[0] = cR;
            pb[1] = cF;
            pb[2] = cP;
            Predicate p = new Predicate(oAND, pb);
            query.setPredicate(p);
            Enumeration enumeration = findResourcesByQuery(query, context);
            // Only the first matching row is returned, and any further matches are ignored.
            if (enumeration.hasMoreElements())
                return (GenSummaryTemplates)enumeration.nextElement();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached when nothing matches or when any exception was printed above.
        return null;
    }

    /**
     * The name is used as the column name in a single equality test, for example name PATH and
     * value a/b selecting rows whose PATH equals a/b within the context's project.
     */
    public Enumeration findResourcesByProperty(String name, String value, Cmcontext context)
    {
        try
        {
            SelectQuery query = new SelectQuery();
            Attribute a = new Attribute(name);
            Operator o = new Operator("=");
            Value v = new Value(value, 1);
            Condition c1 = new Condition(a, o, v);
            query.setPredicate(c1);
            return findResourcesByQuery(query, context);
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        // Failures give an empty enumeration, not null.
        return (new Vector()).elements();
    }

    /**
     * Turns the query into SQL text through SqlSelectQueryCallback and scopes it to the context's
     * project before running it.
     */
    public Enumeration findResourcesByQuery(Query query, Cmcontext context) throws QueryException
    {
        String projectId = context.getProjectId();
        String queryString = "";
        if (query != null)
        {
            ISelectQueryCallback queryCallback = new SqlSelectQueryCallback();
            queryString = query.buildPredicateString(queryCallback);
            // Even an empty predicate and order-by leave a single space here, so a non-null query
            // always takes the non-empty branch below.
            queryString = (new StringBuffer()).append(queryString).append(" ").append(query.buildOrderByString(queryCallback)).toString();
        }
        // quotes in the project ID are doubled so it stays inside the SQL literal
        String projectWhereClause = (new StringBuffer()).append(" WHERE ( PROJECTID='").append(projectId == null ? null : projectId.replace("'", "''")).append("' ) ").toString();
        if (queryString.length() > 0)
        {
            // Only the spellings WHERE and where, each followed by a space, are recognised.
            int whereIdx = queryString.indexOf("WHERE ");
            if (whereIdx < 0)
                whereIdx = queryString.indexOf("where ");
            if (whereIdx < 0)
            {
                // With no WHERE, the project clause goes in front; for example " ORDER BY PATH"
                // with project p1 becomes " WHERE ( PROJECTID='p1' )  ORDER BY PATH".
                queryString = (new StringBuffer()).append(projectWhereClause).append(queryString).toString();
            }
            else
            {
                // Skipping six characters drops "WHERE " and keeps the rest after AND. For
                // example, "WHERE (RESTYPE = 'x') ORDER BY PATH" with project p1 becomes " WHERE (
                // PROJECTID='p1' )  AND (RESTYPE = 'x') ORDER BY PATH". Any text before WHERE is
                // discarded.
                queryString = (new StringBuffer()).append(projectWhereClause).append(" AND ").append(queryString.substring(whereIdx + 6)).toString();
            }
        }
        else
        {
            queryString = projectWhereClause;
        }
        return findResourcesByQueryString(queryString, context);
    }

    /**
     * Runs the select list plus the given clause and collects one resource per row. It returns
     * null, not an empty enumeration, when no connection can be obtained or wrapped.
     */
    protected Enumeration findResourcesByQueryString(String query, Cmcontext context)
    {
        Vector vector = null;
        SelectStatement sqlStatement = new SelectStatement();
        Connection conn = getConnection(context);
        if (conn == null)
            return null;
        DatabaseConnection dbConn = null;
        try
        {
            dbConn = new DatabaseConnection(conn);
        }
        catch (DataException exc)
        {
            exc.printStackTrace();
        }
        finally
        {
            if (dbConn == null)
            {
                closeConnection(conn, context);
                return null;
            }
        }
        sqlStatement.setConnection(dbConn);
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        // The result is the full SELECT of the six columns followed by a space and the WHERE text
        // built by findResourcesByQuery.
        query = (new StringBuffer()).append(getSelectSQLString()).append(" ").append(query).toString();
        metaData.setSQL(query);
        metaData.addTable("WCPGSTEMPLATES");
        vector = new Vector();
        SelectResult resultset = null;
        GenSummaryTemplates res = null;
        try
        {
            sqlStatement.execute();
            resultset = sqlStatement.getResult();
            try
            {
                // Reads the current row, stops once isEnd() reports the last row, and advances
                // otherwise. A DataException inside the loop ends it silently and keeps the rows
                // already collected.
                do
                {
                    res = convertResultRowToResource(resultset);
                    // Rows that fail conversion, including an unpositioned empty result, come back
                    // null and are skipped.
                    if (res != null)
                        vector.addElement(res);
                    if (resultset.isEnd())
                        break;
                    resultset.nextRow();
                } while (true);
            }
            catch (DataException _ex) { }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The result set is closed before the connection, and a failure to close it is only
            // printed.
            try
            {
                if (resultset != null)
                    resultset.close();
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
            sqlStatement.setConnection(null);
            closeConnection(conn, context);
        }
        // Other failures during execution are printed, and whatever was collected, possibly
        // nothing, is still returned.
        return vector.elements();
    }

    public void closeConnection(Connection conn)
    {
        DBUtility.closeConnection(conn);
    }

    /**
     * With a context, closing goes through the context-aware DBUtility variant; without one, it
     * falls back to the plain close.
     */
    public void closeConnection(Connection conn, Cmcontext context)
    {
        if (context != null)
            DBUtility.closeConnection(conn, context);
        else
            closeConnection(conn);
    }

    public void closeResultSet(SelectResult results)
    {
        DBUtility.closeResultSet(results);
    }

    protected Connection getConnection()
    {
        return DBUtility.getDBConnection();
    }

    /**
     * Uses the context's transaction connection when there is one, and otherwise fetches a new
     * connection from DBUtility. Both the context and the result may be null.
     */
    protected Connection getConnection(Cmcontext context)
    {
        Connection conn = null;
        if (context != null)
            conn = (Connection)context.getTransactionConnection();
        if (conn == null)
            conn = getConnection();
        return conn;
    }

    protected GenSummaryTemplates convertResultRowToResource(SelectResult result)
    {
        // A current row below 1 means the result is not positioned on any row, so there is nothing
        // to convert.
        if (result.getCurrentRow() < 1)
            return null;
        GenSummaryTemplates res = null;
        try
        {
            String key = (String)result.getColumnValue(1);
            // The RESTYPE column is passed to the constructor and the other five columns are set
            // through setters, in the column order of selectSQLString.
            res = new GenSummaryTemplates((String)result.getColumnValue(1));
            res.setPROJECTID((String)result.getColumnValue(2));
            res.setPATH((String)result.getColumnValue(3));
            res.setFORMAT((String)result.getColumnValue(4));
            res.setGENVIEW((String)result.getColumnValue(5));
            res.setFILESPEC((String)result.getColumnValue(6));
        }
        catch (DataException _ex)
        {
            // A row whose values cannot be read yields null, and findResourcesByQueryString skips
            // it.
            return null;
        }
        return res;
    }

    /**
     * Static shortcut that creates a new manager and runs the query QueryUtility builds for the
     * resource type, scoped to the context's project.
     */
    public static Enumeration getSummaryTemplates(Cmcontext context, String resourceType)
    {
        GenSummaryTemplatesManager manager = new GenSummaryTemplatesManager();
        try
        {
            return manager.findResourcesByQuery(QueryUtility.getGenTemplatesQuery(resourceType), context);
        }
        catch (QueryException exc)
        {
            exc.printStackTrace();
        }
        // Null is returned when building the query fails, or passed through when the lookup found
        // no connection.
        return null;
    }

    /**
     * Resolves a class by name, failing with NoClassDefFoundError if it cannot be found.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Set on first use by the addParameter calls and shared by all instances.
     */
    static Class stringClass;
}
