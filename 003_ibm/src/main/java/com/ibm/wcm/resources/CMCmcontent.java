package com.ibm.wcm.resources;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBEntity;
import com.ibm.mm.beans.CMBException;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBObject;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.utils.CMDBUtility;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This class contains the data access methods used by the content (resource) manager.
 */
public class CMCmcontent implements ICMCmcontent {

  public static final String CM_CONNECTION = "CMCONNECTION";
  public static String HARD_DELETE_KEY     = "CMHARDDELETE";
  public static String HARD_DELETE_VALUE   = "YES";
  public static String PIDATTRIBUTE        = "CMPID";
  
  private static final String        PREFIX = "WCP";
  /**
   * These WCP-prefixed names are kept apart from ordinary resource attributes.
   */
  private static final String[] internalAttributes = {PREFIX+"PROJECTID", PREFIX+"WORKSPACE", PREFIX+"ACL", PREFIX+"SHAREDACL", PREFIX+"PATH", PREFIX+"PUBLISHABLE",  PREFIX+"CACHEABLE" };

  /**
   * Mappings From Java defined (jdbc) types to Connector (connector) types
   */

  public static Hashtable JAVA_TO_CM_TABLE = new Hashtable();

  /**
   * The Short values are the content server's attribute type codes; several JDBC types share one
   * code, e.g. BIT, TINYINT and SMALLINT all map to 3.
   */
  public static String[] CM_FIELD_TYPES;

  //static block for initializing static datastructures used here
  static{
      //type conversion mapping java to cm
      JAVA_TO_CM_TABLE.put(new Integer(Types.BIT),new Short((short) 3));
      JAVA_TO_CM_TABLE.put(new Integer(Types.TINYINT),new Short((short) 3));
      JAVA_TO_CM_TABLE.put(new Integer(Types.SMALLINT),new Short((short) 3));
      JAVA_TO_CM_TABLE.put(new Integer(Types.INTEGER),new Short((short) 4));
      JAVA_TO_CM_TABLE.put(new Integer(Types.BIGINT),new Short((short) 4));		
      JAVA_TO_CM_TABLE.put(new Integer(Types.FLOAT),new Short((short) 10));
      JAVA_TO_CM_TABLE.put(new Integer(Types.REAL),new Short((short) 10));
      JAVA_TO_CM_TABLE.put(new Integer(Types.DOUBLE),new Short((short) 10));
      JAVA_TO_CM_TABLE.put(new Integer(Types.NUMERIC),new Short((short) 6));
      JAVA_TO_CM_TABLE.put(new Integer(Types.DECIMAL),new Short((short) 6));
      JAVA_TO_CM_TABLE.put(new Integer(Types.CHAR),new Short((short) 2));
      JAVA_TO_CM_TABLE.put(new Integer(Types.VARCHAR),new Short((short) 1));
      JAVA_TO_CM_TABLE.put(new Integer(Types.LONGVARCHAR),new Short((short) 1));
      JAVA_TO_CM_TABLE.put(new Integer(Types.DATE),new Short((short) 7));
      JAVA_TO_CM_TABLE.put(new Integer(Types.TIME),new Short((short) 8));
      JAVA_TO_CM_TABLE.put(new Integer(Types.TIMESTAMP),new Short((short) 9));
      JAVA_TO_CM_TABLE.put(new Integer(Types.BINARY),new Short((short) 18));
      JAVA_TO_CM_TABLE.put(new Integer(Types.VARBINARY),new Short((short) 18));
      JAVA_TO_CM_TABLE.put(new Integer(Types.LONGVARBINARY),new Short((short) 18));
      JAVA_TO_CM_TABLE.put(new Integer(Types.BLOB),new Short((short) 18));
      JAVA_TO_CM_TABLE.put(new Integer(Types.CLOB),new Short((short) 19));
  } //end static block



