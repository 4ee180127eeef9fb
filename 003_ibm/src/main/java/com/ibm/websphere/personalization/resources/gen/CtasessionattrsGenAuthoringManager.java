/*
 * Persists beans of type CtasessionattrsGen in the CTASESSIONATTRS table, where each row holds a
 * property name as its key and a property type. Static maps tie resource property names to table
 * columns and JDBC type codes. The base class receives copies of these maps, while a Cmcontent
 * helper receives the originals and takes part in every add, sync and delete. add and sync bind
 * the bean's values into prepared statements, hand them to that helper, and then close the
 * statement and the connection. convertResultRowToResource builds beans from query rows, and the
 * stream methods read and write beans as XML under a single format name.
 */
package com.ibm.websphere.personalization.resources.gen;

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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 ** <p>Manager for CtasessionattrsGen resource collection<br />
 **/

public class CtasessionattrsGenAuthoringManager extends com.ibm.wcm.resources.SqlAuthoringManagerBase {
	protected static final String DEFAULT_PROTOCOL = "SQL";

	/**
	 * Helper built from the static maps in every constructor; add, sync, delete and init all
	 * delegate to it.
	 */
	protected Cmcontent cmContent;
	/**
	 * Default collection name, replaced when a properties map supplies a non-empty
	 * "wcp_collectionName"; each entry point stamps this value onto resources under that same key.
	 */
	protected String resourceCollectionName = "CtasessionattrsGen";
	/**
	 * Qualified column names serve as values in the column map and are passed to
	 * getResultSetVariableName to read result columns.
	 */
	protected static final String PROPERTYNAME_COLUMN = "CTASESSIONATTRS.WCPPROPERTYNAME";
	protected static final String PROPERTYTYPE_COLUMN = "CTASESSIONATTRS.WCPPROPERTYTYPE";

	protected static final String DELETE_SQL =
		"DELETE FROM CTASESSIONATTRS ";
	/**
	 * add runs this text through cmContent.prepareForAdd, binds index 1 to the property name and
	 * index 2 to the type, and passes 2 to performAdd as the last index it bound.
	 */
	protected static final String INSERT_SQL =
		"INSERT INTO CTASESSIONATTRS ( WCPPROPERTYNAME, WCPPROPERTYTYPE ) VALUES ( ?,  ? ) ";
	/**
	 * Parameter order differs from the insert, with the type first and the key second; sync binds
	 * only index 1 itself and passes 1 on to performSync.
	 */
	protected static final String UPDATE_SQL =
		"UPDATE CTASESSIONATTRS SET WCPPROPERTYTYPE = ? WHERE ( WCPPROPERTYNAME = ? ) ";


	/**
	 * add and sync read their SQL through these getters rather than the constants, so a subclass
	 * can override the text.
	 */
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
	 * Both "pzn.id" and "propertyName" map to the name column, so the resource id and its
	 * propertyName resolve to the same key column, each typed VARCHAR.
	 */
	protected static final Map PROPERTY_COLUMN_MAP = new java.util.HashMap();
	protected static final Map PROPERTY_TYPE_MAP = new java.util.HashMap();
	static {
		PROPERTY_COLUMN_MAP.put("pzn.id", PROPERTYNAME_COLUMN);
		PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
		PROPERTY_COLUMN_MAP.put("propertyName", PROPERTYNAME_COLUMN);
		PROPERTY_TYPE_MAP.put("propertyName", new Integer(Types.VARCHAR));
		PROPERTY_COLUMN_MAP.put("propertyType", PROPERTYTYPE_COLUMN);
		PROPERTY_TYPE_MAP.put("propertyType", new Integer(Types.VARCHAR));
	}
	/**
	 * Returns the shared static map itself; constructors copy it for the base class but give the
	 * originals to Cmcontent.
	 */
	public static Map getPropertyColumnMap() {
		return PROPERTY_COLUMN_MAP;
	}
	public static Map getPropertyTypeMap() {
		return PROPERTY_TYPE_MAP;
	}

