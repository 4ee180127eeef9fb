/*
 * Stores WCMSubscribed resources in a DB2 table keyed by WCMSUBID and serves them through the
 * personalization resource-manager interfaces. Each write (add, sync, delete) opens a pooled
 * connection, runs one statement, requires exactly one affected row and closes the connection
 * again. Reads build a SELECT from selectSQL, the metadata join text and a predicate, and turn
 * each distinct WCMSUBID row into a WCMSubscribed. A WPCPMetadataManager built around this
 * instance supplies the join text, the metadata columns and a mapper table, and it draws
 * connections back through the MetadataConnectionProvider methods. The DataSource is cached in a
 * field once a JNDI lookup or creation succeeds, and query-based searches add an expiration-date
 * filter for the duration of the query.
 */
package com.ibm.wcm.resources;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcp.runtime.util.PasswordUtil;
import com.ibm.wcp.runtime.util.RuntimePropFileUtils;
import com.ibm.websphere.advanced.cm.factory.DataSourceFactory;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomain3;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class WCMSubscribedManager implements ResourceManager3, ResourceDomain3, MetadataConnectionProvider {

    /**
     * Class caches filled lazily by classForName: the first for the trace registration, the second
     * for the JNDI context factory whose name getPooledConnection passes on.
     */
    static Class wcmSubscribedManagerClass;
    static Class wsnInitialContextFactoryClass;

    /**
     * At class initialization wcmSubscribedManagerClass is still null, so the ternary loads the
     * class through classForName and caches it. A load failure surfaces as NoClassDefFoundError.
     */
    private static final TraceComponent TC = Tr.register(wcmSubscribedManagerClass == null ? (wcmSubscribedManagerClass = classForName("com.ibm.wcm.resources.WCMSubscribedManager")) : wcmSubscribedManagerClass, "IBM WebSphere Portal content publishing", null);

    /**
     * The only query language accepted by findResourcesByQueryString and isQueryLanguageSupported.
     * Both compare ignoring case, so "sql" also passes.
     */
    protected static final String DEFAULT_PROTOCOL = "SQL";
    /**
     * Read once at class load. getPooledConnection compares it with "OS/390" and "z/OS" to decide
     * whether to add the jdbc/ prefix and whether to create a DataSource.
     */
    protected static final String OS_NAME = System.getProperty("os.name");
    private final static boolean SUPPORTS_JOIN_SYNTAX = true;
    /**
     * addFilter combines this attribute, the operator below and the current time into the
     * condition expirationDate > now.
     */
    public static final com.ibm.websphere.query.base.Attribute EXP_DATE_ATTRIBUTE = new com.ibm.websphere.query.base.Attribute(
            "wpcpmetadata.expirationDate");
    public static final com.ibm.websphere.query.base.Operator OPERATOR_GT = new com.ibm.websphere.query.base.Operator(">");

    // primary properties
    protected String resourceCollectionName = "WCMSubscribed";
    /**
     * These defaults stay in place when the access properties give neither a collection-prefixed
     * value nor a generic value.
     */
    protected String userID = "";
    private String password = PasswordUtil.decode("{xor}");
    protected String URL = "";
    protected String dataSourceClassName = "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource";
    protected String dataSourceName = "";
    /**
     * Shared by all calls on this instance. It is replaced only when a JNDI lookup or
     * DataSourceFactory creation succeeds, so an earlier instance stays in use after a failed
     * attempt.
     */
    protected transient DataSource ds = null;
    /**
     * Nothing in this class adds entries. It serves as the defaults of the Properties handed to
     * DataSourceFactory when a DataSource is created.
     */
    protected final Properties dataSourceProperties = new Properties();

    // fixed column numbers for resultset row
    protected static final int WCMGUIDSUBTO_COLUMN = 1;
    /**
     * Together with the constant above, positions 1 to 4 match the column order at the head of
     * selectSQL. The metadata columns from getMetadataColumnList follow from position 5 on.
     */
    protected static final int WCMISPATH_COLUMN = 2;
    protected static final int WCMRESOURCECOL_COLUMN = 3;
    protected static final int WCMSUBID_COLUMN = 4;

    /**
     * Field initializers run before the constructor body, so this call already creates the
     * metadata manager through the lazy getter. The constructor then calls initWPCPMetadataManager
     * again, which means the join text, select list and mapper table name here come from that
     * earlier instance.
     */
    protected final String joinSyntax = " " + getWPCPMetadataManager().getJoinSyntax();
    /**
     * Exposed through getWhereJoinSyntax. The searches in this class append joinSyntax instead.
     */
    protected final String whereJoinSyntax = "  WHERE  " + getWPCPMetadataManager().getWhereJoinSyntax();
    protected static final String WHERE_CLAUSE = " WHERE ";

    /**
     * init runs these in order and ignores error -601 on each. The second statement creates the
     * mapper table linking WPCPGUID to WCMSUBID; its name comes from formulateMapperTableName and
     * is schema-qualified only when getMetadataSchemaName returns a non-blank name, which in this
     * class it does not.
     */
    protected final String[] initSQLs = { "CREATE TABLE DB2ADMIN.WCMSUBSCRIBED (WCMGUIDSUBTO VARCHAR(64) NOT NULL, "
            + "WCMRESOURCECOL VARCHAR(129) NOT NULL, " + "WCMSUBID VARCHAR(132) NOT NULL, "
            + "WCMISPATH CHAR(1), " + "PRIMARY KEY ( WCMSUBID ) )",
            "CREATE TABLE " + getMetadataSchemaDot() + getWPCPMetadataManager().formulateMapperTableName("WCMSUBSCRIBED") + " ("
            + "WPCPGUID VARCHAR(64) NOT NULL, " + "WCMSUBID VARCHAR(132) NOT NULL, PRIMARY KEY ( "
            + "WPCPGUID ) )" };
    /**
     * convertResultRowToResource reads the first four selected columns by position. The metadata
     * column list is appended after them, and callers add the join text and their predicate after
     * FROM.
     */
    protected final String selectSQL = "SELECT DB2ADMIN.WCMSUBSCRIBED.WCMGUIDSUBTO, DB2ADMIN.WCMSUBSCRIBED.WCMISPATH, "
            + "DB2ADMIN.WCMSUBSCRIBED.WCMRESOURCECOL, DB2ADMIN.WCMSUBSCRIBED.WCMSUBID, " + getWPCPMetadataManager().getMetadataColumnList() + " FROM DB2ADMIN.WCMSUBSCRIBED ";
    /**
     * Has no WHERE clause and ends with a space. delete appends "WHERE" and a quoted WCMSUBID
     * literal to it.
     */
    protected static final String DELETE_SQL = "DELETE FROM DB2ADMIN.WCMSUBSCRIBED ";
    /**
     * The four placeholders are bound in this column order by add.
     */
    protected static final String INSERT_SQL = "INSERT INTO DB2ADMIN.WCMSUBSCRIBED ( WCMGUIDSUBTO, "
            + "WCMISPATH, " + "WCMRESOURCECOL, " + "WCMSUBID ) VALUES ( ?,  ?,  ?,  ? ) ";
    /**
     * WCMSUBID is never changed by this statement; it serves only as the key in the WHERE clause,
     * bound as the fourth parameter by sync.
     */
    protected static final String UPDATE_SQL = "UPDATE DB2ADMIN.WCMSUBSCRIBED SET WCMGUIDSUBTO = ?, "
            + "WCMISPATH = ?, WCMRESOURCECOL = ? WHERE ( WCMSUBID = ? ) ";

    /**
     * Map query property names to qualified columns and JDBC types for the DB2 query callback.
     * Being static, they are shared by every instance and filled once by the block below.
     */
    protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
    protected static final Map PROPERTY_TYPE_MAP = new HashMap();
    private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";
    static {
        // Metadata properties are added first, so any entry put after them with the same key
        // replaces theirs.
        WPCPMetadataManager.addMetadataProperties(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
        // "pzn.id" and "wcmsubid" both map to WCMSUBID, so either name in a query reaches the same
        // column.
        PROPERTY_COLUMN_MAP.put("pzn.id", "DB2ADMIN.WCMSUBSCRIBED.WCMSUBID");
        PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("wcmguidsubto", "DB2ADMIN.WCMSUBSCRIBED.WCMGUIDSUBTO");
        PROPERTY_TYPE_MAP.put("wcmguidsubto", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("wcmispath", "DB2ADMIN.WCMSUBSCRIBED.WCMISPATH");
        PROPERTY_TYPE_MAP.put("wcmispath", new Integer(Types.CHAR));
        PROPERTY_COLUMN_MAP.put("wcmresourcecol", "DB2ADMIN.WCMSUBSCRIBED.WCMRESOURCECOL");
        PROPERTY_TYPE_MAP.put("wcmresourcecol", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("wcmsubid", "DB2ADMIN.WCMSUBSCRIBED.WCMSUBID");
        PROPERTY_TYPE_MAP.put("wcmsubid", new Integer(Types.VARCHAR));

    }

    /**
     * add, sync, delete, init and the searches all obtain their SQL through these getters, so a
     * subclass can override them. The WHERE text built in delete and the finders still names
     * DB2ADMIN.WCMSUBSCRIBED directly.
     */
    public String getJoinSyntax() {
        return joinSyntax;
    }

    public String getWhereJoinSyntax() {
        return whereJoinSyntax;
    }

    public String[] getInitSQLs() {
        return initSQLs;
    }

    public String getSelectSQL() {
        return selectSQL;
    }

    public String getDeleteSQL() {
        return DELETE_SQL;
    }

    public String getInsertSQL() {
        return INSERT_SQL;
    }

    public String getUpdateSQL() {
        return UPDATE_SQL;
    }

    /**
     * Returns the static map itself, so a caller's changes affect the callbacks of every instance.
     */
    public static Map getPropertyColumnMap() {
        return PROPERTY_COLUMN_MAP;
    }

    public static Map getPropertyTypeMap() {
        return PROPERTY_TYPE_MAP;
    }

    // constructors
    public WCMSubscribedManager() {
        // The access properties are read under the default collection name "WCMSubscribed".
        setDatabaseAccessProperties();
        initWPCPMetadataManager();
    }

    // constructor taking a properties map that may name the collection
    public WCMSubscribedManager(Map propertiesMap) {
        // The collection name must be set before setDatabaseAccessProperties runs, because it
        // forms the prefix of the keys read there. A missing or empty entry keeps "WCMSubscribed",
        // and a null map raises NullPointerException.
        String newResourceCollectionName = (String) propertiesMap.get("wcp_collectionName");
        if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
            setResourceCollectionName(newResourceCollectionName);
        }
        setDatabaseAccessProperties();
        initWPCPMetadataManager();
    }

    public String getResourceCollectionName() {
        return this.resourceCollectionName;
    }

    protected void setResourceCollectionName(String resourceCollectionName) {
        this.resourceCollectionName = resourceCollectionName;
    }

    protected void setDatabaseAccessProperties() {
        setDatabaseAccessProperties(RuntimePropFileUtils.getDefaultAccessProperties(this.getClass()));
    }

    /**
     * Resolves all five settings the same way: the collection-prefixed key first, then the generic
     * key. A field stays unchanged when both keys are null or empty. With collection
     * "WCMSubscribed", for example, the user ID comes from "WCMSubscribed.userid" and otherwise
     * from "userid". A null Properties argument changes nothing.
     */
    protected void setDatabaseAccessProperties(Properties dbAccessProperties) {

        if (dbAccessProperties != null) {

            String currentCollection = getResourceCollectionName();

            String id = dbAccessProperties.getProperty(currentCollection + ".userid");
            if (id == null || id.length() == 0) {
                id = dbAccessProperties.getProperty("userid");
                if (id != null && id.length() > 0) {
                    userID = id;
                }
            } else {
                userID = id;
            }

            String pw = dbAccessProperties.getProperty(currentCollection + ".password");
            if (pw == null || pw.length() == 0) {
                pw = dbAccessProperties.getProperty("password");
                if (pw != null && pw.length() > 0) {
                    password = pw;
                }
            } else {
                password = pw;
            }

            String dSource = dbAccessProperties.getProperty(currentCollection + ".datasource");
            if (dSource == null || dSource.length() == 0) {
                dSource = dbAccessProperties.getProperty("datasource");
                if (dSource != null && dSource.length() > 0) {
                    dataSourceName = dSource;
                }
            } else {
                dataSourceName = dSource;
            }

            // Here the prefixed key ends in ".driver" while the generic fallback is "driverName".
            // For the other four settings the suffix and the generic key match.
            String dataSourceClassNameProperty = dbAccessProperties.getProperty(currentCollection + ".driver");
            if (dataSourceClassNameProperty == null || dataSourceClassNameProperty.length() == 0) {
                dataSourceClassNameProperty = dbAccessProperties.getProperty("driverName");
                if (dataSourceClassNameProperty != null && dataSourceClassNameProperty.length() > 0) {
                    dataSourceClassName = dataSourceClassNameProperty;
                }
            } else {
                dataSourceClassName = dataSourceClassNameProperty;
            }

            String u = dbAccessProperties.getProperty(currentCollection + ".url");
            if (u == null || u.length() == 0) {
                u = dbAccessProperties.getProperty("url");
                if (u != null && u.length() > 0) {
                    URL = u;
                }
            } else {
                URL = u;
            }
        }
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String value) {
        userID = value;
    }

    public void setPassword(String value) {
        password = value;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String value) {
        URL = value;
    }

    public String getDataSourceClassName() {
        return dataSourceClassName;
    }

    public void setDataSourceClassName(String value) {
        dataSourceClassName = value;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String value) {
        dataSourceName = value;
    }

    /**
     * Builds a new callback on each call over the static property maps, so query attribute names
     * become the qualified columns and JDBC types defined above.
     */
    public ISelectQueryCallback getCallback() {
        return new DB2SqlSelectQueryCallback(getPropertyColumnMap(), getPropertyTypeMap());
    }

    /**
     * Inserts one row from the resource's four fields, binding null fields as typed SQL nulls. SQL
     * error code -803 is reported as DuplicateResourceException carrying the id. Other SQL errors
     * become AddResourceException, and so does a row count other than one. No commit is issued,
     * because getPooledConnection returns connections in autocommit mode.
     */
    public void add(Resource resource, RequestContext context) throws AddResourceException,
            DuplicateResourceException {

        Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedManager#add");
        // The collection name is set on the caller's resource before the cast. It stays set even
        // if the cast then throws ClassCastException for a resource of another type.
        resource.put("wcp_collectionName", getResourceCollectionName());
        WCMSubscribed res = (WCMSubscribed) resource;

        Connection conn = getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null;
            try {
                statement = conn.prepareStatement(getInsertSQL());
                if (res.getWcmguidsubto() != null) {
                    statement.setObject(1, res.getWcmguidsubto(), java.sql.Types.VARCHAR);
                } else {
                    statement.setNull(1, java.sql.Types.VARCHAR);
                }

                if (res.getWcmispath() != null) {
                    statement.setObject(2, res.getWcmispath(), java.sql.Types.CHAR);
                } else {
                    statement.setNull(2, java.sql.Types.CHAR);
                }

                if (res.getWcmresourcecol() != null) {
                    statement.setObject(3, res.getWcmresourcecol(), java.sql.Types.VARCHAR);
                } else {
                    statement.setNull(3, java.sql.Types.VARCHAR);
                }

                if (res.getWcmsubid() != null) {
                    statement.setObject(4, res.getWcmsubid(), java.sql.Types.VARCHAR);
                } else {
                    statement.setNull(4, java.sql.Types.VARCHAR);
                }

                int rowsAffected = statement.executeUpdate();
                // The AddResourceException thrown here is not a SQLException, so it bypasses the
                // catch below. It leaves the method only after the finally block has closed the
                // statement and the connection.
                if (rowsAffected != 1) {
                    Tr.debug(TC, "executeUpdate row count not equal to 1");
                    throw new AddResourceException("executeUpdate row count not equal to 1");
                }

            } catch (SQLException e) {
                if (e.getErrorCode() == -803) {
                    throw new DuplicateResourceException(res.getId() + ":" + e.getLocalizedMessage());
                } else {
                    e.printStackTrace();
                    throw new AddResourceException(e.getLocalizedMessage());
                }
            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Runs on both success and failure, after the statement has been closed. A failure
                // to close the statement is only printed.
                closeConnection(conn, context);
            }
        } else {
            // Unlike delete and sync, add throws when no connection could be obtained.
            Tr.error(TC, "connection is null in com.ibm.wcm.resources.WCMSubscribedManager#add");
            throw new AddResourceException("connection is null in com.ibm.wcm.resources.WCMSubscribedManager#add");
        }

        // Reached only on success; any exception skips the exit trace.
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#add");
    }

    /**
     * Deletes the row whose WCMSUBID equals the resource's id, placed in a quoted literal with its
     * quotes doubled. A null id raises NullPointerException at toString before any SQL runs; that
     * bypasses the SQLException catch, but the finally block still closes the connection. Zero or
     * several deleted rows raise DeleteResourceException, and a null connection is only logged.
     */
    public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
        Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedManager#delete");
        resource.put("wcp_collectionName", getResourceCollectionName());

        Connection conn = getConnection(context);
        if (conn != null) {
            Statement statement = null;
            try {
                WCMSubscribed res = (WCMSubscribed) resource;
                statement = conn.createStatement();
                // Example: an id of it's yields the condition DB2ADMIN.WCMSUBSCRIBED.WCMSUBID =
                // 'it''s'.
                String deleteString = getDeleteSQL() + "WHERE "
                        + "DB2ADMIN.WCMSUBSCRIBED.WCMSUBID = '" + escapeSqlLiteral(res.getWcmsubid().toString()) + "'";
                Tr.debug(TC, deleteString);
                int rowsAffected = statement.executeUpdate(deleteString);
                if (rowsAffected != 1) {
                    Tr.debug(TC, "executeUpdate row count not equal to 1");
                    throw new DeleteResourceException("executeUpdate row count not equal to 1");
                }
            } catch (SQLException e) {
                e.printStackTrace();
                throw new DeleteResourceException(e.getLocalizedMessage());
            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                closeConnection(conn, context);
            }
        } else {
            Tr.error(TC, "connection is null in com.ibm.wcm.resources.WCMSubscribedManager#delete");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#delete");
    }

    /**
     * Updates the three non-key columns of the row identified by WCMSUBID. The Exception handler
     * catches everything, including the row-count ResourceUpdateException thrown inside the try,
     * and rethrows it as a new ResourceUpdateException with the same message. A null connection is
     * only logged.
     */
    public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
        Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedManager#sync");
        resource.put("wcp_collectionName", getResourceCollectionName());

        WCMSubscribed res = (WCMSubscribed) resource;

        Connection conn = getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null;
            try {
                statement = conn.prepareStatement(getUpdateSQL());
                if (res.getWcmguidsubto() != null) {
                    statement.setObject(1, res.getWcmguidsubto(), java.sql.Types.VARCHAR);
                } else {
                    statement.setNull(1, java.sql.Types.VARCHAR);
                }

                if (res.getWcmispath() != null) {
                    statement.setObject(2, res.getWcmispath(), java.sql.Types.CHAR);
                } else {
                    statement.setNull(2, java.sql.Types.CHAR);
                }
                if (res.getWcmresourcecol() != null) {
                    statement.setObject(3, res.getWcmresourcecol(), java.sql.Types.VARCHAR);
                } else {
                    statement.setNull(3, java.sql.Types.VARCHAR);
                }
                // The key is bound with setObject even when it is null, unlike the three columns
                // above, which use setNull.
                statement.setObject(4, res.getWcmsubid(), java.sql.Types.VARCHAR);

                int rowsAffected = statement.executeUpdate();

                if (rowsAffected != 1) {
                    Tr.debug(TC, "executeUpdate row count not equal to 1");
                    throw new ResourceUpdateException("executeUpdate row count not equal to 1");
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw new ResourceUpdateException(e.getLocalizedMessage());
            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                closeConnection(conn, context);
            }
        } else {
            Tr.error(TC, "connection is null in com.ibm.wcm.resources.WCMSubscribedManager#sync");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#sync");
    }

    // search methods
    public Resource findById(String id, RequestContext context) {
        // Unlike the property and query searches, this lookup by WCMSUBID adds no expiration
        // filter. It returns the first resource found or null, and any exception is printed and
        // also yields null. A null id is concatenated as the text null inside the quotes.
        Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedManager#findById - id='" + id + "'");
        Resource res = null;
        try {
            Enumeration enumeration = findResourcesByQueryString(WHERE_CLAUSE + "DB2ADMIN.WCMSUBSCRIBED.WCMSUBID = '"
                    + escapeSqlLiteral(id) + "'", DEFAULT_PROTOCOL, context);
            if (enumeration != null && enumeration.hasMoreElements()) {
                res = (Resource) enumeration.nextElement();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#findById - resource='" + res + "'");
        return res;
    }

    /**
     * Builds an equality or IS NULL condition on one of four property names and adds the
     * expiration filter as an AND clause. Names are compared case-sensitively. Any other name
     * leaves results null, and an empty enumeration comes back; exceptions, including
     * NullPointerException for a null name, are printed and also give an empty enumeration.
     */
    public Enumeration findResourcesByProperty(String name, String value, RequestContext context) {
        Tr.entry(
                TC,
                "com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByProperty - name='" + name + "', value='"
                        + value + "'");
        Enumeration results = null;
        String queryString = " ";

        // This throwaway SelectQuery holds only the AND wrapper around the expiration condition.
        // It is rendered with a SqlSelectQueryCallback built without the property maps, not with
        // getCallback.
        Query query = new com.ibm.websphere.query.base.SelectQuery();
        addFilter(query);
        try {
            ISelectQueryCallback queryCallback = new SqlSelectQueryCallback();
            queryString = queryCallback.buildPredicate(query);
            // If rendering throws, queryString keeps its initial blank, and if it returns blank
            // text, no AND is added. In both cases the search runs without the expiration filter.
            if (queryString.trim().length() > 0) {
                queryString = " AND " + queryString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Example: name "wcmispath" with a null value gives " WHERE
            // DB2ADMIN.WCMSUBSCRIBED.WCMISPATH is null AND " followed by the rendered expiration
            // predicate.
            if (value == null) {
                if (name.equals("wcmguidsubto")) {
                    results = findResourcesByQueryString(
                            WHERE_CLAUSE + "DB2ADMIN.WCMSUBSCRIBED.WCMGUIDSUBTO is null" + queryString,
                            DEFAULT_PROTOCOL, context);
                } else if (name.equals("wcmispath")) {
                    results = findResourcesByQueryString(WHERE_CLAUSE + "DB2ADMIN.WCMSUBSCRIBED.WCMISPATH is null"
                            + queryString, DEFAULT_PROTOCOL, context);
                } else if (name.equals("wcmresourcecol")) {
                    results = findResourcesByQueryString(WHERE_CLAUSE + "DB2ADMIN.WCMSUBSCRIBED.WCMRESOURCECOL is null"
                            + queryString, DEFAULT_PROTOCOL, context);
                } else if (name.equals("wcmsubid")) {
                    results = findResourcesByQueryString(WHERE_CLAUSE + "DB2ADMIN.WCMSUBSCRIBED.WCMSUBID is null"
                            + queryString, DEFAULT_PROTOCOL, context);
                }
            } else {
                String escapedValue = escapeSqlLiteral(value);
                if (name.equals("wcmguidsubto")) {
                    results = findResourcesByQueryString(WHERE_CLAUSE
                            + "DB2ADMIN.WCMSUBSCRIBED.WCMGUIDSUBTO = '" + escapedValue + "'" + queryString, DEFAULT_PROTOCOL,
                            context);
                } else if (name.equals("wcmispath")) {
                    results = findResourcesByQueryString(WHERE_CLAUSE
                            + "DB2ADMIN.WCMSUBSCRIBED.WCMISPATH = '" + escapedValue + "'" + queryString, DEFAULT_PROTOCOL,
                            context);
                } else if (name.equals("wcmresourcecol")) {
                    results = findResourcesByQueryString(WHERE_CLAUSE
                            + "DB2ADMIN.WCMSUBSCRIBED.WCMRESOURCECOL = '" + escapedValue + "'" + queryString,
                            DEFAULT_PROTOCOL, context);
                } else if (name.equals("wcmsubid")) {
                    results = findResourcesByQueryString(WHERE_CLAUSE
                            + "DB2ADMIN.WCMSUBSCRIBED.WCMSUBID = '" + escapedValue + "'" + queryString, DEFAULT_PROTOCOL,
                            context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByProperty");
        if (results != null) {
            return results;
        } else {
            return new Vector().elements();
        }
    }

    /**
     * Appends the caller's text directly after selectSQL and the join text, so it must be a valid
     * continuation, such as the " WHERE ..." strings the finders build. Only "SQL" in any case is
     * accepted: other languages throw QueryLanguageNotSupportedException, and a null language
     * raises NullPointerException. SQL failures are printed and yield the rows read so far, and a
     * null connection yields an empty enumeration.
     */
    public Enumeration findResourcesByQueryString(String queryString, String language, RequestContext context)
            throws QueryLanguageNotSupportedException {
        Tr.entry(
                TC,
                "com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByQueryString - queryString='" + queryString
                        + "', language='" + language + "'");
        if (language.equalsIgnoreCase(DEFAULT_PROTOCOL)) {
            Vector resources = null;
            Enumeration elements = null;
            // Holds the WCMSUBIDs already turned into resources. Rows sharing a WCMSUBID, as a
            // join may produce, give a single resource built from the first such row.
            HashSet resourceIds = new HashSet();
            String fullQueryString = queryString;
            Connection conn = getConnection(context);
            if (conn != null) {
                fullQueryString = getSelectSQL() + getJoinSyntax() + fullQueryString;
                resources = new Vector();
                ResultSet result = null;
                Statement statement = null;
                try {
                    Tr.debug(TC, fullQueryString);
                    statement = conn.createStatement();
                    result = statement.executeQuery(fullQueryString);
                    try {
                        while (result.next()) {
                            Resource res = convertResultRowToResource(result, resourceIds, context);
                            if (res != null) {
                                resources.addElement(res);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } catch (SQLException e) {
                    // Error -204 in preview mode is traced only at debug level, with a message
                    // treating it as a missing table. The search then returns an empty enumeration
                    // instead of printing a stack trace.
                    if (context != null && context.isPreviewMode() && (e.getErrorCode() == -204)) {
                        Tr.debug(
                                TC,
                                "Table does not exist error code caught in WCMSubscribedManager during preview - "
                                        + e.getLocalizedMessage());
                    } else {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (result != null)
                            result.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (statement != null)
                            statement.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    closeConnection(conn, context);
                }
                elements = resources.elements();
            } else {
                Tr.error(TC,
                        "connection is null in com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByQueryString");
            }
            Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByQueryString");
            if (elements != null) {
                return elements;
            } else {
                return new Vector().elements();
            }
        } else {
            Tr.error(TC, "query language is not supported - " + language);
            throw new QueryLanguageNotSupportedException("Query language is not supported - " + language);
        }
    }

    /**
     * Applies the same case-insensitive check on "SQL" as findResourcesByQueryString; a null
     * language throws NullPointerException.
     */
    public boolean isQueryLanguageSupported(String language) {
        if (language.equalsIgnoreCase(DEFAULT_PROTOCOL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Renders the caller's Query with the DB2 callback after temporarily ANDing in the expiration
     * filter. The original predicate is restored on both success and QueryException, so the
     * caller's object comes back unchanged. The connection is opened before rendering and closed
     * on the QueryException path before the rethrow. A null connection gives an empty enumeration
     * without rendering.
     */
    public Enumeration findResourcesByQuery(Query query, RequestContext context) throws QueryException {
        Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByQuery");
        Vector resources = new Vector();
        Connection conn = getConnection(context);

        if (conn != null) {

            // The key is the query's original predicate, possibly null, and removeFilter puts it
            // back.
            Object key = addFilter(query);

            HashSet resourceIds = new HashSet();
            String queryString = getSelectSQL();
            ISelectQueryCallback callback = getCallback();
            String s;
            try {
                s = query.buildString(callback);
            } catch (QueryException e) {
                removeFilter(key, query);
                closeConnection(conn, context);
                throw e;
            }
            Tr.debug(TC, "predicate=" + s);
            removeFilter(key, query);

            // The rendered string follows the join text directly, just as the caller's text does
            // in findResourcesByQueryString.
            queryString = queryString + getJoinSyntax() + s;
            Tr.debug(TC, "queryString=" + queryString);
            ResultSet result = null;
            Statement statement = null;
            try {
                statement = conn.createStatement();
                result = statement.executeQuery(queryString);
                try {
                    while (result.next()) {
                        Resource res = convertResultRowToResource(result, resourceIds, context);
                        if (res != null) {
                            resources.addElement(res);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                if (context != null && context.isPreviewMode() && (e.getErrorCode() == -204)) {
                    Tr.debug(TC,
                            "Table does not exist error code caught in WCMSubscribedManager during preview - "
                                    + e.getLocalizedMessage());
                } else {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (result != null)
                        result.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (statement != null)
                        statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                closeConnection(conn, context);
            }
        } else {
            Tr.error(TC, "connection is null in com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByQuery");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#findResourcesByQuery");
        return resources.elements();
    }

    /**
     * Returns a connection in autocommit mode, or null when none can be had. It tries the cached
     * DataSource first. If that is absent or fails, it looks the name up through JNDI, and off
     * OS/390 and z/OS it creates and binds a DataSource when the lookup fails; then it tries to
     * connect once more. A null or empty user ID selects the no-argument getConnection.
     */
    protected Connection getPooledConnection(String userID, String password) {
        Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedManager#getPooledConnection");
        Connection conn = null;
        if (ds != null) {
            try {
                if (userID != null && userID.length() > 0) {
                    conn = ds.getConnection(userID, password);
                } else {
                    conn = ds.getConnection();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (conn == null) {
            Tr.debug(TC,
                    "connection not found from datasource on manager instance - attempting to get a new datasource instance...");
            String dsName = getDataSourceName();
            try {
                Properties parms = new Properties();
                // The context factory class is loaded once and cached in the static field; only
                // its name is passed to InitialContext.
                parms.setProperty(Context.INITIAL_CONTEXT_FACTORY, (wsnInitialContextFactoryClass == null ? (wsnInitialContextFactoryClass = classForName("com.ibm.websphere.naming.WsnInitialContextFactory")) : wsnInitialContextFactoryClass).getName());
                Context ctx = new InitialContext(parms);
                // outside OS/390 and z/OS the datasource is looked up with a "jdbc/" prefix
                if (!(OS_NAME.equals("OS/390") || OS_NAME.equals("z/OS"))) {
                    // Example: a configured name "wcmds" is looked up as "jdbc/wcmds", while a
                    // name that already starts with "jdbc/" is left as it is.
                    if (!dsName.startsWith("jdbc/")) {
                        dsName = "jdbc/" + dsName;
                    }
                }
                // ds changes only when the lookup returns. After a failed lookup or creation the
                // earlier value remains, and the retry below uses it.
                ds = (DataSource) ctx.lookup(dsName);
            } catch (Throwable t) {
                Tr.warning(TC, "datasource not found - will attempt to create datasource unless on OS/390 or z/OS");
                // no datasource is created on OS/390 or z/OS
                if (!(OS_NAME.equals("OS/390") || OS_NAME.equals("z/OS"))) {
                    try {
                        // dataSourceProperties serve as defaults here, so the entries put below
                        // take precedence, while any other defaults remain visible through
                        // getProperty.
                        Properties prop = new Properties(dataSourceProperties);
                        // strip the "jdbc/" prefix before creating the datasource
                        if (dsName.startsWith("jdbc/")) {
                            // "jdbc".length() + 1 is 5, so "jdbc/wcmds" becomes "wcmds". The check
                            // is needed because InitialContext may fail before the prefix was
                            // added, leaving the bare name.
                            dsName = dsName.substring("jdbc".length() + 1);
                        }
                        prop.put("name", dsName);
                        prop.put("dataSourceClassName", getDataSourceClassName());
                        ds = DataSourceFactory.getDataSource(prop);
                        DataSourceFactory.bindDataSource(ds);
                    } catch (Throwable t1) {
                        Tr.error(TC, "error creating datasource");
                        t1.printStackTrace();
                    }
                } else {
                    t.printStackTrace();
                }
            }
            // try getting a connection from the datasource
            if (ds != null) {
                try {
                    if (userID != null && userID.length() > 0) {
                        conn = ds.getConnection(userID, password);
                    } else {
                        conn = ds.getConnection();
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                Tr.error(TC, "datasource could not be found or created with name=" + getDataSourceName()
                        + "; consult your system admin to create the datasource manually");
            }
        }
        if (conn != null) {
            try {
                // Autocommit is switched on for each returned connection, which is why add, sync,
                // delete and init never commit. A failure here is printed, and the connection is
                // still returned.
                conn.setAutoCommit(true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#getPooledConnection");
        return conn;
    }

    /**
     * The request context is not used; every call connects with the stored user ID and password.
     */
    protected Connection getConnection(RequestContext context) {
        return getPooledConnection(getUserID(), password);
    }

    /**
     * Accepts null and only prints a close failure, so it can be called from finally blocks
     * without replacing an exception already in flight.
     */
    public void closeConnection(Connection conn, RequestContext context) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
            Tr.error(TC, "error occured closing connection");
            e.printStackTrace();
        }
    }

    /**
     * Builds a resource from the current row. It returns null when the row's WCMSUBID has been
     * seen before or a column read fails.
     */
    protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
        Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedManager#convertResultRowToResource");
        WCMSubscribed res = null;
        try {
            String key = null;
            key = result.getString(WCMSUBID_COLUMN);
            // The key is checked with contains, so a null WCMSUBID is treated like any other value
            // and yields at most one resource.
            if (resourceIds.contains(key) == false) {
                Tr.debug(TC, "found new resource with id='" + key + "'");
                res = createResource(key);
                res.put("wcp_collectionName", getResourceCollectionName());
                res.setWcmguidsubto(result.getString(WCMGUIDSUBTO_COLUMN));
                res.setWcmispath(result.getString(WCMISPATH_COLUMN));
                res.setWcmresourcecol(result.getString(WCMRESOURCECOL_COLUMN));
                WPCPMetadataManager.setMetaProperties(result, res, context);
                // The id is recorded only after every field and the metadata properties are set,
                // so a row that fails part way leaves its id free for a later row with the same
                // id.
                resourceIds.add(key);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            res = null;
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedManager#convertResultRowToResource");
        return res;
    }

    /**
     * Subclasses can override this to supply a WCMSubscribed subtype. The argument is the WCMSUBID
     * value read from the row.
     */
    protected WCMSubscribed createResource(String wcmsubid) {
        return new WCMSubscribed(wcmsubid);
    }

    // methods to support streaming
    public boolean areDynamicAttributesSupported() {
        return true;
    }

    /**
     * Accepts only the exact, case-sensitive format name IBMWCP, as do the plural reader and
     * writer; writeResourceToStream alone ignores case. The XML is parsed with this class's class
     * loader, and the result must be a WCMSubscribed or the cast throws.
     */
    public Resource createResourceFromStream(java.io.InputStreamReader inputStream, RequestContext context, String format)
            throws CreateResourceFromStreamException {
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            WCMSubscribed res = (WCMSubscribed) XMLUtility.createResourceFromXML(inputStream, this.getClass().getClassLoader());
            res.put("wcp_collectionName", getResourceCollectionName());
            return res;
        } else {
            throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - "
                    + format);
        }
    }

    public Enumeration createResourcesFromStream(java.io.InputStreamReader inputStream, RequestContext context, String format)
            throws CreateResourceFromStreamException {
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            Object[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream, this.getClass()
                    .getClassLoader());
            // Resources are collected as Hashtable keys, so the returned enumeration follows hash
            // order rather than stream order. Resources equal under their equals and hashCode
            // collapse into one, and a resource with a null id raises NullPointerException because
            // Hashtable rejects null values.
            Hashtable resObjs = new Hashtable();
            for (int i = 0; i < resources.length; i++) {
                WCMSubscribed res = (WCMSubscribed) resources[i];
                res.put("wcp_collectionName", getResourceCollectionName());
                resObjs.put(res, res.getId());
            }
            return resObjs.keys();
        } else {
            throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - "
                    + format);
        }
    }

    public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, RequestContext context,
            String format) throws WriteResourceToStreamException {

        // Accepts the format name in any case, unlike the other three stream methods.
        if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
            XMLUtility.createXMLFromObject(resource, outputStream);
        } else {
            throw new WriteResourceToStreamException("Resource stream format not supported by this manager - "
                    + format);
        }
    }

    public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources, RequestContext context,
            String format) throws WriteResourceToStreamException {

        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            // The enumeration is drained into a Vector before writing, so it is consumed even if
            // writing then fails.
            Vector objList = new Vector();
            while (resources.hasMoreElements()) {
                objList.addElement(resources.nextElement());
            }
            XMLUtility.createXMLFromObjects(objList, outputStream);
        } else {
            throw new WriteResourceToStreamException("Resource stream format not supported by this manager - "
                    + format);
        }
    }

    /**
     * Returns a new array on each call, so callers cannot alter the list another caller sees.
     */
    public String[] getSupportedStreamFormats() {
        return new String[] { IBM_WCP_STREAM_FORMAT };
    }

    /**
     * Creates the tables and then initializes the metadata manager over one connection. Error -601
     * on a create is skipped, as the inline comment says. Every other SQL error and every metadata
     * init failure is appended to one message, separated by semicolons, and thrown as a single
     * InitException after the statement and connection are closed. A null connection is only
     * logged, and init then returns normally.
     */
    public void init(RequestContext context) throws InitException {
        // create the tables if necessary
        Connection conn = getConnection(context);
        String errors = "";
        if (conn != null) {
            Statement stmt = null;
            try {
                stmt = conn.createStatement();
                String[] initSqls = getInitSQLs();
                // Each statement runs in its own try, so one failure does not stop the rest, and
                // with autocommit on each one is committed by itself.
                for (int i = 0; i < initSqls.length; i++) {
                    if (TC.isDebugEnabled()) {
                        Tr.debug(TC, "com.ibm.wcm.resources.WCMSubscribedManager#init - create table sql = "
                                + initSqls[i]);
                    }
                    try {
                        stmt.execute(initSqls[i]);
                    } catch (SQLException e) {
                        if (e.getErrorCode() == -601) { // table already exists
                            // do nothing
                        } else {
                            e.printStackTrace();
                            errors += e.getLocalizedMessage() + ";";
                        }
                    }
                }
                // Holds only the metadata manager; it is initialized after the base and mapper
                // tables exist.
                ResourceManager3[] managers = { getWPCPMetadataManager() };
                for (int i = 0; i < managers.length; i++) {
                    try {
                        managers[i].init(context);
                    } catch (InitException e) {
                        e.printStackTrace();
                        errors += e.getLocalizedMessage() + ";";
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                errors += t.getLocalizedMessage();
            } finally {
                try {
                    if (stmt != null)
                        stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Passing a null context is harmless, because closeConnection does not use it.
                closeConnection(conn, null);
                // errors starts as an empty string and is never null, so the length check alone
                // decides whether init fails.
                if (errors != null && errors.length() > 0) {
                    throw new InitException(errors);
                }
            }
        } else {
            Tr.error(TC, "connection is null in com.ibm.wcm.resources.WCMSubscribedManager#init");
        }
    }

    
    /**
     * Loads the named class, rethrowing a ClassNotFoundException as a NoClassDefFoundError.
     * @param className
     * @return Class for named class
     */
    static Class classForName(String className) {
        // The static initializer of TC calls this, so a failure here stops the class from
        // initializing.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Example: it's becomes it''s, giving the literal 'it''s'. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * getWPCPMetadataManager creates this lazily during field initialization, and the constructor
     * then replaces it.
     */
    protected transient WPCPMetadataManager wpcpMetadataInstance;

    protected void initWPCPMetadataManager() {
        this.wpcpMetadataInstance = new WPCPMetadataManager(this);
    }

    /**
     * The lazy check lets field initializers, which run before the constructor body, already reach
     * the manager.
     */
    protected WPCPMetadataManager getWPCPMetadataManager() {
        if (this.wpcpMetadataInstance == null) {
            initWPCPMetadataManager();
        }
        return this.wpcpMetadataInstance;
    }

    /**
     * Hands the metadata manager a connection with the same credentials and autocommit setting as
     * this manager's own calls. closeMetadataConnection expects that Connection back and always
     * reports success.
     */
    public Object getMetadataConnection(RequestContext context) {
        return getConnection(context);
    }

    public boolean closeMetadataConnection(Object connection, RequestContext context) {
        closeConnection((Connection) connection, context);
        return true;
    }

    public boolean supportsMetadata() {
        return true;
    }

    /**
     * Null means no schema, so getMetadataSchemaDot yields an empty prefix; a subclass returning
     * "S" would give "S.".
     */
    public String getMetadataSchemaName() {
        return null;
    }
    
    private String getMetadataSchemaDot(){
        String schemaDot = getMetadataSchemaName();
        if (schemaDot != null && schemaDot.trim().length() > 0){
            schemaDot += ".";
        } else {
            schemaDot = "";
        }
        return schemaDot;
    }

    /**
     * The same table name is written into the SQL constants, the property map and the finders'
     * WHERE text, so changing the table means changing all of them.
     */
    public String getBaseTableName() {
        return "DB2ADMIN.WCMSUBSCRIBED";
    }

    public String[] getPrimaryKeyColumnNames() {
        return new String[] { "WCMSUBID" };
    }

    public ISelectQueryCallback getMetadataCallback() {
        return getCallback();
    }
    
    /**
     * Wraps the query's current predicate and the condition expirationDate > now in a new AND
     * predicate, and returns the old predicate as the key for removeFilter. Without an existing
     * predicate the AND has a single operand. The query is changed in place, so callers must
     * restore it.
     */
    protected Object addFilter(IQuery query) {
        PredicateBase existingPredicate = query.getPredicate();
        PredicateBase[] predicateBases = null;
        // The time is taken anew on each call and passed as the Timestamp string form, yyyy-mm-dd
        // hh:mm:ss.fffffffff, typed as TIMESTAMP.
        Timestamp currentTime = new Timestamp((new java.util.Date()).getTime());
        Value v = new Value(currentTime.toString(), Types.TIMESTAMP);
        Condition c = new Condition(EXP_DATE_ATTRIBUTE, OPERATOR_GT, v);
        if (existingPredicate!=null){
            predicateBases = new PredicateBase[2];
            predicateBases[0] = existingPredicate;
            predicateBases[1] = c;
        } else {
            predicateBases = new PredicateBase[1];
            predicateBases[0] = c;
        }
        Predicate predicate = new Predicate(new com.ibm.websphere.query.base.Operator("AND"), predicateBases);
        query.setPredicate(predicate);
        return existingPredicate;
    }
    
    /**
     * Restores the predicate saved by addFilter, including null when the query had none. Any other
     * key would simply overwrite the query's predicate.
     */
    protected void removeFilter(Object key, IQuery query) {
        query.setPredicate((PredicateBase) key);
    }

}
