/*
 * Gathers the fixed strings and numbers the authoring code shares: property keys stored on
 * resources, folder and extension names for packaging, attribute keys that map bean properties to
 * columns, workflow keys and values, and the digit or letter codes kept in flag properties.
 * Nothing here holds state or runs logic beyond reading two system properties when the interface
 * is initialised. Fileresource writes PATH, WORKSPACE and PUBLISHABLE under these keys and reads
 * them back, so a changed key text no longer matches entries written with the old one. String
 * constants with constant initializers are inlined into the classes that read them at compile
 * time, so after editing one, every user must be recompiled to see the new value.
 */
package com.ibm.wcm;

/**
 * This class provides a collection of constant values used
 * by the authoring client services.
 */
public interface CMConstants
{
    //property names
    public static final String PROJECTID_PROPERTY_NAME = "PROJECTID";
    /**
     * Fileresource declares its own WORKSPACE_PROPERTY_NAME and PATH_PROPERTY_NAME with the same
     * text as this line and the next, so both spellings address one map entry; changing only one
     * side splits the key in two.
     */
    public static final String WORKSPACE_PROPERTY_NAME = "WORKSPACE";
    public static final String PATH_PROPERTY_NAME = "PATH";
    public static final String PUBLISHABLE_PROPERTY_NAME = "PUBLISHABLE";
    public static final String CACHEABLE_PROPERTY_NAME = "CACHEABLE";
    /**
     * The stored key text differs from the constant name, so search for the text, not the name,
     * when tracing where metadata is kept.
     */
    public static final String METADATA_PROPERTY_NAME = "WPCPMETADATA";
    public static final String ACL_PROPERTY_NAME = "ACL";
    public static final String SHAREDACL_PROPERTY_NAME = "SHAREDACL";
    public static final String TITLE_PROPERTY_NAME = "TITLE";
    public static final String WPCPGUID_PROPERTY_NAME = "WPCPGUID";
    /**
     * The key text is VERSIONID even though the constant name says native version id; refer to the
     * constant rather than either spelling.
     */
    public static final String NATIVEVERSIONID_PROPERTY_NAME = "VERSIONID";
    public static final String VERSIONLABEL_PROPERTY_NAME = "VERSIONLABEL";

    //authoring directory names
    public static final String RESOURCE_DEFINITION_DIR_NAME = "wcp-resourceCollections";
    public static final String RULES_DIR_NAME = "wcp-rules";
    public static final String CAMPAIGNS_DIR_NAME = "wcp-campaigns";

    /**
     * Folder names for resources and their metadata share the wcp- prefix with the rule, campaign
     * and collection folders above.
     */
    public static final String WCM_RESOURCES_DIR_NAME = "wcp-resources";
    public static final String WCM_META_DIR_NAME = "wcp-metadata";

    public static final String META_INF_DIR_NAME = "META-INF";
    public static final String WEB_INF_DIR_NAME = "WEB-INF";
    public static final String CLASSES_DIR_NAME = "classes";
    public static final String LIB_DIR_NAME = "lib";

    public static final String DTD_DIR_NAME="dtd";

    /**
     * Built from the two names above with a fixed forward slash and a trailing slash, giving
     * WEB-INF/classes/ and, on the next line, WEB-INF/lib/. Entry names inside zip and jar
     * archives use forward slashes whatever the platform, which FILESEPARATOR would not guarantee.
     */
    public static final String WEB_INF_CLASSES_DIR_NAME = WEB_INF_DIR_NAME + "/" + CLASSES_DIR_NAME + "/";
    public static final String WEB_INF_LIB_DIR_NAME = WEB_INF_DIR_NAME + "/" + LIB_DIR_NAME + "/";

    //AuthoringClient specific strings
    public static final String PREVIEW_CONFIG_FILE_NAME = "wcpcontext.xml";
    public static final String DEFAULT_COLLECTION_NAME_PROPERTY_NAME = "ibmwcp.defaultCollectionName";
    public static final String RESOURCE_ID_PROPERTY_NAME = "resourceIdPropertyName";

