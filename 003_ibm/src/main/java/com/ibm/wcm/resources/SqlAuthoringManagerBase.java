package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SelectDeletedQuery;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**  This class provides standard implementation for authoring manager type
 *  resources.
 */
public abstract class SqlAuthoringManagerBase extends SqlAuthoringQueryBase implements IAuthoringManager3, Serializable {

    // lazily created helper for accessing the workspace tables
    private transient Cmcontent cmContent = null;

    /**
     * Creates a new authoring manager base.
     *
     * @param bean Bean Class
     * @param columnMap This parameter defines the property to column mapping.
     * @param propertyTypeMap This parameter defines the property to column type mapping.
     */
    public SqlAuthoringManagerBase(Class bean, Map columnMap, Map propertyTypeMap) {
        super(bean, columnMap, propertyTypeMap);
    }
    /**
     * Will log a trace statement if authoring manager tracing is turned on.
     * To evaluate expensive debug statements use calls like the following:
     * <pre>
     * if (isTraceEnabled()) {
     *    trace("myexpensivefunction", callToExpensiveFunction0() + callToExpensiveFunction1() + callToExpensiveFunction2());
     * }
     * </pre>
     * @param methodName
     * @param data
     */
    protected static void trace(String methodName, String data) {
        // The class object is looked up once and cached in a static field; a race only repeats the
        // same lookup.
        Logger.trace(Logger.L3, (sqlAuthoringManagerBaseClass == null ? (sqlAuthoringManagerBaseClass = classForName("com.ibm.wcm.resources.SqlAuthoringManagerBase")) : sqlAuthoringManagerBaseClass).getName(), methodName, data);
    }
    /**
     * Checks if logger is enabled
     * @return true if enabled
     */
    protected static boolean isTraceEnabled() {
        return Logger.isTraceEnabled(Logger.L3);
    }

    protected Connection getConnection(RequestContext requestContext)
    {
        return this.getCmContent().getConnection(requestContext.getResourceContext());
    }
    /**
     * Method to invoke after you are finished accessing the DB connection.
     * This will enable sharing of DB connections.
     * @param connection
     * @param requestContext
     */
    public void closeConnection(Connection connection, RequestContext requestContext)
    {
        this.getCmContent().closeConnection(connection, requestContext.getResourceContext());
    }

    /*
     * Returns a handle to the Cmcontent object, if we don't have one this constructs it
     * @return Cmcontent object used for accessing workspace tables.
     */
    protected ICmcontent getCmContent() {
    	// The helper is transient, so after deserialization it is null and gets rebuilt here from
    	// the column and type maps.
    	if (this.cmContent == null) {
    	    this.cmContent = new Cmcontent(super.propertyColumnMap, super.propertyTypeMap);
    	}
        return this.cmContent;
    }