  /**
   * Create a connection to the CM 8 Server
   * @param an instance of ResourceContext, representing the current session
   * @return an instance of a connection to the CM 8 Server
   */
  public CMBConnection getCMConnection(ResourceContext rescontext) throws Exception {
      trace("getCMConnection", "Connecting to server "+GlobalSettings.contentMgrServer);
      CMBConnection connection = null;
      String server = GlobalSettings.contentMgrServer;
      try {
        if (rescontext != null) {
          Cmcontext context = (Cmcontext) rescontext;
          connection = (CMBConnection) context.get(CM_CONNECTION);
        }

        // A connection stored in the context under CM_CONNECTION is reused; a new one is made only
        // when none is stored, or when the context is null.
        if (connection == null) {
          trace("getCMConnection()", "creating a new CM connection");
          connection = CMDBUtility.createCMConnection();
          trace("getCMConnection", "*** connected to CM <connection = "+connection+">");
        } else {
          trace("getCMConnection()", "using CM connection from context");
        }

      } catch (Exception e) {
        trace("getCMConnection", "Exception connecting to CM server "+server+" as "
          +GlobalSettings.contentMgrUserid);
        trace("getCMConnection", e.getMessage());
        e.printStackTrace();
        throw e;
      }
      trace("getCMConnection", "connect complete");
      return connection;
  }

  /**
   * Disconnect from the content server
   * @param an instance of CMBConnection
   * @param an instance of ResourceContext, representing the current session
   */
  public void CMdisconnect(CMBConnection connection, ResourceContext rescontext) throws Exception {
    trace("disconnect", "Disconnecting from server <connection = "+connection+">");
    CMBConnection currentConnection = null;

    if (rescontext != null) {
      Cmcontext context = (Cmcontext) rescontext;
      currentConnection = (CMBConnection) context.get(CM_CONNECTION);
    }
    // Only connections that are not held by the context are closed; a connection stored in the
    // context belongs to the session and is left open.
    if (currentConnection == null) {
      trace("CMdisconnect()", "closing CM connection");
      CMDBUtility.closeCMConnection(connection);
    } else {
      trace("CMdisconnect()", "CM connection in context - doing nothing");
    }
    trace("disconnect", "disconnect complete");
  }

  /**
   * Prepare the query string to retrieve a particular item from the content Mgr.
   * @param RequestContext the content manager config information
   * @param Object[][] ColumnTableMap the column table mapping of fields for the query
   * @return String - the query string
   */
  public String prepareQueryString(RequestContext reqContext, Object[][] ColumnTableMap) {
      // Chooses between base and workspace queries; a non-base workspace query also unions in
      // base-workspace items.
      if (Cmcontent.isThisBaseWorkspace((Cmcontext)reqContext.getResourceContext())) {
        return prepareBaseQueryString(reqContext, ColumnTableMap);
      } else {
        return prepareWorkspaceQueryString(reqContext, ColumnTableMap);
      }
  }

  /**
   * Prepare the query string to retrieve a particular item from the content Mgr.
   * @param RequestContext the content manager config information
   * @param Object[][] ColumnTableMap the column table mapping of fields for the query
   * @return String - the query string
   */
  public String prepareBaseQueryString(RequestContext reqContext,
    Object[][] ColumnTableMap) {
    trace(getClass().getName() +          "#prepareBaseQueryString", "entry");
    Cmcontext context = (Cmcontext) reqContext.getResourceContext();
    String baseWorkspace = context.getBaseWorkspaceName();
    StringBuffer strBuffer = new StringBuffer();

    String itemType = "WPCP_CMITEMTYPE";

    // Items in the base workspace hang directly off the table named in ColumnTableMap[0][0],
    // filtered by base workspace and project.
    strBuffer.append("/" + itemType + "[");
    strBuffer.append("@parentitem=>") ;

    strBuffer.append((String) ColumnTableMap[0][0]) ;
    strBuffer.append(" AND @WPCPWORKSPACE = \"");
    strBuffer.append(baseWorkspace);
    strBuffer.append("\"");
    strBuffer.append(" AND @WPCPPROJECTID = \"");
    strBuffer.append(Cmcontent.getProject(context));
    strBuffer.append("\"");

    strBuffer.append("]");

    trace("prepareBaseQueryString ", strBuffer.toString()) ;
    return strBuffer.toString();
  }

