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

/**
 * This class implements the authoring manager interface for the CtarequestparmsGen resource type. 
 * Subclasses can supply their own resource class through the protected constructors.
 */
public class CtarequestparmsGenAuthoringManager extends SqlAuthoringManagerBase {

	protected static final String DEFAULT_PROTOCOL = "SQL";

	// Declare variables needed for content type
	protected Cmcontent cmContent;

	// Name of the resourceCollectionName for the content type
	protected String resourceCollectionName = "CtarequestparmsGen";
	
	protected static final String PROPERTYNAME_COLUMN = "CTAREQUESTPARMS.WCPPROPERTYNAME";
	protected static final String PROPERTYTYPE_COLUMN = "CTAREQUESTPARMS.WCPPROPERTYTYPE";

	// Constants to store SQL statement for content type
	protected static final String DELETE_SQL = 
		"DELETE FROM CTAREQUESTPARMS ";

	protected static final String INSERT_SQL = 
		"INSERT INTO CTAREQUESTPARMS ( WCPPROPERTYNAME, WCPPROPERTYTYPE ) VALUES ( ?,  ? ) ";

	protected static final String UPDATE_SQL = 
		"UPDATE CTAREQUESTPARMS SET WCPPROPERTYTYPE = ? WHERE ( WCPPROPERTYNAME = ? ) ";

	// Calculate propertyColumnMap and propertyTypeMap for content type
	protected static final Map PROPERTY_COLUMN_MAP;
	protected static final Map PROPERTY_TYPE_MAP;

	static {
		// Both maps share the keys pzn.id, propertyName and propertyType; pzn.id and propertyName
		// map to the same key column. Type 12 is java.sql.Types.VARCHAR for all three.
		PROPERTY_COLUMN_MAP = new HashMap();
		PROPERTY_TYPE_MAP = new HashMap();
		PROPERTY_COLUMN_MAP.put( "pzn.id",
			 	PROPERTYNAME_COLUMN );
		PROPERTY_TYPE_MAP.put( "pzn.id",
 				new Integer( 12 ));
		PROPERTY_COLUMN_MAP.put( "propertyName",
			 	PROPERTYNAME_COLUMN );
		PROPERTY_TYPE_MAP.put( "propertyName",
 				new Integer( 12 ));
		PROPERTY_COLUMN_MAP.put( "propertyType",
			 	PROPERTYTYPE_COLUMN );
		PROPERTY_TYPE_MAP.put( "propertyType",
 				new Integer( 12 ));
	}

	/**
	 * Gets the sQL to delete a resource of the given type.
	 * @return java.lang.String
	 */
	public String getDeleteSQL() {
		return DELETE_SQL;
	}

	/**
	 * Gets the sQL to insert a resource of the given type.
	 * @return java.lang.String
	 */
	public String getInsertSQL() {
		return INSERT_SQL;
	}

	/**
	 * Gets the sQL to update a resource of the given type.
	 * @return java.lang.String
	 */
	public String getUpdateSQL() {
		return UPDATE_SQL;
	}

	/**
	 * Returns the map of resource properties and their corresponding database column. 
	 */
	public static Map getPropertyColumnMap() {
		return PROPERTY_COLUMN_MAP;
	}

	/**
	 * Returns the map of resource properties and their corresponding database column type. 
	 */
	public static Map getPropertyTypeMap() {
		return PROPERTY_TYPE_MAP;
	}

