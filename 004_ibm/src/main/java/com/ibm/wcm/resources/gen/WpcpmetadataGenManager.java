/*
 * Stores and retrieves resource objects of one collection as rows of a single relational table
 * through JDBC, and serves them through the personalization resource manager and resource domain
 * interfaces. At construction, connection settings are read from runtime properties, trying
 * collection-specific keys before generic ones. Each data operation gets a connection from a
 * DataSource found through JNDI, runs one statement, and closes the connection in a finally block.
 * Inserts and updates bind all 27 fields by position, while deletes and finders build SQL text
 * with escaped literals. Result rows pass through one converter that drops repeated ids, and
 * stream methods convert resources to and from XML.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.utils.XMLUtility;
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
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * This is a resource manager class for accessing the WpcpmetadataGen resource objects.
 */

public class WpcpmetadataGenManager implements ResourceManager3, ResourceDomain3 {

    /**
     * Query language name that findById and findResourcesByProperty pass to
     * findResourcesByQueryString, which accepts only "SQL" in any letter case and throws
     * QueryLanguageNotSupportedException for anything else.
     */
    protected static final String DEFAULT_PROTOCOL = "SQL";
    /**
     * Read once when the class loads; getPooledConnection compares it with "OS/390" and "z/OS" to
     * decide whether the JNDI name needs a "jdbc/" prefix.
     */
    protected static final String OS_NAME = System.getProperty("os.name");
    /**
     * Default collection name, replaced only by a non-empty wcp_collectionName in the map
     * constructor; it is the prefix of the collection-specific keys read by
     * setDatabaseAccessProperties and is written into every resource under wcp_collectionName.
     */
    protected String resourceCollectionName = "WpcpmetadataGen";

    // DataSource properties
    protected String userID = "";
    /**
     * Private credential with no getter; setDatabaseAccessProperties or setPassword replace it,
     * and getPooledConnection passes it to the DataSource only when the user ID is non-empty.
     */
    private  String password = com.ibm.wcp.runtime.util.PasswordUtil.decode("{xor}");
    protected String URL = "";
    protected String dataSourceClassName = "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource";
    /**
     * JNDI name looked up by getPooledConnection, which adds "jdbc/" when it is missing (except on
     * OS/390 and z/OS); for example "wpcpmetadata" is looked up as "jdbc/wpcpmetadata".
     */
    protected String dataSourceName = "jdbc/wpcpmetadata";
    /**
     * Cached DataSource, null until the first successful lookup; getPooledConnection tries it
     * first and looks up the name again only if it yields no connection, and transient keeps it
     * out of serialized state.
     */
    protected transient DataSource ds = null;
    protected final Properties dataSourceProperties = new Properties();
   
    // column indexes
    protected static final int ACTIVATIONDATE_COLUMN = 1;
    /**
     * The indexes from ACTIVATIONDATE_COLUMN (1) to WORKSPACE_COLUMN (27) follow the column order
     * of both SELECT_SQL and INSERT_SQL, so one set of constants serves reads and inserts;
     * UPDATE_SQL leaves WPCPGUID out of its SET list, so sync does not use these constants past
     * 16.
     */
    protected static final int CONFIGFIELD1_COLUMN = 2;
    protected static final int CONFIGFIELD10_COLUMN = 3;
    protected static final int CONFIGFIELD2_COLUMN = 4;
    protected static final int CONFIGFIELD3_COLUMN = 5;
    protected static final int CONFIGFIELD4_COLUMN = 6;
    protected static final int CONFIGFIELD5_COLUMN = 7;
    protected static final int CONFIGFIELD6_COLUMN = 8;
    protected static final int CONFIGFIELD7_COLUMN = 9;
    protected static final int CONFIGFIELD8_COLUMN = 10;
    protected static final int CONFIGFIELD9_COLUMN = 11;
    protected static final int CREATIONDATE_COLUMN = 12;
    protected static final int CREATOR_COLUMN = 13;
    protected static final int DELETED_COLUMN = 14;
    protected static final int DESCRIPTION_COLUMN = 15;
    protected static final int EXPIRATIONDATE_COLUMN = 16;
    /**
     * Key column position: convertResultRowToResource reads the id from it and add binds the id
     * here, but in UPDATE_SQL the id is the 27th parameter, in the WHERE clause.
     */
    protected static final int WPCPGUID_COLUMN = 17;
    protected static final int KEYWORDS_COLUMN = 18;
    protected static final int LANGUAGE_COLUMN = 19;
    protected static final int LASTMODIFIED_COLUMN = 20;
    protected static final int MODIFIER_COLUMN = 21;
    protected static final int PROJECTID_COLUMN = 22;
    protected static final int RESOURCECOLLECTION_COLUMN = 23;
    protected static final int TITLE_COLUMN = 24;
    protected static final int TYPE_COLUMN = 25;
    protected static final int VERSIONID_COLUMN = 26;
    /**
     * The highest index equals the placeholder count of INSERT_SQL and of UPDATE_SQL (26 SET
     * values plus the WHERE key), so a new column must be added to all three SQL strings, the
     * constants and both binding blocks together.
     */
    protected static final int WORKSPACE_COLUMN = 27;

    // table related properties
    protected final String[] initSQLs =   
    { 
      "CREATE TABLE WPCPMETADATA (WPCPCFGFLD9 VARCHAR(100), WPCPCFGFLD8 VARCHAR(100), WPCPCFGFLD7 VARCHAR(100), WPCPCFGFLD6 VARCHAR(100), WPCPCFGFLD5 VARCHAR(100), WPCPMODIFIER VARCHAR(128), WPCPTYPE VARCHAR(64), WPCPCFGFLD4 VARCHAR(100), WPCPCFGFLD3 VARCHAR(100), WPCPVERSIONID VARCHAR(255), WPCPCFGFLD2 VARCHAR(100), WPCPCFGFLD1 VARCHAR(100), WPCPCREATOR VARCHAR(128), WPCPCREATIONDT TIMESTAMP, WPCPDELETED CHAR(1), WPCPACTIVATION TIMESTAMP, WPCPPROJECTID VARCHAR(32) NOT NULL, WPCPLASTMODIFY TIMESTAMP, WPCPKEYWORDS VARCHAR(512), WPCPEXPIRATION TIMESTAMP, WPCPGUID VARCHAR(64) NOT NULL, WPCPTITLE VARCHAR(128), WPCPWORKSPACE VARCHAR(100) NOT NULL, WPCPCFGFLD10 VARCHAR(100), WPCPLANGUAGE VARCHAR(32), WPCPRESOURCECOL VARCHAR(129) NOT NULL, WPCPDESCRIPT VARCHAR(500), PRIMARY KEY ( WPCPGUID ) )"
    };

