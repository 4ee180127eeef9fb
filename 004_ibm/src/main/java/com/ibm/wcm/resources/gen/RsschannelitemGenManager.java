/*
 * Maps RSS channel item resources onto the RSSCHANNELITEM table, its WCPCICATEGORIES side table
 * for the multi-valued CATEGORY property, and the metadata tables handled by WPCPMetadataManager.
 * Construction resolves the database access settings from runtime properties and then builds a
 * static SqlMultiTableUtils helper from them. Every operation takes a DataSource connection, runs
 * its SQL and closes the connection in a finally block. All reads go through one path: a WHERE
 * fragment or Query predicate is wrapped with the select list and the category and metadata joins,
 * and each result row becomes an RsschannelitemGen, with repeated titles skipped. Property and
 * Query lookups also add an expiration-date filter. Writes change the base row first and then pass
 * CATEGORY values to the helper.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.resources.MetadataConnectionProvider;
import com.ibm.wcm.resources.WPCPMetadataManager;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcp.runtime.util.PasswordUtil;
import com.ibm.wcp.runtime.util.RuntimePropFileUtils;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IMultiValueUtils;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomain3;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.SqlMultiTableUtils;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Serves as the resource manager, the query domain and the metadata connection provider for the
 * same table. Several instance fields below call getWPCPMetadataManager() while the object is
 * still being initialised, so the metadata manager exists before the constructor body runs.
 */