	/**
	 * Creates a manager for CtarequestparmsGen resources.
	 */
	public CtarequestparmsGenAuthoringManager() {
		// The base class gets its own HashMap copies of the static maps, so changes it makes do
		// not reach PROPERTY_COLUMN_MAP or PROPERTY_TYPE_MAP, while cmContent is given the shared
		// static maps themselves.
		super(CtarequestparmsGen.class,
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyColumnMap()),
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyTypeMap()));
        cmContent = new Cmcontent(CtarequestparmsGenAuthoringManager.getPropertyColumnMap(), CtarequestparmsGenAuthoringManager.getPropertyTypeMap());
    }

    /**
     * CtarequestparmsGenAuthoringManager constructor that allows
     * content type subclasses to provide their own resource class 
     */
    protected CtarequestparmsGenAuthoringManager(Class resourceClass) {
        super(resourceClass,
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyColumnMap()),
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyTypeMap()));
        cmContent = new Cmcontent(CtarequestparmsGenAuthoringManager.getPropertyColumnMap(), CtarequestparmsGenAuthoringManager.getPropertyTypeMap());
    }

    /**
     * CtarequestparmsGenAuthoringManager constructor that allows
     * configuration properties to be passed in.
     */
    public CtarequestparmsGenAuthoringManager(Map props) {
        super(CtarequestparmsGen.class,
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyColumnMap()),
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyTypeMap()));
        // An empty or missing wcp_collectionName keeps the default collection name; props must not
        // be null.
        String colName = (String)props.get("wcp_collectionName"); 
        if (colName != null && colName.length() > 0) {
            setResourceCollectionName(colName);
        }
        cmContent = new Cmcontent(CtarequestparmsGenAuthoringManager.getPropertyColumnMap(), CtarequestparmsGenAuthoringManager.getPropertyTypeMap());
    }

    /**
     * CtarequestparmsGenAuthoringManager constructor that allows
     * configuration properties to be passed in
     * and also allows
     * content type subclasses to provide their own resource class.
     */
    protected CtarequestparmsGenAuthoringManager(Map props, Class resourceClass) {
        super(resourceClass,
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyColumnMap()),
            new HashMap(CtarequestparmsGenAuthoringManager.getPropertyTypeMap()));
        // An empty or missing wcp_collectionName keeps the default collection name; props must not
        // be null.
        String colName = (String)props.get("wcp_collectionName"); 
        if (colName != null && colName.length() > 0) {
            setResourceCollectionName(colName);
        }
        cmContent = new Cmcontent(CtarequestparmsGenAuthoringManager.getPropertyColumnMap(), CtarequestparmsGenAuthoringManager.getPropertyTypeMap());
    }

	/**
	 * Returns the resourceCollectionName, which is stored on the resources handled by this manager.
	 * @return String
	 */
	public String getResourceCollectionName() {
		return resourceCollectionName;
	}

	/**
	 * Sets the resourceCollectionName, which is stored on the resources handled by this manager.
	 * @param resourceCollectionName
	 */
	protected void setResourceCollectionName(String resourceCollectionName) {
		this.resourceCollectionName = resourceCollectionName;
	}

	/**
	 * Add method for this resource type.
	 * @param resource to be added
	 */
	public void add( Resource resource, RequestContext rcontext )
		throws AddResourceException, DuplicateResourceException {
		if (isTraceEntryEnabled()) {
			traceEntry( CtarequestparmsGenAuthoringManager.class, "add", null );
		}
		// Every resource passing through this manager is stamped with the collection name before
		// it is stored or deleted.
		resource.put("wcp_collectionName", getResourceCollectionName());
		// The cast fails with ClassCastException for resources that are not CtarequestparmsGen or
		// a subclass.
		CtarequestparmsGen res = (CtarequestparmsGen)resource;


		Connection conn = getConnection( rcontext );
		if (conn != null) {
			PreparedStatement statement = null;
			// Parameter indexes 1 and 2 follow the column order of INSERT_SQL; performAdd is told
			// 2 so that any further parameters it binds start after them.
			try {
				statement = conn.prepareStatement( cmContent.prepareForAdd( getInsertSQL(), resource,rcontext.getResourceContext()) );

				// Set values into insert statement
				if (res.getPropertyName() != null) {
					statement.setObject( 1, res.getPropertyName(), Types.VARCHAR );
				} else {
					statement.setNull( 1, Types.VARCHAR );
				}

				if (res.getPropertyType() != null) {
					statement.setObject( 2, res.getPropertyType(), Types.VARCHAR );
				} else {
					statement.setNull( 2, Types.VARCHAR );
				}

				// Runs the insert. A normalized -803 from a unique key clash on WCPPROPERTYNAME
				// becomes DuplicateResourceException; any other SQLException becomes
				// AddResourceException.
				cmContent.performAdd(statement, 2, res,rcontext.getResourceContext());

			} catch (SQLException e) {
				int vendorCode = DBPortability.normalizeErrorCode(e,
								     getDBPortabilityVendorCode(conn));
				// -803 is the normalized unique constraint violation code
				if (vendorCode == -803) {
					throw new DuplicateResourceException( res.getId() + ":" + e.getLocalizedMessage() );
				} else {
					e.printStackTrace();
					throw new AddResourceException( e.getLocalizedMessage() );
				}
			} finally {
				try {
					if (statement != null) statement.close();
				} catch (SQLException doe) {
					doe.printStackTrace(); // Should not get here
				}
				// The connection is closed on every path after it was obtained, including when an
				// exception is thrown.
				closeConnection( conn, rcontext );
			}
			if (isTraceEntryEnabled()) {
				traceExit( CtarequestparmsGenAuthoringManager.class, "add", null );
			}
		} else {

			String msg = "connection is null";
			if (isTraceDebugEnabled()) {
				traceDebug( CtarequestparmsGenAuthoringManager.class, "add", msg );
			}
			// A null connection is reported as an add failure rather than skipped.
			throw new AddResourceException( msg );
		}
	}

	/**
	 * Delete method for this resource type.
	 * @param resource to be deleted
	 */
	public void delete( Resource resource, RequestContext rcontext )
		 throws DeleteResourceException {
		if (isTraceEntryEnabled()) {
			traceEntry( CtarequestparmsGenAuthoringManager.class, "delete",  null );
		}
		resource.put("wcp_collectionName", getResourceCollectionName());
		try {
			// Deletion is delegated entirely to cmContent; DELETE_SQL is reached only through
			// getDeleteSQL.
			cmContent.delete(resource, rcontext, this);
		} catch (DeleteResourceException e) {
			e.printStackTrace();
			throw e;
		}

		if (isTraceEntryEnabled()) {
			traceExit( CtarequestparmsGenAuthoringManager.class, "delete",  null );
		}
	}

	/**
	 * Update method for this resource type.
	 *
	 * @param resource to be updated
	 */
	public void sync( Resource resource, RequestContext rcontext )  throws ResourceUpdateException {
		if (isTraceEntryEnabled()) {
			traceEntry( CtarequestparmsGenAuthoringManager.class, "sync",  null );
		}
		resource.put("wcp_collectionName", getResourceCollectionName());
		CtarequestparmsGen res = (CtarequestparmsGen)resource;


		Connection conn = getConnection( rcontext );
		if (conn != null) {
			PreparedStatement statement = null;
			try {
				statement = conn.prepareStatement( cmContent.prepareForSync(getUpdateSQL(), resource,rcontext.getResourceContext()) );

				if (res.getPropertyType() != null) {
					// Only the SET column is bound here; performSync is told 1 so it binds the
					// WHERE key (WCPPROPERTYNAME) and anything after it from the resource.
					statement.setObject( 1, res.getPropertyType(), Types.VARCHAR );
				} else {
					statement.setNull( 1, Types.VARCHAR );
				}

				cmContent.performSync(statement, 1, resource, rcontext,this);

			} catch (Exception e) {
				e.printStackTrace();
				throw new ResourceUpdateException( e.getLocalizedMessage() );
			} finally {		
				try {
					if (statement != null) statement.close();
				} catch (SQLException doe) {
					doe.printStackTrace(); // Should not get here
				}
				closeConnection( conn, rcontext );
			}
			if (isTraceEntryEnabled()) {
				traceExit( CtarequestparmsGenAuthoringManager.class, "sync",  null );
			}
		} else {

			String msg = "connection is null";
			if (isTraceDebugEnabled()) {
				traceDebug( CtarequestparmsGenAuthoringManager.class, "sync", msg );
			}
			// A null connection is reported as an update failure rather than skipped.
			throw new ResourceUpdateException( msg );
		}
	}

	/**
	 * Converts a single row of results into a resource. 
	 * @param results
	 */
	protected Resource convertResultRowToResource(ResultSet results, Set resourceIds, RequestContext rcontext) {
		if (isTraceEntryEnabled()) {
			traceEntry( CtarequestparmsGenAuthoringManager.class, "convertResultRowToResource", null );
		}
		String id;
		CtarequestparmsGen res = null;

		try {

			// Get the value to be used to determine whether this is a new resource.
			id = null; 

			// The property name is the primary key and the resource id; rows whose id is already
			// in resourceIds add nothing and this method returns null for them.
			id = results.getString( getResultSetVariableName("CTAREQUESTPARMS.WCPPROPERTYNAME")) ;

			// Now determine whether you can use this result row to pick up additional values.
			if (!resourceIds.contains( id )) {

				if (isTraceDebugEnabled()) {
					traceDebug(CtarequestparmsGenAuthoringManager.class, "convertResultRowToResource", "found new resource with id='" + id + "'");
				}

				// This is a new resource so set the pkey and add to the set of resources identified.
				res = createResource(id);
				res.put("wcp_collectionName", this.getResourceCollectionName());

				res.setPropertyType( results.getString( getResultSetVariableName("CTAREQUESTPARMS.WCPPROPERTYTYPE")) );

				// Store additional properties as custom properties on the resource.
                WPCPMetadataAuthoringManager.setMetaProperties(results, res, rcontext);

				// Add this id to the set of ids found, so that we can check duplicates.
				resourceIds.add(id);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// A SQL read failure yields null rather than a partly filled resource, even if
			// createResource had already run.
			res = null;
		}

		if (isTraceEntryEnabled()) {
			traceExit( CtarequestparmsGenAuthoringManager.class, "convertResultRowToResource", null );
		}
		return res;
	}


	/**
	 * Create the resource.  This method is protected so that content types which extend this base class
	 * can create instances of their own resource, rather than the base resource.
	 */
	protected CtarequestparmsGen createResource(String id) {
		return new CtarequestparmsGen(id);
	}

    /**
     * Dynamic attributes are supported by this manager.
     */
    public boolean areDynamicAttributesSupported() {
        return true;
    }

	// Stream format supported by this Content type
	private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

	/**
	 *  Create a resource using the contentStream.
	 * @param stream The stream object used to create the resource.
	 * @param reqContext
	 * @param format The format of the stream.
	 * @return The resource created from the stream.
	 */
	public Resource createResourceFromStream(InputStreamReader stream, RequestContext reqContext, String format)
		throws CreateResourceFromStreamException {

		// Reading compares the format case-sensitively and throws NullPointerException on a null
		// format.
		if (format.equals(IBM_WCP_STREAM_FORMAT)) {
			CtarequestparmsGen res = (CtarequestparmsGen)XMLUtility.createResourceFromXML(stream, this.getClass().getClassLoader());
            if (res != null) {
				// Set the resource collection name
				res.put("wcp_collectionName", this.getResourceCollectionName());
            }
			return res;
		} else {
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
		}
	}

	/**
	 * Create resources using the contentStream.
	 * @param stream The stream object used to create the resources.
	 * @param reqContext
	 * @param format The format of the stream.
	 * @return Enumeration of resources created from the stream. 
	 */
	public Enumeration createResourcesFromStream(InputStreamReader stream, RequestContext reqContext, String format)
		throws CreateResourceFromStreamException {

		if (format.equals(IBM_WCP_STREAM_FORMAT)) {
			Object[] resources = (Object[])XMLUtility.createResourcesFromXML(stream, this.getClass().getClassLoader());

			Vector resObjs = new Vector();
			if (resources != null) {
				for (int i=0; i < resources.length; i++) {
					CtarequestparmsGen res = (CtarequestparmsGen)resources[i];
				    if (res != null) {
					    // Set the resource collection name
					    res.put("wcp_collectionName", this.getResourceCollectionName());
                    }
					// Null entries from the XML are kept in the enumeration, only without a
					// collection name.
					resObjs.addElement(res);
				}
			}
			return resObjs.elements();
		} else {
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
		}
	}

	/**
	 * Writes a resource to a contentStream in a format.
	 * @param outputStream The stream object to write the resource to.
	 * @param resource The resource object
	 * @param reqContext
	 * @param format The format of the stream.
	 */
	public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource,
		 RequestContext reqContext, String format) throws WriteResourceToStreamException {

		// Writing a single resource accepts the format in any letter case, unlike the other stream
		// methods.
		if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
			XMLUtility.createXMLFromObject(resource, outputStream);
		} else {
			throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
		}
	}

	/**
	 * Writes resources to a contentStream in a format.
	 * @param outputStream The stream object to write the resources to.
	 * @param resources Enumeration of the resource objects
	 * @param reqContext The RequestContext object
	 * @param format The format of the stream.
	 */
	public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources,
		 RequestContext reqContext, String format) throws WriteResourceToStreamException {

		if (format.equals(IBM_WCP_STREAM_FORMAT)) {
			Vector objList = new Vector();
			// The enumeration is drained here, so the caller cannot reuse it afterwards.
			while (resources.hasMoreElements()) {
				objList.addElement(resources.nextElement());
			}
			XMLUtility.createXMLFromObjects(objList, outputStream);
		} else {
			throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
		}
	}


	/**
	 * Provide a list of streams supported by this content type
	 */
	public String[] getSupportedStreamFormats() {
		// A new array on each call, so callers may change it without affecting this manager.
		return new String[] { IBM_WCP_STREAM_FORMAT };
	}

	/**
	 * Performs initialization processing for this resource type.
	 */
	public void init(RequestContext rc) throws InitException {
		try { 
			// Perform regular AuthoringManager initialization
			super.init(new SqlAuthoringManagerBase[0], rc);
			
			// Initialize the Cmcontent model for this content type.
			if (rc != null) {
				cmContent.init( CtarequestparmsGen.class.getName(), rc, "5.0.20030611-2228");
			} else {
				cmContent.init( CtarequestparmsGen.class.getName(), "5.0.20030611-2228");
			}
		} catch (InitException ie) {
			ie.printStackTrace();		
			throw ie;
		}
	}


	//
	// Support for trace methods.
	//
	private static final TraceComponent TC = Tr.register(CtarequestparmsGenAuthoringManager.class,"IBM WebSphere Portal content publishing",(String)null);
	protected boolean isTraceEntryEnabled() {
		return TC.isEntryEnabled();
	}
	protected void traceEntry( Class clazz, String method, Object[] params ) {
		if ( TC.isEntryEnabled() ) {
			String msg = clazz.getName() + "#" + method;
			if(params != null)
			{
				msg = msg + " - ";
				for(int i=0; i<params.length; i++)
				{
					// Throws NullPointerException if any parameter element is null; every call in
					// this class passes null for params, so the loop is not reached here.
					msg = msg + params[i].toString() + ", ";
				}
			}
			Tr.entry( TC, msg );
		}
	}	
	protected void traceExit( Class clazz, String method, Object returnValue ) {
		if ( TC.isEntryEnabled() ) {
			// A null return value is printed as the text "null".
			Tr.exit( TC, clazz.getName() + "#" + method + " - " + returnValue);
		}
	}
	protected boolean isTraceDebugEnabled() {
		return TC.isDebugEnabled();
	}
	protected void traceDebug( Class clazz, String method, String msg ) {
		if ( TC.isDebugEnabled() ) {
			Tr.debug( TC, clazz.getName() + "#" + method + " - " + msg);
		}
	}

}
