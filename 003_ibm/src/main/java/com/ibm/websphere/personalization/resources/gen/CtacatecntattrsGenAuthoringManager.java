/*
 * Maps CtacatecntattrsGen resources to rows of the CTACATECNTATTRS table, where the property name
 * column serves as both the key and the resource id and the property type is the only other
 * column. add and sync pass the fixed INSERT or UPDATE text through the Cmcontent helper, prepare
 * whatever it returns, bind this table's columns and let the helper finish the statement, while
 * delete is handed to the helper whole. Rows loaded by the base class come back through
 * convertResultRowToResource, one resource per distinct name. XML streams in the single supported
 * format are read and written through XMLUtility, and every resource loaded, created from a stream
 * or passed to add, sync or delete is stamped with the collection name under "wcp_collectionName".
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

/**
 * This class is the base class for a resource authoring manager for the CtacatecntattrsGen object, which is a simple abstraction of a table in a database.
 * It is associated with a resource object that represents the information in the table.  It provides the
 * low level default behavior for how to load/update/delete information into a SQL database.
 *
 */
public class CtacatecntattrsGenAuthoringManager extends SqlAuthoringManagerBase
{
    protected final static String DEFAULT_PROTOCOL = "SQL";
    

    protected Cmcontent cmContent;
    /**
     * Default collection name, written into each handled resource; the constructors that take
     * configuration parameters may replace it.
     */
    protected String resourceCollectionName = "CtacatecntattrsGen";

    public String getResourceCollectionName() {
        return resourceCollectionName;
    }
    
    protected void setResourceCollectionName(String name) {
        resourceCollectionName = name;
    }


    /**
     * Qualified column names used as values in the property maps and to look up result set columns
     * when a row is converted.
     */
    protected final static String PROPERTYNAME_COLUMN = "CTACATECNTATTRS.WCPPROPERTYNAME";
    protected final static String PROPERTYTYPE_COLUMN = "CTACATECNTATTRS.WCPPROPERTYTYPE";
   
    
    /**
     * This object is the SQL delete statement.  It is declared static since it is the same for all instances of this type of bean.
     */
    protected static final String DELETE_SQL = 
        "DELETE FROM CTACATECNTATTRS "; 
            
    /**
     * This object is the SQL insert statement.  It is declared static since it is the same for all instances of this type of bean.
     */
    protected static final String INSERT_SQL = 
        "INSERT INTO CTACATECNTATTRS ( " +
            "WCPPROPERTYNAME" + 
", " +             "WCPPROPERTYTYPE" + 
         
        " ) VALUES ( " + 
            "?" +
             ", " +
            " ? " +
        ") ";             
    
            
    /**
     * This object is the SQL update statement.  It is declared static since it is the same for all instances of this type of bean.
     */
    protected static final String UPDATE_SQL = 
        "UPDATE CTACATECNTATTRS SET " +
            "WCPPROPERTYTYPE" + 
" = ? " + 
            
        "WHERE ( " +
            "WCPPROPERTYNAME" + 
" = ? " + 
            ") ";        

