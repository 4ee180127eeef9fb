package com.ibm.wcm.resources;

import com.ibm.portal.ObjectID;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.commands.response.WorkspaceResponse;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.DeleteFromHierarchyException;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.AuthorSelectQueryCallback;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.ResourceDeploymentDescriptor;
import com.ibm.wcm.utils.SelectDeletedQuery;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.SqlCreateTableUtils;
import com.ibm.wcm.utils.TableDescriptor;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain2;
import com.ibm.websphere.personalization.resources.ResourceDomain3;
import com.ibm.websphere.personalization.resources.ResourceManager2;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.services.ac.VirtualResources;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Cmcontent provides services utilized by the component's content bean
 * implementations.
 */
public class Cmcontent implements ICmcontent {

    /* Constants */

    private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

    /**
     * BeanDescriptor property for table name.
     */
    public static final String TABLE_NAME_PROPERTY_NAME = "ibmwcp.tableName";

    /**
     * PropertyDescriptor property for column name.
     */
    public static final String COLUMN_NAME_PROPERTY_NAME = "ibmwcp.columnName";

    /**
     * PropertyDescriptor property for column length.
     */
    public static final String LENGTH_PROPERTY_NAME = "ibmwcp.length";

    /**
     * PropertyDescriptor property for column precision.
     */
    public static final String PRECISION_PROPERTY_NAME = "ibmwcp.precision";

    /**
     * PropertyDescriptor property for column scale.
     */
    public static final String SCALE_PROPERTY_NAME = "ibmwcp.scale";

    /**
     * PropertyDescriptor property for column nullability.
     */
    public static final String NULLABLE_PROPERTY_NAME = "ibmwcp.nullable";

    /**
     * PropertyDescriptor property for column order.
     */
    public static final String COLUMN_ORDER_PROPERTY_NAME = "ibmwcp.columnOrder";

    /**
     * PropertyDescriptor property for column type.
     */
    public static final String DB_TYPE_PROPERTY_NAME = "ibmwcp.dbtype";

    /**
     * Key for Cmcontext property to check to see whether user authority should
     * be checked.
     */
    public static final String BYPASS_ACCESSCONTROL = "WCP.BYPASSACCESSCONTROL";

    /**
     * Metadata key holding the base table name of the resource.
     */
    public static final String TABLE_NAME = "WCP.TABLENAME";

    /**
     * Key for additional primary keys.
     */
    public static final String ADDITIONAL_PRIMARY_KEYS = "WCP.OTHERPRIMARYKEYS";

    /**
     * Key used in conjunction with the constant HARD_DELETE_VALUE as part of
     * the context to cause a hard delete of an object.
     */
    public static String HARD_DELETE_KEY = "CMHARDDELETE";

    /**
     * Value used in conjunction with the constant HARD_DELETE_KEY as part of
     * the context to cause a hard delete of an object.
     */
    public static String HARD_DELETE_VALUE = "YES";

    /**
     * The base workspace name.
     */
    public static String BASE_WORKSPACE = "base";

    /**
     * An empty argument list sometimes used during reflection.
     */
    private static Object[] emptyArg = new Object[0];

    /**
     * Cached database portability vendor code; 0 until computed.
     */
    private static int DB_PORTABILITY_VENDOR_CODE = 0;

    /**
     * Class objects looked up lazily by name through classForName and cached on first use by
     * getParentGUID and deleteWorkspaceContents.
     */
    static Class projectsClass;
    static Class cmworkspaceClass;
    static Class pathClass;
    static Class fileresourceClass;

    /**
     * Returns the vendor code for this database configuration.
     * 
     * @return VendorCode must be one of the static DBPortability.VENDOR
     *         constants.
     */
    public static int getDBPortabilityVendorCode() {
	// The vendor code is worked out once and then cached. An unrecognized database type leaves it
	// at 0, so the lookup runs again on every call.
	if (DB_PORTABILITY_VENDOR_CODE == 0) {
	    int vendorCode = 0;
	    // The platform matters only for db2. For example, databaseType "DB2" with databasePlatform
	    // "390" gives code 6, while any other db2 platform besides "400" gives code 1.
	    if (GlobalSettings.databaseType.equalsIgnoreCase("db2")) {
		if (GlobalSettings.databasePlatform.equalsIgnoreCase("390")) {
		    vendorCode = 6;
		} else if (GlobalSettings.databasePlatform.equalsIgnoreCase("400")) {
		    vendorCode = 2;
		} else {
		    vendorCode = 1;
		}
	    } else if (GlobalSettings.databaseType.equalsIgnoreCase("cloudscape")) {
		vendorCode = 12;
	    } else if (GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {
		vendorCode = 4;
	    } else if (GlobalSettings.databaseType.equalsIgnoreCase("sqlserver")) {
		vendorCode = 7;
	    } else if (GlobalSettings.databaseType.equalsIgnoreCase("informix")) {
		vendorCode = 8;
	    } else if (GlobalSettings.databaseType.equalsIgnoreCase("sybase")) {
		vendorCode = 5;
	    }
	    DB_PORTABILITY_VENDOR_CODE = vendorCode;
	}
	return DB_PORTABILITY_VENDOR_CODE;
    }

    /* Instance properties */

    /**
     * Map of internal Java property names to external column names, oriented
     * towards mapping the attributes that may be returned from a query.
     */
    private Map propertyColumnMap;

    /**
     * Map of internal Java property names to external JDBC types oriented
     * towards mapping the attributes that may be returned from a query.
     */
    private Map propertyTypeMap;

    /* Methods */

    /**
     * Public constructor.
     */
    public Cmcontent() {
    }

    /**
     * Create an instance of the interface.
     * 
     * @param propertyColumnMap
     *                Map for converting between internal Java property names
     *                and actual column names on the table.
     * @param propertyTypeMap
     *                Map of internal Java property names to JDBC types.
     */
    public Cmcontent(Map propertyColumnMap, Map propertyTypeMap) {
	// Table qualifiers are stripped once at construction, so later query building sees bare column
	// names. For example, "A.TITLE" is stored as "TITLE".
	this.propertyColumnMap = convertQueryColumnNames(propertyColumnMap);
	this.propertyTypeMap = propertyTypeMap;
    }

    /**
     * Get the archive root for this project/edition combination.
     * 
     * @param targetProject
     *                The project name.
     * @param edition
     *                The edition name.
     * @return The archive root location.
     */
    public static String getArchiveRoot(String targetProject, String edition) {

	// Make sure neither string has any leading/trailing whitespace
	if (targetProject != null) targetProject = targetProject.trim();
	// A null project or edition is not rejected. It is appended as the text "null", so
	// getArchiveRoot(null, "e1") yields archiveRoot + "/null/e1/".
	if (edition != null) edition = edition.trim();

	// The result always ends in a slash. For example, archiveRoot "/arc", project " p1 " and
	// edition "e1" give "/arc/p1/e1/".
	return new StringBuffer().append(GlobalSettings.archiveRoot).append(
		'/').append(targetProject).append('/').append(edition)
		.append('/').toString();
    }

    /**
     * Prepare the specified command for an INSERT operation. Upon return, the
     * string will be in a state to be issued as a database query.
     * 
     * @param insertString
     *                Insert statement.
     * @param resource
     *                The resource to be inserted.
     * @param context
     *                The resource context.
     * @return The modified query string for inserting the row.
     * @throws AddResourceException
     *                 If any errors occur.
     */
    public String prepareForAdd(String insertString, Resource resource,
	    ResourceContext context) throws AddResourceException {
	Path pExists = null;
	String pathName = getPath(resource);

	// Leading slashes are removed, but a lone "/" is kept as the root path. For example, "//a/b"
	// becomes "a/b" and "/" stays "/". An empty path is left empty.
	while ((pathName.length() > 1) && (pathName.charAt(0) == '/')) {
	    pathName = pathName.substring(1);
	}
	setPath(resource, pathName);

	String resourceType = resource.getClass().getName();
	PathManager pm = new PathManager();
	// The Path row for this resource's folder must exist under the resource's class name before
	// the content row is inserted.
	pExists = (Path) pm.findById(getPath(resource), resourceType, context);

	boolean isDeleted = false;

	if (pExists != null && WPCPMetadata.isResourceDeleted(pExists)) {
	    isDeleted = true;
	}

	// A Path that is only marked deleted counts as absent, so a fresh Path row is added over it.
	if (pExists == null || isDeleted) {
	    Path newPath = new Path(getPath(resource));
	    newPath.setRESOURCECOLLECTION(resourceType);

	    try {
		trace("prepareForAdd", "path doesn't exist, try and add it");
		pm.add(newPath, context);
		pExists = newPath;
	    } catch (AddResourceException arexc) {
		arexc.printStackTrace();
		throw arexc;
	    } catch (DuplicateResourceException drexc) {
		// A duplicate here means the Path appeared between the lookup and the add, so it is
		// ignored and the insert goes ahead.
		drexc.printStackTrace();
	    }
	} else {
	    trace("prepareForAdd", "path already exists, don't create it");
	}

	// add the CM columns and their parameter markers to the insert
	int insertLoc = insertString.indexOf(')');
	StringBuffer newSQL = new StringBuffer();
	// The text is cut one character before the first ')'. This drops the character just before the
	// parenthesis (expected to be a space) and keeps the column list open for the CM column
	// names.
	newSQL.append(insertString.substring(0, insertLoc - 1));
	// The order PROJECTID, WORKSPACE, PATH, PUBLISHABLE, CACHEABLE must match the order in which
	// performAdd binds the parameters.
	newSQL.append(", PROJECTID, WORKSPACE, ");
	if (supportsPathColumn(resource)) {
	    newSQL.append("PATH, ");
	}
	newSQL.append("PUBLISHABLE, CACHEABLE");
	newSQL.append(insertString.substring(insertLoc));
	String newSqlStr = newSQL.toString();

	// The extra markers go right after the last '?', which is assumed to be inside the VALUES
	// list.
	insertLoc = newSqlStr.lastIndexOf('?');
	StringBuffer newSQL2 = new StringBuffer();
	newSQL2.append(newSqlStr.substring(0, insertLoc + 1));
	// Five markers are added, or four for Path resources, for which performAdd skips the PATH
	// binding.
	newSQL2.append(supportsPathColumn(resource) ? ", ?, ?, ?, ?, ?" : ", ?, ?, ?, ?");
	newSQL2.append(newSqlStr.substring(insertLoc + 1));
	String newSqlStr2 = newSQL2.toString();

	trace("prepareForAdd", "newSqlStr2=" + newSqlStr2);

	// Apply the specified publish filter (if any)
	CMUtility.applyPublishFilter(resource);

	// Get WPCP Metadata for this resource
	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
	WPCPMetadataAuthoringManager.fillInMetadataProperties(md, resource,
		context);
	// The table name is taken as the last word before the first " (". For example, "INSERT INTO
	// S.DOC (A, B) ..." gives "S.DOC".
	int tableNameEndLoc = insertString.indexOf(" (");
	String tableNameTempString = insertString.substring(0, tableNameEndLoc);
	int tableNameBeginLoc = tableNameTempString.lastIndexOf(' ') + 1;
	String tableName = tableNameTempString.substring(tableNameBeginLoc);

	((WpcpmetadataGen) md).put(TABLE_NAME, tableName);

	return (newSqlStr2);
    }

    /**
     * Called after a resource is added to the database.
     * 
     * @param parms
     *                Parameters used in the SQL operation.
     * @param paramsUsed
     *                Number of parameters added in prepareForAdd.
     * @param resource
     *                The resource to be added.
     * @param context
     *                The resource context.
     * @throws SQLException
     *                 If any SQL errors arise.
     * @throws AddResourceException
     *                 If any add errors occur.
     */
    public void performAdd(PreparedStatement parms, int paramsUsed,
	    Resource resource, ResourceContext context) throws SQLException,
	    AddResourceException {
	// The context must be a Cmcontext, or the cast throws ClassCastException.
	Cmcontext thisContext = (Cmcontext) context;

	ClassLoader loader = ClasspathManager.getInstance()
		.getProjectClassLoader(thisContext);
	AuthoringManagerWrapper manager = CMUtility
		.getAuthoringManagerWrapperFromName(thisContext, resource
			.getClass().getName(), loader);
	boolean bypassFlag = false;
	// don't authority check the "get" command
	if (thisContext.get(BYPASS_ACCESSCONTROL) == null) {
	    thisContext.put(BYPASS_ACCESSCONTROL, Boolean.TRUE.toString());
	    bypassFlag = true;
	}

	Resource dup = null;
	if (resource instanceof Path) {
	    Path path = (Path) resource;
	    PathManager pathManager = new PathManager();
	    dup = pathManager.findById(path.getId(), path.getRESOURCECOLLECTION(),
		    thisContext);
	} else {
	    dup = manager.findById(resource.getId(), thisContext);
	}

	if (bypassFlag) {
	    thisContext.remove(BYPASS_ACCESSCONTROL);
	}

	// Determine if this resource exists in another workspace
	String inOtherWorkspace = doesRowExistElsewhere(resource, thisContext);

	try {

	    // An existing resource, either here or in another non-base workspace, keeps its existing
	    // WPCPGuid so that every workspace copy shares one identity.
	    if (dup != null || inOtherWorkspace != null) {

		// preserve the original WPCPGuid of the existing resource and
		// determine whether the resource exists in this workspace

		boolean inCurrentWorkspace = doesRowExist(resource,
			getWorkspace(thisContext), thisContext);

		String guidToPreserve = null;

		if (dup != null) {
		    trace("performAdd", "dup id: " + dup.getId());
		    WPCPMetadata dupeMetadata = WPCPMetadata
			    .getWPCPMetadataFromResource(dup);
		    // A duplicate found in this context takes precedence. Otherwise the guid comes from
		    // the copy in the other workspace.
		    guidToPreserve = dupeMetadata.getWPCPGuid();
		    trace("performAdd",
			    "dup found with findById: guid = " + guidToPreserve);
		} else {
		    WPCPMetadataAuthoringManager mdam = new WPCPMetadataAuthoringManager();
		    WPCPMetadata otherMetadata = mdam.getResourceInOtherWs(
			    resource, inOtherWorkspace, thisContext);
		    guidToPreserve = otherMetadata.getWPCPGuid();
		    trace("performAdd",
			    "dup found with in other workspace by metadata: guid = "
				    + guidToPreserve);
		}

		WPCPMetadata newMetadata = WPCPMetadata
			.getWPCPMetadataFromResource(resource);
		newMetadata.setGuid(new WPCPGuid(guidToPreserve));

		// If this resource has been deleted and exists in this
		// workspace, then hard delete it.

		if (WPCPMetadata.isResourceDeleted(dup)) {
		    if (inCurrentWorkspace) {
			trace("performAdd",
				"removing duplicate non-path resource in workspace");
			// The hard-delete flag is set only for this one delete call and removed right
			// afterwards.
			thisContext.put(HARD_DELETE_KEY, HARD_DELETE_VALUE);
			try {
			    manager.delete(dup, thisContext);
			} finally {
			    thisContext.remove(HARD_DELETE_KEY);
			}
		    } else {
			trace("performAdd",
				"leaving deleted resource in base - just adding");
		    }
		}
	    } else {
		trace("performAdd", "no duplicate resource found");
	    }
	} catch (DeleteResourceException e) {
	    e.printStackTrace();
	    // Delete and query failures are rethrown as SQLException to fit this method's throws
	    // clause. The original exception type is lost.
	    throw new SQLException(e.getMessage());
	} catch (com.ibm.websphere.query.base.QueryException qex) {
	    qex.printStackTrace();
	    throw new SQLException(qex.getMessage());
	}
	trace("performAdd", "duplicate check complete");

	// paramsUsed is the last index the caller bound, so each CM value goes to the next index. The
	// order here must match the column order appended in prepareForAdd.
	paramsUsed++;
	String project = getProject(thisContext);
	if (project == null) {
	    parms.setNull(paramsUsed, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(paramsUsed, project);
	    resource.put("PROJECTID", project);
	}

	paramsUsed++;

	String workspace = getWorkspace(thisContext);
	if (workspace == null) {
	    parms.setNull(paramsUsed, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(paramsUsed, workspace);
	    resource.put("WORKSPACE", workspace);
	}

	paramsUsed++;

	// Path resources have no PATH column, so no PATH parameter is bound for them.
	if (supportsPathColumn(resource)) {
	    String resourcePath = getPath(resource);
	    if (resourcePath == null) {
		// A missing path is stored as "/". getPath already returns "/" for a missing PATH, so this
		// branch applies only if that changes.
		parms.setString(paramsUsed, "/");
		resource.put("PATH", "/");
	    } else {
		parms.setString(paramsUsed, resourcePath);
		resource.put("PATH", resourcePath);
	    }

	    paramsUsed++;
	}

	String publishable = getPublishable(resource);
	if (publishable == null) {
	    parms.setNull(paramsUsed, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(paramsUsed, publishable);
	    resource.put("PUBLISHABLE", publishable);
	}
	paramsUsed++;

	String cacheable = getCacheable(resource);
	if (cacheable == null) {
	    parms.setNull(paramsUsed, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(paramsUsed, cacheable);
	    resource.put("CACHEABLE", cacheable);
	}
	paramsUsed++;

	parms.executeUpdate();

	// The access-control node is added only when the resource is new to every workspace, or when
	// it is being created in base itself. Edition copies of a base resource reuse the base node.
	boolean inBaseWorkspace = doesRowExist(resource, thisContext.getBaseWorkspaceName(), thisContext);
	boolean isBaseWorkspace = isThisBaseWorkspace(thisContext);
	
	if (inOtherWorkspace == null && (!inBaseWorkspace || (inBaseWorkspace && isBaseWorkspace))) {
	    try {
		com.ibm.wcm.usermanagement.UserManager.getAccessControlHierarchy().add(
			getParentGUID(resource, thisContext), resource, thisContext);
	    } catch (Exception athe) {
		athe.printStackTrace();
		throw new AddResourceException(athe.getMessage());
	    }
	}

	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);

	WPCPMetadataAuthoringManager mdam = new WPCPMetadataAuthoringManager();
	com.ibm.websphere.personalization.RequestContext reqcontext = com.ibm.servlet.personalization.context.PersonalizationContext
		.getRequestContext(new com.ibm.websphere.personalization.PznRequestObjectImplementor());
	reqcontext.setResourceContext(thisContext);

	try {
	    // Metadata is written after the content row so that the metadata refers to a row that
	    // already exists.
	    mdam.add(md, resource, reqcontext);
	} catch (AddResourceException are) {
	    throw new SQLException(are.getMessage());
	} catch (DuplicateResourceException dre) {
	    throw new SQLException(dre.getMessage());
	}
	
	if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCECREATE)
		|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT)
		|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCELOCK)) {
		String resourcePromote = (String)thisContext
		.get(AuditUtil.RESOURCEPROMOTE);
		// Promotions are audited once by promote itself, so the per-operation audit is skipped
		// when RESOURCEPROMOTE is "true".
		if (resourcePromote == null
			|| !resourcePromote.equals(Boolean.TRUE.toString())) {
		    com.ibm.wcm.audit.ChangeHistoryAuditEvent chae = new com.ibm.wcm.audit.ChangeHistoryAuditEvent(
			    thisContext);
		    String resourceLock = (String) thisContext
			    .get("auditResourceLock");
		    String resourceCreate = (String) thisContext
			    .get("resourceCreate");
		    // The lock flag wins over the create flag. If neither is set, the event is recorded as
		    // an edit.
		    if (resourceLock != null
			    && resourceLock.equals(Boolean.TRUE.toString())) {
			chae.setAction(AuditUtil.RESOURCELOCK,
				AuditUtil.STATUSSUCCESS);
		    } else if (resourceCreate != null
			    && resourceCreate.equals(Boolean.TRUE.toString())) {
			chae.setAction(AuditUtil.RESOURCECREATE,
				AuditUtil.STATUSSUCCESS);
		    } else {
			chae.setAction(AuditUtil.RESOURCEEDIT,
				AuditUtil.STATUSSUCCESS);
		    }
		    chae.putResource(resource);
		    com.ibm.wcp.analysis.event.LogManager.getInstance()
			    .processEvent(chae);
		}
	    }
    }