	/** 
	 * Default constructor. 
	 */
	public CtasessionattrsGenAuthoringManager() {
		// The base class gets its own copies of both maps, so any change it makes does not reach
		// the statics that Cmcontent shares.
		super(CtasessionattrsGen.class, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
	}

	/** 
	 * Constructor for subclass. 
	 */
	protected CtasessionattrsGenAuthoringManager(Class beanClass) {
		super(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
	}

	/** 
	 * Constructor that takes the collection name from the given properties. 
	 */
	public CtasessionattrsGenAuthoringManager(Map propertiesMap) {
		super(CtasessionattrsGen.class, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		// A missing or empty value keeps the default name; a non-String value would fail the cast
		// with ClassCastException.
		String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
		if( newResourceCollectionName != null && newResourceCollectionName.length() > 0 ) {
			setResourceCollectionName(newResourceCollectionName);
		}
		cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
	}

	/** 
	 * Constructor for subclass that takes the collection name from the given properties. 
	 */
	protected CtasessionattrsGenAuthoringManager(Map propertiesMap, Class beanClass) {
		super(beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
		String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
		if( newResourceCollectionName != null && newResourceCollectionName.length() > 0 ) {
			setResourceCollectionName(newResourceCollectionName);
		}
		cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
	}

	public String getResourceCollectionName() {
		return resourceCollectionName;
	}

	protected void setResourceCollectionName(String resourceCollectionName) {
		this.resourceCollectionName = resourceCollectionName;
	}

	/** 
	 * Inserts the resource; a normalized error code of -803 is reported as a duplicate.
	 */
	public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException {
		// Passing null params logs only "class#method".
		traceEntry(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "add", null);

		// The collection name is stamped before the connection check, so the resource carries it
		// even when the add fails.
		resource.put("wcp_collectionName", getResourceCollectionName());

		// A Resource of any other type fails this cast before a connection is opened.
		CtasessionattrsGen res = (CtasessionattrsGen)resource;
		Connection conn = getConnection(context);
		if( conn != null ) {
			PreparedStatement statement = null;
			try {
				statement = conn.prepareStatement(cmContent.prepareForAdd(getInsertSQL(),resource,context.getResourceContext()));
				// Null fields are bound with setNull typed VARCHAR instead of passing a null
				// object to setObject.
				if( res.getPropertyName() != null ) {
					statement.setObject(1, res.getPropertyName(), Types.VARCHAR);
				} else {
					statement.setNull(1, Types.VARCHAR);
				}
				if( res.getPropertyType() != null ) {
					statement.setObject(2, res.getPropertyType(), Types.VARCHAR);
				} else {
					statement.setNull(2, Types.VARCHAR);
				}
				cmContent.performAdd(statement,2,res,context.getResourceContext());
			} catch (SQLException e) {
				// Vendor codes are normalized so that -803 alone marks a duplicate key; the
				// message joins the id and the driver text, e.g. "name1:<driver message>". Any
				// other SQLException becomes an AddResourceException that keeps only the message.
				if( DBPortability.normalizeErrorCode(e,getDBPortabilityVendorCode(conn)) == -803 ) {			
					throw new DuplicateResourceException(res.getId() + ":" + e.getLocalizedMessage()); 
				} else {
					e.printStackTrace();
					String msg = e.getLocalizedMessage();
					throw new AddResourceException(msg); 
				}
			} finally {
				// Close failures are only printed, so they cannot replace an exception already
				// thrown; closeConnection runs on every path that obtained a connection.
				try {
					if( statement !=null ) statement.close();
				}catch(SQLException e){
					e.printStackTrace();
				}
				closeConnection(conn,context);
			}
		} else {
			String msg = "connection is null";
			// On a null connection the method throws without calling traceExit, so exit is traced
			// only on success.
			traceDebug(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "add", msg);
			throw new AddResourceException(msg); 
		}
		traceExit(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "add", null);
	}

	public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
		traceEntry(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "delete", null);
		resource.put("wcp_collectionName", getResourceCollectionName());

		try {
			// Removal is left wholly to Cmcontent, which receives this manager; a failure is
			// printed and rethrown unchanged.
			cmContent.delete(resource, context, this);
		} catch (DeleteResourceException e) {
			e.printStackTrace();
			throw e;
		}
		traceExit(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "delete", null);
	}

	public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
		traceEntry(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "sync", null);
		resource.put("wcp_collectionName", getResourceCollectionName());

		CtasessionattrsGen res = (CtasessionattrsGen)resource;
		Connection conn = getConnection(context);
		if( conn != null ) {
			PreparedStatement statement = null;
			try {
				// As in add, the update text passes through Cmcontent before it is prepared.
				statement = conn.prepareStatement(cmContent.prepareForSync(getUpdateSQL(),resource,context.getResourceContext()));
				if( res.getPropertyType() != null ) {
					statement.setObject(1, res.getPropertyType(), Types.VARCHAR);
				} else {
					statement.setNull(1, Types.VARCHAR);
				}
				cmContent.performSync(statement,1,resource,context,this);
			} catch (Exception e) {
				e.printStackTrace();
				String msg = e.getLocalizedMessage();
				throw new ResourceUpdateException(msg); 
			} finally {
				try {
					if( statement !=null ) statement.close();
				}catch(SQLException e){
					e.printStackTrace();
				}
				closeConnection(conn,context);
			}
		} else {
			String msg = "connection is null";
			traceDebug(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "sync", msg);
			throw new ResourceUpdateException(msg); 
		}
		traceExit(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "sync", null);
	}

	/** 
	 * Callback to convert a result row to a resource; returns null for ids already seen. 
	 */
	protected Resource convertResultRowToResource(ResultSet result, Set resourceIds,RequestContext context) {
		traceEntry(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "convertResultRowToResource", null);
		CtasessionattrsGen res = null;

		try {
			//Retrieve the ID values
			String key = null;
			// The property name column supplies the key that both identifies the bean and dedupes
			// rows.
			key = result.getString(getResultSetVariableName(PROPERTYNAME_COLUMN));

			// A row whose key is already in resourceIds yields null, so a query returning several
			// rows per key gives one bean built from the first row. For keys "a", "a", "b" the
			// results are bean, null, bean.
			if( !resourceIds.contains(key) ) {
				if( isTraceDebugEnabled() )
					traceDebug(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "convertResultRowToResource", "found new resource with id='" + key + "'");
				// Creation goes through the factory method, so subclasses can return their own
				// bean type.
				res = createResource(key);
				res.put("wcp_collectionName", getResourceCollectionName());


				res.setPropertyType(result.getString(getResultSetVariableName(PROPERTYTYPE_COLUMN)));
				WPCPMetadataAuthoringManager.setMetaProperties(result,res,context);
				// The key is recorded only after every field is set; an SQLException midway
				// returns null and leaves the key unrecorded, so a later row with the same key can
				// still build the bean.
				resourceIds.add(key);
			}
	    } catch(java.sql.SQLException e) {
	    	e.printStackTrace(); 
	    	res = null;
		}
		traceExit(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "convertResultRowToResource", null);
		return res;
	}

	/** 
	 * Factory create method.
	 */
	protected CtasessionattrsGen createResource(String propertyName) {
		// The property name becomes the bean's identifying value.
		return new CtasessionattrsGen(propertyName);
	}

	public boolean areDynamicAttributesSupported() {
		return true;
	}
	
	private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";
	public Resource createResourceFromStream(InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
		// The match is case-sensitive here, whereas writeResourceToStream ignores case; a null
		// format throws NullPointerException.
		if( format.equals(IBM_WCP_STREAM_FORMAT) ) {
			// The class loader of the runtime class is used, so beans of a subclass's package can
			// be resolved.
			CtasessionattrsGen res = (CtasessionattrsGen)XMLUtility.createResourceFromXML(inputStream, this.getClass().getClassLoader());
			if( res != null ) 
				res.put("wcp_collectionName", getResourceCollectionName());
			return res;
		} else {
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
		}
	}
	
	public java.util.Enumeration createResourcesFromStream(InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
		if( format.equals(IBM_WCP_STREAM_FORMAT) ) {
			// The XML result must be an Object array whose elements are CtasessionattrsGen beans,
			// or a cast fails.
			Object[] resources = (Object[])XMLUtility.createResourcesFromXML(inputStream, this.getClass().getClassLoader());
			java.util.Vector resObjs = new java.util.Vector();
			if( resources != null ) {
				for( int i=0, l=resources.length; i < l; i++ ) {
					CtasessionattrsGen res = (CtasessionattrsGen)resources[i];
					// Null elements are still added to the enumeration, just without the
					// collection name.
					if( res != null ) 
						res.put("wcp_collectionName", getResourceCollectionName());
					resObjs.addElement(res);
				}
			}
			// When the XML yields no array, an empty enumeration is returned instead of null.
			return resObjs.elements();
		} else {
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
		}
	}
	
	public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, RequestContext context, String format) throws WriteResourceToStreamException {
		// our formats are case insensitive
		if( format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT) ) {
			// The resource is written as given, without stamping the collection name.
			XMLUtility.createXMLFromObject(resource, outputStream);
		} else {
			throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
		}
		
	}