  /**
   * Prepare the query string to retrieve a particular item from the content Mgr.
   * @param RequestContext the content manager config information
   * @param Object[][] ColumnTableMap the column table mapping of fields for the query
   * @return String - the query string
   */
  public String prepareWorkspaceQueryString(RequestContext reqContext,
    Object[][] ColumnTableMap) {

    Cmcontext context = (Cmcontext) reqContext.getResourceContext();
    String workspace = Cmcontent.getWorkspace(context);
    String baseWorkspace = context.getBaseWorkspaceName() ;
    String projectId = Cmcontent.getProject(context) ;

    // determine if we're previewing
    boolean onPreview = Boolean.TRUE.equals(context.getPropertyValue("previewMode"));

    return prepareWorkspaceQueryString (reqContext, ColumnTableMap, baseWorkspace, workspace, projectId, onPreview);
  }


  /**
   * Prepare the query string to retrieve a particular item from the content Mgr.
   * @param RequestContext the content manager config information
   * @param Object[][] ColumnTableMap the column table mapping of fields for the query
   * @return String - the query string
   */
  public String prepareWorkspaceQueryString(RequestContext reqContext,
    Object[][] ColumnTableMap,
    String baseWorkspace,
    String workspace,
    String projectId,
    boolean previewMode) {

    // previewMode, projectId and the reqContext passed in are not used when building the query;
    // the project is read again from the context.
    trace(getClass().getName() +          "#prepareWorkspaceQueryString", "entry");
    Cmcontext context = (Cmcontext) reqContext.getResourceContext();

    StringBuffer strBuffer = new StringBuffer();

    // Items are stored under parentitem in the base workspace, and under tmpuserattritems in a non-base workspace

    String itemType = "WPCP_CMITEMTYPE";
    String tmpUserItemTypeName = calculateTempItemTypeName((String) ColumnTableMap[0][0]);

    // Generate items in our workspace
    strBuffer.append("/" + itemType + "[");
    // In a non-base workspace items are matched through their TEMPCHILD reference to the temp item
    // type derived from the map's first table name.
    strBuffer.append("./TEMPCHILD[@tmpuserattritem=>").append(tmpUserItemTypeName).append("]");

    strBuffer.append(" AND @WPCPWORKSPACE = \"");
    strBuffer.append(workspace);
    strBuffer.append("\"");
    strBuffer.append(" AND @WPCPPROJECTID = \"");
    strBuffer.append(Cmcontent.getProject(context));
    strBuffer.append("\"");

    strBuffer.append("]");

      // Generate items in the public workspace - combine using a union
      strBuffer.append(" UNION ");

      strBuffer.append("/" + itemType + "[");
      strBuffer.append("@parentitem=>") ;
      strBuffer.append((String) ColumnTableMap[0][0]) ;
  
      strBuffer.append(" AND @WPCPWORKSPACE = \"");
      strBuffer.append(baseWorkspace);
      strBuffer.append("\"");
      strBuffer.append(" AND @WPCPPROJECTID = \"");
      strBuffer.append(Cmcontent.getProject(context));
      strBuffer.append("\"");
      strBuffer.append(" AND @WPCPPATH = \"");
      strBuffer.append(Cmcontent.getPath(context));
      strBuffer.append("\"");
  
       strBuffer.append("]");

    trace("prepareWorkspaceQueryString ", strBuffer.toString()) ;
    trace(getClass().getName() +          "#prepareWorkspaceQueryString", "exit");

    return strBuffer.toString();
  }


/**
 *  Set the properties of the resource from the names and values
 *  returned from the Content Mgr
 *
 * @param propertyNames - String[] - the field names returned from the Content Mgr
 * @param propertyValues - String[] - the field values returned from the Content Mgr
 * @param Resource resource The resource for which these properties should be set
 *
 */
  public void setCmProperties(String[] propertyNames, String[] propertyValues, Resource resource) {
      for (int i=0;i < propertyNames.length; i++){
                // propertyValues must be at least as long as propertyNames; unknown names are
                // ignored and the WPCP prefix is dropped from the matched ones.
                trace("setCmProperties", propertyNames[i] + "=" + propertyValues[i]);
                if (propertyNames[i].equalsIgnoreCase("WPCPPROJECTID")) {
                    resource.put("PROJECTID", propertyValues[i]);
                }
                if (propertyNames[i].equalsIgnoreCase("WPCPWORKSPACE")) {
                    resource.put("WORKSPACE", propertyValues[i]);
                }
                if (propertyNames[i].equalsIgnoreCase("WPCPVERSIONID")) {
                    resource.put("VERSIONID", propertyValues[i]);
                }
                if (propertyNames[i].equalsIgnoreCase("WPCPDELETED")) {
                    resource.put("DELETED", propertyValues[i]);
                }
                if (propertyNames[i].equalsIgnoreCase("WPCPPATH")) {
                    resource.put("PATH", propertyValues[i]);
                }
                if (propertyNames[i].equalsIgnoreCase("WPCPLASTMODIFY")) {
                    trace("setCmProperties", "classOf lastmodified = " + propertyValues[i].getClass().getName());
                    // The value is parsed as a Double and then truncated to a long, so "1234.9"
                    // gives 1234; a non-numeric string throws NumberFormatException.
                    Double d = new Double(propertyValues[i]);
                    Long l  = new Long(d.longValue());
                    resource.put("LASTMODIFIED", l);
                    trace("setCmProperties", "Longvalue = " + l.toString());
                }
                if (propertyNames[i].equalsIgnoreCase("WPCPPUBLISHABLE")) {
                    resource.put("PUBLISHABLE", propertyValues[i]);
                }
                if (propertyNames[i].equalsIgnoreCase("WPCPCACHEABLE")) {
                    resource.put("CACHEABLE", propertyValues[i]);
                }
             }
  }