    /**  Searches for a resource with a unique id, and returns the resource
     *   found, or null if one is not found.
     *
     *  Outside the base workspace the first match in the workspace supplied by the context is returned;
     *  otherwise the last match found is returned.
     *
     * @param id
     * @param context
     * @return the resource found
     */
    public Resource findById(String id, RequestContext context) {

        if (isTraceEnabled()) {
            trace(this.getClass().getName() + "#findById", "entry");
        }

        Resource res = null;
        String[] primaryKeys = this.getUniqueKeyProperties();
        Enumeration resEnumeration = null;

        // Only a single-column unique key is supported; zero or composite keys return null without
        // querying.
        if (primaryKeys != null && primaryKeys.length == 1)
        {
            try
            {
                SelectQuery query = new SelectDeletedQuery();
                Integer typeOfPrimaryKey = null;
                // look up the type of the primary key in the property to type map
                typeOfPrimaryKey = (Integer) this.propertyTypeMap.get(primaryKeys[0]);
                // Without a type for the key the query is never run and null is returned; only a
                // trace records why.
                if (typeOfPrimaryKey == null) {
                    if (isTraceEnabled()) {
                        trace(this.getClass().getName() + "#findById", "The type of the primary key was not specified in the propertyTypeMap.");
                    }

                }
                else {
                    Attribute attribute = new Attribute(primaryKeys[0]);
                    Value value = new Value(id, typeOfPrimaryKey.intValue());
                    Condition condition = new Condition(attribute, QueryUtility.operatorEqual, value);
                    query.setPredicate(condition);

                    // The simplified query form is requested so that every row is converted
                    // independently of earlier rows.
                    resEnumeration = this.findResourcesByQuery(query, context, true);
                    if (resEnumeration != null)
                    {
                        boolean isBaseWS = Cmcontent.isThisBaseWorkspace((Cmcontext)context.getResourceContext());
                        String wsCappendedByWCMPrivate = ((Cmcontext)context.getResourceContext()).getCurrentWorkspaceName();
                        String resWorkspace = null;
                        // The loop keeps reading while in the base workspace, so there the last
                        // row wins; elsewhere it stops as soon as a row's workspace equals the
                        // current workspace name, so that row wins and later rows are ignored.
                        while (resEnumeration.hasMoreElements() &&
                                (isBaseWS ||
                                 (resWorkspace == null || !resWorkspace.equals(wsCappendedByWCMPrivate))))
                        {
                            // Each row overwrites res, so if the last row read is null, null is
                            // returned even when earlier rows were non-null.
                            res = (Resource)resEnumeration.nextElement();// down cast to exposed java interface
                            if (res != null) {
                                resWorkspace = ((WpcpmetadataGen)WPCPMetadata.getWPCPMetadataFromResource(res)).getWorkspace();
                            }

                        }
                    }

                }
            }catch (Exception e)
            {
                // Any failure, including a cast of the resource context to Cmcontext, is reported
                // to the caller as an unchecked exception.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        else
        {
            if (isTraceEnabled()) {
                trace(this.getClass().getName() + "#findById", "The SqlAuthoringManagerBase implementation requires that exactly one primary key column must be specified in the BeanInfo.");
            }
        }
        if (isTraceEnabled()) {
            trace(this.getClass().getName() + "#findById", "exit");
        }
        return res;
    }
    /**
     *  Searches for resources whose property equals the given value and returns them
     *
     * @param propName
     * @param value
     * @param context
     * @return Enumeration
     * @see Enumeration
     */
    public Enumeration findResourcesByProperty(String propName, String value, RequestContext context) {

        if (isTraceEnabled()) {
            trace(this.getClass().getName() + "#findResourcesByProperty", "entry");
        }

        Query query = null;
        Enumeration em = null;

        query = new SelectQuery();
        IOperator operator = new Operator("=");
        ILeftOperand attribute = new Attribute(propName);
        IRightOperand osValue = null;
        // the value is typed with the type stored for the property
        Integer type = (Integer) this.propertyTypeMap.get(propName);
        // A property with no entry in the type map yields no query and an empty enumeration, not
        // null.
        if (type != null)
        {
            osValue = new Value(value, type.intValue());
            Condition condition = new Condition(attribute, operator, osValue);

            query.setPredicate(condition);

            try {
                em = findResourcesByQuery(query, context);
            } catch (QueryException qe) {
                qe.printStackTrace();
            }
        }// end of if for type
        if (isTraceEnabled()) {
            trace(this.getClass().getName() + "#findResourcesByProperty", "exit");
        }

		// Callers always get a non-null enumeration, even when the query failed.
		if (em != null)
            	 return em;
        	else
            	 return (new java.util.Vector<Object>().elements());
    }
	/**
	 *  Searches for resources based on a query object and returns the enumerations of them.
	 *  Fetches the resources from the database directly using a sql statement.
	 *
	 * @param query
	 * @param context
     * @return an enumeration of resources in the system
	 * @see Enumeration
	 */
    public Enumeration findResourcesByQuery(Query query, RequestContext context)throws QueryException
    {
    	return this.findResourcesByQuery(query, context, false);
    }

	private Enumeration findResourcesByQuery(Query query, RequestContext context, boolean simplifiedQuery) throws QueryException
	{
 		if (isTraceEnabled()) {
 			trace(this.getClass().getName() + "#findResourcesByQuery", "entry");
 		}

 		Vector<Object> dbresources;
 		Vector<Object> resources = new Vector<Object>();
 		// The set is passed to every row conversion so a subclass can track ids it has already
 		// produced across rows.
 		HashSet<Object> hash = new HashSet<Object>();
 		Connection connection = null;

 		//get the connection
 		connection = this.getConnection(context);
 		if (connection != null)
 		{
 	    	String queryStr;
 	    	try{
 	    		queryStr = prepareQueryString(query, context,simplifiedQuery);
 	    	}catch (QueryException qe){
 	    		closeConnection(connection, context);
 	    		throw qe;
 	    	}
 	    	ResultSet rs =null;
 	    	Statement stmt = null;

 	    	try{
    			dbresources = new Vector<Object>();
 	    		stmt = connection.createStatement();
 	    		Enumeration results;
 	    		// build the authorization cache once for the whole query
 	    		Object authCache = getCmContent().getAuthCache(context.getResourceContext());

 	    		rs = stmt.executeQuery(queryStr);

 	    		try{
 	    			// The context is cloned once per query, not per row, and only when a subclass
 	    			// asks for it.
 	    			RequestContext context2 = (isContextCloneRequired() && context!=null)? (RequestContext)context.clone(): context;
					while (rs.next())
                    {
						Resource res = convertResultRowToResource(rs, hash, context2);// subclasses should implement this
						// For simplified queries the id set is cleared after each row, so no row
						// is treated as a repeat of an earlier one.
						if (simplifiedQuery)
						{
							hash.clear();
						}
						if (res != null)
						{
							dbresources.addElement(res);
						}
					}
 				}catch (SQLException e)
                {
 					e.printStackTrace();
 					throw new QueryException(e.getMessage());
 				}
                results = dbresources.elements();
				while (results.hasMoreElements())
                {
					Resource res= (Resource)results.nextElement();
					// Resources the caller may not see come back null and are dropped, so the
					// result can be shorter than the row count.
					res = getCmContent().checkAuthority(res, authCache);
					if (res!=null)
					{
						// only authorized resources are returned
						resources.addElement(res);
					}
				}
 	    	}catch (Exception e){
 	    		e.printStackTrace();
 	    		if (e instanceof QueryException)
 	    			throw (QueryException)e;
			} finally {
  				try{
 					if (rs!=null)
 						rs.close();
 				}catch(Exception e)
                {
 					e.printStackTrace();
 				}
 				try{
 					if (stmt!=null)
 						stmt.close();
 				}catch(SQLException e)
                {
 					e.printStackTrace();
 				}
 				closeConnection(connection, context);
 			}//end of finally

 		}// end of if
 		else
         {
 			if (isTraceEnabled()) {
 	 			trace(this.getClass().getName() + "#findResourcesByQuery", "connection is null");
 	 		}
 		}

 		if (isTraceEnabled()) {
 			trace(this.getClass().getName() + "#findResourcesByQuery", "exit");
 		}

 		// Never null; a null connection or a failure other than one while reading rows gives an
 		// empty enumeration.
 		return resources.elements();
 	}// end of findResourcesByQuery

    protected boolean isContextCloneRequired()
    {
        return false;//FALSE BY DEFAULT
    }

    // result set columns are read without table name prefixes
    protected String getResultSetVariableName(String columnName){
		return stripColumnPrefix(columnName);
	}

    /**
     *  This method is used to provide additional initialization for the resource.
     *  It does nothing by default.
     */
    public void init(SqlAuthoringManagerBase[] array,  RequestContext context) throws InitException {}

	/**
	 * The connection argument is ignored; the vendor code comes from Cmcontent alone.
	 */
	public int getDBPortabilityVendorCode(Connection connection) {
    	return Cmcontent.getDBPortabilityVendorCode();
    }

    /**
     *  This method is used to provide additional initialization for the resource.
     */
    public abstract void init(RequestContext requestContext) throws InitException;
    /**
     *  returns the stream formats supported by this manager.
     *
     *  @return An array of supported formats.  Null indicates no supported formats.
     */
    public abstract String[] getSupportedStreamFormats();





    /**
     *  Takes an enumeration of resources and writes it to the given format, and writes the format to the given stream.
     *
     *  @param out stream to write bytes to
     *  @param resources
     *  @param context
     *  @param streamFormat The format to be supported by the stream.
     */
    public abstract void writeResourcesToStream(OutputStreamWriter out, Enumeration resources,  RequestContext context, String streamFormat) throws WriteResourceToStreamException;



    /**
     *  returns an Enumeration of resources constructed from the stream.
     *
     *  @param in    The stream to be read from
     *  @param context
     *  @param streamFormat The format to be supported by the stream.
     */
    public abstract Enumeration createResourcesFromStream(InputStreamReader in,  RequestContext context, String streamFormat) throws CreateResourceFromStreamException;




    /**
     *  Takes a resource and writes it to the given stream as a given format.
     *
     *  @param out stream to write bytes to
     *  @param resource
     *  @param context
     *  @param streamFormat the format that the resource should be transformed into.
     */
    public abstract void writeResourceToStream(OutputStreamWriter out, Resource resource,  RequestContext context, String streamFormat) throws WriteResourceToStreamException;




    /**
     *  returns a Resource object constructed from the stream.
     *  @param in    The stream to be read from
     *  @param context
     *  @param streamFormat The format to be supported by the stream.
     */
    public abstract Resource createResourceFromStream(InputStreamReader in,  RequestContext context, String streamFormat) throws CreateResourceFromStreamException;





    /**
     *  syncs the resource to the DB.
     *
     */
    public abstract void sync(Resource resource,  RequestContext context) throws ResourceUpdateException;





    /**
     *  deletes the resource from DB.
     *
     * @param resource resource to be deleted
     * @param requestContext
     * @exception DeleteResourceException
     */
    public abstract void delete(Resource resource, RequestContext requestContext) throws DeleteResourceException;




    /**
     * adds the resource.
     *
     * @param param
     * @param requestContext
     * @exception AddResourceException
     */
    public abstract void add(Resource param, RequestContext requestContext) throws AddResourceException, DuplicateResourceException;

    /*
	 * Converts the current result set row into a resource.
	 */
	protected abstract Resource convertResultRowToResource(ResultSet rs, Set resourceIds, RequestContext context);

    // loads a class by name for the cached class lookup
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
    // A missing class is rethrown as an error because callers use this in static initializers that
    // cannot throw checked exceptions.
    throw new NoClassDefFoundError(e.getMessage());
}
    }
    static private Class sqlAuthoringManagerBaseClass;

}
