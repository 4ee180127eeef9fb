/*
 * Maps WCMPreviewAttributeSet resources to rows of the WCMPRVATTSET table, with each set's
 * attribute values kept as a joined multi-value property in WCMPRVATTVALS. Static maps tie
 * property names to columns; constructors hand copies to the base class and build a Cmcontent
 * helper plus a shared multi-value helper from them. add and sync write the set row through
 * Cmcontent, close the connection, and then pass the value list to the multi-value helper; delete
 * removes through Cmcontent and then syncs an empty list. Reads go through
 * convertResultRowToResource, which makes one resource per distinct set name and loads its values
 * with a separate call. The stream methods read and write XML in the single "IBMWCP" format.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WCMPreviewAttributeSet;
import com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class WCMPreviewAttributeSetGenAuthoringManager extends com.ibm.wcm.resources.SqlAuthoringManagerBase {
	protected static final String DEFAULT_PROTOCOL = "SQL";
	
	protected static final String SINGLEVALUE = "SINGLEVALUE";
	/**
	 * Last element of each joined-property column entry below, marking that property as
	 * multi-valued.
	 */
	protected static final String MULTIVALUE = "MULTIVALUE";
	
	
	/**
	 * Evaluated once at class load; a database type of "oracle" in any letter case makes this
	 * false, and the from clause below then falls back to a comma join.
	 */
	protected static boolean SUPPORTS_JOIN_SYNTAX = !(com.ibm.wcm.GlobalSettings.databaseType.equalsIgnoreCase("oracle"));
	protected com.ibm.wcm.resources.Cmcontent cmContent;
	protected String resourceCollectionName = "WCMPreviewAttributeSetGen";
	
	/**
	 * Passed to the multi-value helper's init together with COLUMN_TABLE_MAP.
	 */
	protected static final int NUMBER_OF_MULTIVALUE_COLUMNS = 1;
	/**
	 * Static, so every manager instance of this class shares whichever helper was published last
	 * by initMultiValueUtils.
	 */
	protected static volatile com.ibm.websphere.personalization.resources.IMultiValueUtils myMultiValueUtils = null;
	
	
	/**
	 * Key column read from each result row in convertResultRowToResource, after mapping through
	 * getResultSetVariableName.
	 */
	protected static final String ATTRIBUTESETNAME_COLUMN = "WCMPRVATTSET.WCMATTSETNAME";
	protected static final String DELETE_SQL = "DELETE FROM WCMPRVATTSET ";
	protected static final String INSERT_SQL = "INSERT INTO WCMPRVATTSET ( WCMATTSETNAME ) VALUES ( ? ) ";
	/**
	 * Used only as the template passed to cmContent.prepareForSync in sync; the statement actually
	 * prepared is whatever that call returns.
	 */
	protected static final String UPDATE_SQL = "UPDATE WCMPRVATTSET SET  WHERE ( WCMATTSETNAME = ? ) ";
	/**
	 * Ends in "WHERE " or "AND " so that a caller can append a condition directly; for example the
	 * Oracle form becomes "... WCMPRVATTSET.WCMATTSETNAME=WCMPRVATTVALS.WCMATTSETNAME AND
	 * <condition>".
	 */
	protected static final String SELECT_WCMPREVIEWATTRIBUTEVALUES_FROM_CLAUSE_SQL = (SUPPORTS_JOIN_SYNTAX ? " FROM WCMPRVATTSET INNER JOIN WCMPRVATTVALS ON (WCMPRVATTSET.WCMATTSETNAME = WCMPRVATTVALS.WCMATTSETNAME) WHERE " : " FROM WCMPRVATTSET, WCMPRVATTVALS WHERE WCMPRVATTSET.WCMATTSETNAME=WCMPRVATTVALS.WCMATTSETNAME AND ");
	
	// Lazily resolved class objects
	static Class stringClass;
	/**
	 * Filled on first use by the "x == null ? (x = classForName(...)) : x" expressions; concurrent
	 * first uses may each call classForName, and each stores the same Class.
	 */
	static Class attributeValueClass;
	static Class attributeSetClass;
	static Class genManagerClass;
	
	/**
	 * Simple properties map to a "TABLE.COLUMN" string; joined properties map to a six-element
	 * array: child table, child column, child key, parent key, from clause and MULTIVALUE.
	 */
	protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
	protected static final Map PROPERTY_TYPE_MAP = new HashMap();
	static {
		// "pzn.id" and attributeSetName point at the same key column, so a resource's id and its
		// set name are one value.
		PROPERTY_COLUMN_MAP.put("pzn.id", "WCMPRVATTSET.WCMATTSETNAME");
		PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
		PROPERTY_COLUMN_MAP.put("attributeSetName", "WCMPRVATTSET.WCMATTSETNAME");
		PROPERTY_TYPE_MAP.put("attributeSetName", new Integer(Types.VARCHAR));
		
		// Each row is {propertyName, columnName}; a row {"p", "C"} becomes key
		// "WCMPreviewAttributeValues.p" mapped to {"WCMPRVATTVALS", "C", ...}.
		String[][] WCMPreviewAttributeValuesPropertyMap = com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue.getPropertyColumnMap();
		for (int i=0;i<WCMPreviewAttributeValuesPropertyMap.length;i++) {
			PROPERTY_COLUMN_MAP.put("WCMPreviewAttributeValues." + WCMPreviewAttributeValuesPropertyMap[i][0],new String[] {"WCMPRVATTVALS", WCMPreviewAttributeValuesPropertyMap[i][1], "WCMPRVATTVALS.WCMATTSETNAME", "WCMPRVATTSET.WCMATTSETNAME", SELECT_WCMPREVIEWATTRIBUTEVALUES_FROM_CLAUSE_SQL, MULTIVALUE});
		}
		
		
		// Repeats the entry made above with the same value; the value properties that follow are
		// typed under bare names, without the "WCMPreviewAttributeValues." prefix used in the
		// column map.
		PROPERTY_TYPE_MAP.put("attributeSetName", new Integer(Types.VARCHAR));
		
		PROPERTY_TYPE_MAP.put("attributeType", new Integer(Types.VARCHAR));
		
		PROPERTY_TYPE_MAP.put("attributeValue", new Integer(Types.VARCHAR));
		
		PROPERTY_TYPE_MAP.put("attributeName", new Integer(Types.VARCHAR));
		
	}

	// Key table mapping (table, column, property name, property type), followed by the joined multi-value property mapping
	private static final Object[][] COLUMN_TABLE_MAP = { {"WCMPRVATTSET","WCMATTSETNAME", "attributeSetName", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).getName() },
	{"WCMPreviewAttributeValues", (attributeValueClass == null ? (attributeValueClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue")) : attributeValueClass).getName(), "WCMPRVATTVALS", WCMPreviewAttributeSetAttributeValue.getPropertyColumnMap(), "WCMATTSETNAME", "WCMATTSETNAME", SELECT_WCMPREVIEWATTRIBUTEVALUES_FROM_CLAUSE_SQL, MULTIVALUE} 
		};

	/**
	 * All trace helpers below check this component's entry or debug level before building any
	 * message.
	 */
	private static final TraceComponent TC = Tr.register((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass), "IBM WebSphere Portal content publishing", null);


	/**
	 * add and sync go through these getters rather than the constants, so a subclass can change
	 * the SQL they prepare by overriding them.
	 */
	public String getDeleteSQL() { return DELETE_SQL; }
	public String getInsertSQL() { return INSERT_SQL; }
	public String getUpdateSQL() { return UPDATE_SQL; }
	/**
	 * Returns the shared static map itself; the constructors give the base class a copy, but
	 * Cmcontent receives this instance directly.
	 */
	public static Map getPropertyColumnMap() { return PROPERTY_COLUMN_MAP; }
	public static Map getPropertyTypeMap() { return PROPERTY_TYPE_MAP; }


	/**
	* Default constructor.
	*
	*/
	public WCMPreviewAttributeSetGenAuthoringManager() {
		// cmContent must be assigned before initMultiValueUtils runs, because the helper is
		// initialised with it.
		super((attributeSetClass == null ? (attributeSetClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSet")) : attributeSetClass), new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		cmContent = new com.ibm.wcm.resources.Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
		initMultiValueUtils();
	}


	/**
	* Constructor for subclasses using their own bean class.
	*
	*/
	protected WCMPreviewAttributeSetGenAuthoringManager(Class beanClass) {
		super(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		cmContent = new com.ibm.wcm.resources.Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
		initMultiValueUtils();
	}


	/**
	* Constructor taking a properties map that may set the resource collection name.
	*
	*/
	public WCMPreviewAttributeSetGenAuthoringManager(Map propertiesMap) {
		super((attributeSetClass == null ? (attributeSetClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSet")) : attributeSetClass), new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		// A null or empty "wcp_collectionName" keeps the default collection name; a null
		// propertiesMap throws NullPointerException here.
		String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
		if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
			this.setResourceCollectionName(newResourceCollectionName);
		}
		cmContent = new com.ibm.wcm.resources.Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
		initMultiValueUtils();
	}


	/**
	* Constructor for subclasses taking a properties map and their own bean class.
	*
	*/
	protected WCMPreviewAttributeSetGenAuthoringManager(Map propertiesMap, Class beanClass) {
		super(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
		if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
			this.setResourceCollectionName(newResourceCollectionName);
		}
		cmContent = new com.ibm.wcm.resources.Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
		initMultiValueUtils();
	}

	protected void initMultiValueUtils() {
		try {
			// The helper is loaded by name and stored in a static field, so every construction
			// replaces the instance shared by all managers of this class. It is published only
			// after init. A load or init failure is only printed, leaving the field as it was,
			// possibly null.
			com.ibm.websphere.personalization.resources.IMultiValueUtils utils = (com.ibm.websphere.personalization.resources.IMultiValueUtils)Class.forName("com.ibm.wcm.utils.SqlMultiTableUtils").newInstance();
			// Hands the helper the key-table and joined-property layout from COLUMN_TABLE_MAP, one
			// multi-value column, and this instance's Cmcontent.
			utils.init(COLUMN_TABLE_MAP, NUMBER_OF_MULTIVALUE_COLUMNS, cmContent);
			myMultiValueUtils = utils;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the resourceCollectionName.
	 * @return String
	 */
	public String getResourceCollectionName() {
		return resourceCollectionName;
	}

	/**
	 * Sets the resourceCollectionName.
	 * This is only done in the constructors.
	 * @param resourceCollectionName The resourceCollectionName to set
	 */
	protected void setResourceCollectionName(String resourceCollectionName) {
		this.resourceCollectionName = resourceCollectionName;
	}
	
	public void add(Resource resource, RequestContext context)  throws AddResourceException, DuplicateResourceException {
		traceEntry((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"add", null);
		// Stamps this manager's collection name on the resource before it reaches prepareForAdd
		// and performAdd.
		resource.put("wcp_collectionName",this.getResourceCollectionName());
		WCMPreviewAttributeSet res = (WCMPreviewAttributeSet) resource;

		Connection conn = getConnection(context);

		if (conn != null){
		PreparedStatement statement = null;
			try {
				statement = conn
					.prepareStatement(cmContent.prepareForAdd(getInsertSQL(), resource, context.getResourceContext()));
				// Parameter 1 is the set name; performAdd receives the statement and the last
				// index already bound.
				int indexForStatement = 1;
				if (res.getAttributeSetName() != null) {
					statement.setObject(indexForStatement, (Object)res.getAttributeSetName(), Types.VARCHAR);
				} else {
					// A null set name is bound as a typed SQL NULL rather than passed to
					// setObject.
					statement.setNull(indexForStatement, Types.VARCHAR);
				}
				cmContent.performAdd(statement, indexForStatement, res, context.getResourceContext());
			} catch (SQLException e) {

				// Only a normalised vendor code of -803 becomes DuplicateResourceException,
				// carrying the resource id and driver message; any other SQLException is printed
				// and wrapped in AddResourceException.
				if (DBPortability.normalizeErrorCode(
					e,
					this.getDBPortabilityVendorCode(conn))
					== -803) {

					throw new DuplicateResourceException(res.getId() + ":" + e.getLocalizedMessage());
				} else {
					e.printStackTrace();
					throw new AddResourceException(e.getLocalizedMessage());
				}

			} finally {
				// The nested finally closes the connection even when closing the statement fails.
				try {
					if (statement != null) statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					closeConnection(conn, context);
				}
			} 
			
			// Values are synced only after the set row is written and its connection closed, and
			// only when the values property was initialised; otherwise stored values are left as
			// they are. If the shared helper is null, the resulting exception is caught and
			// rethrown as AddResourceException.
			if (res.getWCMPreviewAttributeValuesInitialized()) {
				List values = Arrays.asList(res.getWCMPreviewAttributeValues());
				try {
					myMultiValueUtils.syncJoinedProperty(res, "WCMPreviewAttributeValues", values, context);
				}
				catch (Exception e) {
					e.printStackTrace();
					throw new AddResourceException(e.getLocalizedMessage());
				}
			}
		}
		else {
			String msg = "connection is null";
			traceDebug((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"add", msg);
			throw new AddResourceException(msg);
		}	
		// Reached only on success; every failure path above throws before exit is traced.
		traceExit((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"add", null);

	} 

	public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
		traceEntry((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"delete", null);
		resource.put("wcp_collectionName",this.getResourceCollectionName());
		boolean deleted = false;
		try {
			// cmContent.delete reports whether a row was removed; when it returns false, the
			// joined values are not touched.
			deleted = cmContent.delete(resource, context, this);
		}
		catch (com.ibm.websphere.personalization.resources.DeleteResourceException e){
			e.printStackTrace();
			throw e;
		}
		if (deleted) {
			WCMPreviewAttributeSet res = (WCMPreviewAttributeSet) resource;
			try {
				// Syncing an empty list clears the set's joined value rows.
				myMultiValueUtils.syncJoinedProperty(res, "WCMPreviewAttributeValues", Collections.EMPTY_LIST, context);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new DeleteResourceException(e.getLocalizedMessage());
			}
		}
		traceExit((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"delete", null);
		
	}
	
	public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
		traceEntry((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"sync", null);
		resource.put("wcp_collectionName",this.getResourceCollectionName());
		WCMPreviewAttributeSet res = (WCMPreviewAttributeSet) resource;

		Connection conn = getConnection(context);

		if (conn != null){
		PreparedStatement statement = null;
			try {
				statement = conn
					.prepareStatement(cmContent.prepareForSync(getUpdateSQL(), resource, context.getResourceContext()));
				// Starts at 0, unlike add, because no parameter is bound before performSync.
				int indexForStatement = 0;
				cmContent.performSync(statement, indexForStatement, resource, context, this);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ResourceUpdateException(e.getLocalizedMessage());
			} finally {
				try {
					if (statement != null) statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					closeConnection(conn, context);
				}
			} 
			
			// As in add, values are synced after the connection is closed and only when the values
			// property was initialised.
			if (res.getWCMPreviewAttributeValuesInitialized()) {
				List values = Arrays.asList(res.getWCMPreviewAttributeValues());
				try {
					myMultiValueUtils.syncJoinedProperty(res, "WCMPreviewAttributeValues", values, context);
				}
				catch (Exception e) {
					e.printStackTrace();
					throw new ResourceUpdateException(e.getLocalizedMessage());
				}
			}
		}
		else {
			String msg = "connection is null";
			traceDebug((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"sync", msg);
			throw new ResourceUpdateException(msg);
		}	
		traceExit((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"sync", null);
		
	}


	/**
	 * Called once per result row with a resourceIds set shared across the rows of one query; for
	 * rows with keys A, A, B it returns a resource for A, then null, then a resource for B.
	 */
	protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
		traceEntry((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"convertResultRowToResource", null);
		WCMPreviewAttributeSet res = null;
		try {

			
			String key = null;
			
			key = result.getString(this.getResultSetVariableName(ATTRIBUTESETNAME_COLUMN));
			// Only the first row for each resource id creates a resource; later rows with the same id are skipped.
			if (!resourceIds.contains(key)) {
				if (isTraceDebugEnabled()) {
					traceDebug((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"convertResultRowToResource", "found new resource with id='" + key + "'");
				}
				res = createResource(key); 
				res.put("wcp_collectionName",this.getResourceCollectionName());
				// Metadata properties are read from the same result row before the joined values
				// are loaded.
				WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);

				// Set multi-valued properties.
				try {
					// Multi-valued properties are loaded by a separate query per resource rather
					// than taken from the joined row. A failure here is printed, and the row
					// yields null without recording its key.
					myMultiValueUtils.populateJoinedProperties(res, context);
				}
				catch (Exception e) {
					e.printStackTrace();
					res = null;
				}

				// The key is recorded only after a successful load, so a later row with the same
				// key tries again.
				if (res != null) resourceIds.add(key);
			}
		} catch (SQLException e) {
			// A failure reading the key or metadata also yields null for the row.
			e.printStackTrace();
			res = null;
		}
		traceExit((genManagerClass == null ? (genManagerClass = classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager")) : genManagerClass) ,"convertResultRowToResource", null);
		return (Resource) res;
	}

	/**
	 * Factory hook; subclasses using their own bean class can override it to return that type.
	 */
	protected WCMPreviewAttributeSet createResource(String attributeSetName){
		return  new WCMPreviewAttributeSet(attributeSetName);
	}
	public boolean areDynamicAttributesSupported() {
		return true;
	}

	private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";
	
	public Resource createResourceFromStream(java.io.InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
        // Format matching ignores case here, as in writeResourceToStream.
        if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
            // Parsing uses the runtime class's loader, so beans of a subclass can be resolved; any
            // parsed object that is not a WCMPreviewAttributeSet fails the cast.
            WCMPreviewAttributeSet res = (WCMPreviewAttributeSet)
                XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());

			if (res != null) {
				res.put("wcp_collectionName",this.getResourceCollectionName());
			}
            return res;
        }
        else {
	        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
        }

	}

	public Enumeration createResourcesFromStream(java.io.InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
        if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
	        // A null array from the parser yields an empty enumeration.
	        Object[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream, getClass().getClassLoader());
            Vector resObjs = new Vector();
			if (resources != null) {
				for (int i = 0; i < resources.length; i++) {
					WCMPreviewAttributeSet res = (WCMPreviewAttributeSet) resources[i];
					if (res != null) {
						res.put("wcp_collectionName",this.getResourceCollectionName());
					}
		            // Null entries are still added, so the enumeration can hold nulls in their
		            // original positions.
		            resObjs.addElement(res);
	            }				
			}
			return resObjs.elements();

        }
        else {
	        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
        }		

	}

	public void writeResourceToStream(java.io.OutputStreamWriter outputStream,
			Resource resource, RequestContext context, String format)
			throws WriteResourceToStreamException {
        if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
			// The resource is serialised as given, without a cast to WCMPreviewAttributeSet.
			XMLUtility.createXMLFromObject((Object) resource, outputStream);
        }
        else {
	        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
        }
	}

	public void writeResourcesToStream(java.io.OutputStreamWriter outputStream,
				java.util.Enumeration resources, RequestContext context, String format)
				throws WriteResourceToStreamException {
        // Unlike the other stream methods, this format check is case-sensitive, so only exactly
        // "IBMWCP" is accepted.
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
			Vector objList = new Vector();
			// Drains the caller's enumeration completely into a list before any XML is written.
			while(resources.hasMoreElements()) {
				objList.addElement(resources.nextElement());
			}
			XMLUtility.createXMLFromObjects(objList, outputStream);
        }
        else {
	        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
        }
	}

	/**
	 * Returns a new array on each call, holding the one format the stream methods accept.
	 */
	public String[] getSupportedStreamFormats() {
        return new String[] { IBM_WCP_STREAM_FORMAT };
	}

	public void init(RequestContext context) throws InitException {
		try {
			// Initialises the base with an empty array of related managers before Cmcontent is set
			// up.
			super.init(new SqlAuthoringManagerBase[0], context);
			// With a context, Cmcontent is initialised through the overload that takes it;
			// otherwise through the context-free overload, with the same bean class name and
			// version string.
			if (context != null) {
				cmContent.init((attributeSetClass == null ? (attributeSetClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSet")) : attributeSetClass).getName(), context, "5.0.20030611-2228");
			} else {
				cmContent.init((attributeSetClass == null ? (attributeSetClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSet")) : attributeSetClass).getName(), "5.0.20030611-2228");
			}
		}
		catch (InitException e) {
			e.printStackTrace();
			throw e;
		}
	}

	protected boolean isTraceEntryEnabled() {
		return TC.isEntryEnabled();
	}

	/**
	 * Builds "class#method - p1, p2, " with a trailing separator; a null element in params throws
	 * NullPointerException, but only when entry tracing is on.
	 */
	protected void traceEntry(Class classObj, String methodName, Object[] params) {
		if (TC.isEntryEnabled()) {
			String msg = classObj.getName() + "#" + methodName;
			if (params != null) {
				msg = msg + " - ";
				for (int i = 0; i < params.length; i++) {
					msg = msg + params[i].toString() + ", ";
				}
			}
			Tr.entry(TC, msg);
		}
	}

	protected void traceExit(Class classObj, String methodName, Object returnValue) {
		if (TC.isEntryEnabled()) {
			// A null return value is printed as "null" by string concatenation.
			Tr.exit(TC, classObj.getName() + "#" + methodName + " - " + returnValue);
		}
	}

	protected boolean isTraceDebugEnabled() {
		return TC.isDebugEnabled();
	}

	protected void traceDebug(Class classObj, String methodName, String msg) {
		if (TC.isDebugEnabled()) {
			Tr.debug(TC, classObj.getName() + "#" + methodName + " - " + msg);
		}
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so it can be
	 * used in field initialisers and constructor arguments; a missing class met during static
	 * initialisation makes initialisation of this class fail.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