  /**
   * Overwrites project and workspace from the context, and removes them from the resource when the
   * context has none.
   */
  private void setCmProperties(ResourceContext context, Resource resource) {
        String s = Cmcontent.getProject((Cmcontext) context);
        if (s != null)  resource.put("PROJECTID", s);
        else            resource.remove("PROJECTID");
        s = Cmcontent.getWorkspace((Cmcontext) context);
        if (s != null)  resource.put("WORKSPACE", s);
        else            resource.remove("WORKSPACE");
  }

  /**
   *  Set the properties of the resource from the names and values
   *  returned from the Content Mgr
   *
   * @param attrs - Hashtable - the field names and values returned from the Content Mgr
   * @param Resource resource The resource for which these properties should be set
   *
  */

  public void setCmProperties(Hashtable attrs, Resource resource) {
    Enumeration e = attrs.keys();
    while (e.hasMoreElements()){
      String name = (String) e.nextElement();
      Object value = attrs.get(name);
      // A null value in a Hashtable is not possible, but any value is passed through unconverted,
      // unlike the String[] overload, which turns LASTMODIFY into a Long.
      trace("setCmProperties", name + "=" + value.toString());
      // Names are matched case-sensitively here, unlike the String[] overload.
      if (name.equals("WPCPPROJECTID"))
        resource.put("PROJECTID", value);
      if (name.equals("WPCPWORKSPACE"))
        resource.put("WORKSPACE", value);
      if (name.equals("WPCPVERSIONID"))
        resource.put("VERSIONID", value);
      if (name.equals("WPCPDELETED"))
        resource.put("DELETED", value);
      if (name.equals("WPCPPATH"))
        resource.put("PATH", value);
      if (name.equals("WPCPLASTMODIFY"))
        resource.put("LASTMODIFIED", value);
      if (name.equals("WPCPPUBLISHABLE"))
        resource.put("PUBLISHABLE", value);
      if (name.equals("WPCPCACHEABLE"))
      resource.put("CACHEABLE", value);
    }
  }