    /**
     * This object is the bean to column mapping variable names, and defaults them to the column names.  It is declared static since it is the same for all instances of this type of bean.
     */
    protected static final Map PROPERTY_COLUMN_MAP;
    /**
     * Both maps share their keys with each other, so a property's column and its JDBC type are
     * found under the same name.
     */
    protected static final Map PROPERTY_TYPE_MAP;
    
    
    static
    {
        PROPERTY_COLUMN_MAP = new HashMap();
        PROPERTY_TYPE_MAP = new HashMap();
        // "pzn.id" and "propertyName" both map to the name column, because the property name is
        // also the resource id.
        PROPERTY_COLUMN_MAP.put("pzn.id", PROPERTYNAME_COLUMN);
        PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
        
        PROPERTY_COLUMN_MAP.put("propertyName", PROPERTYNAME_COLUMN);
        PROPERTY_TYPE_MAP.put("propertyName", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("propertyType", PROPERTYTYPE_COLUMN);
        PROPERTY_TYPE_MAP.put("propertyType", new Integer(Types.VARCHAR));
    }
    
    /**
     * Constructor taking configuration parameters; an optional collection name is read from "wcp_collectionName".
     */
    public CtacatecntattrsGenAuthoringManager(Map configurationParameters)
    {
        // The base class receives copies of the static maps, while cmContent gets the shared
        // static instances themselves.
        super(CtacatecntattrsGen.class, new HashMap(PROPERTY_COLUMN_MAP), new HashMap(PROPERTY_TYPE_MAP));
        // configurationParameters must be non-null; a null or empty collection name keeps the
        // default "CtacatecntattrsGen". The local variable shadows the field, so the setter is
        // what actually stores the value.
        String resourceCollectionName = (String)configurationParameters.get("wcp_collectionName");
        if(resourceCollectionName != null && resourceCollectionName.length() > 0)
            setResourceCollectionName(resourceCollectionName);

        cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
    }
    
    /**
     * Lets a subclass supply its own resource class while reusing this table's maps and SQL.
     */
    protected CtacatecntattrsGenAuthoringManager(Map configurationParameters, Class resourceType)
    {
        super(resourceType, new HashMap(PROPERTY_COLUMN_MAP), new HashMap(PROPERTY_TYPE_MAP));
        String resourceCollectionName = (String)configurationParameters.get("wcp_collectionName");
        if(resourceCollectionName != null && resourceCollectionName.length() > 0)
            setResourceCollectionName(resourceCollectionName);

        cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
    }


    /**
     * Default constructor.
     */
    public CtacatecntattrsGenAuthoringManager()
    {
        // Keeps the default collection name because no configuration is read.
        super(CtacatecntattrsGen.class, new HashMap(PROPERTY_COLUMN_MAP), new HashMap(PROPERTY_TYPE_MAP));
        cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
    }
    
    protected CtacatecntattrsGenAuthoringManager(Class resourceType)
    {
        super(resourceType, new HashMap(PROPERTY_COLUMN_MAP), new HashMap(PROPERTY_TYPE_MAP));
        cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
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
     * Returns the shared static map itself, not a copy, so changes made by a caller are seen by
     * every instance.
     */
    public static Map getPropertyColumnMap() {
        return PROPERTY_COLUMN_MAP;
    }

    public static Map getPropertyTypeMap() {
        return PROPERTY_TYPE_MAP;
    }



    /**
    * Inserts the resource into the table.
    *
    * @param resource a Resource to add
    * @param context the RequestContext
    *
    * @exception AddResourceException if an error occurs during the add
    */
    public void add(Resource resource, RequestContext context) 
    throws AddResourceException, DuplicateResourceException
    {
        traceEntry(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "add", null);
        
        // Stamped before the SQL is prepared, so the helper sees the collection name on the
        // resource.
        resource.put("wcp_collectionName", getResourceCollectionName());
        CtacatecntattrsGen res = (CtacatecntattrsGen) resource;
            
        // With no connection nothing is bound and AddResourceException with "connection is null"
        // is thrown from the else branch.
        Connection conn = getConnection(context);
        
        if (conn != null) 
        {
            PreparedStatement statement = null;
            
            try 
            {
                // The statement is built from the text cmContent.prepareForAdd returns, not from
                // INSERT_SQL directly.
                statement = conn.prepareStatement(cmContent.prepareForAdd(getInsertSQL(), resource, context.getResourceContext()));
                // p counts bound parameters; a null property is bound as an SQL NULL of VARCHAR
                // type so each placeholder is still filled in order.
                int p = 0;
                if (res.getPropertyName() != null)
                {
                    statement.setObject(++p,res.getPropertyName(), Types.VARCHAR);
                } else
                {
                    statement.setNull(++p, Types.VARCHAR);
                }
                if (res.getPropertyType() != null)
                {
                    statement.setObject(++p,res.getPropertyType(), Types.VARCHAR);
                } else
                {
                    statement.setNull(++p, Types.VARCHAR);
                }
                // p is 2 at this point and is passed on, so the helper receives the index of the
                // last parameter bound here.
                cmContent.performAdd(statement, p, res, context.getResourceContext());
            }
            catch (SQLException e)
            {
                // The vendor error is first normalized through DBPortability; a normalized code of
                // -803 becomes DuplicateResourceException tagged with the resource id, and any
                // other SQL error becomes AddResourceException.
                if(DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == -803)
                {
                    throw new DuplicateResourceException(res.getId()+":"+e.getLocalizedMessage());
                }
                e.printStackTrace();
                throw new AddResourceException(e.getLocalizedMessage());
            }
            finally
            {
                // A failure closing the statement is only printed, so the connection is still
                // closed after it.
                try 
                {
                	if (statement != null)
                		statement.close();
                }
                catch (SQLException e1) 
                {
                     e1.printStackTrace();
                }
                closeConnection(conn, context);
            }
            // Reached only when no exception escaped, so failed adds log no exit trace.
            traceExit(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "add", null);
        }
        else
        {
        	String msg = "connection is null";
        	traceDebug(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "add", msg);
            throw new AddResourceException(msg);
        }
    }
    
    /**
    * Deletes the resource through the content helper.
    *
    * @param resource a Resource
    * @param context the RequestContext
    *
    * @exception DeleteResourceException if an error occurs during the delete
    */
    public void delete(Resource resource, RequestContext context) 
    throws DeleteResourceException
    {
        traceEntry(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "delete", null);
        
        resource.put("wcp_collectionName", getResourceCollectionName());
        try 
        {
            // The helper receives this manager as well, so the whole delete, SQL included, is done
            // there.
            cmContent.delete(resource,context,this);
        }
        catch(DeleteResourceException e)
        {
            e.printStackTrace();
            // The original exception is rethrown unchanged after printing, so callers see the
            // helper's own message.
            throw e;
        }
        traceExit(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "delete", null);
    }


    /**
    * Override Hook for sync.  We don't sync the key values of
    * a resource as they are immutable.
    *
    * @param resource a Resource
    * @param context the RequestContext
    *
    * @exception ResourceUpdateException if an error occurs during the sync
    */
    public void sync(Resource resource, RequestContext context) 
    throws ResourceUpdateException
    {
        traceEntry(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "sync", null);
        
        resource.put("wcp_collectionName", getResourceCollectionName());
        CtacatecntattrsGen res = (CtacatecntattrsGen) resource;
        
        Connection conn = getConnection(context);
        
        if (conn != null) 
        {
            PreparedStatement statement = null;
            
            try 
            {
                // The UPDATE text is passed through cmContent.prepareForSync first, and the
                // statement is prepared from its result.
                statement = conn.prepareStatement(cmContent.prepareForSync(getUpdateSQL(), resource, context.getResourceContext()));

                // Only the type placeholder is bound here, leaving p at 1; the WHERE key is not
                // bound in this method, so the name is never changed by a sync.
                int p = 0;
                if (res.getPropertyType() != null )
                {
                    statement.setObject(++p, res.getPropertyType(),Types.VARCHAR);
                }else
                {
                    statement.setNull(++p, Types.VARCHAR);
                }
                // Unlike add, the whole RequestContext and this manager are passed, not just the
                // resource context.
                cmContent.performSync(statement, p, resource, context, this);
            }catch (Exception e)
            {
                e.printStackTrace();
                throw new ResourceUpdateException(e.getLocalizedMessage());
            }finally
            {
                try 
                {
                	if (statement != null)
	                	statement.close();
                }
                catch (SQLException e1) 
                {
                     e1.printStackTrace();
                }
                closeConnection(conn, context);
            }
            traceExit(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "sync", null);
        }
        else
        {
        	String msg = "connection is null";
        	traceDebug(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "sync", msg);
            throw new ResourceUpdateException(msg);
        }
    }
    
    
    /**
     * The following method is responsible for converting a result set row into a Resource Java object for use by the WCP system.
     *
     * @param result ResultSet to convert
     * @param resourceIds resource id's already handled (to filter results)
     * @param context RequestContext
     * @return Resource once converted
     */
    protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context)
    {
        traceEntry(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "convertResultRowToResource", null);
    
        CtacatecntattrsGen res = null;
        
        try 
        {
            String key = null;
            // The name column value is the resource key; resourceIds is shared across rows and
            // filled here, so only the first row per key makes a resource.
            key = result.getString(getResultSetVariableName(PROPERTYNAME_COLUMN));
            // Example: rows named "a", "a", "b" give a resource, then null, then a resource, and
            // resourceIds ends as {"a","b"}.
            if (!resourceIds.contains(key)) 
            {
                if ( isTraceDebugEnabled() )
                    traceDebug( com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "convertResultRowToResource", "found new resource with id='"+key+"'" );
                // Built through createResource so a subclass can return its own resource type.
                res = createResource(key);
                res.put("wcp_collectionName", getResourceCollectionName());
                res.setPropertyType(result.getString(getResultSetVariableName(PROPERTYTYPE_COLUMN)));
                // Metadata columns in the same row are copied onto the resource after the table's
                // own property.
                WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);
                
        
                // The key is recorded only after every column read succeeded; an SQLException
                // above leaves it out and returns null.
                resourceIds.add(key);
            }
            
        } 
        catch (SQLException e) 
        {
            
            e.printStackTrace();
            // do nothing, return a null
            res = null;
        }
        traceExit(com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "convertResultRowToResource", null);
        return res;
    }

