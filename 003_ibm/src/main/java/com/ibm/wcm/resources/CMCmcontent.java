/*
 * Carries resources between the authoring layer and a content server. Queries target a shared
 * metadata item type, WPCP_CMITEMTYPE, whose items reach base-workspace rows through the
 * parentitem reference and other-workspace copies through a TEMPCHILD component holding the
 * tmpuserattritem reference; calculateTempItemTypeName names the copy's type. Delete and add first
 * probe which workspaces already hold a row, then mark, copy or remove rows, update the access
 * control hierarchy and audit. Connections pass through getCMConnection and CMdisconnect, which
 * closes only those not kept in the context. Static setup methods define attributes, item types
 * and temporary copies, skipping or tolerating ones that already exist.
 */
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
import com.ibm.mm.beans.CMBSearchResults;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.usermanagement.DeleteFromHierarchyException;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBInvalidQueryException;
import com.ibm.mm.beans.CMBQueryService;
import com.ibm.mm.beans.CMBSchemaManagement;
import com.ibm.wcm.Fileresource;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKConfigurationMgmtICM;
import com.ibm.mm.sdk.common.DKDatastoreAdminICM;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.DKMimeTypeDefICM;
import com.ibm.mm.sdk.common.DKMimeTypeMgmtICM;
import com.ibm.mm.sdk.common.DKRMConfigurationMgmtICM;
import com.ibm.mm.sdk.common.DKResourceMgrDefICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.mm.sdk.common.DKComponentTypeIndexDefICM;
import java.util.ArrayList;
import com.ibm.mm.sdk.common.DKAttrGroupDefICM;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.websphere.personalization.resources.InitException;
import java.beans.BeanDescriptor;
import java.util.Map;
import com.ibm.mm.sdk.common.dkAbstractEntityDef;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IFunctionElement;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IStringBuilder;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.callbacks.CmQueryCallback;
import java.util.Vector;

/**
 * This class contains the data access methods used by the content (resource) manager.
 */
public class CMCmcontent implements ICMCmcontent {

  /**
   * Context key for a shared connection: when a Cmcontext holds a CMBConnection under it,
   * getCMConnection returns that one and CMdisconnect leaves it open, so whoever stored it is
   * responsible for closing it.
   */
  public static final String CM_CONNECTION = "CMCONNECTION";
  /**
   * delete treats any non-null value under this context key as a hard-delete request, not only
   * HARD_DELETE_VALUE.
   */
  public static String HARD_DELETE_KEY     = "CMHARDDELETE";
  public static String HARD_DELETE_VALUE   = "YES";
  /**
   * Resource property under which performAdd stores the PID string of the stored item, when the
   * item has one.
   */
  public static String PIDATTRIBUTE        = "CMPID";
  
  private static final String        PREFIX = "WCP";
  /**
   * Exact names checked by isInternalAttribute: with the prefix they read WCPPROJECTID,
   * WCPWORKSPACE, WCPACL, WCPSHAREDACL, WCPPATH, WCPPUBLISHABLE and WCPCACHEABLE, compared
   * case-sensitively.
   */
  private static final String[] internalAttributes = {PREFIX+"PROJECTID", PREFIX+"WORKSPACE", PREFIX+"ACL", PREFIX+"SHAREDACL", PREFIX+"PATH", PREFIX+"PUBLISHABLE",  PREFIX+"CACHEABLE" };

  /**
   * Mappings From Java defined (jdbc) types to Connector (connector) types
   */

  public static Hashtable JAVA_TO_CM_TABLE = new Hashtable();

  public static String[] CM_FIELD_TYPES;