  /**
   * Do the prepare for add required for a cmcontent item * @param resource Resource - the resouurce being added
   * @param rescontext ResourceContext - the current session
   */
  public void prepareForAdd(Resource resource, ResourceContext rescontext) throws CMBException, AddResourceException {
    trace("prepareForAdd", "Entering");
    Cmcontext context = (Cmcontext) rescontext;
    Path pExists = null;


// Make sure CM paths relative
    String pathName = Cmcontent.getPath(resource);
    // Strips every leading slash but leaves a lone "/" in place, e.g. "//a/b" becomes "a/b" while
    // "/" stays "/"; the later lookup and the new Path both use this relative form.
    while((pathName.length() > 1) && (pathName.charAt(0) == '/')) {
       pathName = pathName.substring(1);
    }
    Cmcontent.setPath(resource, pathName);

    String resourceType = resource.getClass().getName();
    PathManager pm = new PathManager();

    pExists = (Path) pm.findById(Cmcontent.getPath(resource), resourceType, rescontext);

	  // make sure not soft deleted
    boolean isDeleted = false;
	  // A soft-deleted path counts as absent, so a new Path with the same name is added below.
	  if (pExists != null && WPCPMetadata.isResourceDeleted(pExists)) {
		  isDeleted = true;
	  }

    /*
     * If a path wasn't found, create one.
     */
    if (pExists != null && !isDeleted) {
      trace("prepareForAdd", "path already exists, don't create it");
    } else {

      Path newPath = new Path(Cmcontent.getPath(resource));
      (( PathGen) newPath).setRESOURCECOLLECTION(resourceType);

      try {
        trace("prepareForAdd", "path doesn't exist, try and add it");

        pm.add(newPath, rescontext);
        pExists = newPath;

      } catch (AddResourceException arexc) {
        arexc.printStackTrace();
        throw arexc;
      } catch (DuplicateResourceException drexc) {
        drexc.printStackTrace();
        /* An already existing path is not treated as a failure. */
      }
    }

     /* This checks that the resource path/type is allowed to be published. */
     CMUtility.applyPublishFilter(resource);

    /* Fill in the metadata properties of the resource being added. */
    WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
    WPCPMetadataAuthoringManager.fillInMetadataProperties(md, resource, rescontext);
  }

  public void setItemAttr(CMBEntity entityBean, CMBItem item, String name, String value) throws CMBException {
    // Only names without a dot are handled; a dotted name returns without setting anything and
    // without an error.
    if (name.indexOf(".") < 0) {
      String[] attrNames = entityBean.getAttributeNames();
      short[] attrTypes = entityBean.getAttributeTypes();
      boolean valueSet = false;
      for (int i=0;i<attrNames.length;i++) {
        // Matching is case-insensitive, so a name such as "title" finds the attribute "TITLE", and
        // every matching entry in the list is set, not just the first.
        if (attrNames[i].equalsIgnoreCase(name)) {
          if (item.isAttr(name)) {
            item.setAttrValue(name, value);
          } else {
            // New attributes are added under the entity's own spelling and declared type, not the
            // caller's spelling.
            item.addAttr(attrNames[i], value, attrTypes[i]);
          }
          valueSet = true;
        }
      }
      // Throws when no attribute of the entity matches, so a misspelled property fails here
      // instead of being silently dropped.
      if (!valueSet) {
        String attrValue = entityBean.getName() + ":" + name;
        throw new IllegalArgumentException(attrValue);
      }
    }

  }

  /**
   * Sets an attribute of an item object.
   * @param EntityBean - the structure entity bean
   * @param Item - the item to set the attribute on
   * @param objName - String - the name of the attribute
   * @param objValue -  byte[] - the value of the attribute
   */
  public void setItemAttr(CMBEntity entityBean, CMBItem item, String name, byte[] value) throws CMBException {
    setItemAttr(entityBean, item, name, value, null);
  }