    protected CtacatecntattrsGen createResource(String id) 
    {
        return new CtacatecntattrsGen(id);
    }
    
    /**
     * Always true for this manager.
     */
    public boolean areDynamicAttributesSupported() {
        return true;
    }
    
    public Resource createResourceFromStream(InputStreamReader reader, RequestContext context, String format)
    throws CreateResourceFromStreamException {
        
        // The format name must match exactly, letter case included; any other value throws
        // CreateResourceFromStreamException.
        if ( format.equals( IBM_WCP_STREAM_FORMAT ) ) {
            // The cast means the XML must describe a CtacatecntattrsGen or a subclass; a null
            // result is returned as null without stamping.
            CtacatecntattrsGen res = (CtacatecntattrsGen)XMLUtility.createResourceFromXML( reader, getClass().getClassLoader() );
            
            if ( res != null ) {
                res.put( "wcp_collectionName", getResourceCollectionName() );
            }
            
            return res;
        }
        else {
            throw new CreateResourceFromStreamException( "Resource stream format not supported by this manager - " 
            + format );
        }
    }

    public Enumeration createResourcesFromStream(InputStreamReader reader, RequestContext context, String format)
    
    throws CreateResourceFromStreamException {
        if ( format.equals( IBM_WCP_STREAM_FORMAT ) ) {
            // A null array yields an empty enumeration; null entries inside it are kept in the
            // result but not stamped.
            Object[] resources = (Object[])XMLUtility.createResourcesFromXML( reader, getClass().getClassLoader() );
            Vector resObjs = new Vector();
            
            if ( resources != null ) {
                for ( int i = 0; i < resources.length; i++ ) {
                    CtacatecntattrsGen res = (CtacatecntattrsGen)resources[i];
                    
                    if ( res != null ) {
                        res.put( "wcp_collectionName", getResourceCollectionName() );
                    }
                    
                    resObjs.addElement( res );
                }
            }
            
            return resObjs.elements();
        }
        else {
            throw new CreateResourceFromStreamException( "Resource stream format not supported by this manager - " 
            + format );
        }
    }