    /**
     * Deletes a given Resource.
     * 
     * @param deleteCommandInfo
     *                Table information for the delete operation (not used).
     * @param resource
     *                The resource to be deleted.
     * @param rescontext
     *                the context
     * @param resourceManager
     *                the resource manager
     * @return Whether the row was deleted from the database (false if it was
     *         only marked for deletion).
     * @exception DeleteResourceException
     */
    public boolean delete(Object[][] deleteCommandInfo, Resource resource,
	    ResourceContext rescontext, IAuthoringManager resourceManager)
	    throws DeleteResourceException {

	Cmcontext context = (Cmcontext) rescontext;
	String workspace = getWorkspace(context);
	trace("delete", "resource: " + resource.getId());
	boolean deleted = false;
	String deleteFlag = null;

	try {
	    // This null check does not protect later code, because getBaseWorkspaceName and getProject
	    // are called on the context without a check.
	    if (context != null) {
		trace("delete", "context is non-null");
		deleteFlag = (String) context.get(HARD_DELETE_KEY);
	    } else {
		trace("delete", "context is null");
	    }

	    boolean inCurrentWorkspace = doesRowExist(resource,
		    getWorkspace(context), context);
	    boolean inBaseWorkspace = doesRowExist(resource, context
		    .getBaseWorkspaceName(), context);
	    String otherWorkspace = doesRowExistElsewhere(resource, context);
	    boolean inOtherWorkspace = (otherWorkspace != null);
	    boolean isBaseWorkspace = isThisBaseWorkspace(context);
	    boolean isHardDelete = deleteFlag != null;
	    boolean isProjectLocked = context.getProject().isLocked();

	    trace("delete", "inCurrentWorkspace = " + inCurrentWorkspace);
	    trace("delete", "inBaseWorkspace = " + inBaseWorkspace);
	    trace("delete", "inOtherWorkspace = " + inOtherWorkspace);
	    trace("delete", "isBaseWorkspace = " + isBaseWorkspace);
	    trace("delete", "isHardDelete = " + isHardDelete);

	     // Decision table. A hard delete removes the row outright. Case D refuses the delete when
	     // a locked project has the resource in another workspace. Case C marks the current row
	     // deleted when base also has it. Case B adds a copy and marks that copy deleted when only
	     // base has it. Case A removes a row that exists only here.
	     if (isHardDelete) {
		// The access-control node is removed only if no other workspace copy still needs it. This
		// is the same rule used when the node is added in performAdd.
		if (!inOtherWorkspace && (!inBaseWorkspace || (inBaseWorkspace && isBaseWorkspace))) {
		    try {
			com.ibm.wcm.usermanagement.UserManager.getAccessControlHierarchy()
				.delete(resource, rescontext);
		    } catch (DeleteFromHierarchyException ex) {
			System.err.println(ex.getMessageArgs());
			throw new DeleteResourceException(ex.getMessage());
		    }
		}
		trace("delete", "deleteFlag is non-null");
		deleteRow(resource, workspace, context);
		deleted = true;
	    } else if (!isBaseWorkspace && isProjectLocked && inOtherWorkspace) {
		trace("delete", "case D");
		throw new DeleteResourceException(getMessageFromBundle(context,
			"deleteresourceexception", workspace));
	    } else if (isBaseWorkspace || inBaseWorkspace) {
		if (inBaseWorkspace && inCurrentWorkspace) {
		    trace("delete", "case C");
		    markForDelete(resource, getWorkspace(context), context);
		} else {
		    // Only this workspace has the row and base does not, yet this branch was reached only
		    // because this is the base workspace. No case covers that combination, so the delete
		    // is refused.
		    if (inCurrentWorkspace) {
			trace("delete",
				"no delete cases applied");
			throw new DeleteResourceException();
		    }
		    try {
			trace("delete", "case B");
			((ResourceManager2) resourceManager).add(resource,
				rescontext);
			markForDelete(resource, getWorkspace(context), context);
		    } catch (com.ibm.websphere.personalization.resources.AddResourceException e) {
			throw new DeleteResourceException(e.getMessage());
		    } catch (com.ibm.websphere.personalization.resources.DuplicateResourceException e) {
			throw new DeleteResourceException(e.getMessage());
		    }
		}
	    } else {
		try {
		    com.ibm.wcm.usermanagement.UserManager.getAccessControlHierarchy()
			    .delete(resource, rescontext);
		} catch (DeleteFromHierarchyException ex) {
		    System.err.println(ex.getMessageArgs());
		    throw new DeleteResourceException(ex.getMessage());
		}
		trace("delete", "case A");
		deleteRow(resource, workspace, context);
		deleted = true;
	    }

	} catch (SQLException sex) {
	    sex.printStackTrace();
	    throw new DeleteResourceException(sex.getMessage());
	}
	if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEDELETE)
		|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEREVERT)
		|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEUNLOCK)) {
	    String resourcePromote = (String) context
		    .get(AuditUtil.RESOURCEPROMOTE);
	    if (resourcePromote == null
		    || !resourcePromote.equals(Boolean.TRUE.toString())) {
		com.ibm.wcm.audit.ChangeHistoryAuditEvent chae = new com.ibm.wcm.audit.ChangeHistoryAuditEvent(
			context);
		String resourceRevert = (String) context
			.get("auditResourceRevert");
		String resourceUnlock = (String) context
			.get("auditResourceUnlock");
		// Unlock takes priority over revert, and revert over delete. If only unlock or revert
		// auditing is on and its flag is not set, the event goes out with no action set.
		if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEUNLOCK)
			&& resourceUnlock != null
			&& resourceUnlock.equals(Boolean.TRUE.toString())) {
		    chae.setAction(AuditUtil.RESOURCEUNLOCK,
			    AuditUtil.STATUSSUCCESS);
		} else if (AuditUtil.getInstance().auditing(
			AuditUtil.RESOURCEREVERT)
			&& resourceRevert != null
			&& resourceRevert.equals(Boolean.TRUE.toString())) {
		    chae.setAction(AuditUtil.RESOURCEREVERT,
			    AuditUtil.STATUSSUCCESS);
		} else if (AuditUtil.getInstance()
			.auditing(AuditUtil.RESOURCEDELETE)) {
		    chae.setAction(AuditUtil.RESOURCEDELETE,
			    AuditUtil.STATUSSUCCESS);
		}
		chae.putResource(resource);
		com.ibm.wcp.analysis.event.LogManager.getInstance()
			.processEvent(chae);
	    }
	}
	// The resource is tagged with the context's project and workspace even after a hard delete.
	setCmProperties(rescontext, resource);
	return deleted;
    }
    
    /**
     * Delete a resource; delegates to delete(Resource, RequestContext,
     * IAuthoringManager3).
     * 
     * @param deleteCommandInfo The command information (not used).
     * @param resource The resource to be deleted.
     * @param reqcontext The request context.
     * @param resourceManager The authoring manager.
     * @return True if the row was deleted from the database.
     * @throws DeleteResourceException If errors occur deleting the resource.
     */
   public boolean delete(Object[][] deleteCommandInfo, Resource resource,
	    			 RequestContext reqcontext,
				 IAuthoringManager3 resourceManager)
				      throws DeleteResourceException {
     // The CM-metadata column argument is not used. This overload exists only to satisfy the
     // RequestContext-based interface.
     return delete(resource, reqcontext, resourceManager);
   }

    /**
     * Deletes a given Resource.
     * 
     * @param resource
     *                The resource to be deleted.
     * @param reqcontext
     *                the context
     * @param resourceManager
     *                the resource manager
     * @return Whether the row was deleted from the database (false if it was
     *         only marked for deletion).
     * @exception DeleteResourceException
     */
    public boolean delete(Resource resource, RequestContext reqcontext,
	    IAuthoringManager3 resourceManager) throws DeleteResourceException {

	// This is the same decision table as the ResourceContext overload. The difference is that case
	// B adds through ResourceManager3 with the request context.
	final String methodName = "delete";
	ResourceContext rescontext = reqcontext.getResourceContext();
	Cmcontext context = (Cmcontext) rescontext;
	String workspace = getWorkspace(context);
	boolean deleted = false;
	String deleteFlag = null;

	try {
	    if (context != null) {
		trace(methodName, "context is non-null");
		deleteFlag = (String) context.get(HARD_DELETE_KEY);
	    } else {
		trace(methodName, "context is null");
	    }

	    boolean inCurrentWorkspace = doesRowExist(resource,
		    getWorkspace(context), context);
	    boolean inBaseWorkspace = doesRowExist(resource, context
		    .getBaseWorkspaceName(), context);
	    String otherWorkspace = doesRowExistElsewhere(resource, context);
	    boolean inOtherWorkspace = (otherWorkspace != null);
	    boolean isBaseWorkspace = isThisBaseWorkspace(context);
	    boolean isHardDelete = deleteFlag != null;
	    boolean isProjectLocked = context.getProject().isLocked();

	    trace(methodName, "inCurrentWorkspace = " + inCurrentWorkspace);
	    trace(methodName, "inBaseWorkspace = " + inBaseWorkspace);
	    trace(methodName, "inOtherWorkspace = " + inOtherWorkspace);
	    trace(methodName, "isBaseWorkspace = " + isBaseWorkspace);
	    trace(methodName, "isHardDelete = " + isHardDelete);

	    if (isHardDelete) {
		if (!inOtherWorkspace && (!inBaseWorkspace || (inBaseWorkspace && isBaseWorkspace))) {
		    try {
		    	trace(methodName, "resource id = " + resource.getId());
		        com.ibm.wcm.usermanagement.UserManager.getAccessControlHierarchy()
			    .delete(resource, rescontext);
		      } catch (DeleteFromHierarchyException ex) {
		    	((DistributedException)ex).printStackTrace();
		    	trace(methodName, "error deleting resource id = " + resource.getId());
			System.err.println(((WcmException)ex).getMessageArgs());
			throw new DeleteResourceException(((DistributedException)ex).getMessage());
		    }
		  }

		trace(methodName, "deleteFlag is non-null");
		deleteRow(resource, workspace, context);
		deleted = true;
	    } else if (!isBaseWorkspace && isProjectLocked && inOtherWorkspace) {
		trace(methodName, "case D");
		throw new DeleteResourceException(getMessageFromBundle(context,
			"deleteresourceexception", workspace));
	    } else if (isBaseWorkspace || inBaseWorkspace) {
		if (inBaseWorkspace && inCurrentWorkspace) {
		    trace(methodName, "case C");
		    markForDelete(resource, getWorkspace(context), context);
		} else {
		    if (inCurrentWorkspace) {
			trace(methodName, "no delete cases applied");
			throw new DeleteResourceException();
		    }
		    try {
			trace(methodName, "case B");
			((ResourceManager3) resourceManager).add(resource, reqcontext);
			markForDelete(resource, getWorkspace(context), context);
		    } catch (com.ibm.websphere.personalization.resources.AddResourceException e) {
			throw new DeleteResourceException(e.getMessage());
		    } catch (com.ibm.websphere.personalization.resources.DuplicateResourceException e) {
			throw new DeleteResourceException(e.getMessage());
		    }
		}
	    } else {
		trace(methodName, "case A");
		try {
		    com.ibm.wcm.usermanagement.UserManager.getAccessControlHierarchy()
			    .delete(resource, rescontext);
		} catch (DeleteFromHierarchyException ex) {
		    ((DistributedException)ex).printStackTrace();
		    System.err.println(((WcmException)ex).getMessageArgs());
		    throw new DeleteResourceException(((DistributedException)ex).getMessage());
		}
		deleteRow(resource, workspace, context);
		deleted = true;
	    }

	} catch (SQLException sex) {
	    throw new DeleteResourceException(sex.getMessage());
	}
	if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEDELETE)
		|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEREVERT)
		|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEUNLOCK)) {
	    String resourcePromote = (String) context
		    .get(AuditUtil.RESOURCEPROMOTE);
	    if (resourcePromote == null
		    || !resourcePromote.equals(Boolean.TRUE.toString())) {
		com.ibm.wcm.audit.ChangeHistoryAuditEvent chae = new com.ibm.wcm.audit.ChangeHistoryAuditEvent(
			context);
		String resourceRevert = (String) context
			.get("auditResourceRevert");
		String resourceUnlock = (String) context
			.get("auditResourceUnlock");
		if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEUNLOCK)
			&& resourceUnlock != null
			&& resourceUnlock.equals(Boolean.TRUE.toString())) {
		    chae.setAction(AuditUtil.RESOURCEUNLOCK,
			    AuditUtil.STATUSSUCCESS);
		} else if (AuditUtil.getInstance().auditing(
			AuditUtil.RESOURCEREVERT)
			&& resourceRevert != null
			&& resourceRevert.equals(Boolean.TRUE.toString())) {
		    chae.setAction(AuditUtil.RESOURCEREVERT,
			    AuditUtil.STATUSSUCCESS);
		} else if (AuditUtil.getInstance()
			.auditing(AuditUtil.RESOURCEDELETE)) {
		    chae.setAction(AuditUtil.RESOURCEDELETE,
			    AuditUtil.STATUSSUCCESS);
		}
		chae.putResource(resource);
		com.ibm.wcp.analysis.event.LogManager.getInstance()
			.processEvent(chae);
	    }
	}
	setCmProperties(rescontext, resource);
	return deleted;
    }

    /**
     * Determine if this resource exists in another (non-base) workspace.
     * 
     * @param resource
     *                The resource to be queried.
     * @param context
     *                The resource context to make the query against.
     * @return True if the resource is locked by another workspace.
     * @throws SQLException
     *                 If storage access errors occur.
     */
    public boolean isResourceInOtherWorkspace(Resource resource,
	    Cmcontext context) throws SQLException {

	// The trace labels use the name isResourceLockedByOther rather than this method's own name.
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
	    Logger.traceEntry("Cmcontent", "isResourceLockedByOther", resource,
		    context);
	}
	trace("isResourceLockedByOther", "GS = " + GlobalSettings.contentMgrOn);
	// When Content Manager is on, the check is delegated entirely to CMCmcontent. If that class
	// cannot be loaded, loadCMCmcontent returns null and the call fails with a
	// NullPointerException, which is wrapped as SQLException.
	if (GlobalSettings.contentMgrOn) {

	    try {
		ICMCmcontent cmcmContent = loadCMCmcontent();
		return cmcmContent.isResourceLockedByOther(resource, context);
	    } catch (Exception exc) {
		throw new SQLException(exc.getMessage());
	    }
	}
	boolean locked = false;
	try {
	    String otherWorkspace = doesRowExistElsewhere(resource, context);
	    boolean existElsewhere = (otherWorkspace != null);
	    if (existElsewhere) {
		locked = true;
	    } else {
		locked = false;
	    }
	} catch (SQLException exc) {
	    exc.printStackTrace();
	    Logger.log(Logger.ERROR, "Cmcontent", "isResourceLockedByOther",
		    "logWCMExp0", exc);
	    throw exc;
	}

	Logger.traceExit("Cmcontent", "isResourceLockedByOther");

	return locked;
    }

    /**
     * Determine if this resource exists in a workspace other than the
     * current and the base workspace.
     * 
     * @param resource
     *                The resource to query against.
     * @param context
     *                The resource context.
     * @return The workspace in which the resource exists, or null otherwise.
     * @throws SQLException
     *                 If storage access errors occur.
     */
    protected String doesRowExistElsewhere(Resource resource,
	    Cmcontext context) throws SQLException {

	String tableName = null;
	String primaryKeyName = null;

	try {
	    Class beanClass = resource.getClass();
	    BeanInfo bifo = Introspector.getBeanInfo(beanClass);
	    BeanDescriptor beanDesc = bifo.getBeanDescriptor();
	    tableName = (String) beanDesc.getValue(TABLE_NAME_PROPERTY_NAME);
	    PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
	    PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(
		    bifo, properties);
	    // When no descriptor is marked primary, the first bean property is used as the key.
	    if (primaryPD == null) {
		primaryPD = properties[0];
	    }
	    primaryKeyName = (String) primaryPD
		    .getValue(COLUMN_NAME_PROPERTY_NAME);

	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	String SQL_NOT = GlobalSettings.sql_not_operator;
	String brtn = null;
	ResultSet result = null;
	PreparedStatement statement = null;
	Connection conn = getConnection(context);

	// Fall back to default connection if not set in context
	if (conn == null) {
	    conn = getConnection();
	}

	try {
	    StringBuffer queryString = new StringBuffer();
	    queryString.append("SELECT WORKSPACE FROM ");
	    queryString.append(tableName);
	    // The join with CMWORKSPACE keeps only workspaces directly based on the base workspace
	    // that are not editions.
	    queryString.append(" A, CMWORKSPACE B WHERE ( ");
	    queryString.append("( A.");
	    queryString.append(primaryKeyName);
	    queryString.append(" = ? ) ");
	    if (resource instanceof Path) {
		queryString.append(" AND (A.");
		queryString.append("RESOURCECOLLECTION");
		queryString.append(" = ? )");
	    }
	    queryString.append(" AND (A.");
	    queryString.append("WORKSPACE");
	    queryString.append(" ");
	    queryString.append(SQL_NOT);
	    // The base workspace name is inlined into the SQL without quote doubling. A name
	    // containing a quote breaks the statement.
	    queryString.append(" '");
	    queryString.append(context.getBaseWorkspaceName());
	    queryString.append("')");
	    queryString.append(" AND (A.");
	    queryString.append("WORKSPACE");
	    queryString.append(" ");
	    queryString.append(SQL_NOT);
	    queryString.append(" ? ) ");

	    if (supportsPathColumn(resource)) {
		queryString.append(" AND (A.");
		queryString.append("PATH");
		queryString.append(" = ?) ");
	    }

	    queryString.append("AND (A.");
	    queryString.append("PROJECTID");
	    queryString.append(" = ? ) ");
	    queryString.append("AND (B.BASEDON");
	    queryString.append(" = '");
	    queryString.append(context.getBaseWorkspaceName());
	    queryString.append("') ");
	    queryString.append("AND (B.ISEDITION IS NULL) ");
	    queryString.append("AND (A.");
	    queryString.append("WORKSPACE");
	    queryString.append(" = B.NAME) )");

	    String queryStr = queryString.toString();
	    trace("doesRowExistElsewhere", "queryStr = " + queryStr);

	    statement = conn.prepareStatement(queryStr);
	    int paramCount = 1;

	    // Parameters are bound in the order of the markers above: id, collection (Path only),
	    // current workspace, path (non-Path only), project.
	    statement.setObject(paramCount, getId(resource), Types.VARCHAR);
	    paramCount++;

	    if (resource instanceof Path) {
		statement.setObject(paramCount, ((Path) resource)
			.getRESOURCECOLLECTION(), Types.VARCHAR);
		paramCount++;
	    }

	    statement.setObject(paramCount, getWorkspace(context), Types.VARCHAR);
	    paramCount++;

	    if (supportsPathColumn(resource)) {
		statement.setObject(paramCount, getPath(resource), Types.VARCHAR);
		paramCount++;
	    }

	    statement.setObject(paramCount, getProject(context), Types.VARCHAR);
	    paramCount++;

	    result = statement.executeQuery();

	    // Only the first matching workspace is reported, even if several workspaces hold the
	    // resource.
	    if (result.next()) {
		trace("doesRowExistElsewhere", "another row exists to match id="
			+ getId(resource) + ", workspace="
			+ getWorkspace(context) + ", project="
			+ getProject(context));
		brtn = result.getString(1);
	    } else {
		trace("doesRowExistElsewhere",
			"no other row exists to match id="
				+ getId(resource) + ", workspace="
				+ getWorkspace(context) + ", project="
				+ getProject(context));
		brtn = null;
	    }

	} catch (SQLException exc) {
	    throw exc;
	} finally {
	    if (result != null) {
		result.close();
	    }
	    if (statement != null) {
		statement.close();
	    }

	    // The connection goes back through the context, so a transaction connection held by the
	    // context is not closed.
	    closeConnection(conn, context);
	}

	return brtn;
    }

    /**
     * Determine if this resource already exists.
     * 
     * @param resource The resource to query against.
     * @param workspaceName The name of the workspace to search.
     * @param context The resource context.
     * @return True if the resource exists.
     * @throws SQLException If errors occur querying storage.
     */
    protected boolean doesRowExist(Resource resource, String workspaceName,
	    Cmcontext context) throws SQLException {

	// all resources are objects... the column names are in the property
	// Descriptors
	Method getter = null;
	int dbtype = 0;
	String tableName = null;
	String primaryKeyName = null;

	try {
	    Class beanClass = resource.getClass();
	    BeanInfo bifo = Introspector.getBeanInfo(beanClass);
	    BeanDescriptor beanDesc = bifo.getBeanDescriptor();
	    tableName = (String) beanDesc.getValue(TABLE_NAME_PROPERTY_NAME);
	    PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
	    PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(
		    bifo, properties);
	    if (primaryPD == null) {
		primaryPD = properties[0];
	    }
	    getter = primaryPD.getReadMethod();
	    // The cast assumes the primary descriptor carries an Integer under DB_TYPE_PROPERTY_NAME.
	    // If it does not, the exception is caught and dbtype stays 0.
	    dbtype = ((Integer) primaryPD.getValue(DB_TYPE_PROPERTY_NAME))
		    .intValue();

	    primaryKeyName = (String) primaryPD
		    .getValue(COLUMN_NAME_PROPERTY_NAME);

	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	boolean brtn = false;
	ResultSet result = null;
	PreparedStatement statement = null;
	Connection conn = getConnection(context);

	// Fall back to default connection if not set in context
	if (conn == null) {
	    conn = getConnection();
	}

	try {
	    StringBuffer queryString = new StringBuffer();
	    queryString.append("SELECT WORKSPACE FROM ");
	    queryString.append(tableName);
	    queryString.append(" WHERE ( ( ");
	    queryString.append(primaryKeyName);
	    queryString.append(" = ? ) ");
	    if (resource instanceof Path) {
		queryString.append(" AND ( RESOURCECOLLECTION = ? )");
	    }
	    queryString.append("AND ( WORKSPACE = ? ) ");
	    if (supportsPathColumn(resource)) {
		queryString.append("AND ( PATH = ? ) ");
	    }
	    queryString.append("AND ( PROJECTID = ? ) )");

	    String queryStr = queryString.toString();
	    trace("doesRowExist", "queryStr = " + queryStr);

	    statement = conn.prepareStatement(queryStr);
	    int paramCount = 1;

	    // File resources are keyed by the name part of their id, not by the bean getter.
	    if (resource instanceof Fileresource) {
		statement.setObject(paramCount, getId(resource), Types.VARCHAR);
		paramCount++;
	    } else {
		// If the getter call fails, the id parameter stays unbound and paramCount is not advanced.
		// Every later parameter then lands one index early and the query fails.
		try {
		    statement.setObject(paramCount, getter.invoke(resource,
			    emptyArg), dbtype);
		    paramCount++;
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	    }
	    if (resource instanceof Path) {
		statement.setObject(paramCount, ((Path) resource)
			.getRESOURCECOLLECTION(), Types.VARCHAR);
		paramCount++;
	    }
	    statement.setObject(paramCount, workspaceName, Types.VARCHAR);
	    paramCount++;

	    if (supportsPathColumn(resource)) {
		statement.setObject(paramCount, getPath(resource), Types.VARCHAR);
		paramCount++;
	    }

	    statement.setObject(paramCount, getProject(context), Types.VARCHAR);
	    paramCount++;

	    result = statement.executeQuery();

	    if (result.next()) {
		trace("doesRowExist", "row exists: id=" + getId(resource)
			+ ", workspace=" + workspaceName + ", project="
			+ getProject(context));
		brtn = true;
	    } else {
		trace("doesRowExist", "row does not exist: id="
			+ getId(resource) + ", workspace=" + workspaceName
			+ ", project=" + getProject(context));
		brtn = false;
	    }

	} catch (SQLException exc) {
	    throw exc;
	} finally {
	    if (result != null) {
		result.close();
	    }
	    if (statement != null) {
		statement.close();
	    }

	    closeConnection(conn, context);
	}

	return brtn;
    }

    /**
     * Deletes the row for the resource from the given workspace, along with
     * its metadata.
     * 
     * @param resource
     *                The resource to be deleted from the database.
     * @param workspaceName
     *                The workspace in which the delete is to take place.
     * @param context
     *                ResourceContext for delete
     */
    protected void deleteRow(Resource resource, String workspaceName,
	    Cmcontext context) throws SQLException, DeleteResourceException {

	PreparedStatement statement = null;
	Connection conn = getConnection(context);

	// Fall back to default connection if not set in context
	if (conn == null) {
	    conn = getConnection();
	}

	try {
	    BeanInfo beanInfo = Introspector.getBeanInfo(resource.getClass());
	    BeanDescriptor beanDesc = beanInfo.getBeanDescriptor();
	    String primaryTable = (String) beanDesc
		    .getValue(TABLE_NAME_PROPERTY_NAME);
	    PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
	    PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(
		    beanInfo, properties);
	    if (primaryPD == null) {
		primaryPD = properties[0];
	    }
	    String primaryKey = (String) primaryPD
		    .getValue(COLUMN_NAME_PROPERTY_NAME);

	    StringBuffer deleteString = new StringBuffer();
	    deleteString.append("DELETE FROM ");
	    deleteString.append(primaryTable);
	    deleteString.append(" WHERE ( (");
	    deleteString.append(primaryKey);
	    deleteString.append(" = ? ) ");
	    if (resource instanceof Path) {
		deleteString.append(" AND ( RESOURCECOLLECTION = ? )");
	    }
	    deleteString.append("AND ( WORKSPACE = ? ) ");
	    if (supportsPathColumn(resource)) {
		deleteString.append("AND ( PATH = ? ) ");
	    }

	    deleteString.append("AND ( PROJECTID = ? ) )");

	    String deleteStr = deleteString.toString();
	    trace("deleteRow", "deleteString = " + deleteStr);

	    statement = conn.prepareStatement(deleteStr);
	    int paramCount = 1;

	    statement.setObject(paramCount, getId(resource), Types.VARCHAR);
	    paramCount++;

	    if (resource instanceof Path) {
		statement.setObject(paramCount, ((Path) resource)
			.getRESOURCECOLLECTION(), Types.VARCHAR);
		paramCount++;
	    }

	    statement.setObject(paramCount, workspaceName, Types.VARCHAR);
	    paramCount++;

	    if (supportsPathColumn(resource)) {
		statement.setObject(paramCount, getPath(resource), Types.VARCHAR);
		paramCount++;
	    }

	    statement.setObject(paramCount, getProject(context), Types.VARCHAR);
	    // This deletes every row that matches id, workspace, path and project. The metadata for
	    // that workspace is then removed as well.
	    statement.executeUpdate();

	    WPCPMetadataAuthoringManager mdam = new WPCPMetadataAuthoringManager();
	    WPCPMetadata md = WPCPMetadata
		    .getWPCPMetadataFromResource(resource);

	    ((WpcpmetadataGen) md).put(TABLE_NAME, primaryTable);
	    mdam.delete(resource, workspaceName, context);
	} catch (SQLException exc) {
	    throw exc;
	} catch (IntrospectionException exc) {
	    exc.printStackTrace();
	    throw new DeleteResourceException(exc.getLocalizedMessage());
	} finally {
	    if (statement != null) {
		statement.close();
	    }

	    closeConnection(conn, context);
	}
    }

    /**
     * Mark this resource for deletion in the workspace.
     * 
     * @param resource
     *                The resource to marked for deletion.
     * @param workspaceName
     *                The name of the workspace.
     * @param context
     *                The resource context.
     * @exception SQLException
     */
    public void markForDelete(Resource resource, String workspaceName,
	    Cmcontext context) throws SQLException {

	PreparedStatement statement = null;
	Connection conn = getConnection(context);
	// The timestamp is read before the connection fallback, so it marks when the delete began.
	Long currentTime = getCurrentTime();

	// Fall back to default connection if not set in context
	if (conn == null) {
	    conn = getConnection();
	}
	try {
	    StringBuffer deleteString = new StringBuffer();

	    WPCPMetadata md = WPCPMetadata
		    .getWPCPMetadataFromResource(resource);
	    // Only the metadata row is flagged. The content row stays, which lets context queries show
	    // the deletion.
	    if (md != null) {
		deleteString = new StringBuffer();
		deleteString.append("UPDATE ");
		deleteString.append("WPCPMETADATA");
		// 'Y' is the value isDeleted tests for.
		deleteString.append(" SET WPCPDELETED = 'Y' ");
		deleteString.append(", WPCPLASTMODIFY = ? ");
		deleteString.append("WHERE ( ( WPCPGUID = ? ) ");
		deleteString.append("AND (WPCPWORKSPACE = ? ) ");
		deleteString.append("AND (WPCPPROJECTID = ? ) )");
		String delString = deleteString.toString();
		trace("markForDelete", "delString = " + delString);

		statement = conn.prepareStatement(delString);
		int paramCount = 1;

		Timestamp lastModified = new Timestamp(currentTime.longValue());
		statement.setObject(paramCount, lastModified, Types.TIMESTAMP);
		paramCount++;

		statement.setObject(paramCount, md.getWPCPGuid(), Types.VARCHAR);
		paramCount++;

		statement.setObject(paramCount, workspaceName, Types.VARCHAR);
		paramCount++;

		statement.setObject(paramCount, getProject(context), Types.VARCHAR);

		statement.executeUpdate();
	    }

	} catch (SQLException exc) {
	    throw exc;
	} finally {
	    if (statement != null) {
		statement.close();
	    }

	    closeConnection(conn, context);
	}
    }

    /**
     * Prepare the specified command for an UPDATE operation. Upon return, the
     * string will be in a state to be issued as a database query.
     * 
     * @param updateString
     *                Query statement to be modified.
     * @param resource
     *                The resource to be updated.
     * @param context
     *                The resource context.
     * @return The command to be used for the update operation.
     * @throws ResourceUpdateException
     *                 If any failures occur.
     */
    public String prepareForSync(String updateString, Resource resource,
	    ResourceContext context) throws ResourceUpdateException {
	trace("prepareForSync", "updateCommand=" + updateString);
	Path pExists = null;
	String pathName = getPath(resource);

	while ((pathName.length() > 1) && (pathName.charAt(0) == '/')) {
	    pathName = pathName.substring(1);
	}
	setPath(resource, pathName);

	String resourceType = resource.getClass().getName();

	PathManager pm = new PathManager();
	pExists = (Path) pm.findById(getPath(resource), resourceType, context);

	// Unlike prepareForAdd, a Path that is marked deleted is treated as existing, so no new Path
	// row is added here.
	if (pExists == null) {
	    Path newPath = new Path(getPath(resource));
	    newPath.setRESOURCECOLLECTION(resourceType);

	    try {
		trace("prepareForSync", "path doesn't exist, try and add it");
		pm.add(newPath, context);
		pExists = newPath;
	    } catch (AddResourceException arexc) {
		arexc.printStackTrace();
		throw new ResourceUpdateException(arexc.getMessage());
	    } catch (DuplicateResourceException drexc) {
		drexc.printStackTrace();
	    }
	}
	else {
	    trace("prepareForSync", "path already exists, don't create it");
	}

	// add PUBLISHABLE and CACHEABLE to the update and extend the WHERE
	// clause with workspace, path and project
	int insertLoc = updateString.indexOf("WHERE");

	int secondInsertLoc = updateString.lastIndexOf(')');
	StringBuffer newCmd = new StringBuffer();
	// One character before "WHERE" is dropped, on the assumption that it is the separating space.
	newCmd.append(updateString.substring(0, insertLoc - 1));
	newCmd.append(", PUBLISHABLE = ?, CACHEABLE = ? ");
	newCmd.append(updateString.substring(insertLoc, secondInsertLoc));
	newCmd.append(" AND ( WORKSPACE = ? )");
	// PATH is added to the WHERE clause only for non-Path resources, matching the bindings in
	// addSyncParameters.
	if (supportsPathColumn(resource)) {
	    newCmd.append(" AND (PATH = ?)");
	}
	newCmd.append(" AND (PROJECTID = ? ) )");
	String newCommand = newCmd.toString();

	trace("prepareForSync", "newCommand=" + newCommand);
	return (newCommand);
    }

    /**
     * Execute the UPDATE operation prepared by prepareForSync.
     * 
     * @param parms
     *                The prepared update statement.
     * @param paramsUsed
     *                The number of parameters used in the prepared statement.
     * @param resource
     *                The resource to be updated.
     * @param rescontext
     *                The resource context.
     * @param resourceManager
     *                The manager for the resource.
     * @param tableInfo
     *                Table information from the bean.
     * @throws ResourceUpdateException
     *                 If any failures occur.
     */
    public void performSync(PreparedStatement parms, int paramsUsed,
	    Resource resource, ResourceContext rescontext,
	    IAuthoringManager resourceManager, Object[][] tableInfo)
	    throws ResourceUpdateException {
	
	Cmcontext context = (Cmcontext) rescontext;

	try {

	    // if we're trying to sync a resource that doesn't exist in this
	    // workspace then simply call add, which will figure out what to do.

	    if (!doesRowExist(resource, getWorkspace(context), context)) {
		try {
		    ((ResourceManager2) resourceManager).add(resource, context);

		    return;
		} catch (Exception exc) {
		    throw new com.ibm.websphere.personalization.resources.ResourceUpdateException(
			    exc.getMessage());
		}
	    }

	    addSyncParameters(parms, paramsUsed, resource, context);
	    // Anything other than exactly one updated row is treated as failure, which catches both
	    // missing rows and key collisions.
	    if (parms.executeUpdate() != 1) {
		throw new com.ibm.websphere.personalization.resources.ResourceUpdateException(
			"executeUpdate row count not equal to 1");
	    }
	} catch (SQLException sex) {
	    throw new com.ibm.websphere.personalization.resources.ResourceUpdateException(
		    sex.getMessage());
	}

	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
	WPCPMetadataAuthoringManager mdam = new WPCPMetadataAuthoringManager();

	WPCPMetadataAuthoringManager.fillInMetadataProperties(md, resource,
		context);
	mdam.sync(md, rescontext);
	if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT)) {
	    String resourcePromote = (String) context
		    .get(AuditUtil.RESOURCEPROMOTE);
	    if (resourcePromote == null
		    || !resourcePromote.equals(Boolean.TRUE.toString())) {
		com.ibm.wcm.audit.ChangeHistoryAuditEvent chae = new com.ibm.wcm.audit.ChangeHistoryAuditEvent(
			context);
		String scopeIdEdit = (String) context
			.get(AuditUtil.SCOPEIDEDIT);
		String resourceExpire = (String) context
			.get(AuditUtil.RESOURCEEXPIRE);
		String resourceRestore = (String) context
			.get(AuditUtil.RESOURCERESTORE);
		// An expire operation is never audited as an edit. A scope-id edit sets its action first,
		// and the restore or edit action then overwrites it.
		if (resourceExpire == null) {
		    if (scopeIdEdit != null
			    && scopeIdEdit.equals(Boolean.TRUE.toString())) {
			chae.setAction(AuditUtil.SCOPEIDEDIT,
				AuditUtil.STATUSSUCCESS);
		    }
		    if (resourceRestore != null
			    && resourceRestore.equals(Boolean.TRUE.toString())) {
			chae.setAction(AuditUtil.RESOURCERESTORE,
				AuditUtil.STATUSSUCCESS);
		    } else {
			chae.setAction(AuditUtil.RESOURCEEDIT,
				AuditUtil.STATUSSUCCESS);
		    }
		    chae.putResource(resource);
		    com.ibm.wcp.analysis.event.LogManager.getInstance()
			    .processEvent(chae);
		}
	    }
	}
	setCmProperties(rescontext, resource);
    }
    
    /**
     * Execute the UPDATE operation prepared by prepareForSync.
     * 
     * @param parms
     *                The prepared update statement.
     * @param paramsUsed
     *                The number of parameters used in the prepared statement.
     * @param resource
     *                The resource to be updated.
     * @param reqcontext
     *                The request context.
     * @param resourceManager
     *                The manager for the resource.
     * @param tableInfo
     *                Table information from the bean.
     * @throws ResourceUpdateException
     *                 If any failures occur.
     */
    public void performSync(PreparedStatement parms, int paramsUsed,
	    Resource resource, RequestContext reqcontext,
	    IAuthoringManager3 resourceManager, Object[][] tableInfo)
	    throws ResourceUpdateException {
	// tableInfo is not used. The call goes to the overload without it.
	performSync(parms, paramsUsed, resource, reqcontext, resourceManager);
    }

    /**
     * Execute the UPDATE operation prepared by prepareForSync.
     * 
     * @param parms
     *                The prepared update statement.
     * @param paramsUsed
     *                The number of parameters used in the prepared statement.
     * @param resource
     *                The resource to be updated.
     * @param reqcontext
     *                The request context.
     * @param resourceManager
     *                The manager for the resource.
     * @throws ResourceUpdateException
     *                 If any failures occur.
     */
    public void performSync(PreparedStatement parms, int paramsUsed,
	    Resource resource, RequestContext reqcontext,
	    IAuthoringManager3 resourceManager) throws ResourceUpdateException {
	ResourceContext rescontext = reqcontext.getResourceContext();
	Cmcontext context = (Cmcontext) rescontext;

	try {

	    // if we're trying to sync a resource that doesn't exist in this
	    // workspace then simply call add, which will figure out what to do.

	    if (!doesRowExist(resource, getWorkspace(context), context)) {
		try {
		    ((ResourceManager3) resourceManager)
			    .add(resource, reqcontext);

		    return;
		} catch (Exception exc) {
		    throw new com.ibm.websphere.personalization.resources.ResourceUpdateException(
			    exc.getMessage());
		}
	    }

	    addSyncParameters(parms, paramsUsed, resource, context);
	    if (parms.executeUpdate() != 1) {
		throw new com.ibm.websphere.personalization.resources.ResourceUpdateException(
			"executeUpdate row count not equal to 1");
	    }
	} catch (SQLException sex) {
	    throw new com.ibm.websphere.personalization.resources.ResourceUpdateException(
		    sex.getMessage());
	}

	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
	WPCPMetadataAuthoringManager mdam = new WPCPMetadataAuthoringManager();

	WPCPMetadataAuthoringManager.fillInMetadataProperties(md, resource,
		rescontext);
	mdam.sync(md, reqcontext);
	// This checks RESOURCEEDIT twice, so it is equivalent to the single check in the
	// ResourceContext overload.
	if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT)
		|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT)) {
	    String resourcePromote = (String) context
		    .get(AuditUtil.RESOURCEPROMOTE);
	    if (resourcePromote == null
		    || !resourcePromote.equals(Boolean.TRUE.toString())) {
		com.ibm.wcm.audit.ChangeHistoryAuditEvent chae = new com.ibm.wcm.audit.ChangeHistoryAuditEvent(
			context);
		String scopeIdEdit = (String) context
			.get(AuditUtil.SCOPEIDEDIT);
		String resourceExpire = (String) context
			.get(AuditUtil.RESOURCEEXPIRE);
		String resourceRestore = (String) context
			.get(AuditUtil.RESOURCERESTORE);
		if (resourceExpire == null) {
		    if (scopeIdEdit != null
			    && scopeIdEdit.equals(Boolean.TRUE.toString())) {
			chae.setAction(AuditUtil.SCOPEIDEDIT,
				AuditUtil.STATUSSUCCESS);
		    }
		    if (resourceRestore != null
			    && resourceRestore.equals(Boolean.TRUE.toString())) {
			chae.setAction(AuditUtil.RESOURCERESTORE,
				AuditUtil.STATUSSUCCESS);
		    } else {
			chae.setAction(AuditUtil.RESOURCEEDIT,
				AuditUtil.STATUSSUCCESS);
		    }
		    chae.putResource(resource);
		    com.ibm.wcp.analysis.event.LogManager.getInstance()
			    .processEvent(chae);
		}
	    }
	}
	setCmProperties(rescontext, resource);

    }

    /**
     * Encapsulates logic for setting the where parameters for a sync statement.
     * 
     * @param parms
     *                The statement on which to set the parameters.
     * @param paramsUsed
     *                The number of parameters referenced.
     * @param resource
     *                The resource to be modified.
     * @param context
     *                The resource context.
     * @throws SQLException
     */
    private void addSyncParameters(PreparedStatement parms, int paramsUsed,
	    Resource resource, Cmcontext context) throws SQLException {
	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);

	// paramsUsed is the last parameter already set; start with the next one

	int currentIndex = paramsUsed;
	currentIndex++;
	String publishable = getPublishable(resource);
	if (publishable == null) {
	    parms.setNull(currentIndex, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(currentIndex, publishable);
	}
	currentIndex++;

	String cacheable = getCacheable(resource);
	if (cacheable == null) {
	    parms.setNull(currentIndex, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(currentIndex, cacheable);
	}
	currentIndex++;

	// ID
	parms.setObject(currentIndex, getId(resource), Types.VARCHAR);
	currentIndex++;

	// RESOURCECOLLECTION

	if (resource instanceof Path) {
	    String collectionName = ((Path) resource).getRESOURCECOLLECTION();
	    if (collectionName == null) {
		parms.setNull(currentIndex, java.sql.Types.VARCHAR);
	    } else {
		parms.setString(currentIndex, collectionName);
	    }
	    currentIndex++;
	}

	// WORKSPACE

	String workspace = getWorkspace(context);
	if (workspace == null) {
	    parms.setNull(currentIndex, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(currentIndex, workspace);
	}
	currentIndex++;

	// PATH
	if (supportsPathColumn(resource)) {
	    String resourcePath = getPath(resource);
	    if (resourcePath == null) {
		parms.setNull(currentIndex, java.sql.Types.VARCHAR);
	    } else {
		parms.setString(currentIndex, resourcePath);
	    }
	    currentIndex++;
	}

	// PROJECT

	String project = getProject(context);
	if (project == null) {
	    parms.setNull(currentIndex, java.sql.Types.VARCHAR);
	} else {
	    parms.setString(currentIndex, project);
	}

	// Fill in non-id portion of metadata
	WPCPMetadataAuthoringManager.fillInMetadataProperties(md, resource,
		context);
    }

    /**
     * Promote merges an edition or workspace copy into the base workspace. The three cases are:
     * deleted in the edition, new in the edition, and changed in the edition.
     */
    public static void promote(Resource resource, Cmcontext context,
	    AuthoringManagerWrapper resourceManager) throws DeleteResourceException,
	    ResourceUpdateException, AddResourceException,
	    DuplicateResourceException {
	// promote this resource to the base workspace if necessary
	// figure out the base resource context
	CmworkspaceManager wsm = new CmworkspaceManager();
	String baseWSName = context.getBaseWorkspaceName();
	Cmworkspace basews = (Cmworkspace) wsm.findById(baseWSName,context.getProjectId(),context);
	// The base context is a clone switched to the base workspace, so flags set on it never leak
	// into the caller's context.
	Cmcontext baseContext = (Cmcontext) context.clone();
	baseContext.setCurrentWorkspace(basews);

	Resource baseVersion = null;

	if (resource instanceof Path) {
	    baseVersion = ((PathManager)resourceManager.getAuthoringManager3()).findById(resource.getId(), 
		    ((Path)resource).getRESOURCECOLLECTION(), baseContext);
	}
	else {
	    baseVersion = resourceManager.findById(resource.getId(), baseContext);
	}

	if (isDeleted(resource)) { // this is a delete promote case
	    trace("promote", "delete promotion case");
	    try {
		if (baseVersion != null) {
		    baseContext.put(AuditUtil.RESOURCEPROMOTE, Boolean.TRUE.toString());
		    // The base copy is soft- or hard-deleted according to the base context, which has no
		    // hard-delete flag here. The edition copy is then hard-deleted.
		    resourceManager.delete(resource, baseContext);
		    baseContext.remove(AuditUtil.RESOURCEPROMOTE);
		}
		context.put(HARD_DELETE_KEY, HARD_DELETE_VALUE);
		context.put(AuditUtil.RESOURCEPROMOTE, Boolean.TRUE.toString());
		resourceManager.delete(resource, context);
		context.remove(AuditUtil.RESOURCEPROMOTE);
		context.remove(HARD_DELETE_KEY);
	    } finally {
		context.remove(AuditUtil.RESOURCEPROMOTE);
	    }
	} else if (baseVersion == null) { // this is a new edition file -
					    // promote to base and get rid of any edition
					    // copy
	    trace("promote", "new file case");
	    try {
		// reget the resource; if this is a path we must
		// preserve the collection.
		if (resource instanceof Path) {
		    // The resource is fetched again so that base receives the current edition state rather
		    // than the caller's possibly stale object.
		    resource = ((PathManager)resourceManager.getAuthoringManager3()).findById(resource.getId(), 
			    ((Path)resource).getRESOURCECOLLECTION(), context);
		}
		else {
		    resource = resourceManager.findById(resource.getId(), context);
		}

		// put this latest version of the resource into the base 
		// workspace
		baseContext.put(AuditUtil.RESOURCEPROMOTE, Boolean.TRUE.toString());

		resourceManager.add(resource, baseContext);
		baseContext.remove(AuditUtil.RESOURCEPROMOTE);

		// When the current workspace is base itself, there is no edition copy to delete.
		if (!context.getCurrentWorkspaceName().equalsIgnoreCase(baseWSName)) {
		    // hard delete the copy in the edition
		    context.put(HARD_DELETE_KEY, HARD_DELETE_VALUE);
		    context.put(AuditUtil.RESOURCEPROMOTE, Boolean.TRUE.toString());
		    resourceManager.delete(resource, context);
		    context.remove(AuditUtil.RESOURCEPROMOTE);
		    context.remove(HARD_DELETE_KEY);
		}
	    } finally {
		context.remove(AuditUtil.RESOURCEPROMOTE);
		context.remove(HARD_DELETE_KEY);
	    }
	} else { // this is a base update promotion case, hard delete the
	    // resource from the edition
	    try {
		trace("promote", "base resource update case");

		// reget the resource just to make sure we've got the latest
		if (resource instanceof Path) {
		    resource = ((PathManager)resourceManager.getAuthoringManager3()).findById(resource.getId(), 
			    ((Path)resource).getRESOURCECOLLECTION(), context);
		}
		else {
		    resource = resourceManager.findById(resource.getId(), context);
		}

		baseContext.put(AuditUtil.RESOURCEPROMOTE, Boolean.TRUE.toString());
		resourceManager.sync(resource, baseContext);
		baseContext.remove(AuditUtil.RESOURCEPROMOTE);
		if (!context.getCurrentWorkspaceName().equalsIgnoreCase(baseWSName)) {
		    context.put(HARD_DELETE_KEY, HARD_DELETE_VALUE);
		    context.put(AuditUtil.RESOURCEPROMOTE, Boolean.TRUE.toString());
		    resourceManager.delete(resource, context);
		}
	    } finally {
		context.remove(HARD_DELETE_KEY);
		context.remove(AuditUtil.RESOURCEPROMOTE);
	    }
	}
	// A single promote event is logged against the base context. The per-operation audits inside
	// were suppressed by RESOURCEPROMOTE.
	if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEPROMOTE)) {
	    ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent(baseContext);
	    chae.setAction(AuditUtil.RESOURCEPROMOTE, AuditUtil.STATUSSUCCESS);
	    chae.putResource(resource);
	    LogManager.getInstance().processEvent(chae);
	}

    }

    /**
     * Return a column name that could be associated with a JDBC database.
     * 
     * @param columnName
     *                Column name that maybe prefixed with database table
     *                qualifiers.
     */
    private String stripColumnPrefix(String columnName) {
	// Strip prefix from column name (if any)
	int lastIndex = columnName.lastIndexOf(".");
	// Everything up to the last dot is removed. For example, "S.T.COL" becomes "COL", and a name
	// with no dot is unchanged.
	if (lastIndex >= 0) {
	    columnName = columnName.substring(lastIndex + 1);
	}
	return (columnName);
    }

    /**
     * Returns an updated property-column map to use during query operations.
     * This implementation strips table prefixes from the column names of the
     * supplied map and ignores the other parameters.
     * 
     * @param propertyColumnMapParam
     *                Property-Column mapping (String to String) to use if no
     *                alternate map is provided.
     * @param queryColumnMap
     *                Query Property-Column mapping (String to String[] object).
     * @param context
     *                Resource Context.
     * @param query
     *                ISelectQuery or ISubQuery that can be inspected to
     *                override the default map. Maybe null.
     * @param valuesString
     *                Attributes to be returned.
     */
    public Map convertQueryColumnNames(Map propertyColumnMapParam,
	    Object[][] queryColumnMap, ResourceContext context, Query query,
	    String valuesString) {
	return (convertQueryColumnNames(propertyColumnMapParam));
    }

    /**
     * Performs the guts of convertQueryColumnNames with only the map as a
     * parameter.
     * 
     * @param propertyColumnMapParam
     *                Property-Column mapping (String to String) to use.
     */
    private Map convertQueryColumnNames(Map propertyColumnMapParam) {
	Hashtable newPropertyColumnMap = new Hashtable();
	Iterator properties = propertyColumnMapParam.keySet().iterator();
	String propertyName;
	Object o;
	while (properties.hasNext()) {
	    propertyName = (String) properties.next();
	    // Because of toString(), o is always a String. The String[] and other branches below are
	    // never reached, and a null map value throws NullPointerException.
	    o = propertyColumnMapParam.get(propertyName).toString();
	    if (o != null) {
		if (o instanceof String) {
		    newPropertyColumnMap.put(propertyName,
			    stripColumnPrefix((String) o));
		} else if (o instanceof java.lang.String[]) {
		    String newStrings[] = new String[((String[]) o).length];
		    for (int i = 0; i < newStrings.length; i++) {
			if (((String[]) o)[i] != null) {
			    // In a String[] value only element 1 has its prefix stripped. The other elements
			    // are copied as they are.
			    newStrings[i] = (i != 1 ? ((String[]) o)[i] : 
				stripColumnPrefix(((String[]) o)[i]));
			}
		    }
		    newPropertyColumnMap.put(propertyName, newStrings);
		} else {
		    newPropertyColumnMap.put(propertyName, o);
		}
	    }
	}
	return (newPropertyColumnMap);
    }

    /**
     * Prepare a SQL command for a FIND operation. This method allows the user to 
     * adjust the command just prior to transmission. The user may choose to alter 
     * the SELECT statement and/or change the WHERE clause.
     * 
     * @param context  Resource Context.
     * @param currentSQL Current SQL command.
     * @param query   ISelectQuery or ISubQuery that can be inspected to
     *                modify the SELECT statement or WHERE clause.
     * @param primaryKey The primary key name on the table.
     */
    public String prepareQueryString(ResourceContext context, String currentSQL, Query query, String primaryKey) {

	Cmcontext c = (Cmcontext) context;
	String newSQL = null;
	String workspace = getWorkspace(c);
	
	// In base the SELECT list is replaced with only the CM columns, and the query is restricted to
	// this project and workspace through the query predicate.
	if (isThisBaseWorkspace(c)) {
	    int insertLoc = currentSQL.indexOf(" FROM ");
        // The table name is the word after " FROM ". For example, "SELECT X FROM DOC WHERE ..."
        // gives "DOC", and with nothing after it the rest of the string is used.
        int endLoc = currentSQL.indexOf(" ", insertLoc+6);
        String tableName = currentSQL.substring(insertLoc + 6);
        if (endLoc > insertLoc+6) {
            tableName = currentSQL.substring(insertLoc+6,endLoc);
        }
        
	    // Everything before " FROM " is replaced, so the original select list is dropped and only
	    // the CM columns are selected.
	    newSQL = new String(new StringBuffer().append(currentSQL.substring(0, insertLoc))
							  .append(", WORKSPACE, PROJECTID").toString());
        
	    if (supportsPathColumn(tableName)) {
	        newSQL = newSQL.concat(", PATH");
	    }
        
	    newSQL = newSQL.concat(", PUBLISHABLE, CACHEABLE");
	    
	    newSQL = newSQL.concat(new StringBuffer().append(" FROM ").append(tableName).toString());
	    // and add to the predicate to force it to base workspace
	    // search term
	    Attribute a = new Attribute("PROJECTID");
	    Operator o = new Operator("=");
	    Value v = new Value(getProject(c), 1);
	    Condition c1 = new Condition(a, o, v);

	    // search term
	    Attribute a2 = new Attribute("WORKSPACE");
	    Operator o2 = new Operator("=");
	    Value v2 = new Value(workspace, 1);
	    Condition c2 = new Condition(a2, o2, v2);

	    PredicateBase existingPredicate = query.getPredicate();
	    if (existingPredicate != null) {
		// 3 ps
		PredicateBase[] pb = new PredicateBase[3];
		pb[0] = existingPredicate;
		pb[1] = c1;
		pb[2] = c2;

		Operator oAnd = new Operator("AND");
		Predicate p = new Predicate(oAnd, pb);
		query.setPredicate(p);
	    } else {
		// 2 ps if there is no other predicate
		PredicateBase[] pb = new PredicateBase[2];
		pb[0] = c1;
		pb[1] = c2;

		Operator oAnd = new Operator("AND");

		Predicate p = new Predicate(oAnd, pb);
		query.setPredicate(p);
	    }

	    trace("prepareQueryString", "non-context query = " + newSQL);

	} else { // context case
	    // Union of the rows in the current workspace with the base
	    // workspace rows that have no counterpart in the current workspace.
	    
	    // get the table name from the FROM
	    String baseWSName = c.getBaseWorkspaceName();
	    int fromLoc = currentSQL.indexOf(" FROM ");
	    int endLoc = currentSQL.indexOf(" ", fromLoc+6);
	    String tableName = null;
	    if (endLoc > fromLoc+6) {
	        tableName = currentSQL.substring(fromLoc+6, endLoc);
	    }
	    else {
	        tableName = currentSQL.substring(fromLoc+6, currentSQL.length());
	    }
	    StringBuffer strBuffer = new StringBuffer();		

	    String where = null;

	    // the limit and order by are removed from the query while the
	    // where clause is built and restored afterwards

	    ILimit limit = null;
	    IOrderBy orderBy = null;
	    if (query instanceof ISelectQuery) {
		limit = ((ISelectQuery) query).getLimit();
		((ISelectQuery) query).setLimit(null);
		orderBy = ((ISelectQuery) query).getOrderBy();
		((ISelectQuery) query).setOrderBy(null);
	    }

	    String predicateString = null;
	    try {
		ISelectQueryCallback callback = new AuthorSelectQueryCallback(
			propertyColumnMap, this.propertyTypeMap, true);

		PredicateBase predicate = query.getPredicate();
		if (predicate != null) {
		    predicateString = predicate.buildString(callback);
		    // Quotes in the predicate are doubled because the text later passes through
		    // MessageFormat, where a single quote starts a quoted section.
		    predicateString = quoteBraces(addQuotes(predicateString));
		}
		where = query.buildString(callback);

	    } catch (QueryException qe) {
		// give up this ain't no SQL.
		return null;
	    }

	    // mark the quotes
	    where = quoteBraces(addQuotes(where));
	    
	    // Oracle gets a NOT IN form, and the caller's where clause is not included. The other
	    // forms use NOT EXISTS and include the filter.
	    if (GlobalSettings.databaseType.equals("oracle")) {   		
	        strBuffer.append("SELECT * ");
	        strBuffer.append("FROM (SELECT * FROM ");
	        // Doubled quotes become single quotes after MessageFormat. For example, ''{1}'' with
	        // workspace w1 gives 'w1'.
	        strBuffer.append("(SELECT * FROM {0} WHERE WORKSPACE = ''{1}'' AND PROJECTID = ''{2}'') A ");
	        strBuffer.append(" UNION ALL ");
	        strBuffer.append("SELECT * FROM ");
	        strBuffer.append("(SELECT * FROM {0} WHERE WORKSPACE = ''");
	        strBuffer.append(baseWSName);
	        strBuffer.append("'' AND PROJECTID = ''{2}'' AND ");
    	    
	        // For FILERESOURCE, where the key is name plus PATH, base rows are hidden only when
	        // both name and path match a row in the workspace.
	        if (pathInPrimaryKey(tableName)) {
	            strBuffer.append("({3},PATH) NOT IN ");
	            strBuffer.append("(SELECT {3},PATH FROM ");
	        }
	        else {
	            strBuffer.append("{3} NOT IN ");
	            strBuffer.append("(SELECT {3} FROM ");
	        }

	        strBuffer.append("(SELECT * FROM {0} WHERE WORKSPACE = ''{1}'' AND PROJECTID = ''{2}'') B ");
	        strBuffer.append(") ");
	        strBuffer.append(") C ");
	        strBuffer.append(") D ");
	    }
	    else if (GlobalSettings.databaseType.equals("informix")) {
	        // the where clause goes into both parts of the union
	        if ( (predicateString != null) && (predicateString.length() != 0) ) {
	            predicateString = " AND " + predicateString;
	        } else {
	            predicateString = "";
	        }
    	    
	        strBuffer.append("SELECT * FROM {0} ");
	        strBuffer.append("WHERE ( WORKSPACE = ''{1}'' AND PROJECTID = ''{2}'' ");
	        strBuffer.append(predicateString);
	        strBuffer.append(")  ");
    	    
	        strBuffer.append(" UNION ALL ");
	        
	        strBuffer.append("SELECT * FROM {0} B ");
	        strBuffer.append("  WHERE (WORKSPACE = ''");
	        strBuffer.append(baseWSName);
	        strBuffer.append("'' AND PROJECTID = ''{2}''  ");
	        strBuffer.append(predicateString);
	        strBuffer.append(" AND NOT EXISTS ");
	        strBuffer.append("(SELECT 0 FROM {0} C WHERE (WORKSPACE = ''{1}'' AND PROJECTID = ''{2}''  ");
	        strBuffer.append("AND B.{3} = C.{3} ");
    	    
	        if (pathInPrimaryKey(tableName)) {
	            strBuffer.append("AND B.PATH = C.PATH  ");
	        }
    	    
	        strBuffer.append(") ) ) ");
    	    
	    }	    
	    else { // normal SQL
    	    
	        strBuffer.append("SELECT * FROM ");
	        strBuffer.append("(SELECT * FROM {0} WHERE WORKSPACE = ''{1}'' AND PROJECTID = ''{2}'') A ");
	        // The caller's where clause filters only the workspace half of the union. The base
	        // half is returned unfiltered.
	        strBuffer.append(where);
	        strBuffer.append(" UNION ALL ");
	        strBuffer.append("SELECT * FROM ");
	        strBuffer.append("(SELECT * FROM {0} B WHERE WORKSPACE = ''");
	        strBuffer.append(baseWSName);
	        strBuffer.append("'' AND PROJECTID = ''{2}'' AND NOT EXISTS ");
    	    
	        strBuffer.append("(SELECT * FROM {0} C WHERE WORKSPACE = ''{1}'' AND PROJECTID = ''{2}''  ");
	        strBuffer.append("AND B.{3} = C.{3} ");
    	    
	        if (pathInPrimaryKey(tableName)) {
	            strBuffer.append("AND B.PATH = C.PATH  ");
	        }
    	    
	        strBuffer.append(") ) D ");
	    }
	    	    
	    String newStr = strBuffer.toString();
		
	    // getProject must not be null here, or new String(null) throws NullPointerException.
	    String projectID = new String(getProject(c));		
	    Object[] args = new Object[4];
		
	    args[0] = tableName;
	    // The workspace and project are quote-doubled so that MessageFormat keeps a literal single
	    // quote in them.
	    args[1] = addQuotes(workspace);
	    args[2] = addQuotes(projectID);
	    args[3] = primaryKey;
		
	    newSQL = MessageFormat.format(newStr, args);
	    
	    // restore the limit and order by on the query object
	    if (limit != null) {
		((ISelectQuery) query).setLimit(limit);
	    }
	    if (orderBy != null) {
		((ISelectQuery) query).setOrderBy(orderBy);
	    }

	    trace("prepareQueryString", "context query = " + newSQL);

	}

	trace("prepareQueryString", "end of method");
	return (newSQL);
    }
    
    /*
     * Strip the ORDER BY clause from the SQL statement provided.
     */
    public String stripOrderBy(String s) {
	String upperS = s.toUpperCase();

	int start = upperS.indexOf(" ORDER ");

	if (start == -1) {
	    return s;
	}

	StringBuffer sb = new StringBuffer(s);

	// Everything from the first " ORDER " (case-insensitive) to the end is removed, including any
	// clause that follows it. The end index s.length()+1 is clamped by StringBuffer.replace.
	sb = sb.replace(start, s.length() + 1, "");
	s = sb.toString();

	return s;
    }

    
    /**
     * Double up all the single quotes.
     */
    public String addQuotes(String s) {
	StringBuffer sb = new StringBuffer();
	String temp = null;
	
	// For example, O'Neil becomes O''Neil. A null input throws NullPointerException.
	for (int i=0; i<s.length(); i++) {
	    temp = s.substring(i, i+1);
	    sb.append(temp);
	    if (temp.equals("'")) {
		sb.append("'");
	    }
	}
	s = sb.toString();
	return s;
    }

    /**
     * Quote curly braces so that MessageFormat keeps them as literal text.
     */
    private String quoteBraces(String s) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < s.length(); i++) {
	    char ch = s.charAt(i);
	    if (ch == '{' || ch == '}') {
		sb.append('\'').append(ch).append('\'');
	    } else {
		sb.append(ch);
	    }
	}
	return sb.toString();
    }

    


    /**
        * Find a resource by its id, including resources marked as deleted.
        * 
        * @param name The id of the resource
        * @param reqcontext The request context
        * @param primaryKey Primary key
        * @param rd Resource domain
        * @return The resource.
        * @throws Exception If errors occur.
        */
    public Resource findByID(String name, RequestContext reqcontext,
	    String primaryKey, IAuthoringManager3 rd) throws Exception {
	trace("findById", "Entering findById()");
	ResourceContext context = reqcontext.getResourceContext();
	try {
	    // SelectDeletedQuery is used so that rows marked deleted are also found, unlike the
	    // ResourceContext overload.
	    SelectQuery query = new com.ibm.wcm.utils.SelectDeletedQuery();
	    if (rd instanceof FileresourceManager) {
		// Filemanager key is resourceName
		trace("findById", "Case 1");
		Attribute a = new Attribute(primaryKey);
		Operator o = new Operator("=");
		// File resources are looked up by name and directory. For example, "a/b/c.txt" gives name
		// "c.txt" and PATH "a/b/".
		Value v = new Value(getResourceNameFromFullPath(name),
			1);
		Condition c1 = new Condition(a, o, v);

		Attribute a2 = new Attribute("PATH");
		Operator o2 = new Operator("=");
		Value v2 = new Value(getPathNameFromFullPath(name),
			1);
		Condition c2 = new Condition(a2, o2, v2);

		PredicateBase[] pb = new PredicateBase[2];
		pb[0] = c1;
		pb[1] = c2;

		Operator oAnd = new Operator("AND");
		query.setPredicate(new Predicate(oAnd, pb));
	    } else if (rd instanceof PathManager) {
		// pathManager key is path name
		trace("findById", "Case 2");
		Attribute a = new Attribute(primaryKey);
		Operator o = new Operator("=");
		Value v = new Value(name, 1);
		Condition c1 = new Condition(a, o, v);

		Attribute a2 = new Attribute("RESOURCECOLLECTION");
		Operator o2 = new Operator("=");
		trace("findById", "resCol = "
			+ ((Cmcontext) context).get("WCPRESOURCECOLLECTION"));
		// The Path collection comes from the context key WCPRESOURCECOLLECTION, which the caller
		// must set beforehand.
		Value v2 = new Value((String) ((Cmcontext) context)
			.get("WCPRESOURCECOLLECTION"), 1);

		Condition c2 = new Condition(a2, o2, v2);
		PredicateBase[] pb = new PredicateBase[2];
		pb[0] = c1;
		pb[1] = c2;

		Operator oAnd = new Operator("AND");
		query.setPredicate(new Predicate(oAnd, pb));
	    } else {
		trace("findById", "Case 3");
		Attribute a = new Attribute(primaryKey);
		Operator o = new Operator("=");
		// Only this case looks up the real id type. The other cases always pass type 1.
		Value v = new Value(name, getDataTypeOfId(rd, reqcontext));
		Condition c1 = new Condition(a, o, v);
		query.setPredicate(c1);
	    }

	    Enumeration enumeration = ((ResourceDomain3) rd).findResourcesByQuery(query, reqcontext);
	    if (enumeration != null && enumeration.hasMoreElements()) {
		return (Resource) enumeration.nextElement();
	    } else {
		return null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    throw e;
	}
    }
    
    /**
     * Find a resource by its id.
     * 
     * @param name The id of the resource
     * @param context The resource context
     * @param primaryKey Primary key
     * @param rd Resource domain
     * @return The resource.
     * @throws Exception
     *                 If errors occur.
     */
    public Resource findByID(String name, ResourceContext context,
	    String primaryKey, IAuthoringManager rd) throws Exception {
	trace("findById", "Entering findById()");
	try {
	    SelectQuery query = new SelectQuery();
	    if (rd instanceof FileresourceManager) {
		// Filemanager key is resourceName
		trace("findById", "Case 1");
		Attribute a = new Attribute(primaryKey);
		Operator o = new Operator("=");
		Value v = new Value(getResourceNameFromFullPath(name), 1);
		Condition c1 = new Condition(a, o, v);

		Attribute a2 = new Attribute("PATH");
		Operator o2 = new Operator("=");
		Value v2 = new Value(getPathNameFromFullPath(name),1);
		Condition c2 = new Condition(a2, o2, v2);

		PredicateBase[] pb = new PredicateBase[2];
		pb[0] = c1;
		pb[1] = c2;

		Operator oAnd = new Operator("AND");
		query.setPredicate(new Predicate(oAnd, pb));
	    } else if (rd instanceof PathManager) {
		// pathManager key is path name
		trace("findById", "Case 2");
		Attribute a = new Attribute(primaryKey);
		Operator o = new Operator("=");
		Value v = new Value(name, 1);
		Condition c1 = new Condition(a, o, v);

		Attribute a2 = new Attribute("RESOURCECOLLECTION");
		Operator o2 = new Operator("=");
		trace("findById", "resCol = "
			+ ((Cmcontext) context).get("WCPRESOURCECOLLECTION"));
		Value v2 = new Value((String) ((Cmcontext) context).get("WCPRESOURCECOLLECTION"), 
			1);

		Condition c2 = new Condition(a2, o2, v2);
		PredicateBase[] pb = new PredicateBase[2];
		pb[0] = c1;
		pb[1] = c2;

		Operator oAnd = new Operator("AND");
		query.setPredicate(new Predicate(oAnd, pb));
	    } else {
		trace("findById", "Case 3");
		Attribute a = new Attribute(primaryKey);
		Operator o = new Operator("=");
		Value v = new Value(name, 1);
		Condition c1 = new Condition(a, o, v);
		query.setPredicate(c1);
	    }

	    trace("findById", "begin findResourcesByQuery");
	    Enumeration enumeration = ((ResourceDomain2) rd).findResourcesByQuery(query, context);
	    trace("findById", "end findResourcesByQuery");
	    if (enumeration != null && enumeration.hasMoreElements()) {
		return (Resource) enumeration.nextElement();
	    } else {
		return null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    throw e;
	}
    }

    /**
     * Get the data type of the id.
     * 
     * @param manager
     *                Resource Manaager to resolve.
     * @param context
     *                Resource Context.
     * @return Data Type of id as an integer.
     */
    private int getDataTypeOfId(IAuthoringManager3 manager, RequestContext context) {
	if(Logger.isTraceEnabled(Logger.ENTRY))
	    Logger.traceEntry("Cmcontent","getDataTypeOfId", manager, context);
	
	// The default type 1 is used when any step of the lookup fails. The failure is only traced.
	int type = 1;
	try {

		Logger
			.trace(Logger.L3, "Cmcontent", "getDataTypeOfId",
				"Integer key switch is on");
		Class managerClass = manager.getClass();
		Method method = managerClass
			.getMethod("getResourceCollectionName");
		String resourceCollectionName = (String) method.invoke(manager,
			emptyArg);
		ResourcecollectionManager resCollectionManager = new ResourcecollectionManager();
		Resourcecollection rc = (Resourcecollection) resCollectionManager
			.findById(resourceCollectionName, context.getResourceContext());
		// We should now have the actual resource collection
		// Get the bean
		String beanClassName = rc.getTYPE();
		ClassLoader loader = ClasspathManager.getInstance()
			.getProjectClassLoader(
				(Cmcontext) context.getResourceContext());
		Class beanClass = loader.loadClass(beanClassName);
		BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
		PropertyDescriptor[] properties = beanInfo
			.getPropertyDescriptors();
		PropertyDescriptor primaryPD = SpectUtility
			.getPrimaryDescriptor(beanInfo, properties);
		type = ((Integer) primaryPD.getValue(DB_TYPE_PROPERTY_NAME))
			.intValue();
	} catch (Exception e) {
	    Logger.trace(Logger.L3, "Cmcontent", "getDataTypeOfId",
		    "Exception:" + e.getMessage());
	}
	Logger.traceExit("Cmcontent", "getDataTypeOfId type=" + type);
	return type;
    }

    /*
     * Set the project and workspace in the resource
     */
    private void setCmProperties(ResourceContext context, Resource resource) {
	// get project and edition name
	String s = getProject((Cmcontext) context);
	// A null project or workspace removes the property, so stale values do not remain on the
	// resource.
	if (s != null) {
	    resource.put("PROJECTID", s);
	} else {
	    resource.remove("PROJECTID");
	}

	s = getWorkspace((Cmcontext) context);
	if (s != null) {
	    resource.put("WORKSPACE", s);
	} else {
	    resource.remove("WORKSPACE");
	}
    }

    
    /**
     * Adds generic CM information to the specified resource after it is
     * retrieved from the database.
     * 
     * @param resultRow
     *                SQL result row with newly created Resource.
     * @param resource
     *                The newly created resource.
     * @param resContext
     *                The resource context with current project and workspace.
     * @throws SQLException
     *                 If any data access errors occur.
     */
    public void setCmProperties(ResultSet resultRow, Resource resource,
	    ResourceContext resContext) throws SQLException {
	
	// The ResourceContext is wrapped in a fresh RequestContext so that the RequestContext overload
	// can be reused.
	RequestContext reqcontext = com.ibm.servlet.personalization.context.PersonalizationContext
	.getRequestContext(new com.ibm.websphere.personalization.PznRequestObjectImplementor());
	reqcontext.setResourceContext(resContext);
	
	setCmProperties(resultRow, resource, reqcontext);
    }

    public static void setClassicProperties(ResultSet resultRow, Resource resource) 
    throws SQLException {
	String s = resultRow.getString("PROJECTID");

	if (s != null) {
	    resource.put("PROJECTID", s);
	}
	s = resultRow.getString("WORKSPACE");
	if (s != null) {
	    resource.put("WORKSPACE", s);
	}
	// this column may not be present in the result
	try {
	    // The row number appears only in ranged queries. A missing column throws, and that is
	    // deliberately ignored.
	    s = resultRow.getString("ADDRANGErn__");
	    if (s != null) {
		resource.put("ROWNUM", s);
	    }   
	}
	catch (Exception e) {
	    // This will happen if this value isn't there
	}
	if (supportsPathColumn(resource)) {
	    s = resultRow.getString("PATH");
	    if (s != null) {
		resource.put("PATH", s);
	    }
	}
	s = resultRow.getString("PUBLISHABLE");
	if (s != null) {
	    resource.put("PUBLISHABLE", s);
	}
	s = resultRow.getString("CACHEABLE");
	if (s != null) {
	    resource.put("CACHEABLE", s);
	}
    }
    
    /**
     * Adds generic CM information to the specified resource after it is
     * retrieved from the database.
     * 
     * @param resultRow
     *                SQL result row with newly created Resource.
     * @param resource
     *                The newly created resource.
     * @param reqContext
     * 		      The request context.
     * @throws SQLException
     *                 If any data access errors occur.
     */
    public void setCmProperties(ResultSet resultRow, Resource resource,
	    RequestContext reqContext) throws SQLException {
	setClassicProperties(resultRow,resource);
	WPCPMetadataAuthoringManager mdam = new WPCPMetadataAuthoringManager();

	WPCPMetadata md = null;
	try {
	    // get integer value for database type if set
	    Integer primaryKeyPropType = null;
	    String primaryKeyColumnName = null;
	    if (propertyTypeMap != null) {
		primaryKeyPropType = (Integer) propertyTypeMap
			.get("pzn.id");
	    }
	    // The key type defaults to 1 when the property type map has no "pzn.id" entry.
	    if (primaryKeyPropType == null) {
		primaryKeyPropType = new Integer(1);
	    }
	    // Get the primary key column name; if the map doesn't have it,
	    // resort to the bean's primary property descriptor.
	    if (propertyColumnMap != null) {
		primaryKeyColumnName = (String) propertyColumnMap
			.get("pzn.id");
	    }
	    if (primaryKeyColumnName == null) {
		try {
		    Class beanClass = resource.getClass();
		    BeanInfo bifo = Introspector.getBeanInfo(beanClass);
		    PropertyDescriptor[] properties = bifo
			    .getPropertyDescriptors();
		    PropertyDescriptor primaryPD = SpectUtility
			    .getPrimaryDescriptor(bifo, properties);
		    if (primaryPD == null) {
			primaryPD = properties[0];
		    }
		    primaryKeyColumnName = (String) primaryPD
			    .getValue(COLUMN_NAME_PROPERTY_NAME);
		    if (primaryKeyColumnName == null) {
			// The property name serves as the column name when the descriptor carries none.
			primaryKeyColumnName = primaryPD.getName();
		    }
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	    }
	    md = mdam.findMetadataObjectForResource(resource,
		    primaryKeyColumnName, primaryKeyPropType, reqContext);
	} catch (QueryException e) {
	    e.printStackTrace();
	}
	// WPCPMETADATA is left unset if the lookup found nothing or failed, so callers must handle a
	// missing entry.
	if (md != null) {
	    resource.put("WPCPMETADATA", md);
	}

    }

    /**
     * Do not add any additional parameters by default.
     */
    public void addQueryParams(Hashtable h) {
	// This empties the caller's table rather than leaving its contents in place.
	h.clear();

    }

    /**
     * Determine if this resource has been marked for deletion.
     * 
     * @param resource
     *                The resource to be examined.
     * @return True if the resource is so marked.
     */
    public static boolean isDeleted(Resource resource) {
	// access WPCP Metadata for resource
	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
	// This throws NullPointerException if the resource carries no metadata. Any value other than
	// "Y" counts as not deleted.
	String s = ((WpcpmetadataGen) md).getDeleted();

	if (s != null) {
	    if (s.equals("Y")) {
		return true;
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * Returns the value of the publishable property of the resource.
     * 
     * @param resource
     *                The resource instance to evaluate.
     * @return Value of the publishable property as a string.
     */
    public static String getPublishable(Resource resource) {
	String s = (String) resource.get("PUBLISHABLE");
	return (s);
    }

    /**
     * Returns the value of the cacheable property of the resource.
     * 
     * @param resource
     *                The resource instance to evaluate.
     * @return Value of the cacheable property as a string.
     */
    public static String getCacheable(Resource resource) {
	String s = (String) resource.get("CACHEABLE");
	return (s);
    }

    /**
     * Returns the deleted flag from the resource's metadata.
     */
    public static String getDeleted(Resource resource) {
	// access WPCP Metadata for resource
	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);

	String s = ((WpcpmetadataGen) md).getDeleted();
	return s;
    }

    /**
     * Returns true is this context is set to the base workspace.
     * 
     * @param context
     *                The resource context to evaluate.
     * @return True if it is set to the base workspace.
     */
    public static boolean isThisBaseWorkspace(Cmcontext context) {
	// A null context counts as base.
	if (context != null
		&& (!context.currentWorkspace().getNAME()
			.equals(context.getBaseWorkspaceName()))) {

	    return (false);
	}
	return (true);
    }

    /**
     * Return the current workspace.
     * 
     * @param context
     *                ResourceContext
     * @return java.lang.String value of workspace
     */
    public static String getWorkspace(Cmcontext context) {
	// The name is compared with the literal "base", not with getBaseWorkspaceName(). A null
	// context also yields "base".
	if (context != null
		&& !context.currentWorkspace().getNAME().equals("base")) {
	    return context.currentWorkspace().getNAME();
	} else {
	    return new String("base");
	}// end if
    }// end method

    /**
     * Return the guid of the parent of the resource passed in
     */

    public static WPCPGuid getParentGUID(Resource resource,
	    Cmcontext context) {
	if(Logger.isTraceEnabled(Logger.ENTRY))
	    Logger.traceEntry("Cmcontent", "getParentGUID");
	// Every exit below calls traceEntry instead of traceExit, so trace output shows repeated
	// entries for this method.
	if (resource == null) {
	    if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry("Cmcontent", "getParentGUID");
	    return null;
	} else if (resource.getClass().getName().equals(
		(projectsClass == null ? (projectsClass = classForName("com.ibm.wcm.resources.Projects"))
			: projectsClass).getName())) {
	    ObjectID objectID = ((VirtualResources) ACManager.getAccessControl())
		    .getVirtualResourceOID(VirtualResources.WPCP_PROJECTS);
	    if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry("Cmcontent", "getParentGUID");
	    return new WPCPGuid(PortalAccessControlHierarchy
		    .getGlobalFormOfObjectID(objectID));
	} else if (resource.getClass().getName().equals(
            (cmworkspaceClass == null ? (cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace"))
                    : cmworkspaceClass).getName())) {
	    Projects project = context.getProject();
	    if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry("Cmcontent", "getParentGUID");
	    return new WPCPGuid(project.getWPCPGUID());
	} else if (resource.getClass().getName().equals(
                (pathClass == null ? (pathClass = classForName("com.ibm.wcm.resources.Path"))
                        : pathClass).getName())) {
    	    // The root path's parent is the current edition. That edition is read with access
    	    // control bypassed, and the bypass flag is removed only if it was set here.
    	    if (resource.getId().equals("/")) {
    		CmworkspaceManager workspaceManager = new CmworkspaceManager();
    		boolean bypassFlag = false;
    		if (context.get(BYPASS_ACCESSCONTROL) == null) {
    		    context.put(BYPASS_ACCESSCONTROL, Boolean.TRUE.toString());
    		    bypassFlag = true;
    		}
    		Cmworkspace edition;
    		try {
    		    edition = (Cmworkspace) workspaceManager.findById(
    			context.getCurrentEditionName(), context.getProjectId(),context);
    		} finally {
    		    if (bypassFlag) {
    			context.remove(BYPASS_ACCESSCONTROL);
    		    }
    		}
    		if(Logger.isTraceEnabled(Logger.ENTRY))
    		    Logger.traceEntry("Cmcontent", "getParentGUID");
    		return com.ibm.wcm.usermanagement.UserManager.getInstance()
    			.getGuidFromResource(edition, context);
    	    }
    	    else {
    		Cmcontext cmcontext = context;
        	    Path path = com.ibm.wcm.resources.Path.getParentPath((Path)resource, cmcontext);
        	    // A path without a parent path hangs directly under the project.
        	    if (path == null) {
        		Projects proj = cmcontext.getProject();
        		if(Logger.isTraceEnabled(Logger.ENTRY))
        		    Logger.traceEntry("Cmcontent", "getParentGUID");
        		return new WPCPGuid(proj.WPCPGUID);
        	    }
        	    if(Logger.isTraceEnabled(Logger.ENTRY))
        		Logger.traceEntry("Cmcontent", "getParentGUID");
        	    return com.ibm.wcm.usermanagement.UserManager
        		    .getInstance().getGuidFromResource(path, context);
    		    
    	    }
	
	} else {
	    if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry("Cmcontent", "getParentGUID");
	    // Any other resource hangs under the Path node for its PATH value and class.
	    return com.ibm.wcm.usermanagement.UserManager
		    .getInstance()
		    .getGuidFromPath(
			    (String) resource.get("PATH"),
			    resource.getClass().getName(), context);
	}
    }// end of getParentGUID

    
    /**
     * @param resource
     *                Resource whose version will be returned
     * @return String value which is the revision of the resource
     */
    public static String getVERSIONID(Resource resource) {
	// access WPCP Metadata for resource
	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
	String s = ((WpcpmetadataGen) md).getVersionID();
	return s;
    }

    /**
     * Get the path value.
     * 
     * @param resource
     *                The resource to be examined.
     * @return The path value from the resource or "/" if none exists.
     */
    public static String getPath(Resource resource) {
	String result = (String) resource.get("PATH");
	if (result != null) {
	    return result;
	} else {
	    return new String("/");
	}// end if
    }// end method

    /**
     * Set the path for this resource.
     * 
     * @param resource
     *                The resource to modified.
     * @param newPath
     *                The new path value. If null, then an internal reference to
     *                the PATH property will be removed.
     */
    public static void setPath(Resource resource, String newPath) {
	if (newPath != null) {
	    resource.put("PATH", newPath);
	} else {
	    resource.remove("PATH");
	}
    }

    /**
     * Returns the project from the supplied resource context.
     * 
     * @param rescontext
     *                The resource context.
     * @return Id of the current project.
     */
    public static String getProject(ResourceContext rescontext) {
        Cmcontext context = (Cmcontext) rescontext;
	return getProject(context);
    }

    /**
     * Returns the project from the supplied context.
     * 
     * @param context
     *                The resource context.
     * @return Id of the current project.
     */
    public static String getProject(Cmcontext context) {
	// This throws NullPointerException for a null context, unlike getWorkspace.
	return context.getProjectId();
    }

    /**
     * Returns the current time as a long object.
     * 
     * @return Java date as a Long.
     */
    public static Long getCurrentTime() {
	Date currentDate = new Date();
	Long longTime = new Long(currentDate.getTime());
	return (longTime);
    }

    /**
     * Returns the current time as a long data type.
     * 
     * @return Java date as a long.
     */
    public static long getCurrentTimeAslong() {
	Date currentDate = new Date();
	return (currentDate.getTime());
    }

    /**
     * Returns the object name from a supplied full path.
     * 
     * @param fullPath
     *                The path for an object that maybe potentially qualified
     *                with a directory path.
     */
    public static String getResourceNameFromFullPath(String fullPath) {
	int index = fullPath.lastIndexOf('/');
	// For example, "a/b.txt" gives "b.txt", and "b.txt" is returned unchanged.
	if (index > -1) {
	    return (fullPath.substring(index + 1));
	} else {
	    return fullPath;
	}
    }

    /**
     * Returns the directory path from a supplied full path.
     * 
     * @param fullPath
     *                Path for an object that maybe potentially qualified with a
     *                directory path.
     */
    public static String getPathNameFromFullPath(String fullPath) {
	int index = fullPath.lastIndexOf('/');
	if (index > -1) {
	    // The trailing slash is kept. For example, "a/b.txt" gives "a/", and a bare name gives
	    // "/".
	    return (fullPath.substring(0, index + 1));
	} else {
	    return new String("/");
	}
    }

    /**
     * Returns the object name from a supplied full path for a specific
     * resource. For file resources, results will be equivalent to calling
     * getResourceNameFromFullPath (resource.getId()).
     * 
     * @param res
     *                The target resource.
     */
    public static String getId(Resource res) {
	if (res instanceof Fileresource) {
	    return (getResourceNameFromFullPath(res.getId()));
	} else {
	    return (res.getId());
	}
    }

    /**
     * Determine if this resource supports a path column.
     * 
     * @param resource
     *                The resource to examine.
     * @return True if the resource supports a path column.
     */
    public static boolean supportsPathColumn(Resource resource) {
	// Path rows are keyed by RESOURCECOLLECTION instead of PATH. Every other resource type is
	// assumed to have a PATH column.
	if (resource instanceof Path) {
	    return (false);	
	} 
	return (true);
    }
    
    /**
     * Determine if this table supports a path column.
     * 
     * @param tableName
     *                The name of the table to evaluate.
     * @return True if the table supports a path column.
     */
    public static boolean supportsPathColumn(String tableName) {
	int index = tableName.lastIndexOf(".");
	if (index > -1) {
	    tableName = tableName.substring(index + 1);
	}
	if (tableName.equals("PATH")) {
	    return (false);
	}
	return (true);
    }
    
    /**
     * Determine if this table contains a path column in the primary key.
     * 
     * @param tableName
     *                The name of the table to examine.
     * @return True if the path column is a part of the primary key.
     */
    public static boolean pathInPrimaryKey(String tableName) {
	int index = tableName.lastIndexOf(".");
	if (index > -1) {
	    tableName = tableName.substring(index + 1);
	}
	// Only FILERESOURCE includes PATH in its key. The schema prefix is removed first, so
	// "S.FILERESOURCE" also matches.
	if (tableName.equals("FILERESOURCE")) {
	    return (true);
	}
	return (false);	
    }

    /**
     * Returns the current JDBC database connection for the thread.
     * 
     * @return Current database connection.
     */
    public Connection getConnection() {
	return DBUtility.getDBConnection();
    }

    /**
     * Returns the JDBC database connection held by the context. If none is
     * found, the standard connection is returned.
     * 
     * @param rescontext
     *                The resource context for user specific searches.
     * @return The connection for the current user.
     */
    public Connection getConnection(ResourceContext rescontext) {
        Cmcontext context = (Cmcontext) rescontext;
	Connection conn = DBUtility.getDBConnectionFromContext(context);
	if (conn == null) {
	    conn = getConnection();
	}
	return conn;
    }

    /**
     * Closes the specified JDBC connection.
     * 
     * @param conn
     *                Current database connection.
     * @return Always true.
     */
    public boolean closeConnection(Connection conn) {

	DBUtility.closeConnection(conn);

	return true;
    }

    /**
     * Closes the specified JDBC connection through the context; if that
     * fails, the connection is closed directly.
     * 
     * @param conn
     *                Current JDBC database connection.
     * @param rescontext
     *                Resource context for the current thread or user.
     * @return Whether the connection was closed successfully.
     */
    public boolean closeConnection(Connection conn, ResourceContext rescontext) {
        Cmcontext context = (Cmcontext) rescontext;
	boolean result = DBUtility
		.closeDBConnectionFromContext(conn, context);
	// If the context does not own the connection, it is closed directly.
	if (!result) {
	    result = closeConnection(conn);
	}
	return (result);
    }

    /**
     * Delete a workspace and its contents.
     * 
     * @param workspace
     *                The name of the workspace containing the content.
     * @param projectId
     *                The project id.
     * @param context
     *                The workspace context for this edition.
     * @param delEdition
     *                if true, an edition may be deleted.
     * @param response
     *                Receives progress notifications; may be null.
     * @return true if the workspace contents were deleted.
     */
    public static boolean deleteWorkspace(String workspace,
	    String projectId, Cmcontext context,
	    boolean delEdition, WorkspaceResponse response) 
	    throws WcmException {

	trace("deleteWorkspace", "Entering deleteWorkspace:  Deleting workspace " + workspace + " in project " + projectId);

	boolean rc = false;
	CmworkspaceManager cmwm = new CmworkspaceManager();

	Cmworkspace currentWorkspace = (Cmworkspace) cmwm.findById(workspace, projectId, context);
	
	if (currentWorkspace != null) {
	    trace("deleteWorkspace", "ws found");

	    // don't delete an edition unless allowed
	    if (!delEdition && currentWorkspace.isEdition()) {
		trace("deleteWorkspace", "can't delete edition, not allowed");
		throw new WcmException ("Cannot delete edition: " + workspace);
	    }

	    // first clean out the contents
	    if (response != null) {
		response.deleteWorkspaceStarted(workspace);
	    }
	    rc = deleteWorkspaceContents(workspace, projectId, context, response);

	    // The workspace row is removed only after its contents are emptied. Locks are removed even
	    // when contents deletion returned false.
	    if (rc) {
		try {
		    // if we didn't fail, delete the edition itself
		    cmwm.delete(currentWorkspace,context);
		} catch (DeleteResourceException dexc) {
		    throw new WcmException(dexc.getMessage());
		}
	    }
	    if (response != null) {
		response.deleteWorkspaceFinished(workspace);
	    }
	    // delete any locks held in this edition
	    LocksManager lmgr = new LocksManager();
	    try {
		lmgr.deleteForWS(workspace, context);
	    } catch (DeleteResourceException e) {
		e.printStackTrace();
		throw new WcmException(e.getMessage());
	    }
	} else {
	    trace("deleteWorkspace", "workspace:" +workspace + "not found!");
	}
	return rc;
    }

    /**
     * Delete the contents of a workspace for the specified project. 
     * For a workspace that is not an edition, only the resources in that
     * workspace are deleted; for an edition the query is unrestricted.
     * 
     * @param workspace
     *                The name of the workspace.
     * @param targetProject
     *                the project id.
     * @param context
     *                The workspace context for this edition.
     * @param response
     *                Receives progress notifications; may be null.
     */
    public static boolean deleteWorkspaceContents(String workspace,
	    String targetProject, Cmcontext context,
	    WorkspaceResponse response) throws WcmException {

	trace("deleteWorkspaceContents",  "Entering deleteWorkspaceContents:  Deleting workspace " + workspace + " in project " + targetProject);

	ResourcecollectionManager rcm = new ResourcecollectionManager();
	CmworkspaceManager wsmgr = new CmworkspaceManager();
	ProjectsManager projMgr = new ProjectsManager();
	
	// collections to delete from
	List resCollections = 
		rcm.getCollectionsForEditions(targetProject, context);

	boolean success = true;
	try {
	    Cmworkspace ws = (Cmworkspace) wsmgr.findById(workspace, targetProject,context);
	    
	    // get the source project
	    Projects proj = (Projects)projMgr.findById(targetProject,context);
	    
	    // clone the workspace context, we'll be changing this a little
	    Cmcontext delWorkspaceContext = (Cmcontext) context.clone();

	    // don't authority check the deletes
	    boolean bypassFlag = false;
	    if (delWorkspaceContext.get(BYPASS_ACCESSCONTROL) == null) {
		delWorkspaceContext.put(BYPASS_ACCESSCONTROL, Boolean.TRUE.toString());
		bypassFlag = true;
	    }

	    // hard delete down here
	    delWorkspaceContext.put(HARD_DELETE_KEY, HARD_DELETE_VALUE);

	    delWorkspaceContext.setWORKSPACELIST(null);

	    // set the CONTEXT to be the target workspace - this is
	    // the workspace we're deleting from
	    delWorkspaceContext.setCurrentWorkspace(ws);
	    delWorkspaceContext.setProject(proj);
	    delWorkspaceContext.setProjectId(proj.getId());
	    delWorkspaceContext.setProjectName(proj.getNAME());

	    SelectQuery selectQuery = new SelectDeletedQuery();
	    
	    // if this isn't an edition, get only the objects
	    // in this workspace
	    if (!ws.isEdition()) {
		Value v = new Value(workspace, 1);
		Condition c1 = new Condition(QueryUtility.WORKSPACE_ATTRIBUTE, QueryUtility.operatorEqual, v);
		selectQuery.setPredicate(c1);
	    }
	    
	    for (int i = 0; i < resCollections.size() && success; i++) {

		Resourcecollection resourceCollection = (Resourcecollection) resCollections.get(i);

		// ignore path and file resources - will handle later
		if (!resourceCollection.getCOLLECTIONNAME().equals("path") &&
		    !resourceCollection.getCOLLECTIONNAME().equals("fileResource")) {
		    
		    if (response != null) {
			response.cleaningOutCollectionStarted(resourceCollection.getTYPE(), 
				resourceCollection.getCOLLECTIONNAME());
		    }
		    
		    // Now actually delete the contents of this collection
		    AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(
			    delWorkspaceContext, resourceCollection.getTYPE(), 
			    ClasspathManager.getInstance().getProjectClassLoader(delWorkspaceContext));
		    
		    if (manager != null) {
			Enumeration fromWSEnum = manager.findResourcesByQuery(selectQuery, delWorkspaceContext);
			while (fromWSEnum.hasMoreElements()) {
			    Resource resource = (Resource) fromWSEnum.nextElement();
			    manager.delete(resource, delWorkspaceContext);
			}
		    }		    
		}	
	    }
	    
	    // handle the file resources
	    if (response != null) {
		response.cleaningOutCollectionStarted("com.ibm.wcm.Fileresource", "fileResource");
	    }
	    AuthoringManagerWrapper frm =
		CMUtility.getAuthoringManagerWrapperFromName(
			delWorkspaceContext, 
			(fileresourceClass == null ? (fileresourceClass = classForName("com.ibm.wcm.Fileresource"))
                                        : fileresourceClass).getName(), 
			ClasspathManager.getInstance().getProjectClassLoader(delWorkspaceContext));
	    Enumeration frsEnum = frm.findResourcesByQuery(selectQuery, delWorkspaceContext);
	    while (frsEnum.hasMoreElements()) {
	    	Resource resource = (Resource)frsEnum.nextElement();
	    	frm.delete(resource, delWorkspaceContext);
	    }

	    // handle resources in the path table; paths form trees
	    if (response != null) {
		response.cleaningOutCollectionStarted("com.ibm.wcm.resources.Path", "path");
	    }

	    PathManager pm = new PathManager();
	    
	    Enumeration pathEnum = pm.findResourcesByQuery(selectQuery, delWorkspaceContext);
	    // delete the deepest paths first, working up the hierarchy
	    Map pathsMap = PathManager.createPathHierarchyMap(pathEnum);
	    List pathsList = PathManager.getDeepestPaths(pathsMap);
	    while (pathsList != null) {
		Iterator i = pathsList.iterator();
		while (i.hasNext()) {
		    Resource resource = (Resource) i.next();
		    trace("deleteWorkspaceContents", "path: " + resource.getId());
		    pm.delete(resource, delWorkspaceContext);
		}
		pathsList = PathManager.getDeepestPaths(pathsMap);
	    }			  
	}
	catch (Exception e) {
	    // This assignment has no effect on the caller, because the exception is rethrown. A normal
	    // return is therefore always true.
	    success = false;
	    trace("deleteWorkspaceContents", "Exception: " + e.getLocalizedMessage());
	    throw new WcmException(e.getLocalizedMessage());
	} 

	return success;
    }

    /**
     * Generate the authoring cache object for this context.
     * 
     * @param resContext
     *                the context
     * @return Object authCache object for this update or query operation. If
     *         the result is null, further authority checking is not required.
     */
    public Object getAuthCache(ResourceContext resContext) {
	Cmcontext context = (Cmcontext) resContext;
	// Returning the context means authority checks are required. A null return tells
	// checkAuthority to skip them.
	if (context.get(BYPASS_ACCESSCONTROL) == null){
	    return (context);
	}
	return (null);
    }
    
    /**
     * Authorize this resource using the infrastructure's authority
     * checking methods.
     * 
     * @param res
     *                the resource
     * @param authCache
     *                previously cached value indicating whether resource can be
     *                used for the update or query operation.
     * @return Resource a resource or null if not authorized.
     */
    public Resource checkAuthority(Resource res, Object authCache) {
	// null is an okay thing to return
	if (res == null) {
	    return null;
	}
	
	// avoid authority checks if they are bypassed
	if (authCache == null) {
	    return (res);
	}
	else {
	    UserManager userManager = UserManager.getInstance();
	    IAuthCheckResult result = userManager
		    .verifyAuthority(UMConstants.VIEW,
			    (Cmcontext) authCache, res, null);

	    // Only VIEW authority is checked. Unauthorized resources are filtered out as null rather
	    // than raising an error.
	    if (result.getRC()
		    .equals(IAuthCheckResult.SUCCESS)) {
		return res;
	    } else {
		return null;
	    }
	}
    }
    
    /**
     * Method for trace logging. The tracing string should not include your
     * class name.
     */
    private static void trace(String method, String data) {

	Logger.trace(Logger.L3, "Cmcontent", method, data);

    }

    // IMPORT / EXPORT METHODS

    /**
     * Create a resource instance from a stream of data. This method can be used
     * to support the import of data.
     * 
     * @param inputStream
     *                Actual content stream.
     * @param context
     *                The resource context.
     * @param format
     *                Stream format.
     * @return Resource Newly created resource.
     */
    public Resource createResourceFromStream(InputStreamReader inputStream,
	    ResourceContext context, String format)
	    throws CreateResourceFromStreamException {
	// Only the "IBMWCP" format is supported. The comparison is case-sensitive.
	if (format.equals("IBMWCP")) {
	    ClassLoader loader = ClasspathManager.getInstance()
		    .getProjectClassLoader((Cmcontext) context);
	    return ((Resource) XMLUtility.createResourceFromXML(inputStream,
		    loader));
	}
	throw new CreateResourceFromStreamException(getMessageFromBundle(
		(Cmcontext) context, "unsupportedFromStreamFormat", format));
    }

    /**
     * Write resource data to a stream. This method can be used to support the
     * export of data.
     * 
     * @param outputStream
     *                Actual content stream.
     * @param resource
     *                Resource to be written to the stream.
     * @param context
     *                ResourceContext
     * @param format
     *                Stream format to support export.
     */
    public void writeResourceToStream(OutputStreamWriter outputStream,
	    Resource resource, ResourceContext context, String format)
	    throws WriteResourceToStreamException {
	if (format.equals("IBMWCP")) {
	    XMLUtility.createXMLFromObject(resource, outputStream);
	    return;
	}
	throw new WriteResourceToStreamException(getMessageFromBundle(
		(Cmcontext) context, "unsupportedToStreamFormat", format));
    }

    /**
     * Create a set of Resources from using the specified stream. Not
     * implemented; always throws.
     * 
     * @param inputStream
     *                Actual content stream.
     * @param context
     *                Resource Context.
     * @param format
     *                Format to be used for streaming information in or out.
     */
    public Enumeration createResourcesFromStream(InputStreamReader inputStream,
	    ResourceContext context, String format)
	    throws CreateResourceFromStreamException {
	throw new CreateResourceFromStreamException(getMessageFromBundle(
		(Cmcontext) context, "notYetImplemented"));
    }

    /**
     * Write all resources from the specified enumeratin to a stream. This
     * routine does NOT automatically close the specified stream to allow
     * appending.
     * 
     * @param outputStream
     *                The stream to which data is to be written.
     * @param resources
     *                The enumeration that contains all resources to be written.
     * @param context
     *                Resource Context
     * @param format
     *                Format to be used for streaming information in or out.
     */
    public void writeResourcesToStream(OutputStreamWriter outputStream,
	    Enumeration resources, ResourceContext context, String format)
	    throws WriteResourceToStreamException {
	if (format.equals("IBMWCP")) {
	    Vector objList = new Vector();
	    // The whole enumeration is buffered in memory before it is written.
	    while (resources.hasMoreElements()) {
		objList.addElement(resources.nextElement());
	    }
	    XMLUtility.createXMLFromObjects(objList, outputStream);
	    return;
	}
	throw new WriteResourceToStreamException(getMessageFromBundle(
		(Cmcontext) context, "unsupportedToStreamFormat", format));
    }

    /**
     * Returns a list of supported formats for the stream-data operations.
     */
    public String[] getSupportedStreamFormats() {
	String[] results = new String[1];
	results[0] = "IBMWCP";
	return (results);
    }

    /**
     * Initialization routine (IBMWCMV4 model for core resources). No longer
     * supported; always throws.
     * 
     * @param beanName
     *                Target bean name for preparing the query.
     * @param info
     *                Resource Deployment Descriptor Information.
     * @throws InitException
     *                 always.
     */
    public void init(String beanName, Object[][] info) throws InitException {

	trace("init",
	"V4 Init called with no context - this initialization is no longer supported.  This resource must be regenerated.");
	throw new InitException(getMessageFromBundle(new Cmcontext(),"registrationV4InitException"));
    }
    /**
     * Initialization routine (IBMWCMV4 model for core resources). No longer
     * supported; always throws.
     * 
     * @param beanName
     *                Target bean name for preparing the query.
     * @param info
     *                Resource Deployment Descriptor Information.
     * @param requestContext
     *                Request Context.
     * @throws InitException
     *                 always.
     */
    public void init(String beanName, Object[][] info, RequestContext requestContext)
	    throws InitException {

	trace("init",
	"V4 Init called with context - this initialization is no longer supported.  This resource must be regenerated.");
	Cmcontext context = null;
		if ( (requestContext != null) && 
			(requestContext.getResourceContext() != null) && 
			((Cmcontext)requestContext.getResourceContext()).get("WCP.LOCALE") != null) 
		{
		    context = (Cmcontext)requestContext.getResourceContext();
		}
		else {
		    context = new Cmcontext();
		}
	throw new InitException(getMessageFromBundle(context,"registrationV4InitException"));
    }



    /**
     * Initialization routine (IBMWCPV5 model for content resources).
     * @param beanName
     *                Target bean name for preparing the query.
     * @param version component version for the bean
     * @throws InitException
     *                 if any errors occur.
     */
    public void init(String beanName, String version) throws InitException {
	trace("init", "Init called with no context");
	RequestContext reqcontext = PersonalizationContext
		.getRequestContext(new PznRequestObjectImplementor());
	Cmcontext context = new Cmcontext();
	// The project id is forced to "1" for a registration that has no context.
	context.setProjectId("1");
	reqcontext.setResourceContext(context);
	init(beanName, reqcontext, version);

    }
    
    /**
     * Initialization routine (IBMWCPV5 model for content resources). Creates
     * the tables and registers the resource collection and multi-value
     * tables.
     * 
     * @param beanName
     *                Target bean name for preparing the query.
     * @param reqcontext
     *                Personalization Request Context.
     * @param version component version for the bean
     * @throws InitException
     *                 if any errors occur.
     */
    public void init(String beanName, RequestContext reqcontext, String version)
	    throws InitException {
	final String methodName = "init";
	trace(methodName, "Entering Cmcontent.init() for bean " + beanName);
	Cmcontext newContext = null;
	// This JDBC registration is refused when Content Manager is on. The localized message is used
	// only when the context carries a locale.
	if (GlobalSettings.contentMgrOn) {
		if ( (reqcontext != null) && 
			(reqcontext.getResourceContext() != null) && 
			((Cmcontext)reqcontext.getResourceContext()).get("WCP.LOCALE") != null) 
		{
		    throw new InitException(getMessageFromBundle((Cmcontext)reqcontext.getResourceContext(),"cminitexceptiondbtypecm"));
		}
		else {
		    throw new InitException("CTAC0275E: Resource type was generated for a JDBC system.  " +
			    "Cannot register to a system running Content Manager.");	
		}
	}

	try {

	    ClassLoader loader = null;
	    if (reqcontext != null) {
		loader = ClasspathManager.getInstance().getProjectClassLoader(
			(Cmcontext)reqcontext.getResourceContext());
	    }

	    // This throws NullPointerException if reqcontext is null, even though the loader lookup
	    // above allows a null.
	    newContext = (Cmcontext)((Cmcontext)
		    reqcontext.getResourceContext()).clone();

	    // All registrations are stored under project "0" within one transaction, which is
	    // committed at the end or rolled back on failure.
	    newContext.setProjectId("0");
	    DBUtility.createTransactionDBConnection(newContext, true);
	    ResourcecollectionManager rcm = new ResourcecollectionManager();
	    ResourceDeploymentDescriptor descriptor = SqlCreateTableUtils.getDeploymentDescriptor(
		    beanName, 
		    GlobalSettings.databaseType, 
		    GlobalSettings.databasePlatform, 
		    loader);

	    String[] sqls = descriptor.getInitExecuteSQLs();

	    // execute each of the SQL statements
	    for (int j = 0; j < sqls.length; j++) {
		String nextSQL = sqls[j];

		if (GlobalSettings.createDatabaseTables) {
		    int rc = 0;
		    try {
			trace(methodName, "Creating table with SQL=" + nextSQL);
			rc = executeDbCommand(nextSQL, DBUtility.
				getDBConnection(newContext), false);
		    } catch (java.sql.SQLException sqlExc) {
			if (sqlExc != null) {
			    trace(methodName,
				    "Init() sql code=" + sqlExc.getErrorCode() + " sql exception=" + sqlExc);
			    // -601: table already exists
			    if (DBPortability.normalizeErrorCode(sqlExc, getDBPortabilityVendorCode()) != -601)
			    {
				sqlExc.printStackTrace();
				throw new InitException(sqlExc.getLocalizedMessage());
			    }
			    else { 
				trace(methodName,"SQLException indicates table already exists");
			    }
			}
		    }
		    if (rc != 0) {
			trace(methodName, "Creation of a table failed for "                                + " '" + beanName + "'.");                             
		    }
		}
		else {
		    trace(methodName, "Table creation is disabled.  Database administrator should execute: " + nextSQL);
		}
		 
	    }

	    // register each of the tables generated
	    String baseTableName = descriptor.getBaseTableName();
	    if (baseTableName == null) {
		throw new InitException("Base table name not found.");
	    }

	    String collectionName = descriptor.getCollectionName();

	    TableDescriptor[] tableDescriptors = descriptor
		    .getTableDescriptors();

	    // register each of the table descriptors
	    for (int j = 0; j < tableDescriptors.length; j++) {

		TableDescriptor nextTable = tableDescriptors[j];

		trace(methodName, "registering table "+ nextTable.getTableName());

		// Only the base table and non-resource tables are registered. Any other resource table is
		// skipped.
		if (nextTable.isResourceTable() &&( !baseTableName.equals(nextTable.getTableName()))) {
		    // skip resource tables other than the base table
		    continue;
		}

		trace(methodName, "adding applicable 0 entry for " + nextTable.getTableName());

		RequestContext requestContext = PersonalizationContext.getRequestContext();
		requestContext.setResourceContext(newContext);
		    
		// NOT the base table - handle it as a multi-value table
		if (!baseTableName.equals(nextTable.getTableName())) {
		    String joinFromColumnName = nextTable.getJoinFromColumnName();
		    String joinToColumnName = nextTable.getJoinToColumnName();
		    String[] joinedAttributeNames = nextTable.getJoinedAttributeNames();

		    for (int i = 0; i < joinedAttributeNames.length; i++) {
			trace(methodName, "adding multivalue");

			String joinedAttributeName = joinedAttributeNames[i];
			registerMultivalue(
				nextTable.getTableName(), 
				joinedAttributeName, 
				null, 
				beanName, 
				joinToColumnName, 
				joinFromColumnName,
				requestContext);
		    }
		}
		else {
		    // before adding the resourcecollection, make sure that another
		    // resourcecollection by the same name doesn't exist
		    Resourcecollection existingCollection = (Resourcecollection)rcm.findById(collectionName, "0", newContext);
		    if (existingCollection == null) {
			trace(methodName, "adding resourcecollection");
			String primaryKeyColumnName = null;
			String[] primaryKeyColumnNames = nextTable.getPrimaryKeyColumnNames();
			// Only the first primary-key column is recorded for the collection.
			if (primaryKeyColumnNames.length > 0) {
			    primaryKeyColumnName = primaryKeyColumnNames[0];
			}
			registerCollection(
				collectionName,
				nextTable.getTableName(),
				beanName,
				primaryKeyColumnName, 
				null,
				false,
				requestContext);
		    }
		    else {
			// resource collection is already there.
			// make sure the bean types match or fail
			if ((existingCollection.getTYPE() == null) || (! existingCollection.getTYPE().equals(beanName))) {
			    String errMsg = MessageFormat.format(
				    "Cannot register bean ''{0}'' " +
				    "since the collection with the name ''{1}'' is already used by a bean with " +
				    "the name ''{2}''",
				    new String[] {beanName, collectionName, existingCollection.getTYPE()});
			    throw new InitException(errMsg);
			}
			// It's okay to register this, just not create a new resourcecollection for it in the db
			trace(methodName, "resourcecollection already exists, no need to create it");
		    }
		}
		
	    }

	    DBUtility.commitTransaction(newContext);
	} 
	catch (InitException exc) {
	    trace(methodName, exc.getLocalizedMessage());
	    try {
		DBUtility.rollbackTransaction(newContext);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    throw exc;
	} catch (Exception exc) {
	    trace(methodName, exc.getLocalizedMessage());
	    try {
		DBUtility.rollbackTransaction(newContext);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    exc.printStackTrace();
	    throw new InitException(exc.getLocalizedMessage());
	} finally {
	    try {
		DBUtility.closeTransactionDBConnection(newContext);
	    } catch (Exception sqlexc) {
		sqlexc.printStackTrace();
	    }
	}

    }

    /**
     * Add a new resource collection instance.
     * 
     * @param collectionName
     *                Name of the resource collection.
     * @param baseTableName
     *                Table name.
     * @param beanName
     *                Name of the bean.
     * @param primaryKey
     *                Name of the primary key.
     * @param schemaName
     *                Name of the schema for the bean.
     * @param internal
     *                Whether to mark this as an internal resource collection.
     * @param requestContext
     *                Request context.
     * @exception InitException
     */
    public void registerCollection(String collectionName,
	    String baseTableName, String beanName, String primaryKey,
	    String schemaName, boolean internal, RequestContext requestContext)
	    throws InitException {
	
	ResourceContext rescontext = null;
	if (requestContext != null) {
	    rescontext = requestContext.getResourceContext();
	}      
	
	ResourcecollectionManager rcm = new ResourcecollectionManager();
	MultivalueInfoManager mvim = new MultivalueInfoManager();
	// before adding the resourcecollection, make sure that another
	// resourcecollection by the same name doesn't exist
	try {
	    Resourcecollection existingCollection = 
		(Resourcecollection)rcm.findById(collectionName, "0", rescontext);

	    if (existingCollection == null) {
		try {
		    // if the tablename is the same in the same project, then fail
		    Enumeration enumeration = rcm.findResourcesByQueryString(
			    "WHERE ( ( TABLENAME='" + baseTableName + "' ) AND ( PROJECTID='0' ) )", "SQL", rescontext);
		    if (enumeration != null && enumeration.hasMoreElements()) {
			Resourcecollection existingResCol = 
			    (Resourcecollection) enumeration.nextElement();
			String errMsg = MessageFormat.format(
				"Cannot register bean ''{0}'' " +
				"since the table with the name ''{1}'' is already used by bean ''{2}''",
				new String[] {beanName, baseTableName, existingResCol.getTYPE()});
			throw new InitException(errMsg);
		    }
		}catch (QueryLanguageNotSupportedException qexc) {
		}
		// Make sure that the tableName is unique across resource
		// collections and multi-value attributes
		java.util.Enumeration infos = mvim.findResourcesByProperty("tableName", baseTableName, requestContext);
		while ( (infos != null) && (infos.hasMoreElements()) ) {
		    MultivalueInfo existingMvi = (MultivalueInfo) infos.nextElement();
		    // A table shared with a multi-value attribute of the same bean is allowed.
		    if (existingMvi != null && ! existingMvi.getParentBeanName().equals(beanName)) {
			String errMsg = MessageFormat.format(
				"Cannot register bean ''{0}'' " +
				"since the table with the name ''{1}'' is already used by a " +
				"multivalue attribute in bean ''{2}''",
				new String[] {beanName, baseTableName, existingMvi.getParentBeanName()});
			throw new InitException(errMsg);			
		    }
		}
		    
		// Now really add this resource collection
		
		Resourcecollection newResCol = 
		    new Resourcecollection(collectionName);
		newResCol.setTABLENAME(baseTableName);
		newResCol.setTYPE(beanName);
		newResCol.setPROJECTID("0");
		newResCol.setRCPRIMARYKEY(primaryKey);
		newResCol.setTABLESCHEMANAME(schemaName);
		newResCol.setCONTENTMANAGED("1");
		if (internal) {
		    newResCol.setINTERNAL("1");
		}
		else {
		    newResCol.setINTERNAL("0");
		}
		trace("registerCollection", "adding resourcecollection");
		rcm.add(newResCol, rescontext);
	    }
	    else {
		// The collection is already there - see if it's the same bean
		if (existingCollection.getTYPE() == null || 
			! existingCollection.getTYPE().equals(beanName)) {
		    // The collection is already registered by another bean
		    String errMsg = MessageFormat.format(
			    "Cannot register bean ''{0}'' " +
			    "since the collection with the name ''{1}'' is already used by a bean with " +
			    "the name ''{2}''",
			    new String[] {beanName, collectionName, existingCollection.getTYPE()});
		    throw new InitException(errMsg);
		}
	    }
	} catch (AddResourceException are) {
	    are.printStackTrace();
	    throw new InitException(are.getMessage());
	} catch (DuplicateResourceException dre) {
	    // check again
	    Resourcecollection existingRC = 
		(Resourcecollection)rcm.findById(collectionName, "0", null);
	    if (existingRC == null) {
		dre.printStackTrace();
		throw new InitException(MessageFormat.format(
			"Cannot register '{0}' a table for this name has already been registered",
			new String[] {beanName}));
	    }
	}
    }

    /**
     * Add a new multi-value resource instance.
     * 
     * @param tableName
     *                Multi-value table name.
     * @param joinedAttributeName
     *                Attribute name of the joined column.
     * @param schemaName
     *                Name of the schema.
     * @param beanName
     *                Name of the parent bean.
     * @param joinToColumnName
     *                Multi-value table join column name.
     * @param joinFromColumnName
     *                Parent table join column name.
     * @param requestContext
     *                RequestContext.              
     * @exception InitException
     */
    public void registerMultivalue(String tableName, String joinedAttributeName,
	    String schemaName, String beanName, String joinToColumnName,
	    String joinFromColumnName, RequestContext requestContext)
	    throws InitException {
	
	ResourceContext rescontext = null;
	if (requestContext != null) {
	    rescontext = requestContext.getResourceContext();
	}
	
	ResourcecollectionManager rcm = new ResourcecollectionManager();
	MultivalueInfoManager mvim = new MultivalueInfoManager();

	// make sure the table isn't already used by a resource collection
	try {

	    try {

		Enumeration enumeration = rcm.findResourcesByQueryString(
			"WHERE ( ( TABLENAME='" + tableName + "' ) AND ( PROJECTID='0' ) )", "SQL", rescontext);
		if (enumeration != null && enumeration.hasMoreElements()) {
		    Resourcecollection existingResCol = 
			(Resourcecollection) enumeration.nextElement();
		    String errMsg = MessageFormat.format(
			    "Cannot register bean ''{0}'' " +
			    "since the table with the name ''{1}'' is already used by bean ''{2}''",
			    new String[] {beanName, tableName, existingResCol.getTYPE()});
		    throw new InitException(errMsg);
		}
	    }catch (QueryLanguageNotSupportedException qexc) {}
	    // Make sure that the tableName is unique across resource
	    // collections and multi-value attributes

	    java.util.Enumeration infos = mvim.findResourcesByProperty("tableName", tableName, requestContext);
	    while ( (infos != null) && (infos.hasMoreElements()) ) {
		MultivalueInfo existingMvi = (MultivalueInfo) infos.nextElement();
		if (existingMvi != null && ! existingMvi.getParentBeanName().equals(beanName)) {
		    String errMsg = MessageFormat.format(
			    "Cannot register bean ''{0}'' " +
			    "since the table with the name ''{1}'' is already used by a " +
			    "multivalue attribute in bean ''{2}''",
			    new String[] {beanName, tableName, existingMvi.getParentBeanName()});
		    throw new InitException(errMsg);			
		}
	    }	

	    MultivalueInfo mvi = new MultivalueInfo(tableName, 
		    joinedAttributeName, "0");
	    mvi.setTableSchemaName(schemaName);
	    mvi.setParentBeanName(beanName);
	    mvi.setChildTableJoinColumn(joinToColumnName);
	    mvi.setParentTableJoinColumn(joinFromColumnName);
	    mvim.add(mvi, requestContext);
	} catch (AddResourceException are) {
	    are.printStackTrace();
	    throw new InitException(are.getMessage());
	} catch (DuplicateResourceException dre) {
	    // already registered
	}

    }

    /**
     * Returns the column name for a specified PropertyDescriptor, falling
     * back to the property name.
     * 
     * @param propertyDescriptor
     *                PropertyDescriptor for an attribute.
     */
    private String getColumnName(FeatureDescriptor propertyDescriptor) {
	String columnName = (String) propertyDescriptor
		.getValue(COLUMN_NAME_PROPERTY_NAME);
	if ((columnName == null) || (columnName.length() == 0)) {
	    trace("getColumnName",
		    "column name not found in Beaninfo, getting columnName as propertyName");
	    columnName = propertyDescriptor.getName();
	}
	return columnName;
    }

    /**
     * Convenience routine to execute an SQL statement to the database.
     * Exceptions will be thrown if errors occur.
     * 
     * @param command
     *                Complete SQL statement.
     * @param conn
     *                Current database connection.
     * @return Zero if no exceptions were thrown.
     */
    static int executeDbCommand(String command, Connection conn)
	    throws java.sql.SQLException {
	return executeDbCommand(command, conn, true);
    }

    /**
     * Convenience routine to execute an SQL statement to the database.
     * Exceptions will be thrown if errors occur.
     * 
     * @param command
     *                Complete SQL statement.
     * @param conn
     *                Current database connection.
     * @param printStackTrace
     *                Whether to print the stack trace of a failure.
     * @return Zero if no exceptions were thrown.
     */
    private static int executeDbCommand(String command, Connection conn,
	    boolean printStackTrace) throws java.sql.SQLException {
	PreparedStatement sqlStatement = null;
	sqlStatement = conn.prepareStatement(command);
	try {
	    sqlStatement.executeUpdate();
	    // The statement is closed here and set to null so that finally does not close it again.
	    if (sqlStatement != null) {
		sqlStatement.close();
		sqlStatement = null;
	    }
	} catch (java.sql.SQLException exc) {
	    if (printStackTrace) {
		exc.printStackTrace();
	    }
	    throw exc;
	} finally {
	    try {
		if (sqlStatement != null) {
		    sqlStatement.close();
		    sqlStatement = null;
		}
	    } catch (java.sql.SQLException sexc) {
		sexc.printStackTrace();
	    }
	}
	return 0;
    }

    /**
     * Load the Content Manager Cmcontent class.
     * @return The instance, or null if it could not be loaded.
     * @throws Exception
     *                 if any errors occur.
     */
    public ICMCmcontent loadCMCmcontent() throws Exception {
	ICMCmcontent retVal = null;
	try {
	    // This is loaded by name, so the Content Manager classes are needed only when contentMgrOn
	    // is set.
	    retVal = (ICMCmcontent) Class.forName(
		    "com.ibm.wcm.resources.CMCmcontent")
		    .newInstance();
	} catch (Exception exc) {
	    trace("loadCMCmcontent", exc.getMessage());
	}
	return retVal;
    }

    /**
     * Temporary method that returns the specified key and parameter as a string.
     * @param c The context to use when searching for the message.
     * @param m The message name.
     * @param p The message parameter.
     */
    public static String getMessageFromBundle(Cmcontext c,String m, String p) {
	// The key and the parameter are joined with a comma. For example, ("x", "w1") gives "x,w1".
	String msg = m + "," + p;
	return (msg);
   }

    /**
     * Temporary method that returns the specified key as a string.
     * @param c The context to use when searching for the message.
     * @param m The message name.
     */
    public static  String getMessageFromBundle(Cmcontext c, String m) {
	return (m);
    }
				 
    /**
     * Fill in an Oracle CLOB from a String
     * @param clob The clob to be filled
     * @param contents The contents of the stream
     * @throws IOException If errors occur writing to the output stream.
     * @throws SQLException If errors occur retrieving the clob's output stream.
     */
    public void fillOracleClob(Clob clob, String contents)
    throws IOException,SQLException
    {
	// The casts require the Oracle driver's CLOB and BLOB types. Any other driver throws
	// ClassCastException.
	Writer writer = 
	    ((CLOB)clob).getCharacterOutputStream();

	// write the data
	writer.write(contents);
	
	// close the writer
	writer.close();
    }
    
    /**
     *  Fill in an Oracle BLOB from an array of bytes
     * @param blob The blob to be filled
     * @param contents The contents of the file
     * @throws IOException If errors occur writing to the output stream.
     * @throws SQLException If errors occur retrieving the  blob's output stream.
     */
    public void fillOracleBlob(Blob blob, byte[] contents) 
    throws IOException, SQLException
    {
     
        // get the output stream
	OutputStream outputStream = ((BLOB)blob).getBinaryOutputStream();
	
	// write the data
	outputStream.write(contents);
	
	// close the stream
	outputStream.close();
    }	
    
    /**
     * Return the SQL predicate selecting this resource's workspace, path
     * (for file resources) and project.
     * @param resource The resource to be used for SQL predicate.
     */
    public String getPredicate(Resource resource) {
	String predicate = null;
	String workspace = (String)resource.get("WORKSPACE");
	// A missing workspace defaults to "base" and a file resource's missing path defaults to "/".
	// All values are quote-doubled before they are inlined.
	if (workspace == null) {
	    workspace = "base";
	}

	if (resource instanceof Fileresource) {
	    String path = (String)resource.get("PATH");
	    if (path == null) {
		path = "/";
	    }
	    predicate = " WORKSPACE = '" + addQuotes(workspace) + "' AND PATH = '" + addQuotes(path) + "'";
	}
	else {
	    predicate = " WORKSPACE = '" + addQuotes(workspace) + "'";
	}
    
	String projectId = (String)resource.get("PROJECTID");
	// The project condition is added only when the resource carries a PROJECTID.
	if (projectId != null) {
	    predicate =  predicate + " AND PROJECTID = '" + addQuotes(projectId) + "' ";
	}
	return predicate;
    }

    /**
     * Loads a class by name, converting ClassNotFoundException into
     * NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error, which callers do not have to declare.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