  /**
   * Sets an attribute of an item object.
   * @param EntityBean - the structure entity bean
   * @param Item - the item to set the attribute on
   * @param objName - String - the name of the attribute
   * @param objValue -  byte[] - the value of the attribute
   * @param mime - String - the mime type
   */
  public void setItemAttr(CMBEntity entityBean, CMBItem item, String name, byte[] value, String mime) throws CMBException {

    // Same rule as the String overload: dotted names are skipped without error and unknown names
    // throw IllegalArgumentException.
    if (name.indexOf(".") < 0) {
      String[] attrNames = entityBean.getAttributeNames();
      short[] attrTypes = entityBean.getAttributeTypes();
      boolean valueSet = false;
      for (int i=0;i<attrNames.length;i++) {
        if (attrNames[i].equalsIgnoreCase(name)) {
          // Each call wraps the bytes in a new single-element object array, so any objects already
          // held by the attribute are replaced, not appended to.
          CMBObject object = new CMBObject();
          if (mime != null)
            object.setMimeType(mime);
          object.setData(value);
          if (item.isAttr(name)) {
            item.setAttrObjects(name,   new CMBObject[] {object});
          }
          else {
            item.addAttr(attrNames[i], new CMBObject[]{object}, attrTypes[i]);
          }
          valueSet = true;
        }

      }
      if (!valueSet) {
        String attrValue = entityBean.getName() + ":" + name;
        throw new IllegalArgumentException(attrValue);
      }
    }
  }

/**
 * Assign the multi values for a property
 * @param entityBean the entityBean of the PERSISTENT source collection
 * @param item - the item
 * @param ColumnTableMapEntry Object - the entry in the column table map for this property
 * @param resList List - the list of resources to be stored
 * @param reqcontext RequestContext - the request context
 */
    public void assignMultiValueProperty(CMBEntity entityBean, CMBItem item, Object[] ColumnTableMapEntry,
        List resList, RequestContext reqcontext)  throws CMBException {
      trace("assignMultiValueProperty", "Entering");
      String collectionName = (String) ColumnTableMapEntry[2]; /* Description field of field def */
      trace("assignMultiValueProperty", "collectionName=" + collectionName);

      CMBItem[] collection = null;
      CMBEntity subEntityBean = null;
      CMBEntity[] subEntities = entityBean.getSubEntities();

// subEntity might not have the description as we want it in the ColTabMap
      for (int i = 0; i < subEntities.length; i++) {

	String subEntityName = subEntities[i].getName();
        trace("assignMultiValueProperty", "subEntityName=" + subEntityName );
        String entityDescription = null;
        try {
          entityDescription = getDescriptionFromEntityName(subEntityName);
        } catch (Exception e) {
          // When the description lookup fails the entity name is compared instead, so a failing
          // lookup cannot stop the search.
          entityDescription = subEntityName;	/* Be successful at any cost */
        }

        // No break here: when several sub-entities match, the last one wins.
        if (entityDescription.equalsIgnoreCase(collectionName)) {
          subEntityBean = subEntities[i];
        }
      }

      // Throws when no sub-entity's description matches entry 2 of the map entry, before anything
      // on the item is changed.
      if (subEntityBean == null) {
          trace("assignMultiValueProperty", "exception, subEntity Not Found");
          String attrValue = entityBean.getName() + ":" + collectionName;
          throw new IllegalArgumentException(Cmcontent.getMessageFromBundle( (Cmcontext)reqcontext.getResourceContext(), "cmillegalargumentexception", attrValue));
      }

      // Add a new CMBItem to the list of subitems for this item (one entry to be added per entry in the List)

      collection = new CMBItem[resList.size()];
      trace("assignMultiValueProperty", "setting " +resList.size()+ " attributes" );
      for (int i=0; i< resList.size();i++) {
         collection[i] = new CMBItem();
         collection[i].setServerName(item.getServerName());
         collection[i].setServerType(item.getServerType());
         collection[i].setEntityName(collectionName);
      }
      try {
        item.setAttrItems(collectionName, collection);
      } catch (CMBException cmbe) {

        // error id 10: the attribute does not exist yet, so add it
        if (cmbe.getErrorId()== 10) {
          // The type code 1072 is used as is when the collection is first added as a child
          // attribute.
          item.addAttr(collectionName, collection, (short) 1072);
        } else {
          trace("assignMultiValueProperty", "exception setting attr:  " + cmbe.getMessage() + "ErrorId = " + cmbe.getErrorId());
          throw cmbe;
        }
      }
      // now set the properties of each sub item

    // if not an association class
      if (!ColumnTableMapEntry[3].getClass().isArray()) {
        for (int i=0;i<resList.size(); i++) {
          Object o = resList.get(i);
          // A null list element is stored as a null attribute value, so every position in the list
          // still yields one subitem.
          if (o != null)
            setItemAttr(subEntityBean, collection[i], (String) ColumnTableMapEntry[3], o.toString());
          else
            setItemAttr(subEntityBean, collection[i], (String) ColumnTableMapEntry[3], (String) null);
        }
      }
      else {
        // association class
        trace("assignMultiValueProperty", "association class case, class is "+(String) ColumnTableMapEntry[1]);
        setAllMultiValuesForSubitems(subEntityBean, collection, ColumnTableMapEntry, resList, reqcontext);
      }
                                                                                                       
    }