	public void writeResourcesToStream(OutputStreamWriter outputStream, java.util.Enumeration resources, RequestContext context, String format) throws WriteResourceToStreamException {
		// The enumeration is drained, so the caller cannot iterate it again afterwards.
		if( format.equals(IBM_WCP_STREAM_FORMAT) ) {
			java.util.Vector objList = new java.util.Vector();
			while( resources.hasMoreElements() ) {
				objList.addElement(resources.nextElement());
			}
			XMLUtility.createXMLFromObjects(objList, outputStream);
		} else {
			throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
		}
	}

	public String[] getSupportedStreamFormats() {
		// A new array is built on each call, so callers may modify it.
		return new String[] {IBM_WCP_STREAM_FORMAT};
	}

	public void init( RequestContext context ) throws com.ibm.websphere.personalization.resources.InitException {
		try {
			// The base class is initialised with an empty array of other managers before Cmcontent
			// is set up.
			super.init( new SqlAuthoringManagerBase[0], context );
			// A null context selects the Cmcontent init overload that takes no context.
			if( context != null ) {
				cmContent.init(CtasessionattrsGen.class.getName(), context, "5.0.20030611-2228");
			} else {
				cmContent.init(CtasessionattrsGen.class.getName(), "5.0.20030611-2228");
			}
		} catch(com.ibm.websphere.personalization.resources.InitException e) {
			// Only InitException is caught, printed and rethrown; other exceptions pass through
			// untouched.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Trace utility methods, backed by JRas. 
	 */
	private static final com.ibm.ejs.ras.TraceComponent TC = com.ibm.ejs.ras.Tr.register(com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager.class, "IBM WebSphere Portal content publishing",null);
	protected boolean isTraceEntryEnabled() {
		return TC.isEntryEnabled();
	}
	/**
	 * With params, each element is appended followed by ", ", so {"a","b"} gives "Cls#m - a, b, ";
	 * a null element would throw NullPointerException.
	 */
	protected void traceEntry(Class classObj, String methodName, Object[] params) {
		if( TC.isEntryEnabled() ) {
			String msg = classObj.getName() + "#" + methodName;
			if( params != null ) {
				msg += " - ";
				for( int i=0; i < params.length; i++ ) {
					msg += params[i].toString() + ", ";
				}
			}
			com.ibm.ejs.ras.Tr.entry(TC, msg);
		}
	}
	protected void traceExit(Class classObj, String methodName, Object returnValue) {
		// Exit tracing is gated on the entry flag, not a separate exit flag; a null return value
		// prints as "null".
		if( TC.isEntryEnabled() ) {
			com.ibm.ejs.ras.Tr.exit(TC, classObj.getName() + "#" + methodName + " - " + returnValue );
		}
	}

	protected boolean isTraceDebugEnabled() {
		return TC.isDebugEnabled();
	}
	protected void traceDebug(Class classObj, String methodName, String msg) {
		// The message is prefixed with "class#method - ", matching the entry and exit format.
		if( TC.isDebugEnabled() ) {
			com.ibm.ejs.ras.Tr.debug(TC, classObj.getName() + "#" + methodName + " - " + msg );
		}
	}



}
