/*
 * Stores and reads rows of the RESOURCECOLLECTION table and turns each result row into a
 * Resourcecollection. Each row holds a collection name, bean type, backing table, key column,
 * project id and several "1"/"0" flags. Every database method takes a connection through
 * getConnection(context), runs one prepared statement, and releases the connection in a finally
 * block with closeConnection(conn, context). A fixed set of built-in collections is built once, in
 * static fields at class load, and the list methods merge these into the database results. Dynamic
 * properties held in RESCOLLDYNAMPROPS go through one SqlMultiTableUtils shared by all instances.
 * Adding or deleting a row also adjusts related path rows, multi-value entries and, on delete, the
 * shared project "0" row.
 */
package com.ibm.wcm.resources;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.JDBCDBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.IMultiValueUtils;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.SqlMultiTableUtils;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.OracleSqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implements IAuthoringManager with context-taking methods. The interface's variants without a
 * context do no work: they print a message and return null, or throw, pointing callers to the two-
 * or three-parameter forms.
 */
public class ResourcecollectionManager implements IAuthoringManager {

    // Column numbers for fixed number of columns defined in this resource (starting from 1)
    private static final int COLLECTIONNAME_COLUMN = 1;
    /**
     * The positions are 1-based and follow the column order of selectSQLString, so TYPE_COLUMN is
     * 2 and INTERNAL_COLUMN is 11. The same numbers index the eleven INSERT placeholders in add,
     * because insertSQLString lists its columns in the same order. Reordering columns in either
     * string without changing these constants would shift every read and every insert.
     */
    private static final int TYPE_COLUMN = COLLECTIONNAME_COLUMN + 1;
    private static final int RESOURCETYPE_COLUMN = TYPE_COLUMN + 1;
    private static final int CONTENTMANAGED_COLUMN = RESOURCETYPE_COLUMN + 1;
    private static final int TABLENAME_COLUMN = CONTENTMANAGED_COLUMN + 1;
    private static final int TABLESCHEMANAME_COLUMN = TABLENAME_COLUMN + 1;
    private static final int PROJECTID_COLUMN = TABLESCHEMANAME_COLUMN + 1;
    private static final int RCPRIMARYKEY_COLUMN = PROJECTID_COLUMN + 1;
    private static final int PUBLISHABLE_COLUMN = RCPRIMARYKEY_COLUMN + 1;
    private static final int CACHEABLE_COLUMN = PUBLISHABLE_COLUMN + 1; 
    private static final int INTERNAL_COLUMN = CACHEABLE_COLUMN + 1; 

    // Class objects for the internal collection types, loaded on first use
	private static Class pathClass;
    /**
     * Each Class field starts null and is filled by the ternary in its static block through
     * loadClass. Only getName() of the class is then kept, as that collection's TYPE.
     */
    private static Class fileresourceClass;
    private static Class rsschannelitemClass;
    private static Class rsschannelClass;
    private static Class ctaRuleClass;
    private static Class ctaCampaignClass;
    private static Class ctaSessionAttributeClass;
    private static Class ctaRequestAttributeClass;
    private static Class ctaRequestParameterClass;
    private static Class ctaCategoryCountAttributeClass;
    private static Class ctaActionCountAttributeClass;
    private static Class ctaPortletAttributeClass;
    private static Class wcmPreviewAttributeSetClass;
    private static Class wcmSubscribedClass;
    
    /**
     * Caches for the internal collections
     */
    private static Resourcecollection pathResourceCollection = new Resourcecollection("path");
    static {
    	// The path collection is the one built-in that addInternalResourcesToList does not add.
    	// Methods that need it append it themselves. Its PUBLISHABLE is "0", so the publishable
    	// filter in getViewableCollectionsByProjectId would drop it; that method therefore adds it
    	// back explicitly at the end.
    	pathResourceCollection.setTABLENAME("PATH");
    	// If the named class cannot be loaded, loadClass throws NoClassDefFoundError from this
    	// static block. Class initialisation of the manager then fails, and no manager can be
    	// constructed.
    	pathResourceCollection.setTYPE((pathClass == null ? (pathClass = loadClass("com.ibm.wcm.resources.Path")) : pathClass).getName());
    	pathResourceCollection.setRCPRIMARYKEY("NAME");
    	pathResourceCollection.setPUBLISHABLE("0");
    }
    
    /**
     * Only the table name, TYPE, key column and PUBLISHABLE are set on built-ins. PROJECTID,
     * CONTENTMANAGED, CACHEABLE, INTERNAL and RESOURCETYPE stay as the constructor leaves them.
     * PUBLISHABLE "1" here keeps file resources in the viewable and deleted lists.
     */
    private static Resourcecollection fileResourceCollection = null;
    static {
	    fileResourceCollection = new FileresourceCollection();
	    fileResourceCollection.setPUBLISHABLE("1");
	    fileResourceCollection.setTABLENAME("FILERESOURCE");
		fileResourceCollection.setTYPE((fileresourceClass == null ? (fileresourceClass = loadClass("com.ibm.wcm.Fileresource")) : fileresourceClass).getName());
		fileResourceCollection.setRCPRIMARYKEY("WCPURI");
    }
    /**
     * Channel items are publishable, so they are among the four built-ins kept by the viewable and
     * deleted lists. They are also appended after the project rows by
     * getResourceCollectionsToPublishByProjectId.
     */
    private static Resourcecollection channelItemResourceCollection = null;
    static {
	    channelItemResourceCollection = new RsschannelitemResourceCollection();
	    channelItemResourceCollection.setPUBLISHABLE("1");
	    channelItemResourceCollection.setTABLENAME("RSSCHANNELITEM");
	    channelItemResourceCollection.setTYPE((rsschannelitemClass == null ? (rsschannelitemClass = loadClass("com.ibm.wcm.resources.Rsschannelitem")) : rsschannelitemClass).getName());
	    channelItemResourceCollection.setRCPRIMARYKEY("WCPCITITLE");
    }
    /**
     * The channel collection is not publishable. getDeletedCollectionsByProjectId therefore
     * appends it explicitly after its publishable filter, while getViewableCollectionsByProjectId
     * leaves it out.
     */
    private static Resourcecollection channelResourceCollection = null;
    static {
	    channelResourceCollection = new RsschannelResourceCollection();
	    channelResourceCollection.setPUBLISHABLE("0");
	    channelResourceCollection.setTABLENAME("RSSCHANNEL");
	    channelResourceCollection.setTYPE((rsschannelClass == null ? (rsschannelClass = loadClass("com.ibm.wcm.resources.Rsschannel")) : rsschannelClass).getName());
	    channelResourceCollection.setRCPRIMARYKEY("WCPRSTITLE");
    }
    