    /**
     * Extract the data from each object which is an association class and has
     * (presumably) a number of values.

     * This presumes a top level object with properties which are arrays of objects
     * It is that each array property must be the same size as the master
     * collection which is created.
     *
     * For each element on the list, iterate through each property and set the result.
     */
    private void setAllMultiValuesForSubitems(CMBEntity subEntityBean, CMBItem[] itemArray, Object[] ColumnTableMapEntry, List resList, RequestContext reqcontext) throws CMBException {
       try {
         trace("setAllMultiValuesForSubitems", "Entering");
         String[][] propertyColumnMap = (String[][]) ColumnTableMapEntry[3];
	 String beanName = (String) ColumnTableMapEntry[1];
	 trace("setAllMultiValuesForSubitems", "beanName="+beanName);

         ClassLoader loader = null;
         // obtain project-specific class loader
	 Cmcontext cmcontext = (Cmcontext) reqcontext.getResourceContext();
	 // The bean class is loaded through the project's class loader, because the association class
	 // may only be visible to that project.
	 loader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
         Class beanClass = Class.forName(beanName, true, loader);
         
         BeanInfo bifo = Introspector.getBeanInfo(beanClass);
         trace("setAllMultiValuesForSubitems", "read in beaninfo successfully");
         PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
         Object[] emptyArg = new Object[0];
         for (int i=0; i<resList.size(); i++) {	/* for each resource in the virtual folder */
	    Object resource = resList.get(i);
            Object attrValue = null;
	    String attrValueStr = null;
	    trace("setAllMultiValuesForSubitems", "setting attributes for item #"+i);
	    for (int j=0; j<propertyColumnMap.length; j++) {	/* set each attr for this subitem */

	       // The column name may carry a table prefix, which is stripped because subitem
	       // attributes are named by column only.
	       String columnNameToSet = stripTableName(propertyColumnMap[j][1]);
	       trace("setAllMultiValuesForSubitems", "stowing attribute '"+columnNameToSet+"'");
               // Each property is read through its bean getter; entry 0 of each pair is the
               // property name and entry 1 is the column it is stored in.
               Method getter = getReadMethod(properties, propertyColumnMap[j][0]);
	       attrValue = getter.invoke(resource, emptyArg);
	       if (attrValue != null) {
		   attrValueStr = attrValue.toString();
	           trace("setAllMultiValuesForSubitems", "attribute value='"+attrValueStr+"'");
               } else {
		   attrValueStr = null;
	           trace("setAllMultiValuesForSubitems", "attribute value is null");
               }
	       setItemAttr(subEntityBean, itemArray[i], columnNameToSet, attrValueStr);
            } /* for j  */
	 } /* for i in resList */

       }  catch (Exception e) {
         trace("setAllMultiValuesForSubitems", "Exception:"+e.getMessage());
         e.printStackTrace();
       }
       trace("setAllMultiValuesForSubitems", "completed!");
     }


}
