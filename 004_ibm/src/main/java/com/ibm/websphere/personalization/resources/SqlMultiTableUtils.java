/*
 * Runtime helper for the multi-valued properties of SQL resources kept in side tables. It gets its
 * connections from the data source it is given, else from the named data source in JNDI, else
 * from the JDBC URL with the user and password. sync replaces a property's rows (multi-valued) or
 * updates its one row (single-valued), populate reads them into the resource. On DB2 for OS/390
 * and OS/400 (types 3 and 4) column names in INSERT and UPDATE are not qualified by the table.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcm.resources.ICmcontent;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Keeps a resource's joined properties, numbered 1 to numberofMultiValueColumns, in step with
 * their side tables. init must run first: it fills the per-index columnType and
 * propertyNameToColumnName arrays and builds the base queries that populateJoinedProperty
 * completes with a bound id. Every sync or populate call opens its own connection through
 * getConnection and closes it before returning, so no connection is held between calls. A data
 * source resolved by name is cached in dataSource for later calls.
 */
public class SqlMultiTableUtils extends AbstractSqlMultiTableUtils implements Serializable
{
    protected String userID;
    protected String password;
    protected String URL;
    protected String driver;
    protected String dataSourceName;
    protected Properties dataSourceProperties;
    /**
     * Being transient, this is null after deserialization. getConnection then looks it up again by
     * name when a name is set; a data source passed to the constructor is not restored.
     */
    protected transient DataSource dataSource;
    /**
     * Only types 3 and 4 change the SQL, through prefix.
     */
    protected int databaseType = 0;

    public SqlMultiTableUtils(Object[][] columnTableMap, int cols, String userID, String password,
            String URL, String driver, String dataSourceName, Properties dataSourceProperties)
    {
        this(columnTableMap, cols, userID, password, URL, driver, dataSourceName, dataSourceProperties, null);
    }

    public SqlMultiTableUtils(Object[][] columnTableMap, int cols, String userID, String password,
            String URL, String driver, String dataSourceName, Properties dataSourceProperties, DataSource dataSource)
    {
        this.userID = userID;
        this.password = password;
        this.URL = URL;
        this.driver = driver;
        this.dataSourceName = dataSourceName;
        this.dataSourceProperties = dataSourceProperties;
        this.dataSource = dataSource;
        // Passes null for cp, which init does not read.
        init(columnTableMap, cols, null);
    }

    /**
     * Sets the kind of database: 0 DB2, 1 Oracle, 2 Sybase, 3 DB2 for OS/390, 4 DB2 for OS/400,
     * 5 Informix, 6 SQL Server, 7 Cloudscape.
     */
    public void setDatabaseType(int type)
    {
        databaseType = type;
    }

    /**
     * Takes the column/table map; the runtime gets its connections itself, so cp is not used.
     */
    public void init(Object[][] columnTableMap, int cols, ICmcontent cp)
    {
        numberofMultiValueColumns = cols;
        setColumnTableMap(columnTableMap);
        // Sized cols + 1 so an index from 1 to cols is used directly and slot 0 stays unused; for
        // example cols = 2 gives arrays of length 3.
        columnType = new int[cols + 1];
        propertyNameToColumnName = new String[cols + 1];
        for (int i = 1; i <= cols; i++) {
            columnType[i] = getColumnType(getMultivaluePropertyType(i));
            // A multicolumn property has no single column, so its slot stays null.
            if (!isAMulticolumnMultiValue(i))
                propertyNameToColumnName[i] = getAssociationTableName(i) + "." + getAssociationTablePropertyColumn(i);
        }
        buildBaseQueryStrings();
    }

    protected void syncJoinedProperty(IMVResource resource, String propertyName, List values, ResourceContext context) throws Exception
    {
        // An unknown property name is ignored rather than reported.
        int index = indexOf(propertyName);
        if (index < 0)
            return;
        Connection conn = getConnection();
        if (conn == null)
            throw new SQLException("SqlMultiTableUtils: no connection");
        try {
            Object key = getColumnKeyValue(conn, resource, index);
            // A null key means the resource has no base table row, so nothing is written.
            if (key == null)
                return;
            if (getValueType(index) == MULTIVALUE_TYPE) {
                // The delete and insert share one transaction only when the connection is in
                // auto-commit mode. Otherwise commit and rollback are left to whoever owns the
                // transaction; the finally block restores auto-commit.
                boolean autoCommit = conn.getAutoCommit();
                if (autoCommit)
                    conn.setAutoCommit(false);
                try {
                    deleteRows(conn, index, key);
                    insertRows(conn, index, key, values);
                    if (autoCommit)
                        conn.commit();
                } catch (Exception e) {
                    if (autoCommit)
                        conn.rollback();
                    throw e;
                } finally {
                    if (autoCommit)
                        conn.setAutoCommit(true);
                }
            } else {
                // A single-valued property keeps only the last value, so [a, b] writes b. An empty
                // list gives null, which sets the column to NULL.
                Object last = values.isEmpty() ? null : values.get(values.size() - 1);
                // It inserts only when the update matched no row and there is a value, so an empty
                // list never creates a row.
                if (!updateRow(conn, index, key, last) && last != null)
                    insertRows(conn, index, key, values.subList(values.size() - 1, values.size()));
            }
        } finally {
            closeConnection(conn);
        }
    }