    /**
     * Rules and campaigns are publishable. Together with file resources and channel items, they
     * are the built-ins that getResourceCollectionsToPublishByProjectId lists.
     */
    private static Resourcecollection ruleResourceCollection = null;
    static {
        ruleResourceCollection = new Resourcecollection("CTARule");
        ruleResourceCollection.setTABLENAME("CTARULES");
        ruleResourceCollection.setTYPE((ctaRuleClass == null ? (ctaRuleClass = loadClass("com.ibm.websphere.personalization.resources.CTARule")) : ctaRuleClass).getName());
    	ruleResourceCollection.setRCPRIMARYKEY("WCPRULECTXTID");
    	ruleResourceCollection.setPUBLISHABLE("1");
    }
    private static Resourcecollection campaignResourceCollection = null;
    static {
        campaignResourceCollection = new Resourcecollection("CTACampaign");
        campaignResourceCollection.setTABLENAME("CTACAMPAIGNS");
        campaignResourceCollection.setTYPE((ctaCampaignClass == null ? (ctaCampaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName());
    	campaignResourceCollection.setRCPRIMARYKEY("WCPCPNNAME");
    	campaignResourceCollection.setPUBLISHABLE("1");
    }
    /**
     * This and the four attribute collections after it all use WCPPROPERTYNAME as the key column
     * and PUBLISHABLE "0". They reach callers only through lists that call
     * addInternalResourcesToList without the publishable filter.
     */
    private static Resourcecollection sessionAttributeResourceCollection = null;
    static {
        sessionAttributeResourceCollection = new Resourcecollection("CTASessionAttribute");
        sessionAttributeResourceCollection.setTABLENAME("CTASESSIONATTRS");
        sessionAttributeResourceCollection.setTYPE((ctaSessionAttributeClass == null ? (ctaSessionAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTASessionAttribute")) : ctaSessionAttributeClass).getName());
    	sessionAttributeResourceCollection.setRCPRIMARYKEY("WCPPROPERTYNAME");
    	sessionAttributeResourceCollection.setPUBLISHABLE("0");
    }
    private static Resourcecollection requestAttributeResourceCollection = null;
    static {
        requestAttributeResourceCollection = new Resourcecollection("CTARequestAttribute");
        requestAttributeResourceCollection.setTABLENAME("CTAREQUESTATTRS");
        requestAttributeResourceCollection.setTYPE((ctaRequestAttributeClass == null ? (ctaRequestAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestAttribute")) : ctaRequestAttributeClass).getName());
    	requestAttributeResourceCollection.setRCPRIMARYKEY("WCPPROPERTYNAME");
    	requestAttributeResourceCollection.setPUBLISHABLE("0");
    }
    private static Resourcecollection requestParameterResourceCollection = null;
    static {
        requestParameterResourceCollection = new Resourcecollection("CTARequestParameter");
        requestParameterResourceCollection.setTABLENAME("CTAREQUESTPARMS");
        requestParameterResourceCollection.setTYPE((ctaRequestParameterClass == null ? (ctaRequestParameterClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestParameter")) : ctaRequestParameterClass).getName());
    	requestParameterResourceCollection.setRCPRIMARYKEY("WCPPROPERTYNAME");
    	requestParameterResourceCollection.setPUBLISHABLE("0");
    }
    private static Resourcecollection categoryCountAttributeResourceCollection = null;
    static {
        categoryCountAttributeResourceCollection = new Resourcecollection("CTACategoryCount");
        categoryCountAttributeResourceCollection.setTABLENAME("CTACATECNTATTRS");
        categoryCountAttributeResourceCollection.setTYPE((ctaCategoryCountAttributeClass == null ? (ctaCategoryCountAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTACategoryCountAttribute")) : ctaCategoryCountAttributeClass).getName());
    	categoryCountAttributeResourceCollection.setRCPRIMARYKEY("WCPPROPERTYNAME");
    	categoryCountAttributeResourceCollection.setPUBLISHABLE("0");
    }
    private static Resourcecollection actionCountAttributeResourceCollection = null;
    static {
        actionCountAttributeResourceCollection = new Resourcecollection("CTAActionCount");
        actionCountAttributeResourceCollection.setTABLENAME("CTAACTCNTATTRS");
        actionCountAttributeResourceCollection.setTYPE((ctaActionCountAttributeClass == null ? (ctaActionCountAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTAActionCountAttribute")) : ctaActionCountAttributeClass).getName());
    	actionCountAttributeResourceCollection.setRCPRIMARYKEY("WCPPROPERTYNAME");
    	actionCountAttributeResourceCollection.setPUBLISHABLE("0");
    }
    private static Resourcecollection portletAttributeResourceCollection = null;
    static {
        portletAttributeResourceCollection = new Resourcecollection("CTAPortletAttribute");
        portletAttributeResourceCollection.setTABLENAME("CTAPORTLETATTRS");
        portletAttributeResourceCollection.setTYPE((ctaPortletAttributeClass == null ? (ctaPortletAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTAPortletAttribute")) : ctaPortletAttributeClass).getName());
    	portletAttributeResourceCollection.setRCPRIMARYKEY("WCPPROPERTYNAME");
    	portletAttributeResourceCollection.setPUBLISHABLE("0");
    }
    /**
     * The preview attribute set is another non-publishable built-in, keyed on WCMATTSETNAME.
     */
    private static Resourcecollection previewAttributeSetResourceCollection = null;
    static {
    	previewAttributeSetResourceCollection = new Resourcecollection("WCMPreviewAttributeSet");
    	previewAttributeSetResourceCollection.setTABLENAME("WCMPRVATTSET");
    	previewAttributeSetResourceCollection.setTYPE((wcmPreviewAttributeSetClass == null ? (wcmPreviewAttributeSetClass = loadClass("com.ibm.wcm.resources.WCMPreviewAttributeSet")) : wcmPreviewAttributeSetClass).getName());
    	previewAttributeSetResourceCollection.setRCPRIMARYKEY("WCMATTSETNAME");
    	previewAttributeSetResourceCollection.setPUBLISHABLE("0");
    }
    /**
     * The subscription collection is the last built-in added by addInternalResourcesToList, keyed
     * on WCMSUBID and not publishable.
     */
    private static Resourcecollection wcmSubscribedResourceCollection = null;
    static {
	    wcmSubscribedResourceCollection = new Resourcecollection("WCMSubscribed");
	    wcmSubscribedResourceCollection.setTABLENAME("WCMSUBSCRIBED");
	    wcmSubscribedResourceCollection.setTYPE((wcmSubscribedClass == null ? (wcmSubscribedClass = loadClass("com.ibm.wcm.resources.WCMSubscribed")) : wcmSubscribedClass).getName());
	    wcmSubscribedResourceCollection.setRCPRIMARYKEY("WCMSUBID");
    	wcmSubscribedResourceCollection.setPUBLISHABLE("0");
    }

    /* SQL String for different JDBC PreparedStatements for the following JDBC operations:
     *  SQL SELECT, SQL DELETE, SQL INSERT, SQL UPDATE, SQL SELECT FOR UPDATE
     */
    protected String selectSQLString =  
    	"SELECT RESOURCECOLLECTION.COLLECTIONNAME, RESOURCECOLLECTION.TYPE, RESOURCECOLLECTION.RESOURCETYPE, "+
    	"RESOURCECOLLECTION.CONTENTMANAGED, RESOURCECOLLECTION.TABLENAME, RESOURCECOLLECTION.TABLESCHEMANAME, "+
    	"RESOURCECOLLECTION.PROJECTID, RESOURCECOLLECTION.RCPRIMARYKEY, RESOURCECOLLECTION.PUBLISHABLE, "+
    	"RESOURCECOLLECTION.CACHEABLE, RESOURCECOLLECTION.INTERNAL "+
    	"FROM RESOURCECOLLECTION";
    /**
     * The string ends in "FROM " with no table. findResourcesByQueryStringFromArchive appends the
     * archive name, ".RESOURCECOLLECTION " and the caller's clause. The columns are unqualified
     * because the table is reached through that prefix, and they keep the order of the *_COLUMN
     * constants, so convertResultRowToResource reads archive rows the same way.
     */
    protected String selectSQLStringFromArchive = 
    	"SELECT COLLECTIONNAME, TYPE, RESOURCETYPE, "+
    	"CONTENTMANAGED, TABLENAME, TABLESCHEMANAME, "+
    	"PROJECTID, RCPRIMARYKEY, PUBLISHABLE, "+
    	"CACHEABLE, INTERNAL "+
    	"FROM ";
    /**
     * Placeholder 1 is the collection name, bound from the resource id, and placeholder 2 is the
     * project id. A name can have one row per project, so both are needed to remove just one row.
     */
    protected String deleteSQLString = 
		"DELETE FROM RESOURCECOLLECTION "+
		"WHERE ( ( COLLECTIONNAME = ? ) AND ( PROJECTID = ? ) )";
    /**
     * The eleven placeholders follow the *_COLUMN order, which lets add bind each value by its
     * constant.
     */
    protected String insertSQLString = 
		"INSERT INTO RESOURCECOLLECTION ( COLLECTIONNAME, TYPE, RESOURCETYPE, "+
		"CONTENTMANAGED, TABLENAME, TABLESCHEMANAME, PROJECTID, RCPRIMARYKEY, "+
		"PUBLISHABLE, CACHEABLE, INTERNAL  ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
    /**
     * The nine SET values come first and the two key values last, so sync binds them with a
     * running counter instead of the *_COLUMN constants. COLLECTIONNAME and PROJECTID only select
     * the row; sync never changes them.
     */
    protected String updateSQLString = 
		"UPDATE RESOURCECOLLECTION "+
		"SET RESOURCECOLLECTION.TYPE = ?, RESOURCECOLLECTION.RESOURCETYPE = ?, RESOURCECOLLECTION.CONTENTMANAGED = ?, "+
		"RESOURCECOLLECTION.TABLENAME = ?, RESOURCECOLLECTION.TABLESCHEMANAME = ?, RESOURCECOLLECTION.RCPRIMARYKEY = ?, "+
		"RESOURCECOLLECTION.PUBLISHABLE = ?, RESOURCECOLLECTION.CACHEABLE = ?, RESOURCECOLLECTION.INTERNAL = ? "+
		"WHERE ( ( RESOURCECOLLECTION.COLLECTIONNAME = ? ) AND ( RESOURCECOLLECTION.PROJECTID = ? ) )";
    /**
     * A keyed SELECT with no locking clause, bound with the collection name and the project id by
     * getForUpdate. Its columns follow the *_COLUMN order.
     */
    protected String selectForUpdateSQLString = 
		"SELECT RESOURCECOLLECTION.COLLECTIONNAME, RESOURCECOLLECTION.TYPE, RESOURCECOLLECTION.RESOURCETYPE, "+
		"RESOURCECOLLECTION.CONTENTMANAGED, RESOURCECOLLECTION.TABLENAME, RESOURCECOLLECTION.TABLESCHEMANAME, "+
		"RESOURCECOLLECTION.PROJECTID, RESOURCECOLLECTION.RCPRIMARYKEY, RESOURCECOLLECTION.PUBLISHABLE, "+
		"RESOURCECOLLECTION.CACHEABLE, RESOURCECOLLECTION.INTERNAL "+
		"FROM RESOURCECOLLECTION "+
		"WHERE ( ( RESOURCECOLLECTION.COLLECTIONNAME = ? ) AND ( RESOURCECOLLECTION.PROJECTID = ? ) ) ";

    /**
     * Chosen once at class load from GlobalSettings.databaseType. For "oracle" it is a comma join
     * with the (+) outer-join marker, ending in "AND ". For every other type it is a LEFT OUTER
     * JOIN ending in "WHERE ". Either way, the text is written to be followed by a condition, and
     * it is handed to SqlMultiTableUtils inside ColumnTableMap.
     */
    private static final String basicSelectionQueryRESCOLLDYNAMPROPS = 
    	GlobalSettings.databaseType.equals("oracle") ? 
    			"FROM RESOURCECOLLECTION, RESCOLLDYNAMPROPS WHERE RESOURCECOLLECTION.TYPE=RESCOLLDYNAMPROPS.TYPE(+) AND " 
    			: "FROM RESOURCECOLLECTION LEFT OUTER JOIN RESCOLLDYNAMPROPS ON (RESOURCECOLLECTION.TYPE=RESCOLLDYNAMPROPS.TYPE) WHERE ";

    // Multi-value Initialization
    private static final Object[][] ColumnTableMap = {
    		{  // Fixed Columns part
    			"RESOURCECOLLECTION",
    			"COLLECTIONNAME",
        		"COLLECTIONNAME",
        		"java.lang.String"
    		},
    		{   // Dynamic Properties part
    			"RESCOLLDYNAMPROPS",
        		ResourcecollectionRescolldynamprops.class.getName(),
        		"RESCOLLDYNAMPROPS",
        		ResourcecollectionRescolldynamprops.getPropertyColumnMap(),
        		"TYPE",
        		"TYPE",
    			basicSelectionQueryRESCOLLDYNAMPROPS,
    			"MULTIVALUE"
    		}
    };
    /**
     * Matches the single dynamic-properties row of ColumnTableMap. The first row names the
     * RESOURCECOLLECTION table and its COLLECTIONNAME key. The second names RESCOLLDYNAMPROPS, its
     * property-column map and the TYPE columns that join the two tables. Both values go to the
     * SqlMultiTableUtils constructor together.
     */
    private static final int numberofMultiValueColumns = 1;
    /**
     * Shared by every instance and created by the first constructor call.
     * convertResultRowToResource attaches it to each Resourcecollection it builds, and add and
     * sync use it to write the RESCOLLDYNAMPROPS values.
     */
    private static IMultiValueUtils myMultiValueUtils = null;

    /**
     * Constructor: initializes the shared multi-value utilities
     */
    public ResourcecollectionManager() {
    	super();
    	// The null check and the assignment run under a lock on the class object, so managers
    	// constructed at the same time create only one SqlMultiTableUtils. Managers are created
    	// often, including inside delete and the find-by-name methods, so the check keeps that
    	// cheap.
    	synchronized (ResourcecollectionManager.class) {
    	if (myMultiValueUtils == null){
    		myMultiValueUtils = new SqlMultiTableUtils(ColumnTableMap, numberofMultiValueColumns,
    				GlobalSettings.databaseUserid, GlobalSettings.databasePassword, null, null, 
        			GlobalSettings.dataSourceName, null, JDBCDBUtility.getDataSource());
    		// set the database type
    		if ("390".equals(GlobalSettings.databasePlatform)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(3);
    		}else if ("400".equals(GlobalSettings.databasePlatform)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(4);
    		}else if ("cloudscape".equals(GlobalSettings.databaseType)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(7);
    		}else if ("db2".equals(GlobalSettings.databaseType)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(0);
    		}else if ("informix".equals(GlobalSettings.databaseType)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(5);
    		}else if ("oracle".equals(GlobalSettings.databaseType)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(1);
    		}else if ("sqlserver".equals(GlobalSettings.databaseType)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(6);
    		}else if ("sybase".equals(GlobalSettings.databaseType)){
    			((SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(2);
    		}
    	}
    	}
    }
    
    /**
     * gets the abstract select string
     * @return string
     */
    public String getSelectSQLString() {
        // Every statement in this class reads its SQL through these getters rather than the
        // fields, so overriding one getter changes every method that uses that statement.
        return selectSQLString;
    }
    /**
     * gets the abstract select from archive string
     * @return string
     */
    public String getSelectSQLStringFromArchive() {
        return selectSQLStringFromArchive;
    }
    /**
     * gets the abstract delete string
     * @return string
     */
    public String getDeleteSQLString() {
        return deleteSQLString;
    }
    /**
     * gets the abstract insert string
     * @return string
     */
    public String getInsertSQLString() {
        return insertSQLString;
    }
    /**
     * gets the abstract update string
     * @return string
     */
    public String getUpdateSQLString() {
        return updateSQLString;
    }
    /**
     * gets the abstract select for update string
     * @return string
     */
    public String getSelectForUpdateSQLString() {
        return selectForUpdateSQLString;
    }

    /**
     * add: adds the resource to the data store
     * @param resource - Resource to be added to data store
     * @param rescontext - resource context
     * @exception AddResourceException if a general data store add resources error occurs
     * @exception DuplicateResourceException if an resource already exists with this id, this id can not be added
     */
    public void add(Resource resource, ResourceContext rescontext) throws AddResourceException, DuplicateResourceException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "add", resource, rescontext);
        }

		// The context must be a Cmcontext; the cast fails before any connection is taken. The same
		// context supplies the project whose editions receive path rows below.
		Cmcontext context = (Cmcontext) rescontext;
        Connection conn = getConnection(rescontext);
        // With no connection available, add returns quietly: no row is written and no exception is
        // raised.
        if (conn == null) {
            return;
        }

        Resourcecollection res = (Resourcecollection) resource;
        
        PreparedStatement statement = null;
        
        try {
            // Values are bound with explicit SQL types. A null getter result is therefore sent as
            // a typed null, VARCHAR for text columns and CHAR for the "1"/"0" flags.
            statement = conn.prepareStatement(getInsertSQLString());
            // Retrieve parameters and set them into statement at its index (from 1)
            statement.setObject(COLLECTIONNAME_COLUMN, res.getCOLLECTIONNAME(), Types.VARCHAR);
            statement.setObject(TYPE_COLUMN, res.getTYPE(), Types.VARCHAR);
            statement.setObject(RESOURCETYPE_COLUMN, res.getRESOURCETYPE(), Types.VARCHAR);
            statement.setObject(CONTENTMANAGED_COLUMN, res.getCONTENTMANAGED(), Types.CHAR);
		    statement.setObject(TABLENAME_COLUMN, res.getTABLENAME(), Types.VARCHAR);
		    statement.setObject(TABLESCHEMANAME_COLUMN, res.getTABLESCHEMANAME(), Types.VARCHAR);
		    statement.setObject(PROJECTID_COLUMN, res.getPROJECTID(), Types.VARCHAR);
		    statement.setObject(RCPRIMARYKEY_COLUMN, res.getRCPRIMARYKEY(), Types.VARCHAR);
		    statement.setObject(PUBLISHABLE_COLUMN, res.getPUBLISHABLE(), Types.CHAR);
		    statement.setObject(CACHEABLE_COLUMN, res.getCACHEABLE(), Types.CHAR);
		    statement.setObject(INTERNAL_COLUMN, res.getINTERNAL(), Types.CHAR);
            statement.executeUpdate();
            // A project id other than "0" marks a project-specific row. For such a row, a root
            // path "/" tagged with the collection TYPE is written to each edition of the context's
            // project, and the multi-value settings of that TYPE are copied under the row's
            // project id. Rows for project "0" skip both steps. The editions come from
            // context.getProjectId(), not from the row's own PROJECTID.
            if (!res.getPROJECTID().equals(new String("0"))) {
	            // Add the "virtual" row to the Paths Tables
	            Path newPath = new Path("/");
	    		// Making an assumption that there's no collectionName for path collection row
	    		// set TYPE for columnName
	            ((PathGen)newPath).setRESOURCECOLLECTION(res.getTYPE());
	    		CmworkspaceManager wsm = new CmworkspaceManager();
	    		// Get all the editions for this project ID
	    		Enumeration editions = wsm.getEditionsForProject(context.getProjectId(), context);
	    		Cmworkspace basews = (Cmworkspace)wsm.findById("base", context.getProjectId(),context);
	    		// The clone is handed this method's connection through setTransactionConnection,
	    		// so the path rows go through the same connection as the insert. Only its current
	    		// workspace changes from edition to edition, and the caller's context is left
	    		// untouched.
	    		Cmcontext baseContext = (Cmcontext) context.clone();
	    		baseContext.setTransactionConnection(conn);
	    		// Loop through all editions and save new row in each database
	    		while(editions.hasMoreElements())
	    		{
	    			// Create a new context for that project's workspace 
	    			basews = (Cmworkspace)editions.nextElement();
	    			baseContext.setCurrentWorkspace(basews);
	    			// create a new PathManager to write it to the datastore
	    			PathManager pm = new PathManager();
	    			// A new PathManager is created for each edition, but the same Path object is
	    			// written every time, once per workspace.
	    			pm.add(newPath, baseContext);
	    		}
	    		
	    		// deal with multi-value property
	        		RequestContext requestContext = PersonalizationContext.getRequestContext();
	        		requestContext.setResourceContext(rescontext);
	        		MultivalueInfoManager mvim = new MultivalueInfoManager();
	        		
	        		// Each multi-value entry of the TYPE is re-added with the new row's project
	        		// id. A DuplicateResourceException from one entry is caught and ignored, so an
	        		// entry that already exists does not stop the remaining ones.
	        		Enumeration mVals = mvim.getMultiValuesForResourceCollection(res.getTYPE(), requestContext);
	        		while (mVals.hasMoreElements()){
	        			MultivalueInfo mvi = (MultivalueInfo)mVals.nextElement();
	        			mvi.setProjectId(res.getPROJECTID());
	        			try{
	        			mvim.add(mvi, requestContext);
	        			} catch (DuplicateResourceException dre){
	        			} // do nothing
	        		}
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            // DBUtility.isAlreadyCreated decides whether the SQL error is a key clash. If it is,
            // the error becomes DuplicateResourceException with the resource id and a colon in
            // front of the driver message. Any other SQL error becomes AddResourceException.
            if (DBUtility.isAlreadyCreated(sqle)) {
                throw new DuplicateResourceException(res.getId() + ":" + sqle.getLocalizedMessage());
                
            } else {
                throw new AddResourceException(sqle.getLocalizedMessage());
            }
        } catch (QueryException e) {
        	e.printStackTrace();
			throw new AddResourceException(e.getLocalizedMessage());
		} finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            // Closing runs on every path, including the thrown ones. A failure to close the
            // statement is only printed, so closeConnection is still reached.
            closeConnection(conn, rescontext);
        }

        Vector v = null;
        // Dynamic properties are written after the connection is released and outside the try.
        // This is reached only when the insert went through, because every failure above throws. A
        // null property array becomes an empty Vector through arrayToVector.
        v = arrayToVector(res.getRESCOLLDYNAMPROPS(rescontext));
        myMultiValueUtils.assignMultiValueProperty(res, "RESCOLLDYNAMPROPS", v, rescontext);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "add");
        }
    }
    /**
     * delete: removes the resource from the data store
     * @param resource - Resource to be deleted from data store
     * @param rescontext - resource context
     * @exception DeleteResourceException if a general data store delete resources error occurs
     */
    public void delete(Resource resource, ResourceContext rescontext) throws DeleteResourceException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "delete", resource, rescontext);
        }

        // With no connection available, delete returns quietly and nothing is removed.
        Connection conn = getConnection(rescontext);
        if (conn == null) {
            return;
        }

        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(getDeleteSQLString());
            // getId() is bound to COLLECTIONNAME. Rows built by convertResultRowToResource are
            // constructed from that column, so their id matches it.
            statement.setString(1, resource.getId());
            statement.setString(2, ((Resourcecollection) resource).getPROJECTID());
            statement.executeUpdate();
            // deal with multi-value property
    		RequestContext requestContext = PersonalizationContext.getRequestContext();
    		requestContext.setResourceContext(rescontext);
    		MultivalueInfoManager mvim = new MultivalueInfoManager();
    		Enumeration mVals = mvim.getMultiValuesForResourceCollection(((Resourcecollection) resource)
    																	.getTYPE(),
    																requestContext);
    		while (mVals.hasMoreElements()){
    			MultivalueInfo mvi = (MultivalueInfo)mVals.nextElement();
    			mvi.setProjectId(((Resourcecollection) resource).getPROJECTID());
    			try{
    				mvim.delete(mvi, requestContext);
    			} catch (DeleteResourceException dre){
    				// go if there's actually an entry
    				if (mvim.findById(mvi.getTableName(), mvi.getProjectId(), mvi.getAttributeName(), requestContext) != null)
    				{
    					throw dre;
    				}
    			} // if it wasn't there
    		}
    		//
    		// Check to see how many resource collection records for this resource
    		// if they have been deleted then so should the last one
    		//
    		Enumeration others = getAllResourceCollectionsForName(
    															((Resourcecollection) resource)
    																.getCOLLECTIONNAME(), rescontext);
    		Resourcecollection lastOne = null;
    		int othersCount = 0;
    		while (others != null && others.hasMoreElements()){
    			othersCount ++;
    			Resourcecollection rc = (Resourcecollection)others.nextElement();
    			if (null != rc && rc.getPROJECTID().equals("0")) lastOne = rc;
    		}
    		Logger.trace(Logger.L3,
    					this,
    					"delete",
    					"There are "+othersCount+" uses of collection "+((Resourcecollection) resource).getCOLLECTIONNAME());
    		// Both conditions are needed: a count of 1 whose single row belongs to another project
    		// leaves lastOne null, and nothing more is deleted.
    		if (othersCount == 1 && lastOne != null){
    			Logger.trace(Logger.L3,
    					this,
    					"delete",
    					"No more uses of this resource collection so deleting last row");

    			// simpleDelete removes the shared row without running this count again, so the
    			// deletion cannot cascade further. The context is cloned with project id "0" so
    			// the caller's context keeps its own project id.
    			ResourcecollectionManager rcm = new ResourcecollectionManager();
    			Cmcontext clone = (Cmcontext)((Cmcontext)rescontext).clone();
				clone.setProjectId("0");
				rcm.simpleDelete(lastOne, clone);
    		}
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw new DeleteResourceException(sqle.getLocalizedMessage());
        } catch (QueryException e) {
        	e.printStackTrace();
		} finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            closeConnection(conn, rescontext);
        }
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "delete");
        }
    }
    
    /**
     * Does the same row and multi-value removal as delete, minus the shared-row check. SQL and
     * query errors are printed rather than thrown, so the caller in delete never sees a failure
     * from this step.
     */
    private void simpleDelete(Resource resource, ResourceContext rescontext) throws DeleteResourceException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "simpleDelete", resource, rescontext);
        }

        Connection conn = getConnection(rescontext);
        if (conn == null) {
            return;
        }

        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(getDeleteSQLString());
            statement.setString(1, resource.getId());
            statement.setString(2, ((Resourcecollection) resource).getPROJECTID());
            statement.executeUpdate();
            // deal with multi-value property
    		RequestContext requestContext = PersonalizationContext.getRequestContext();
    		requestContext.setResourceContext(rescontext);
    		MultivalueInfoManager mvim = new MultivalueInfoManager();
    		Enumeration mVals = mvim.getMultiValuesForResourceCollection(((Resourcecollection) resource)
    																	.getTYPE(),
    																requestContext);
    		while (mVals.hasMoreElements()){
    			MultivalueInfo mvi = (MultivalueInfo)mVals.nextElement();
    			mvi.setProjectId(((Resourcecollection) resource).getPROJECTID());
    			try{
    				mvim.delete(mvi, requestContext);
    			} catch (DeleteResourceException dre){
    				// go if there's actually an entry
    				if (mvim.findById(mvi.getTableName(), mvi.getProjectId(), mvi.getAttributeName(), requestContext) != null){
    					throw dre;
    				}
    			} // if it wasn't there
    		}
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } catch (QueryException e) {
        	e.printStackTrace();
		} finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            closeConnection(conn, rescontext);
        }
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "simpleDelete");
        }
    }
    
    /**
     * getForUpdate: retrieves the Resource related to the id from the data store
     * @param id - Id which to find within the data store
     * @param projectId - user's projectId
     * @param rescontext - resource context
     * @return Resource retrieved from the data store
     */
    public Resource getForUpdate(String id, String projectId, ResourceContext rescontext) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getForUpdate", new Object[] { id, projectId, rescontext });
        }

        Connection conn = getConnection(rescontext);
        if (conn == null) {
            return null;
        }

        // The hashtable is only the seen-keys set that convertResultRowToResource needs. With one
        // row read, it never rejects anything.
        Hashtable hashtable = new Hashtable();
        String query = getSelectForUpdateSQLString();
        Resource resource = null;

        PreparedStatement statement = null;

        try {
            statement = conn.prepareStatement(query);
            statement.setString(1, id);
            statement.setString(2, projectId);
            ResultSet result = statement.executeQuery();
            // This moves to the first row, if there is one.
            if (result.next()) {
                resource = convertResultRowToResource(result, hashtable);
            }
            result.close();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            closeConnection(conn, rescontext);
        }
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getForUpdate", resource);
        }
        return resource;
    }
    /**
     * getForUpdate: retrieves the Resource related to the id from the data store, using the context's project id
     * @param id - Id which to find within the data store
     * @param context - resource context
     * @return Resource retrieved from the data store
     */
	public Resource getForUpdate(String id, ResourceContext context) {	
		// The context must be a Cmcontext; its project id selects which row of the named
		// collection is read.
		String projectId = ((Cmcontext)context).getProjectId();
		return getForUpdate(id, projectId, context);
	}
	