public class RsschannelitemGenManager 
   implements ResourceManager3, ResourceDomain3, MetadataConnectionProvider {
   /**
    * The only query language accepted by findResourcesByQueryString and isQueryLanguageSupported;
    * the comparison ignores case.
    */
   protected static final String DEFAULT_PROTOCOL = "SQL";
   /**
    * Read once at class load; getPooledConnection uses it to decide whether "jdbc/" is prefixed to
    * the data source name.
    */
   protected static final String OS_NAME = System.getProperty("os.name");
   protected static final String SINGLEVALUE = "SINGLEVALUE";
   protected static final String MULTIVALUE = "MULTIVALUE";
   /**
    * Chooses between ANSI JOIN text and the comma-list form with "(+)" when queries are assembled.
    * SELECT_CATEGORY_FROM_CLAUSE_SQL reads it only once, at class initialisation, when it is still
    * true.
    */
   protected static boolean SUPPORTS_JOIN_SYNTAX = true;
   
   
   /**
    * Metadata column tested by addFilter; rows pass when this date is later than now or is NULL.
    */
   public static final Attribute EXP_DATE_ATTRIBUTE = new Attribute("wpcpmetadata.expirationDate");
   public static final Operator OPERATOR_GT = new Operator(">");
   public static final Operator OPERATOR_IS = new Operator("IS");   
   
   
   /**
    * Used as the prefix for collection-specific access property keys and stamped into every
    * resource under "wcp_collectionName". The Map constructor can replace it before the properties
    * are read.
    */
   protected String resourceCollectionName = "RsschannelitemGen";
   protected String userID = "";
   private String password = PasswordUtil.decode("{xor}");
   protected String URL = "";
   protected String dataSourceClassName = "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource";
   protected String dataSourceName = "jdbc/rsschannel";

   /**
    * Cached after the first successful JNDI lookup. It is transient, so a deserialised manager
    * starts with null and looks the data source up again.
    */
   protected transient DataSource ds = null;
   /**
    * Never filled by the code shown here; it is handed to the multi-value helper as-is.
    */
   protected final Properties dataSourceProperties = new Properties();
   
   protected static final int NUMBER_OF_MULTIVALUE_COLUMNS = 1;
   /**
    * Static, so every instance shares one helper, and each constructor replaces it with one built
    * from that instance's credentials and data source settings.
    */
   protected static IMultiValueUtils myMultiValueUtils = null;
   
   /**
    * These positions serve both as the first five columns of selectSQL and as the INSERT parameter
    * order. UPDATE_SQL binds the first four the same way and puts TITLE (5) in its WHERE clause.
    */
   protected static final int CONTENT_COLUMN = 1;
   protected static final int CHANNELTITLE_COLUMN = 2;
   protected static final int DESCRIPTION_COLUMN = 3;
   protected static final int LINK_COLUMN = 4;
   protected static final int TITLE_COLUMN = 5;
   
   /**
    * The LEFT OUTER JOIN keeps items that have no category rows. Each category row adds one more
    * result row for the same title, and convertResultRowToResource drops those repeats.
    */
   protected final String joinSyntax = new StringBuffer().append("LEFT OUTER JOIN WCPCICATEGORIES ON (RSSCHANNELITEM.WCPCITITLE=WCPCICATEGORIES.WCPCITITLE)  ").append(getWPCPMetadataManager().getJoinSyntax()).toString();
   /**
    * Comma-list form used when SUPPORTS_JOIN_SYNTAX is false. Its text starts at the first " WHERE
    * " of a query, and it ends with "AND " followed by the metadata join conditions, so the
    * callers add " AND " before the original condition.
    */
   protected final String whereJoinSyntax = new StringBuffer().append(", ").append(getWPCPMetadataManager().getMetadataTableList("RSSCHANNELITEM")).append(", WCPCICATEGORIES WHERE RSSCHANNELITEM.WCPCITITLE=WCPCICATEGORIES.WCPCITITLE(+) AND ").append(getWPCPMetadataManager().getWhereJoinSyntax()).toString();
   protected static final String WHERE_CLAUSE = " WHERE ";
   /**
    * Run in order by init(). The third statement creates the metadata mapper table, named by the
    * metadata manager and qualified by getMetadataSchemaDot(); that prefix is empty here because
    * getMetadataSchemaName returns null.
    */
   protected final String[] initSQLs = { "CREATE TABLE RSSCHANNELITEM (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICONTENT LONG VARCHAR, WCPCIDESCRIPT VARCHAR(400), WCPCHANNELTITLE VARCHAR(200), WCPCILINK VARCHAR(100) NOT NULL, PRIMARY KEY ( WCPCITITLE ) )",
                                                            "CREATE TABLE WCPCICATEGORIES (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICATEGORY VARCHAR(100) NOT NULL )",
                                                              new StringBuffer().append("CREATE TABLE ").append(getMetadataSchemaDot()).append(getWPCPMetadataManager().formulateMapperTableName("RSSCHANNELITEM")).append( " (WPCPGUID VARCHAR(64) NOT NULL, WCPCITITLE VARCHAR(200) NOT NULL, PRIMARY KEY ( WPCPGUID ) )").toString() };
   /**
    * Ends with "FROM RSSCHANNELITEM ", so callers add either the join syntax or a fragment
    * starting with " WHERE ". The metadata columns come after position 5.
    */
   protected final String selectSQL = new StringBuffer().append("SELECT RSSCHANNELITEM.WCPCICONTENT, RSSCHANNELITEM.WCPCHANNELTITLE, RSSCHANNELITEM.WCPCIDESCRIPT, RSSCHANNELITEM.WCPCILINK, RSSCHANNELITEM.WCPCITITLE, ").append(getWPCPMetadataManager().getMetadataColumnList()).append(" FROM RSSCHANNELITEM ").toString();
   /**
    * Has no WHERE clause of its own; delete() adds the title condition.
    */
   protected static final String DELETE_SQL = "DELETE FROM RSSCHANNELITEM ";
   protected static final String INSERT_SQL = "INSERT INTO RSSCHANNELITEM ( WCPCICONTENT, WCPCHANNELTITLE, WCPCIDESCRIPT, WCPCILINK, WCPCITITLE ) VALUES ( ?,  ?,  ?,  ?,  ? ) ";
   /**
    * The title is the key and cannot be changed through sync, because it appears only in the WHERE
    * clause.
    */
   protected static final String UPDATE_SQL = "UPDATE RSSCHANNELITEM SET WCPCICONTENT = ?, WCPCHANNELTITLE = ?, WCPCIDESCRIPT = ?, WCPCILINK = ? WHERE ( WCPCITITLE = ? ) ";

/**
 * Uses an inner join, unlike joinSyntax, so only items with at least one category match. It is
 * used in the CATEGORY mapping for multi-value queries.
 */
protected static final String SELECT_CATEGORY_FROM_CLAUSE_SQL = (SUPPORTS_JOIN_SYNTAX ? " FROM RSSCHANNELITEM INNER JOIN WCPCICATEGORIES ON (RSSCHANNELITEM.WCPCITITLE = WCPCICATEGORIES.WCPCITITLE) WHERE " : " FROM RSSCHANNELITEM, WCPCICATEGORIES WHERE RSSCHANNELITEM.WCPCITITLE=WCPCICATEGORIES.WCPCITITLE AND ");


   /**
    * Maps a property name to a qualified column, or to a descriptor array for multi-valued
    * properties. The query callback and the multi-value helper both use it to turn property names
    * into SQL.
    */
   protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
   protected static final Map PROPERTY_TYPE_MAP = new HashMap();

   /**
    * Metadata properties go in first, so the item's own entries below would replace any metadata
    * entry with the same name.
    */
   static
   {
      WPCPMetadataManager.addMetadataProperties(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);

      // "pzn.id" and "TITLE" both map to the key column, so queries on the generic id and on the
      // title produce the same SQL.
      PROPERTY_COLUMN_MAP.put("pzn.id", "RSSCHANNELITEM.WCPCITITLE");
      PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
      
   
      PROPERTY_COLUMN_MAP.put("CONTENT", "RSSCHANNELITEM.WCPCICONTENT");
      PROPERTY_TYPE_MAP.put("CONTENT", new Integer(Types.LONGVARCHAR));
      PROPERTY_COLUMN_MAP.put("CHANNELTITLE", "RSSCHANNELITEM.WCPCHANNELTITLE");
      PROPERTY_TYPE_MAP.put("CHANNELTITLE", new Integer(Types.VARCHAR));
      PROPERTY_COLUMN_MAP.put("DESCRIPTION", "RSSCHANNELITEM.WCPCIDESCRIPT");
      PROPERTY_TYPE_MAP.put("DESCRIPTION", new Integer(Types.VARCHAR));
      PROPERTY_COLUMN_MAP.put("LINK", "RSSCHANNELITEM.WCPCILINK");
      PROPERTY_TYPE_MAP.put("LINK", new Integer(Types.VARCHAR));
      PROPERTY_COLUMN_MAP.put("TITLE", "RSSCHANNELITEM.WCPCITITLE");
      PROPERTY_TYPE_MAP.put("TITLE", new Integer(Types.VARCHAR));
   
      // The array holds, in order: the category table, the value column, the join column in that
      // table, the matching base column, the FROM/WHERE clause and the MULTIVALUE marker.
      PROPERTY_COLUMN_MAP.put("CATEGORY",new String[] {"WCPCICATEGORIES",
                                                                      "WCPCICATEGORIES.WCPCICATEGORY",
                                                          
                                                       "WCPCICATEGORIES.WCPCITITLE",
                                                          
                                                       "RSSCHANNELITEM.WCPCITITLE",
     					    								SELECT_CATEGORY_FROM_CLAUSE_SQL,
     							                            MULTIVALUE});
      PROPERTY_TYPE_MAP.put("CATEGORY", new Integer(Types.VARCHAR));

       
   }

   /**
    * Layout passed to SqlMultiTableUtils. The first row names the base table, its key column, the
    * key property and its type. The second row describes CATEGORY: its type, table, value column,
    * the two join columns, the join clause and its kind.
    */
   private static final Object[][] COLUMN_TABLE_MAP = { { "RSSCHANNELITEM", "WCPCITITLE", "TITLE", String.class.getName() },

      { "CATEGORY", String.class.getName(), "WCPCICATEGORIES", "WCPCICATEGORY", "WCPCITITLE", "WCPCITITLE", SELECT_CATEGORY_FROM_CLAUSE_SQL, MULTIVALUE},
   };

    /**
     * Format name accepted by the stream methods. The read methods compare it case-sensitively,
     * and writeResourceToStream ignores case.
     */
    private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

   /**
    * Has no initialiser, so the instance created during field initialisation by
    * getWPCPMetadataManager is not reset to null afterwards.
    */
   protected transient WPCPMetadataManager wpcpMetadataInstance;
  
 

   private static final TraceComponent TC = Tr.register(RsschannelitemGenManager.class, "IBM WebSphere Portal content publishing", null);
   

   /**
    * Appended directly after selectSQL when SUPPORTS_JOIN_SYNTAX is true.
    */
   public String getJoinSyntax()
   {
      return joinSyntax;
   }

   public String getWhereJoinSyntax()
   {
      return whereJoinSyntax;
   }   
   
   /**
    * returns an array of sql strings to be used for creating any tables required by the manager
    * semicolons do not need to be included the table creation strings
    *
    * @return array of strings
    */
   public String[] getInitSQLs()
   {
      return initSQLs;
   }

   public String getSelectSQL()
   {
      return selectSQL;
   }

   public String getDeleteSQL()
   {
      return DELETE_SQL;
   }

   public String getInsertSQL()
   {
      return INSERT_SQL;
   }

   public String getUpdateSQL()
   {
      return UPDATE_SQL;
   }

   public static Map getPropertyColumnMap()
   {
      return PROPERTY_COLUMN_MAP;
   }

   public static Map getPropertyTypeMap()
   {
      return PROPERTY_TYPE_MAP;
   }

   /**
    * Reads the default access properties, then builds the multi-value helper. The helper must come
    * second, because it captures the user id, password, URL and data source names at that moment.
    */
   public RsschannelitemGenManager()
   {
      super();
      setDatabaseAccessProperties();
      initMultiValueUtils();
   }

   public RsschannelitemGenManager(Map propertiesMap)
   {
      super();
      // The collection name is applied before setDatabaseAccessProperties, so the
      // "<collection>.userid"-style keys are looked up under the new name. A null map causes a
      // NullPointerException here.
      String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
      if (newResourceCollectionName != null && newResourceCollectionName.length() > 0)
      {
         setResourceCollectionName(newResourceCollectionName);
      }
      setDatabaseAccessProperties();
      initMultiValueUtils();
   }

   /**
    * Creates the helper that handles the multi-value CATEGORY property.
    */
   protected void initMultiValueUtils()
   {
      // NUMBER_OF_MULTIVALUE_COLUMNS (1) matches the single CATEGORY row in COLUMN_TABLE_MAP. The
      // field values passed here are Strings, so later calls to the setters do not reach this
      // helper unless this method runs again.
      myMultiValueUtils = new SqlMultiTableUtils(COLUMN_TABLE_MAP, NUMBER_OF_MULTIVALUE_COLUMNS, 
      										getUserID(), password, getURL(), getDataSourceClassName(),getDataSourceName(), dataSourceProperties);
      ((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(0);
   }

   /**
    * gets the resource collection name associated with this ResourceManager instance
    */
   public String getResourceCollectionName()
   {
      return resourceCollectionName;
   }

   /**
    * sets the resource collection name associated with this ResourceManager instance
    */
   protected void setResourceCollectionName(String resourceCollectionName)
   {
      this.resourceCollectionName = resourceCollectionName;
   }

   /**
    * Called from the constructor
    * This is a hook to allow for subclasses to
    * override external resource access properties.
    */
   protected void setDatabaseAccessProperties()
   {
      // Loads the default access properties for the runtime class, so a subclass resolves its own
      // defaults.
      setDatabaseAccessProperties(RuntimePropFileUtils.getDefaultAccessProperties(getClass()));
   }

   /**
    * For each setting, a non-empty "<collection>.<key>" value wins; otherwise a non-empty global
    * key is used; otherwise the field keeps its initial value. For example, with collection
    * "RsschannelitemGen", "RsschannelitemGen.url" is checked before "url". A null Properties
    * object changes nothing.
    */
   protected void setDatabaseAccessProperties(Properties dbAccessProperties)
   {
      if (dbAccessProperties != null)
      {
         String currentCollection = getResourceCollectionName();

         String id = dbAccessProperties.getProperty(new StringBuffer().append(currentCollection).append(".userid").toString());
         if (id == null || id.length() == 0)
         {
            id = dbAccessProperties.getProperty("userid");
            if (id != null && id.length() > 0)
               userID = id;
         }
         else
         {
            userID = id;
         }

         String pw = dbAccessProperties.getProperty(new StringBuffer().append(currentCollection).append(".password").toString());
         if (pw == null || pw.length() == 0)
         {
            pw = dbAccessProperties.getProperty("password");
            if (pw != null && pw.length() > 0)
               password = pw;
         }
         else
         {
            password = pw;
         }

         String dSource = dbAccessProperties.getProperty(new StringBuffer().append(currentCollection).append(".datasource").toString());
         if (dSource == null || dSource.length() == 0)
         {
            dSource = dbAccessProperties.getProperty("datasource");
            if (dSource != null && dSource.length() > 0)
               dataSourceName = dSource;
         }
         else
         {
            dataSourceName = dSource;
         }

         // The collection-specific key is ".driver", but the global fallback key is "driverName".
         String dataSourceClassNameProperty = dbAccessProperties.getProperty(new StringBuffer().append(currentCollection).append(".driver").toString());
         if (dataSourceClassNameProperty == null || dataSourceClassNameProperty.length() == 0  )
         {
            dataSourceClassNameProperty = dbAccessProperties.getProperty("driverName");
            if (dataSourceClassNameProperty != null && dataSourceClassNameProperty.length() > 0)
               dataSourceClassName = dataSourceClassNameProperty;
         }
         else
         {
            dataSourceClassName = dataSourceClassNameProperty;
         }

         String u = dbAccessProperties.getProperty(new StringBuffer().append(currentCollection).append(".url").toString());
         if (u == null || u.length() == 0   )
         {
            u = dbAccessProperties.getProperty("url");
            if (u != null && u.length() > 0)
               URL = u;
         }
         else
         {
            URL = u;
         }

      }
   }

   public String getUserID()
   {
      return userID;
   }
   /**
    * These setters change only the fields used by getConnection; the multi-value helper keeps the
    * values it was built with.
    */
   public void setUserID(String value)
   {
      userID = value;
   }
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
   public void setDataSourceName(String value)
   {
      dataSourceName = value;
   }

    /**
    * Returns a ISelectQueryCallback for this resource.
    * Default implementation returns a com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback instance.
    *
    * @see com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback
    */
   public ISelectQueryCallback getCallback()
   {
      // A new callback is built on each call from the shared static maps, so any change to those
      // maps affects later queries.
      return new DB2SqlSelectQueryCallback(getPropertyColumnMap(), getPropertyTypeMap());
   }

   /**
    * Implemented from ResourceManager
    * @param resource the resource to add
    * @param context the context
    * @exception AddResourceException
    * @exception DuplicateResourceException
    */
   public void add(Resource resource, RequestContext context)
      throws AddResourceException, DuplicateResourceException
   {
      // Fills parameters 1 to 5 in INSERT_SQL column order and requires exactly one inserted row.
      // The resource must be an RsschannelitemGen, otherwise the cast throws ClassCastException.
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "add", null);
      // Stamps the collection name into the caller's resource before anything else, so the
      // resource is changed even if the insert then fails.
      resource.put("wcp_collectionName",getResourceCollectionName());
      RsschannelitemGen res = (RsschannelitemGen)resource;
      Connection conn = getConnection(context);
      if (conn != null)
      {
         PreparedStatement statement = null;
         try
         {
            statement = conn.prepareStatement(getInsertSQL());
            String CONTENTTemp = res.getCONTENT();
            if (CONTENTTemp != null)
                statement.setCharacterStream(1,new StringReader(CONTENTTemp), CONTENTTemp.length());
            else
               statement.setNull( CONTENT_COLUMN, Types.LONGVARCHAR );

            if (res.getCHANNELTITLE() != null)
               statement.setObject(CHANNELTITLE_COLUMN, res.getCHANNELTITLE(), java.sql.Types.VARCHAR);
            else
               statement.setNull( CHANNELTITLE_COLUMN, Types.VARCHAR );

            if (res.getDESCRIPTION() != null)
               statement.setObject(DESCRIPTION_COLUMN, res.getDESCRIPTION(), java.sql.Types.VARCHAR);
            else
               statement.setNull( DESCRIPTION_COLUMN, Types.VARCHAR );

            if (res.getLINK() != null)
               statement.setObject(LINK_COLUMN, res.getLINK(), java.sql.Types.VARCHAR);
            else
               statement.setNull( LINK_COLUMN, Types.VARCHAR );

            if (res.getTITLE() != null)
               statement.setObject(TITLE_COLUMN, res.getTITLE(), java.sql.Types.VARCHAR);
            else
               statement.setNull( TITLE_COLUMN, Types.VARCHAR );

            // Any count other than 1 is reported as a failure, including 0.
            int rc = statement.executeUpdate();
            if (rc != 1)
            {
               String msg = new StringBuffer().append("executeUpdate row count not equal to 1 (").append(rc).append(")").toString();
               if (isTraceDebugEnabled())
                  traceDebug(RsschannelitemGenManager.class, "add", msg);
               throw new AddResourceException(msg);
            }
         } catch (SQLException e)
         {
            // The vendor code passed to normalizeErrorCode always comes from
            // getDBPortabilityVendorCode, which returns DB2_NT.
            int code = DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn));
            if (code == DBPortability.DUPLICATE_KEY_ERROR_CODE)
                throw new DuplicateResourceException(new StringBuffer().append(res.getId()).append(":").append(e.getLocalizedMessage()).toString());
            e.printStackTrace();
            throw new AddResourceException(e.getLocalizedMessage());
         }
         finally
         {
            try
            {
               if (statement != null)
                  statement.close();
            } catch (SQLException e)
            {
               e.printStackTrace();
            }
            // The connection is closed here, before the category sync below, so the CATEGORY write
            // is not part of the insert statement.
            closeConnection(conn, context);
         }

         // sync up multi-value properties (if in resource)
         if (res.getCATEGORYInitialized())
         {
            List values = Arrays.asList(res.getCATEGORY());
	    try {
	    myMultiValueUtils.syncJoinedProperty(res, "CATEGORY", values, context);
	    } catch (Exception ex)
	    {
	       ex.printStackTrace();
	       throw new AddResourceException(ex.getLocalizedMessage());
	    }
         
         }

      }
      else
      {
         String msg = "connection is null";
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "add", msg);
         throw new AddResourceException(msg);
      }
      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "add", null);
   }

   /**
    * Implemented from ResourceManager
    * @param resource the resource to delete
    * @param context the context
    * @exception DeleteResourceException
    */
   public void delete(Resource resource, RequestContext context)
      throws DeleteResourceException
   {
      // Removes the row whose title matches the resource's TITLE and requires exactly one deleted
      // row. A null TITLE fails at toString() with a NullPointerException, which is not caught as
      // a DeleteResourceException.
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "delete", null);
      resource.put("wcp_collectionName",getResourceCollectionName());
      Connection conn = getConnection(context);
      if (conn != null)
      {
         PreparedStatement statement = null;
         try
         {
            RsschannelitemGen res = (RsschannelitemGen)resource;
            String title = res.getTITLE().toString();
            // Builds "DELETE FROM RSSCHANNELITEM WHERE RSSCHANNELITEM.WCPCITITLE = ?". Only this
            // table is touched here; no category or metadata statement is run.
            String deleteString = new StringBuffer().append(getDeleteSQL()).append("WHERE RSSCHANNELITEM.WCPCITITLE = ?").toString();
            if (isTraceDebugEnabled())
               traceDebug(RsschannelitemGenManager.class, "delete", deleteString);   
            statement = conn.prepareStatement(deleteString);
            statement.setString(1, title);
            int rc = statement.executeUpdate();
            if (rc != 1)
            {
               String msg = new StringBuffer().append("executeUpdate row count not equal to 1 (").append(rc).append(")").toString();
               if (isTraceDebugEnabled())
                  traceDebug(RsschannelitemGenManager.class, "delete", msg);
               throw new DeleteResourceException(msg);
            }
         } catch (SQLException e)
         {
            e.printStackTrace();
            throw new DeleteResourceException(e.getLocalizedMessage());
         }
         finally
         {
            try
            {
               if (statement != null)
                  statement.close();
            } catch (SQLException e)
            {
               e.printStackTrace();
            }
            closeConnection(conn, context);
         }
      }
      else
      {
         String msg = "connection is null in com.ibm.wcm.resources.gen.RsschannelitemGenManager#delete";
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "delete", msg);
         throw new DeleteResourceException(msg);
      }
      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "delete", null);
   }

   /**
    * Implemented from ResourceManager
    * @param resource the resource to synchronize, if property or properties
    *      are set in the resource to new values (or to property type default unset values),
    *      broadcast those values to the database for the resource with the same
    *      resource ID
    * @param context the context
    * @exception ResourceUpdateException
    */
   public void sync(Resource resource, RequestContext context)
      throws ResourceUpdateException
   {
      // Rewrites every non-key column of the row whose title equals the resource's TITLE. A title
      // with no row gives a count of 0 and raises ResourceUpdateException, so sync never inserts.
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "sync", null);

      resource.put("wcp_collectionName",getResourceCollectionName());
      RsschannelitemGen res = (RsschannelitemGen)resource;
      Connection conn = getConnection(context);
      if (conn != null)
      {
         PreparedStatement statement = null;
         try
         {
            statement = conn.prepareStatement(getUpdateSQL());
            String CONTENTTemp = res.getCONTENT();
            if (CONTENTTemp != null)
                statement.setCharacterStream(1,new StringReader(CONTENTTemp), CONTENTTemp.length());
            else
               statement.setNull( CONTENT_COLUMN, Types.LONGVARCHAR );

            if (res.getCHANNELTITLE() != null)
               statement.setObject(CHANNELTITLE_COLUMN, res.getCHANNELTITLE(), java.sql.Types.VARCHAR);
            else
               statement.setNull( CHANNELTITLE_COLUMN, Types.VARCHAR );

            if (res.getDESCRIPTION() != null)
               statement.setObject(DESCRIPTION_COLUMN, res.getDESCRIPTION(), java.sql.Types.VARCHAR);
            else
               statement.setNull( DESCRIPTION_COLUMN, Types.VARCHAR );

            if (res.getLINK() != null)
               statement.setObject(LINK_COLUMN, res.getLINK(), java.sql.Types.VARCHAR);
            else
               statement.setNull( LINK_COLUMN, Types.VARCHAR );

            // The title is bound without a null check because it is the WHERE key. A null TITLE
            // matches no row, so the count check below fails.
            statement.setObject(TITLE_COLUMN, res.getTITLE(), java.sql.Types.VARCHAR);
            int rc = statement.executeUpdate();
            if (rc != 1)
            {
               String msg = new StringBuffer().append("executeUpdate row count not equal to 1 (").append(rc).append(")").toString();
               if (isTraceDebugEnabled())
                  traceDebug(RsschannelitemGenManager.class, "sync", msg);   
               throw new ResourceUpdateException(msg);
            }
         } catch (Exception e)
         {
            e.printStackTrace();
            throw new ResourceUpdateException(e.getLocalizedMessage());
         }

         finally
         {
            try
            {
               if (statement != null)
                  statement.close();
            } catch (SQLException e)
            {
               e.printStackTrace();
            }
            closeConnection(conn, context);
         }

         // sync up multi-value properties
         if (res.getCATEGORYInitialized())
         {
            List values = Arrays.asList(res.getCATEGORY());
	    try {
	    myMultiValueUtils.syncJoinedProperty(res, "CATEGORY", values, context);
	    } catch (Exception ex)
	    {
	       ex.printStackTrace();
	       throw new ResourceUpdateException(ex.getLocalizedMessage());
	    }
         
         }

      }
      else
      {
         String msg = "connection is null";
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "sync", msg);   
         throw new ResourceUpdateException(msg);
      }
      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "sync", null);
   }


   /**
    * Implemented from ResourceManager
    * @param id the resource ID of the resource
    * @param context the current RequestContext
    * @return Resource - resource with the specified id or null if none could be found
    */
   public Resource findById(String id, RequestContext context)
   {
      // Delegates to findResourcesByQueryString with an equality test on the title column, so no
      // expiration filter is applied. Returns the first match, or null when nothing matches or
      // when any exception is printed and swallowed.
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "findById" , new Object[] {id});
      Resource res = null;

      try
      {
         // The id is escaped so that quotes inside it stay part of the literal. For example, id
         // O'Neil becomes WCPCITITLE = 'O''Neil'.
         Enumeration enumeration = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCITITLE = '").append(escapeSqlLiteral(id)).append("'").toString(), DEFAULT_PROTOCOL, context);
         if (enumeration != null && enumeration.hasMoreElements())
            res = (Resource)enumeration.nextElement();
      } catch (Exception e)
      {
         e.printStackTrace();
      }

      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "findById" , res);
      return res;
   }

   /**
    * Returns Resource objects by a property name and value
    * @return Enumeration of matching resources, empty if none could be found
    */
   public Enumeration findResourcesByProperty(String name, String value, RequestContext context)
   {
      // Handles only CHANNELTITLE, DESCRIPTION, LINK and TITLE, plus CATEGORY when the value is
      // null. Any other name leaves results null and returns an empty enumeration. A null name
      // throws a NullPointerException at the first equals call, outside any try block.
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "findResourcesByProperty" , new Object[] {name, value});
      Enumeration results = null;
      
      String queryString = " ";
      // A fresh query receives only the expiration filter, so its predicate text is just that
      // filter. It is appended after " AND " to whichever column test is chosen below.
      Query query = new SelectQuery();
      addFilter(query);
      try
      {
         ISelectQueryCallback queryCallback = getCallback();
         queryString = queryCallback.buildPredicate(query);
         // If building the predicate fails, queryString stays " " and the search runs without the
         // expiration filter.
         if (queryString.trim().length() > 0)
            queryString = new StringBuffer().append(" AND ").append(queryString).toString();
      } catch (Exception e)
      {
         e.printStackTrace();
      }

      try
      {
         if (value == null)
         {
            if(name.equals("CHANNELTITLE"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCHANNELTITLE is null").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
            else if(name.equals("DESCRIPTION"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCIDESCRIPT is null").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
            else if(name.equals("LINK"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCILINK is null").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
            else if(name.equals("TITLE"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCITITLE is null").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
            else if (name.equals("CATEGORY"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("WCPCICATEGORIES.WCPCICATEGORY is null").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            
            }
         }
         else
         {
            if(name.equals("CHANNELTITLE"))
            {
               // For example, value a'b gives " WHERE RSSCHANNELITEM.WCPCHANNELTITLE = 'a''b' AND
               // (<expiration predicate>)", and findResourcesByQueryString then adds the select
               // list and joins.
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCHANNELTITLE = '").append(escapeSqlLiteral(value)).append("'").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
            else if(name.equals("DESCRIPTION"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCIDESCRIPT = '").append(escapeSqlLiteral(value)).append("'").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
            else if(name.equals("LINK"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCILINK = '").append(escapeSqlLiteral(value)).append("'").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
            else if(name.equals("TITLE"))
            {
               results = findResourcesByQueryString(new StringBuffer().append(WHERE_CLAUSE).append("RSSCHANNELITEM.WCPCITITLE = '").append(escapeSqlLiteral(value)).append("'").append(queryString).toString(), DEFAULT_PROTOCOL, context);
            }
         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }
      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "findResourcesByProperty" , results);

      // Always returns an enumeration, never null, even when nothing matched or an error was
      // swallowed.
      if (results != null)
         return results;
      else
         return new Vector().elements();
   }

   /**
    * Doubles single quotes so the value can be used inside an SQL string literal.
    */
   private static String escapeSqlLiteral(String value)
   {
      // Only doubles single quotes; null passes through unchanged.
      if (value == null)
         return null;
      return value.replace("'", "''");
   }

   /**
    * Returns an Enumeration of Resource objects by an arbitrary query string
    * @return Enumeration of resources that match the query string
    */
   public Enumeration findResourcesByQueryString(String queryString,
                                                 String language, RequestContext context)
      throws QueryLanguageNotSupportedException
   {
      // Takes a fragment that starts with " WHERE " (or is empty) and adds the select list and
      // joins in front of it. Any language other than "SQL" (case ignored) throws before a
      // connection is taken.
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "findResourcesByQueryString" , new Object[] {queryString, language});
      if (!language.equalsIgnoreCase(DEFAULT_PROTOCOL))
      {
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "findResourcesByQueryString", new StringBuffer().append("query language is not supported - ").append(language).toString());
         throw new QueryLanguageNotSupportedException(new StringBuffer().append("Query language is not supported - ").append(language).toString());
      }

      Vector resources = null;
      Enumeration elements = null;
      // Holds the titles already turned into resources during this call, so the extra rows created
      // by the category join map to one resource per title.
      HashSet resourceIds = new HashSet();

      String fullQueryString = queryString;

    // The helper rewrites any multi-value conditions in the fragment. Only the first element of
    // the returned enumeration, the rewritten query text, is used here.
    Enumeration conversionInfo = myMultiValueUtils.convertSQLtoMultiValue(fullQueryString);
    fullQueryString = (String)conversionInfo.nextElement();

      Connection conn = getConnection(context);
      if (conn != null)
      {
         // With join syntax the result is selectSQL + joinSyntax + fragment, so the fragment's own
         // WHERE follows the joins directly.
         if (SUPPORTS_JOIN_SYNTAX)
            fullQueryString = new StringBuffer().append(getSelectSQL()).append(getJoinSyntax()).append(fullQueryString).toString();
         else
         {
            fullQueryString = new StringBuffer().append(getSelectSQL()).append(fullQueryString).toString();
            // toUpperCase lets a lowercase "where" match too. If no " WHERE " is found, the
            // comma-list join conditions are not inserted at all.
            int j = fullQueryString.toUpperCase().indexOf(WHERE_CLAUSE);
            if (j>=0)
               fullQueryString = new StringBuffer().append(fullQueryString.substring(0,j)).append(getWhereJoinSyntax()).append(" AND ").append(fullQueryString.substring(j+WHERE_CLAUSE.length())).toString();
         }
         resources = new Vector();

         ResultSet result = null;
         Statement statement = null;
         try
         {
            if (isTraceDebugEnabled())
               traceDebug(RsschannelitemGenManager.class, "findResourcesByQueryString", fullQueryString);
            statement = conn.createStatement();
            result = statement.executeQuery(fullQueryString);
            try
            {
               // A row that yields null (a repeated title or a read error) is skipped. An
               // SQLException in the middle of the loop keeps the resources collected so far.
               while (result.next())
               {
                  Resource res = convertResultRowToResource(result, resourceIds, context);
                  if (res != null)
                     resources.addElement(res);
               }
            } catch (SQLException e)
            {
               e.printStackTrace();   
            }
         } catch (SQLException e)
         {
            // In preview mode a missing table only produces a trace message, so preview shows no
            // items instead of printing a stack trace.
            if(context != null)
            {
               if(context.isPreviewMode())
               {
                  int code = DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn));
                  if(code == DBPortability.TABLE_DOES_NOT_EXIST_ERROR_CODE)
                  {
                     if (isTraceDebugEnabled())
                        traceDebug(RsschannelitemGenManager.class, "findResourcesByQueryString",
                                    new StringBuffer().append("Table does not exist error code caught during preview - ").append(e.getLocalizedMessage()).toString());
                  }
                  else
                     e.printStackTrace();
               }
               else
                  e.printStackTrace();
            }
            else
               e.printStackTrace();
         } catch (Exception e)
         {
            e.printStackTrace();
         }
         finally
         {
            try
            {
               if (result != null)
                  result.close();
            } catch (Exception e)
            {
               e.printStackTrace();
            }
            try
            {
               if (statement != null)
                  statement.close();
            } catch (SQLException e)
            {
               e.printStackTrace();
            }

            closeConnection(conn, context);
         }
         elements = resources.elements();
      }
      else
      {
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "findResourcesByQueryString", "connection is null");   
      }
      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "findResourcesByQueryString" , elements);
      if (elements != null)
         return elements;
      else
         return new Vector().elements();
   }

   public boolean isQueryLanguageSupported(String language)
   {
      return language.equalsIgnoreCase(DEFAULT_PROTOCOL);
   }

   /**
    * Returns an Enumeration of Resource objects by a Query object
    * @return Enumeration of resources that match the query
    */
   public Enumeration findResourcesByQuery(Query query, RequestContext context)
      throws QueryException
   {
      // Unlike findResourcesByQueryString, this method throws QueryException when there is no
      // connection and always adds the expiration filter.
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "findResourcesByQuery" , null);
      Vector resources = new Vector();

      Connection conn = getConnection(context);
      if (conn != null)
      {
         ILimit limit = null;
         if (query instanceof SelectQuery)
         {
            // The limit is removed so the predicate text is built without it, and it is put back
            // in finally, so the caller's query object looks unchanged afterwards.
            limit = ((SelectQuery)query).getLimit();
            ((SelectQuery)query).setLimit(null);
         }
         // Returns the original predicate, which removeFilter restores right after the string has
         // been built.
         Object key = addFilter(query);

         HashSet resourceIds = new HashSet();

         ISelectQueryCallback callback = getCallback();
         String s;
         try
         {
            s = query.buildString(callback);
         } catch (QueryException e)
         {
            removeFilter(key, query);
            if (query instanceof SelectQuery)
               ((SelectQuery)query).setLimit(limit);
            closeConnection(conn, context);
            throw e;
         }
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "findResourcesByQuery", new StringBuffer().append("predicate=").append(s).toString());   
         removeFilter(key, query);

         String queryString = getSelectSQL();
         if (SUPPORTS_JOIN_SYNTAX)
            queryString = new StringBuffer().append(queryString).append(getJoinSyntax()).append(s).toString();
         else
         {
            queryString = new StringBuffer().append(queryString).append(s).toString();
            // The same splice as in findResourcesByQueryString: the comma-list join goes in at the
            // first " WHERE " and is joined to the predicate with " AND ".
            int j = queryString.toUpperCase().indexOf(WHERE_CLAUSE);
            if (j>=0)
               queryString = new StringBuffer().append(queryString.substring(0,j)).append(getWhereJoinSyntax()).append(" AND ").append(queryString.substring(j+WHERE_CLAUSE.length())).toString();
         }
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "findResourcesByQuery", new StringBuffer().append("queryString=").append(queryString).toString());   

         ResultSet result = null;
         Statement statement = null;
         try
         {
            statement = conn.createStatement();
            result = statement.executeQuery(queryString);
            try
            {
               while (result.next())
               {
                  Resource res = convertResultRowToResource(result, resourceIds, context);
                  if (res != null)
                     resources.addElement(res);
               }
            } catch (SQLException e)
            {
               e.printStackTrace();   
            }
         } catch (SQLException e)
         {
            if(context != null)
            {
               if(context.isPreviewMode())
               {
                  int code = DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn));
                  if(code == DBPortability.TABLE_DOES_NOT_EXIST_ERROR_CODE)
                  {
                     if (isTraceDebugEnabled())
                        traceDebug(RsschannelitemGenManager.class, "findResourcesByQuery", new StringBuffer().append("Table does not exist error code caught during preview - ").append(e.getLocalizedMessage()).toString());   
                  }
                  else
                     e.printStackTrace();
               }
               else
                  e.printStackTrace();
            }
            else
               e.printStackTrace();
         } catch (Exception e)
         {
            e.printStackTrace();
         }
         finally
         {
            if (query instanceof SelectQuery)
               ((SelectQuery)query).setLimit(limit);
            try
            {
               if (result != null)
                  result.close();
            } catch (Exception e)
            {
               e.printStackTrace();
            }
            try
            {
               if (statement != null)
                  statement.close();
            } catch (SQLException e)
            {
               e.printStackTrace();
            }

            closeConnection(conn, context);
         }
         if (isTraceEntryEnabled())
            traceExit(RsschannelitemGenManager.class, "findResourcesByQuery" , resources);
         return resources.elements();
      }
      else
      {
         String msg = "connection is null";
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "findResourcesByQuery" , msg);   
         throw new QueryException(msg);
      }
   }

   /**
    * Tries the cached DataSource first. If that gives no connection, it looks the data source up
    * again through JNDI, caches it in ds and retries. Returns null when every attempt fails;
    * failures are only printed or traced.
    */
   protected Connection getPooledConnection(String userID, String password)
   {
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "getPooledConnection" , null);
      Connection conn = null;

      if (ds != null)
      {
         try
         {
            // An empty or null user id uses the data source's own credentials instead of the
            // explicit user and password.
            if (userID != null && userID.length() > 0) 
               conn = ds.getConnection(userID, password);
            else
               conn = ds.getConnection();
         } catch (SQLException e)
         {
            e.printStackTrace();
         }
      }

      if (conn == null)
      {
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "getPooledConnection", "connection not found from datasource on manager instance - attempting to get a new datasource instance...");   

         String dsName = getDataSourceName();
         try
         {
            // find ds
            Properties parms = new Properties();
            // class$ resolves the factory class and returns its name. If the class is missing, the
            // NoClassDefFoundError is caught by the Throwable handler below, and the lookup is
            // only traced.
            parms.setProperty(Context.INITIAL_CONTEXT_FACTORY, class$("com.ibm.websphere.naming.WsnInitialContextFactory").getName()); 
            Context ctx = new InitialContext(parms);
            // Outside OS/390 and z/OS, a bare name such as "rsschannel" becomes "jdbc/rsschannel";
            // a name that already starts with "jdbc/" is left as it is.
            if (!(OS_NAME.equals("OS/390") || OS_NAME.equals("z/OS")) )
            {
               if (!dsName.startsWith("jdbc/"))
                  dsName = new StringBuffer().append("jdbc/").append(dsName).toString();
            }
            ds = (DataSource)ctx.lookup(dsName);
         } catch (Throwable t)
         {
            if (isTraceDebugEnabled())
               traceDebug(RsschannelitemGenManager.class, "getPooledConnection" , new StringBuffer().append("datasource not found - please create a valid datasource with the name ").append(dsName).toString());
         }
         if (ds != null)
         {
            try
            {
               if (userID != null && userID.length() > 0) 
                  conn = ds.getConnection(userID, password);
               else
                  conn = ds.getConnection();
            } catch (SQLException e)
            {
               e.printStackTrace();
            }
         }
         else
         {
            if (isTraceDebugEnabled())
               traceDebug(RsschannelitemGenManager.class, "getPooledConnection" , new StringBuffer().append("datasource could not be found or created with name=").append(getDataSourceName()).append("; consult your system admin to create the datasource manually").toString());
         }
      }
      if (conn != null)
      {
         try {
            // Auto-commit is forced on every connection handed out, so each statement commits on
            // its own and no method here calls commit or rollback.
            conn.setAutoCommit(true);
         } catch (SQLException e) {
            e.printStackTrace();
         }
      }

      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "getPooledConnection" , conn);
      return conn;
   }

   /**
    * The request context is ignored; every connection uses the manager's own user id and password.
    */
   protected Connection getConnection(RequestContext context)
   {
      return getPooledConnection(getUserID(), password);
   }

   /**
    * Accepts null. Errors while closing are traced and printed but never thrown, so the finally
    * blocks that call this cannot hide an earlier exception.
    */
   public void closeConnection(Connection conn, RequestContext context)
   {
     try
     {
        if (conn != null)
           conn.close();
     } catch (Exception e)
     {
        if (isTraceDebugEnabled())
           traceDebug(RsschannelitemGenManager.class, "closeConnection", "error occured closing connection");   
        e.printStackTrace();
     }
   }

   /**
    * Returns null for a row whose title is already in resourceIds or whose columns cannot be read.
    * Otherwise it creates the resource, fills the four data columns and the metadata, and records
    * the title.
    */
   protected Resource convertResultRowToResource(ResultSet result,
                                                 Set resourceIds,
                                                 RequestContext context)
   {
      if (isTraceEntryEnabled())
         traceEntry(RsschannelitemGenManager.class, "convertResultRowToResource" , null);
      RsschannelitemGen res  = null;

      try
      {
         String key = null;
         // the TITLE column in the result set is the identifier column
         // for the resource
         
         key = result.getString(TITLE_COLUMN);

         // if key is not in used for this resource yet create it
         // otherwise skip this result set row
         if (!resourceIds.contains(key))
         {
            if (isTraceDebugEnabled())
               traceDebug(RsschannelitemGenManager.class, "convertResultRowToResource", new StringBuffer().append("found new resource with id='").append(key).append("'").toString());

            // create the resource (using the resource ID that we just grabbed from the column in the
            // result set
            res = createResource(key);
            res.put("wcp_collectionName",getResourceCollectionName());
            // Each resource gets the shared static helper, which may have been built by a
            // later-constructed manager.
            res.setMultiValueUtils(myMultiValueUtils);


            res.setCONTENT(result.getString(CONTENT_COLUMN));

            res.setCHANNELTITLE(result.getString(CHANNELTITLE_COLUMN));

            res.setDESCRIPTION(result.getString(DESCRIPTION_COLUMN));

            res.setLINK(result.getString(LINK_COLUMN));

            // Metadata values come from the columns after position 5 that selectSQL appends.
            WPCPMetadataManager.setMetaProperties(result, res, context);

            // add the key to resourceIds (so that we don't create the same resource twice)
            resourceIds.add(key);
         }
      } catch (SQLException e)
      {
            e.printStackTrace();
         res = null;
      }
      if (isTraceEntryEnabled())
         traceExit(RsschannelitemGenManager.class, "convertResultRowToResource" , null);
      return res;
   }

   /**
    * This is used by the manager to create the resource
    * instance. The method can be overriden to create
    * a different derivate of the default.
    *
    * @param TITLE the ID of the resource instance
    *
    * @return the resulting new resource instance
    */
   protected RsschannelitemGen createResource(java.lang.String TITLE)
   {
      // Overriding this is the way to have queries return a subclass of RsschannelitemGen; the
      // title becomes the resource id.
      return new RsschannelitemGen(TITLE);
   }




   public boolean areDynamicAttributesSupported()
   {
      return true;
   }
   /**
    * convert the resource stream to a Resource object
    */
   public Resource createResourceFromStream(InputStreamReader inputStream, RequestContext context, String format)
                    throws CreateResourceFromStreamException
   {
      // Only the exact, case-sensitive "IBMWCP" is accepted. The XML parser must produce an
      // RsschannelitemGen, otherwise the cast fails.
      if (format.equals(IBM_WCP_STREAM_FORMAT))
      {
         // this should be changed so it doesn't use XML specific stuff
         RsschannelitemGen res = (RsschannelitemGen)XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());
         if(res != null)
            res.put("wcp_collectionName", getResourceCollectionName());
         return res;
      }
      else
         throw new CreateResourceFromStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());
   }

   public Enumeration createResourcesFromStream(InputStreamReader inputStream, RequestContext context, String format)
              throws CreateResourceFromStreamException
   {
      if (format.equals(IBM_WCP_STREAM_FORMAT))
      {
         // this should be changed so it doesn't use XML specific stuff
         Object[] resources = (Object[])XMLUtility.createResourcesFromXML(inputStream, getClass().getClassLoader());
         Vector resObjs = new Vector();
         if (resources != null)
         {
            for (int i=0; i<resources.length; i++)
            {
               RsschannelitemGen res = (RsschannelitemGen)resources[i];
               if(res != null)
                  res.put("wcp_collectionName", getResourceCollectionName());
               resObjs.addElement(res);
            }
         }
         return resObjs.elements();
      }
      else
         throw new CreateResourceFromStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());
   }

   /**
    * convert a Resource object to the resource stream
    */
   public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, RequestContext context, String format)
      throws WriteResourceToStreamException
   {

      // This is the only stream method that ignores case in the format name, so "ibmwcp" can be
      // written but not read back through createResourceFromStream.
      if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT))
      XMLUtility.createXMLFromObject(resource, outputStream);
      else
         throw new WriteResourceToStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());         
   }

   public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources, RequestContext context, String format)
      throws WriteResourceToStreamException
   {
      if (format.equals(IBM_WCP_STREAM_FORMAT))
      {
         Vector objList = new Vector();
         // Drains the caller's enumeration, which is used up after this call even if the XML write
         // fails.
         while (resources.hasMoreElements())
            objList.addElement(resources.nextElement());

         // this should be changed so it doesn't use XML specific stuff
         XMLUtility.createXMLFromObjects(objList, outputStream);
      }
      else
        throw new WriteResourceToStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());         
   }

  public String[] getSupportedStreamFormats()
  {
    return new String[]{IBM_WCP_STREAM_FORMAT};
  }
   

   /**
    * Implemented from ResourceManager3
    * @param context the context
    * @exception InitException
    */
   public void init(RequestContext context)
       throws InitException
   {
      // create tables
      Connection conn = getConnection(context);
      // Collects failures as "message;" pieces instead of stopping, so every CREATE and the
      // metadata init are still attempted. For example, two failures give "m1;m2;" in a single
      // InitException.
      String errors = "";
      if (conn != null)
      {
         Statement stmt = null;
         try
         {
            stmt = conn.createStatement();
            String[] initSqls = getInitSQLs();
            for (int i = 0; i < initSqls.length; i++)
            {
               if (isTraceDebugEnabled())
                  traceDebug(RsschannelitemGenManager.class, "init", new StringBuffer().append("create table sql = ").append(initSqls[i]).toString());
               try
               {
                  // Each statement runs separately on one Statement object. A table that already
                  // exists does not add to errors, so init can be run again.
                  stmt.execute(initSqls[i]);
               } catch (SQLException e)
               {
                  if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) != DBPortability.TABLE_ALREADY_EXISTS_ERROR_CODE)
                  {
                     e.printStackTrace();
                     errors = new StringBuffer().append(errors).append(e.getLocalizedMessage()).append(";").toString();
                  }
               }
            }
            // The metadata manager creates its own tables after this manager's tables, using the
            // same initialisation context.
            ResourceManager3[] managers = new ResourceManager3[] { getWPCPMetadataManager()};
            for (int i = 0; i < managers.length; i++)
            {
               try
               {
                  managers[i].init(context);
               } catch (InitException e)
               {
                  e.printStackTrace();
                  errors = new StringBuffer().append(errors).append(e.getLocalizedMessage()).append(";").toString();
               }
            }
         } catch (Throwable t)
         {
            t.printStackTrace();
            // The Throwable path adds its message without a trailing ";".
            errors = new StringBuffer().append(errors).append(t.getLocalizedMessage()).toString();
         } finally
         {
            try
            {
               if (stmt != null)
                  stmt.close();
            } catch (SQLException e2)
            {
               e2.printStackTrace();
            }
            closeConnection(conn, null);
            if (errors != null && errors.length() > 0)
            {
               // The exception is thrown from finally, after the statement and connection have
               // been closed.
               throw new InitException(errors);
            }
         }
      }
      else
      {
         String msg = "connection is null in com.ibm.wcm.resources.gen.RsschannelitemGenManager#init";
         if (isTraceDebugEnabled())
            traceDebug(RsschannelitemGenManager.class, "init", msg);
         throw new InitException(msg);
      }
   }

   /**
    * Always returns DB2_NT, whatever the connection is; every error-code normalisation in this class
    * uses this value.
    */
   public int getDBPortabilityVendorCode(Connection conn)
   {
      return DBPortability.DB2_NT;
   }
   
   /**
    * Created on first use and cached. The first call happens during field initialisation, while
    * joinSyntax is being built.
    */
   protected WPCPMetadataManager getWPCPMetadataManager()
   {
      if ( wpcpMetadataInstance == null )
      {
         wpcpMetadataInstance = new WPCPMetadataManager(this);
      }
      return wpcpMetadataInstance;
   }
   
   public Object getMetadataConnection(RequestContext context)
   {
      return getConnection(context);
   }
   
   /**
    * Expects a Connection from getMetadataConnection and always reports true, even if closing
    * fails.
    */
   public boolean closeMetadataConnection(Object connection, RequestContext context)
   {
      closeConnection((Connection)connection,context);
      return true;
   }

   public boolean supportsMetadata()
   {
      return true;
   }
   
   public String getMetadataSchemaName()
   {
      return null;
   }
   
   /**
    * A null or blank schema gives "", and a schema S gives "S.", so table names can always be
    * written as prefix + name.
    */
   protected String getMetadataSchemaDot()
   {
      String schemaDot = getMetadataSchemaName();
      if ( schemaDot != null && schemaDot.trim().length() > 0 )
      {
         schemaDot = new StringBuffer().append(schemaDot).append(".").toString();
      }
      else
      {
         schemaDot = "";
      }
      return schemaDot;
   }
   
   /**
    * Names the table and key column created by the first statement in initSQLs.
    */
   public String getBaseTableName()
   {
      return "RSSCHANNELITEM";
   }
   
   public String[] getPrimaryKeyColumnNames()
   {
      return new String[] {"WCPCITITLE"};
   }
   
   public ISelectQueryCallback getMetadataCallback()
   {
      return getCallback();
   }
   
   /**
    * Turns the query's predicate into (existing AND (expirationDate > now OR expirationDate IS
    * NULL)); with no existing predicate, the AND wraps only the expiration test. Returns the
    * original predicate, possibly null, as the key removeFilter needs to undo the change.
    */
   protected Object addFilter(IQuery query)
   {
      PredicateBase existingPredicate = query.getPredicate();
      PredicateBase[] predicateBases = null;
      Timestamp currentTime = new Timestamp((new Date()).getTime());

      // The current time is passed as its Timestamp text form, typed as TIMESTAMP, so the query
      // callback builds the literal.
      Value v = new Value(currentTime.toString(), java.sql.Types.TIMESTAMP);
      Condition c = new Condition(EXP_DATE_ATTRIBUTE, OPERATOR_GT, v);
      
      Value v2 = new Value("NULL", java.sql.Types.NULL);
      Condition c2 = new Condition(EXP_DATE_ATTRIBUTE, OPERATOR_IS, v2);
      
      PredicateBase[] expBase = new PredicateBase[2];
      expBase[0] = c;
      expBase[1] = c2;
      
      Predicate expPredicate = new Predicate(new Operator("OR"), expBase);
      if ( existingPredicate != null )
      {
         predicateBases = new PredicateBase[2];
         predicateBases[0] = existingPredicate;
         predicateBases[1] = expPredicate;
      }
      else
      {
         predicateBases = new PredicateBase[1];
         predicateBases[0] = expPredicate;
      }
      Predicate predicate = new Predicate(new Operator("AND"), predicateBases);
      
      query.setPredicate(predicate);
      return existingPredicate;
   }

   /**
    * Restores the predicate that addFilter returned, which removes the added expiration filter.
    */
   protected void removeFilter(Object key, IQuery query)
   {
    query.setPredicate((PredicateBase)key);
   }

   protected boolean isTraceEntryEnabled()
   {
      return TC.isEntryEnabled();
   }
   
   /**
    * Builds "Class#method - p1, p2, " from the parameters. Each parameter is appended as text, so
    * a null entry prints as "null".
    */
   protected void traceEntry(Class classObj, String methodName, Object[] params)
   {
      if (TC.isEntryEnabled())
      {
         String msg = new StringBuffer().append(classObj.getName()).append("#").append(methodName).toString();
         if (params != null)
         {
            msg = new StringBuffer().append(msg).append(" - ").toString();
            for (int i=0; i<params.length; i++)
               msg = new StringBuffer().append(msg).append(params[i]).append(", ").toString();
         }
         Tr.entry(TC, msg);
      }
   }

   protected void traceExit(Class classObj, String methodName, Object returnValue)
   {
      if (TC.isEntryEnabled())
      {
         // Appends the return value with StringBuffer.append, so a null result prints as "null".
         Tr.exit(TC,  new StringBuffer().append(classObj.getName()).append("#").append(methodName).append(" - ").append(returnValue).toString());
      }
   }

   protected boolean isTraceDebugEnabled()
   {
      return TC.isDebugEnabled();
   }

   protected void traceDebug(Class classObj, String methodName, String msg)
   {
      if (TC.isDebugEnabled())
      {
         Tr.debug(TC, new StringBuffer().append(classObj.getName()).append("#").append(methodName).append(" - ").append(msg).toString());
      }
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an Error rather than a checked exception.
    */
   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