    //Name of the WSAU extension attribute
    public static final String PRIMARY_KEY_PROPERTY_NAME = "ibm-ws-studio-primary-key";
    /**
     * Together with the primary-key attribute above, these keys describe how a bean property maps
     * to a database column: table, column, length, type, precision, scale, searchability, column
     * order and nullability.
     */
    public static final String COLUMN_NAME_PROPERTY_NAME = "ibmwcp.columnName";
    public static final String TABLE_NAME_PROPERTY_NAME = "ibmwcp.tableName";
    public static final String LENGTH_PROPERTY_NAME = "ibmwcp.length";
    public static final String DBTYPE_PROPERTY_NAME = "ibmwcp.dbtype";
    public static final String PRECISION_PROPERTY_NAME = "ibmwcp.precision";
    public static final String SCALE_PROPERTY_NAME = "ibmwcp.scale";
    public static final String SEARCHABLE_PROPERTY_NAME = "ibmwcp.searchable";
    public static final String COLUMN_ORDER_PROPERTY_NAME = "ibmwcp.columnOrder";
    public static final String NULLABLE_PROPERTY_NAME = "ibmwcp.nullable";

    /**
     * Lower-case type tags; a String.equals comparison against these is case-sensitive, so other
     * spellings do not match.
     */
    public static final String ORACLE_DATABASE_TYPE = "oracle";
    public static final String DB2_DATABASE_TYPE = "db2";

    //file extensions
    public static final String ZIP_DOT_EXTENSION = ".zip";
    /**
     * Each extension keeps its leading dot, so it can be appended to a base name or tested with
     * endsWith without adding a separator; for example "lib" + JAR_DOT_EXTENSION gives lib.jar.
     */
    public static final String JAR_DOT_EXTENSION = ".jar";
    public static final String CLASS_DOT_EXTENSION = ".class";
    public static final String CONFIG_DOT_EXTENSION = ".acc";

    //system stuff
    public static final String MIXED_BEAN_NAME = "mixed";    

    /**
     * Key and value form a pair, hardDelete with Y; the value has the same text as DELETED_YES
     * below.
     */
    public static final String JSP_HARD_DELETE_KEY = "hardDelete";
    public static final String JSP_HARD_DELETE_VALUE = "Y";

    /**
     * Static copyright notice
     */
    public static final String CopyRight = "Licensed Materials - Property of IBM " +
                                           "(c) Copyright IBM Corp. 2001, 2002. All Rights Reserved. " +
                                           "IBM, the IBM logo and WebSphere are trademarks or registered trademarks of " +
                                           "International Business Machines Corporation in the United States, other countries or both. " +
                                           "Java and all Java-based trademarks and logs are trademarks or registered trademarks of " +
                                           "Sun Microsystems, Inc. in the United States, other countries, or both.";
    /**
     * Newline indicator for multi-os support
     */
    public static final String LINESEPARATOR = System.getProperty("line.separator");

    /**
     * File Separator for multi-os support
     */
    public static final String FILESEPARATOR = System.getProperty("file.separator");

    public static final String INDEX_ROOT = "index.jsp";
    public static final String PORTAL_URL_ROOT = "/wps/portal";

    public static final String HIDDEN_KEY = "WCM_HIDDEN";
    /**
     * Fileresource(String id) passes this as the workspace, so a resource created without an
     * explicit workspace is placed in base; WORKSPACE_DEFAULT further down is a different value.
     */
    public static final String BASE_WORKSPACE = "base";

    /*** WORKFLOW CONSTANTS ***/
    public static final String WF_PREFIX = "WPCP.";
    /**
     * Counterpart of WF_PREFIX with different text; both end in a dot, so a full key is formed by
     * appending a suffix directly.
     */
    public static final String WF_PREFIX_OLD = "WCM.";
    public static final String WFAPP_PREFIX = "WPCPAPP";
    public static final String WFAPP_VAR_LIST = "WFAPP_VAR_LIST";
    public static final String WF_FLAGS = "Flags";

    /**
     * Workflow step keys; dotted entries such as Export.Type or Decision.Mode qualify the step
     * named before the dot.
     */
    public static final String WF_REVIEWREQUEST = "ReviewRequest";
    public static final String WF_REVIEWCHANGE = "ReviewChange";
    public static final String WF_STARTEDIT = "StartEdit";
    public static final String WF_ENDEDIT = "EndEdit";
    public static final String WF_PROMOTE = "Promote";
    public static final String WF_PUBLISH = "Publish";
    public static final String WF_EXPORT = "Export";
    public static final String WF_EXPORT_TYPE = "Export.Type";
    public static final String WF_DECISION = "Decision";
    public static final String WF_DECISION_MODE = "Decision.Mode";
    public static final String WF_DECISION_LABEL = "Decision.Label";
    public static final String WF_DECISION_ENDPROCESS = "Decision.EndProcess";
    public static final String WF_DECISION_DOACTIONS = "Decision.DoActions";

