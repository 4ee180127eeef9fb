/*
 * Stores and reads CtarequestattrsGen resources as rows of the CTAREQUESTATTRS table, whose two
 * VARCHAR columns hold a property name (the row key) and a property type. add and sync bind these
 * columns into INSERT and UPDATE statements, but the Cmcontent helper rewrites the SQL and runs
 * it, and delete is handed to that helper entirely. Rows fetched by the base class come back
 * through convertResultRowToResource, which uses a caller-supplied set of seen keys so each id
 * becomes at most one resource. The stream methods read and write XML only in the "IBMWCP" format.
 * add, sync, delete and each path that builds a resource stamp it with this manager's collection
 * name under "wcp_collectionName".
 */
package com.ibm.websphere.personalization.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.ras.TraceElement;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Column and type mappings come from the static maps below; per-instance state is the collection
 * name and the Cmcontent helper.
 */
public class CtarequestattrsGenAuthoringManager extends SqlAuthoringManagerBase {

  protected static final String DEFAULT_PROTOCOL = "SQL";
  /**
   * Built in every constructor from the shared static maps, passed as they are rather than copied
   * here; it rewrites the insert and update SQL, executes both, and performs deletes.
   */
  protected Cmcontent cmContent;
  /**
   * Default collection name; a constructor given a non-empty "wcp_collectionName" entry replaces
   * it, and every resource this manager touches is tagged with the current value.
   */
  protected String resourceCollectionName = "CtarequestattrsGen";
  protected static final String PROPERTYNAME_COLUMN = "CTAREQUESTATTRS.WCPPROPERTYNAME";
  protected static final String PROPERTYTYPE_COLUMN = "CTAREQUESTATTRS.WCPPROPERTYTYPE";
  /**
   * The getters below return literals equal to these three constants rather than the constants
   * themselves, so an edit to one SQL text must be repeated in its getter.
   */
  protected static final String DELETE_SQL = "DELETE FROM CTAREQUESTATTRS ";
  protected static final String INSERT_SQL = "INSERT INTO CTAREQUESTATTRS ( WCPPROPERTYNAME, WCPPROPERTYTYPE ) VALUES ( ?,  ? ) ";
  protected static final String UPDATE_SQL = "UPDATE CTAREQUESTATTRS SET WCPPROPERTYTYPE = ? WHERE ( WCPPROPERTYNAME = ? ) ";
  /**
   * "pzn.id" and "propertyName" both map to the name column, so the resource id and the property
   * name are the same value. The public getter exposes this mutable map, and a change would reach
   * every manager built afterwards.
   */
  protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
  protected static final Map PROPERTY_TYPE_MAP = new HashMap();
  private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";
  /**
   * Registered in the static initializer; the trace helpers at the end of the class check its
   * entry and debug flags before building any message.
   */
  private static final TraceComponent TC;
  /**
   * Class objects cached lazily: each use tests for null and fills the field through classForName
   * on first need.
   */
  static Class ctarequestattrsGenClass;
  static Class ctarequestattrsGenAuthoringManagerClass;