    /**
     * sync: updates the data store with the supplied resource
     * @param resource - Resource to be updated in the data store
     * @param context - resource context
     */
	public void sync(Resource resource, ResourceContext context) throws ResourceUpdateException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "sync", resource.getId(), context);
        }

        Connection conn = getConnection(context);
        if (conn == null) {
            return;
        }

        Resourcecollection res = (Resourcecollection) resource;
        PreparedStatement statement = null;

        try {
		    statement = conn.prepareStatement(getUpdateSQLString());
		    // parm runs 1 to 9 over the SET values, then takes 10 for the collection name and 11
		    // for the project id, in the order of updateSQLString. If no row matches both keys,
		    // executeUpdate changes nothing and no error is raised.
		    int parm = 1;
		    statement.setObject(parm++, res.getTYPE(), Types.VARCHAR);
		    statement.setObject(parm++, res.getRESOURCETYPE(), Types.VARCHAR);
		    statement.setObject(parm++, res.getCONTENTMANAGED(), Types.CHAR);
		    statement.setObject(parm++, res.getTABLENAME(), Types.VARCHAR);
		    statement.setObject(parm++, res.getTABLESCHEMANAME(), Types.VARCHAR);
		    statement.setObject(parm++, res.getRCPRIMARYKEY(), Types.VARCHAR);
		    statement.setObject(parm++, res.getPUBLISHABLE(), Types.CHAR);
		    statement.setObject(parm++, res.getCACHEABLE(), Types.CHAR);
		    statement.setObject(parm++, res.getINTERNAL(), Types.CHAR);
		    // WHERE part
		    statement.setObject(parm++, res.getCOLLECTIONNAME(), Types.VARCHAR);
		    statement.setObject(parm++, res.getPROJECTID(), Types.VARCHAR);
		    statement.executeUpdate();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw new ResourceUpdateException(sqle.getLocalizedMessage());
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            closeConnection(conn, context);
        }
        
        Vector v = null;
        // As in add, the dynamic properties are written through the shared multi-value utilities
        // after the connection is released. This runs only when the update did not throw.
        v = arrayToVector(res.getRESCOLLDYNAMPROPS(context));
        myMultiValueUtils.assignMultiValueProperty(res, "RESCOLLDYNAMPROPS", v, context);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "sync");
        }
    }
	/**
	 * Always true, matching the RESCOLLDYNAMPROPS handling in add, sync and
	 * findResourcesByProperty.
	 */
	public boolean areDynamicAttributesSupported() {
		return true;
	}
    /**
     * findById: find the Resource from the data store related to the Resource's id
     * @param collectionName - resource collection name
     * @return Resource retrieved from the data store
     */
	public Resource findById(String collectionName, ResourceContext context) {
		// The context must be a Cmcontext; its project id narrows the lookup to that project's
		// row.
		String projectId = ((Cmcontext)context).getProjectId();
		return findById(collectionName, projectId, context);
	}

    public Resource findById(String collectionName, String projectId, ResourceContext context){
        if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
        	Object[] arg = new Object[3];
        	arg[0] = collectionName;
        	arg[1] = projectId;
        	arg[2] = context;
            Logger.traceEntry(this, "findById", arg);
        }

    	try {
    		// Values are placed inside quoted literals after escapeSqlLiteral doubles quotes, so
    		// the name O'Neil is sent as 'O''Neil'. Only the first matching row is returned. If
    		// there is no connection, the null enumeration throws here, is caught, printed, and
    		// the method yields null.
    		Enumeration enumeration = findResourcesByQueryString(" where ( ( RESOURCECOLLECTION.COLLECTIONNAME = '" + escapeSqlLiteral(collectionName) + "' ) AND ( PROJECTID = '"+escapeSqlLiteral(projectId)+"' ) )", "SQL", context);
    		if (enumeration.hasMoreElements()) {
                return (Resource) enumeration.nextElement();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "findById - null");
        }

        return null;
    }

    public Resource findById2(String type, ResourceContext context){
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "findById2", type, context);
        }
        String projectId = ((Cmcontext)context).getProjectId();
    	try {
    		// Matches on TYPE instead of COLLECTIONNAME, within the context's project, and returns
    		// the first row or null. Exceptions are handled as in findById.
    		Enumeration enumeration = findResourcesByQueryString(" where ( ( RESOURCECOLLECTION.TYPE = '" + escapeSqlLiteral(type) + "' ) AND ( PROJECTID = '"+escapeSqlLiteral(projectId)+"' ) )", "SQL", context);
    		if (enumeration.hasMoreElements()) {
                return (Resource) enumeration.nextElement();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "findById2 - null");
        }

        return null;
    }
    
    /**
	 * findResourcesByProperty: find all resources matched by property
	 * @param propertyName - Name of property
	 * @param propertyValue - Value of property
	 * @param rescontext - resource context
	 * @return list of resources with all properties matching the supplied property
	 */
	public Enumeration findResourcesByProperty(String propertyName, String propertyValue, ResourceContext rescontext) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "findResourcesByProperty", new Object [] {propertyName, propertyValue, rescontext});
        }

    	try {
    		// Property names are compared ignoring case. When the value is null, each of the
    		// eleven fixed columns gets its own IS NULL query. An unknown name with a null value
    		// falls through to the branches below.
    		if (null == propertyValue) {
    			if (propertyName.equalsIgnoreCase("COLLECTIONNAME")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.COLLECTIONNAME is null", "SQL", rescontext);
        		} else if (propertyName.equalsIgnoreCase("TYPE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.TYPE is null", "SQL", rescontext);
        		} else if (propertyName.equalsIgnoreCase("RESOURCETYPE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.RESOURCETYPE is null", "SQL", rescontext);
        		} else if (propertyName.equalsIgnoreCase("CONTENTMANAGED")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.CONTENTMANAGED is null", "SQL", rescontext);
        		} else if (propertyName.equalsIgnoreCase("INTERNAL")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.INTERNAL is null", "SQL", rescontext);
        		} else if (propertyName.equalsIgnoreCase("TABLENAME")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.TABLENAME is null", "SQL", rescontext);
    	        } else if (propertyName.equalsIgnoreCase("TABLESCHEMANAME")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.TABLESCHEMANAME is null", "SQL", rescontext);
    	        } else if (propertyName.equalsIgnoreCase("PROJECTID")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.PROJECTID is null", "SQL", rescontext);
    	        } else if (propertyName.equalsIgnoreCase("RCPRIMARYKEY")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.RCPRIMARYKEY is null", "SQL", rescontext);
    	        } else if (propertyName.equalsIgnoreCase("PUBLISHABLE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.PUBLISHABLE is null", "SQL", rescontext);
    	        } else if (propertyName.equalsIgnoreCase("CACHEABLE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.CACHEABLE is null", "SQL", rescontext);
    	        } 
    		}
    		
    		// Each fixed column is matched with a quoted, quote-doubled literal. Repeated
    		// collection names in the result are reduced to their first row by
    		// findResourcesByQueryString.
    		if (propertyName.equalsIgnoreCase("COLLECTIONNAME")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.COLLECTIONNAME = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
            } else if (propertyName.equalsIgnoreCase("TYPE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.TYPE = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        } 
    		 else if (propertyName.equalsIgnoreCase("RESOURCETYPE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.RESOURCETYPE = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        } 
    		 else if (propertyName.equalsIgnoreCase("CONTENTMANAGED")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.CONTENTMANAGED = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        } 
    		 else if (propertyName.equalsIgnoreCase("INTERNAL")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.INTERNAL = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        } 
    		 else if (propertyName.equalsIgnoreCase("TABLENAME")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.TABLENAME = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        } 
    		 else if (propertyName.equalsIgnoreCase("TABLESCHEMANAME")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.TABLESCHEMANAME = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        } 
    		 else if (propertyName.equalsIgnoreCase("PROJECTID")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.PROJECTID = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        }
    		 else if (propertyName.equalsIgnoreCase("RCPRIMARYKEY")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.RCPRIMARYKEY = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        }
    		 else if (propertyName.equalsIgnoreCase("PUBLISHABLE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.PUBLISHABLE = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        }
    		 else if (propertyName.equalsIgnoreCase("CACHEABLE")) {
    	            return findResourcesByQueryString(" where RESOURCECOLLECTION.CACHEABLE = '" + escapeSqlLiteral(propertyValue) +"'", "SQL", rescontext);
    	        } 

    		String query = null;
    		// A name that is not a fixed column is passed to ResourcecollectionRescolldynamprops,
    		// which returns a clause or null. If a clause comes back, the collections returned are
    		// those whose TYPE appears among the matching RESCOLLDYNAMPROPS rows.
    		query = ResourcecollectionRescolldynamprops.getQueryStringForNestedProperty("RESCOLLDYNAMPROPS", propertyName, propertyValue);
    		if (null != query){
    			return findResourcesByQueryString(" where RESOURCECOLLECTION.TYPE in (select RESCOLLDYNAMPROPS.TYPE from RESCOLLDYNAMPROPS" + query + ")", "SQL", rescontext);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        // Reached for an unknown name with no dynamic-property clause, or after any exception
        // above. findByDynamicProperty always returns an empty enumeration.
        return findByDynamicProperty(propertyName, propertyValue);
	}

	/**
	 * findResourcesByQueryString: not supported, use the three parameter method
	 * @param query - Query that will be executed within the specified type of data store
	 * @param language - Type of data structure to query
	 * @exception QueryLanguageNotSupportedException if the query language is not supported
	 * @return null
	 */
	public Enumeration findResourcesByQueryString(String query, String language) throws QueryLanguageNotSupportedException {
		// Lacks the context needed to get a connection, so it only prints a message and returns
		// null.
		System.out.println("findResourcesByQueryString: use 3 parameter method!");
		return null;
	}

    public Enumeration findResourcesByQueryString(String query, String language, ResourceContext context) throws QueryLanguageNotSupportedException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "findResourcesByQueryString", new Object[] { query, language, context });
        }

        // Only "SQL" is accepted, in any letter case. The check runs before a connection is taken.
        if (!language.equalsIgnoreCase("SQL")) {
            throw new QueryLanguageNotSupportedException("Query language is not supported ");
        }

        Vector vector = new Vector();
        Hashtable hashtable = new Hashtable();

        ResultSet resultset = null;
        PreparedStatement statement = null;

        Connection conn = getConnection(context);
        if (conn == null) {
            return null;
        }
        try {
        	// The caller's text is appended after the fixed SELECT and one space, so it must begin
        	// with a clause valid there, such as WHERE.
        	statement = conn.prepareStatement(getSelectSQLString() + " " + query);
            resultset = statement.executeQuery();
            // The shared hashtable drops any row whose COLLECTIONNAME was already read in this
            // call, so a name stored under several project ids yields only its first row. After an
            // SQLException, the rows read before it are still returned.
            while (resultset.next()) {
            	Resource res = convertResultRowToResource(resultset, hashtable);
                if (res != null) {
                    vector.addElement(res);
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } finally {
        	try {
                if (resultset != null) resultset.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
        	try {
	            if (statement != null) statement.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
            closeConnection(conn, context);
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "findResourcesByQueryString", vector.elements());
        }
        return vector.elements();
    }
    
    /**
     * Returns every row carrying the given name, one per project, with no project filter. It
     * returns null when no connection is available, and delete allows for that.
     */
    public Enumeration getAllResourceCollectionsForName(String collectionName, ResourceContext context){
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getAllResourceCollectionsForName", collectionName, context);
        }

        Vector vector = new Vector();
        Hashtable hashtable = new Hashtable();

        ResultSet resultset = null;
        PreparedStatement statement = null;

        Connection conn = getConnection(context);
        if (conn == null) {
            return null;
        }
        try {
        	// The name goes into a quoted literal after escapeSqlLiteral.
        	statement = conn.prepareStatement(getSelectSQLString() + " WHERE RESOURCECOLLECTION.COLLECTIONNAME = '" + escapeSqlLiteral(collectionName) +"'");
            resultset = statement.executeQuery();
            while (resultset.next()) {
            	Resource res = convertResultRowToResource(resultset, hashtable);
                if (res != null) {
                    vector.addElement(res);
                    // Clearing the seen-keys table after each kept row turns off name
                    // de-duplication. Every row here shares the same name, and delete needs one
                    // entry per project to count them.
                    hashtable.clear();
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } finally {
        	try {
                resultset.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
        	try {
	            statement.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
            closeConnection(conn, context);
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getAllResourceCollectionsForName", vector.elements());
        }
        return vector.elements();
	}
    
	/**
	 * findResourcesByQueryStringFromArchive: find all resources that match the user's query string from archived table
	 * @param query - Query that will be executed within the specified type of data store
	 * @param language - Type of data structure to query
	 * @param archiveName - archive to get data from
	 * @exception QueryLanguageNotSupportedException if the query language is not supported
	 * @return Enumeration containing list of resources matching the criteria defined in the query
	 */
    public Enumeration findResourcesByQueryStringFromArchive(String query, String language, String archiveName, ResourceContext context) throws QueryLanguageNotSupportedException {
        // The archive schema name is placed before RESOURCECOLLECTION unquoted. "ARC1" gives FROM
        // ARC1.RESOURCECOLLECTION, followed by the query text. Rows are de-duplicated by name, as
        // in findResourcesByQueryString.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "findResourcesByQueryStringFromArchive", new Object[] {query, archiveName, context});
        }

        if (!language.equalsIgnoreCase("SQL")) {
            throw new QueryLanguageNotSupportedException("Query language is not supported");
        }

        Vector vector = new Vector();
        Hashtable hashtable = new Hashtable();
        
        ResultSet resultset = null;
        PreparedStatement statement = null;

        Connection conn = getConnection(context);
        if (conn == null) {
            return null;
        }

        vector = new Vector();
        try {
            statement = conn.prepareStatement(getSelectSQLStringFromArchive() + archiveName + ".RESOURCECOLLECTION " + query);
            resultset = statement.executeQuery();
            while (resultset.next()) {
            	Resource res = convertResultRowToResource(resultset, hashtable);
                if (res != null) {
                    vector.addElement(res);
                }
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } finally {
        	try {
                resultset.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
        	try {
            statement.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
            closeConnection(conn, context);
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "findResourcesByQueryStringFromArchive", vector.elements());
        }
        return vector.elements();
    }
    
	/**
	 * isQueryLanguageSupported: returns whether the query language is supported
	 * @param language - language being queried to determine support
	 * @return whether the query language is supported
	 */
	public boolean isQueryLanguageSupported(String language) {
		// Accepts "SQL" in any letter case, the same test the query methods apply.
		return language.equalsIgnoreCase("SQL");
	}
	
	/**
	 * findByColumnValue: find all resources by column value
	 * @param columnNumber - Column number to query
	 * @param columnValue - Value requiring match within the supplied columnNumber
	 * @param context - resource context
	 * @exception ArrayIndexOutOfBoundsException if the column number is invalid
	 * @return list of resources matching the supplied column value, or null on a database error
	 */
	public Enumeration findByColumnValue(int columnNumber, String columnValue, ResourceContext context) throws ArrayIndexOutOfBoundsException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "findByColumnValue", new Object[] {new Integer(columnNumber), columnValue, context});
        }

        Vector vector = new Vector();
        Hashtable hashtable = new Hashtable();
        PreparedStatement statement = null;
        ResultSet result = null;
        Connection conn = getConnection(context);
        if (conn == null) {
            return null;
        }
        try {
            // Reads the whole table with no WHERE clause and filters in Java, so the cost grows
            // with the table size whatever the value.
            statement = conn.prepareStatement(getSelectSQLString());
            result = statement.executeQuery();
            if (result != null) {
                do {
                    try {
						// columnNumber uses the 1-based positions of the *_COLUMN constants. The
						// comparison uses equals, so it is exact and case-sensitive. A null column
						// value throws inside the inner try; that is printed and the row is left
						// out.
						String s = result.getString(columnNumber);
						if (s.equals(columnValue)) {
						    vector.addElement(convertResultRowToResource(result, hashtable));
						}
                    } catch (Exception e)
					{
						e.printStackTrace();
					}
                } while (!result.isLast() && result.next());
            }
        } catch (SQLException sqle) {
                // An SQLException here returns null, not an empty enumeration, as the method's
                // documentation states.
                return null;
        } finally {
        	try {
                if (result != null) result.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
        	try {
                if (statement != null) statement.close();
			} catch (SQLException e1) {
				// do nothing yet
			}
            closeConnection(conn, context);
        }
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "findByColumnValue", vector.elements());
        }

        return vector.elements();
    }

    /**
     * Finds resources by dynamic property; searching by dynamic property is not supported
     * @param propertyName property name
     * @param propertyValue property value
     * @return an empty list
     */
    public Enumeration findByDynamicProperty(String propertyName, String propertyValue) {
        // Always an empty enumeration; findResourcesByProperty falls back to it when nothing else
        // applies.
        Vector vector = new Vector();
		return vector.elements();
    }

	/**
	 * findContentManagedResourcesByQuery: find all content managed resources that match the user's query
	 * @param query - Query that will be executed within the specified type of data store
	 * @param context - resource context
	 * @return Enumeration containing list of resources matching the criteria defined in the query
	 */
	public Enumeration findContentManagedResourcesByQuery(Query query, ResourceContext context) {
		// Wraps the caller's query with CONTENTMANAGED = "1" and INTERNAL = "0" conditions.
		return findResourcesByQuery(query, true, false, context);
	}

	/**
	 * findInternalResourcesByQuery: find all internal resources that match the supplied query
	 * @param query - Query that will be executed within the specified type of datastore
	 * @return Enumeration containing list of resources matching the criteria defined in the query passed
	 */
	public Enumeration findInternalResourcesByQuery(Query query, ResourceContext context) {
		// Adds only the INTERNAL = "1" condition; content-managed status is not checked.
		return findResourcesByQuery(query, false, true, context);
	}

	/**
	 * findResourcesByQuery: find all resources that match the supplied query
	 * @param query - Query that will be executed within the specified type of datastore
	 * @return Enumeration containing list of resources matching the criteria defined in the query passed
	 */
	public Enumeration findResourcesByQuery(Query query, ResourceContext context) {
		// Even this unflagged form adds INTERNAL = "0", so internal rows are never returned
		// through it.
		return findResourcesByQuery(query, false, false, context);
	}

	/**
	 * The passed Query is changed in place: its predicate is replaced by an AND that wraps the old
	 * one. Running the same Query object through here twice nests the added conditions a second
	 * time.
	 */
	protected Enumeration findResourcesByQuery(Query query, boolean contentManaged, boolean wantInternals, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "findResourcesByQuery", new Object[] { query, new Boolean(contentManaged), context});
        	
        // Maps the attribute names used in Query conditions to table-qualified columns. The SQL
        // callbacks below use this map to render the conditions.
        Hashtable h = new Hashtable();
		h.put("COLLECTIONNAME", "RESOURCECOLLECTION.COLLECTIONNAME");
		h.put("TYPE", "RESOURCECOLLECTION.TYPE");
		h.put("RESOURCETYPE", "RESOURCECOLLECTION.RESOURCETYPE");
		h.put("CONTENTMANAGED", "RESOURCECOLLECTION.CONTENTMANAGED");
		h.put("TABLENAME", "RESOURCECOLLECTION.TABLENAME");
		h.put("TABLESCHEMANAME", "RESOURCECOLLECTION.TABLESCHEMANAME");
		h.put("PROJECTID", "RESOURCECOLLECTION.PROJECTID");
		h.put("RCPRIMARYKEY", "RESOURCECOLLECTION.RCPRIMARYKEY");
		h.put("PUBLISHABLE", "RESOURCECOLLECTION.PUBLISHABLE");
		h.put("CACHEABLE", "RESOURCECOLLECTION.CACHEABLE");
		h.put("INTERNAL", "RESOURCECOLLECTION.INTERNAL");
		String[][] p = null;
		int pi = 0;

		// Each dynamic property gets the key RESCOLLDYNAMPROPS. followed by the first entry of its
		// map row. That key maps to a four-part array: the table, the row's second entry, and the
		// pair RESCOLLDYNAMPROPS.TYPE and RESOURCECOLLECTION.TYPE that joins the tables. A
		// condition on that key can therefore reach the dynamic table.
		p = ResourcecollectionRescolldynamprops.getPropertyColumnMap();
		for (pi = 0; pi < p.length; pi++){
			h.put("RESCOLLDYNAMPROPS."+p[pi][0], 
					new String[] {
								"RESCOLLDYNAMPROPS",
								p[pi][1],
								"RESCOLLDYNAMPROPS.TYPE",
								"RESOURCECOLLECTION.TYPE"});
		}
		Vector vector = new Vector();
	    Hashtable hashtable = new Hashtable();
	    String s = "";
	    try {
            // flags are stored as "1"/"0"
			Condition internalsCondition = null;
			// Both flags are compared as the VARCHAR strings "1" and "0". Example:
			// findContentManagedResourcesByQuery with the predicate PROJECTID = "5" becomes the
			// AND of that predicate, CONTENTMANAGED = "1" and INTERNAL = "0".
			if (wantInternals) {
				internalsCondition = new Condition(new Attribute("INTERNAL"), QueryUtility.operatorEqual, new Value("1",java.sql.Types.VARCHAR));
			} else {
				internalsCondition = new Condition(new Attribute("INTERNAL"), QueryUtility.operatorEqual, new Value("0",java.sql.Types.VARCHAR));
			}
			if (contentManaged) {
				Condition contentManagedCondition = new Condition(new Attribute("CONTENTMANAGED"), QueryUtility.operatorEqual, new Value("1",java.sql.Types.VARCHAR));
				// When the caller's query has no predicate, only the two flag conditions are
				// combined.
				if (query.getPredicate() != null) {
					PredicateBase[] predicateBase = new PredicateBase[3];
					predicateBase[0] = query.getPredicate();
					predicateBase[1] = contentManagedCondition;
					predicateBase[2] = internalsCondition;
					Predicate predicate = new Predicate(QueryUtility.operatorAND, predicateBase);
					query.setPredicate(predicate);
				} else {
					PredicateBase[] predicateBase = new PredicateBase[2];
					predicateBase[0] = contentManagedCondition;
					predicateBase[1] = internalsCondition;
					Predicate predicate = new Predicate(QueryUtility.operatorAND, predicateBase);
					query.setPredicate(predicate);
				}
			} else {
				// Without the content-managed filter, the caller's predicate and the INTERNAL
				// condition are joined in that order.
				PredicateBase[] predicateBase = new PredicateBase[2];
				predicateBase[0] = query.getPredicate();
				predicateBase[1] = internalsCondition;
				Predicate predicate = new Predicate(QueryUtility.operatorAND, predicateBase);
				query.setPredicate(predicate);
			}
			// The "oracle" database type takes the Oracle-specific callback. Every other type uses
			// the generic SQL callback with the same column map.
			if (GlobalSettings.databaseType.equals("oracle"))
			{
				s = query.buildString(new OracleSqlSelectQueryCallback(h));
		    }
			else
			{
				s = query.buildString(new SqlSelectQueryCallback(h));
		    }
		} catch (QueryException qe) {
			// A failure while building the SQL returns null before any connection is taken.
			return null;
		}

        Connection conn = getConnection(context);
        if (conn == null) {
            return null;
        }
        
        // The rendered condition text is appended to the fixed SELECT after a space, just as the
        // string-based finders do.
        String queryString = getSelectSQLString() + " " + s;
		ResultSet result = null;
	    PreparedStatement statement = null;
	    try {
			statement = conn.prepareStatement(queryString);
			result = statement.executeQuery();
	        try {
	            while (result.next()) {
	        		Resource res1 = convertResultRowToResource(result, hashtable);
	                if (res1 != null) {
	                    vector.addElement(res1);
	                }
	            }
	        } catch (SQLException se) {}
	    } catch (Exception e) {
			e.printStackTrace();
	    } finally {
	        try {
	        	if (result != null)
	        	{
	                result.close();
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
        	try {
	        	if (statement != null)
	        	{
		            statement.close();
	        	}
			} catch (SQLException e) {
				e.printStackTrace();
			}
	        closeConnection(conn, context);
	    }
	    
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "findResourcesByQuery", vector.elements());
        }
    
	    return vector.elements();
	}
	
	/**
	* convertResultRowToResource
	* @param result - result row being converted into a resource
	* @param hashtable - keys of rows already converted; a row with a known key is skipped
	* @return converted resource
	*/
    protected Resource convertResultRowToResource(ResultSet result, Hashtable hashtable) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "convertResultRowToResource", result, hashtable);
        }

        Resourcecollection res = null;
        try {
            // The hashtable holds the COLLECTIONNAME values the caller has already converted. A
            // repeated name returns null, and every caller skips nulls. Example: rows ("news","0")
            // then ("news","7") in one scan yield only the first, unless the caller clears the
            // table as getAllResourceCollectionsForName does.
            String key = result.getString(COLLECTIONNAME_COLUMN);

			if(hashtable.get(key) != null) {
           		return null;
			}

            res = new Resourcecollection(key);
        	// Every built object gets the shared multi-value helper, so its RESCOLLDYNAMPROPS
        	// values go through the same utilities that add and sync write with.
        	res.setMultiValueUtils(myMultiValueUtils);
            res.setTYPE(result.getString(TYPE_COLUMN));
		    res.setRESOURCETYPE(result.getString(RESOURCETYPE_COLUMN));
            res.setCONTENTMANAGED(result.getString(CONTENTMANAGED_COLUMN));
            res.setTABLENAME(result.getString(TABLENAME_COLUMN));
            res.setTABLESCHEMANAME(result.getString(TABLESCHEMANAME_COLUMN));
            res.setPROJECTID(result.getString(PROJECTID_COLUMN));
            res.setRCPRIMARYKEY(result.getString(RCPRIMARYKEY_COLUMN));
            res.setPUBLISHABLE(result.getString(PUBLISHABLE_COLUMN));
            res.setCACHEABLE(result.getString(CACHEABLE_COLUMN));
            res.setINTERNAL(result.getString(INTERNAL_COLUMN));
			// The key is recorded only after every column has been read. A row that fails partway
			// is not marked as seen, and null is returned for it.
			hashtable.put(key, key);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return null;
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "convertResultRowToResource", res.getId());
        }

        return res;
    }
	/**
	 * arrayToVector
	 * paired with methods to convert between vector and arrays
	 * @param array - an array
	 * @return array converted to Vector
	 */
	private Vector arrayToVector(Object[] array) {
		// A null array gives an empty Vector rather than null, so assignMultiValueProperty always
		// receives a Vector.
		Vector v = new Vector();
		if (array != null)
		{
		    for (int i =0; i< array.length; i++)
		    {
		        v.addElement(array[i]);
		    }
		return v;
		}
		else
		return v;
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// Only the single-quote character is changed. null is returned unchanged, which a caller's
		// concatenation then writes as the text null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The context-free interface methods from here to sync do no database work. The lookups print
	 * a message and return null, add and delete throw, and sync only prints.
	 */
	public Enumeration findResourcesByProperty(String name, String value) {
		System.out.println("ResourcecollectionManager.findResourcesByProperty: use 3 parameter method");
		return null;
	}

	public Resource findById(String id) {
		System.out.println("ResourcecollectionManager.findById: use 2 parameter method!");
		return null;	
	}

	public Resource getForUpdate(String id) {
		System.out.println("ResourcecollectionManager.getForUpdate:  Use 2 parameter getForUpdate!");
		return null;	
	}
	
	public void add(Resource resource) throws AddResourceException, DuplicateResourceException {
        throw new AddResourceException("Don't use this add, use 2 parameter add");
	}

	public void delete(Resource resource) throws DeleteResourceException {
        throw new DeleteResourceException("Don't use this delete, use 2 parameter delete");
	}

	public void sync(Resource resource) throws ResourceUpdateException {
		System.out.println("ResourcecollectionManager.sync: call 2 parameter method!");
	}
	
	/**
	 * isContentManaged
	 * @param collectionName - resource collection name
	 * @param context - resource context
	 * @return whether the named collection is content managed
	 */	
	public Boolean isContentManaged(String collectionName, ResourceContext context) {
		// Returns FALSE without a lookup unless the context is a Cmcontext. It also returns FALSE
		// when the context's project has no row of that name, or when the lookup throws.
		Resourcecollection rc = null;
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "isContentManaged", collectionName, context);
		}
		Boolean b = Boolean.FALSE;	
		try {
			if ((context) instanceof Cmcontext) {
				rc = (Resourcecollection)findById(collectionName, context);
				if (null != rc) {
					b = new Boolean(rc.isContentManaged());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isContentManaged", b);
		}

		return b;
	}

	/**
	 * Same lookup as isContentManaged, but returns a primitive, and false covers a non-Cmcontext
	 * context, a missing row and any exception.
	 */
	public boolean isInternal(String collectionName, ResourceContext context) {
		boolean b = false;
		Resourcecollection rc = null;
		try {
			if ((context) instanceof Cmcontext) {
				rc = (Resourcecollection)findById(collectionName, context);
				if (null != rc) {
					b = rc.isInternal();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	public Enumeration getContentManagedResourceCollectionsByProjectId(String projectId, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "getContentManagedResourceCollectionsByProjectId", projectId, context);
        
		Enumeration enumeration = null;
		try {
			// Gives the content-managed, non-internal rows of the project. null is returned if the
			// query cannot be built or no connection is available.
			SelectQuery query = new SelectQuery();
			Condition c = new Condition(
					new Attribute("PROJECTID"),
					QueryUtility.operatorEqual, 
					new Value(projectId,java.sql.Types.VARCHAR));
			query.setPredicate(c);
			enumeration = findContentManagedResourcesByQuery(query, context);
		} catch (Exception e) {
				e.printStackTrace();
		}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getContentManagedResourceCollectionsByProjectId", enumeration);
        }

		return enumeration;
	}

	public Enumeration getInternalRegisteredResourceCollections(ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "getInternalRegisteredResourceCollections", context);
        
		Enumeration enumeration = null;
		try {
			// Gives the project "0" rows flagged INTERNAL = "1", the registered internal
			// collections the list methods add after the built-ins.
			SelectQuery query = new SelectQuery();
			Condition c = new Condition(
					new Attribute("PROJECTID"),
					QueryUtility.operatorEqual, 
					new Value("0",java.sql.Types.VARCHAR));
			query.setPredicate(c);
			enumeration = findInternalResourcesByQuery(query, context);
		} catch (Exception e) {
				e.printStackTrace();
		}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getInternalRegisteredResourceCollections", enumeration);
        }

		return enumeration;
	}
	
	public Enumeration getContentManagedResourceCollectionsByProjectIdFromArchive(String projectId, 
				String archiveName, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "getContentManagedResourceCollectionsByProjectIdFromArchive", new Object[] {projectId, archiveName, context});

		Enumeration enumeration = null;
		try {
			// Unlike the live-table version, this filter has no INTERNAL condition, so archived
			// internal rows marked content managed are included.
			enumeration = findResourcesByQueryStringFromArchive(" where PROJECTID='" + escapeSqlLiteral(projectId) + "' AND CONTENTMANAGED='" + "1" + "'", "SQL", archiveName, context);
		} catch (Exception e) {
				e.printStackTrace();
			}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getContentManagedResourceCollectionsByProjectIdFromArchive", enumeration);
        }
		return enumeration;
	}
	
	public Enumeration getContentManagedUserResourceCollectionsByProjectId(String projectId, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "getContentManagedUserResourceCollectionsByProjectId", projectId, context);
        
		Enumeration enumeration = null;
		try {
			// Adds RESOURCETYPE = "User" to the project filter before the content-managed and
			// INTERNAL = "0" conditions are appended.
			SelectQuery query = new SelectQuery();
			PredicateBase[] pb = new PredicateBase[2];
			pb[0] = new Condition(new Attribute("PROJECTID"),
					QueryUtility.operatorEqual, new Value(projectId, java.sql.Types.VARCHAR));
			pb[1] = new Condition(new Attribute("RESOURCETYPE"),
					QueryUtility.operatorEqual, new Value("User", java.sql.Types.VARCHAR));
			Predicate p = new Predicate(QueryUtility.operatorAND, pb);
			query.setPredicate(p);
			enumeration = findContentManagedResourcesByQuery(query, context);
		} catch (Exception e) {
				e.printStackTrace();
		}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getContentManagedUserResourceCollectionsByProjectId", enumeration);
        }

		return enumeration;
	}

	public Enumeration getResourceCollectionsByProjectId(String projectId, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "getResourceCollectionsByProjectId", projectId, context);
        
		Enumeration enumeration = null;
		try {
			// Gives every non-internal row of the project, whatever its content-managed flag.
			SelectQuery query = new SelectQuery();
			Condition c = new Condition(
					new Attribute("PROJECTID"),
					QueryUtility.operatorEqual, 
					new Value(projectId,java.sql.Types.VARCHAR));
			query.setPredicate(c);
			enumeration = findResourcesByQuery(query, context);
		} catch (Exception e) {
				e.printStackTrace();
		}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getResourceCollectionsByProjectId", enumeration);
        }

		return enumeration;
	}

	public Enumeration getUserResourceCollectionsByProjectId(String projectId, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "getUserResourceCollectionsByProjectId", projectId, context);
        
		Enumeration enumeration = null;
		try {
			// Gives the project's non-internal rows whose RESOURCETYPE is "User".
			SelectQuery query = new SelectQuery();
			PredicateBase[] pb = new PredicateBase[2];
			pb[0] = new Condition(new Attribute("PROJECTID"),
					QueryUtility.operatorEqual, new Value(projectId, java.sql.Types.VARCHAR));
			pb[1] = new Condition(new Attribute("RESOURCETYPE"),
					QueryUtility.operatorEqual, new Value("User", java.sql.Types.VARCHAR));
			Predicate p = new Predicate(QueryUtility.operatorAND, pb);
			query.setPredicate(p);
			enumeration = findResourcesByQuery(query, context);
		} catch (Exception e) {
				e.printStackTrace();
		}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getUserResourceCollectionsByProjectId", enumeration);
        }

		return enumeration;
	}

	public Enumeration getResourceCollectionsByProjectIdFromArchive(String projectId, 
			String archiveName, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getResourceCollectionsByProjectIdFromArchive", 
            		new Object[] { projectId, archiveName, context});
        }
		

		Enumeration enumeration = null;
		try {
			// Reads every row of the project from the archive table, with no flag filters.
			enumeration = findResourcesByQueryStringFromArchive(" where ( PROJECTID = '" +escapeSqlLiteral(projectId) + "' ) ", "SQL", archiveName, context);
		} catch (Exception e) {
				e.printStackTrace();
		}
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getResourceCollectionsByProjectIdFromArchive", enumeration);
        }

		return enumeration;
	}
	
	/**
	 * getExistingTableEntry
	 * @param beanName - a bean name
	 * @param context - resource context
	 * @returns a Resourcecollection object
	 */	
	public Resourcecollection getExistingTableEntry(String beanName, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getExistingTableEntry", beanName, context);
        }

		Enumeration enumeration = null;
		Resourcecollection resourceCollection = null;
		try {
			// Looks for the project "0" row whose TYPE equals beanName and returns the first
			// match, or null.
			enumeration = findResourcesByQueryString(" where ( ( RESOURCECOLLECTION.TYPE = '" + escapeSqlLiteral(beanName) + "' ) AND ( RESOURCECOLLECTION.PROJECTID = '0' ) )", "SQL", context);
			if (enumeration.hasMoreElements()) 
				resourceCollection = (Resourcecollection) enumeration.nextElement();
		} catch (Exception e) {
				e.printStackTrace();
		}

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getExistingTableEntry", resourceCollection);
        }
		return resourceCollection;
	}
	
	public List getInternalResources() {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getInternalResources");
        }
        // A new list with the thirteen built-ins, without the path collection. The elements are
        // the shared static objects themselves, so a change made to one through this list is seen
        // by every later caller. null is returned only if adding fails.
        List returnList = new ArrayList();

        try {
        	addInternalResourcesToList(returnList);
        } catch (Exception e) {
            e.printStackTrace();
            returnList = null;
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getInternalResources", returnList);
        }
        return returnList;
    }
	
	public List getManagedResourceCollectionsByProjectId(String projectId, ResourceContext context) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getManagedResourceCollectionsByProjectId", projectId, context);
		}
		// Builds the list in three parts: the project's content-managed rows, then the thirteen
		// built-ins, then the registered internal rows of project "0". A collection present in
		// more than one part appears more than once. Any exception gives null.
		try {
			// Get all the contentManaged resources
			Enumeration contentManagedResourceCollectionsByProjectId = getContentManagedResourceCollectionsByProjectId(
				projectId, context);
			ArrayList retVal = new ArrayList();
			// Get all the rows for the project and editing resource collections
			while (contentManagedResourceCollectionsByProjectId.hasMoreElements()) {
				Resourcecollection nextResource = (Resourcecollection)contentManagedResourceCollectionsByProjectId.nextElement();
				// add the resource to the list
				retVal.add(nextResource);
			}

			// Add all of the "hardcoded" row values to the return list
			addInternalResourcesToList(retVal);

			// Grab the internally "hard coded" resource collection table row values 
			contentManagedResourceCollectionsByProjectId = getInternalRegisteredResourceCollections(context);
			// Loop through the list and add them to the return list
			while (contentManagedResourceCollectionsByProjectId.hasMoreElements()) 
			{
				retVal.add(contentManagedResourceCollectionsByProjectId.nextElement());
			}
			
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(this, "getManagedResourceCollectionsByProjectId", retVal);
			}

			return retVal;
		} catch (Exception e) {
			
			Logger.trace(Logger.L3, this, "getManagedResourceCollectionsByProjectId", "Exception:" + e.getMessage());
			e.printStackTrace();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getManagedResourceCollectionsByProjectId");
		}
		return null;
	}

	public List getResourceCollectionsToPublishByProjectId(String projectId, ResourceContext context) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getResourceCollectionsToPublishByProjectId", projectId, context);
		}
		try {
			Enumeration contentManagedResourceCollectionsByProjectId = getContentManagedResourceCollectionsByProjectId(
				projectId, context);
			// The file collection comes first, then the project's content-managed rows, then
			// channel items, rules and campaigns, in that fixed order. Any exception gives null.
			List retVal = new ArrayList();

			retVal.add(fileResourceCollection);

			while (contentManagedResourceCollectionsByProjectId.hasMoreElements()) {
				// Loop through the list and add them to the return list
				Resourcecollection nextResource = (Resourcecollection)contentManagedResourceCollectionsByProjectId.nextElement();
				retVal.add(nextResource);
			}
			
			retVal.add(channelItemResourceCollection);
			retVal.add(ruleResourceCollection);
			retVal.add(campaignResourceCollection);
			
			return retVal;
		} catch (Exception e) {
			
			Logger.trace(Logger.L3, this, "getResourceCollectionsToPublishByProjectId", "Exception:" + e.getMessage());
			e.printStackTrace();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getResourceCollectionsToPublishByProjectId");
		}
		return null;
	}

    /**
     * Gets all default resource collections which use path
     * @param projectId project id
     * @return List
     */
    public List getDefaultResColsWhichUsePaths(String projectId, ResourceContext context) {

        if (Logger.isTraceEnabled(Logger.ENTRY)) 
        	Logger.traceEntry(this, "getDefaultResColsWhichUsePaths", projectId);

        try {
            // Thirteen built-ins followed by the registered internal rows; no query is filtered by
            // the project id.
            List retVal = new ArrayList();
            // Add all of the "hardcoded" row values to the return list
			addInternalResourcesToList(retVal);

			// Grab the internally "hardcoded" resource collection table row values 
			Enumeration internalRegisteredResourceCollections = getInternalRegisteredResourceCollections(context);
			// Loop through the list and add them to the return list
			while (internalRegisteredResourceCollections.hasMoreElements()) 
			{
				retVal.add(internalRegisteredResourceCollections.nextElement());
			}
			
            if (Logger.isTraceEnabled(Logger.EXIT)) {
                Logger.traceExit(this, "getDefaultResColsWhichUsePaths", retVal);
            }
            return retVal;
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isTraceEnabled(Logger.EXIT)) {
                Logger.traceExit(this, "getDefaultResColsWhichUsePaths - null");
            }
            return null;
        }
    }
	
	/**
	 * Gets collection information for editions
	 * @return List
	 */
	public List getCollectionsForEditions(String projectId, ResourceContext context) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCollectionsForEditions", projectId, context);
		}

		try {
			List retVal = new ArrayList();
			// The path collection comes first, then the thirteen built-ins, then the registered
			// internal rows, and last the project's content-managed rows. Any exception gives
			// null.
			retVal.add(pathResourceCollection);
			addInternalResourcesToList(retVal);
			
			// Grab the internally "hardcoded" resource collection table row values 
			Enumeration internalRegisteredResourceCollections = getInternalRegisteredResourceCollections(context);
			// Loop through the list and add them to the return list
			while (internalRegisteredResourceCollections.hasMoreElements()) 
			{
				retVal.add(internalRegisteredResourceCollections.nextElement());
			}
			// Get all the content managed rows for the project 
			internalRegisteredResourceCollections = getContentManagedResourceCollectionsByProjectId(projectId, context);
			while (internalRegisteredResourceCollections.hasMoreElements()) 
			{
				retVal.add(internalRegisteredResourceCollections.nextElement());
			}
			
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(this, "getCollectionsForEditions", retVal);
			}

			return retVal;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getCollectionsForEditions - null");
		}
		return null;
	}
	
	/**
	 * Gets all data for a particular collection for an archived table
	 * @param projectId project id
	 * @return List
	 */
    public List getCollectionsForEditionsFromArchive(String projectId, String archiveName, ResourceContext context) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getCollectionsForEditionsFromArchive", new Object[] { projectId, archiveName, context });
        }
        try {			
			// Get all the resource collections for this edition from the ARCHIVE TABLE
			Enumeration enumeration = getContentManagedResourceCollectionsByProjectIdFromArchive(projectId, archiveName, context);
            ArrayList retVal = new ArrayList();
            // Get all the rows for the project and add them to the return list
			while (enumeration.hasMoreElements()) {
 	            retVal.add(enumeration.nextElement());
			}
            // add in the rows that should be common to all projects 
			addInternalResourcesToList(retVal);
            // add in the Paths listings
            retVal.add(pathResourceCollection);
            if (Logger.isTraceEnabled(Logger.EXIT)) {
                Logger.traceExit(this, "getCollectionsForEditionsFromArchive", retVal);
            }
            return retVal;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getCollectionsForEditionsFromArchive - null");
        }

        return null;
    }	
    
	public List getViewableCollectionsByProjectId(String projectId, ResourceContext context) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getManagedResourceCollectionsByProjectId", projectId, context);
		}
		try {
			// Get all the contentManaged resources
			Enumeration contentManagedResourceCollectionsByProjectId = getContentManagedResourceCollectionsByProjectId(
				projectId, context);
			ArrayList retVal = new ArrayList();
			// Get all the rows for the project and editing resource collections
			while (contentManagedResourceCollectionsByProjectId.hasMoreElements()) {
				Resourcecollection nextResource = (Resourcecollection)contentManagedResourceCollectionsByProjectId.nextElement();
				// add the resource to the list
				retVal.add(nextResource);
			}

			// check the viewable attribute on hardcoded collections
			List internalResources = getInternalResources();
			// Keeps only built-ins whose PUBLISHABLE is not "0": file resources, channel items,
			// rules and campaigns. The path collection is then appended separately.
			Iterator iter = internalResources.iterator();
			while(iter.hasNext()){
				Resourcecollection collection = (Resourcecollection)iter.next();
				// if it's not publishable it's not viewable
				if(collection.getPUBLISHABLE().equals("0")){
					// don't add it.
				}else{
					retVal.add(collection);
				}
			}

			// Add the paths back in
			retVal.add(pathResourceCollection);
			
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(this, "getManagedResourceCollectionsByProjectId", retVal);
			}
			return retVal;
		} catch (Exception e) {
			
			Logger.trace(Logger.L3, this, "getManagedResourceCollectionsByProjectId", "Exception:" + e.getMessage());
			e.printStackTrace();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getManagedResourceCollectionsByProjectId");
		}
		return null;
	}
	
	public List getDeletedCollectionsByProjectId(String projectId, ResourceContext context) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getManagedResourceCollectionsByProjectId", projectId, context);
		}
		try {
			// Get all the contentManaged resources
			Enumeration contentManagedResourceCollectionsByProjectId = getContentManagedResourceCollectionsByProjectId(
				projectId, context);
			ArrayList retVal = new ArrayList();
			// Get all the rows for the project and editing resource collections
			while (contentManagedResourceCollectionsByProjectId.hasMoreElements()) {
				Resourcecollection nextResource = (Resourcecollection)contentManagedResourceCollectionsByProjectId.nextElement();
				// add the resource to the list
				retVal.add(nextResource);
			}

			// check the viewable attribute on hardcoded collections
			List internalResources = getInternalResources();
			// Uses the same publishable filter as the viewable list, then appends both the path
			// collection and the non-publishable channel collection.
			Iterator iter = internalResources.iterator();
			while(iter.hasNext()){
				Resourcecollection collection = (Resourcecollection)iter.next();
				// if it's not publishable it's not viewable
				if(collection.getPUBLISHABLE().equals("0")){
					// don't add it.
				}else{
					retVal.add(collection);
				}
			}

			// Add the paths back in
			retVal.add(pathResourceCollection);			
			retVal.add(channelResourceCollection);
			
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(this, "getManagedResourceCollectionsByProjectId", retVal);
			}
			return retVal;
		} catch (Exception e) {
			
			Logger.trace(Logger.L3, this, "getManagedResourceCollectionsByProjectId", "Exception:" + e.getMessage());
			e.printStackTrace();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getManagedResourceCollectionsByProjectId");
		}
		return null;
	}
	
	public Resourcecollection findCollectionsByName(String collectionName, ResourceContext context) {

		Resourcecollection collection = null;
		ResourcecollectionManager collectionManager = new ResourcecollectionManager();
		// Searches the database first in any project, taking the first row in scan order. Only
		// when nothing is found does it check the built-ins by exact name. The path collection is
		// not among those checked, so the name "path" is found only if a row exists.
		Enumeration collections = collectionManager.findResourcesByProperty("COLLECTIONNAME", collectionName, context);
		if (collections.hasMoreElements()) {
			collection = (Resourcecollection)collections.nextElement();
		}
		else {
			// not in database look at hardcoded values
			List internalList = collectionManager.getInternalResources();
			Iterator iter = internalList.iterator();
			while (iter.hasNext() && collection == null) {
				Resourcecollection nextCollection = (Resourcecollection)iter.next();
				if (nextCollection.getCOLLECTIONNAME().equals(collectionName)) {
					collection = nextCollection;
				}
			}
		}
		
		return collection;
	}
	
	
	public Resourcecollection findCollectionsByType(String type, ResourceContext context) {

		Resourcecollection collection = null;
		ResourcecollectionManager collectionManager = new ResourcecollectionManager();
		// Same two-step search as findCollectionsByName, but it matches TYPE, the loaded class
		// name of a built-in.
		Enumeration collections = collectionManager.findResourcesByProperty("TYPE", type, context);
		if (collections.hasMoreElements()) {
			collection = (Resourcecollection)collections.nextElement();
		}
		else {
			// not in database look at hardcoded values
			List internalList = collectionManager.getInternalResources();
			Iterator iter = internalList.iterator();
			while (iter.hasNext() && collection == null) {
				Resourcecollection nextCollection = (Resourcecollection)iter.next();
				if (nextCollection.getTYPE().equals(type)) {
					collection = nextCollection;
				}
			}
		}
		
		return collection;
	}
	
	private void addInternalResourcesToList(List list){
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "addInternalResourcesToList", list);
        }

        // The order here is the order in which built-ins appear in every list that calls this
        // method.
        list.add(fileResourceCollection);
		list.add(channelItemResourceCollection);
		list.add(channelResourceCollection);
		list.add(ruleResourceCollection);
		list.add(campaignResourceCollection);
		list.add(sessionAttributeResourceCollection);
		list.add(requestAttributeResourceCollection);
		list.add(requestParameterResourceCollection);
		list.add(categoryCountAttributeResourceCollection);
		list.add(actionCountAttributeResourceCollection);
		list.add(portletAttributeResourceCollection);
    	list.add(previewAttributeSetResourceCollection);
    	list.add(wcmSubscribedResourceCollection);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "addInternalResourcesToList");
        }
	}
	/**
	 * Stream import and export are not implemented: the create methods return null, the write
	 * methods do nothing, no stream formats are reported, and init does nothing.
	 */
	public Resource createResourceFromStream(InputStreamReader inputStream, ResourceContext context, String format) throws CreateResourceFromStreamException {
		return null;
	}

	public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, ResourceContext context, String streamFormat) throws WriteResourceToStreamException {
	}

	public Enumeration createResourcesFromStream(InputStreamReader inputStream, ResourceContext context, String format) throws CreateResourceFromStreamException {
		return null;
	}

	public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration enumeration, ResourceContext context, String streamFormat) throws WriteResourceToStreamException{
	}

	public String[] getSupportedStreamFormats() {
		return new String[]{};
	}

	public void init() throws InitException {
	}
	
	/**
     * get a connection.
     */
    public Connection getConnection() {   	
        // Used when there is no context, or when the context cannot supply a connection.
        return DBUtility.getDBConnection();
    }

    public Connection getConnection(ResourceContext rescontext) {
    	
        Connection conn = null;
        
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getConnection", rescontext);
        }

        if (rescontext == null) {
		    return getConnection();
        } else {
		    // A non-null context must be a Cmcontext. The connection tied to the context is tried
		    // first, and a plain DBUtility connection is the fallback. The null-context path
		    // returns before the exit trace.
		    Cmcontext context = (Cmcontext) rescontext;
       	    conn = DBUtility.getDBConnectionFromContext(context);
            if (conn == null) {
    		    conn = getConnection();
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "getConnection", conn);
        }

        return conn;
    }
    
    public boolean closeConnection(Connection conn) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "closeConnection", conn);
        }

        DBUtility.closeConnection(conn);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "closeConnection");
        }

        return true;
    }

    /**
     * Mirrors getConnection(context). closeDBConnectionFromContext is tried first, and when it
     * reports false the connection is closed plainly. Every method here pairs the two calls with
     * the same context, so a connection is released through the same route it came from.
     */
    public boolean closeConnection(Connection conn, ResourceContext rescontext) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "closeConnection", conn, rescontext);
        }

		boolean result = true;
        if (rescontext == null) {
		    return closeConnection(conn);
        } else {	
		    Cmcontext context = (Cmcontext) rescontext;
	        result = DBUtility.closeDBConnectionFromContext(conn, context);
	        if (result == false) {
	            result = closeConnection(conn);
	        }
	    }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "closeConnection");
        }

        return result;
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which lets the static
     * initialisers call it without a try block. A missing class then fails the initialisation of
     * this class.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