    public void writeResourceToStream(OutputStreamWriter writer, Resource resource, RequestContext context, String streamFormat)
    throws WriteResourceToStreamException {
        // This one check ignores letter case, unlike the other stream methods.
        if ( streamFormat.equalsIgnoreCase( IBM_WCP_STREAM_FORMAT ) ) {
            XMLUtility.createXMLFromObject( resource, writer );
        }
        else {
            throw new WriteResourceToStreamException( "Resource stream format not supported by this manager - " 
            + streamFormat );
        }
    }

    public void writeResourcesToStream(OutputStreamWriter writer, Enumeration resources, RequestContext context, String streamFormat)
    throws WriteResourceToStreamException {
        // Drains the enumeration into a Vector so the whole list is written by one call.
        if ( streamFormat.equals( IBM_WCP_STREAM_FORMAT ) ) {
            Vector objList = new Vector();
            
            while ( resources.hasMoreElements() ) {
                objList.addElement( resources.nextElement() );
            }
            
            XMLUtility.createXMLFromObjects( objList, writer );
        }
        else {
            throw new WriteResourceToStreamException( "Resource stream format not supported by this manager - " 
            + streamFormat );
        }
    }
    
    /**
     * A new array on each call, holding only the one format name.
     */
    public String[] getSupportedStreamFormats() {
        String[] formats = new String[] { IBM_WCP_STREAM_FORMAT };
        
        return formats;
    }