  //static block for initializing static datastructures used here
  static{
      //type conversion mapping java to cm
      JAVA_TO_CM_TABLE.put(new Integer(Types.BIT),new Short((short) 3));
      // Each entry maps a java.sql.Types code, boxed as Integer, to the attribute type code that
      // init hands to createCMAttr. Several JDBC types share one code, for example BIT, TINYINT
      // and SMALLINT, or the four binary kinds. A property whose ibmwcp.dbtype is not a key here
      // makes init's lookup return null; the unboxing then throws, and init reports that as an
      // InitException.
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
      // Reuses the connection stored in the context under CM_CONNECTION when there is one. With a
      // null context, or no stored connection, a new one is opened. Callers pair this with
      // CMdisconnect on the same context so that only the connection opened here gets closed.
      trace("getCMConnection", "Connecting to server "+GlobalSettings.contentMgrServer);
      CMBConnection connection = null;
      String server = GlobalSettings.contentMgrServer;
      try {
        if (rescontext != null) {
          Cmcontext context = (Cmcontext) rescontext;
          connection = (CMBConnection) context.get(CM_CONNECTION);
        }

        if (connection == null) {
          trace("getCMConnection()", "creating a new CM connection");
          // A connection made here belongs to the caller, and CMdisconnect closes it as long as
          // the context still holds no stored connection.
          connection = CMDBUtility.createCMConnection();
          trace("getCMConnection", "*** connected to CM <connection = "+connection+">");
        } else {
          trace("getCMConnection()", "using CM connection from context");
        }

      } catch (Exception e) {
        // Failures, including a context that is not a Cmcontext, are traced with the server and
        // user id and then rethrown unchanged.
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
    // Closes the given connection only when the context holds no stored connection. The check
    // looks at the context alone and does not compare the stored connection with the argument, so
    // a null context always closes it.
    trace("disconnect", "Disconnecting from server <connection = "+connection+">");
    CMBConnection currentConnection = null;

    if (rescontext != null) {
      Cmcontext context = (Cmcontext) rescontext;
      currentConnection = (CMBConnection) context.get(CM_CONNECTION);
    }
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
      // The base workspace reads only rows linked through parentitem. Any other workspace also
      // needs its temporary rows, which the union query adds.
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
    // Builds a query with a single bracket. For item type WCPFILERESOURCE, base workspace base and
    // project 0 the result is /WPCP_CMITEMTYPE[@parentitem=>WCPFILERESOURCE AND @WPCPWORKSPACE =
    // "base" AND @WPCPPROJECTID = "0"]. ColumnTableMap[0][0] supplies the item type name.
    trace(getClass().getName() +          "#prepareBaseQueryString", "entry");
    Cmcontext context = (Cmcontext) reqContext.getResourceContext();
    String baseWorkspace = context.getBaseWorkspaceName();
    StringBuffer strBuffer = new StringBuffer();

    String itemType = "WPCP_CMITEMTYPE";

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

    // Reads the workspace, base workspace and project from the context. Preview counts as on only
    // when the previewMode property is Boolean.TRUE, so a missing or different value counts as
    // off.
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

    // The first arm finds metadata items in the given workspace whose TEMPCHILD component
    // references the temporary copy. The second arm, joined by UNION, finds base-workspace items
    // under parentitem that also match the context's path. Both arms take the project from the
    // context.
    trace(getClass().getName() +          "#prepareWorkspaceQueryString", "entry");
    Cmcontext context = (Cmcontext) reqContext.getResourceContext();

    StringBuffer strBuffer = new StringBuffer();

    // Items are stored under parentitem in the base workspace, and under tmpuserattritems in a non-base workspace

    String itemType = "WPCP_CMITEMTYPE";
    // For WCPFILERESOURCE this yields WPCPWCPFILERESO, the 15-character prefix of
    // WPCPWCPFILERESOURCE.
    String tmpUserItemTypeName = calculateTempItemTypeName((String) ColumnTableMap[0][0]);

    // Generate items in our workspace
    strBuffer.append("/" + itemType + "[");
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
      // Walks the two arrays in parallel, so propertyValues must be at least as long as
      // propertyNames. Names match case-insensitively, and each WPCP column is stored under the
      // resource key with the WPCP prefix removed; for example WPCPVERSIONID is stored as
      // VERSIONID.
      for (int i=0;i < propertyNames.length; i++){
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
                // The text is parsed as a double and truncated to a Long, so "1.5E3" becomes 1500
                // and "12.9" becomes 12. A null or non-numeric value throws.
                if (propertyNames[i].equalsIgnoreCase("WPCPLASTMODIFY")) {
                    trace("setCmProperties", "classOf lastmodified = " + propertyValues[i].getClass().getName());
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
   * Stamps the context's project and workspace onto the resource, and removes either key when the
   * context has no value for it, so a value left from another workspace cannot remain. delete
   * calls this as its last step.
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
    // Unlike the array form, names here match case-sensitively, and values, including
    // WPCPLASTMODIFY, are stored as they arrive without any conversion.
    Enumeration e = attrs.keys();
    while (e.hasMoreElements()){
      String name = (String) e.nextElement();
      Object value = attrs.get(name);
      trace("setCmProperties", name + "=" + value.toString());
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
    // The order of steps matters. The path is made relative first, so the PathManager lookup uses
    // the same key the Path row is stored under. Next, a missing or soft-deleted Path row is
    // created. Only after that are the publish filter and the metadata defaults applied.
    trace("prepareForAdd", "Entering");
    Cmcontext context = (Cmcontext) rescontext;
    Path pExists = null;


// Make sure CM paths relative
    String pathName = Cmcontent.getPath(resource);
    // Strips every leading slash but keeps a lone "/"; for example "//docs/a.html" becomes
    // "docs/a.html".
    while((pathName.length() > 1) && (pathName.charAt(0) == '/')) {
       pathName = pathName.substring(1);
    }
    Cmcontent.setPath(resource, pathName);

    String resourceType = resource.getClass().getName();
    PathManager pm = new PathManager();

    pExists = (Path) pm.findById(Cmcontent.getPath(resource), resourceType, rescontext);

	  // make sure not soft deleted
    boolean isDeleted = false;
	  // A soft-deleted Path counts as absent, so a new Path row is added in its place.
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

      // A DuplicateResourceException from this add is printed and the add of the resource goes
      // ahead; an AddResourceException aborts it.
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

  /**
   * Names containing a dot are skipped without error. Any other name is matched case-insensitively
   * against the entity's attributes. An attribute already on the item is overwritten; a missing
   * one is added under the entity's spelling and declared type. A name the entity lacks throws
   * IllegalArgumentException with text such as WPCP_CMITEMTYPE:BADNAME.
   */
  public void setItemAttr(CMBEntity entityBean, CMBItem item, String name, String value) throws CMBException {
    if (name.indexOf(".") < 0) {
      String[] attrNames = entityBean.getAttributeNames();
      short[] attrTypes = entityBean.getAttributeTypes();
      boolean valueSet = false;
      for (int i=0;i<attrNames.length;i++) {
        if (attrNames[i].equalsIgnoreCase(name)) {
          if (item.isAttr(name)) {
            item.setAttrValue(name, value);
          } else {
            item.addAttr(attrNames[i], value, attrTypes[i]);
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
   * Sets an attribute of an item object.
   * @param EntityBean - the structure entity bean
   * @param Item - the item to set the attribute on
   * @param objName - String - the name of the attribute
   * @param objValue -  byte[] - the value of the attribute
   */
  public void setItemAttr(CMBEntity entityBean, CMBItem item, String name, byte[] value) throws CMBException {
    // Passing no MIME type leaves the CMBObject's type unset.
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

    // Uses the same matching rules as the String form. The bytes are wrapped in one CMBObject,
    // carrying the MIME type when one is given, and that single object replaces any objects
    // already on the attribute.
    if (name.indexOf(".") < 0) {
      String[] attrNames = entityBean.getAttributeNames();
      short[] attrTypes = entityBean.getAttributeTypes();
      boolean valueSet = false;
      for (int i=0;i<attrNames.length;i++) {
        if (attrNames[i].equalsIgnoreCase(name)) {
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
      // ColumnTableMapEntry is read as [0] property name, [1] association bean class, [2]
      // collection name and [3] either a column name or a String[][] property-to-column map. The
      // sub-entity whose description equals [2], ignoring case, receives one new empty child item
      // per list element. Those children are then filled by either the simple path or the
      // association path.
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
          // Each sub-entity costs a separate datastore connection inside
          // getDescriptionFromEntityName. When that lookup fails, the entity's own name is
          // compared instead; when several sub-entities match, the last one wins.
          entityDescription = getDescriptionFromEntityName(subEntityName);
        } catch (Exception e) {
          entityDescription = subEntityName;	/* Be successful at any cost */
        }

        if (entityDescription.equalsIgnoreCase(collectionName)) {
          subEntityBean = subEntities[i];
        }
      }

      // With no sub-entity matching the collection name nothing can be stored, and the message
      // text comes from the context's bundle.
      if (subEntityBean == null) {
          trace("assignMultiValueProperty", "exception, subEntity Not Found");
          String attrValue = entityBean.getName() + ":" + collectionName;
          throw new IllegalArgumentException(Cmcontent.getMessageFromBundle( (Cmcontext)reqcontext.getResourceContext(), "cmillegalargumentexception", attrValue));
      }

      // Add a new CMBItem to the list of subitems for this item (one entry to be added per entry in the List)

      collection = new CMBItem[resList.size()];
      trace("assignMultiValueProperty", "setting " +resList.size()+ " attributes" );
      // Each child copies the parent's server name and type and takes the collection name as its
      // entity name. An empty list yields an empty array, which replaces any existing children.
      for (int i=0; i< resList.size();i++) {
         collection[i] = new CMBItem();
         collection[i].setServerName(item.getServerName());
         collection[i].setServerType(item.getServerType());
         collection[i].setEntityName(collectionName);
      }
      // The whole array replaces the collection. When the item lacks the attribute, the error-10
      // branch adds it with the collection type code 1072.
      try {
        item.setAttrItems(collectionName, collection);
      } catch (CMBException cmbe) {

        // error id 10: the attribute does not exist yet, so add it
        if (cmbe.getErrorId()== 10) {
          item.addAttr(collectionName, collection, (short) 1072);
        } else {
          trace("assignMultiValueProperty", "exception setting attr:  " + cmbe.getMessage() + "ErrorId = " + cmbe.getErrorId());
          throw cmbe;
        }
      }
      // now set the properties of each sub item

    // if not an association class
      if (!ColumnTableMapEntry[3].getClass().isArray()) {
        // In the simple case, each element's toString goes into the single column named by [3],
        // and a null element stores a null value. The (String) cast on null is needed because
        // otherwise the call would be ambiguous between the String and byte[] overloads.
        for (int i=0;i<resList.size(); i++) {
          Object o = resList.get(i);
          if (o != null)
            setItemAttr(subEntityBean, collection[i], (String) ColumnTableMapEntry[3], o.toString());
          else
            setItemAttr(subEntityBean, collection[i], (String) ColumnTableMapEntry[3], (String) null);
        }
      }
      else {
        // association class
        trace("assignMultiValueProperty", "association class case, class is "+(String) ColumnTableMapEntry[1]);
        // In the association case, [3] is a property-to-column map and each list element is a bean
        // read through its getters.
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
       // For child i and each map row j, the getter of property propertyColumnMap[j][0] is called
       // on list element i. Its toString is written to the column named in
       // propertyColumnMap[j][1], with any qualifier removed, and null values are stored as null.
       // itemArray needs an entry for every list element.
       try {
         trace("setAllMultiValuesForSubitems", "Entering");
         String[][] propertyColumnMap = (String[][]) ColumnTableMapEntry[3];
	 String beanName = (String) ColumnTableMapEntry[1];
	 trace("setAllMultiValuesForSubitems", "beanName="+beanName);

         ClassLoader loader = null;
         // obtain project-specific class loader
	 Cmcontext cmcontext = (Cmcontext) reqcontext.getResourceContext();
	 loader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
         // The bean class is resolved through the project class loader, so a bean generated for a
         // project resolves only with that project's context.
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

	       String columnNameToSet = stripTableName(propertyColumnMap[j][1]);
	       trace("setAllMultiValuesForSubitems", "stowing attribute '"+columnNameToSet+"'");
               // An unknown property, or one without a getter, yields null here and the invoke
               // then fails. Like any failure in this method, that surfaces as a CMBException
               // carrying only the message.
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
         throw new CMBException(e.getMessage());
       }
       trace("setAllMultiValuesForSubitems", "completed!");
     }



	/**
	 * Reverses assignMultiValueProperty. Every item attribute with type code 1072 is matched to
	 * the ColumnTableMap row whose [2] equals its name exactly. Simple rows add each child's value
	 * of column [3], as a string, under property [0]; association rows rebuild beans. Collections
	 * without a matching row are traced and skipped.
	 */
	public void fillinMultiValueProperties(CMBItem ci, IMVResource r, Object[][] ColumnTableMap, RequestContext reqcontext) throws CMBException {
		trace("fillinMultiValueProperties","Entering");
		String[] attrnames = ci.getAttrNames();
		short[] attrtypes = ci.getAttrTypes();
		// look for collection attributes
			
		for (int i=0;i<attrnames.length;i++) {
			// 1072 is the attribute type of a collection
			if (attrtypes[i] == 1072) {
				String attrCollname = attrnames[i];
				trace("fillinMultiValueProperties","Looking for Collection "+attrCollname+" in ColumnTableMap");
				Object[] currColumnTableMapEntry = null;
				// Starts at 1 because row 0 describes the item type and its key rather than a
				// collection. When several rows match, the last one is used.
				for (int j=1;j<ColumnTableMap.length;j++) {
					if (((String)ColumnTableMap[j][2]).equals(attrCollname)) 
						currColumnTableMapEntry = ColumnTableMap[j];
				}
				if (currColumnTableMapEntry != null) { 
					CMBItem[] subitems = ci.getAttrItems(attrCollname);
					trace("fillinMultiValueProperties",attrCollname+": Collection of "+subitems.length+" items:");
					if (!currColumnTableMapEntry[3].getClass().isArray()) { // handling simple multi-value
						trace("fillinMultiValueProperties","Simple multivalue case");
						
						// Values are appended in child order, one for each child attribute whose
						// name equals the column.
						for (int k=0;k<subitems.length;k++) {
							CMBItem subitem = subitems[k];
							String[] subnames = subitem.getAttrNames();
							String[] subvalues = subitem.getAttrValues();
							for (int l=0;l<subnames.length;l++) {
								if (subnames[l].equals((String)currColumnTableMapEntry[3])) {
									trace("fillinMultiValueProperties","Setting "+(String)currColumnTableMapEntry[0]);
									r.addMultiValuePropertyValue((String)currColumnTableMapEntry[0],subvalues[l]);
								}
							}
						}
					} else { // handling collection of association class
						trace("fillinMultiValueProperties","Association class case");
						fillinAssociationClassMultiVals(r,subitems,currColumnTableMapEntry,reqcontext);
					}
				} else {
					trace("fillinMultiValueProperties","no matching multival in ColumnTableMap");
				}
			}
		}
	}
	
	
	/**
	 * Requires a public no-argument constructor. For each child a new bean is built, and every
	 * child attribute is mapped through the row whose unqualified column equals the attribute
	 * name. In that row, [2] names the Java type and [0] the property whose setter receives the
	 * value. An attribute with no row, a missing setter or a failed conversion surfaces as
	 * IllegalStateException.
	 */
	private void fillinAssociationClassMultiVals(IMVResource r, CMBItem[] subitems, Object[] currColumnTableMapEntry, RequestContext reqcontext ) {
		trace("fillinAssociationClassMultiVals","Entering");
		String attributeName=null, propColumnRow[]=null;
		Object attrValue = null;
		String propertyColumnMap[][] = (String[][])currColumnTableMapEntry[3];
		String beanName = (String)currColumnTableMapEntry[1];
		trace("fillinAssociationClassMultiVals","beanName="+beanName);
					
		try {
			ClassLoader loader = null;
			Cmcontext cmcontext = ((Cmcontext) reqcontext.getResourceContext());
			loader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
			Class beanClass = Class.forName(beanName,true,loader);
						
			BeanInfo bifo = Introspector.getBeanInfo(beanClass);
			trace("fillinAssociationClassMultiVals","loaded beanInfo successfully");
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			
			Class[] noargsclass = new Class[0];
			Constructor ctor = beanClass.getConstructor(noargsclass);
			Object[] noargs = new Object[0];
			for (int i=0;i<subitems.length;i++){
				trace("fillinAssociationClassMultiVals","creating instance #"+i);
				Object assocClassInstance = ctor.newInstance(noargs);
				trace("fillinAssociationClassMultiVals","created.  Class="+assocClassInstance.getClass().getName());
				CMBItem subitem = subitems[i];
				String[] subnames = subitem.getAttrNames();
				String[] subvalues = subitem.getAttrValues();
				
				
				// for each attribute name in columnTableMap that corresponds to a cm attribute
				// get the cm Attribute value and assign the data to the correct property
				// within the object created.
				for (int j=0;j<subnames.length;j++){
					attributeName = subnames[j];
					trace("fillinAssociationClassMultiVals","finding attribute in propertyColumnMap named:"+attributeName);
					propColumnRow = findMatchingPropertyColumnRow(propertyColumnMap,attributeName);
					trace("fillinAssociationClassMultiVals","setting attribute:"+attributeName+" as:"+propColumnRow[1]+" type:"+propColumnRow[2]);
					attrValue = null;
					// Null or empty attribute text sets the property to null instead of being
					// converted.
					if (subvalues[j]!= null && subvalues[j].length()>0) {
						if (propColumnRow[2].equals("java.sql.Timestamp")) {
							// Timestamps are parsed by getTimeFromCMString with the
							// yyyy-MM-dd-HH.mm.ss.SSSSSS layout. Text that fails to parse becomes
							// epoch 0 rather than raising an error.
							Long ltime = getTimeFromCMString(subvalues[j]);
							attrValue = new Timestamp(ltime.longValue());
						} else {
							attrValue = SpectUtility.getObjectFromString(propColumnRow[2],subvalues[j]);
						}
						trace("fillinAssociationClassMultiVals","Created Object of class:"+attrValue.getClass().getName()+" with attribute value:"+subvalues[j]);	
					} else {
						trace("fillinAssociationClassMultiVals","Did not create Object, attribute was null");
					}
					Method setter = getWriteMethod(properties,propColumnRow[0]);
					setter.invoke(assocClassInstance,attrValue);
					trace("fillinAssociationClassMultiVals","Object stowed in assClass");
				}	
				// A bean is added to the resource only after all its attributes have been set.
				r.addMultiValuePropertyValue((String)currColumnTableMapEntry[0],assocClassInstance);
				trace("fillinAssociationClassMultiVals","assClass instance #"+i+" stowed in resource");
			}
		} catch(Exception e) {
			trace("fillinAssociationClassMultiVals","Exception found:  "+e.getMessage());
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
		
		trace("fillinAssociationClassMultiVals","Completed!");
	}


	/**
	 * Every message goes out at level L3 under the name CMCmcontent.
	 */
	private static void trace(String method, String data) {
		Logger.trace(Logger.L3, "CMCmcontent", method, data);
	}


	/**
	 * Doubles every double quote so the value can sit between quotes in query text: say "hi"
	 * becomes say ""hi"". Other characters pass unchanged, and null becomes the four letters null.
	 */
	private static String escapeQueryLiteral(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') sb.append('"');
			sb.append(c);
		}
		return sb.toString();
	}


	/**
	 * Passes a null path. For WCPFILERESOURCE tables the path condition is still added and
	 * compares against the text null.
	 */
	public String getFindByIdQuery(String id, ResourceContext rescontext, Object[][] ColumnTableMap) {
		return getFindByIdQuery(id, null,rescontext, ColumnTableMap);
	}


	/**
	 * Builds a lookup by key. It matches parentitem rows with that key and, outside base,
	 * temporary rows with that key, optionally limited by path. The result is intersected with the
	 * project and with either the current or the base workspace, then filtered by mungeQuery. Any
	 * failure becomes IllegalStateException.
	 */
	public String getFindByIdQuery(String id,String path, ResourceContext rescontext, Object[][] ColumnTableMap) {
		trace("CMCmcontent.getFindByIdQuery","Entering: path="+path);
		
		Cmcontext ctxt = (Cmcontext)rescontext;
		
		try{
			
			boolean quotableId=false;
			
			// ColumnTableMap[0][3] holds the key's Java class name. indexOf("String") > 0 is true
			// for java.lang.String (index 10). It is false for a name that starts with String
			// (index 0) or does not contain it, and then the id is sent unquoted.
			if(((String)ColumnTableMap[0][3]).indexOf("String") > 0) quotableId = true;
			
			StringBuffer queryStringBuffer = new StringBuffer();
			
			queryStringBuffer.append("/WPCP_CMITEMTYPE[");
			queryStringBuffer.append("@parentitem=> "+(String)ColumnTableMap[0][0]);
			queryStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"=");
			if (quotableId) {queryStringBuffer.append("\"");};
			queryStringBuffer.append(quotableId ? escapeQueryLiteral(id) : id);
			if (quotableId) {queryStringBuffer.append("\"");};
			queryStringBuffer.append("]");
			
			// Now also search the temp table
			if (!(ctxt.currentWorkspace().getNAME().equals("base"))) {
				// This arm is added only when the current workspace is not named base. It sits
				// inside the same bracket as the parentitem arm, so a row can match through either
				// reference.
				String tmpUserItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
				trace("getFindByIdQuery", "tmpUserItemTypeExists=true");
				queryStringBuffer.append("OR ./TEMPCHILD[@tmpuserattritem=>"+tmpUserItemTypeName);
				
				queryStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"="); 
				if (quotableId) {queryStringBuffer.append("\"");};
				queryStringBuffer.append(quotableId ? escapeQueryLiteral(id) : id); 
				if (quotableId) {queryStringBuffer.append("\"");};
				queryStringBuffer.append("]"); 
				queryStringBuffer.append("]"); 
			}
			
			//Add on path column restriction if necessary here
			if (pathInPrimaryKey((String)ColumnTableMap[0][0])) {
				// Only item types whose unqualified name is WCPFILERESOURCE are keyed on path as
				// well, so the path condition goes inside the outer bracket.
				queryStringBuffer.append(" AND @WPCPPATH = \"");
				queryStringBuffer.append(escapeQueryLiteral(path));
				queryStringBuffer.append("\"");
			}
			
			// Example tail for project 0, workspace ws1 and base base: ] intersect
			// (/WPCP_CMITEMTYPE[@WPCPPROJECTID="0"]) intersect
			// (/WPCP_CMITEMTYPE[@WPCPWORKSPACE="ws1"] union
			// /WPCP_CMITEMTYPE[@WPCPWORKSPACE="base"]).
			queryStringBuffer.append("]");
			queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE[@WPCPPROJECTID=\"");
			queryStringBuffer.append(ctxt.getProjectId());
			queryStringBuffer.append("\"]");	
			
			queryStringBuffer.append(") intersect (/WPCP_CMITEMTYPE[@WPCPWORKSPACE=\"");
			
			queryStringBuffer.append(ctxt.currentWorkspace().getNAME());
			queryStringBuffer.append("\"] union ");
			
			queryStringBuffer.append("/WPCP_CMITEMTYPE[@WPCPWORKSPACE=\"");
			queryStringBuffer.append(ctxt.getBaseWorkspaceName());
			queryStringBuffer.append("\"])");
			
			// Soft-deleted and expired items are removed from the result here, so lookups built by
			// this method never return them.
			queryStringBuffer = mungeQuery(queryStringBuffer);
		
			String queryString = queryStringBuffer.toString();
		
			trace("CMCmcontent.getFindByIdQuery","QueryString="+queryString);
		
			return queryString;
			
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
		
	}
	
	
	/**
	 * First probes three places, each with a separate query: the current workspace, the base
	 * workspace and any other workspace. A hard delete removes the current-workspace rows and
	 * returns true. A soft delete either throws (case D), marks the current row deleted (case C),
	 * copies the resource into the current workspace and marks that copy (case B), or physically
	 * removes the row (case A). Only the physical removals return true; marking returns false.
	 */
	public boolean delete(Object[][] ColumnTableMap, Resource resource, RequestContext reqcontext, IAuthoringManager3 resourceManager) throws DeleteResourceException {
		
		ResourceContext rescontext = reqcontext.getResourceContext();
		Cmcontext context = ((Cmcontext) rescontext);
		String workspace = Cmcontent.getWorkspace(context);
		trace("delete","resource: "+resource.getId());
	
		boolean deleted = false;
		
		try {
			String deleteFlag = null;
			if (context != null) {
				trace("delete", "context is non-null");
				deleteFlag = (String) context.get(HARD_DELETE_KEY);
			} else
				trace("delete", "context is null");
		
			
			boolean inCurrentWorkspace = doesRowExist(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
			boolean inBaseWorkspace = doesRowExist(ColumnTableMap, resource, context.getBaseWorkspaceName(), context);
			String otherWorkspace = doesRowExistElsewhere(ColumnTableMap, resource, context);
			boolean inOtherWorkspace = otherWorkspace != null;
			boolean isBaseWorkspace = Cmcontent.isThisBaseWorkspace(context);
			// Any non-null value counts here, not only HARD_DELETE_VALUE.
			boolean isHardDelete = (deleteFlag != null) ? true : false;
			boolean isProjectLocked = context.getProject().isLocked();

			trace("delete", "inCurrentWorkspace = " + inCurrentWorkspace);
			trace("delete", "inBaseWorkspace = " + inBaseWorkspace);
			trace("delete", "inOtherWorkspace = " + inOtherWorkspace);
			trace("delete", "isBaseWorkspace = " + isBaseWorkspace);
			trace("delete", "isHardDelete = " + isHardDelete);
			
			if (isHardDelete) {
				// The hierarchy entry is removed only when no other workspace holds the row and
				// the base does not hold it from outside the base.
				if (!inOtherWorkspace && !(inBaseWorkspace && !isBaseWorkspace)) {
					try {
						UserManager.getAccessControlHierarchy().delete( resource, rescontext );
					}
					catch( DeleteFromHierarchyException ex )
					{
						System.err.println(ex.getMessageArgs());
						throw new DeleteResourceException(ex.getMessage());
					}
				}
				trace("delete", "deleteFlag is non-null");
				deleteRow(ColumnTableMap, resource, workspace, context);
				deleted = true;
			} else {
				// Case D: outside the base, a locked project refuses the delete while another
				// workspace holds the row. The message names the current workspace.
				if (!isBaseWorkspace && isProjectLocked && inOtherWorkspace) { 
					trace("delete", "case D" );
					throw new DeleteResourceException(Cmcontent.getMessageFromBundle(context, "deleteresourceexception", workspace));
				} else {
					if (isBaseWorkspace || inBaseWorkspace) {
						// Case C: the row is in both the base and the current workspace, so only
						// the current copy is marked deleted and the base row stays.
						if (inBaseWorkspace && inCurrentWorkspace) {
							trace("delete", "case C" );
							markForDelete(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
						} else if (inCurrentWorkspace) {
							trace("delete", "no delete cases applied" );
							throw new DeleteResourceException();
						} else {
							{
								// Case B: the row is in the base but not here. A copy is first
								// added to the current workspace and then marked deleted. The add
								// must come first because markForDelete looks the item up by GUID
								// in this workspace.
								trace("delete", "case B" );
								// Failures from add and from markForDelete are logged and
								// rethrown, so case B fails when either step fails.
								try {
									((ResourceManager3) resourceManager).add(resource, reqcontext);
								} catch (Exception e) {
									trace("delete", "dsp error in add");
									e.printStackTrace();
									throw e;
								}
								try {
									markForDelete(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
								} catch (Exception e) {
									trace("delete", "dsp error in markfordelete");
									e.printStackTrace();
									throw e;
								}
							}
						} 
					} else {
						// Case A: the row is outside the base and absent from it, so the hierarchy
						// entry and the current rows are removed outright.
						try {
							UserManager.getAccessControlHierarchy().delete( resource, rescontext );
						}
						catch( DeleteFromHierarchyException ex )
						{
							System.err.println(ex.getMessageArgs());
							throw new DeleteResourceException(ex.getMessage());
						}
						trace("delete", "case A" );
						deleteRow(ColumnTableMap, resource, workspace, context);
						deleted = true;
					}
				}
			}
			
		} catch (Exception sex) {
			sex.printStackTrace();
			// All failures, including those from cases B and D, reach the caller as a
			// DeleteResourceException carrying the localized message.
			throw new DeleteResourceException(sex.getLocalizedMessage());
		}
		// Auditing
		if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEDELETE )
				|| AuditUtil.getInstance().auditing( AuditUtil.RESOURCEREVERT )
				|| AuditUtil.getInstance().auditing( AuditUtil.RESOURCEUNLOCK )) {
			// Auditing is skipped while a promotion is under way. Otherwise an unlock flag takes
			// priority over a revert flag, which takes priority over a plain delete.
			String resourcePromote = (String) context.get( AuditUtil.RESOURCEPROMOTE );
			if (resourcePromote == null || !resourcePromote.equals( Boolean.TRUE.toString() )) {
				ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent( context );
				String resourceRevert = (String) context.get( "auditResourceRevert" );
				String resourceUnlock = (String) context.get( "auditResourceUnlock" );
				if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEUNLOCK ) && resourceUnlock != null 
						&& resourceUnlock.equals( Boolean.TRUE.toString() )) {
					chae.setAction( AuditUtil.RESOURCEUNLOCK, AuditUtil.STATUSSUCCESS );
				} else if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEREVERT ) && resourceRevert != null
						&& resourceRevert.equals( Boolean.TRUE.toString() )) {
					chae.setAction( AuditUtil.RESOURCEREVERT, AuditUtil.STATUSSUCCESS );
				} else {   
					if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEDELETE )) {
						chae.setAction( AuditUtil.RESOURCEDELETE, AuditUtil.STATUSSUCCESS );
					}
				}
				chae.putResource( resource );
				LogManager.getInstance().processEvent( chae );
			} 
		}			
		
		// Runs only on the success paths, since every failure has already thrown.
		setCmProperties(rescontext,resource);
	
	return deleted;
	}
	
	
	/**
	 * Finds every metadata item holding the resource's key, reached through parentitem or, outside
	 * the base, through the temporary copy. The search is limited to the context's project, the
	 * given workspace and, when the resource type has a path column, its path. Each hit is deleted
	 * through the metadata authoring manager, and the connection is returned in the finally block
	 * even on failure.
	 */
	protected void deleteRow(Object[][] ColumnTableMap, Resource resource, String workspaceName, Cmcontext context) throws Exception {
		
		CMBConnection conn = null;
		StringBuffer deleteStringBuffer = new StringBuffer();       
		CMBSearchResults resultBean;
		boolean quotableId =false;
		if(((String)ColumnTableMap[0][3]).indexOf("String") > 0) quotableId = true;

        
		deleteStringBuffer.append("(/WPCP_CMITEMTYPE[");
		deleteStringBuffer.append("@parentitem => "+(String)ColumnTableMap[0][0]);
		deleteStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"=");
		if (quotableId) {deleteStringBuffer.append( "\"");};
		if (quotableId) {
			deleteStringBuffer.append(escapeQueryLiteral(Cmcontent.getId( resource )));
		} else {
			deleteStringBuffer.append(Cmcontent.getId( resource ));
		}
		if (quotableId) {deleteStringBuffer.append( "\"");};
        deleteStringBuffer.append("]");
        
        // Base rows are reached only through parentitem, so the temporary arm is needed only
        // outside the base. It searches for TEMPCHILD at any depth using .//.
        if (!Cmcontent.isThisBaseWorkspace(context)) {
			trace("deleteRow", "non-base workspace");
			String tmpItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
			deleteStringBuffer.append(" OR .//TEMPCHILD[@tmpuserattritem => ");
			deleteStringBuffer.append(tmpItemTypeName);
			deleteStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"=");
			if (quotableId) {deleteStringBuffer.append( "\"");};
			if (quotableId) {
				deleteStringBuffer.append(escapeQueryLiteral(Cmcontent.getId( resource )));
			} else {
				deleteStringBuffer.append(Cmcontent.getId( resource ));
			}
			if (quotableId) {deleteStringBuffer.append( "\"");};
			deleteStringBuffer.append("]]");
		}
		
        deleteStringBuffer.append("])");

		// append project id
		deleteStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		deleteStringBuffer.append("[@WPCPPROJECTID=\"");
		deleteStringBuffer.append(context.getProjectId());
		deleteStringBuffer.append("\"])" + " intersect ");
	
		
		deleteStringBuffer.append("(/");
		deleteStringBuffer.append("WPCP_CMITEMTYPE");
		deleteStringBuffer.append("[@WPCPWORKSPACE=\"");
		deleteStringBuffer.append(workspaceName);
		deleteStringBuffer.append("\"])"); 
		
		// optional 'path' column
		if (Cmcontent.supportsPathColumn(resource)) {
	        deleteStringBuffer.append(" intersect (/");
			deleteStringBuffer.append("WPCP_CMITEMTYPE");
			deleteStringBuffer.append("[@WPCPPATH=\"");
			deleteStringBuffer.append(escapeQueryLiteral(Cmcontent.getPath(resource)));
			deleteStringBuffer.append("\"])"); 
		}
			
		
		String deleteString = deleteStringBuffer.toString();
		trace("deleteRow","query string = "+deleteString);          
		
		try{
			conn = this.getCMConnection(context);
			resultBean = findItems(deleteString, conn);
			conn.getDataManagement();
			trace("deleteRow","There were "+resultBean.getCount()+" items found.");
			
			WPCPMetadata.getWPCPMetadataFromResource(resource);
			
			WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
			for ( int i=0; i< resultBean.getCount(); i++) {
				CMBItem item = resultBean.getItem(i);
				// Every match is removed, so any extra copies in the same workspace and project
				// are removed as well.
				mdam.delete(resource, context, conn, item);
			}
		 }	
		 catch (Exception exc)
		{
            throw exc;
         } 
         finally {
            if (conn != null) {
                CMdisconnect(conn, context);
                conn = null;
            }
        }		
	
	}

	/**
	 * Searches the same key through both references but keeps only workspaces other than the
	 * current one and the base. It returns the WPCPWORKSPACE of the first hit, or null. With
	 * current ws1 and base base, a row living only in ws2 yields "ws2", while a row only in ws1 or
	 * base yields null.
	 */
	public String doesRowExistElsewhere (Object [][] ColumnTableMap, 
										 com.ibm.websphere.personalization.resources.Resource resource, 
										 Cmcontext context
										 ) throws Exception {
						

		boolean brtn = false;
		new CmworkspaceManager();
		
		boolean quotableId = false;
		if ( ((String)ColumnTableMap[0][3]).indexOf("String") > 0 ) quotableId = true;

		CMBConnection conn = null;
		
		StringBuffer queryStringBuffer = new StringBuffer();
		String tmpUserItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
		queryStringBuffer.append("(/WPCP_CMITEMTYPE[");
		queryStringBuffer.append("@parentitem=>" + (String)ColumnTableMap[0][0]+"[@"+(String)ColumnTableMap[0][1]+"=" );
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append("]");
		// The temporary arm is included even when called from the base, since rows in non-base
		// workspaces are reached through tmpuserattritem.
		queryStringBuffer.append(" OR .//TEMPCHILD[@tmpuserattritem=>" + tmpUserItemTypeName+"[@"+(String)ColumnTableMap[0][1]+"="); 
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\""); 
		queryStringBuffer.append("]]");
		
		queryStringBuffer.append("]) intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPPROJECTID=\"");
		queryStringBuffer.append(escapeQueryLiteral(context.getProjectId()));
		queryStringBuffer.append("\"])");
		
//		 Only add path if this resource type supports paths
		 if (Cmcontent.supportsPathColumn(resource)) {
			queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
			queryStringBuffer.append("[@WPCPPATH=\"");
			queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getPath(resource)));
			queryStringBuffer.append("\"])"); 
		 }
		// These two != filters exclude the current workspace and the base workspace.
		queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPWORKSPACE!=\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getWorkspace(context)));
		queryStringBuffer.append("\"])");

		queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPWORKSPACE!=\"");
		queryStringBuffer.append(escapeQueryLiteral(context.getBaseWorkspaceName()));
		queryStringBuffer.append("\"])");

		String queryString = queryStringBuffer.toString();
		
		trace("doesRowExistElsewhere","query string = "+queryString);

		CMBSearchResults resultBean = null;
		
		String ws = null;
		
		try {
			conn = getCMConnection(context);
			resultBean = findItems(queryString, conn);
			trace("doesRowExistsElsewhere","There were " + resultBean.getCount() + " items found.");
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (conn!=null) {
				CMdisconnect(conn, context);			
				conn = null;
			}														
		}
		
		// When several other workspaces hold the row, only the first result's workspace is
		// reported.
		if (resultBean.getCount() > 0)
		{
			CMBItem item = resultBean.getItem(0);
			ws = item.getAttrValue("WPCPWORKSPACE");
			trace("doesRowExistElsewhere","returning "+ws);
			return ws;
		}
		else
		{
			trace("doesRowExistElsewhere","returning null");
			return null;
		}

	}

	/**
	 * Runs the same key query as doesRowExistElsewhere but pinned to the given workspace, and
	 * returns true when at least one item matches. delete and performAdd call it once for each
	 * workspace they test, each time with its own connection unless the context holds one.
	 */
	public boolean doesRowExist (Object [][] ColumnTableMap, 
								 com.ibm.websphere.personalization.resources.Resource resource, 
								 String workspace, 
								 Cmcontext context
								 ) throws Exception {
						

		boolean brtn = false;
		
		CMBConnection conn = null;
		
		StringBuffer queryStringBuffer = new StringBuffer();
		boolean quotableId = false;
		if ( ((String)ColumnTableMap[0][3]).indexOf("String") > 0 ) quotableId = true;

		String tmpUserItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
		queryStringBuffer.append("(/WPCP_CMITEMTYPE[");
		queryStringBuffer.append("@parentitem=>" + (String)ColumnTableMap[0][0]+"[@"+(String)ColumnTableMap[0][1]+"=" );
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append("]");
		queryStringBuffer.append(" OR .//TEMPCHILD[@tmpuserattritem=>" + tmpUserItemTypeName+"[@"+(String)ColumnTableMap[0][1]+"="); 
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append("]]");
		queryStringBuffer.append("]) intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPPROJECTID=\"");
		queryStringBuffer.append(escapeQueryLiteral(context.getProjectId()));
		queryStringBuffer.append("\"])");
		
//		 Only add path if this resource type supports paths
		 if (Cmcontent.supportsPathColumn(resource)) {
			queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
			queryStringBuffer.append("[@WPCPPATH=\"");
			queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getPath(resource)));
			queryStringBuffer.append("\"])"); 
		 }
		queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPWORKSPACE=\"");
		queryStringBuffer.append(escapeQueryLiteral(workspace));
		queryStringBuffer.append("\"])");

		String queryString = queryStringBuffer.toString();
		
		trace("doesRowExist","query string = "+queryString);

		try {
			conn = getCMConnection(context);
			CMBSearchResults resultBean = findItems(queryString, conn);
			trace("doesRowExist","There were " + resultBean.getCount() + " items found.");
			if (resultBean.getCount() > 0) {
				trace("doesRowExist","another row exists to match id="+Cmcontent.getId(resource)
					+ ", workspace="+workspace
					+ ", project="+Cmcontent.getProject(context));
				brtn = true;
			}
			if (!brtn) {
				trace("doesRowExist","no other row exists to match id="+Cmcontent.getId(resource)
					+ ", workspace="+workspace
					+ ", project="+Cmcontent.getProject(context));
			}
		}
		catch (Exception exc) {
			throw exc;
		}
	
		finally {
			if (conn!=null) {
				CMdisconnect(conn, context);			
				conn = null;
			}														
		}
		
		return brtn;
	}

	/**
	 * Marks the item instead of removing it. The item is found by project, workspace and the GUID
	 * from the resource's metadata, not by key. WPCPDELETED is then set to Y and WPCPLASTMODIFY to
	 * the current time, and the resource's LASTMODIFIED receives the same time as a Long. At least
	 * one item must match, and only the first is updated.
	 */
	public void markForDelete (Object [][] ColumnTableMap, 
						 	   com.ibm.websphere.personalization.resources.Resource resource, 
						 	   String workspace, 
						 	   Cmcontext context
						 	   ) throws Exception {
						

		CMBConnection conn = null;
		
		StringBuffer queryStringBuffer = new StringBuffer();
		boolean quotableId = false;
		if ( ((String)ColumnTableMap[0][3]).indexOf("String") > 0 ) quotableId = true;

		 WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
		 
		queryStringBuffer.append("/WPCP_CMITEMTYPE");
		queryStringBuffer.append("["); 
		queryStringBuffer.append("@WPCPPROJECTID=\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getProject(context)));
		queryStringBuffer.append("\"");
		queryStringBuffer.append(" AND @WPCPWORKSPACE=\"");
		queryStringBuffer.append(escapeQueryLiteral(workspace));
		queryStringBuffer.append("\"");
		
		queryStringBuffer.append(" AND @WPCPGUID=\"");
		queryStringBuffer.append(escapeQueryLiteral(md.getWPCPGuid()));
		queryStringBuffer.append("\"");
		queryStringBuffer.append("]");
		
		String queryString = queryStringBuffer.toString();
		
		trace("markForDelete","query string = "+queryString);
		
		try {
			
			conn = getCMConnection(context);
			
			CMBSchemaManagement schemaManagement = conn.getSchemaManagement();
			CMBDataManagement dataManagement = conn.getDataManagement();

			CMBSearchResults resultBean = findItems(queryString, conn);
			trace("markForDelete","There were " + resultBean.getCount() + " items found.");
			
			CMBEntity entityBean = null;
			
			try {
				entityBean = schemaManagement.getEntity( "WPCP_CMITEMTYPE" );
			}
			catch (Exception e) { entityBean = null; }
	
			// When the cached schema has no such entity, the cache is cleared and the lookup
			// retried once before failing.
			if ( entityBean == null ) {
				schemaManagement.clearSchemaCache();
				entityBean 	= schemaManagement.getEntity( "WPCP_CMITEMTYPE" );
				if ( entityBean == null ) throw new IllegalArgumentException("nd: "+ entityBean);
			}
	
			CMBItem item = resultBean.getItem(0);
			
			// Goes through setItemAttr, so the attribute is overwritten when present and added
			// with the entity's type when not.
			setItemAttr (entityBean, item, "WPCPDELETED", "Y");
			Long lastModified = Cmcontent.getCurrentTime();
			String dateString = getTimeStringForCMMod(lastModified);
			resource.put("LASTMODIFIED", lastModified);
			
			setItemAttr (entityBean, item, "WPCPLASTMODIFY", dateString);
			// setDataObject must come first so that checkOut, updateItem and checkIn act on this
			// item; the update runs between the check-out and the check-in.
			dataManagement.setDataObject( item );
			dataManagement.checkOut( );
			dataManagement.updateItem(false);
			dataManagement.checkIn( );

			trace("markForDelete","Item updated successfully");
		}
		catch (Exception exc) {
			throw exc;
		}
	
		finally {
			if (conn!=null) {
				CMdisconnect(conn, context);			
				conn = null;
			}														
		}
		
	}


	/**
	 * Finds the current workspace's copy of a resource by GUID and project, and returns the first
	 * match or null. The caller's connection stays open.
	 */
	public CMBItem fetchItemForSync(CMBConnection conn, String guid, ResourceContext rescontext ) throws Exception {

		StringBuffer queryStringBuffer = new StringBuffer();
		Cmcontext context = (Cmcontext)rescontext;

		queryStringBuffer.append("/WPCP_CMITEMTYPE[@");
		queryStringBuffer.append("WPCPGUID");
		queryStringBuffer.append("=\"");
		queryStringBuffer.append(escapeQueryLiteral(guid));
		queryStringBuffer.append("\"");
		queryStringBuffer.append(" AND @WPCPPROJECTID =\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getProject(context)));
		queryStringBuffer.append("\"");
		queryStringBuffer.append(" AND @WPCPWORKSPACE =\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getWorkspace(context)));
		queryStringBuffer.append("\"]");

		String queryString = queryStringBuffer.toString();
		
		trace("fetchItemForSync","query string = "+queryString);
		
		CMBSearchResults resultBean = findItems(queryString, conn);
		trace("fetchItemForSync","There were " + resultBean.getCount() + " items found.");
		
		CMBItem item = null;

		if (resultBean.getCount() > 0) {
			item = resultBean.getItem(0);
		}
		return item;

	}

	/**
	 * Resolves the entity of the fetched item, retrying once after clearing the schema cache. It
	 * then fills in the metadata defaults and lets the metadata manager write the resource onto
	 * the item. Any failure is rethrown as ResourceUpdateException. On success an edit event is
	 * audited unless a promotion is under way, detected when the promote flag equals "true".
	 */
	public void performSync(CMBItem item, com.ibm.websphere.personalization.resources.Resource resource, RequestContext reqcontext, IAuthoringManager3 resourceManager, Object [][] tableInfo, CMBConnection conn) throws Exception {

		trace("performSync ","entry");
		ResourceContext rescontext = reqcontext.getResourceContext();
		Cmcontext context = (Cmcontext)rescontext;
		CMBDataManagement dataManagement = null;
		
		try {
			
			dataManagement 	= conn.getDataManagement();
			CMBSchemaManagement schemaManagement = conn.getSchemaManagement();
			CMBEntity entityBean = null;
			
			try {
				entityBean = schemaManagement.getEntity( item.getEntityName() );
			}
			catch (Exception e) { entityBean = null; }
	
			if ( entityBean == null ) {
				schemaManagement.clearSchemaCache();

				entityBean 	= schemaManagement.getEntity( item.getEntityName() );

				if ( entityBean == null ) throw new IllegalArgumentException("nd: "+ entityBean);
			}
			
			trace("performSync","All attributes set for item="+item);
			
			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			// A null metadata object is only traced and is still passed on.
			if (md == null) { trace("performSync","md is null");}
			trace("performSync","After getWPCPMetadataFromResource");
			WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
			WPCPMetadataAuthoringManagerCM.fillInMetadataProperties(md, resource, context);
			mdam.sync(resource, context, dataManagement, entityBean, item);
			
			trace("performSync ","exit");
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			
			throw new ResourceUpdateException(ex.getMessage());
		}
		if(AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT)){
			String resourcePromote = (String)context.get(AuditUtil.RESOURCEPROMOTE);
			if (resourcePromote==null || !resourcePromote.equals("true")) {
				ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent(context);
				chae.setAction(AuditUtil.RESOURCEEDIT, AuditUtil.STATUSSUCCESS);
				chae.putResource(resource);
				LogManager.getInstance().processEvent(chae);
			}															
		}
	}
	
	/**
	 * Runs the query synchronously with query type code 7, the same code used for every query in
	 * this class. The results are wrapped in a CMBSearchResults bound to conn.
	 */
	public CMBSearchResults findItems(String queryString, CMBConnection conn) throws Exception {
		
		short queryType = 7;

		CMBQueryService queryBean = conn.getQueryService();
		queryBean.setAsynchSearch(false);
		
		CMBSearchResults resultBean = new CMBSearchResults(); // Search results bean object

		queryBean.setQueryString(queryString, queryType);
		
		queryBean.runQuery();
			
		resultBean.setConnection(conn);
		resultBean.newResults( queryBean.getResults() );
			
		return resultBean;
		
	}

	/** Convert the given time to a string suitable for insertion into an add 
	 * entity attribute of type TimeStamp.
	 */
	public static String getTimeStringForCMAdd(Long timeVal) 
	{
		// Renders the time in the default time zone as yyyy-MM-dd-HH.mm.ss.SSSSSS.
		// SimpleDateFormat pads the millisecond count to six digits, so 45 ms appears as 000045.
		// With a four-digit year the text has 26 characters, and only a 23-character result gets
		// three zeros appended.
		Date currentTime = new Date(timeVal.longValue());
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss.SSSSSS");
		String dateString = formatter.format(currentTime); 
		if (dateString.length() == 23)
			dateString = dateString + "000";
		trace("getTimeStringForCMAdd", "DateString = "+dateString);
		return dateString;
		
	}	
	
	/** Convert the given time to a string suitable for insertion into an modify 
	 * entity attribute of type TimeStamp.
	 */
	public String getTimeStringForCMMod(Long timeVal) 
	{
		// Produces the same text as getTimeStringForCMAdd. As an instance method it serves
		// markForDelete and mungeQuery.
		Date currentTime = new Date(timeVal.longValue());
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss.SSSSSS");
		String dateString = formatter.format(currentTime); 
		if (dateString.length() == 23)
			dateString = dateString + "000";
		trace("getTimeStringForCMMod", "DateString = "+dateString);
		return dateString;
		
	}	

	/** Convert a date in a string format to a long
	 * @return long representing the time, 0 if the string is null or cannot be parsed
	 */
	public Long getTimeFromCMString(String cmTimestamp) 
	{
		// Parses with the same pattern from position 0 and returns milliseconds since the epoch.
		// Null, or text that does not parse, yields 0. The six fraction digits are read as a
		// millisecond count, so .000045 adds 45 ms.
		Long retVal;

		if (cmTimestamp!=null) {
			
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss.SSSSSS");
			ParsePosition parsePosition = new ParsePosition(0);
			Date dateVal = formatter.parse(cmTimestamp,parsePosition);
			if (dateVal!=null) {
				retVal = new Long(dateVal.getTime());
			}
			else retVal = new Long(0L);
		}
		else {
			retVal = new Long(0L);
		}

		return retVal;
		
	}

	/**
	 * Checks whether the resource belongs to the context's current workspace.
	 */
	public boolean isWorkspaceVersion(com.ibm.websphere.personalization.resources.Resource res, ResourceContext rescontext ) {
		// Compares the context's current workspace name with the resource's WORKSPACE value; a
		// resource without that value gives false.
		Cmcontext context = (Cmcontext)rescontext;
		if ( context.getCurrentWorkspaceName().equals( res.get("WORKSPACE")) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * The resource counts as locked by someone else when its row exists in a workspace other than
	 * the current one and the base. Item type and key column are fixed for five built-in resource
	 * classes; for any other class they come from the registered resource collection. The key is
	 * first treated as a string.
	 */
	public boolean isResourceLockedByOther( Resource resource, Cmcontext context ) throws Exception {

		trace("isResourceLockedByOther","Entering");

		boolean locked=false;
		
		// Only row 0 is filled: [0] holds the item type, [1] the key column and [3] the key's
		// class name, the cells the query builders read.
		Object [][] tableInfo = new Object[1][4];
		if ( resource instanceof Fileresource ){
			tableInfo[0][0] = new String("WCPFILERESOURCE");
			tableInfo[0][1] = new String("WCPURI");
			tableInfo[0][3] = new String(String.class.getName()); // String field
		}
		else if ( resource instanceof Rsschannelitem ){
			tableInfo[0][0] = new String("WCPRSSCHNLITEM");
			tableInfo[0][1] = new String("WCPCITITLE");
			tableInfo[0][3] = new String(String.class.getName()); // String field			
		}
		else if ( resource instanceof Rsschannel ){
			tableInfo[0][0] = new String("WCPRSSCHANNEL");
			tableInfo[0][1] = new String("WCPRSTITLE");
			tableInfo[0][3] = new String(String.class.getName()); // String field			
		}
		else if ( resource instanceof CTARule){
			tableInfo[0][0] = new String("CTARULES");
			tableInfo[0][1] = new String("WCPRULECTXTID");
			tableInfo[0][3] = new String(String.class.getName()); // String field			
		}
		else if ( resource instanceof CTACampaign){
			tableInfo[0][0] = new String("CTACAMPAIGNS");
			tableInfo[0][1] = new String("WCPCPNNAME");
			tableInfo[0][3] = new String(String.class.getName()); // String field					
		}	
		else {
			
			String resourceType = resource.getClass().getName();
			ResourcecollectionManager resCollectionManager = new ResourcecollectionManager();
			Resourcecollection resCollection = (Resourcecollection) resCollectionManager.findById2(resourceType, context);
			
			// Table name, qualified by its schema when one is set
			StringBuffer tableNameString = new StringBuffer();
			// A schema name, when set, is prefixed as SCHEMA.TABLE, and the query builders use the
			// whole text as the item type name.
			String schemaName = resCollection.getTABLESCHEMANAME();
			if (schemaName != null) {
				tableNameString.append(schemaName);
				tableNameString.append(".");
			}
			tableNameString.append(resCollection.getTABLENAME());
			tableInfo[0][0] = tableNameString.toString();
			tableInfo[0][1] = resCollection.getRCPRIMARYKEY();
			tableInfo[0][3] = new String(String.class.getName()); // String field
			
		}

		try {
			
			String existElsewhere = "";
			try { 
				trace("isResourceLockedByOther","calling doesRowExistElsewhere");
				existElsewhere = this.doesRowExistElsewhere(tableInfo, resource, context); 
				if (existElsewhere != null) {
					locked=true;
				}
				else {
					locked=false;
				}

			}
			catch (CMBInvalidQueryException exc) {
				
				// The first attempt quotes the key. When the server rejects that query as invalid,
				// the key is treated as numeric and the query is repeated without quotes.
				tableInfo[0][3] = new String(Long.class.getName()); // Long field
			
				try {
					trace("isResourceLockedByOther","calling doesRowExistElsewhere (non-string)");
					existElsewhere = this.doesRowExistElsewhere(tableInfo, resource, context);
					if (existElsewhere != null) {
						locked=true;
					}
					else {
						locked=false;
					}
				}
				catch (Exception exc2) {
					
					exc2.printStackTrace();
					Logger.log(Logger.ERROR, "CMCmcontent", "isResourceLockedByOther", "logWCMExp0", exc2);
					throw exc2;
				}
			}
			catch (Exception exc) {
				
				// Any other failure is logged at error level and rethrown as it is.
				exc.printStackTrace();
				Logger.log(Logger.ERROR, "CMCmcontent", "isResourceLockedByOther", "logWCMExp0", exc);
				throw exc;
			}
			
		}
		
		finally {
		}
		
		Logger.traceExit("CMCmcontent", "isResourceLockedByOther");

		return locked;
		
	}	
	
	/**
	 * Deletes every metadata item of the item type given by name, whether linked through
	 * parentitem or through its temporary copy, in the context's project and the given workspace.
	 * Returns true when no exception occurs.
	 */
	public static boolean deleteWorkspace( String name, String workspaceName, String projectId, Cmcontext context )	throws Exception	{
						
			 	   
		CMBConnection connection = null;
		
		try {
			
			//make up the temp table item type name
			String tmpUserItemTypeName = CMCmcontent.calculateTempItemTypeName(name);
			
			StringBuffer queryStringBuffer = new StringBuffer();

			queryStringBuffer.append("(/WPCP_CMITEMTYPE[");
			
			// Without an id predicate this matches every item of the type, main or temporary,
			// within the project and the given workspace.
			queryStringBuffer.append("@parentitem=>"+name +
				" OR .//TEMPCHILD[@tmpuserattritem=>"+tmpUserItemTypeName+"]]");
			
			// For name CTARULES the temporary type is WPCPCTARULES, which is 12 characters, so no
			// truncation applies.
			queryStringBuffer.append(") intersect (/WPCP_CMITEMTYPE["+"@WPCPPROJECTID=\"");
			queryStringBuffer.append(escapeQueryLiteral(context.getProjectId()));
			queryStringBuffer.append("\"])");
			queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE[@WPCPWORKSPACE=\"");
			queryStringBuffer.append(escapeQueryLiteral(workspaceName));
			queryStringBuffer.append("\"])");
						
			// A throwaway instance supplies getCMConnection and CMdisconnect, so a connection
			// stored in the context is reused and left open.
			CMCmcontent content = new CMCmcontent();
			connection = content.getCMConnection(context);
			
			CMBDataManagement manager = connection.getDataManagement();
			CMBQueryService queryService = connection.getQueryService();
			CMBSearchResults searchResult = new CMBSearchResults();
			searchResult.setConnection(connection);
			queryService.setAsynchSearch(false);
			queryService.setQueryString (queryStringBuffer.toString(), (short) 7);
			queryService.runQuery ();
			searchResult.newResults (queryService.getResults());
			
			// Items are deleted one at a time. A failure partway through stops the loop, and the
			// exception is logged and rethrown.
			for (int i=0; i < searchResult.getCount(); i++) {						
				CMBItem item = searchResult.getItem(i);	
				item.getName();
				manager.setDataObject( item );
				manager.deleteItem();
			}
		}
		catch( Exception e ) {
			Logger.log(Logger.ERROR, "CMCmcontent", "deleteWorkspace", e.getMessage());
			e.printStackTrace();
			throw e;
		} 
		finally {
			if (connection!=null) {
				CMCmcontent content = new CMCmcontent();
				content.CMdisconnect(connection, context);			
				connection = null;
			}														
		}
		
		return true;

	}




	/**
	 * Creates default WCP tables in the content manager database
	 */
	public static void createDefaultCMItemTypes() throws Exception {
		// Idempotent setup: if the WCP_DEFAULTS_CR marker attribute exists, nothing happens.
		// Otherwise it defines the shared attributes, three MIME types, five resource item types
		// each with a temporary copy, and the WPCP_CMITEMTYPE metadata type, writing the marker
		// last. Each step tolerates objects that already exist, so a run that failed partway can
		// simply be repeated.
		DKDatastoreICM dsICM = null;
		DKDatastoreDefICM dsDefICM = null;

		// check if we have already created default WCP items before,
		// since we don't want to do it again
		boolean isAlreadyCreated = checkIfDefaultsAlreadyCreated();
		if (isAlreadyCreated) {
			return;
		}

		try {
			// WPCP_CMITEMTYPE retrieves the shared WPCP attributes and reference groups, so they
			// are created first, on a separate connection.
			createDefaultCMAttrs();
			dsICM = new DKDatastoreICM();
			dsICM.connect(GlobalSettings.contentMgrServer,
					GlobalSettings.contentMgrUserid,
					GlobalSettings.contentMgrPassword, "");
			trace("createDefaultCMItemTypes",
					"Connected to datastore (Database '" + dsICM.datastoreName()
							+ "', UserName '" + dsICM.userName() + "').");

			dsDefICM = (DKDatastoreDefICM) dsICM.datastoreDef();

			DKItemTypeDefICM itemType = null;

			// MimeType: WPCPUNKNOWN

			DKMimeTypeDefICM mimeType;
			mimeType = new DKMimeTypeDefICM();
			mimeType.setName("WPCPUNKNOWN");
			mimeType.setMimeType("content/unknown");
			mimeType.setDisplayName("WPCPUNKNOWN");
			mimeType.setMimeTypeFlag(0);

			DKMimeTypeMgmtICM dsMTMICM = new DKMimeTypeMgmtICM(dsICM);

			// A MIME type failure is traced whatever its error code and never stops the setup, so
			// a type that already exists does no harm.
			try {
				dsMTMICM.add(mimeType);
			} catch (DKException mimeExc) {
				trace("createDefaultCMItemTypes", "mimetype exception is "
						+ "errorcode: " + mimeExc.errorCode());
				trace("createDefaultCMItemTypes", "exception text is: "
						+ mimeExc.getMessage());
			}

			// MimeType: WPCPXML

			mimeType = new DKMimeTypeDefICM();
			mimeType.setName("WPCPXML");
			mimeType.setMimeType("application/xml");
			mimeType.setSuffixes("xml");
			mimeType.setDisplayName("WPCPXML");
			mimeType.setMimeTypeFlag(0);

			dsMTMICM = new DKMimeTypeMgmtICM(dsICM);

			try {
				dsMTMICM.add(mimeType);
			} catch (DKException mimeExc) {
				trace("createDefaultCMItemTypes", "mimetype exception is "
						+ "errorcode: " + mimeExc.errorCode());
				trace("createDefaultCMItemTypes", "exception text is: "
						+ mimeExc.getMessage());
			}

			// MimeType: ZIP

			mimeType = new DKMimeTypeDefICM();
			mimeType.setName("ZIP");
			mimeType.setMimeType("application/zip");
			mimeType.setSuffixes("zip");
			mimeType.setDisplayName("ZIP");
			mimeType.setMimeTypeFlag(0);

			dsMTMICM = new DKMimeTypeMgmtICM(dsICM);

			try {
				dsMTMICM.add(mimeType);
			} catch (DKException mimeExc) {
				trace("createDefaultCMItemTypes", "mimetype exception is "
						+ "errorcode: " + mimeExc.errorCode());
				trace("createDefaultCMItemTypes", "exception text is: "
						+ mimeExc.getMessage());
			}

			// WCPFILERESOURCE

			createCMAttr(dsICM, "WCPURI", "WCPURI", (short) 1, 255, 0);

			createCMAttr(dsICM, "WPCPMIMETYPE", "WPCPMIMETYPE", (short) 1, 255,
					0);

			// File resource item type with the URI and MIME type attributes. The classification
			// and versioning codes are passed through as given.
			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WCPFILERESOURCE");
			itemType.setDescription("WCPFILERESOURCE");
			itemType.setClassification((short) 2);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			DKAttrDefICM attr;

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPURI");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WPCPMIMETYPE");
			itemType.addAttr(attr);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WCPFILERESOURCE added successfully.");

				// The relation to ICMBASE and the default resource manager are set only when the
				// add succeeds, so an item type that already existed keeps its current relation.
				DKItemTypeRelationDefICM itemTypeRel = new DKItemTypeRelationDefICM(
						dsICM);
				itemTypeRel.setSourceItemTypeID(dsDefICM
						.getEntityIdByName("WCPFILERESOURCE"));
				itemTypeRel.setTargetItemTypeID(dsDefICM
						.getEntityIdByName("ICMBASE"));
				itemTypeRel.setDefaultACLCode(1);
				itemTypeRel.setVersionControl((short) 2);
				trace("createDefaultCMItemTypes",
						"Setting default RM for ItemType 'WCPFILERESOURCE'");

				// Get the resource manager.
				DKDatastoreAdminICM dsAdmin = (DKDatastoreAdminICM) dsDefICM
						.datastoreAdmin();
				DKConfigurationMgmtICM cfgMgmt = (DKConfigurationMgmtICM) dsAdmin
						.configurationManagement();
				DKRMConfigurationMgmtICM rmCfg = cfgMgmt.rmConfigurationMgmt();
				DKResourceMgrDefICM rmDef = rmCfg
						.retrieveResourceMgr(GlobalSettings.contentMgrRM);
				trace("createDefaultCMItemTypes", "RM '"
						+ GlobalSettings.contentMgrRM + "' found.");

				// The default resource manager code comes from the one named in
				// GlobalSettings.contentMgrRM.
				short rmCode = rmDef.getRMCode();
				itemTypeRel.setDefaultRMCode(rmCode);

				// if the default collection has not been set in this relation,
				// then set it
				if (itemTypeRel.getDefaultCollCode() == 0) {
					// A relation with no default collection (code 0) is given collection code 1.
					itemTypeRel.setDefaultCollCode((short) 1);
				}
				dsDefICM.add(itemTypeRel);
				trace("createDefaultCMItemTypes",
						"ItemType 'WCPFILERESOURCE' now set to default RM Code of '"
								+ rmCode + "'.");
			} catch (DKException dkexc) {
				// error code 7914: an entity with this name already exists
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'WCPFILERESOURCE' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}
			trace("createDefaultCMItemTypes",
					"WCPFILERESOURCE resource manager set.");

			CMCmcontent cmcmContent = new CMCmcontent();
			// calculateTempItemTypeName("WCPFILERESOURCE") gives WPCPWCPFILERESO.
			String resourceItemTypeName = calculateTempItemTypeName("WCPFILERESOURCE");
			trace("createDefaultCMItemTypes", "creating "
					+ resourceItemTypeName);

			// The temporary type is looked up through a new definition object, and the copy is
			// created only when that lookup finds nothing.
			dsDefICM = new DKDatastoreDefICM(dsICM);
			DKItemTypeDefICM tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"WCPFILERESOURCE", resourceItemTypeName);
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			trace("createDefaultCMItemTypes", "creating WPCP_CMITEMTYPE");

			// WPCP_CMITEMTYPE holds the metadata that every query in this class filters on. Its
			// parentitem reference group and its TEMPCHILD component carrying the tmpuserattritem
			// group are exactly what the @parentitem=> and ./TEMPCHILD[@tmpuserattritem=>] steps
			// in those queries navigate.
			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WPCP_CMITEMTYPE");
			itemType.setDescription("WPCP_CMITEMTYPE");
			itemType.setClassification((short) 2);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			// addOrUpdateAttrInItemType removes and re-adds an attribute already on the
			// definition, so the definition never ends up with the same attribute twice.
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCACHEABLE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPACTIVATION");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPDELETED");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPLASTMODIFY");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPPATH");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPPROJECTID");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPPUBLISHABLE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPVERSIONID");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPWORKSPACE");

			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPEXPIRATION");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCREATIONDT");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPDESCRIPT");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPGUID");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPKEYWORDS");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPLANGUAGE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPRESOURCECOL");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPTITLE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPTYPE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCREATOR");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPMODIFIER");

			// custom config params
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD1");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD2");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD3");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD4");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD5");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD6");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD7");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD8");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD9");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD10");

			addOrUpdateRefAttrGroupInItemType(dsDefICM, itemType, "parentitem");

			// Create the child component for this table
			DKComponentTypeDefICM compType = new DKComponentTypeDefICM(dsICM);
			compType.setName("TEMPCHILD");
			compType.setDescription("TEMPCHILD");
			compType.setDeleteRule((short) 1);

			addRefAttrGroupInComponent(dsDefICM, compType, "tmpuserattritem");

			itemType.addSubEntity(compType);

			// If the item type already exists, this add raises error 7914 and the type is left
			// unchanged, including its relation.
			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WPCP_CMITEMTYPE added successfully.");

				// Relate the item type to ICMBASE and set its default
				// resource manager.
				DKItemTypeRelationDefICM itemTypeRel = new DKItemTypeRelationDefICM(
						dsICM);
				itemTypeRel.setSourceItemTypeID(dsDefICM
						.getEntityIdByName("WPCP_CMITEMTYPE"));

				itemTypeRel.setTargetItemTypeID(dsDefICM
						.getEntityIdByName("ICMBASE"));
				itemTypeRel.setDefaultACLCode(1);

				itemTypeRel.setVersionControl((short) 2);
				trace("createDefaultCMItemTypes",
						"Setting default RM for ItemType 'WPCP_CMITEMTYPE'");

				// Get the resource manager.
				DKDatastoreAdminICM dsAdmin = (DKDatastoreAdminICM) dsDefICM
						.datastoreAdmin();
				DKConfigurationMgmtICM cfgMgmt = (DKConfigurationMgmtICM) dsAdmin
						.configurationManagement();
				DKRMConfigurationMgmtICM rmCfg = cfgMgmt.rmConfigurationMgmt();
				DKResourceMgrDefICM rmDef = rmCfg
						.retrieveResourceMgr(GlobalSettings.contentMgrRM);
				trace("createDefaultCMItemTypes", "RM '"
						+ GlobalSettings.contentMgrRM + "' found.");

				short rmCode = rmDef.getRMCode();
				itemTypeRel.setDefaultRMCode(rmCode);

				// if the default collection has not been set in this relation,
				// then set it
				if (itemTypeRel.getDefaultCollCode() == 0) {
					itemTypeRel.setDefaultCollCode((short) 1);
				}
				dsDefICM.add(itemTypeRel);
				trace("createDefaultCMItemTypes",
						"ItemType 'WPCP_CMITEMTYPE' now set to default RM Code of '"
								+ rmCode + "'.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'WPCP_CMITEMTYPE' already exists");
				} else {
					trace("createDefaultCMItemTypes",
							"Error creating WPCP_CMITEMTYPE");
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			// WCPRSSCHNLITEM

			createCMAttr(dsICM, "WCPCITITLE", "Title", (short) 1, 200, 0);
			createCMAttr(dsICM, "WCPCIDESCRIPT", "Description", (short) 1, 400,
					0);
			createCMAttr(dsICM, "WCPCILINK", "Link", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPCHANNELTITLE", "Channel Title", (short) 1,
					200, 0);

			createCMAttr(dsICM, "WCPCICONTENT", "Content", (short) 1, 30000, 0);
			createCMAttr(dsICM, "WCPCICATEGORY", "Category", (short) 1, 100, 0);

			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WCPRSSCHNLITEM");
			itemType.setDescription("WCP Rss Channel Items");
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCITITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCIDESCRIPT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCILINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCHANNELTITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCICONTENT");
			itemType.addAttr(attr);

			// Create the child component for this table

			compType = new DKComponentTypeDefICM(dsICM);
			// Categories live in a child component so that one channel item can hold many
			// WCPCICATEGORY values; the temporary copy names it WCPCICATEGORIE1.
			compType.setName("WCPCICATEGORIES");
			compType.setDescription("WCPCICATEGORIES");
			compType.setDeleteRule((short) 1);

			DKAttrDefICM multiattr = (DKAttrDefICM) dsDefICM
					.retrieveAttr("WCPCICATEGORY");
			compType.addAttr(multiattr);

			itemType.addSubEntity(compType);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WCPRSSCHNLITEM added successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'WCPRSSCHNLITEM' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			resourceItemTypeName = calculateTempItemTypeName("WCPRSSCHNLITEM");
			trace("createDefaultCMItemTypes", "Creating "
					+ resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"WCPRSSCHNLITEM", resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// WCPRSSCHANNEL

			createCMAttr(dsICM, "WCPRSTITLE", "Title", (short) 1, 200, 0);
			createCMAttr(dsICM, "WCPRSDESCRIPT", "Description", (short) 1, 512,
					0);
			createCMAttr(dsICM, "WCPRSLANGUAGE", "Language", (short) 1, 20, 0);
			createCMAttr(dsICM, "WCPRSLINK", "Link", (short) 1, 200, 0);
			createCMAttr(dsICM, "WCPRSCOPYRIGHT", "Copyright", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSDOCS", "Docs", (short) 1, 100, 0);

			createCMAttr(dsICM, "WCPRSIMG_LINK", "Image Link", (short) 1, 200,
					0);
			createCMAttr(dsICM, "WCPRSIMG_TITLE", "Image Title", (short) 1,
					100, 0);
			createCMAttr(dsICM, "WCPRSIMG_URL", "Image URL", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSIMG_DESC", "Image Description",
					(short) 1, 200, 0);
			createCMAttr(dsICM, "WCPRSIMG_WIDTH", "Image Width", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPRSIMG_HEIGHT", "Image Height", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPRSLASTBLDDAT", "Last Build Date",
					(short) 1, 50, 0);
			createCMAttr(dsICM, "WCPRSMANAGINGED", "Managing Editor",
					(short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSPUBDATE", "Publication Date", (short) 1,
					50, 0);
			createCMAttr(dsICM, "WCPRSRATING", "Rating", (short) 1, 200, 0);

			createCMAttr(dsICM, "WCPRSSKIPDAYS", "Skip Days", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSSKIPHOURS", "Skip Hours", (short) 1, 100,
					0);
			createCMAttr(dsICM, "WCPRSTXT_TITLE", "Text Title", (short) 1, 100,
					0);
			createCMAttr(dsICM, "WCPRSTXT_NAME", "Text Name", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSTXT_DESC", "Text Description", (short) 1,
					100, 0);
			createCMAttr(dsICM, "WCPRSTXT_LINK", "Text Link", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSWEBMASTER", "Webmaster", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSTIMESTAMP", "Timestamp", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPRSXMLCONTENT", "XML Content", (short) 1,
					28000, 0);

			// Each channel attribute defined above is retrieved by name and added, so every
			// createCMAttr call above must have either succeeded or found the attribute already
			// present.
			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WCPRSSCHANNEL");
			itemType.setDescription("WCP Rss Channels");
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSDESCRIPT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSLANGUAGE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSLINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSCOPYRIGHT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSDOCS");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_LINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_TITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_URL");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_DESC");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_WIDTH");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_HEIGHT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSLASTBLDDAT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSMANAGINGED");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSPUBDATE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSRATING");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSSKIPDAYS");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSSKIPHOURS");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_TITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_NAME");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_DESC");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_LINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSWEBMASTER");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTIMESTAMP");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSXMLCONTENT");
			itemType.addAttr(attr);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WCPRSSCHANNEL added successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemType",
							"Benign error, item type 'WCPRSSCHANNEL' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			resourceItemTypeName = calculateTempItemTypeName("WCPRSSCHANNEL");
			trace("createDefaultCMItemTypes", "Creating "
					+ resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"WCPRSSCHANNEL", resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// CTARULES

			createCMAttr(dsICM, "WCPRULECTXTID", "Context ID", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPRULETYPE", "Type", (short) 1, 25, 0);
			createCMAttr(dsICM, "WCPRULEIMPL", "Implementation", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPCONTENTTYPE", "Content Type", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPRULEDESC", "Description", (short) 1, 255, 0);

			createCMAttr(dsICM, "WCPRULEBODY", "Body", (short) 19, 100000, 0);

			// Rules have no child components, so their temporary copy carries only top-level
			// attributes.
			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("CTARULES");
			itemType.setDescription("WCP Rule Resource");
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULECTXTID");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULETYPE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEIMPL");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCONTENTTYPE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEDESC");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEBODY");
			itemType.addAttr(attr);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes", "CTARULES " + "added "
						+ "successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'CTARULES' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			resourceItemTypeName = calculateTempItemTypeName("CTARULES");
			trace("createDefaultCMItemTypes", resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM, "CTARULES",
						resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// CTACAMPAIGNS

			createCMAttr(dsICM, "WCPCPNNAME", "Name", (short) 1, 255, 0);
			createCMAttr(dsICM, "WCPPRIORITY", "Priority", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPCPNSPLIT", "Split", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPCPNSTART", "Start", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPCPNSTOP", "Stop", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPCPNGOAL", "Goal", (short) 1, 255, 0);
			createCMAttr(dsICM, "WCPRULEMAPID", "Map ID", (short) 1, 32, 0);
			// WCPRULECTXTID was already defined for CTARULES. createCMAttr treats the repeat as
			// benign, and the campaign's mapping component reuses the same definition.
			createCMAttr(dsICM, "WCPRULECTXTID", "Context ID", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPSPOTNAME", "Spot Name", (short) 1, 255, 0);
			createCMAttr(dsICM, "WCPMAPPINGSTART", "Mapping Start", (short) 9,
					0, 0);
			createCMAttr(dsICM, "WCPMAPPINGSTOP", "Mapping Stop", (short) 9, 0,
					0);
			createCMAttr(dsICM, "WCPMAPPINGSPLIT", "Mapping Split", (short) 4,
					0, 0);

			createCMAttr(dsICM, "WCPRULECTNTTYPE", "Rule Content Type",
					(short) 1, 255, 0);

			createCMAttr(dsICM, "WCPEMLPROMOID", "Email Promotion ID",
					(short) 1, 32, 0);
			createCMAttr(dsICM, "WCPEMLNAME", "Email Name", (short) 1, 255, 0);
			createCMAttr(dsICM, "WCPEMLBODYURL", "Email Body URL", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPRECRULCTXTID", "Rec Rule Context ID",
					(short) 1, 255, 0);
			createCMAttr(dsICM, "WCPADDRESSATTR", "Address Attribute",
					(short) 1, 255, 0);
			createCMAttr(dsICM, "WCPLANGUAGEATTR", "Language Attribute",
					(short) 1, 255, 0);
			createCMAttr(dsICM, "WCPEMLSENDER", "Email Sender", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPEMLREPLYTO", "Email Reply-To", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPEMLSUBJECT", "Email Subject", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPEMLSTART", "Email Start", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPEMLSTOP", "Email Stop", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPEMLREPTEVERY", "Email Report Every",
					(short) 4, 0, 0);
			createCMAttr(dsICM, "WCPEMLTIMEUNIT", "Email Time Unit", (short) 2,
					10, 0);
			createCMAttr(dsICM, "WCPEMLGOAL", "Email Goal", (short) 1, 255, 0);

			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("CTACAMPAIGNS");
			itemType.setDescription("CTACAMPAIGNS");
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNNAME");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPPRIORITY");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNSPLIT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNSTART");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNSTOP");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNGOAL");
			itemType.addAttr(attr);

			// Child component holding the rule mappings
			compType = new DKComponentTypeDefICM(dsICM);
			// Rule mappings and e-mail promotions each live in their own child component, so one
			// campaign item can carry many of each. createTempItemTypeDef names their copies
			// CTARULEMAPPING1 and CTAEMAILPROMO1.
			compType.setName("CTARULEMAPPINGS");
			compType.setDescription("CTARULEMAPPINGS");
			compType.setDeleteRule((short) 1);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEMAPID");
			compType.addAttr(multiattr);

			// WCPCPNNAME is both a top-level campaign attribute and a mapping component attribute,
			// and both share one definition.
			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNNAME");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULECTXTID");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPSPOTNAME");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPMAPPINGSTART");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPMAPPINGSTOP");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPMAPPINGSPLIT");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULECTNTTYPE");
			compType.addAttr(multiattr);

			itemType.addSubEntity(compType);

			// Child component holding the e-mail promotions
			compType = new DKComponentTypeDefICM(dsICM);
			compType.setName("CTAEMAILPROMOS");
			compType.setDescription("CTAEMAILPROMOS");
			compType.setDeleteRule((short) 1);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLPROMOID");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLNAME");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLBODYURL");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRECRULCTXTID");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPADDRESSATTR");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPLANGUAGEATTR");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSENDER");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLREPLYTO");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSUBJECT");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSTART");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSTOP");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLREPTEVERY");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLTIMEUNIT");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLGOAL");
			compType.addAttr(multiattr);

			itemType.addSubEntity(compType);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"CTACAMPAIGNS added successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'CTACAMPAIGNS' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			// "WPCP" plus CTACAMPAIGNS is 16 characters, so the temporary type name is cut to
			// WPCPCTACAMPAIGN.
			resourceItemTypeName = calculateTempItemTypeName("CTACAMPAIGNS");
			trace("createDefaultCMItemTypes", "Creating "
					+ resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"CTACAMPAIGNS", resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// Written only after every type exists, so the marker never claims a setup that
			// stopped early.
			markDefaultsAlreadyCreated();
		} catch (DKException dexc) {
			trace("createDefaultCMItemTypes", "name=" + dexc.name());
			throw dexc;
		} catch (Exception exc) {
			trace("createDefaultCMItemTypes", exc.getMessage());
			throw exc;
		} finally {
			// The setup connection is disconnected and destroyed whether or not the setup
			// succeeded.
			if (dsICM != null) {
				dsICM.disconnect();
				dsICM.destroy();
			}
		}
	}

    /**
     * Reports true only when the WCP_DEFAULTS_CR attribute can be retrieved. Any exception,
     * including a failed connect, is traced and yields false, which sends createDefaultCMItemTypes
     * into a full setup run that tolerates existing objects.
     */
    public static boolean checkIfDefaultsAlreadyCreated()
        throws Exception {

        DKDatastoreICM      dsICM = null;
        DKDatastoreDefICM   dsDefICM = null;
        boolean             retVal = false;

        try {
            dsICM = new DKDatastoreICM();
            dsICM.connect(GlobalSettings.contentMgrServer,
                          GlobalSettings.contentMgrUserid,
                          GlobalSettings.contentMgrPassword, "");

            dsDefICM = (DKDatastoreDefICM)dsICM.datastoreDef();
            trace("checkIfDefaultsAlreadyCreated",
                  "Connected to datastore (Database '" + dsICM.datastoreName() +
                  "', UserName '" + dsICM.userName() + "').");

            DKAttrDefICM attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCP_DEFAULTS_CR");

            if (attr != null) {
            	retVal = true;
            }
        } catch (DKException dexc) {
            trace("createDefaultCMAttrs",
                  "name=" + dexc.name());
        } catch (Exception exc) {
            trace("createDefaultCMAttrs", exc.getMessage());
        } finally {
            if (dsICM != null) {
                dsICM.disconnect();
                dsICM.destroy();
            }
        }

        return(retVal);
    }

    /**
     * The marker is a one-character attribute definition whose existence alone is the flag;
     * nothing here stores a value in it.
     */
    public static void markDefaultsAlreadyCreated()
        throws Exception {

        DKDatastoreICM      dsICM = null;

        try {
            dsICM = new DKDatastoreICM();
            dsICM.connect(GlobalSettings.contentMgrServer,
                          GlobalSettings.contentMgrUserid,
                          GlobalSettings.contentMgrPassword, "");

            trace("markDefaultsAlreadyCreated",
                  "Connected to datastore (Database '" + dsICM.datastoreName() +
                  "', UserName '" + dsICM.userName() + "').");

            createCMAttr(dsICM, "WCP_DEFAULTS_CR", "Indicates WCP Defaults Created",
                (short) 2, 1, 0);
        } catch (DKException dexc) {
            trace("createDefaultCMAttrs",
                  "name=" + dexc.name());
            throw dexc;
        } catch (Exception exc) {
            trace("createDefaultCMAttrs", exc.getMessage());
            throw exc;
        } finally {
            if (dsICM != null) {
                dsICM.disconnect();
                dsICM.destroy();
            }
        }
    }

    /**
     * Defines every metadata attribute that WPCP_CMITEMTYPE uses, plus the two reference attribute
     * groups, on its own connection. Attributes and groups already defined are tolerated, so init
     * can call this on every registration.
     */
    public static void createDefaultCMAttrs()
        throws Exception {

        DKDatastoreICM      dsICM = null;

        try {
            dsICM = new DKDatastoreICM();
            dsICM.connect(GlobalSettings.contentMgrServer,
                          GlobalSettings.contentMgrUserid,
                          GlobalSettings.contentMgrPassword, "");

            trace("createDefaultCMAttrs",
                  "Connected to datastore (Database '" + dsICM.datastoreName() +
                  "', UserName '" + dsICM.userName() + "').");

            createCMAttr(dsICM, "WPCPCACHEABLE", "WPCPCACHEABLE",
                (short) 2, 1, 0);
            createCMAttr(dsICM, "WPCPDELETED", "WPCPDELETED",
                (short) 2, 1, 0);
            createCMAttr(dsICM, "WPCPLASTMODIFY", "WPCPLASTMODIFY",
                (short) 9, 0, 0);
            createCMAttr(dsICM, "WPCPPATH", "WPCPPATH",
                (short) 1, 255, 0);
            createCMAttr(dsICM, "WPCPPROJECTID", "WPCPPROJECTID",
                (short) 1, 32, 0);
            createCMAttr(dsICM, "WPCPPUBLISHABLE", "WPCPPUBLISHABLE",
                (short) 2, 1, 0);
            createCMAttr(dsICM, "WPCPVERSIONID", "WPCPVERSIONID",
                (short) 1, 255, 0);
            createCMAttr(dsICM, "WPCPWORKSPACE", "WPCPWORKSPACE",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPEXPIRATION", "WPCPEXPIRATION",
                (short) 9, 0, 0);
            createCMAttr(dsICM, "WPCPACTIVATION", "WPCPACTIVATION",
                (short) 9, 0, 0);
            createCMAttr(dsICM, "WPCPCREATIONDT", "WPCPCREATIONDT",
                (short) 9, 0, 0);

            createCMAttr(dsICM, "WPCPDESCRIPT", "WPCPDESCRIPT",
                (short) 1, 500, 0);
            // WPCPGUID, up to 64 characters, is the value that markForDelete and fetchItemForSync
            // search on.
            createCMAttr(dsICM, "WPCPGUID", "WPCPGUID",
                (short) 1, 64, 0);
            createCMAttr(dsICM, "WPCPKEYWORDS", "WPCPKEYWORDS",
                (short) 1, 512, 0);
            createCMAttr(dsICM, "WPCPLANGUAGE", "WPCPLANGUAGE",
                (short) 1, 32, 0);
            createCMAttr(dsICM, "WPCPRESOURCECOL", "WPCPRESOURCECOL",
                (short) 1, 129, 0);
            createCMAttr(dsICM, "WPCPTITLE", "WPCPTITLE",
                (short) 1, 128, 0);
            createCMAttr(dsICM, "WPCPTYPE", "WPCPTYPE",
                (short) 1, 64, 0);
            createCMAttr(dsICM, "WPCPMODIFIER", "WPCPMODIFIER",
                (short) 1, 128, 0);
            createCMAttr(dsICM, "WPCPCREATOR", "WPCPCREATOR",
                (short) 1, 128, 0);
            createCMAttr(dsICM, "WPCPCFGFLD1", "WPCPCFGFLD1",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD2", "WPCPCFGFLD2",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD3", "WPCPCFGFLD3",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD4", "WPCPCFGFLD4",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD5", "WPCPCFGFLD5",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD6", "WPCPCFGFLD6",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD7", "WPCPCFGFLD7",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD8", "WPCPCFGFLD8",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD9", "WPCPCFGFLD9",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD10", "WPCPCFGFLD10",
                (short) 1, 100, 0);

            // attribute groups
            createCMRefAttrGroupV5(dsICM, "parentitem", "parentitem");
            // parentitem and tmpuserattritem are the reference groups later attached to
            // WPCP_CMITEMTYPE and to its TEMPCHILD component.
            createCMRefAttrGroupV5(dsICM, "tmpuserattritem", "tmpuserattritem");

        } catch (DKException dexc) {
            trace("createDefaultCMAttrs",
                  "name=" + dexc.name());
            throw dexc;
        } catch (Exception exc) {
            trace("createDefaultCMAttrs", exc.getMessage());
            throw exc;
        } finally {
            if (dsICM != null) {
                dsICM.disconnect();
                dsICM.destroy();
            }
        }
    }

    /**
     * Defines one shared attribute. Error 7027 is swallowed with a trace, which makes repeated
     * calls with the same name harmless; any other definition error is traced in detail and
     * rethrown.
     */
    public static void createCMAttr(DKDatastoreICM dsICM,
               String name, String description, short type, int size, int scale)
        throws DKException, Exception {

        try {
            DKAttrDefICM attr = new DKAttrDefICM(dsICM);
            attr.setName(name);
            attr.setDescription(description);
            attr.setType(type);

            // Only a size of exactly 0 is skipped. init passes -1 when no length is known, and
            // that value reaches setSize.
            if (size != 0) {
                attr.setSize(size);
            }

            // Scale is applied only for type codes 12 and 6, and only when it is positive. init's
            // table maps DECIMAL and NUMERIC to code 6, so a DECIMAL property with ibmwcp.scale 2
            // gets scale 2.
            if (type == 12 ||
                type == 6) {
                if (scale > 0) {
                	attr.setScale(scale);
                }
            }

            trace("createCMAttr",
                  "Defining Attribute '" + name + "' of type '" + type + "' with size '" + size + "'.");
            attr.add();
        } catch (DKException dexc) {
            // error code 7027: the attribute is already defined
            if (dexc.errorCode() != 7027){
                trace("createCMAttr", dexc.getMessage());
                trace("createCMAttr", "errorCode=" + dexc.errorCode());
                trace("createCMAttr", "exceptionId=" + dexc.exceptionId());
                trace("createCMAttr", "name=" + dexc.name());

                throw dexc;
            } else {
                trace("createCMAttr", "Benign error, '" + name + "' already exists");
            }
        }
    }

    /**
     * Puts the current shared definition of attrName onto the item type. A missing attribute is
     * added; an existing one is removed and re-added. Any exception from getAttr is taken to mean
     * the attribute is not present.
     */
    public static void addOrUpdateAttrInItemType(DKDatastoreDefICM dsDefICM,
			   	               DKItemTypeDefICM itemType, String attrName)
        throws DKException, Exception {

        DKAttrDefICM attr = null;
        DKAttrDefICM existingAttr = null;

		trace("addOrUpdateAttrInItemType", "before retrieve");
		attr = (DKAttrDefICM) dsDefICM.retrieveAttr(attrName);

		try {
            trace("addOrUpdateAttrInItemType", "attrName=" + attrName);
			existingAttr = (DKAttrDefICM) itemType.getAttr(attrName);
		} catch (Exception execpt) {
            existingAttr = null;
		}

		if (existingAttr == null) {
			trace("addOrUpdateAttrInItemType",
			    "Add new attribute definition '" + attrName + "'");
            itemType.addAttr(attr);
		} else {
            trace("addOrUpdateAttrInItemType",
                "Deleting and re-adding attribute definition '" + attrName + "'");
            itemType.removeAttr(attrName);
            itemType.addAttr(attr);
        }
    }

    /**
     * Builds a unique index over the named attributes of an existing item type. A missing item
     * type, or any attribute not on it, ends the method with a trace and nothing created; an error
     * from the index add propagates.
     */
    public static void createCMDatabaseIndex(DKDatastoreICM dsICM, String indexName,
                          String itemTypeName, ArrayList columns)
        throws DKException, Exception {

        trace("createCMDatabaseIndex", "Entering");
        DKDatastoreDefICM dsDefICM = (DKDatastoreDefICM) dsICM.datastoreDef();

        DKComponentTypeIndexDefICM index = new DKComponentTypeIndexDefICM(dsICM);
		if (index != null) trace("createCMDatabaseIndex", "created index definition object");

        DKItemTypeDefICM itemType = (DKItemTypeDefICM)dsDefICM.retrieveEntity(itemTypeName);
		if (itemType != null) {
			trace("createCMDatabaseIndex", "found item type to create index on");
			index.setComponentType(itemType);
			index.setName(indexName);
			index.setUnique(true);

			DKAttrDefICM attr = null;
			for (int i = 0; i < columns.size(); i++) {
                attr = null;
    			attr = (DKAttrDefICM)itemType.getAttr((String)columns.get(i));
                if (attr == null) {
                    trace("createCMDatabaseIndex", "could not find attr: " + (String)columns.get(i));
                    return;
                }

                trace("createCMDatabaseIndex", "found attr: " + (String)columns.get(i));
      	        index.addAttr(attr);
			}

			index.add();
		    trace("createCMDatabaseIndex", "index created on " + itemTypeName);
		    return;
		}
    	trace("createCMDatabaseIndex", "couldn't get item type to create index on");
        return;
    }

	 public static void createUniqueAuthoringIndex(DKDatastoreICM dsICM, String indexName,
	 		               String itemTypeName, String primaryKey, boolean addPath)
	 	 throws DKException, Exception {
	 }
    /**
     * Registers the bean as a Content Manager item type and adds its resource collection entry.
     *
     */
    public void init(String beanName, Object[][] tableInfo, RequestContext reqcontext) throws InitException {
      // Registration runs in this order: refuse on a JDBC system, introspect the bean, define one
      // attribute per property, create or update the item type, create its index, then record a
      // resource collection row in project 0 inside a database transaction. Any failure rolls back
      // the transaction and surfaces as InitException. The database connection and the datastore
      // are closed in every case.
      trace("init","Entering CMCmcontent.init() for bean "+beanName);
      // With the content server switched off the bean cannot be registered. A localized message is
      // used when the context carries WCP.LOCALE; otherwise the fixed text is used.
      if (!GlobalSettings.contentMgrOn) {
            if ((reqcontext!=null) && ((reqcontext.getResourceContext()) != null) && ((Cmcontext)reqcontext.getResourceContext()).get("WCP.LOCALE")!=null)
                throw new InitException(Cmcontent.getMessageFromBundle((Cmcontext)reqcontext.getResourceContext(),"cminitexceptiondbtypejdbc"));
            else
                throw new InitException("CTAC0276E: Resource type was generated for a Content Manager system.  Cannot register to a system running JDBC.");
      }

      String itemTypeName = (String) tableInfo[0][0];

          PropertyDescriptor[] properties = null;
      PropertyDescriptor primaryPD = null;
          BeanDescriptor beanDesc = null;
          try {
              Class beanClass = null;

              // Without a request context the bean is loaded through the default class loader
              // instead of a project loader.
              if (reqcontext != null)
                  {
                      ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader((Cmcontext)reqcontext.getResourceContext());
                      beanClass = Class.forName(beanName, true, loader);
                  }
              else
                  {
                      beanClass = Class.forName(beanName);
                  }

              BeanInfo bifo = Introspector.getBeanInfo(beanClass);
              properties = bifo.getPropertyDescriptors();
          // A bean whose BeanInfo returns no property descriptors ends init quietly, with nothing
          // registered.
          if (properties==null) return;

          //find the primary descriptor of the bean so we can plug it in
          //the resource collection entry.
          primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);

          // Without a marked primary property, the first descriptor stands in; it is chosen before
          // the sort below reorders the descriptors.
          if (primaryPD == null)
          {
              primaryPD = properties[0];
          }
              beanDesc = bifo.getBeanDescriptor();
          } catch (Exception exc) {
        trace("init",exc.getMessage());
        throw new InitException(exc.getMessage());
          }

      // this resorts the properties in the order of the ibmwcp.columnOrder
      // attribute of the property descriptor
      properties = SpectUtility.sortPropertyDescriptorsBy(properties,
              "ibmwcp.columnOrder");

          DKDatastoreICM dsICM = null;
          DKDatastoreDefICM dsDefICM = null;
        Cmcontext context = null;
          try {
        // Make sure default attrs are available
        createDefaultCMAttrs();

        // Get connected to the content manager
                     dsICM = new DKDatastoreICM();
                     dsICM.connect(GlobalSettings.contentMgrServer,
                                   GlobalSettings.contentMgrUserid,
                                   GlobalSettings.contentMgrPassword,
                                   "" );
          trace("init", "Connected to datastore (Database '" + dsICM.datastoreName() + "', UserName '" + dsICM.userName() + "').");
                     dsDefICM = (DKDatastoreDefICM) dsICM.datastoreDef();
          // Go through each column and add Attr def for it in CM
                     for (int i = 0; i < properties.length; i++) {
              PropertyDescriptor propertyDescriptor = properties[i];
              // The column name is ibmwcp.columnName, or the property name when that is absent.
              // Surrounding single quotes are stripped, so 'TITLE' becomes TITLE.
              String colName = (String) propertyDescriptor.getValue("ibmwcp.columnName");// DB2 columnName
              String dispName = propertyDescriptor.getDisplayName();
              String propName = propertyDescriptor.getName();
              trace("init","colname="+colName);
              trace("init","propname="+propName);

              if (colName==null)
                  colName = propName;
            if (colName.startsWith("'") && colName.endsWith("'"))
                // getting it from Value, without the quotes
                colName = colName.substring(1,colName.length()-1);

            // ms is length
              Integer ms = (Integer) propertyDescriptor.getValue("ibmwcp.length");
              // A missing ibmwcp.length becomes -1, which later steps read as no length given.
              if (ms==null)
              {
                  // No length given
                  ms= new Integer(-1);
              }
                          trace("init","ms=" + ms);
              Integer dbtype = (Integer) propertyDescriptor.getValue("ibmwcp.dbtype");
                          trace("init","dbtype=" + dbtype);
              // The JDBC type code selects the server attribute type through JAVA_TO_CM_TABLE.
              short colType = ((Short) JAVA_TO_CM_TABLE.get(dbtype)).shortValue();
                          trace("init","coltype=" + colType);
              Integer scale = new Integer(0);
                          // Length rules by example: VARCHAR with length 200 gives size 200 and
                          // scale 0, and DECIMAL with length 10 takes its scale from ibmwcp.scale.
                          // BLOB with no length gets 5000000. LONGVARCHAR always gets 3500, even
                          // when a length was given, because that check runs last.
                          if (ms.intValue() > -1) {
                              if (dbtype.intValue() == java.sql.Types.DECIMAL || dbtype.intValue() == java.sql.Types.NUMERIC) {
                                  // Get the scale of the field
                                  scale = (Integer) propertyDescriptor.getValue("ibmwcp.scale");
                              }
                          } else {
                              // No length given: large object and binary types get a length of 5000000
                              if (dbtype.intValue() == java.sql.Types.BLOB || dbtype.intValue() == java.sql.Types.CLOB || dbtype.intValue() == java.sql.Types.BINARY || dbtype.intValue() == java.sql.Types.VARBINARY || dbtype.intValue() == java.sql.Types.LONGVARBINARY) {
                                  ms = new Integer(5000000);
                              }
                          }

                          if (dbtype.intValue() == java.sql.Types.LONGVARCHAR)
                          {
                             ms = new Integer(3500);
                          }
              // create the attribute
              createCMAttr(dsICM, colName, dispName, colType, ms.intValue(), scale.intValue());
            }

              DKItemTypeDefICM itemType = null;
              boolean existingItemType = false;

              // Create item type
              // Creating the item type. For each columnName, add its attribute to item type.
              // First check to see if the Item Type definition already exists
              itemType = (DKItemTypeDefICM) dsDefICM.retrieveEntity(itemTypeName);
              // An existing definition is kept exactly as retrieved. The loop that adds attributes
              // and components runs only for a new definition, so a changed bean adds no
              // attributes to an existing item type.
              if (itemType != null)
              {
                  trace("init",  "Item Type exists, modify existing one");
                  existingItemType = true;
              }
              else
              {
                  trace("init",  "Item Type does not exist, create a new one");
                  itemType = new DKItemTypeDefICM(dsICM);
              }

                    if (!existingItemType)
                    {
                        itemType.setName(itemTypeName);
                        itemType.setDescription(beanDesc.getDisplayName());
                        itemType.setVersionControl((short) 2);
                        for (int i = 0; i < properties.length; i++) {
                            PropertyDescriptor propertyDescriptor = properties[i];
                            String colName = (String) propertyDescriptor.getValue("ibmwcp.columnName");// DB2 column Name
                            String propName = propertyDescriptor.getName();
                            if (colName==null)
                               colName = propName;
                            if (colName.startsWith("'") && colName.endsWith("'"))
                               // getting it from Value, without the quotes
                                colName = colName.substring(1,colName.length()-1);


                            // A property named in one of the rows after the first in tableInfo is
                            // multi-valued. It becomes a child component named by that row's [2]
                            // value and holds a single attribute; every other property becomes a
                            // plain attribute.
                            if (!isMultiValueColumn(propName, tableInfo))
                            {
                                DKAttrDefICM attr = (DKAttrDefICM) dsDefICM.retrieveAttr(colName);
                                // Add the attribute to the item type
                                itemType.addAttr(attr);
                            }
                            else
                            {
                               // Multivalue property found.... need to add as a component
                               Object[] colInfo = findMatchingRow(propName, tableInfo);
                               String multiValTableName = (String)colInfo[2];
                               DKComponentTypeDefICM compType = new DKComponentTypeDefICM(dsICM);
                               compType.setName(multiValTableName);
                               compType.setDescription("Component for " + colName);
                               compType.setDeleteRule((short) 1);

                               DKAttrDefICM multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr(colName);
                               compType.addAttr(multiattr);
                               itemType.addSubEntity(compType);
                            }
                        }
                    }
                    try
                    {
                        // If it is a new item type add will make it , it it is an existing item type then add can't
                        // so update is necessary.
                        itemType.add();
                    }
                    catch (DKException dkexc)
                    {
                            // 7914: the item type already exists
                            if (dkexc.errorCode() != 7914)
                            {
                                throw dkexc;
                            }
                            else
                            {
                              trace("init",  "Benign error, item type '"+itemTypeName+"' already exists");
                              trace("init",  "Update item type definition for '"+itemTypeName+"'");
                              try
                                {
                                    itemType.update();
                                }
                                catch(DKException dkexcupdate)
                                {
                                     throw dkexcupdate;
                                }
                            }
                    }

                    // Update was successful or a new item type was created.
                     // create unique index for the content table.
                    try {

                        String indexName = null;
                    // The index name is the item type name, cut to its first 14 characters when
                    // longer, plus 1. WCPRSSCHNLITEM is exactly 14 characters and gives
                    // WCPRSSCHNLITEM1.
                    if (itemTypeName.length() > 14)
                    {
                        indexName = itemTypeName.substring(0,14)+"1";
                    }
                    else
                    {
                      indexName = itemTypeName+"1";
                    }
                    trace("init",  "Creating unique index for ItemType '"+itemTypeName+"'" );

                        // Unlike the attribute loop, this step has no fallback to the property
                        // name, so the primary property must carry ibmwcp.columnName.
                        String colName = (String)primaryPD.getValue("ibmwcp.columnName");
                      if (colName.startsWith("'") && colName.endsWith("'"))
                                // getting it from Value, without the quotes
                                colName = colName.substring(1,colName.length()-1);

                        createUniqueAuthoringIndex(dsICM, indexName, itemTypeName, colName, false);
                    } catch (DKException dkexc) {
              // Any DKException raised while creating the index is traced and ignored.
              trace("init","index create exception is errorcode: " + dkexc.errorCode());
              trace("init","exception text is: " + dkexc.getMessage());
                    trace("init","ignoring exception, assuming index already exists");
                    }
                    // Add a resource collection
                  ResourcecollectionManager rcm = new ResourcecollectionManager();
          // A fresh context for project 0 with its own transactional connection. The resource
          // collection writes below either commit together or roll back in the catch.
          context = new Cmcontext();
          context.setProjectId("0");
          DBUtility.createTransactionDBConnection(context, true);

            Resourcecollection newResCol = new Resourcecollection(beanDesc.getDisplayName());
            try {

            // If a collection with the bean's display name already exists in project 0, the bean
            // counts as registered and nothing more is written.
            Resourcecollection existingResCol = (Resourcecollection)rcm.findById(beanDesc.getDisplayName(), "0", context);

            if (existingResCol == null) {
              // check to see if any other resource collections use the same table name
              Enumeration enumeration = rcm.findResourcesByQueryString("WHERE ( ( TABLENAME='"+itemTypeName+"' ) AND ( PROJECTID='0' ) )", "SQL", context);
              // Another collection already mapped to the same item type blocks registration, and
              // the error message names that collection's type.
              if ((enumeration != null) && (enumeration.hasMoreElements())) {
                existingResCol = (Resourcecollection)enumeration.nextElement();
                StringBuffer errMsg = new StringBuffer();
                errMsg.append("Cannot register bean '");
                errMsg.append(beanName);
                errMsg.append("' since the item type with the name '");
                errMsg.append(itemTypeName);
                errMsg.append("' is already used by resource collection type '");
                errMsg.append(existingResCol.getTYPE());
                errMsg.append("'");
                throw new InitException(errMsg.toString());
              }
              newResCol.setTABLENAME(itemTypeName);
              newResCol.setTYPE(beanName);
              newResCol.setPROJECTID("0");
              String colName = (String)primaryPD.getValue("ibmwcp.columnName");
              if (colName.startsWith("'") && colName.endsWith("'"))
                    // getting it from Value, without the quotes
                    colName = colName.substring(1,colName.length()-1);

              // The primary key column gets the same quote stripping as the attribute names, and
              // CONTENTMANAGED is set to "1".
              newResCol.setRCPRIMARYKEY(colName);
              newResCol.setCONTENTMANAGED("1");
trace("init","adding resourcecollection");
              rcm.add(newResCol, context);
            }
          else {
  trace("init","resourcecollection default entry already exists");
          }
          }
            catch(AddResourceException are) {
          trace("init",are.getMessage());
                throw new InitException(are.getMessage());
            }
            catch(DuplicateResourceException dre) {
                // A duplicate on add is accepted when a collection with the new id can be read
                // back from project 0. Otherwise init fails with a localized message.
                Resourcecollection existingRC =(Resourcecollection)rcm.findById(newResCol.getId(), "0", null);
                if (existingRC==null){
                   throw new InitException(Cmcontent.getMessageFromBundle((Cmcontext)reqcontext.getResourceContext(),"cminitexception",beanName));
                }
            }
        DBUtility.commitTransaction(context);
    }
          catch (Exception exc) {
            // An InitException keeps its own message, and other exceptions are wrapped. A rollback
            // failure is only printed, and the original exception still propagates.
            try {
              // undo the register of resource collection
              DBUtility.rollbackTransaction(context);
            } catch (Exception sqlexc) {
              exc.printStackTrace();
            }
        if (exc instanceof InitException) {
          // this has a nice message
          trace("init",exc.getMessage());
          throw (InitException) exc;
        }
        else {
          trace("init",exc.getMessage());
          exc.printStackTrace();
          throw new InitException(exc.getMessage());
        }
          } finally {
        // Cleanup runs whatever happened above: the database connection first, then the datastore,
        // each with its own catch so a failure in one does not skip the other.
        try {
          DBUtility.closeTransactionDBConnection(context);
        } catch (Exception e) {
          e.printStackTrace();
        }
            if (dsICM!=null)
            {
                           try
                           {
                               dsICM.disconnect();
                               dsICM.destroy();
                           } catch (DKException d) {
                              d.printStackTrace();
                           } catch (Exception e) {
                  e.printStackTrace();
                   }
            }
          }
      }


  /**
   * True when some row after the first has the property name in column 0.
   */
  private boolean isMultiValueColumn(String propName, Object[][] tableInfo)
  {
   Object[] currentRow = findMatchingRow(propName, tableInfo);
   if (currentRow != null)
      return true;
   else
      return false;
  }

  /**
   * Row 0 is skipped, and when several rows match, the last one wins.
   */
  private Object[] findMatchingRow(String propName, Object[][] tableInfo)
  {
   Object[] retVal = null;
   // loop thru the rows after the first one, which holds the item type name
   for (int i = 1; i < tableInfo.length; i++) {
          Object[] currentRow = tableInfo[i];
      if (( ((String) currentRow[0]).equals(propName)) )
        retVal = currentRow;
    }
  return retVal;
  }

  /*
   * This method checks to see if tableName ends in WCPFILERESOURCE.
   * If so, it will know that the path name should be put in to
   * the unique indexes.
   */
  public static boolean pathInPrimaryKey(String tableName)
  {
    // Drops any schema qualifier, so both SCHEMA.WCPFILERESOURCE and WCPFILERESOURCE return true.
    // The comparison is case-sensitive.
    int index = tableName.lastIndexOf(".");
    if (index > -1)
       tableName = tableName.substring(index+1);
    if (tableName.equals("WCPFILERESOURCE"))
      return true;
    else
      return false;
  }

  /**
   * Adds pairs mapping a resource property to a metadata column into the caller's map, overwriting
   * equal keys, and returns the same map. Both WORKSPACE and wpcpmetadata.workspace map to
   * WPCPWORKSPACE.
   */
  public Map putVersionedparams(Map h) {
    h.put("PATH","WPCPPATH");
    h.put("WORKSPACE","WPCPWORKSPACE");
    h.put("wpcpmetadata.WPCPGuid","WPCPGUID");
    h.put("wpcpmetadata.projectID","WPCPPROJECTID");
    h.put("wpcpmetadata.workspace","WPCPWORKSPACE");
    h.put("wpcpmetadata.resourceCollection","WPCPRESOURCECOL");
    h.put("wpcpmetadata.versionID","WPCPVERSIONID");
    h.put("wpcpmetadata.deleted","WPCPDELETED");
    h.put("wpcpmetadata.lastModified","WPCPLASTMODIFY");
    h.put("wpcpmetadata.creationDate","WPCPCREATIONDT");
    h.put("wpcpmetadata.activationDate","WPCPACTIVATION");
    h.put("wpcpmetadata.expirationDate","WPCPEXPIRATION");
    h.put("wpcpmetadata.title","WPCPTITLE");
    h.put("wpcpmetadata.description","WPCPDESCRIPT");
    h.put("wpcpmetadata.type","WPCPTYPE");
    h.put("wpcpmetadata.language","WPCPLANGUAGE");
    h.put("wpcpmetadata.keywords","WPCPKEYWORDS");
    h.put("wpcpmetadata.creator","WPCPCREATOR");
    h.put("wpcpmetadata.modifier","WPCPMODIFIER");
    h.put("wpcpmetadata.configField1","WPCPCFGFLD1");
    h.put("wpcpmetadata.configField2","WPCPCFGFLD2");
    h.put("wpcpmetadata.configField3","WPCPCFGFLD3");
    h.put("wpcpmetadata.configField4","WPCPCFGFLD4");
    h.put("wpcpmetadata.configField5","WPCPCFGFLD5");
    h.put("wpcpmetadata.configField6","WPCPCFGFLD6");
    h.put("wpcpmetadata.configField7","WPCPCFGFLD7");
    h.put("wpcpmetadata.configField8","WPCPCFGFLD8");
    h.put("wpcpmetadata.configField9","WPCPCFGFLD9");
    h.put("wpcpmetadata.configField10","WPCPCFGFLD10");
    return h;
  }

  /**
   * Determines if the parameter is one of the internal attributes.
   */
  public static boolean isInternalAttribute(String attrName) {
    // Compares exactly and case-sensitively against the seven names; a null attrName gives false.
    boolean result = false;
    for (int i = 0; i < internalAttributes.length ; i++) {
      if (internalAttributes[i].equals(attrName))
        result = true;
    }
    return result;
  }
  /**
   * Returns the unqualified (no table) column name.
      * The parameter is of the format, Owner.TableName.ColumnName. It returns just the ColumnName.
   */
  public String stripTableName(String fullColumnName) {
    // Examples: OWNER.TABLE.COL gives COL, and COL gives COL. .COL comes back unchanged as .COL,
    // because a dot at position 0 is not stripped.
    int index = fullColumnName.lastIndexOf (".");
    // Note that index > 0 and not index > -1.
    // If index == 0 then the returned substring should be empty anyway.
    if (index > 0) {
      return fullColumnName.substring(index+1);
    }
    return fullColumnName;
  }
  /**
   *
   * Given a propertyColumn mapping 2d array find the row with the
   * attribute name passed in as a parameter.
   *
   */
  public String[] findMatchingPropertyColumnRow(String[][] propertyColumnMap, String attributeName)
  {

    // Compares the attribute name against the unqualified column in [1]. The first matching row
    // wins, and null means no match, which callers must handle.
    for (int i = 0; i < propertyColumnMap.length; i++)
    {
      if (attributeName.equals(stripTableName(propertyColumnMap[i][1])))
      return propertyColumnMap[i];
    }
    return null;
  }

  /**
   * Returns the getter of the first descriptor with that exact name, or null when there is no such
   * property or it has no getter.
   */
  public Method getReadMethod(PropertyDescriptor[] properties, String propertyName)
  {

    for (int i = 0; i < properties.length; i++)
    {
      if (properties[i].getName().equals(propertyName))
        return properties[i].getReadMethod();
    }
    return null;
  }

  /**
   * Performs the same lookup for the setter, so a read-only or unknown property yields null.
   */
  public Method getWriteMethod(PropertyDescriptor[] properties, String propertyName)
  {
    for (int i = 0; i < properties.length; i++)
    {
      if (properties[i].getName().equals(propertyName))
        return properties[i].getWriteMethod();
    }
    return null;
  }

  /**
   * Defines a reference attribute group. Error 7027 on add is traced and swallowed, so repeated
   * calls are harmless.
   */
  public static void createCMRefAttrGroupV5(DKDatastoreICM dsICM, String name, String description) throws DKException, Exception {
    try {
      // 98: reference attribute group
      DKAttrGroupDefICM attrGroup = new DKAttrGroupDefICM(dsICM, 98);
      attrGroup.setName(name);
      attrGroup.setDescription(description);
      trace("createCMRefAttrGroup","Defining Reference Attribute Group '"+name+"'.");
      attrGroup.add();
    } catch (DKException dexc) {
      // 7027: the attribute group already exists
      if (dexc.errorCode() != 7027) {
    trace("createCMRefAttrGroup",dexc.getMessage());
    trace("createCMRefAttrGroup","errorCode="+dexc.errorCode());
    trace("createCMRefAttrGroup","exceptionId="+dexc.exceptionId());
    trace("createCMRefAttrGroup","name="+dexc.name());
        throw dexc;
      } else {
        trace("createCMRefAttrGroup","Benign error, '"+name+"' already exists");
      }
    }
  }
  /**
   * Given an item type definition object and a attribute group name,
   * add the reference attribute group to the item type if it is not there yet.
   */
  public static void addOrUpdateRefAttrGroupInItemType(DKDatastoreDefICM dsDefICM, DKItemTypeDefICM itemType, String attrGrpName) throws DKException, Exception
  {
    // Adds the shared group only when the item type does not already carry it and the shared
    // definition exists. A group that is already present is left as it is.
    DKAttrGroupDefICM attrGroup = (DKAttrGroupDefICM) dsDefICM.retrieveAttrGroup(attrGrpName);

    DKAttrGroupDefICM existingAttrGrp = null;
    try
    {
      existingAttrGrp = (DKAttrGroupDefICM) itemType.getAttrGroup(attrGrpName);
    }
    catch (DKException notFound)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Attribute definition does not exist");
      existingAttrGrp = null;
    }
    catch (Exception e)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Item type does not exist");
      existingAttrGrp = null;
    }

    if (attrGroup != null)
    {
      if (existingAttrGrp == null)
      {
         // Delete rule code 3 is set on the retrieved shared definition before that definition is
         // attached.
         attrGroup.setRefDeleteRule((short) 3);          itemType.addAttrGroup(attrGroup);
        trace("addOrUpdateRefAttrGroupInItemType","Added new ref attr group '"+attrGrpName + "'");
      }
    }
  }

  /**
   * Applies the same rules as the item-type form, but to a component type such as TEMPCHILD.
   */
  public static void addRefAttrGroupInComponent(DKDatastoreDefICM dsDefICM, DKComponentTypeDefICM componentType, String attrGrpName) throws DKException, Exception
  {
    DKAttrGroupDefICM attrGroup = (DKAttrGroupDefICM) dsDefICM.retrieveAttrGroup(attrGrpName);
    DKAttrGroupDefICM existingAttrGrp = null;
    try
    {
      existingAttrGrp = (DKAttrGroupDefICM) componentType.getAttrGroup(attrGrpName);
    }
    catch (DKException notFound)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Attribute definition does not exist");
      existingAttrGrp = null;
    }
    catch (Exception e)
    {
      trace("addOrUpdateRefAttrGroupInItemType","Item type does not exist");
      existingAttrGrp = null;
    }
    if (attrGroup != null)
    {
      if (existingAttrGrp == null)
      {
         attrGroup.setRefDeleteRule((short) 3);
        componentType.addAttrGroup(attrGroup);
        trace("addOrUpdateRefAttrGroupInItemType","Added new ref attr group '"+attrGrpName + "'");
      }
    }
  }

  /**
    * Calculates the name of the temporary item type given the name of the
    * real item type.
    */
  public static String calculateTempItemTypeName(String itemTypeName) {
    // Prefixes WPCP and keeps at most 15 characters: CTARULES gives WPCPCTARULES, and
    // WCPFILERESOURCE gives WPCPWCPFILERESO. Only the first 11 characters of the input therefore
    // affect the result. Null or empty input gives null.
    String tempItemTypeName = null;
    if (itemTypeName != null && itemTypeName.length() > 0) {
      tempItemTypeName = "WPCP" + itemTypeName;
      if (tempItemTypeName.length() > 15) {
        tempItemTypeName = tempItemTypeName.substring(0,15);
      }
      return tempItemTypeName;
    }
    return null;
  }


	/**
	 * Creates a temp item type definition copied from another item type.
	 * 
	 * @param dsICM the datastore's ICM datastore object
	 * @param dsDefICM the datastore's ICM datastore definition
	 */
	public void createTempItemTypeDef(DKDatastoreICM dsICM, DKDatastoreDefICM dsDefICM, String fromItemTypeName, String toItemTypeName) throws Exception {

		// Copies an item type's top-level attributes, classification and version control into a
		// new type. Each sub-entity is copied under its own name with the last character replaced
		// by 1, so CTARULEMAPPINGS becomes CTARULEMAPPING1 and TEMPCHILD becomes TEMPCHIL1. The
		// new type is added first because its id exists only after that. The source's relations
		// are then re-pointed to that id and saved with a second update.
		DKItemTypeRelationDefICM rel;

		try {

			DKItemTypeDefICM fromItemTypeDef = (DKItemTypeDefICM) dsDefICM.retrieveEntity(fromItemTypeName);
			DKItemTypeDefICM toItemTypeDef = new DKItemTypeDefICM(dsICM);
			DKAttrDefICM attr;
			DKComponentTypeDefICM fromSubEntity;
			DKComponentTypeDefICM toSubEntity;
			String fromEntityName;
			String toEntityName;

			toItemTypeDef.setName(toItemTypeName);
			toItemTypeDef.setDescription(toItemTypeName);
			toItemTypeDef.setClassification(fromItemTypeDef.getClassification());
			toItemTypeDef.setVersionControl(fromItemTypeDef.getVersionControl());

			// make a copy of the ItemTypeDef minus the subentities
			dkCollection c = fromItemTypeDef.listAttrs();
			dkIterator i = c.createIterator();
			while (i.more()) {
				attr = (DKAttrDefICM) i.next();
				trace("createTempItemTypeDef", "adding " + attr.getName());
				toItemTypeDef.addAttr(attr);
			}
			// The collection and iterator are reused for the subentity pass; the inner attribute
			// loop below uses its own iterator.
			c=null;
			i=null;
			// copy each subentity
			c = fromItemTypeDef.listSubEntities();
			i = c.createIterator();
			while (i.more()) {
				fromSubEntity = (DKComponentTypeDefICM) i.next();
				toSubEntity = new DKComponentTypeDefICM(dsICM);
				fromEntityName = fromSubEntity.getName();
				toEntityName = fromEntityName.substring(0, fromEntityName.length() - 1) + "1";
				toSubEntity.setName(toEntityName);
				try {
					// If setting the description fails, the failure is traced and the copy
					// continues.
					toSubEntity.setDescription(fromSubEntity.getName());
				} catch (Exception dspe) {
					trace("createTempItemTypeDef", "dsp error on setDisplayName");
					dspe.printStackTrace();
				}
				trace("createTempItemTypeDef", "adding subentity:" + fromSubEntity.getName());
				toItemTypeDef.addSubEntity(toSubEntity);
				// copy each attribute of the subentity
				dkIterator ai = fromSubEntity.listAttrs().createIterator();
				while (ai.more()) {
					attr = (DKAttrDefICM) ai.next();
					trace("createTempItemTypeDef", "adding " + attr.getName());
					toSubEntity.addAttr(attr);
				}
			}

			toItemTypeDef.add();

			int toItemTypeId = toItemTypeDef.getIntId();
			System.out.println("toItemTypeDef.getIntId()=" + toItemTypeDef.getIntId());
			c = fromItemTypeDef.retrieveItemTypeRelations();
			i = c.createIterator();
			while (i.more()) {
				rel = (DKItemTypeRelationDefICM) i.next();
				System.out.println("relation id: " + rel.getSourceItemTypeID());
				// Each relation object from the source is changed in place to name the new type as
				// its source before it is attached.
				rel.setSourceItemTypeName(toItemTypeName);
				rel.setSourceItemTypeID(toItemTypeId);
				toItemTypeDef.addItemTypeRelation(rel);
			}
			toItemTypeDef.update();

		} catch (Exception e) {
			throw (e);
		}
	}
	
	
	
	/**
	 * Checks if a passed attribute is defined in the generated Item Type definition
	 * 
	 * 
	 * @param attrName the attribute name
	 * @param itemTypeName the item type name
	 * @param cmconn the CM connection
	 */
	public static boolean isAttributeInCMItemType(String attrName, String itemTypeName, CMBConnection cmconn) throws Exception {
		// Fetches the entity definition on every call and compares names after trimming them, so a
		// match must be exact in case. preparePredicateBaseQueryString calls it once per
		// condition.
		try {
			CMBSchemaManagement schemaManagement = cmconn.getSchemaManagement();
			CMBEntity entityBean = schemaManagement.getEntity(itemTypeName);
			String[] itemTypeAttrNames = entityBean.getAttributeNames();
			for (int i = 0; i < itemTypeAttrNames.length; i++) {
				if (attrName.equals(itemTypeAttrNames[i].trim())) {
					return true;
				}
			}
		} catch (Exception e) {
			throw (e);
		}
		return false;
	}
	
	
	/**
	 * Traverses the predicate base using recursion to return conditions.
	 * 
	 * @param predicate base the predicate base we are traversing
	 * @param vector of predicate conditions
	 */
	public static Vector getConditions(PredicateBase pb, Vector conditions) {
		// Collects the leaf conditions depth-first, left to right. Nodes that are neither a
		// condition nor a predicate add nothing. The casts expect ICondition nodes to be Condition
		// and IPredicate nodes to be Predicate.
		Condition c;
		Predicate p;
		if (pb instanceof ICondition) {
			c = (Condition) pb;
			conditions.addElement((Condition) pb);

		} else if (pb instanceof IPredicate) {
			p = (Predicate) pb;
			PredicateBase[] pbs = p.getPredicateBases();
			for (int i = 0; i < pbs.length; i++) {
				getConditions(pbs[i], conditions);
			}
			return conditions;
		}
		return conditions;
	}


	/**
	 * Records a predicate's operator once between each pair of its children, interleaved with the
	 * children's own operators. The list therefore lines up with the gaps between the leaves from
	 * getConditions. For (a AND (b OR c)) the leaves are a, b, c and the operators are AND, OR;
	 * the grouping itself is not kept.
	 */
	public static Vector getPredicateOperators(PredicateBase pb, Vector predicateOperators) {
		Condition c;
		Predicate p;
		if (pb instanceof ICondition) {
			c = (Condition) pb;

		} else if (pb instanceof IPredicate) {
			p = (Predicate) pb;
			PredicateBase[] pbs = p.getPredicateBases();
			for (int i = 0; i < pbs.length; i++) {
				if (i > 0) {
					predicateOperators.addElement(p.getOperator());
				}
				getPredicateOperators(pbs[i], predicateOperators);
			}
			return predicateOperators;
		}
		return predicateOperators;
	}
	
	
	/**
	 * Gets the item type description from the entity name 
	 * 
	 * @param entityName the item type entity name
	 * @return Returns item type description
	 */	
	
	public static String getDescriptionFromEntityName(String entityName) throws Exception {
		
		DKDatastoreICM dsICM = null;
		try {
			dsICM = new DKDatastoreICM();
			dsICM.connect(GlobalSettings.contentMgrServer,
					GlobalSettings.contentMgrUserid,
					GlobalSettings.contentMgrPassword,
					"");
			DKDatastoreDefICM dsDefICM = (DKDatastoreDefICM)dsICM.datastoreDef();
			DKComponentTypeDefICM compType = dsDefICM.retrieveComponentType(entityName);
			trace("getDescriptionFromEntityName", "description=" + compType.getDescription());
			return compType.getDescription();
		} catch (DKException dexc) {
			trace("getDescriptionFromEntityName", "name=" + dexc.name());
			dexc.printStackTrace();
			throw dexc;
		} catch (Exception exc) {
			trace("getDescriptionFromEntityName", exc.getMessage());
			exc.printStackTrace();
			throw exc;
		} finally {
			if (dsICM != null) {
				dsICM.disconnect();
				dsICM.destroy();
			}
		}
		
	}
	
	
	
	/**
	 * Prepares the query string for the conditions of a predicate base
	 * 
	 * @param cmqc the query callback
	 * @param cmbConn the CM connections
	 * @param mpb the query base predicate
	 * @param resourceItemTypeName the item type entity name
 	 * @return the query String
	 */	
		
		
	public static String preparePredicateBaseQueryString(CmQueryCallback cmqc, CMBConnection cmbConn, PredicateBase mpb, String resourceItemTypeName) throws Exception {
		// Returns a fragment " INTERSECT /WPCP_CMITEMTYPE[...]" for appending to a query.
		// Conditions are joined in leaf order by the recorded operators. A condition on an
		// attribute of WPCP_CMITEMTYPE is written directly; any other condition is wrapped so it
		// tests the resource type through parentitem or through the temporary copy. With no
		// conditions the brackets come out empty.
		Condition c;
		Operator operator;
		String queryString = new String();
		PredicateBase predicateBase;

		try {
			predicateBase = mpb;
			Vector v = new Vector();
			Vector conditions = getConditions(mpb, v);
			v = new Vector();
			Vector predicateOperators = getPredicateOperators(predicateBase, v);
			if (conditions != null) {
				queryString += " INTERSECT /WPCP_CMITEMTYPE[";
				Enumeration e = conditions.elements();
				Enumeration predOps = predicateOperators.elements();
				int numConditions = 0;
				while (e.hasMoreElements()) {
					c = (Condition) e.nextElement();
					// for all conditions other than the first one, we have to process the operator
					if (numConditions++ > 0) {
						operator = null;
						if (predOps.hasMoreElements()) {
							operator = (Operator) predOps.nextElement();
							queryString += " " + operator.buildString(cmqc) + " ";
						}
					}

					String attrName = null;
					ILeftOperand lo = c.getLeftOperand();
					// The attribute name is the built text minus its first character. For a
					// function, the last attribute among its elements is used; for any other
					// operand, the whole built text is used.
					if (lo instanceof IAttribute) {
						attrName = ((IStringBuilder) lo).buildString(cmqc).substring(1);
					} else if (lo instanceof IFunction) {
						IFunctionElement felements[] = ((IFunction) lo).getFunctionElements();
						for (int f = 0; f < felements.length; f++) {
							if (felements[f] instanceof IAttribute) {
								attrName = ((IStringBuilder) felements[f]).buildString(cmqc).substring(1);
							}
						}
					} else
						attrName = ((IStringBuilder) lo).buildString(cmqc);
					// Example for resource type CTARULES and a condition on a rule column:
					// (@parentitem=>CTARULES[cond] OR
					// ./TEMPCHILD[@tmpuserattritem=>WPCPCTARULES[cond]]).
					if (isAttributeInCMItemType(attrName, "WPCP_CMITEMTYPE", cmbConn))
						queryString += c.buildString(cmqc);
					else {
						queryString += "(@parentitem=>" + resourceItemTypeName + "[" + c.buildString(cmqc) + "]";
						String tmpUserItemTypeName = calculateTempItemTypeName(resourceItemTypeName);
						queryString += " OR ./TEMPCHILD[@tmpuserattritem=>" + tmpUserItemTypeName + "[" + c.buildString(cmqc) + "]])";
					}

				}
				queryString += "]";
				return queryString;
			}
		} catch (Exception e) {
			throw e;
		}
		return null;
	}
	
	/**
	 * Adds filtering logic to search queries
	 * 
 	 * @param strBuffer the query String
	 */	
	
	public StringBuffer mungeQuery(StringBuffer strBuffer) {
		// Appends two filters to the same buffer and returns it. Items whose WPCPDELETED is Y are
		// excluded, and so are items whose WPCPEXPIRATION is not later than the current time,
		// formatted the same way as the stored timestamps.
		Date date = new Date();
		Long currentTime = Cmcontent.getCurrentTime();
		String currentTimeStamp = getTimeStringForCMMod(currentTime);
		strBuffer.append(" INTERSECT /WPCP_CMITEMTYPE[@WPCPDELETED != \"Y\"]");
		strBuffer.append(" INTERSECT /WPCP_CMITEMTYPE[@WPCPEXPIRATION > \"" + currentTimeStamp + "\"]");
		return strBuffer;
	}
	
	
	/**
	 * Converts and array to a vector
	 * 
 	 * @param array[] the array
 	 * @return Vector 
	 */	
	
	public static Vector arrayToVector(Object[] array) {
		// A null array gives an empty Vector; otherwise the elements keep their order, nulls
		// included.
		Vector v = new Vector();
		if (array != null) {
			for (int i=0; i<array.length; i++) {
				v.addElement(array[i]);
			}
		}
		else {
			return v;
		}
		return v;
	}	
	
	
	/**
	 * Adds a resource to Content Manager
	 * 
	 * @param cmconn the Content Manager connection
	 * @param ColumnTableMap list of the item type attributes
	 * @param resourceItem the top level item type
	 * @param resource the resource object
	 * @param rescontext the resource context object
	 *
	 */

	public void performAdd(CMBConnection cmconn, Object[][] ColumnTableMap, CMBItem resourceItem, Resource resource, ResourceContext rescontext) throws com.ibm.mm.beans.CMBException, AddResourceException {
		// The add runs in this order: look for a duplicate by id, reuse the GUID of any existing
		// copy so every workspace copy shares it, and hard-delete a soft-deleted duplicate in this
		// workspace. It then stores the resource through the metadata manager, adds it to the
		// access control hierarchy when no other workspace holds it and it is either absent from
		// the base or added in the base, and finally audits.
		Cmcontext context = (Cmcontext) rescontext;
		ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, resource.getClass().getName(), loader);
		boolean bypassFlag = false;

		// bypass access control for the duplicate lookup
		if (context.get("WCP.BYPASSACCESSCONTROL") == null) {
			// Access control is bypassed only for the duplicate lookup, and only when the caller
			// had not already set the flag, so the finally removes only what was added here.
			context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
			bypassFlag = true;
		}

		// look for an existing resource with the same id
		Resource dup = null;
		try {
		// Paths are looked up together with their resource collection; other resources are looked
		// up through the authoring manager resolved for the resource's class.
		if (resource instanceof Path) {
			Path path = (Path) resource;
			PathManager pathManager = new PathManager();
			dup = pathManager.findById(((PathGen) path).getId(), ((PathGen) path).getRESOURCECOLLECTION(), context);
		} else {
			dup = manager.findById(resource.getId(), context);
		}
		} finally {
		// set back the default access control flag
		if (bypassFlag) {
			context.remove("WCP.BYPASSACCESSCONTROL");
		}
		}

		// if the row is in another workspace, we also need to capture the GUID
		String otherWorkspace = null;

		/*
		 * first we'll check for a duplicate - if there is one we keep its GUID
		 * and remove a deleted duplicate from the current workspace
		 */

		try {
			otherWorkspace = doesRowExistElsewhere(ColumnTableMap, resource, context);
			trace("performAdd", "inOtherWorkspace: " + otherWorkspace);

			// A GUID source exists when findById found a row or another workspace holds one; the
			// GUID of the findById duplicate takes priority.
			if (dup != null || otherWorkspace != null) {
				boolean inCurrentWorkspace = doesRowExist(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
				trace("performAdd", "inCurrentWorkspace" + inCurrentWorkspace);

				// if there is a dup we need to get the guid
				String guidToPreserve = null;

				if (dup != null) {
					WPCPMetadata dupeMetadata = WPCPMetadata.getWPCPMetadataFromResource(dup);
					guidToPreserve = dupeMetadata.getWPCPGuid();
					trace("performAdd","dup found with findById: guid = " + guidToPreserve);
				} else {
					// not in current workspace so we must get the GUID from the other workspace
					WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
					// When there is no findById duplicate, the GUID is read from the copy in the
					// workspace that doesRowExistElsewhere reported.
					WPCPMetadata otherMetadata = mdam.getResourceInOtherWs(ColumnTableMap, resource, otherWorkspace, context);
					guidToPreserve = otherMetadata.getWPCPGuid();
					trace("performAdd","dup found with in other workspace by metadata: guid = " + guidToPreserve);
				}
				// set the guid of the incoming resource
				WPCPMetadata newMetadata = WPCPMetadata.getWPCPMetadataFromResource(resource);
				newMetadata.setGuid(new WPCPGuid(guidToPreserve));

				// if the duplicate is deleted and in the current workspace we'll permanently delete it
				if (WPCPMetadata.isResourceDeleted(dup)) {
					if (inCurrentWorkspace) {
						trace("performAdd", "removing duplicate non-path resource in workspace");
						// The hard-delete flag is set only around this delete and removed in the
						// finally, so it cannot leak into later calls on the same context.
						context.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
						try {
							manager.delete(dup, context);
						} finally {
							context.remove(Cmcontent.HARD_DELETE_KEY);
						}
					} else {
						// if the deleted resource is in the base workspace that's how we'll keep it
						trace("performAdd", "leaving deleted resource in base - just adding");
					}
				}
			} else {
				trace("performAdd", "no duplicate resource found");
			}
		} catch (DeleteResourceException dre) {
			// Delete and query failures during the duplicate check abort the add as a
			// CMBException. Any other failure is printed and the add continues.
			dre.printStackTrace();
			throw new com.ibm.mm.beans.CMBException(dre.getMessage());
		} catch (com.ibm.mm.beans.CMBException qex) {
			qex.printStackTrace();
			throw new com.ibm.mm.beans.CMBException(qex.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		trace("performAdd", "duplicate check complete");

		// Store the resource in the metadata item type
		CMBSchemaManagement schemaManagement = cmconn.getSchemaManagement();

		try {

			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
			RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
			reqcontext.setResourceContext(context);
			// In the base workspace the stored item fills the base-item argument of mdam.add;
			// elsewhere it fills the temporary-item argument.
			if (context.currentWorkspace().getNAME().equals("base")) {
				mdam.add(md, resource, reqcontext, cmconn, schemaManagement, resourceItem, null);
			} else {
				mdam.add(md, resource, reqcontext, cmconn, schemaManagement, null, resourceItem);
			}
			// Store a copy of the PID in the resource
			String pidString = resourceItem.getPidString();
			// The PID is copied only when the item has one.
			if (pidString != null) {
				resource.put(PIDATTRIBUTE, pidString);
			}
		} catch (AddResourceException e) {
			throw new com.ibm.mm.beans.CMBException(e.getMessage());
		} catch (DuplicateResourceException de) {
			throw new com.ibm.mm.beans.CMBException(de.getMessage());
		}

		/* pin the object in either of the following scenarios:
		 * 1. it's the first time this resource has entered the system - so we couldn't find it anywhere
		 * 2. it does exist, but this is the base workspace
		 */

		try {
			boolean inBaseWorkspace = doesRowExist(ColumnTableMap, resource, context.getBaseWorkspaceName(), context);
			boolean isBaseWorkspace = Cmcontent.isThisBaseWorkspace(context);
			// With no other workspace holding the row, the entry is added unless the base already
			// holds it and the add happens outside the base. For example, a resource already in
			// the base and added from ws1 gets no new entry.
			if (otherWorkspace == null && (!inBaseWorkspace || (inBaseWorkspace && isBaseWorkspace))) {
				trace("performAdd", "calling pac.add with guid" + Cmcontent.getParentGUID(resource, context).toString());
				UserManager.getAccessControlHierarchy().add(Cmcontent.getParentGUID(resource, context), resource, context);
			}
		} catch (Exception athe) {
			athe.printStackTrace();
			// A hierarchy failure surfaces as AddResourceException.
			throw new AddResourceException(athe.getMessage());
		}

		// audit if necessary
		if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCECREATE)|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT) || AuditUtil.getInstance().auditing(AuditUtil.RESOURCELOCK)) {
			String resourcePromote = (String) context.get(AuditUtil.RESOURCEPROMOTE);
			// skip the audit while the resource is being promoted
			if ( resourcePromote == null || !resourcePromote.equals(Boolean.TRUE.toString()) ) {
				ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent(context);
				String resourceLock = (String) context.get("auditResourceLock");
				String resourceCreate = (String) context.get("resourceCreate");
				// A lock flag takes priority over a create flag, and with neither set the event
				// records an edit. No event is logged while a promotion is under way.
				if (resourceLock != null && resourceLock.equals(Boolean.TRUE.toString())) {
					chae.setAction(AuditUtil.RESOURCELOCK, AuditUtil.STATUSSUCCESS);
				} else if (resourceCreate != null && resourceCreate.equals(Boolean.TRUE.toString())) {
					chae.setAction(AuditUtil.RESOURCECREATE, AuditUtil.STATUSSUCCESS);
				} else {
					chae.setAction(AuditUtil.RESOURCEEDIT, AuditUtil.STATUSSUCCESS);
				}
				chae.putResource(resource);
				LogManager.getInstance().processEvent(chae);
			}
		}
	}
	
	
}