    /**
     * The trailing space after the table name lets callers append a WHERE clause or a query
     * callback predicate directly. The select-list order must stay in step with the *_COLUMN
     * indexes, because convertResultRowToResource reads the result by position.
     */
    protected static final String SELECT_SQL =
        "SELECT " +
        "WPCPMETADATA.WPCPACTIVATION, WPCPMETADATA.WPCPCFGFLD1, WPCPMETADATA.WPCPCFGFLD10, WPCPMETADATA.WPCPCFGFLD2, WPCPMETADATA.WPCPCFGFLD3, WPCPMETADATA.WPCPCFGFLD4, WPCPMETADATA.WPCPCFGFLD5, WPCPMETADATA.WPCPCFGFLD6, WPCPMETADATA.WPCPCFGFLD7, WPCPMETADATA.WPCPCFGFLD8, WPCPMETADATA.WPCPCFGFLD9, WPCPMETADATA.WPCPCREATIONDT, WPCPMETADATA.WPCPCREATOR, WPCPMETADATA.WPCPDELETED, WPCPMETADATA.WPCPDESCRIPT, WPCPMETADATA.WPCPEXPIRATION, WPCPMETADATA.WPCPGUID, WPCPMETADATA.WPCPKEYWORDS, WPCPMETADATA.WPCPLANGUAGE, WPCPMETADATA.WPCPLASTMODIFY, WPCPMETADATA.WPCPMODIFIER, WPCPMETADATA.WPCPPROJECTID, WPCPMETADATA.WPCPRESOURCECOL, WPCPMETADATA.WPCPTITLE, WPCPMETADATA.WPCPTYPE, WPCPMETADATA.WPCPVERSIONID, WPCPMETADATA.WPCPWORKSPACE " +
        "FROM WPCPMETADATA ";
    /**
     * Base statement with a trailing space; delete appends "WHERE WPCPMETADATA.WPCPGUID = '...'"
     * to it, so the statement always targets a single key value.
     */
    protected static final String DELETE_SQL = 
        "DELETE FROM WPCPMETADATA ";
    /**
     * The 27 placeholders are filled by add using the *_COLUMN indexes; a column added here
     * without a matching setObject/setNull call leaves a parameter unset and the insert fails.
     */
    protected static final String INSERT_SQL =
        "INSERT INTO WPCPMETADATA ( " +
        "WPCPACTIVATION, WPCPCFGFLD1, WPCPCFGFLD10, WPCPCFGFLD2, WPCPCFGFLD3, WPCPCFGFLD4, WPCPCFGFLD5, WPCPCFGFLD6, WPCPCFGFLD7, WPCPCFGFLD8, WPCPCFGFLD9, WPCPCREATIONDT, WPCPCREATOR, WPCPDELETED, WPCPDESCRIPT, WPCPEXPIRATION, WPCPGUID, WPCPKEYWORDS, WPCPLANGUAGE, WPCPLASTMODIFY, WPCPMODIFIER, WPCPPROJECTID, WPCPRESOURCECOL, WPCPTITLE, WPCPTYPE, WPCPVERSIONID, WPCPWORKSPACE " +
        ") VALUES ( " +
        "?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ? " +
        ") ";
    /**
     * WPCPGUID is not in the SET list, so sync cannot change a row's id; parameters 1 to 16 match
     * the column constants, 17 to 26 are the later columns shifted down by one, and 27 is the key
     * in the WHERE clause.
     */
    protected static final String UPDATE_SQL =
        "UPDATE WPCPMETADATA SET " +
        "WPCPACTIVATION = ?, WPCPCFGFLD1 = ?, WPCPCFGFLD10 = ?, WPCPCFGFLD2 = ?, WPCPCFGFLD3 = ?, WPCPCFGFLD4 = ?, WPCPCFGFLD5 = ?, WPCPCFGFLD6 = ?, WPCPCFGFLD7 = ?, WPCPCFGFLD8 = ?, WPCPCFGFLD9 = ?, WPCPCREATIONDT = ?, WPCPCREATOR = ?, WPCPDELETED = ?, WPCPDESCRIPT = ?, WPCPEXPIRATION = ?, WPCPKEYWORDS = ?, WPCPLANGUAGE = ?, WPCPLASTMODIFY = ?, WPCPMODIFIER = ?, WPCPPROJECTID = ?, WPCPRESOURCECOL = ?, WPCPTITLE = ?, WPCPTYPE = ?, WPCPVERSIONID = ?, WPCPWORKSPACE = ? " +
        "WHERE ( WPCPGUID = ? ) ";