    /**
     * Decision values differ in case style, with accept and reject in lower case and AcceptReject
     * in mixed case, so comparisons must keep case exactly.
     */
    public static final String WF_DECISION_ACCEPT = "accept";
    public static final String WF_DECISION_REJECT = "reject";
    public static final String WF_DECISION_ACCEPTREJECT = "AcceptReject";

    public static final String WF_DECISION_MODE_MULTI = "multi";
    public static final String WF_DECISION_MODE_SINGLE = "single";

    /**
     * Owner keys use their own WF. prefix rather than WF_PREFIX.
     */
    public static final String WF_OWNER = "WF.Owner";
    public static final String WF_NEXTOWNER = "WF.NextOwner";
    public static final String WF_OWNER_NOTINITIALIZED = "WF.OwnerNotInitialzed";

    public static final int UM_USERID_LENGTH = 32;
    public static final int UM_FILETYPE_LENGTH = 16;
    /*** WORKFLOW CONSTANTS ***/

    ////////////////////////////////////////////////////////////////
    // VALUE / VALUE LISTS
    ////////////////////////////////////////////////////////////////
    public static final String PUBLISHABLE_NO = "0";
    /**
     * Publishable is kept as a string code, not a boolean: 0 for no, 1 for yes, and every
     * Fileresource constructor writes PUBLISHABLE_YES. The two defaults are separate codes, so a
     * test against 0 or 1 alone matches neither default.
     */
    public static final String PUBLISHABLE_YES = "1";
    public static final String PUBLISHABLE_DEFAULT = "";
    public static final String PUBLISHABLE_DEFAULT2 = "2";

    /**
     * Same 0 and 1 coding as the publishable flag, with its own default.
     */
    public static final String CACHEABLE_NO = "0";
    public static final String CACHEABLE_YES = "1";
    public static final String CACHEABLE_DEFAULT = "";

    // The default workspace
    public static final String WORKSPACE_DEFAULT = "";

    /**
     * Fileresource.isDeleted treats only DELETED_YES as deleted, and markDeleted(false) stores
     * null rather than DELETED_NO, so a null flag and N both mean not deleted.
     */
    public static final String DELETED_NO   = "N";
    public static final String DELETED_YES  = "Y";

    public static final String EXPIRE_NOTIFY        = "E";


    /**
     * Same N and Y coding as the deleted flag, here and for the read-only flag below.
     */
    public static final String IS_EDITION_NO = "N";
    public static final String IS_EDITION_YES = "Y";

    public static final String READONLY_NO = "N";
    public static final String READONLY_YES = "Y";

    ///////////////////////////////
    public static final Long LONG0 = new Long(0);


    /**
     * PropertyManager Constants
     */
    public static final String KEY_HOST_URL = "wcm.hostURL";
    /**
     * Configuration keys, not URLs: each names where a URL value is looked up.
     */
    public static final String KEY_PORTAL_URL = "wcm.portalURL";
    public static final String KEY_PORTLET_URL = "wcm.portletURL";

    /**
     * The project id is a string, matching the String type that Fileresource.getProjectId returns.
     */
    public final static String DEFAULT_PROJECT_ID = "1";
    public final static String DEFAULT_PROJECT_NAME = "Default";

    /**
     * Search resource properties
     */
    public static final String HDR_USER_AGENT = "User-Agent";
    /**
     * USER_AGENT is the value sent under the header named by HDR_USER_AGENT on the line before.
     */
    public static final String USER_AGENT = "WCM-API";
    public static final String JURU_BEAN_NAME = "juruSearch";
    public static final String METADATA_BEAN_NAME = "metadataSearch";
    public static final String CMCONTEXT_KEY = "ibmwcp.cmcontext";

    /**
     * Held as text in the JDBC timestamp layout that java.sql.Timestamp.valueOf parses, not as a
     * Timestamp object.
     */
    public static final String DEFAULT_EXPIRATION_DATE = "3076-12-05 00:00:00.0";
    public static final String DEFAULT_VERSION_ID = "";
    public static final String CONTEXT_ID_PROPERTY = "contextId";

    /**
     * Fileresource.put ignores null values, so storing a non-null default like this one keeps a
     * key present where null would leave it unset.
     */
    public static final String DEFAULT_DESCRIPTION = "";

}