    protected void populateJoinedProperties(IMVResource resource, ResourceContext context) throws Exception
    {
        for (int i = 1; i <= numberofMultiValueColumns; i++)
            populateJoinedProperty(resource, getMultivaluePropertyName(i), context);
    }

    protected void populateJoinedProperty(IMVResource resource, String propertyName, ResourceContext context) throws Exception
    {
        int index = indexOf(propertyName);
        if (index < 0)
            return;
        Connection conn = getConnection();
        // Unlike syncJoinedProperty, a missing connection leaves the resource unpopulated instead
        // of throwing.
        if (conn == null)
            return;
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            // Query list positions start at 0 and property indexes at 1, hence index - 1. The
            // appended placeholder takes the resource id.
            statement = conn.prepareStatement(queries.get(index - 1) + "?");
            statement.setObject(1, resource.getId());
            result = statement.executeQuery();
            while (result.next())
                populateValues(resource, index, result);
        } finally {
            if (result != null)
                result.close();
            if (statement != null)
                statement.close();
            closeConnection(conn);
        }
    }

    private int indexOf(String propertyName)
    {
        // This is an exact, case-sensitive match; with duplicate names the lowest index wins.
        for (int i = 1; i <= numberofMultiValueColumns; i++) {
            if (getMultivaluePropertyName(i).equals(propertyName))
                return i;
        }
        return -1;
    }

    /**
     * The value the side table's key holds for the resource: its id, or the mapped base table
     * column of its row (null when there is no such row).
     */
    private Object getColumnKeyValue(Connection conn, Resource resource, int index) throws SQLException
    {
        // Entries of five or fewer elements key the side table on the resource id. Longer entries
        // name a base table column, whose value is read from the resource's row.
        if (columnTableMap[index].length <= 5)
            return resource.getId();
        PreparedStatement statement = conn.prepareStatement("SELECT " + getBaseTableJoinKeyColumnName(index) + " FROM "
                + getBaseTableName() + " WHERE " + getBaseTablePrimaryKeyColumnName() + " = ?");
        try {
            statement.setObject(1, resource.getId());
            ResultSet result = statement.executeQuery();
            // Only the first matching row is used.
            return result.next() ? result.getObject(1) : null;
        } finally {
            statement.close();
        }
    }

    private String prefix(int index)
    {
        // For a table T and column C this gives "T.C" on most databases and "C" on types 3 and 4.
        return (databaseType == 3 || databaseType == 4) ? "" : getAssociationTableName(index) + ".";
    }

    private void deleteRows(Connection conn, int index, Object key) throws SQLException
    {
        PreparedStatement statement = conn.prepareStatement("DELETE FROM " + getAssociationTableName(index) + " WHERE "
                + prefix(index) + getAssociationTableJoinKeyColumnName(index) + " = ?");
        try {
            statement.setObject(1, key);
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    private void insertRows(Connection conn, int index, Object key, List values) throws SQLException
    {
        // With no values nothing is inserted, so after deleteRows a multi-valued property is left
        // with no rows.
        if (values == null || values.isEmpty())
            return;
        String prefix = prefix(index);
        String joinKey = getAssociationTableJoinKeyColumnName(index);
        StringBuffer sql = new StringBuffer("INSERT INTO ").append(getAssociationTableName(index)).append(" (").append(prefix).append(joinKey);
        String[][] columns;
        if (isAMulticolumnMultiValue(index)) {
            columns = getAssociationTablePropertyColumns(index);
        } else {
            // A single-valued property is treated as one column entry whose accessor is null,
            // meaning the whole value is bound as is. Entries hold the accessor, column id and
            // type at positions 0, 1 and 2.
            columns = new String[][] { { null, getAssociationTablePropertyColumn(index), getMultivaluePropertyType(index) } };
        }
        int bound = 0;
        // Sized for every column, but only the first bound slots are filled.
        String[][] bind = new String[columns.length][];
        for (int c = 0; c < columns.length; c++) {
            String column = getColumnNameFromColumnId(columns[c][1]);
            // The join key is already parameter 1, so listing it again would name the column
            // twice.
            if (column.equalsIgnoreCase(joinKey))
                continue;
            sql.append(", ").append(prefix).append(column);
            bind[bound++] = columns[c];
        }
        // Parameter 1 is the key, followed by one placeholder per bound column; two property
        // columns give "VALUES (?, ?, ?)".
        sql.append(") VALUES (?");
        for (int c = 0; c < bound; c++)
            sql.append(", ?");
        sql.append(")");
        PreparedStatement statement = conn.prepareStatement(sql.toString());
        try {
            statement.setObject(1, key);
            // One statement is reused for all values. The key stays bound at position 1, positions
            // 2 to bound + 1 are rebound, and one row is inserted per value.
            for (int v = 0; v < values.size(); v++) {
                for (int c = 0; c < bound; c++) {
                    Object value = bind[c][0] == null ? values.get(v) : getPropertyValue(bind[c][0], values.get(v));
                    if (value == null)
                        statement.setNull(c + 2, getSQLSetterType(bind[c][2]));
                    else
                        statement.setObject(c + 2, value);
                }
                statement.executeUpdate();
            }
        } finally {
            statement.close();
        }
    }

    /** Updates the one row of a single-valued property; false when there was none. */
    private boolean updateRow(Connection conn, int index, Object key, Object value) throws SQLException
    {
        String prefix = prefix(index);
        PreparedStatement statement = conn.prepareStatement("UPDATE " + getAssociationTableName(index) + " SET " + prefix
                + getAssociationTablePropertyColumn(index) + " = ? WHERE " + prefix + getAssociationTableJoinKeyColumnName(index) + " = ?");
        try {
            if (value == null)
                statement.setNull(1, getSQLSetterType(getMultivaluePropertyType(index)));
            else
                statement.setObject(1, value);
            statement.setObject(2, key);
            // This is true when at least one row matched the key.
            return statement.executeUpdate() > 0;
        } finally {
            statement.close();
        }
    }

    /**
     * A connection from the data source given, else from the named one in JNDI, else from the
     * JDBC URL; null when none can be had.
     */
    protected Connection getConnection()
    {
        try {
            // The lookup runs only when no data source is set and a name is given.
            if (dataSource == null && dataSourceName != null && dataSourceName.length() > 0) {
                InitialContext ctx = new InitialContext();
                try {
                    dataSource = (DataSource) ctx.lookup(dataSourceName);
                } catch (Exception e) {
                    // The retry finds names bound as resource references in the component
                    // environment. If both lookups fail, the failure is only traced and the URL
                    // path is tried.
                    dataSource = (DataSource) ctx.lookup("java:comp/env/" + dataSourceName);
                }
            }
        } catch (Exception e) {
            TraceManager.debug("SqlMultiTableUtils: no data source " + dataSourceName + ": " + e);
        }
        // With an empty user id no credentials are passed, and the password is ignored.
        boolean withUser = userID != null && userID.length() > 0;
        try {
            if (dataSource != null)
                return withUser ? dataSource.getConnection(userID, password) : dataSource.getConnection();
            if (URL != null && URL.length() > 0) {
                if (driver != null && driver.length() > 0) {
                    try {
                        // Loading the class lets the driver register with DriverManager. A missing
                        // class is only traced, and the connection attempt still goes ahead.
                        Class.forName(driver);
                    } catch (ClassNotFoundException e) {
                        TraceManager.debug("SqlMultiTableUtils: no driver class " + driver);
                    }
                }
                return withUser ? DriverManager.getConnection(URL, userID, password) : DriverManager.getConnection(URL);
            }
        } catch (SQLException e) {
            // A failure here is logged and null is returned. syncJoinedProperty then throws, while
            // populateJoinedProperty returns quietly.
            TraceManager.error(e, "Personalization.SqlMultiTableUtils.getConnection", "SqlMultiTableUtils: no connection");
        }
        return null;
    }

    protected void closeConnection(Connection conn)
    {
        try {
            // Accepts null and logs close errors instead of throwing, so a failing close in a
            // finally block does not replace the exception already in flight.
            if (conn != null)
                conn.close();
        } catch (SQLException e) {
            TraceManager.error(e, "Personalization.SqlMultiTableUtils.closeConnection", "SqlMultiTableUtils: cannot close connection");
        }
    }
}