    public void init(RequestContext context) throws InitException {
        try {
            // The base class is initialized with an empty array of other managers before the
            // helper is set up.
            super.init(new SqlAuthoringManagerBase[0], context);
            // With no context the helper is initialized through its overload that takes only the
            // class name and a version string.
            if ( context != null) 
            {
            cmContent.init(CtacatecntattrsGen.class.getName(), context, "5.0.20030611-2228");
            }
            else
            {
            cmContent.init(CtacatecntattrsGen.class.getName(), "5.0.20030611-2228");
            }
        }
        catch(InitException e) {
            // Printed, then rethrown unchanged to the caller.
            e.printStackTrace();
            throw e;
        }
    }
    
    private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

    /**
     * Trace component registered once for the class; every trace helper below checks its levels
     * first.
     */
    private static final TraceComponent TC = Tr.register( com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGenAuthoringManager.class, "IBM WebSphere Portal content publishing", null );

    protected boolean isTraceEntryEnabled() 
    {
        return TC.isEntryEnabled();
    }
    
    /**
     * Builds "className#method", adding " - " and each argument followed by ", " when args is
     * given; for args {x, y} the text ends "x, y, ". Callers here pass null, giving just
     * "className#method".
     */
    protected void traceEntry( Class classObj, String methodName, Object[] args ) 
    {
        if ( TC.isEntryEnabled() ) 
        {
            String messageStr = classObj.getName()+"#"+methodName;
            
            if ( args != null ) 
            {
                messageStr += " - ";
                
                for ( int i=0; i<args.length; i++ ) 
                {
                    messageStr += args[i].toString()+", ";
                }
            }
            Tr.entry( TC, messageStr );
        }
    }

    /**
     * Gated on the entry level, the same level as traceEntry, so entry and exit traces appear
     * together; a null retVal prints as "null".
     */
    protected void traceExit( Class classObj, String methodName, Object retVal ) 
    {
        if ( TC.isEntryEnabled() ) 
        {
            Tr.exit( TC, classObj.getName()+"#"+methodName+" - "+retVal );
        }
    }

    protected boolean isTraceDebugEnabled() 
    {
        return TC.isDebugEnabled();
    }

    /**
     * Message text is only built when debug is on, though callers still build their message
     * strings beforehand unless they check isTraceDebugEnabled first.
     */
    protected void traceDebug( Class classObj, String methodName, String message ) 
    {
        if ( TC.isDebugEnabled() ) 
        {
           
            Tr.debug( TC, classObj.getName()+"#"+methodName+" - "+message );
        }
    }

    
    /**
     * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError carrying
     * the same message.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x)
        {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
