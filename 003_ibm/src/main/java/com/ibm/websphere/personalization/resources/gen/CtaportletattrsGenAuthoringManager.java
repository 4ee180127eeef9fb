/*
 * Stores and loads portlet attribute resources in the CTAPORTLETATTRS table, each keyed by a
 * property name and carrying a property type. Two static maps tie resource property names to
 * columns and SQL types; the base class gets copies of them, while a Cmcontent helper gets the
 * maps themselves and turns the fixed INSERT and UPDATE text into the statement actually prepared,
 * then finishes each write after this class binds its own columns. add and sync take a connection
 * from the request context, bind values, hand off to Cmcontent and close both statement and
 * connection in finally blocks. Rows become resources through convertResultRowToResource, and XML
 * streams in the single supported format go through XMLUtility, with every resource tagged by the
 * collection name.
 */
package com.ibm.websphere.personalization.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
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
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CtaportletattrsGenAuthoringManager extends SqlAuthoringManagerBase {
    /**
     * Resource property name to qualified column; both "pzn.id" and "propertyName" map to
     * WCPPROPERTYNAME, so a resource's id is its property name.
     */
    protected static final Map PROPERTY_COLUMN_MAP = new HashMap();

    /**
     * Resource property name to a java.sql.Types code, wrapped as Integer; every entry here is
     * VARCHAR.
     */
    protected static final Map PROPERTY_TYPE_MAP = new HashMap();

    protected static final String DEFAULT_PROTOCOL = "SQL";

    protected static final String PROPERTYNAME_COLUMN = "CTAPORTLETATTRS.WCPPROPERTYNAME";

    protected static final String PROPERTYTYPE_COLUMN = "CTAPORTLETATTRS.WCPPROPERTYTYPE";

    protected Cmcontent cmContent;

    /**
     * Default collection name; the map-taking constructors replace it only with a non-empty
     * "wcp_collectionName" value.
     */
    protected String resourceCollectionName = "CtaportletattrsGen";

    static {
	PROPERTY_COLUMN_MAP.put("pzn.id",
				"CTAPORTLETATTRS.WCPPROPERTYNAME");
	PROPERTY_TYPE_MAP.put("pzn.id", new Integer(
						    Types.VARCHAR));
	PROPERTY_COLUMN_MAP.put("propertyName",
				"CTAPORTLETATTRS.WCPPROPERTYNAME");
	PROPERTY_TYPE_MAP.put("propertyName", new Integer(
							     Types.VARCHAR));
	PROPERTY_COLUMN_MAP.put("propertyType",
                                 "CTAPORTLETATTRS.WCPPROPERTYTYPE");
	PROPERTY_TYPE_MAP.put("propertyType", new Integer(
                                                              Types.VARCHAR));
    }

    /**
     * Returns the static map itself, not a copy, so changes made through it reach every later
     * instance built from it.
     */
    public static Map getPropertyColumnMap() {
        return PROPERTY_COLUMN_MAP;
    }

    public static Map getPropertyTypeMap() {
        return PROPERTY_TYPE_MAP;
    }

    /**
     * Lets subclasses supply their own bean class while keeping this table's column and type maps.
     */
    protected CtaportletattrsGenAuthoringManager(Class beanClass) {
	super(beanClass, new HashMap(PROPERTY_COLUMN_MAP), new HashMap(
								       PROPERTY_TYPE_MAP));
	cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
    }

    public CtaportletattrsGenAuthoringManager() {
	super(loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen"),
	      new HashMap(PROPERTY_COLUMN_MAP), new HashMap(
							     PROPERTY_TYPE_MAP));
	cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
    }

    public CtaportletattrsGenAuthoringManager(Map propertiesMap) {
	super(loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen"),
	      new HashMap(PROPERTY_COLUMN_MAP), new HashMap(
							     PROPERTY_TYPE_MAP));
	// A null propertiesMap fails here with a NullPointerException; an absent or empty name keeps
	// the default collection name.
	String newResourceCollectionName = (String) propertiesMap
	    .get("wcp_collectionName");
	if (newResourceCollectionName != null
	    && newResourceCollectionName.length() > 0)
	    setResourceCollectionName(newResourceCollectionName);
	cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
    }

    protected CtaportletattrsGenAuthoringManager(Map propertiesMap,
						 Class beanClass) {
	super(beanClass, new HashMap(PROPERTY_COLUMN_MAP), new HashMap(
								       PROPERTY_TYPE_MAP));
	String newResourceCollectionName = (String) propertiesMap
	    .get("wcp_collectionName");
	if (newResourceCollectionName != null
	    && newResourceCollectionName.length() > 0)
	    setResourceCollectionName(newResourceCollectionName);
	cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
    }

    public String getResourceCollectionName() {
	return resourceCollectionName;
    }

    protected void setResourceCollectionName(String resourceCollectionName) {
	this.resourceCollectionName = resourceCollectionName;
    }

    public void add(Resource resource, RequestContext context)
	throws AddResourceException, DuplicateResourceException {
	traceEntry(
		   loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		   "add", null);
	// Tagging happens before the cast, so even a resource that fails the cast below has already
	// been changed.
	resource.put("wcp_collectionName",
		     getResourceCollectionName());
	CtaportletattrsGen res =
	    (CtaportletattrsGen) resource;
	Connection conn = getConnection(context);
	if (conn != null) {
	    PreparedStatement statement = null;
	    try {
		// Cmcontent receives the insert text and resource context and returns the SQL that is
		// prepared, so placeholders beyond the two below are its concern.
		statement = conn.prepareStatement(cmContent.prepareForAdd(
									  getInsertSQL(), resource,
									  context.getResourceContext()));
		// Indexes 1 and 2 follow the column order in INSERT_SQL; a null value is bound as a typed
		// SQL NULL rather than skipped.
		if (res.getPropertyName() != null)
		    statement.setObject(1, res.getPropertyName(),
					Types.VARCHAR);
		else
		    statement.setNull(1, Types.VARCHAR);
		if (res.getPropertyType() != null)
		    statement.setObject(2, res.getPropertyType(),
					Types.VARCHAR);
		else
		    statement.setNull(2, Types.VARCHAR);
		// The 2 passed here is the last parameter index this method bound.
		cmContent.performAdd(statement, 2, res,
				     context.getResourceContext());
	    } catch (SQLException e) {
		// The vendor error code is normalized first, so a -803 from any supported database becomes
		// DuplicateResourceException with the resource id in the message; every other SQL error
		// becomes AddResourceException.
		if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == -803)
		    throw new DuplicateResourceException(res.getId() + ":"
							 + e.getLocalizedMessage());
		else {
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
		// Runs whether or not the insert succeeded, after the statement is closed; a failure to
		// close the statement is only printed and does not stop the connection from being
		// returned.
		closeConnection(conn, context);
	    }
	    // Reached only when no exception escaped, so failed adds log no exit trace.
	    traceExit(
		      loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		      "add", null);
	} else {
	    // A missing connection is reported as an add failure rather than silently ignored.
	    String msg = "connection is null";
	    traceDebug(
		       loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		       "add", msg);
	    throw new AddResourceException(msg);
	}
    }

    public void delete(Resource resource, RequestContext context)
	throws DeleteResourceException {
	traceEntry(
		   loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		   "delete", null);
	resource.put("wcp_collectionName",
		     getResourceCollectionName());
	try {
	    // Removal is delegated entirely to Cmcontent, which receives this manager so it can use
	    // its SQL and connection methods; the exception is printed and rethrown unchanged.
	    cmContent.delete(resource, context, this);
	} catch (DeleteResourceException e) {
	    e.printStackTrace();
	    throw e;
	}
	traceExit(
		  loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		  "delete", null);
    }

    public void sync(Resource resource, RequestContext context)
	throws ResourceUpdateException {
	traceEntry(
		   loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		   "sync", null);
	resource.put("wcp_collectionName",
		     getResourceCollectionName());
	CtaportletattrsGen res =
	    (CtaportletattrsGen) resource;
	Connection conn = getConnection(context);
	if (conn != null) {
	    PreparedStatement statement = null;
	    try {
		// Only WCPPROPERTYTYPE is set by UPDATE_SQL, so the type is the one value bound here; the
		// WHERE placeholder is left unbound by this method.
		statement = conn.prepareStatement(cmContent.prepareForSync(
									   getUpdateSQL(), resource,
									   context.getResourceContext()));
		if (res.getPropertyType() != null)
		    statement.setObject(1, res.getPropertyType(),
					Types.VARCHAR);
		else
		    statement.setNull(1, Types.VARCHAR);
		// Index 1 tells performSync the last parameter already bound.
		cmContent.performSync(statement, 1, resource, context, this);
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
	    traceExit(
		      loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		      "sync", null);
	} else {
	    String msg = "connection is null";
	    traceDebug(
		       loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		       "sync", msg);
	    throw new ResourceUpdateException(msg);
	}
    }

    /**
     * resourceIds is shared across the rows of one result, so only the first row for a key builds
     * a resource; for rows keyed A, A, B the returns are a resource, null, then a resource.
     */
    protected Resource convertResultRowToResource(ResultSet result,
						  Set resourceIds, RequestContext context) {
	traceEntry(
		   loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		   "convertResultRowToResource", null);
	String key = null;
	CtaportletattrsGen res = null;
	try {
	    key = result
		.getString(getResultSetVariableName("CTAPORTLETATTRS.WCPPROPERTYNAME"));
	    if (!resourceIds.contains(key)) {
		if (isTraceDebugEnabled())
		    traceDebug(
			       loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
			       "convertResultRowToResource",
			       "found new resource with id='" + key + "'");
		res = createResource(key);
		res.put("wcp_collectionName", getResourceCollectionName());
		// Column values are read through getResultSetVariableName, which maps the qualified column
		// to the name used in the result set.
		res.setPropertyType(result
				    .getString(getResultSetVariableName("CTAPORTLETATTRS.WCPPROPERTYTYPE")));
		// Metadata columns in the same row are copied onto the resource by the metadata manager.
		WPCPMetadataAuthoringManager.setMetaProperties(result, res,
							       context);
		// The key is recorded only after the resource is fully built, so a row that throws part
		// way leaves its key free for a later row.
		resourceIds.add(key);
	    }
	} catch (SQLException e) {
	    e.printStackTrace();
	    // An SQL error on a row yields null for that row instead of aborting the caller.
	    res = null;
	}
	traceExit(
		  loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"),
		  "convertResultRowToResource", null);
	return res;
    }

    /**
     * Subclasses can override this to return their own resource type for a given key.
     */
    protected CtaportletattrsGen createResource(String propertyName) {
	return new CtaportletattrsGen(propertyName);
    }

    public boolean areDynamicAttributesSupported() {
	return true;
    }

    private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

    public Resource createResourceFromStream(InputStreamReader inputStream,
					     RequestContext context, String format)
	throws CreateResourceFromStreamException {
	// The format must match "IBMWCP" exactly, including case; a null format throws
	// NullPointerException.
	if (format.equals(IBM_WCP_STREAM_FORMAT)) {
	    CtaportletattrsGen res =
		(CtaportletattrsGen) XMLUtility
		.createResourceFromXML(inputStream, getClass()
				       .getClassLoader());
	    // XMLUtility may return null, which is passed back without tagging.
	    if (res != null)
		res.put("wcp_collectionName", getResourceCollectionName());
	    return res;
	} else
	    throw new CreateResourceFromStreamException(
							"Resource stream format not supported by this manager - "
							+ format);
    }

    public Enumeration createResourcesFromStream(
						 InputStreamReader inputStream, RequestContext context,
						 String format) throws CreateResourceFromStreamException {
	if (format.equals(IBM_WCP_STREAM_FORMAT)) {
	    Object[] resources = (Object[]) XMLUtility
		.createResourcesFromXML(inputStream, getClass()
					.getClassLoader());
	    Vector resObjs = new Vector();
	    // A null array gives an empty enumeration; null entries are kept in the result, untagged,
	    // so the count matches the parsed array.
	    if (resources != null)
		for (int i = 0; i < resources.length; i++) {
		    CtaportletattrsGen res =
			(CtaportletattrsGen) resources[i];
		    if (res != null)
			res.put("wcp_collectionName",
				getResourceCollectionName());
		    resObjs.addElement(res);
		}

	    return resObjs.elements();
	} else
	    throw new CreateResourceFromStreamException(
							"Resource stream format not supported by this manager - "
							+ format);
    }

    public void writeResourceToStream(OutputStreamWriter outputStream,
				      Resource resource, RequestContext context, String format)
	throws WriteResourceToStreamException {
	// Unlike the other stream methods, this check ignores case, so "ibmwcp" is accepted here.
	if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT))
	    XMLUtility.createXMLFromObject(
					   resource, outputStream);
	else
	    throw new WriteResourceToStreamException(
						     "Resource stream format not supported by this manager - "
						     + format);
    }

    public void writeResourcesToStream(OutputStreamWriter outputStream,
				       Enumeration resources, RequestContext context, String format)
	throws WriteResourceToStreamException {
	if (format.equals(IBM_WCP_STREAM_FORMAT)) {
	    Vector objList = new Vector();
	    // Drains the enumeration into a Vector first, so the caller's enumeration is exhausted
	    // after this call even if the XML write fails.
	    for (; resources.hasMoreElements(); objList
		     .addElement(resources.nextElement()));
	    XMLUtility.createXMLFromObjects(objList,
					    outputStream);
	} else
	    throw new WriteResourceToStreamException(
						     "Resource stream format not supported by this manager - "
						     + format);
    }

    public String[] getSupportedStreamFormats() {
	return (new String[] { IBM_WCP_STREAM_FORMAT });
    }

    public void init(RequestContext context) throws InitException {
	try {
	    // The base class is initialized with an empty array of managers before Cmcontent.
	    super.init(new SqlAuthoringManagerBase[0], context);
	    // Cmcontent takes the bean class name and a fixed version string, with or without the
	    // request context depending on whether one was given.
	    if (context != null)
		cmContent.init(
			       loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen").getName(),
			       context, "5.0.20030611-2228");
	    else
		cmContent.init(
			       loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen").getName(),
			       "5.0.20030611-2228");
	} catch (InitException e) {
	    e.printStackTrace();
	    throw e;
	}
    }

    /**
     * Holds no WHERE clause of its own.
     */
    protected static final String DELETE_SQL = "DELETE FROM CTAPORTLETATTRS ";

    public String getDeleteSQL() {
	return DELETE_SQL;
    }

    /**
     * Placeholder order here fixes the bind indexes used in add.
     */
    protected static final String INSERT_SQL = "INSERT INTO CTAPORTLETATTRS ( WCPPROPERTYNAME, WCPPROPERTYTYPE ) VALUES ( ?,  ? ) ";

    public String getInsertSQL() {
	return INSERT_SQL;
    }

    /**
     * The SET placeholder comes first and the key second, which is why sync binds the type at
     * index 1.
     */
    protected static final String UPDATE_SQL = "UPDATE CTAPORTLETATTRS SET WCPPROPERTYTYPE = ? WHERE ( WCPPROPERTYNAME = ? ) ";

    public String getUpdateSQL() {
	return UPDATE_SQL;
    }

    /**
     * Registered once when the class loads; every trace method below checks this component's
     * levels before building any message.
     */
    private static final TraceComponent TC = Tr.register(loadClass("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGenAuthoringManager"), "IBM WebSphere Portal content publishing",
																       null);

    protected boolean isTraceEntryEnabled() {
	return TC.isEntryEnabled();
    }

    protected void traceEntry(Class classObj, String methodName,
			      Object[] params) {
	if (TC.isEntryEnabled()) {
	    String msg = classObj.getName() + "#" + methodName;
	    // With params {"a", "b"} the message becomes "Class#method - a, b, " with a trailing
	    // separator; a null element throws NullPointerException.
	    if (params != null) {
		msg += " - ";
		for (int i = 0; i < params.length; i++)
		    msg += params[i].toString() + ", ";

	    }
	    com.ibm.ejs.ras.Tr.entry(TC, msg);
	}
    }

    protected void traceExit(Class classObj, String methodName,
			     Object returnValue) {
	// Exit tracing shares the entry-level switch, so entry and exit lines appear or vanish
	// together.
	if (TC.isEntryEnabled())
	    com.ibm.ejs.ras.Tr.exit(TC, classObj.getName() + "#"
				    + methodName + " - " + returnValue);
    }

    protected boolean isTraceDebugEnabled() {
	return TC.isDebugEnabled();
    }

    /**
     * The check here keeps the message string from being built when debug tracing is off.
     */
    protected void traceDebug(Class classObj, String methodName, String msg) {
	if (TC.isDebugEnabled())
	    com.ibm.ejs.ras.Tr.debug(TC, classObj.getName() + "#"
				     + methodName + " - " + msg);
    }

    // Resolves a class by name, turning a missing class into a linkage error.
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
	    // NoClassDefFoundError is unchecked, so constructors and static initializers can call this
	    // without declaring a checked exception.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
