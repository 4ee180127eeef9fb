package com.ibm.websphere.personalization.resources.gen;

import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CtaactcntattrsGenAuthoringManager extends SqlAuthoringManagerBase {

  protected static final String DEFAULT_PROTOCOL = "SQL";
  protected Cmcontent cmContent;
  protected String resourceCollectionName = "CtaactcntattrsGen";

  
  //property mapping constants
  protected static final String PROPERTYNAME_COLUMN = "CTAACTCNTATTRS.WCPPROPERTYNAME";
  protected static final String PROPERTYTYPE_COLUMN = "CTAACTCNTATTRS.WCPPROPERTYTYPE";

  

  protected static final String DELETE_SQL = "DELETE FROM CTAACTCNTATTRS ";
  /**
   * Parameter order is name at 1 and type at 2; add() binds in this order and passes 2 to
   * performAdd as the last index it filled.
   */
  protected static final String INSERT_SQL = "INSERT INTO CTAACTCNTATTRS ( WCPPROPERTYNAME, WCPPROPERTYTYPE ) VALUES ( ?, "  + " ? ) ";
  /**
   * Here the type comes first and the name sits in the WHERE clause, so sync() binds only index 1
   * and leaves index 2 onward to performSync.
   */
  protected static final String UPDATE_SQL = "UPDATE CTAACTCNTATTRS SET WCPPROPERTYTYPE = ? WHERE ( WCPPROPERTYNAME = ? ) ";

  private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

  /**
   * get the SQL string to use for delete
   */
  public String getDeleteSQL() {
    return DELETE_SQL;
  }
    
  /**
   * get the SQL string to use for inserting new resource in table
   */
  public String getInsertSQL() {
    return INSERT_SQL;
  }

  /**
   * get the SQL string to use for updating the resource in the table
   */
  public String getUpdateSQL() {
    return UPDATE_SQL;
  }

  /**
   * constants map between request bean properties(key) and table colunmns(value)
   */
  protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
  static{
    // The resource id and propertyName both map to the WCPPROPERTYNAME column, so the id of a
    // CtaactcntattrsGen is its property name.
    PROPERTY_COLUMN_MAP.put("pzn.id", PROPERTYNAME_COLUMN);
    PROPERTY_COLUMN_MAP.put("propertyName", PROPERTYNAME_COLUMN);
    PROPERTY_COLUMN_MAP.put("propertyType", PROPERTYTYPE_COLUMN);
  }
  
  /**
   * Method used to identify columns in the input of the delete, update, insert statements
   */
  public static Map getPropertyColumnMap() {
    return PROPERTY_COLUMN_MAP;
  }
  
  /**
   * constant map list is keyed as request bean property(key) and column type(value)
   */
  protected static final Map PROPERTY_TYPE_MAP = new HashMap();
  static{
    PROPERTY_TYPE_MAP.put("pzn.id", new Integer(java.sql.Types.VARCHAR));
    PROPERTY_TYPE_MAP.put("propertyName", new Integer(java.sql.Types.VARCHAR));
    PROPERTY_TYPE_MAP.put("propertyType", new Integer(java.sql.Types.VARCHAR));
  }
  
  /**
   * Method used to provide map between property and type of data in the select for update, insert and delete
   */
  public static Map getPropertyTypeMap() {
    return PROPERTY_TYPE_MAP;
  }


  public CtaactcntattrsGenAuthoringManager()
  {
    // The base class gets its own copies of the static maps, so changes it makes to them cannot
    // leak into the shared constants. Cmcontent is given the shared maps themselves.
    super(com.ibm.websphere.personalization.resources.gen.CtaactcntattrsGen.class, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
    
    cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }
  
  
  /**
   * This allows subclasses to specify thier own class to invoke there
   */
  protected CtaactcntattrsGenAuthoringManager(Class libraryClass) {
    super(libraryClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
        
    cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }

  /**
   * The collection name may be overridden by the "wcp_collectionName" entry of the given properties
   */
  public CtaactcntattrsGenAuthoringManager(Map propertiesMap)
  {
    super(com.ibm.websphere.personalization.resources.gen.CtaactcntattrsGen.class, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));

    String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
    // A null or empty "wcp_collectionName" keeps the default name "CtaactcntattrsGen".
    if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
      setResourceCollectionName(newResourceCollectionName);
    }

    cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }

  protected CtaactcntattrsGenAuthoringManager(Map propertiesMap, Class libraryClass) {
    super(libraryClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));

    String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
    if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
      setResourceCollectionName(newResourceCollectionName);
    }

    cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
  }

  public String getResourceCollectionName() {
    return resourceCollectionName;
  }
  
  protected void setResourceCollectionName(String collectionName) {
    resourceCollectionName = collectionName;
  }


  /**
   * Add the content to CtaactcntattrsGen collection in the database.
   */
  public void add(Resource res, RequestContext requestContext) throws AddResourceException, DuplicateResourceException {
   
    traceEntry(CtaactcntattrsGenAuthoringManager.class, "add", null);
    
    // The collection name is stamped on the resource before prepareForAdd sees it, so every added
    // resource carries this manager's collection name.
    res.put("wcp_collectionName", getResourceCollectionName());
    
    //cast resource object
    CtaactcntattrsGen resource = (CtaactcntattrsGen)res;

    //get a new connection 
  	Connection conn = getConnection(requestContext);
    if (conn != null) {
      
      //create the statement            
      PreparedStatement addStmt = null;

      try {
        // Cmcontent may rewrite the insert SQL for this resource before it is prepared. The two
        // bindings below assume the name and type markers stay at positions 1 and 2.
        addStmt = conn.prepareStatement(cmContent.prepareForAdd(getInsertSQL(), res, requestContext.getResourceContext()));
          
        //set string value in index 1
        if ( resource.getPropertyName() != null ) {
          addStmt.setObject(1, resource.getPropertyName(), java.sql.Types.VARCHAR);
        }
        else {
          addStmt.setNull(1, java.sql.Types.VARCHAR);
        }
          
        //set string value in index 2
        if ( resource.getPropertyType() != null ) {
          addStmt.setObject(2, resource.getPropertyType(), java.sql.Types.VARCHAR);
        }
        else {
          addStmt.setNull(2, java.sql.Types.VARCHAR);
        }

        //execute the statement 
        cmContent.performAdd(addStmt, 2, resource, requestContext.getResourceContext()); 
          
      }
      //Duplicate id exception
      catch ( java.sql.SQLException e ) {
        // The vendor error code is normalised first, so one check on -803 catches a duplicate key
        // across databases. That case becomes a DuplicateResourceException carrying the resource
        // id. Every other SQL error becomes an AddResourceException.
        if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == -803) {
          throw new DuplicateResourceException ( resource.getId() + ":" +e.getLocalizedMessage() );
        }
        else {
          e.printStackTrace(); 
          throw new AddResourceException ( e.getLocalizedMessage() );
        }
      }
      finally{
    	try {
    	  if (addStmt != null) {
    	    addStmt.close();
    	  }
    	}
    	catch ( SQLException e ){
    	  e.printStackTrace(); 
        }
          // The connection is returned in the finally block, so it is released whether the insert
          // succeeds or fails. A failure to close the statement is only printed and does not stop
          // this call.
          closeConnection(conn, requestContext);
      }
      // Exit is traced only on success; an exception skips this line.
      traceExit(CtaactcntattrsGenAuthoringManager.class, "add", null);
    }
    //handle not return a connection 
    else {
      String msg = "connection is null";
      traceDebug(CtaactcntattrsGenAuthoringManager.class, "add", msg);
      // With no connection, nothing is written and the caller gets an AddResourceException.
      throw new AddResourceException(msg);
    }
  }
  
  
  /**
   * Delete CtaactcntattrsGen content from the database.
   */
  public void delete(Resource res, RequestContext requestContext) throws DeleteResourceException {
    traceEntry(CtaactcntattrsGenAuthoringManager.class, "delete", null);
    
    res.put("wcp_collectionName", getResourceCollectionName());

    //delete 
    try {
      // The whole delete is left to Cmcontent, which receives this manager so it can use
      // getDeleteSQL and the column maps. Any DeleteResourceException is printed and rethrown
      // unchanged.
      cmContent.delete(res, requestContext, this);
    }
    catch ( DeleteResourceException e ) {
    	e.printStackTrace(); 
    	throw e;
    }
    traceExit(CtaactcntattrsGenAuthoringManager.class, "delete", null);
  }
 
  
  /**
   * Update the CtaactcntattrsGen resource in the database
   */
  public void sync(Resource res, RequestContext requestContext) throws ResourceUpdateException {
   
    traceEntry(CtaactcntattrsGenAuthoringManager.class, "sync", null);
    
    res.put("wcp_collectionName", getResourceCollectionName());
    
    //cast 
    CtaactcntattrsGen resource = (CtaactcntattrsGen)res;

    //get a new connection 
  	Connection conn = getConnection(requestContext);
    if (conn != null) {
      
      //connect to the data base, create the statement            
      PreparedStatement syncStmt = null;
      
      try {
        // The update SQL can be extended by Cmcontent for extra attributes, which is why only
        // index 1 is bound here.
        syncStmt = conn.prepareStatement(cmContent.prepareForSync(getUpdateSQL(), res, requestContext.getResourceContext()));
        
          //set value in index 1
          if ( resource.getPropertyType() != null ) {
              syncStmt.setObject(1, resource.getPropertyType(), java.sql.Types.VARCHAR);
          }
          else {
               syncStmt.setNull(1, java.sql.Types.VARCHAR);
          }
            
          //set mapped values in index 2 - end    
          cmContent.performSync(syncStmt, 1, res, requestContext, this);
      }
      catch(Exception e) {
    	e.printStackTrace(); 
        // Any exception, not only SQLException, is turned into a ResourceUpdateException. The
        // statement and connection are still closed in the finally block.
        throw new ResourceUpdateException( e.getLocalizedMessage() );
      }
      finally{
        try {
          if (syncStmt != null) {
              syncStmt.close();
          }
        }
        catch (SQLException e){
          e.printStackTrace(); 
        }
    	closeConnection(conn, requestContext);	
      }
      traceExit(CtaactcntattrsGenAuthoringManager.class, "sync", null);
    }
    //handle not return a connection 
    else {
      String msg = "connection is null";
      traceDebug(CtaactcntattrsGenAuthoringManager.class, "sync", msg);
      throw new ResourceUpdateException(msg);
    }
  }

  /**
   * Converts the given result row into a Resource object. Column values are retrieved by name so that this
   * method can be called by subclasses that specify a different column name mapping
   */
  
  protected Resource convertResultRowToResource(ResultSet result, Set idsLoaded, RequestContext requestContext) {
    traceEntry(CtaactcntattrsGenAuthoringManager.class, "convertResultRowToResource", null);
    
    CtaactcntattrsGen res = null;
    
    try
    {
      String key = null;
      // The column is read by its result-set name, not its position, so subclasses with other
      // column mappings can reuse this method.
      key = result.getString(getResultSetVariableName(PROPERTYNAME_COLUMN));
      
      // we may return the same doc many times based on the statement creation, this keeps this from happening,
      // example is a list of all the text features in a doc
      if ( !idsLoaded.contains(key) ) {
        
        if (isTraceDebugEnabled())
        {
          traceDebug(CtaactcntattrsGenAuthoringManager.class, "convertResultRowToResource", new StringBuffer("found new resource with id='").append(key).append("'").toString());
        }
      
        // The first row seen for a key builds the resource. Later rows with the same key return
        // null, so callers must skip null results.
        res = createResource(key);
        
        res.put("wcp_collectionName", getResourceCollectionName());
        
        //set the propertyType of the resource
        res.setPropertyType(result.getString(getResultSetVariableName(PROPERTYTYPE_COLUMN)));
          
        //set extended attrs
        WPCPMetadataAuthoringManager.setMetaProperties(result, res, requestContext);
        
        // The key is recorded only after the resource is fully filled. If an SQLException occurs
        // first, the key is not marked loaded and null is returned.
        idsLoaded.add(key);
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
      // A row that fails to read yields null instead of an exception.
      res = null;
    }

    traceExit(CtaactcntattrsGenAuthoringManager.class, "convertResultRowToResource", null); 
    
    return res;
  }
  
  
  /**
   * Create the resource object returned to the caller. Subclasses can overrie this method to create an instance of the desired sub-class
   * resource they have created but still make use of the general parsing code in the convertResultRowToResource above.
   */
  protected CtaactcntattrsGen createResource(String id) {
    return new CtaactcntattrsGen(id);
  }
  
  
  /*
   * Check if we support dynamic attributes for the beans.
   */
  public boolean areDynamicAttributesSupported() {
    return true;
  }
  
  
  /*
   * Creates an un-bound resource from the specified stream.
   * This method may throw CreateResourceFromStreamException if 
   * the passed in format is not supported by this manager for creating resources.
   */
  public Resource createResourceFromStream(java.io.InputStreamReader inStream, RequestContext requestContext, String format)
    throws com.ibm.websphere.personalization.resources.CreateResourceFromStreamException {
      
    // The format match is case-sensitive here, and a null format throws NullPointerException.
    // writeResourceToStream, by contrast, ignores case.
    if (format.equals(IBM_WCP_STREAM_FORMAT)) {
      // A null result from the XML parse is returned as is, without a collection name.
      CtaactcntattrsGen resource = (CtaactcntattrsGen)(com.ibm.wcm.utils.XMLUtility.createResourceFromXML(inStream, getClass().getClassLoader()));
      
      if (resource != null) {
        resource.put("wcp_collectionName", getResourceCollectionName());
      }
      
      return resource;      
    }
    
    // Any format other than IBMWCP is rejected.
    throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
  }

  
  /**
   * Creates unbound resources from the specified stream.  Any resources that are successfully created
   * will be returned in an enumeration
   */
  public Enumeration createResourcesFromStream(java.io.InputStreamReader inStream, RequestContext requestContext, String format) 
                                throws com.ibm.websphere.personalization.resources.CreateResourceFromStreamException {
                           
    // only the IBM WCP stream format is understood
    if (format.equals(IBM_WCP_STREAM_FORMAT)) {
      Object[] resources = (Object[])(com.ibm.wcm.utils.XMLUtility.createResourcesFromXML(inStream, getClass().getClassLoader()));
      Vector resObjs = new Vector();
         
      if (resources != null) {
        for (int i = 0; i < resources.length; i++) {
          CtaactcntattrsGen res = (CtaactcntattrsGen)resources[i];
          
          if (res != null) {
            res.put("wcp_collectionName", getResourceCollectionName());
          }
          
          // Null entries from the parse are still added, so the enumeration can hold nulls in
          // their original positions.
          resObjs.addElement(res);
        }
      }
             
      return resObjs.elements();
    }
    
    //unsupported format
    throw new CreateResourceFromStreamException ("Resource stream format not supported by this manager - " + format);
  }

  
  /*
   * Write the resource to a stream.  This method may throw WriteResourceToStreamException if 
   * the passed in format is not supported by this manager for writing resources.
   */
  public void writeResourceToStream(java.io.OutputStreamWriter outStream, Resource res, RequestContext requestContext, String format)
    throws com.ibm.websphere.personalization.resources.WriteResourceToStreamException {
    if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
      // The resource is written without checking its collection name.
      com.ibm.wcm.utils.XMLUtility.createXMLFromObject(res, outStream);
      return;
    }
    //unsupported format
    throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
  }

  /*
   * Writes the resources of the enumeration to the specified stream.
   */
  public void writeResourcesToStream(java.io.OutputStreamWriter outStream, Enumeration resources, RequestContext requestContext, String format)
    throws com.ibm.websphere.personalization.resources.WriteResourceToStreamException {
    if (format.equals(IBM_WCP_STREAM_FORMAT)) {
      Vector objList = new Vector();    

      // The enumeration is drained fully before writing, so it cannot be reused afterward.
      while (resources.hasMoreElements()) {
        objList.addElement(resources.nextElement());
      }
      com.ibm.wcm.utils.XMLUtility.createXMLFromObjects(objList, outStream);
      return;
    }
        
    throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
  }

	
 /*
  * Returns the stream formats supported by this manager.
  */
  public String[] getSupportedStreamFormats() {
    // A new array is built on each call, so a caller changing it does not affect later calls.
    String streamFormats[] = {IBM_WCP_STREAM_FORMAT};

     return streamFormats; 
  }
  
  /*
   * Initialize the resource collection for this resource collection authoring manager
   */
  public void init(RequestContext requestContext) throws InitException {
    try {
      // An empty array is passed, so no other managers are given to the base init.
      super.init(new SqlAuthoringManagerBase[0], requestContext);
      // With a request context the context-aware init is used. Without one, Cmcontent is
      // initialised from the class name and tag alone.
      if (requestContext != null) {
        cmContent.init(CtaactcntattrsGen.class.getName(), requestContext, "5.0.20030611-2228");
      }
      else {
        cmContent.init(CtaactcntattrsGen.class.getName(), "5.0.20030611-2228");
      }
    }
    catch (InitException e) {
      e.printStackTrace(); 
      // The InitException is printed and then rethrown so the caller still sees the failure.
      throw e;
    }
  }


  /*
   * Tracing Methods
   */
  private static final com.ibm.ejs.ras.TraceComponent traceComponent = com.ibm.ejs.ras.Tr.register(CtaactcntattrsGenAuthoringManager.class, "IBM WebSphere Portal content publishing", null);
  
  
  /**
   * Returns if entry/exit tracing is enabled
   */
  protected boolean isTraceEntryEnabled() {
    return traceComponent.isEntryEnabled();
  }
  
  /**
   * Writes out a trace entry for the given method and parameters.
   */
  protected void traceEntry(Class classObj, String methodName, Object[] params) {
    // The message is built only when entry tracing is on, which keeps the string work off the
    // normal path.
    if (traceComponent.isEntryEnabled()) {
      String msg = classObj.getName() + "#" + methodName;
      
      if (params != null) {
        msg += " - ";
  
        for (int i = 0; i < params.length; i++){
          msg += params[i].toString() + ", ";
        }
      }
      
      com.ibm.ejs.ras.Tr.entry(traceComponent, msg);  
    }
  }
  
  /**
   * Writes out a trace exit for the given method and return value.
   */
  protected void traceExit(Class classObj, String methodName, Object returnValue) {
    if (traceComponent.isEntryEnabled()) {
      // A null return value prints as "null".
      com.ibm.ejs.ras.Tr.exit(traceComponent, classObj.getName() + "#" + methodName + " - " + returnValue); 
    }
  }
  
  /*
   * Returns if we are in trace debug mode
   */
  protected boolean isTraceDebugEnabled() {
    return traceComponent.isDebugEnabled();
  }

  /*
   * Debug messages
   */
  protected void traceDebug(Class classObj, String methodName, String msg) {
    if (traceComponent.isDebugEnabled()) {
      com.ibm.ejs.ras.Tr.debug(traceComponent, classObj.getName() + "#" + methodName + " - " + msg);
    }
  }
  
  static Class class$(String typeName)
  {
    try
    {
      // The class is loaded by name, and a missing class is reported as NoClassDefFoundError
      // instead of a checked exception.
      return Class.forName(typeName);
    }
    catch(ClassNotFoundException jlcnfe)
    {
      throw new NoClassDefFoundError(jlcnfe.getMessage());
    }
  }
  static Class class$com$ibm$websphere$personalization$resources$gen$CtaactcntattrsGen;
  static Class class$com$ibm$websphere$personalization$resources$gen$CtaactcntattrsGenAuthoringManager;

}