  static {
    // Property name -> column, and property name -> java.sql.Types code (12 = VARCHAR)
    PROPERTY_COLUMN_MAP.put("pzn.id", "CTAREQUESTATTRS.WCPPROPERTYNAME");
    PROPERTY_TYPE_MAP.put("pzn.id", new Integer(12));
    PROPERTY_COLUMN_MAP.put("propertyName", "CTAREQUESTATTRS.WCPPROPERTYNAME");
    PROPERTY_TYPE_MAP.put("propertyName", new Integer(12));
    PROPERTY_COLUMN_MAP.put("propertyType", "CTAREQUESTATTRS.WCPPROPERTYTYPE");
    PROPERTY_TYPE_MAP.put("propertyType", new Integer(12));
    // Registration runs after the maps are filled and loads this class by name through the cached
    // field.
    TC = Tr.register((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "IBM WebSphere Portal content publishing", null);
  }

  public String getDeleteSQL() {
    return "DELETE FROM CTAREQUESTATTRS ";
  }

  public String getInsertSQL() {
    return "INSERT INTO CTAREQUESTATTRS ( WCPPROPERTYNAME, WCPPROPERTYTYPE ) VALUES ( ?,  ? ) ";
  }

  public String getUpdateSQL() {
    return "UPDATE CTAREQUESTATTRS SET WCPPROPERTYTYPE = ? WHERE ( WCPPROPERTYNAME = ? ) ";
  }

  public static Map getPropertyColumnMap() {
    return PROPERTY_COLUMN_MAP;
  }

  public static Map getPropertyTypeMap() {
    return PROPERTY_TYPE_MAP;
  }

  public CtarequestattrsGenAuthoringManager() {
    // The base class gets its own copies of both maps, so changes it makes do not reach the shared
    // static maps.
    super((ctarequestattrsGenClass == null ? (ctarequestattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen")) : ctarequestattrsGenClass), new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
    this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }

  /**
   * For subclasses that supply their own bean class; the column and type maps stay those of this
   * table.
   */
  protected CtarequestattrsGenAuthoringManager(Class beanClass) {
    super(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
    this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }

  public CtarequestattrsGenAuthoringManager(Map propertiesMap)
  {
    super((ctarequestattrsGenClass == null ? (ctarequestattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen")) : ctarequestattrsGenClass), new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));

    // A null propertiesMap throws NullPointerException; a missing or empty entry keeps the default
    // collection name.
    String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");

    if ((newResourceCollectionName != null) && (newResourceCollectionName.length() > 0))
    {
      setResourceCollectionName(newResourceCollectionName);
    }

    this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }

  protected CtarequestattrsGenAuthoringManager(Map propertiesMap, Class beanClass) {
    super(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));

    String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");

    if ((newResourceCollectionName != null) && (newResourceCollectionName.length() > 0))
    {
      setResourceCollectionName(newResourceCollectionName);
    }

    this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }

  public String getResourceCollectionName()
  {
    return this.resourceCollectionName;
  }

  protected void setResourceCollectionName(String resourceCollectionName)
  {
    this.resourceCollectionName = resourceCollectionName;
  }

  public void add(Resource resource, RequestContext context)
    throws AddResourceException, DuplicateResourceException
  {
    // Entry and exit tracing only happens when the entry flag is enabled; the null means no
    // parameters are shown.
    traceEntry((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "add", null);
    // The resource is tagged before the cast, so a resource of another type is still tagged and
    // then fails with ClassCastException.
    resource.put("wcp_collectionName", getResourceCollectionName());
    CtarequestattrsGen res = (CtarequestattrsGen)resource;

    Connection conn = getConnection(context);

    if (conn != null)
    {
      PreparedStatement statement = null;
      try {
        // The statement is prepared from whatever prepareForAdd returns for the base INSERT text,
        // not from INSERT_SQL directly.
        statement = conn.prepareStatement(this.cmContent.prepareForAdd(getInsertSQL(), resource, context.getResourceContext()));

        // Parameter 1 is the name and 2 the type, matching the column order in INSERT_SQL; null
        // fields become SQL NULL.
        if (res.getPropertyName() != null) statement.setObject(1, res.getPropertyName(), java.sql.Types.VARCHAR); else {
          statement.setNull(1, java.sql.Types.VARCHAR);
        }
        if (res.getPropertyType() != null) statement.setObject(2, res.getPropertyType(), java.sql.Types.VARCHAR); else {
          statement.setNull(2, java.sql.Types.VARCHAR);
        }
        // Receives 2, the number of parameters already bound here, and executes the statement.
        this.cmContent.performAdd(statement, 2, res, context.getResourceContext());
      } catch (SQLException e) {
        // -803 is the normalized duplicate-key error code
        if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == -803)
        {
          // The message joins id and driver text, for example "color:" followed by the driver
          // message, so callers can tell which key clashed.
          throw new DuplicateResourceException(new StringBuffer().append(res.getId()).append(":").append(e.getLocalizedMessage()).toString());
        }
        e.printStackTrace();
        // Any other SQL failure is printed and rethrown as AddResourceException carrying only the
        // driver message.
        throw new AddResourceException(e.getLocalizedMessage());
      } finally {
        try {
          // A close failure is only printed so it cannot replace the exception already being
          // thrown; the connection is then handed back through closeConnection whatever happened.
          if (statement != null) statement.close(); 
        }
        catch (SQLException e) { e.printStackTrace();
        }
        closeConnection(conn, context);
      }
      // Exit is traced only on success; failures leave by the throws above.
      traceExit((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "add", null); return;
    }
    // Without a connection nothing is prepared and the caller gets AddResourceException with this
    // fixed message.
    String msg = "connection is null";
    traceDebug((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "add", msg);
    throw new AddResourceException(msg);
  }

  public void delete(Resource resource, RequestContext context)
    throws DeleteResourceException
  {
    traceEntry((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "delete", null);
    resource.put("wcp_collectionName", getResourceCollectionName());
    try {
      // Deletion is left entirely to Cmcontent, which receives this manager along with the tagged
      // resource.
      this.cmContent.delete(resource, context, this);
    } catch (DeleteResourceException e) {
      e.printStackTrace();
      throw e;
    }
    traceExit((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "delete", null);
  }

  public void sync(Resource resource, RequestContext context)
    throws ResourceUpdateException
  {
    traceEntry((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "sync", null);
    resource.put("wcp_collectionName", getResourceCollectionName());
    CtarequestattrsGen res = (CtarequestattrsGen)resource;

    Connection conn = getConnection(context);

    if (conn != null)
    {
      PreparedStatement statement = null;
      try {
        // Only the type is bound here at index 1; the WHERE parameter for the name is left to
        // performSync, which is told that one parameter is already set.
        statement = conn.prepareStatement(this.cmContent.prepareForSync(getUpdateSQL(), resource, context.getResourceContext()));

        if (res.getPropertyType() != null) statement.setObject(1, res.getPropertyType(), java.sql.Types.VARCHAR); else {
          statement.setNull(1, java.sql.Types.VARCHAR);
        }
        this.cmContent.performSync(statement, 1, resource, context, this);
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new ResourceUpdateException(e.getLocalizedMessage());
      } finally {
        try {
          if (statement != null) statement.close(); 
        }
        catch (SQLException e) { e.printStackTrace();
        }
        closeConnection(conn, context);
      }
      traceExit((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "sync", null); return;
    }
    String msg = "connection is null";
    traceDebug((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "sync", msg);
    throw new ResourceUpdateException(msg);
  }

  /**
   * Returns null for a row whose key is already in resourceIds, and also when reading the row
   * fails. For rows keyed "a", "a", "b" it yields a resource, null, then a resource, and the set
   * ends as {a, b}.
   */
  protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context)
  {
    traceEntry((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "convertResultRowToResource", null);
    CtarequestattrsGen res = null;
    try
    {
      String key = null;

      // Column names go through getResultSetVariableName because the result set labels can differ
      // from the qualified column names in the maps.
      key = result.getString(getResultSetVariableName("CTAREQUESTATTRS.WCPPROPERTYNAME"));

      if (!resourceIds.contains(key))
      {
        if (isTraceDebugEnabled()) {
          traceDebug((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "convertResultRowToResource", new StringBuffer().append("found new resource with id='").append(key).append("'").toString());
        }

        // The name comes from the key through the constructor, so only the type and metadata are
        // read from the row.
        res = createResource(key);
        res.put("wcp_collectionName", getResourceCollectionName());

        res.setPropertyType(result.getString(getResultSetVariableName("CTAREQUESTATTRS.WCPPROPERTYTYPE")));

        // Metadata columns are read from the same row before the key is recorded.
        WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);

        // The key is recorded only after the row is fully read, so a row that fails partway does
        // not mark its key as seen.
        resourceIds.add(key);
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
      res = null;
    }

    traceExit((ctarequestattrsGenAuthoringManagerClass == null ? (ctarequestattrsGenAuthoringManagerClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager")) : ctarequestattrsGenAuthoringManagerClass), "convertResultRowToResource", null);
    return res;
  }

  /**
   * Factory used for each new row; a subclass can override it to build its own bean type.
   */
  protected CtarequestattrsGen createResource(String propertyName) {
    return new CtarequestattrsGen(propertyName);
  }

  public boolean areDynamicAttributesSupported() {
    return true;
  }

  public Resource createResourceFromStream(InputStreamReader inputStream, RequestContext context, String format)
    throws CreateResourceFromStreamException
  {
    // The format must match "IBMWCP" exactly, unlike writeResourceToStream, which ignores case.
    if (format.equals("IBMWCP")) {
      // The XML is parsed with this class's loader so the bean class can be found; a null result
      // is returned as is.
      CtarequestattrsGen res = (CtarequestattrsGen)XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());
      if (res != null) {
        res.put("wcp_collectionName", getResourceCollectionName());
      }
      return res;
    }

    throw new CreateResourceFromStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());
  }

  public Enumeration createResourcesFromStream(InputStreamReader inputStream, RequestContext context, String format)
    throws CreateResourceFromStreamException
  {
    if (format.equals("IBMWCP")) {
      // A null array gives an empty enumeration; null elements are kept in the result without a
      // tag.
      Object[] resources = (Object[])XMLUtility.createResourcesFromXML(inputStream, getClass().getClassLoader());

      Vector resObjs = new Vector();

      if (resources != null)
      {
        for (int i = 0; i < resources.length; i++) {
          CtarequestattrsGen res = (CtarequestattrsGen)resources[i];
          if (res != null) {
            res.put("wcp_collectionName", getResourceCollectionName());
          }
          resObjs.addElement(res);
        }
      }
      return resObjs.elements();
    }

    throw new CreateResourceFromStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());
  }

  public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, RequestContext context, String format)
    throws WriteResourceToStreamException
  {
    if (format.equalsIgnoreCase("IBMWCP")) {
      // No collection tag is added or checked; the resource is written as given.
      XMLUtility.createXMLFromObject(resource, outputStream);
      return;
    }

    throw new WriteResourceToStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());
  }

  public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources, RequestContext context, String format)
    throws WriteResourceToStreamException
  {
    if (format.equals("IBMWCP")) {
      Vector objList = new Vector();

      // The enumeration is drained into a list, so it is consumed by this call.
      while (resources.hasMoreElements()) {
        objList.addElement(resources.nextElement());
      }
      XMLUtility.createXMLFromObjects(objList, outputStream);
      return;
    }

    throw new WriteResourceToStreamException(new StringBuffer().append("Resource stream format not supported by this manager - ").append(format).toString());
  }

  public String[] getSupportedStreamFormats() {
    // A fresh array each call, so callers cannot change the supported list.
    String[] streamFormats = { "IBMWCP" };
    return streamFormats;
  }

  public void init(RequestContext context)
    throws InitException
  {
    try
    {
      // No dependent managers are passed to the base class, only an empty array.
      super.init(new SqlAuthoringManagerBase[0], context);
      // A null context selects the Cmcontent init overload that takes no context; both receive the
      // bean class name.
      if (context != null)
        this.cmContent.init((ctarequestattrsGenClass == null ? (ctarequestattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen")) : ctarequestattrsGenClass).getName(), context, "5.0.20030611-2228");
      else
        this.cmContent.init((ctarequestattrsGenClass == null ? (ctarequestattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen")) : ctarequestattrsGenClass).getName(), "5.0.20030611-2228");
    }
    catch (InitException e) {
      e.printStackTrace();
      throw e;
    }
  }

  protected boolean isTraceEntryEnabled() {
    return TC.isEntryEnabled();
  }

  protected void traceEntry(Class classObj, String methodName, Object[] params)
  {
    if (TC.isEntryEnabled()) {
      // Produces "ClassName#method", then " - " and each parameter followed by ", " when params is
      // not null; every call in this class passes null, giving just "ClassName#add" and similar.
      String msg = new StringBuffer().append(classObj.getName()).append("#").append(methodName).toString();

      if (params != null) {
        msg = new StringBuffer().append(msg).append(" - ").toString();
        for (int i = 0; i < params.length; i++) {
          msg = new StringBuffer().append(msg).append(params[i].toString()).append(", ").toString();
        }
      }
      Tr.entry(TC, msg);
    }
  }

  protected void traceExit(Class classObj, String methodName, Object returnValue)
  {
    if (TC.isEntryEnabled())
      Tr.exit(TC, new StringBuffer().append(classObj.getName()).append("#").append(methodName).append(" - ").append(returnValue).toString());
  }

  protected boolean isTraceDebugEnabled()
  {
    return TC.isDebugEnabled();
  }

  protected void traceDebug(Class classObj, String methodName, String msg)
  {
    if (TC.isDebugEnabled())
      Tr.debug(TC, new StringBuffer().append(classObj.getName()).append("#").append(methodName).append(" - ").append(msg).toString());
  }

  // Loads a class by name, turning a missing class into NoClassDefFoundError
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Rethrown as an unchecked error so the static initializer and the inline class lookups need
      // not handle a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