    // Property maps    
    protected static final Map PROPERTY_COLUMN_MAP = new HashMap(); 
    /**
     * Two static maps shared by all instances, keyed by resource property name. One gives the
     * table-qualified column, the other a boxed java.sql.Types code. getCallback hands both to the
     * query callback so that Query objects can be rendered as SQL predicates, and the public
     * static getters expose the same mutable maps.
     */
    protected static final Map PROPERTY_TYPE_MAP = new HashMap(); 
    static {
        // The generic "pzn.id" property and "WPCPGuid" both map to the primary key column, so a
        // query on either one filters by resource id.
        PROPERTY_COLUMN_MAP.put("pzn.id", "WPCPMETADATA.WPCPGUID"); 
        PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));

        PROPERTY_COLUMN_MAP.put("activationDate", "WPCPMETADATA.WPCPACTIVATION"); 
        PROPERTY_TYPE_MAP.put("activationDate", new Integer(Types.TIMESTAMP));
        PROPERTY_COLUMN_MAP.put("configField1", "WPCPMETADATA.WPCPCFGFLD1"); 
        PROPERTY_TYPE_MAP.put("configField1", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField10", "WPCPMETADATA.WPCPCFGFLD10"); 
        PROPERTY_TYPE_MAP.put("configField10", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField2", "WPCPMETADATA.WPCPCFGFLD2"); 
        PROPERTY_TYPE_MAP.put("configField2", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField3", "WPCPMETADATA.WPCPCFGFLD3"); 
        PROPERTY_TYPE_MAP.put("configField3", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField4", "WPCPMETADATA.WPCPCFGFLD4"); 
        PROPERTY_TYPE_MAP.put("configField4", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField5", "WPCPMETADATA.WPCPCFGFLD5"); 
        PROPERTY_TYPE_MAP.put("configField5", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField6", "WPCPMETADATA.WPCPCFGFLD6"); 
        PROPERTY_TYPE_MAP.put("configField6", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField7", "WPCPMETADATA.WPCPCFGFLD7"); 
        PROPERTY_TYPE_MAP.put("configField7", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField8", "WPCPMETADATA.WPCPCFGFLD8"); 
        PROPERTY_TYPE_MAP.put("configField8", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("configField9", "WPCPMETADATA.WPCPCFGFLD9"); 
        PROPERTY_TYPE_MAP.put("configField9", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("creationDate", "WPCPMETADATA.WPCPCREATIONDT"); 
        PROPERTY_TYPE_MAP.put("creationDate", new Integer(Types.TIMESTAMP));
        PROPERTY_COLUMN_MAP.put("creator", "WPCPMETADATA.WPCPCREATOR"); 
        PROPERTY_TYPE_MAP.put("creator", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("deleted", "WPCPMETADATA.WPCPDELETED"); 
        // Typed CHAR to match the CHAR(1) column in the table definition and the Types.CHAR
        // binding used by add and sync.
        PROPERTY_TYPE_MAP.put("deleted", new Integer(Types.CHAR));
        PROPERTY_COLUMN_MAP.put("description", "WPCPMETADATA.WPCPDESCRIPT"); 
        PROPERTY_TYPE_MAP.put("description", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("expirationDate", "WPCPMETADATA.WPCPEXPIRATION"); 
        PROPERTY_TYPE_MAP.put("expirationDate", new Integer(Types.TIMESTAMP));
        PROPERTY_COLUMN_MAP.put("WPCPGuid", "WPCPMETADATA.WPCPGUID"); 
        PROPERTY_TYPE_MAP.put("WPCPGuid", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("keywords", "WPCPMETADATA.WPCPKEYWORDS"); 
        PROPERTY_TYPE_MAP.put("keywords", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("language", "WPCPMETADATA.WPCPLANGUAGE"); 
        PROPERTY_TYPE_MAP.put("language", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("lastModified", "WPCPMETADATA.WPCPLASTMODIFY"); 
        PROPERTY_TYPE_MAP.put("lastModified", new Integer(Types.TIMESTAMP));
        PROPERTY_COLUMN_MAP.put("modifier", "WPCPMETADATA.WPCPMODIFIER"); 
        PROPERTY_TYPE_MAP.put("modifier", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("projectID", "WPCPMETADATA.WPCPPROJECTID"); 
        PROPERTY_TYPE_MAP.put("projectID", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("resourceCollection", "WPCPMETADATA.WPCPRESOURCECOL"); 
        PROPERTY_TYPE_MAP.put("resourceCollection", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("title", "WPCPMETADATA.WPCPTITLE"); 
        PROPERTY_TYPE_MAP.put("title", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("type", "WPCPMETADATA.WPCPTYPE"); 
        PROPERTY_TYPE_MAP.put("type", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("versionID", "WPCPMETADATA.WPCPVERSIONID"); 
        PROPERTY_TYPE_MAP.put("versionID", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("workspace", "WPCPMETADATA.WPCPWORKSPACE"); 
        PROPERTY_TYPE_MAP.put("workspace", new Integer(Types.VARCHAR));
    }
    /**
     * The only stream format this manager accepts. The create methods and writeResourcesToStream
     * compare it case-sensitively with equals, while writeResourceToStream uses equalsIgnoreCase.
     */
    private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

    /**
     * Gets the SQL statement to create the initial table. 
     * @return String[] 
     */
    public String[] getInitSQLs() { return initSQLs; }

    /**
     * Gets the base SQL statement to select data for this resource.
     * @return String
     */
    public String getSelectSQL() { return SELECT_SQL; }
    /**
     * Gets the base SQL statement to delete this resource.
     * @return String
     */
    public String getDeleteSQL() { return DELETE_SQL; }
    /**
     * Gets the base SQL statement to insert this resource.
     * @return String
     */
    public String getInsertSQL() { return INSERT_SQL; }
    /**
     * Gets the base SQL statement to update this resource.
     * @return String
     */
    public String getUpdateSQL() { return UPDATE_SQL; }

    /**
     * Gets the Map used to convert from property-name to a column-name.
     * @return Map
     */
    public static Map getPropertyColumnMap() { return PROPERTY_COLUMN_MAP; }

    /**
     * Gets the Map used to convert from property-name to a SQL type.
     * @return Map
     */
    public static Map getPropertyTypeMap() { return PROPERTY_TYPE_MAP; }

    /** 
     * Constructor for WpcpmetadataGenManager; reads the default database
     * access properties for the WpcpmetadataGen resource access.
     */
    public WpcpmetadataGenManager()
    {
        // Uses the default collection name, so keys such as "WpcpmetadataGen.userid" are tried
        // before the generic "userid".
        setDatabaseAccessProperties();
    }

    /**
     * Constructor for WpcpmetadataGenManager that takes in a map
     * @param propertiesMap This map contains name value property combinations
     */
    public WpcpmetadataGenManager(Map propertiesMap) {   
        // The collection name is set before the database properties are read, so the
        // collection-specific keys use the new name; for example, "News" makes the lookup try
        // "News.userid" and then "userid". A null map throws NullPointerException here.
        String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
        // A missing or empty name keeps the default collection name.
        if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
            setResourceCollectionName(newResourceCollectionName);
        }
        setDatabaseAccessProperties();
    }

    /**
     * Method used to get the name of the resource collection
     * (the wcp_collectionName property).
     * 
     * @return resourceCollectionName
     */
    public String getResourceCollectionName() {
        return resourceCollectionName;
    }
    
    /**
     * Changing the name after construction does not read the database properties again; it only
     * changes the value written into resources and reported by getResourceCollectionName.
     */
    protected void setResourceCollectionName(String resourceCollectionName) {
        this.resourceCollectionName = resourceCollectionName;
    }

    protected void setDatabaseAccessProperties() {
        // Passes the runtime class rather than a class literal, so a subclass asks the utility for
        // the default access properties of its own class.
        setDatabaseAccessProperties(com.ibm.wcp.runtime.util.RuntimePropFileUtils.getDefaultAccessProperties(this.getClass()));
    }

    /**
     * A null Properties object leaves every setting at its current value. Each of the five
     * settings is resolved the same way: the collection-specific key, then the generic key, and
     * otherwise the current value is kept. An empty string counts as missing at both steps, so it
     * never overwrites a setting.
     */
    protected void setDatabaseAccessProperties(Properties dbAccessProperties) {
        if (dbAccessProperties != null) {
            String currentCollection = this.getResourceCollectionName();
            // get user id
            String id = dbAccessProperties.getProperty(currentCollection + ".userid");
            // Only a non-empty collection-specific user ID skips the generic "userid" key; if both
            // are missing or empty, userID stays as it was.
            if (id == null || id.length() == 0) {  // look for generic default
                id = dbAccessProperties.getProperty("userid");
                if (id != null && id.length() > 0) {
                    userID = id;
                }
            } else {  // use user specified setting
                userID = id;
            }
            
            // get pwd
            String pw = dbAccessProperties.getProperty(currentCollection + ".password");
            // Resolved like the user ID, from "<collection>.password" and then "password"; the
            // value is stored as given, without any decoding step.
            if (pw == null || pw.length() == 0) {  // look for generic default
                pw = dbAccessProperties.getProperty("password");
                if (pw != null && pw.length() > 0) {
                    password = pw;
                }
            } else {  // use user specified setting
                password = pw;
            }

            // get dataSourceName
            String dSource = dbAccessProperties.getProperty(currentCollection + ".datasource");
            // The name found here is used as a JNDI name by getPooledConnection, which adds
            // "jdbc/" where needed, so either form of the name works.
            if (dSource == null || dSource.length() == 0) {  // look for generic default
                dSource = dbAccessProperties.getProperty("datasource");
                if (dSource != null && dSource.length() > 0) {
                    dataSourceName = dSource;
                }
            } else {  // use user specified setting
                dataSourceName = dSource;
            }

            // get dataSourceClass
            String dataSourceClassNameProperty = dbAccessProperties.getProperty(currentCollection + ".driver");
            // The key names differ between the two levels: "<collection>.driver" at collection
            // level, but "driverName" at generic level.
            if (dataSourceClassNameProperty == null || dataSourceClassNameProperty.length() == 0) {  // look for generic default
                dataSourceClassNameProperty = dbAccessProperties.getProperty("driverName");
                if (dataSourceClassNameProperty != null && dataSourceClassNameProperty.length() > 0) {
                    dataSourceClassName = dataSourceClassNameProperty;
                }
            } else {  // use user specified setting
                dataSourceClassName = dataSourceClassNameProperty;
            }

            // get URL
            String u = dbAccessProperties.getProperty(currentCollection + ".url");
            // Resolved like the other settings, from "<collection>.url" and then "url"; the value
            // is stored and exposed through getURL.
            if (u == null || u.length() == 0) {  // look for generic default
                u = dbAccessProperties.getProperty("url");
                if (u != null && u.length() > 0) {
                    URL = u;
                }
            } else {  // use user specified setting
                URL = u;
            }
        }
    }

    public String getUserID()
    {
        return userID;    
    }
   
    public void setUserID(String value)
    {
        userID = value;
    }
   
    /**
     * Write-only: the password can be set but not read back, and getConnection passes it to
     * getPooledConnection on each call, so a new value applies to the next connection requested.
     */
    public void setPassword(String value)
    {
        password = value;
    }
   
    public String getURL()
    {
        return URL;
    }
   
    public void setURL(String value)
    {
        URL = value;
    }

    public String getDataSourceClassName()
    {
        return dataSourceClassName;
    }
   
    public void setDataSourceClassName(String value)
    {
        dataSourceClassName = value;
    }

    public String getDataSourceName()
    {
        return dataSourceName;
    }

    /**
     * A new name takes effect only when the cached DataSource is null or yields no connection,
     * because getPooledConnection tries the cached instance before looking up this name.
     */
    public void setDataSourceName(String value)
    {
        dataSourceName = value;
    }  
    
    /**
     * Builds a new callback on each call, from the two static property maps; findResourcesByQuery
     * passes it to Query.buildString to turn property names into table columns and SQL types.
     */
    public ISelectQueryCallback getCallback() {
    	return new DB2SqlSelectQueryCallback(getPropertyColumnMap(), getPropertyTypeMap());
    }
 
    /**
     * Method used to add WpcpmetadataGen to the system
     * 
     * @param resource
     * @param context
     * 
     * @exception AddResourceException 
     * @exception DuplicateResourceException
     */
    public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException {
        // Inserts one row holding all 27 fields of the resource, with a single executeUpdate on an
        // auto-commit connection, so there is no separate commit step.
        traceEntry(WpcpmetadataGenManager.class, "add", null); 
    	// The collection name is written into the resource before the insert runs, so the caller's
    	// object keeps it even when the insert fails.
    	resource.put("wcp_collectionName", getResourceCollectionName());
        // A resource of another class throws ClassCastException here, before any connection is
        // opened; that exception is not one of the declared exceptions.
        WpcpmetadataGen res = (WpcpmetadataGen)resource;    
        // The request context is not used to choose the connection; every call uses the manager's
        // current user ID and password.
        Connection conn = getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null; 
            try {
                statement = conn.prepareStatement(getInsertSQL());
                
               // Every field follows the same pattern: setObject with an explicit SQL type when
               // present, otherwise setNull with the same type, so nulls are bound with the
               // column's type.
               if (res.getActivationDate() != null) 
                    statement.setObject(ACTIVATIONDATE_COLUMN, res.getActivationDate() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(ACTIVATIONDATE_COLUMN, java.sql.Types.TIMESTAMP); 
            
               if (res.getConfigField1() != null) 
                    statement.setObject(CONFIGFIELD1_COLUMN, res.getConfigField1() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD1_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField10() != null) 
                    statement.setObject(CONFIGFIELD10_COLUMN, res.getConfigField10() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD10_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField2() != null) 
                    statement.setObject(CONFIGFIELD2_COLUMN, res.getConfigField2() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD2_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField3() != null) 
                    statement.setObject(CONFIGFIELD3_COLUMN, res.getConfigField3() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD3_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField4() != null) 
                    statement.setObject(CONFIGFIELD4_COLUMN, res.getConfigField4() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD4_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField5() != null) 
                    statement.setObject(CONFIGFIELD5_COLUMN, res.getConfigField5() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD5_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField6() != null) 
                    statement.setObject(CONFIGFIELD6_COLUMN, res.getConfigField6() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD6_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField7() != null) 
                    statement.setObject(CONFIGFIELD7_COLUMN, res.getConfigField7() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD7_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField8() != null) 
                    statement.setObject(CONFIGFIELD8_COLUMN, res.getConfigField8() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD8_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField9() != null) 
                    statement.setObject(CONFIGFIELD9_COLUMN, res.getConfigField9() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD9_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getCreationDate() != null) 
                    statement.setObject(CREATIONDATE_COLUMN, res.getCreationDate() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(CREATIONDATE_COLUMN, java.sql.Types.TIMESTAMP); 
            
               if (res.getCreator() != null) 
                    statement.setObject(CREATOR_COLUMN, res.getCreator() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CREATOR_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getDeleted() != null) 
                    statement.setObject(DELETED_COLUMN, res.getDeleted() , java.sql.Types.CHAR);
                else 
                    statement.setNull(DELETED_COLUMN, java.sql.Types.CHAR); 
            
               if (res.getDescription() != null) 
                    statement.setObject(DESCRIPTION_COLUMN, res.getDescription() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(DESCRIPTION_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getExpirationDate() != null) 
                    statement.setObject(EXPIRATIONDATE_COLUMN, res.getExpirationDate() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(EXPIRATIONDATE_COLUMN, java.sql.Types.TIMESTAMP); 
            
               // The id fills the primary key column, which is NOT NULL, so a resource without an
               // id fails in the database and surfaces as AddResourceException.
               if (res.getWPCPGuid() != null) 
                    statement.setObject(WPCPGUID_COLUMN, res.getWPCPGuid() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(WPCPGUID_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getKeywords() != null) 
                    statement.setObject(KEYWORDS_COLUMN, res.getKeywords() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(KEYWORDS_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getLanguage() != null) 
                    statement.setObject(LANGUAGE_COLUMN, res.getLanguage() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(LANGUAGE_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getLastModified() != null) 
                    statement.setObject(LASTMODIFIED_COLUMN, res.getLastModified() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(LASTMODIFIED_COLUMN, java.sql.Types.TIMESTAMP); 
            
               if (res.getModifier() != null) 
                    statement.setObject(MODIFIER_COLUMN, res.getModifier() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(MODIFIER_COLUMN, java.sql.Types.VARCHAR); 
            
               // The project ID, resource collection and workspace columns are also NOT NULL in
               // the table definition, so a null in any of them makes the insert fail.
               if (res.getProjectID() != null) 
                    statement.setObject(PROJECTID_COLUMN, res.getProjectID() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(PROJECTID_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getResourceCollection() != null) 
                    statement.setObject(RESOURCECOLLECTION_COLUMN, res.getResourceCollection() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(RESOURCECOLLECTION_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getTitle() != null) 
                    statement.setObject(TITLE_COLUMN, res.getTitle() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(TITLE_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getType() != null) 
                    statement.setObject(TYPE_COLUMN, res.getType() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(TYPE_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getVersionID() != null) 
                    statement.setObject(VERSIONID_COLUMN, res.getVersionID() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(VERSIONID_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getWorkspace() != null) 
                    statement.setObject(WORKSPACE_COLUMN, res.getWorkspace() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(WORKSPACE_COLUMN, java.sql.Types.VARCHAR); 
            
                // An insert that reports any row count other than 1 is treated as failed. This
                // AddResourceException is not a SQLException, so it passes the catch below, and
                // the finally block still closes the statement and connection.
                int rc = statement.executeUpdate();
                if (rc != 1) {
                    String msg = "executeUpdate row count not equal to 1 (" + rc + ")";
                    traceDebug(WpcpmetadataGenManager.class, "add", msg);
                    throw new AddResourceException(msg);
                }
            } catch (SQLException e) {
                // The vendor error code is normalized through the fixed vendor code from
                // getDBPortabilityVendorCode. A primary key clash becomes
                // DuplicateResourceException with the message "id:driver message", and every other
                // SQL error becomes AddResourceException.
                if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == DBPortability.DUPLICATE_KEY_ERROR_CODE) {
                    throw new DuplicateResourceException(res.getId() + ":" + e.getLocalizedMessage());
                }
                e.printStackTrace();
                throw new AddResourceException(e.getLocalizedMessage());            
            } finally {
                // The statement is closed before the connection, and a failure while closing is
                // only printed, so it never hides the outcome of the insert.
                try {
                    if (statement != null)
                        statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                closeConnection(conn, context);
            }
            // Reached only when the insert succeeded, so failed calls produce an entry trace with
            // no matching exit trace.
            traceExit(WpcpmetadataGenManager.class, "add", null); 
        }
        else {
            // No DataSource connection could be obtained, so the insert is reported as
            // AddResourceException rather than silently skipped.
            String msg = "connection is null";
            traceDebug(WpcpmetadataGenManager.class, "add", msg);
            throw new AddResourceException(msg);
        }
    }
    
    /**
     * Method used to delete WpcpmetadataGen from the system
     * 
     * @param resource
     * @param context
     * 
     * @exception DeleteResourceException
     */
    public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
        // Deletes the single row whose key equals the resource id, using a plain Statement whose
        // SQL text embeds the escaped id.
        traceEntry(WpcpmetadataGenManager.class, "delete", null);
    	resource.put("wcp_collectionName", getResourceCollectionName());
        Connection conn = getConnection(context);
        if(conn != null){
            Statement statement = null;
            try {
                // The cast is inside the try, but a ClassCastException is not a SQLException, so
                // it propagates after the finally block closes the connection.
                WpcpmetadataGen res = (WpcpmetadataGen)resource;
                statement = conn.createStatement();
                // The id is quoted with single quotes doubled, so for example O'Neil becomes WHERE
                // WPCPMETADATA.WPCPGUID = 'O''Neil'; a null id throws NullPointerException from
                // toString.
                String deleteString = 
                    getDeleteSQL() + "WHERE WPCPMETADATA.WPCPGUID = " +
                    "'" + escapeSqlLiteral(res.getWPCPGuid().toString()) + "'";
                traceDebug(WpcpmetadataGenManager.class, "delete", deleteString);
                int rc = statement.executeUpdate(deleteString);
                // Zero rows, such as an id that is no longer in the table, is reported as
                // DeleteResourceException, so deleting twice fails the second time.
                if (rc != 1) {
                    String msg = "executeUpdate row count not equal to 1 (" + rc + ")";
                    traceDebug(WpcpmetadataGenManager.class, "delete", msg);
                    throw new DeleteResourceException(msg);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                throw new DeleteResourceException(e.getLocalizedMessage());
            } finally {
                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                closeConnection(conn, context);
            }
            traceExit(WpcpmetadataGenManager.class, "delete", null);
        }
        else {
            String msg = "connection is null in com.ibm.wcm.resources.gen.WpcpmetadataGenManager#delete";
            traceDebug(WpcpmetadataGenManager.class, "delete", msg);
            throw new DeleteResourceException(msg);
        }
    }
    
    /**
     * Method used to update WpcpmetadataGen in the system
     * 
     * @param resource
     * @param context
     * 
     * @exception ResourceUpdateException
     */
    public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
        // Overwrites every non-key column of the row that matches the resource id, with a single
        // auto-commit UPDATE.
        traceEntry(WpcpmetadataGenManager.class, "sync", null);
    	resource.put("wcp_collectionName", getResourceCollectionName());
        // As in add, the collection name is written into the resource first, and the cast happens
        // outside the try, so a wrong class fails before a connection is taken.
        WpcpmetadataGen res = (WpcpmetadataGen)resource;
        Connection conn = getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null; 
            try {
                // Parameters 1 to 16 use the same column constants as add, because the SET list
                // begins with the same sixteen columns.
                statement = conn.prepareStatement(getUpdateSQL());
                
               if (res.getActivationDate() != null) 
                    statement.setObject(ACTIVATIONDATE_COLUMN, res.getActivationDate() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(ACTIVATIONDATE_COLUMN, java.sql.Types.TIMESTAMP); 
            
               if (res.getConfigField1() != null) 
                    statement.setObject(CONFIGFIELD1_COLUMN, res.getConfigField1() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD1_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField10() != null) 
                    statement.setObject(CONFIGFIELD10_COLUMN, res.getConfigField10() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD10_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField2() != null) 
                    statement.setObject(CONFIGFIELD2_COLUMN, res.getConfigField2() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD2_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField3() != null) 
                    statement.setObject(CONFIGFIELD3_COLUMN, res.getConfigField3() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD3_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField4() != null) 
                    statement.setObject(CONFIGFIELD4_COLUMN, res.getConfigField4() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD4_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField5() != null) 
                    statement.setObject(CONFIGFIELD5_COLUMN, res.getConfigField5() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD5_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField6() != null) 
                    statement.setObject(CONFIGFIELD6_COLUMN, res.getConfigField6() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD6_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField7() != null) 
                    statement.setObject(CONFIGFIELD7_COLUMN, res.getConfigField7() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD7_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField8() != null) 
                    statement.setObject(CONFIGFIELD8_COLUMN, res.getConfigField8() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD8_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getConfigField9() != null) 
                    statement.setObject(CONFIGFIELD9_COLUMN, res.getConfigField9() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CONFIGFIELD9_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getCreationDate() != null) 
                    statement.setObject(CREATIONDATE_COLUMN, res.getCreationDate() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(CREATIONDATE_COLUMN, java.sql.Types.TIMESTAMP); 
            
               if (res.getCreator() != null) 
                    statement.setObject(CREATOR_COLUMN, res.getCreator() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(CREATOR_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getDeleted() != null) 
                    statement.setObject(DELETED_COLUMN, res.getDeleted() , java.sql.Types.CHAR);
                else 
                    statement.setNull(DELETED_COLUMN, java.sql.Types.CHAR); 
            
               if (res.getDescription() != null) 
                    statement.setObject(DESCRIPTION_COLUMN, res.getDescription() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(DESCRIPTION_COLUMN, java.sql.Types.VARCHAR); 
            
               if (res.getExpirationDate() != null) 
                    statement.setObject(EXPIRATIONDATE_COLUMN, res.getExpirationDate() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(EXPIRATIONDATE_COLUMN, java.sql.Types.TIMESTAMP); 
            
               // the update statement has no WPCPGUID column in its SET list, so the
               // following parameters are shifted by one and the id comes last
               if (res.getKeywords() != null) 
                    statement.setObject(17, res.getKeywords() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(17, java.sql.Types.VARCHAR); 
            
               // Numbered literally rather than through the constants: in the UPDATE statement,
               // language is the 18th parameter, although LANGUAGE_COLUMN is 19.
               if (res.getLanguage() != null) 
                    statement.setObject(18, res.getLanguage() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(18, java.sql.Types.VARCHAR); 
            
               if (res.getLastModified() != null) 
                    statement.setObject(19, res.getLastModified() , java.sql.Types.TIMESTAMP);
                else 
                    statement.setNull(19, java.sql.Types.TIMESTAMP); 
            
               if (res.getModifier() != null) 
                    statement.setObject(20, res.getModifier() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(20, java.sql.Types.VARCHAR); 
            
               if (res.getProjectID() != null) 
                    statement.setObject(21, res.getProjectID() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(21, java.sql.Types.VARCHAR); 
            
               if (res.getResourceCollection() != null) 
                    statement.setObject(22, res.getResourceCollection() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(22, java.sql.Types.VARCHAR); 
            
               if (res.getTitle() != null) 
                    statement.setObject(23, res.getTitle() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(23, java.sql.Types.VARCHAR); 
            
               if (res.getType() != null) 
                    statement.setObject(24, res.getType() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(24, java.sql.Types.VARCHAR); 
            
               if (res.getVersionID() != null) 
                    statement.setObject(25, res.getVersionID() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(25, java.sql.Types.VARCHAR); 
            
               if (res.getWorkspace() != null) 
                    statement.setObject(26, res.getWorkspace() , java.sql.Types.VARCHAR);
                else 
                    statement.setNull(26, java.sql.Types.VARCHAR); 
            
                // The id is bound last for the WHERE clause, with no null branch, unlike every
                // other field.
                statement.setObject(27, res.getWPCPGuid() , java.sql.Types.VARCHAR);
                        
                // A count other than 1, such as an id with no row, is treated as failure; the
                // ResourceUpdateException thrown here is caught by the catch(Exception) below,
                // printed, and thrown again as a new ResourceUpdateException with the same
                // message.
                int rc = statement.executeUpdate();
                if (rc != 1) {
                    String msg = "executeUpdate row count not equal to 1 (" + rc + ")";
                    traceDebug(WpcpmetadataGenManager.class, "sync", msg);
                    throw new ResourceUpdateException(msg);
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
            traceExit(WpcpmetadataGenManager.class, "sync", null);
        }
        else {
            String msg = "connection is null";
            traceDebug(WpcpmetadataGenManager.class, "sync", msg);
            throw new ResourceUpdateException(msg);
        } 
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value) {
        // Null passes through, so findResourcesByProperty can test the escaped value for null and
        // choose its IS NULL branch.
        if (value == null) {
            return null;
        }
        // Doubling each quote keeps the value inside one SQL string literal; for example, it's
        // becomes it''s.
        return value.replace("'", "''");
    }

    /**
     * Method used to get WpcpmetadataGen with specified Id
     * 
     * @param id
     * @param context
     */
    public Resource findById(String id, RequestContext context) {
        // The guard avoids building the parameter array when entry tracing is off.
        if (isTraceEntryEnabled()) {
            traceEntry(WpcpmetadataGenManager.class, "findById", new Object[] { id });
        }
        Resource res = null;
        try {
            // Delegates to findResourcesByQueryString with an escaped key predicate, so rows go
            // through the same conversion and id-based filtering as any other query.
            Enumeration enumeration = findResourcesByQueryString( 
                " WHERE WPCPMETADATA.WPCPGUID = " + "'" + escapeSqlLiteral(id) + "'", DEFAULT_PROTOCOL, context);
            // Only the first match is returned. Since every exception is caught and printed below,
            // the result is null both when no row matches and when the lookup fails.
            if (enumeration != null && enumeration.hasMoreElements()) {
                res = (Resource)enumeration.nextElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isTraceEntryEnabled()) {
            traceExit(WpcpmetadataGenManager.class, "findById", res);     
        }
        return res;
    }

    /**
     * Method used to return a list of WpcpmetadataGen with specified property and value
     * 
     * @param name
     * @param value
     * @param context
     */
    public Enumeration findResourcesByProperty(String name, String value, RequestContext context) {
        // Turns a property name and a value into an equality or IS NULL predicate on the mapped
        // column and runs it through findResourcesByQueryString.
        if (isTraceEntryEnabled()) {
            traceEntry(WpcpmetadataGenManager.class, "findResourcesByProperty", new Object[] { name, value });     
        }
        Enumeration results = null;
        // Appended after each predicate; it holds only a space, so the WHERE clause ends with a
        // blank.
        String queryString = " ";
        // The value is escaped before the null test; escaping keeps null as null, so the test
        // still sees a missing value.
        value = escapeSqlLiteral(value);
        try {
            if (value == null) { 
    // Names are matched exactly and case-sensitively. A name with no branch, including "pzn.id",
    // leaves results null and returns an empty enumeration; a null name throws
    // NullPointerException, which the catch below turns into the same empty result.
    if (name.equals("activationDate")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPACTIVATION is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField1")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD1 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField10")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD10 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField2")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD2 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField3")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD3 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField4")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD4 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField5")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD5 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField6")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD6 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField7")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD7 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField8")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD8 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField9")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD9 is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("creationDate")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCREATIONDT is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("creator")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCREATOR is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("deleted")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPDELETED is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("description")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPDESCRIPT is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("expirationDate")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPEXPIRATION is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("WPCPGuid")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPGUID is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("keywords")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPKEYWORDS is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("language")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPLANGUAGE is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("lastModified")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPLASTMODIFY is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("modifier")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPMODIFIER is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("projectID")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPPROJECTID is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("resourceCollection")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPRESOURCECOL is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("title")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPTITLE is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("type")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPTYPE is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("versionID")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPVERSIONID is null" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("workspace")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPWORKSPACE is null" + queryString, DEFAULT_PROTOCOL, context);
                }

            } else { 
                // Every column, timestamps included, is compared with a quoted string literal, so
                // a date value must already be in a form the database accepts as a timestamp
                // literal; for example, x'y becomes = 'x''y'.
                if (name.equals("activationDate")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPACTIVATION = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField1")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD1 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField10")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD10 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField2")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD2 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField3")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD3 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField4")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD4 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField5")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD5 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField6")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD6 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField7")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD7 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField8")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD8 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("configField9")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCFGFLD9 = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("creationDate")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCREATIONDT = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("creator")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPCREATOR = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("deleted")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPDELETED = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("description")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPDESCRIPT = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("expirationDate")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPEXPIRATION = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("WPCPGuid")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPGUID = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("keywords")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPKEYWORDS = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("language")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPLANGUAGE = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("lastModified")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPLASTMODIFY = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("modifier")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPMODIFIER = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("projectID")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPPROJECTID = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("resourceCollection")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPRESOURCECOL = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("title")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPTITLE = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("type")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPTYPE = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("versionID")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPVERSIONID = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }
                else if (name.equals("workspace")) {
                results = findResourcesByQueryString(
                    " WHERE WPCPMETADATA.WPCPWORKSPACE = " + "'" + value + "'" + queryString, DEFAULT_PROTOCOL, context);
                }

            }
        } catch (Exception e) {
            // A failure is only printed, so callers get an empty enumeration rather than an
            // exception.
            e.printStackTrace();
        }
        traceExit(WpcpmetadataGenManager.class, "findResourcesByProperty", results);    
        if (results != null) {
            return results;
        }
        else {
            // Never returns null, so callers can iterate without a null check.
            return (new Vector().elements());
        }
    }

    /**
     * Method used to get WpcpmetadataGen resources that matches the query string and using the query language specified.
     * 
     * @param queryString
     * @param language
     * @param context
     *
     * @exception QueryLanguageNotSupportedException
     */
    public Enumeration findResourcesByQueryString(String queryString, String language, 
        RequestContext context) throws QueryLanguageNotSupportedException
    {
        // Runs "SELECT ... FROM WPCPMETADATA " followed by the caller's text, which must start
        // with a space or WHERE and is used as given, and converts each row into a resource.
        if (isTraceEntryEnabled()) {
            traceEntry(WpcpmetadataGenManager.class, "findResourcesByQueryString", 
                new Object[] { queryString, language });     
        }
        // A null language throws NullPointerException here, before the unsupported-language check
        // can run.
        if (!language.equalsIgnoreCase("SQL")) {
            if (isTraceDebugEnabled()) {
                traceDebug(WpcpmetadataGenManager.class, "findResourcesByQueryString", 
                    "query language is not supported - " + language);
            }
            throw new QueryLanguageNotSupportedException("Query language is not supported - " + language);            
        }

        Vector resources = null;
        Enumeration elements = null; // result     
        // Ids already converted during this call; convertResultRowToResource returns null for a
        // repeated id, and the loop below skips nulls.
        HashSet resourceIds = new HashSet();

        String fullQueryString = queryString;

        Connection conn = getConnection(context);
        if (conn != null) {
            fullQueryString = getSelectSQL() + fullQueryString;
            resources = new Vector();
            ResultSet result = null; 
            Statement statement = null;
            try {
                traceDebug(WpcpmetadataGenManager.class, "findResourcesByQueryString", fullQueryString);
                statement = conn.createStatement();
                result = statement.executeQuery(fullQueryString);
                // The inner try keeps the rows converted before a mid-iteration error, so a
                // failure while reading can return a partial list rather than none.
                try {
                    while(result.next()) {
                        Resource res = convertResultRowToResource(result, resourceIds, context);
                        if (res != null) { 
                            resources.addElement(res);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                // a missing table during preview mode is ignored and no results are returned
                if ((context != null) && context.isPreviewMode() 
                     && (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == DBPortability.TABLE_DOES_NOT_EXIST_ERROR_CODE)) {
                    if (isTraceDebugEnabled()) {
                        traceDebug(WpcpmetadataGenManager.class, "findResourcesByQueryString", "Table does not exist error code caught during preview - " + e.getLocalizedMessage());
                    }
                } else {
                    // SQL errors other than a missing table in preview mode are only printed, so
                    // the method returns an empty or partial enumeration without an exception.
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
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The connection is closed after the result set and the statement, in that order,
                // whether the query succeeded or not.
                closeConnection(conn, context);
            }
            // The enumeration is created only after the connection is closed, from resources that
            // are already fully built, so it does not depend on an open result set.
            elements = resources.elements();
        } else {
            // Unlike findResourcesByQuery, a missing connection gives an empty enumeration rather
            // than an exception.
            traceDebug(WpcpmetadataGenManager.class, "findResourcesByQueryString", "connection is null");
        }
        traceExit(WpcpmetadataGenManager.class, "findResourcesByQueryString", elements);    
        if (elements != null) {
            return elements;
        }
        else {
            return (new Vector().elements());
        }
    }

    /**
     * Return true if the specified query language is supported by this manager. Otherwise, return false.
     * 
     * @param language
     */
    public boolean isQueryLanguageSupported(String language) {
        // Uses the same case-insensitive test as findResourcesByQueryString, so "sql" and "SQL"
        // are both accepted.
        if (language.equalsIgnoreCase("SQL")) {
            return true;
        }
        
        return false;
    }

    /**
     * Method used to get WpcpmetadataGen resources that matches the passed in query
     * 
     * @param query
     * @param context
     * 
     * @exception QueryException
     */    
    public Enumeration findResourcesByQuery(Query query, RequestContext context) throws QueryException {
        // Renders the Query through the property-map callback and appends the resulting text to
        // SELECT_SQL, then converts rows the same way findResourcesByQueryString does.
        traceEntry(WpcpmetadataGenManager.class, "findResourcesByQuery", null);    
        Vector resources = new Vector();
        Connection conn = getConnection(context);
        if (conn != null) {
            HashSet resourceIds = new HashSet();
            ISelectQueryCallback callback = getCallback();
            String s;
            // The connection is already open, but the finally block below has not been entered
            // yet, so it is closed here before the QueryException is rethrown.
            try {
                s = query.buildString(callback);
            } catch (QueryException e) {
                closeConnection(conn, context);
                throw e;
            }
            if (isTraceDebugEnabled()) {
                traceDebug(WpcpmetadataGenManager.class, "findResourcesByQuery", "predicate=" + s);
            }
            // The callback's text is joined to "FROM WPCPMETADATA " as-is, so it must supply its
            // own WHERE keyword or other clause.
            String queryString = getSelectSQL() + s;
            if (isTraceDebugEnabled()) {
                traceDebug(WpcpmetadataGenManager.class, "findResourcesByQuery", "queryString=" + queryString);
            }
            ResultSet result = null; 
            Statement statement = null;
            try {
                statement = conn.createStatement();
                result = statement.executeQuery(queryString);
                try {
                    while(result.next()) {
                        Resource res = convertResultRowToResource(result, resourceIds, context);
                        if (res != null) { 
                            resources.addElement(res);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                // a missing table during preview mode is ignored and no results are returned
                if ((context != null) && context.isPreviewMode() 
                     && (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == DBPortability.TABLE_DOES_NOT_EXIST_ERROR_CODE)) {
                    if (isTraceDebugEnabled()) {
                        traceDebug(WpcpmetadataGenManager.class, "findResourcesByQuery", "Table does not exist error code caught during preview - " + e.getLocalizedMessage());
                    }
                } else {
                    e.printStackTrace();
                    // Unlike findResourcesByQueryString, SQL errors other than a missing table in
                    // preview mode reach the caller as QueryException.
                    throw new QueryException(e.getLocalizedMessage());
                }
            } catch (Exception e) {
                // Exceptions that are not SQLExceptions are only printed, and the rows collected
                // so far are still returned.
                e.printStackTrace();
            } finally {
                try {
                    if (result != null)
                        result.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                closeConnection(conn, context);
            }
            traceExit(WpcpmetadataGenManager.class, "findResourcesByQuery", resources);    
            // The enumeration is built after the finally block has closed the connection, from
            // already-converted resources.
            return resources.elements();
        } 
        else {
            String msg = "connection is null";
            traceDebug(WpcpmetadataGenManager.class, "findResourcesByQuery", msg);
            throw new QueryException(msg);
        }
    }
    
    /**
     * Tries the cached DataSource first; only if that yields no connection does it look up the
     * configured name through JNDI, cache the result in ds, and try again. It returns null when
     * both attempts fail, and every caller checks for that.
     */
    protected Connection getPooledConnection(String userID, String password)
    {
        traceEntry(WpcpmetadataGenManager.class, "getPooledConnection", null); 
        Connection conn = null;
        if (ds != null) {
            try {
                // An empty or null user ID calls the no-argument getConnection, so the DataSource
                // uses its own configured credentials and the password is not passed.
                if ( ((userID == null) || (userID.length() <= 0)) ) {
                    conn = ds.getConnection();
                }
                else { 
                    conn = ds.getConnection(userID, password);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (conn == null) {
            traceDebug(WpcpmetadataGenManager.class, "getPooledConnection", 
                "connection not found from datasource on manager instance - attempting to get a new datasource instance...");     
            String dsName = getDataSourceName();
            try {
                // The initial context is created with the WebSphere naming factory, so the lookup
                // goes through the application server's JNDI namespace.
                Properties parms = new Properties();
                parms.setProperty("java.naming.factory.initial",
                        "com.ibm.websphere.naming.WsnInitialContextFactory");
                Context ctx = new InitialContext(parms);
                // ensure datasource starts with jdbc/ (except on OS/390 and z/OS)
                if (!OS_NAME.equals("OS/390") && !OS_NAME.equals("z/OS") && !dsName.startsWith("jdbc/")) {
                    dsName = "jdbc/" + dsName;
                }
                // Caching the lookup means later calls skip JNDI until the cached DataSource stops
                // returning connections.
                ds = (DataSource) ctx.lookup(dsName);

            } catch (Throwable t) {
                if (isTraceDebugEnabled()) {
                    traceDebug(WpcpmetadataGenManager.class, "getPooledConnection", 
                        "datasource not found - please create a valid datasource with the name " + dsName);     
                }
            }
            if (ds != null) {
                try {
                    if ( ((userID == null) || (userID.length() <= 0)) ) {
                        conn = ds.getConnection();
                    }
                    else { 
                        conn = ds.getConnection(userID, password);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else if (isTraceDebugEnabled()) {
                traceDebug(WpcpmetadataGenManager.class, "getPooledConnection", 
                    "datasource could not be found or created with name=" + getDataSourceName() + "; consult your system admin to create the datasource manually");
            }
        }
        if (conn != null) {
            try {
                // Auto-commit makes every insert, update and delete permanent as soon as it runs,
                // which is why no method here calls commit or rollback.
                conn.setAutoCommit(true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        traceExit(WpcpmetadataGenManager.class, "getPooledConnection", conn);    
        return conn;
    }

    protected Connection getConnection(RequestContext context)
    {
        // The context is ignored; all callers share the credentials held by this manager at the
        // time of the call.
        return getPooledConnection(getUserID(), password);
    }
    
    /**
     * Null-safe; a failure while closing is traced and printed but not thrown, so cleanup in
     * finally blocks cannot replace the original outcome.
     */
    public void closeConnection(Connection conn, RequestContext context)
    { 
        try 
        {
            if(conn != null)
            {
                conn.close();
            }
        } 
        catch (Exception e) 
        {
            traceDebug(WpcpmetadataGenManager.class, "closeConnection", "error occured closing connection");
            e.printStackTrace();
        }
    }

    /**
     * Builds one resource from the current row by column position and returns null when its id was
     * already seen in this query or a column read fails; callers skip nulls.
     */
    protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
        traceEntry(WpcpmetadataGenManager.class, "convertResultRowToResource", null);
        WpcpmetadataGen res = null;
        try {
            String key = null;
            // The key is read before anything else so a repeated id can be rejected without
            // reading the remaining 26 columns.
            key = result.getString(WPCPGUID_COLUMN);
            if (!resourceIds.contains(key)) {
                if (isTraceDebugEnabled()) {
                    traceDebug(WpcpmetadataGenManager.class, "convertResultRowToResource", 
                        "found new resource with id='" + key + "'");
                }
                
                // create resource
                res = createResource(key);
                res.put("wcp_collectionName", getResourceCollectionName());
                // set resource attrs
                res.setActivationDate(result.getTimestamp(ACTIVATIONDATE_COLUMN));
                res.setConfigField1(result.getString(CONFIGFIELD1_COLUMN));
                res.setConfigField10(result.getString(CONFIGFIELD10_COLUMN));
                res.setConfigField2(result.getString(CONFIGFIELD2_COLUMN));
                res.setConfigField3(result.getString(CONFIGFIELD3_COLUMN));
                res.setConfigField4(result.getString(CONFIGFIELD4_COLUMN));
                res.setConfigField5(result.getString(CONFIGFIELD5_COLUMN));
                res.setConfigField6(result.getString(CONFIGFIELD6_COLUMN));
                res.setConfigField7(result.getString(CONFIGFIELD7_COLUMN));
                res.setConfigField8(result.getString(CONFIGFIELD8_COLUMN));
                res.setConfigField9(result.getString(CONFIGFIELD9_COLUMN));
                res.setCreationDate(result.getTimestamp(CREATIONDATE_COLUMN));
                res.setCreator(result.getString(CREATOR_COLUMN));
                res.setDeleted(result.getString(DELETED_COLUMN));
                res.setDescription(result.getString(DESCRIPTION_COLUMN));
                res.setExpirationDate(result.getTimestamp(EXPIRATIONDATE_COLUMN));
                res.setKeywords(result.getString(KEYWORDS_COLUMN));
                res.setLanguage(result.getString(LANGUAGE_COLUMN));
                res.setLastModified(result.getTimestamp(LASTMODIFIED_COLUMN));
                res.setModifier(result.getString(MODIFIER_COLUMN));
                res.setProjectID(result.getString(PROJECTID_COLUMN));
                res.setResourceCollection(result.getString(RESOURCECOLLECTION_COLUMN));
                res.setTitle(result.getString(TITLE_COLUMN));
                res.setType(result.getString(TYPE_COLUMN));
                res.setVersionID(result.getString(VERSIONID_COLUMN));
                res.setWorkspace(result.getString(WORKSPACE_COLUMN));
                // The id is recorded only after every field was read, so a row that fails part-way
                // leaves its id unrecorded and a later row with the same id can still be
                // converted.
                resourceIds.add(key);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // A partly filled resource is discarded rather than returned.
            res = null;
        }
        traceExit(WpcpmetadataGenManager.class, "convertResultRowToResource", null);
        return res;
    }

    /**
     * Overridable factory that receives the key value read from the row.
     */
    protected WpcpmetadataGen createResource(String WPCPGuid) {
        return new WpcpmetadataGen(WPCPGuid);
    }
    
    /**
     * Always true; the manager does not restrict resources to the mapped properties.
     */
    public boolean areDynamicAttributesSupported() {
        return true;
    }
    
    public Resource createResourceFromStream(InputStreamReader inputStream,
            RequestContext context, String format) throws CreateResourceFromStreamException {
        
        // The format is compared case-sensitively, and a null format throws NullPointerException.
        // The XML is parsed with this class's class loader and the result cast to WpcpmetadataGen,
        // so XML describing another resource class fails with ClassCastException.
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            WpcpmetadataGen res = (WpcpmetadataGen) XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());
            if (res != null) {
                // The collection name is written only into a non-null result, and a null parse
                // result is returned as null.
                res.put("wcp_collectionName", getResourceCollectionName());
            }
            return res;
        } else {
            throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);            
        }
    }
    
    public Enumeration createResourcesFromStream(InputStreamReader inputStream,
            RequestContext context, String format) throws CreateResourceFromStreamException {
        
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            // Parses every resource in the stream at once; a null array gives an empty
            // enumeration.
            Object[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream,
                    getClass().getClassLoader());
            Vector resObjs = new Vector();
            if (resources != null) {
                for (int i = 0; i < resources.length; i++) {
                    WpcpmetadataGen res = (WpcpmetadataGen) resources[i];
                    if (res != null) {
                        res.put("wcp_collectionName", getResourceCollectionName());
                    }
                    // Null entries are still added, so callers of this enumeration may receive
                    // null elements.
                    resObjs.addElement(res);
                }
            }
            return resObjs.elements();
        } else {
            throw new CreateResourceFromStreamException(
                    "Resource stream format not supported by this manager - " + format);            
        }
    }
    
    public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource,
            RequestContext context, String format) throws WriteResourceToStreamException {
        
        // Case-insensitive, unlike the other three stream methods, so "ibmwcp" is accepted here
        // only.
        if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
            XMLUtility.createXMLFromObject(resource, outputStream);
        } else {
            throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);            
        }
    }
    
    public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources,
            RequestContext context, String format) throws WriteResourceToStreamException {
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            Vector objList = new Vector();
            // Consumes the caller's enumeration completely before writing, so it cannot be reused
            // afterwards.
            while (resources.hasMoreElements()) {
                objList.addElement(resources.nextElement());
            }
            XMLUtility.createXMLFromObjects(objList, outputStream);
        } else {
            throw new WriteResourceToStreamException(
                    "Resource stream format not supported by this manager - " + format);            
        }
    }
    
    public String[] getSupportedStreamFormats() {
        // A new array on each call, so a caller that changes it does not affect the manager.
        return new String[] { IBM_WCP_STREAM_FORMAT };
    }
    
    /**
     * Runs each creation statement on one connection and collects errors in a string instead of
     * stopping at the first one, then throws a single InitException after cleanup if anything
     * other than an existing table went wrong.
     */
    public void init(RequestContext context) throws InitException {
        Connection conn = getConnection(context);
        String errors = "";
        
        if (conn != null) {
            Statement stmt = null;
            try {
                stmt = conn.createStatement();
                String[] initSqls = getInitSQLs();
                for (int i = 0; i < initSqls.length; i++) {
                    if (isTraceDebugEnabled()) {
                        traceDebug(WpcpmetadataGenManager.class, "init", "create table sql = " + initSqls[i]);
                    }
                    try {
                        stmt.execute(initSqls[i]);
                    } catch (SQLException e) {
                        // an already existing table is not an error
                        if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) != DBPortability.TABLE_ALREADY_EXISTS_ERROR_CODE) {
                            e.printStackTrace();
                            // Each message is followed by a semicolon; for example, two failures
                            // give "first message;second message;".
                            errors += e.getLocalizedMessage() + ";";
                        }
                    }
                }
            } catch (Throwable t) {
                // A failure outside the per-statement catch, such as createStatement failing, adds
                // its message with no separator and ends the loop.
                t.printStackTrace();
                errors += t.getLocalizedMessage();
            } finally {
                try {
                    if (stmt != null)
                        stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Passes a null context, which closeConnection does not use.
                closeConnection(conn, null);
                
                // Thrown from the finally block only after the statement and connection are
                // closed; errors starts as "" and is never null, so the length test decides.
                if (errors != null && errors.length() > 0) {
                    throw new InitException(errors);            
                }
            }
        }
        else {
            // Without a connection the table cannot be created, so initialization fails with
            // InitException instead of continuing.
            String msg = "connection is null in com.ibm.wcm.resources.gen.WpcpmetadataGenManager#init";
            traceDebug(WpcpmetadataGenManager.class, "init", msg);
            throw new InitException(msg);
        }        
    }
    
    /**
     * Always returns DB2_NT, whatever the connection; this one value decides how add, the finders
     * and init recognize duplicate-key, missing-table and existing-table errors.
     */
    public int getDBPortabilityVendorCode(Connection conn) {
        return DBPortability.DB2_NT;
    }
	
	/**
	 * local trace related methods
	 */
	private static final TraceComponent TC = Tr.register(WpcpmetadataGenManager.class, "IBM WebSphere Portal content publishing", null);
	
	/**
	 * All tracing goes through the TraceComponent registered once for this class when it is
	 * loaded; this check lets callers skip building parameter arrays.
	 */
	protected boolean isTraceEntryEnabled() {
		return TC.isEntryEnabled();
	}

	/**
	 * Builds the "class#method - a, b, " text only when entry tracing is on; each parameter is
	 * concatenated through its toString, so a null parameter appears as "null".
	 */
	protected void traceEntry(Class classObj, String methodName, Object[] params) {
		if (TC.isEntryEnabled()) {
			String msg = classObj.getName() + "#" + methodName;
			
			if (params != null) {
				msg = msg + " - ";
				for (int i=0; i<params.length; i++) {
					msg += params[i] + ", ";
				}
			}
			Tr.entry(TC, msg);
		}
    }

    /**
     * The return value is concatenated into the message, so large results such as enumerations are
     * traced only through their toString.
     */
    protected void traceExit(Class classObj, String methodName, Object returnValue) {
        if (TC.isEntryEnabled()) {
            Tr.exit(TC, classObj.getName() + "#" + methodName + " - " + returnValue);
        }
    }
	
    protected boolean isTraceDebugEnabled() {
        return TC.isDebugEnabled();
    }
	
    /**
     * Messages are prefixed with "class#method - " so debug lines from the different methods can
     * be told apart.
     */
    protected void traceDebug(Class classObj, String methodName, String msg) {
        if (TC.isDebugEnabled()) {
            Tr.debug(TC, classObj.getName() + "#" + methodName + " - " + msg);
        }
    }
    
} // WpcpmetadataGenManager
