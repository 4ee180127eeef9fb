package com.ibm.wcm;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 *
 * GlobalSettings is a place to hold the global system settings read from the
 * WCM.properties file, such as database userid and password.  It is exposed
 * as a static class such that it can be accessed by any component without
 * the need to instantiate an instance.
 *
 */
public class GlobalSettings
	implements GlobalSettingsConstants {

	/**
	 * <code>useNestedInit</code> indicates that the system should use a nested init()
	 * hierarchy.
	 */
	public static boolean useNestedInit = false;

	/**
	 * <code>wcmInstallDir</code> is the path of the servlet context,
	 * e.g. $WAS_HOME/wcp/author, is the directory where WCM is
	 * installed
	 */
	public static String wcmInstallDir;

	/**
	 * <code>fileDownloadPath</code> is the path of the servlet context used in assembling
	 * source-based file apis
	 */
	public static String fileDownloadPath;

	/**
	 * <code>fileResourcePath</code> is the path of the servlet context used in assembling
	 * file download based file apis
	 */
	public static String fileResourcePath;

	/**
	 * <code>webappRootPath</code> is the path of the servlet context, e.g. /wps/wcp,
	 * used to prefix all URL's in the constructed webpages
	 */
	public static String webappRootPath;

	/**
	 * <code>databaseType</code> specifies the type of the database, e.g. DB2, or
	 * Oracle
	 */
	public static String databaseType;

	/**
	 * <code>databasePlatform</code> specifies the platform on which the database is running,
	 * e.g. Windows, OS/390 (for DB2 on OS/390)
	 */
	public static String databasePlatform;

	/**
	 * <code>databaseUserid</code> is the userid for login to the database
	 */
	public static String databaseUserid;

	/**
	 * <code>databasePassword</code> is the password for login to the database
	 */
	public static String databasePassword;

	/**
	 * <code>transactionCount</code> specifies the number of allowable concurrent
	 * transactions.
	 */
	public static String transactionCount;

	/**
	 * <code>dataSourceName</code> is the name of the JDBC data source which
	 * was configured by the WebSphere Application Server
	 */
	public static String dataSourceName;

	/**
	 * <code>jtaTransactionTimeout</code> is the amount of time allowed for
	 * a single transaction to complete
	 */
	public static int jtaTransactionTimeout;

	/**
	 * <code>createDatabaseTables</code> is a flag as to whether or not
	 * the database tables should be created the first time they are
	 * accessed during operation.  When false, the tables are expected
	 * to have been created by installation utilities.
	 */
	public static boolean createDatabaseTables = true;

	/**
	 * <code>workflowName</code> specifies the class which will be used to
	 * access the workflow subsystem interface for access to tasks and
	 * approvals.  The value of "none" will cause no workflow information
	 * to be retrieved.
	 */
	public static String workflowName;

	/**
	 * <code>worklistHandlerKey</code> specifies the WorklistHandler which
	 * will be used when multiple WorklistHandler classes are configured in WWP.
	 */
	public static String worklistHandlerKey;

	/**
	 * <code>ldapHost</code> specifies the host name of the LDAP server
	 * which will be used to resolve workflow user identifiers to valid
	 * WCM users.
	 */
	public static String ldapHost;

	/**
	 * <code>ldapBase</code> specified what directory in the LDAP directory
	 * tree the users being searched for are stored
	 */
	public static String ldapBase = "";

	/**
	 * <code>workflowDatabase</code> specifies the name of the database
	 * used to acccess the workflow subsystem.  Only applies when
	 * the <b>WorkflowName</b> entry indicates that WebSphere Workflow
	 * is being used.
	 */
	public static String workflowDatabase;

	/**
	 * <code>workflowUser</code> specifies the user ID which will be used
	 * to acccess the workflow subsystem.  Only applies when
	 * the <b>WorkflowName</b> entry indicates that WebSphere Workflow
	 * is being used.
	 */
	public static String workflowUser;

	/**
	 * <code>workflowPassword</code> specifies the password for the user ID
	 * which will be used to acccess the workflow subsystem.  Only applies when
	 * the <b>WorkflowName</b> entry indicates that WebSphere Workflow
	 * is being used.
	 */
	public static String workflowPassword;

	/**
	 * <code>workflowSerialize</code> indicates whether or not to
	 * serialize calls to the WebSphere Workflow API's.  If the Workflow
	 * API's are not thread-safe, this setting is necessary to guarantee
	 * that multiple threads will not test the data structures simultaneously.
	 */
	public static boolean workflowSerialize = false;

	/**
	 * <code>ignoreGroupList</code> indicates a list of group names which
	 * should be ignored when retrieving group membership information
	 * from the Workflow API's
	 */
	public static String ignoreGroupList;

	/**
	 * <code>workflowUserIdPropertyName</code> indicates the name of the LDAP
	 * property which will be used to retrieve a username from an LDAP directory.
	 */
	public static String workflowUserIdPropertyName;

	/**
	 * <code>workflowUserNamePropertyName</code> indicates the name of the LDAP
	 * property which will be used to retrieve a display name from an LDAP directory
	 * when given a user ID.
	 */
	public static String workflowUserNamePropertyName;

	/**
	 * <code>workflowGroupNamePropertyName</code> indicates the name of the LDAP
	 * property which will be used to retrieve a group name from an LDAP directory.
	 */
	public static String workflowGroupNamePropertyName;

	/**
	 * <code>smtpHost</code> specifies the name of the mail host
	 * which will be used to send out e-mail.
	 */
	public static String smtpHost;

	/**
	 * <code>returnAddress</code> specifies the return address
	 * that will be used as the originator of automatically-sent
	 * e-mails.
	 */
	public static String returnAddress;

	/**
	 * <code>contentCategorizer</code> specifies the name of the class
	 * which will be used to classify content which is created
	 * in WCM, in order to retrieve classification information
	 */
	public static String contentCategorizer;

	/**
	 * <code>contentCategories</code> specifies a filename which contains
	 * the list of valid categories for WCM content
	 */
	public static String contentCategories;

	/**
	 * <code>socksHost</code> specifies the name of the socks proxy server used to
	 * route outgoing requests to the internet.
	 */
	public static String socksHost;

	/**
	 * <code>socksPort</code> specifies the port address of the socks proxy server
	 * identified by socksHost, above.
	 */
	public static int socksPort;

	/**
	 * <code>maximumListLength</code> specifies the maximum number of items which
	 * will be returned from any data-retrieval operation - this allows the system
	 * to place a limit on how many items are stored on the client's host
	 */
	public static int maximumListLength;

	/**
	 * <code>maximumJuruMemorySize</code> specifies the maximum amount of memory Juru
	 * can use
	 */
	public static int maximumJuruMemorySize;

	/**
	 * <code>maximumJuruDocumentSize</code> specifies the maximum size of a document juru
	 * will consider indexing
	 */
	public static int maximumJuruDocumentSize;

	/**
	 * <code>webserverHost</code> specifies the host address of the webserver
	 * which will be used to access published pages, and also in URL creation routines.
	 */
	public static String webserverHost;

	/**
	 * <code>webserverPort</code> specifies the port number of the webserver
	 * which will be used to access published pages, and also in URL creation routines.
	 */
	public static int webserverPort;

	/**
	 * <code>webServicesEnable</code> specifies whether or not the system should
	 * support access by the RPC Publisher.
	 */
	public static boolean webServicesEnable = false;

	/**
	 * <code>auditEnable</code> specifies whether or not the system should
	 * write audit entries to the auditlog
	 */
	public static boolean auditEnable = false;

	/**
	 * <code>auditLog</code> the filename of the auditlog.
	 */
	public static String auditLog;

	/**
	 * <code>auditLogLocaleLanguage</code> specifies the Locale language to be used
	 * to format data being written in the auditlog
	 */
	public static String auditLogLocaleLanguage;

	/**
	 * <code>auditLogLocaleCountry</code> specifies the Locale country to be used
	 * to format data being written in the auditlog
	 */
	public static String auditLogLocaleCountry;

	/**
	 * <code>auditLogLocaleVariant</code> specifies the Locale variant to be used
	 * to format data being written in the auditlog
	 */
	public static String auditLogLocaleVariant;

	/**
	 * <code>auditLogBuffer</code> Whether or not to buffer the output stream to the audit
	 * log file.  Buffering allows for better performance, but results in less
	 * predictable delivery of the auditlog on crash.
	 */
	public static boolean auditLogBuffer = false;

	/**
	 * <code>archiveEnable</code> specifies whether or not archiving features are being used
	 */
	public static boolean archiveEnable = true;

	/**
	 * <code>archiveRoot</code> the root directory of the archiving structure
	 */
	public static String archiveRoot;

	/**
	 * <code>contentMgrServerType</code> is the type of content manager server being accessed
	 */
	public static String contentMgrServerType;

	/**
	 * <code>contentMgrServer</code> is the name of the Content Manager server.
	 */
	public static String contentMgrServer;

	/**
	 * <code>contentMgrUserid</code> is the userid for logging onto the Content Manager server.
	 */
	public static String contentMgrUserid;

	/**
	 * <code>contentMgrPassword</code> is the password for
	 * logging onto the Content Manager server.
	 */
	public static String contentMgrPassword;

	/**
	 * <code>contentMgrRM</code> is the rm flag for the
	 * Content Manager server.
	 */
	public static String contentMgrRM;

	/**
	* <code>contentMgrMaxConnections</code> is the maximum number of connections to Content Manager
	* in the connection pool
	*/
	public static int contentMgrMaxConnections;

	/**
	* <code>contentMgrMinConnections</code> is the minimum number of connections to Content Manager
	* in the connection pool
	*/
	public static int contentMgrMinConnections;

	/**
	* <code>contentMgrConnTimeout</code> is the time in seconds to timeout a connection to Content Manager
	* in the connection pool
	*/
	public static int contentMgrConnTimeout;

	/**
	 * <code>contentMgrOn</code> indicates whether or not the ICM version of the Publisher
	 * should be used.  It is set by the wcm.contentmgr keyword - if that keyword is
	 * true, yes or on, then the contentMgrOn flag is set to true.  Otherwise it stays
	 * false and the Publisher functions in ODBC mode only.
	 */
	public static boolean contentMgrOn = false;

	/**
	 * <code>contentMgrAccessControl</code> indicates whether or not the ICM version of the Publisher
	 * should apply the users access control when executing items.
	 */
	public static boolean contentMgrAccessControl = false;

	/**
	 * <code>contentMgrAccessControlItemLevel</code> indicates whether or not the ICM item level access control
	 * views should be used.
	 */
	public static boolean contentMgrAccessControlItemLevel = false;

	/**
	 * <code>allowNumericKeys</code> specifies whether or not the system should recognize
	 * item keys which have an all-numeric value as versioned-items.  The default behavior is
	 * to not recognize such keys as being versioned items, but some installations may choose to
	 * also use truly numeric key values.
	 */
	public static boolean allowNumericKeys = false;

	/**
	 * <code>hideWelcomeTab</code> indicates that the Welcome tab should
	 * not be shown to system administrators and editors
	 */
	public static boolean hideWelcomeTab = false;

	/**
	 * <code>hideTasksTab</code> indicates that the Tasks tab should
	 * not be shown to system administrators and editors
	 */
	public static boolean hideTasksTab = false;

	/**
	 * <code>hideContentTab</code> indicates that the Content tab should
	 * not be shown to system administrators and editors
	 */
	public static boolean hideContentTab = false;

	/**
	 * <code>hidePersonalizationTab</code> indicates that the Personalization tab should
	 * not be shown to system administrators and editors
	 */
	public static boolean hidePersonalizationTab = false;

	/**
	 * <code>hidePreviewTab</code> indicates that the Preview tab should
	 * not be shown to system administrators and editors
	 */
	public static boolean hidePreviewTab = false;

	/**
	 * <code>hideReportsTab</code> indicates that the Reports tab should
	 * not be shown to system administrators and editors
	 */
	public static boolean hideReportsTab = false;

	/**
	 * <code>hideAdministrationTab</code> indicates that the Administration tab should
	 * not be shown to system administrators and editors
	 */
	public static boolean hideAdministrationTab = false;

	/**
	 * <code>accessControlEnable</code> indicates whether or not content access
	 * control is used to determine user object access.  (default: false)
	 */
	public static boolean accessControlEnable = false;

	/**
	 * <code>groupName</code> indicates the name of the group to check membership in
	 * for users via LDAP Proxy CXs.
	 */
	public static String groupName;

	/**
	 * <code>publishRetries</code> indicates the number of retries the publisher should make
	 * when an error occurs
	 */
	public static int publishRetries;

	/*
	 * <code>publishRetryDelay</code> indicates how many milliseconds the publisher should
	 * wait before retrying an operation
	 */
	public static int publishRetryDelay;

	/**
	 * <code>indexedSearchPath</code> indicates which directory is the master
	 * directory to locate search indexes
	 */
	public static String indexedSearchPath;

	/**
	 * <code>indexedSearchNumResults</code> indicated the number in indexed searches to return
	 */
	public static int indexedSearchNumResults;

	/**
	 * <code>indexedSearchQueryPred</code> indicated the number of a query predictor has to guarantee to return
	 */
	public static int indexedSearchQueryPred;

	/**
	 * <code>fullTextSearch</code> indicates whether or not full text search is supported
	 */
	public static boolean fullTextSearch;

	/**
	 * <code>endUserWildcard</code> indicates which character is considered to be the wildcard character
	 */
	public static Character endUserWildcard = new Character('*');

	/**
	 * <code>endUserEscape</code> indicates which character is considered to be an escape character
	 */
	public static Character endUserEscape = new Character('\\');

	/**
	 * <code>dbWildcard</code> indicates which character in the database is considered to be the wildcard character
	 */
	public static Character dbWildcard = new Character('%');

	/**
	 * <code>dbEscape</code> indicates which character in the database is considered to be the escape character
	 */
	public static Character dbEscape = new Character('^');

	/**
	 * <code>sql_not_operator</code> indicates which operator is the NOT operator for the database
	 */
   public static String sql_not_operator = "!=";

	/**
	 * <code>sql_left_delimeter</code> indicates which operator is the delimiter for the database
	 */
   public static String sql_left_delimeter = "";

	/**
	 * <code>sql_right_delimeter</code> indicates which operator is the delimiter for the database
	 */
   public static String sql_right_delimeter = "";

	/**
	 * <code>bClusterEnabled</code> indicates if this instance is in a clustered environment
	 */
	public static boolean bClusterEnabled = false;

   /**
     * <p>
     * The initialization for the wcm common services is done in this static
     * initializer so other applications can use the services without the need to
     * instantiate.
     * </p>
     */
   static {

	  /**
	   * <code>valueList</code> is what we'll use as the mapping between keys for strings
	   * and the actual string
	   */
      valueList = new Hashtable(11);

		// Try to find the WCM.properties file.  If found it will be read to
		// obtain configuration data.  If WCM.properties is not found,
		// hard-coded defaults will be used.

		Properties properties = new Properties();
		// Everything from locating the file to the last setting sits in one try block. Any
		// exception, including a missing file, an unreadable file or a failure part way through
		// parsing, jumps to the catch block. Settings already assigned before the failure keep
		// their values unless the catch block overwrites them.
		try {
			// The location of the configuration file is obtained from the system properties.
			//   /WebSphere/AppServer/wcp/author
			//   is the default, used when wcm.root.dir has not been
			//   defined
			String wcmDir = System.getProperty(
				"wcm.root.dir",
				File.separator
					+ "WebSphere"
					+ File.separator
					+ "AppServer"
					+ File.separator
					+ "wcp"
					+ File.separator
					+ "author");
			String wcmFilename = wcmDir + File.separator + "WCM.properties";
			// If wcm.root.dir is unset, this opens WCM.properties under the root-relative default
			// directory built above. A missing file throws here, and every setting then comes from
			// the catch block.
			FileInputStream fis = new FileInputStream(wcmFilename);
			try {
				properties.load(fis);
			} finally {
				fis.close();
			}

			// Save global information about the servlet context root directory.
			wcmInstallDir = wcmDir;

			//
			// database type
			//
			String tmp = properties.getProperty("wcm.database.type", "db2");
			if (tmp != null) {
				// Because the getProperty call supplies a default, tmp is non-null here, and
				// databaseType is always set before the comparisons below use it.
				databaseType = tmp.trim();
			}

			// Only the delimiter pair changes for sqlserver. For cloudscape the NOT operator and
			// the delimiters change. Any other type keeps the field initializers: "!=" and empty
			// delimiters.
			if (databaseType.equalsIgnoreCase("sqlserver")) {
				sql_left_delimeter = "[";
		   	sql_right_delimeter = "]";
			}
			if (databaseType.equalsIgnoreCase("cloudscape")) {
				sql_not_operator = "<>";
		   	sql_left_delimeter = "\"";
		   	sql_right_delimeter = "\"";
			}

			// The platform must be read before the createTables step below, because platform "390"
			// overrides that setting.
			tmp = properties.getProperty("wcm.database.platform", "windows");
			if (tmp != null) {
				databasePlatform = tmp.trim();
			} else {
				databasePlatform = "notSet";
			}

			// This runs after the database type checks, so platform "390" forces "<>" whatever the
			// type is.
			if (databasePlatform.equalsIgnoreCase("390")) {
				sql_not_operator = "<>";
			}

			//
			// database userid
			//
			tmp = properties.getProperty("wcm.database.userid");
			if (tmp != null) {
				databaseUserid = tmp.trim();
			}

			//
			// database password
			//
			tmp = properties.getProperty("wcm.database.password");
			if (tmp != null) {
				databasePassword = tmp.trim();
			}

			//
			// number of allowable concurrent transactions
			//
			tmp = properties.getProperty("wcm.database.transactionCount", "10");
			if (tmp != null) {
				transactionCount = tmp.trim();
			}

			//
			// data source name
			//
			tmp = properties.getProperty("wcm.database.datasource", "jdbc/wcm");
			if (tmp != null) {
				dataSourceName = tmp.trim();
			}

			//
			// jta transaction timeout
			//
			jtaTransactionTimeout = DB_JTA_DEFAULT_TIMEOUT;
			// The default is assigned first. A missing key therefore leaves the default and skips
			// the range check.
			tmp = properties.getProperty("wcm.database.jtaTransactionTimeout");
			if (tmp != null) {
				try {
					// Integer.parseInt does not trim its input. A value with trailing spaces fails
					// to parse and falls back to the default.
					jtaTransactionTimeout = Integer.parseInt(tmp);	// convert to integer
				} catch (Exception iexc) {
					jtaTransactionTimeout = DB_JTA_DEFAULT_TIMEOUT;
				}
				// sanity check on the value of jtaTransactionTimeout
				if (jtaTransactionTimeout < 0 || jtaTransactionTimeout > 10000) {
					// Values from 0 to 10000 inclusive are kept. For example, 20000 or -1 becomes
					// the default.
					jtaTransactionTimeout = DB_JTA_DEFAULT_TIMEOUT;
				}
			}

			//
			// determine whether or not to have WCM create database tables
			//
			tmp = properties.getProperty("wcm.database.createTables");

			// if running against DB2 on OS/390, always disable table creation.

			if (databasePlatform.equalsIgnoreCase("390")) {
				// On platform "390", table creation is off regardless of
				// wcm.database.createTables.
				createDatabaseTables = false;

			} else if (
				tmp == null // no value specified: default is true...
		|| tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on")) {

				// When the key is missing, tables are created. Only an explicit true, yes or on
				// keeps creation on when the key is present. Any other present value, such as
				// "false" or "1", turns it off.
				createDatabaseTables = true;

			} else {
				createDatabaseTables = false;
			}

			//
			// file download path
			//
			tmp = properties.getProperty("wcm.fileDownloadPath");
			if (tmp != null) {
				fileDownloadPath = tmp.trim();
			}

			//
			// file resource path
			//
			tmp = properties.getProperty("wcm.fileResourcePath");
			if (tmp != null) {
				fileResourcePath = tmp.trim();
			}

			//
			// webapp root path
			//
			tmp = properties.getProperty("wcm.webappRootPath");
			if (tmp != null) {
				webappRootPath = tmp.trim();
			}

			//
			// workflow
			//
			tmp = properties.getProperty("wcm.workflow");
			if (tmp != null) {
				workflowName = tmp.trim();
			}

			//
			// worklistHandlerKey
			//
			tmp = properties.getProperty("wcm.workflow.worklistHandlerKey");
			if (tmp != null) {
				worklistHandlerKey = tmp.trim();
			}

			//
			// ldap host
			//
			tmp = properties.getProperty("wcm.workflow.ldapHost");
			if (tmp != null) {
				ldapHost = tmp.trim();
			}

			//
			// ldap base
			//
			tmp = properties.getProperty("wcm.workflow.ldapBase");
			if (tmp != null) {
				// ldapBase starts as an empty string rather than null, so it is empty when the key
				// is absent.
				ldapBase = tmp.trim();
			}

			//
			// workflow database
			//
			tmp = properties.getProperty("wcm.workflow.database");
			if (tmp != null) {
				workflowDatabase = tmp.trim();
			}

			//
			// workflow user
			//
			tmp = properties.getProperty("wcm.workflow.user");
			if (tmp != null) {
				workflowUser = tmp.trim();
			}

			//
			// workflow password
			//
			tmp = properties.getProperty("wcm.workflow.password");
			if (tmp != null) {
				workflowPassword = tmp.trim();
			}

			//
			// whether or not to serialize Workflow calls
			//
			tmp = properties.getProperty("wcm.workflow.serialize");
			// This and the similar flags below are only ever set to true here and are never reset
			// to false in this block. Each one therefore keeps its field initializer unless the
			// key is present with true, yes or on, compared case-insensitively. These comparisons
			// do not trim, so "true " does not match.
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {
				workflowSerialize = true;
			}

			//
			// list of groups to ignore when retrieving group membership info
			//
			tmp = properties.getProperty("wcm.workflow.groups.ignore");
			if (tmp != null) {
				ignoreGroupList = tmp.trim();
			}

			//
			// name of the LDAP property to use to lookup the User ID
			//
			tmp = properties.getProperty("wcm.workflow.userIdPropertyName", "uid");
			// The user ID and user name lookups both default to "uid". The group name lookup
			// defaults to "cn".
			if (tmp != null) {
				workflowUserIdPropertyName = tmp.trim();
			}

			//
			// name of the LDAP property to use to lookup the User Name
			//
			tmp = properties.getProperty("wcm.workflow.userNamePropertyName", "uid");
			if (tmp != null) {
				workflowUserNamePropertyName = tmp.trim();
			}

			//
			// name of the LDAP property to use to lookup the Group Name
			//
			tmp = properties.getProperty("wcm.workflow.groupNamePropertyName", "cn");
			if (tmp != null) {
				workflowGroupNamePropertyName = tmp.trim();
			}

			//
			// SMTP host
			//
			tmp = properties.getProperty("wcm.mail.smtp.host");
			if (tmp != null) {
				smtpHost = tmp.trim();
			}

			//
			// Return address
			//
			tmp = properties.getProperty("wcm.mail.return.address");
			if (tmp != null) {
				returnAddress = tmp.trim();
			}

			//
			// Content categorizer
			//
			tmp = properties.getProperty("wcm.content.categorizer");
			if (tmp != null) {
				contentCategorizer = tmp.trim();
			}

			//
			// Categories file name
			//
			tmp = properties.getProperty("wcm.content.categories");
			if (tmp != null) {
				contentCategories = tmp.trim();
			}

			//
			// maximum number of items to return in a list
			//
			maximumListLength = 1000;
			tmp = properties.getProperty("wcm.maximumListLength");
			if (tmp != null) {
				try {
					maximumListLength = Integer.parseInt(tmp);
				} catch (Exception iexc) {
				}
				// The result is clamped to the range 10 to 1000, and values below 1 jump to 10,
				// not to 1. For example, 0 becomes 10, 5 stays 5, and 5000 becomes 1000.
				if (maximumListLength < 1) {
					maximumListLength = 10;
				}
				if (maximumListLength > 1000) {
					maximumListLength = 1000;
				}
			}

			//
			// maximum memory Juru can use
			//
			maximumJuruMemorySize = 1000000;
			tmp = properties.getProperty("wcm.indexedsearch.jvm.max.size");
			if (tmp != null) {
				try {
					maximumJuruMemorySize = Integer.parseInt(tmp);
				} catch (Exception iexc) {
				}
				// There is no upper bound. Zero, negative or unparseable values all end at
				// 1000000.
				if (maximumJuruMemorySize <= 0 ) {
					maximumJuruMemorySize = 1000000;
				}
			}

			//
			// maximum document size for juru to consider
			//
			maximumJuruDocumentSize = 101888;
			tmp = properties.getProperty("wcm.indexedsearch.max.doc.size");
			if (tmp != null) {
				try {
					maximumJuruDocumentSize = Integer.parseInt(tmp);
				} catch (Exception iexc) {
				}
				// Zero, negative or unparseable values end at the default of 101888. Any positive
				// value is kept.
				if (maximumJuruDocumentSize <= 0 ) {
					maximumJuruDocumentSize = 101888;
				}
			}

			//
			// is full text search available?
			//
			tmp = properties.getProperty("wcm.indexedsearch.fulltext");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {
				fullTextSearch = true;
			}

			//
			// maximum number of item types to consider queries
			//
			indexedSearchQueryPred = 75;
			tmp = properties.getProperty("wcm.indexedsearch.query.validation");
			if (tmp != null) {
				try {
					// Unlike the neighbouring numeric settings, this one has no range check, so
					// zero or a negative number is stored as parsed.
					indexedSearchQueryPred = Integer.parseInt(tmp);
				} catch (Exception iexc) {
				}
			}

			//
			// number of results to return in list
			//
			indexedSearchNumResults = 10000;
			tmp = properties.getProperty("wcm.indexedsearch.number.results");
			if (tmp != null) {
				try {
					indexedSearchNumResults = Integer.parseInt(tmp);
					// This check sits inside the try block, so it only applies to values that
					// parse. A value of 0 or -5 becomes 1, while an unparseable value keeps 10000.
					if (indexedSearchNumResults <= 0)
						indexedSearchNumResults = 1;
				} catch (Exception iexc) {
				}
			}

			//
			// socks proxy host name
			//
			tmp = properties.getProperty("wcm.socks.host");
			if (tmp != null) {
				socksHost = tmp.trim();
			}

			//
			// socks proxy port address
			//
			socksPort = 1080;
			tmp = properties.getProperty("wcm.socks.port");
			if (tmp != null) {
				try {
					socksPort = Integer.parseInt(tmp);	// convert to integer
				} catch (Exception iexc) {
				}
				// sanity check for front door proxy port
				if (socksPort < 0 || socksPort > 99999) {
					socksPort = 1080;
				}
			}

			//
			// web server host name
			//
			webserverHost = "localhost";
			tmp = properties.getProperty("wcm.webserver.host");
			if (tmp != null) {
				webserverHost = tmp.trim();
			}

			//
			// web server port address
			//
			webserverPort = 80;
			tmp = properties.getProperty("wcm.webserver.port");
			if (tmp != null) {
				try {
					webserverPort = Integer.parseInt(tmp);	// convert to integer
				} catch (Exception iexc) {
				}
				// sanity check for the web server port
				if (webserverPort < 0 || webserverPort > 99999) {
					webserverPort = 80;
				}
			}

			//
			// audit logging
			//
			tmp = properties.getProperty("wcm.audit.enable");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {
				auditEnable = true;
			}
			tmp = properties.getProperty("wcm.audit.log");
			if (tmp != null) {
				auditLog = tmp.trim();
			}

			// extract the Locale values
			tmp = properties.getProperty("wcm.audit.log.languageCode");
			if (tmp != null) {
				auditLogLocaleLanguage = tmp.trim();
			}
			tmp = properties.getProperty("wcm.audit.log.countryCode");
			if (tmp != null) {
				auditLogLocaleCountry = tmp.trim();
			}
			tmp = properties.getProperty("wcm.audit.log.variantCode");
			if (tmp != null) {
				auditLogLocaleVariant = tmp.trim();
			}

			// optional buffering of the audit log
			tmp = properties.getProperty("wcm.audit.log.buffer");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {

				auditLogBuffer = true;
			}

			//
			// Content Manager server type
			//
			tmp = properties.getProperty("wcm.contentmgr.servertype", "ICM");
			if (tmp != null) {
				contentMgrServerType = tmp.trim();
			}

			//
			// Content Manager server
			//
			tmp = properties.getProperty("wcm.contentmgr.server");
			if (tmp != null) {
				contentMgrServer = tmp.trim();
			}

			//
			// Content Manager logon userid
			//
			tmp = properties.getProperty("wcm.contentmgr.userid");
			if (tmp != null) {
				contentMgrUserid = tmp.trim();
			}

			//
			// Content Manager logon password
			//
			tmp = properties.getProperty("wcm.contentmgr.password");
			if (tmp != null) {
				contentMgrPassword = tmp.trim();
			}

			//
			// Content Manager RM flag
			//
			tmp = properties.getProperty("wcm.contentmgr.rm");
			if (tmp != null) {
				contentMgrRM = tmp.trim();
			}

			//
			// Content Manager enabled flag
			//
			tmp = properties.getProperty("wcm.contentmgr");
			// Only on, yes or true enable Content Manager. Any other value, or a missing key,
			// leaves contentMgrOn false.
			if (tmp != null
				&& (tmp.equalsIgnoreCase("on")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("true"))) {
				contentMgrOn = true;
			}

			//
			// Content Manager access control
			//
			tmp = properties.getProperty("wcm.contentmgr.accesscontrol");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("on") || tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))) {
				contentMgrAccessControl = true;
			}

			//
			// Content Manager access control item level
			//
			tmp = properties.getProperty("wcm.contentmgr.accesscontrolitemlevel");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("on") || tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))) {
				contentMgrAccessControlItemLevel = true;
			}

	/*
	* this property flips on or off if we are using a nested init() chain
	* if wcm.nestedInit is undefined, we assume true
	* if it's defined, it should be either true, yes, or on
	* anything else turns nested inits off
	*/
			tmp = properties.getProperty("wcm.nestedInit", "true");
			// Because of the "true" default, a missing key turns nested init on. A value present
			// but not true, yes or on turns it off, overriding the false field initializer in both
			// directions.
			if (tmp != null
				&& ((tmp.equalsIgnoreCase("true"))
					|| (tmp.equalsIgnoreCase("yes"))
					|| (tmp.equalsIgnoreCase("on")))
					) {

				// using Nested Inits
				useNestedInit = true;
			}
			else {

				// not using Nested Inits
				useNestedInit = false;
			}


			//
			// allow numeric keys (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.allownumerickeys");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("on")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("true"))) {
				allowNumericKeys = true;
			}

			//
			// hide welcome tab (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.welcome.hide");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("on")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("true"))) {
				hideWelcomeTab = true;
			}

			//
			// hide task tab (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.tasks.hide");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {

				hideTasksTab = true;
			}

			//
			// hide content tab (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.content.hide");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {

				hideContentTab = true;
			}

			//
			// hide personalization tab (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.personalization.hide");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {

				hidePersonalizationTab = true;
			}

			//
			// hide preview tab (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.preview.hide");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {

				hidePreviewTab = true;
			}

			//
			// hide reports tab (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.reports.hide");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {

				hideReportsTab = true;
			}

			//
			// hide administration tab (TODO - this may not belong here)
			//
			tmp = properties.getProperty("wcm.administration.hide");
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true")
					|| tmp.equalsIgnoreCase("yes")
					|| tmp.equalsIgnoreCase("on"))) {

				hideAdministrationTab = true;
			}

			//
			// maximum connections for ICM access
			//
			tmp = properties.getProperty("wcm.contentmgr.maxconnections");
			// The three connection-pool values have no default in this block. An unparseable or
			// missing value leaves the int field at 0.
			if (tmp != null) {
				try {
					contentMgrMaxConnections = Integer.parseInt(tmp);
				} catch (Exception e) {
				}
			}

			//
			// minimum connections for ICM access
			//
			tmp = properties.getProperty("wcm.contentmgr.minconnections");
			if (tmp != null) {
				try {
					contentMgrMinConnections = Integer.parseInt(tmp);
				} catch (Exception e) {
				}
			}

			//
			// timeout in secs for ICM access
			//
			tmp = properties.getProperty("wcm.contentmgr.timeoutconnections");
			if (tmp != null) {
				try {
					contentMgrConnTimeout = Integer.parseInt(tmp);

				} catch (Exception e) {
				}
			}

			//
			// archive enable, default true
			//
			tmp = properties.getProperty("wcm.archive.enable", "true");
			// A missing key defaults to enabled. Any value present other than true, yes or on
			// disables archiving.
			if (tmp != null
				&& (tmp.equalsIgnoreCase("true") || tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("on"))) {
				archiveEnable = true;
			} else {
				archiveEnable = false;
			}

			//
			// archive root
			//
			tmp = properties.getProperty("wcm.archive.root");
			if (tmp != null) {
				archiveRoot = tmp.trim();
			} else {
				// The default archive root ends with a separator, for example <wcmDir>/archive/.
				// Configured values are used as given after trimming.
				archiveRoot =
					wcmDir
						+ File.separatorChar
						+ "archive"
						+ File.separatorChar;
			}

			//
			// access control enable, default false
			//
			tmp = properties.getProperty("wcm.accesscontrol.enable");
			if (tmp != null) {
				// Unlike the other flags, the value is trimmed before comparison, so " yes " still
				// enables access control.
				tmp = tmp.trim();
				if (tmp.equalsIgnoreCase("true") || tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("on")) {
					accessControlEnable = true;
				}
			}

			//
			// group name, for via LDAP Proxy-CXs
			//
			tmp = properties.getProperty("wcm.groupName");
			if (tmp != null) {
				tmp = tmp.trim();
				// A value that is empty or blank after trimming leaves groupName at null instead
				// of an empty string.
				if (tmp.length() > 0) {
					groupName = tmp;
				}
			}

			//
			// number of publish retries
			//
			tmp = properties.getProperty("wcm.publishretries");
			if (tmp != null) {
				// The value is trimmed before parsing, so surrounding spaces are accepted. A
				// missing or unparseable value gives the default, and there is no range check.
				tmp = tmp.trim();

				try {
					publishRetries = Integer.parseInt(tmp);
				} catch (Exception e) {
					publishRetries = DEFAULT_PUBLISH_RETRIES;
				}
			} else {
				publishRetries = DEFAULT_PUBLISH_RETRIES;
			}

			//
			// how many milliseconds to wait before retrying publish
			//
			tmp = properties.getProperty("wcm.publishretrydelay");
			if (tmp != null) {
				// The value is trimmed before parsing. A missing or unparseable value gives the
				// default delay, and negative values are kept.
				tmp = tmp.trim();

				try {
					publishRetryDelay = Integer.parseInt(tmp);
				} catch (Exception e) {
					publishRetryDelay = DEFAULT_PUBLISH_RETRY_DELAY;
				}
			} else {
				publishRetryDelay = DEFAULT_PUBLISH_RETRY_DELAY;
			}

			//
			// directory of the search indexes
			//
			tmp = properties.getProperty("wcm.indexedsearch.path");
			if (tmp != null) {
				indexedSearchPath = tmp.trim();
				if (indexedSearchPath.length() == 0) {
					// A blank value is treated like a missing key: the default is
					// <wcmDir>/Indexes.
					indexedSearchPath = wcmDir + File.separator + "Indexes";
				} else {
					// No separator is inserted before "Indexes", so the configured path must end
					// with one. For example, "/data/" becomes "/data/Indexes", while "/data"
					// becomes "/dataIndexes".
					indexedSearchPath = indexedSearchPath + "Indexes";
				}
			} else {
				indexedSearchPath = wcmDir + File.separator + "Indexes";
			}

			//
			// Query wildcard character
			//
			tmp = properties.getProperty("wcm.search.user.wildcard.char");
			if (tmp != null && tmp.trim().length() > 0) {
				// Only the first character after trimming is used. For example, "?x" gives '?'. A
				// value that is blank after trimming keeps the default.
				endUserWildcard = new Character(tmp.trim().charAt(0));
			}

			//
			// Query escape character
			//
			tmp = properties.getProperty("wcm.search.user.escape.char");
			if (tmp != null && tmp.trim().length() > 0) {
				endUserEscape = new Character(tmp.trim().charAt(0));
			}

			//
			// DB wildcard character
			//
			tmp = properties.getProperty("wcm.search.db.wildcard.char");
			if (tmp != null && tmp.trim().length() > 0) {
				dbWildcard = new Character(tmp.trim().charAt(0));
			}

			//
			// DB escape character
			//
			tmp = properties.getProperty("wcm.search.db.escape.char");
			if (tmp != null && tmp.trim().length() > 0) {
				dbEscape = new Character(tmp.trim().charAt(0));
			}

			//
			// Cluster enabled
			//
			tmp = properties.getProperty("wcm.cluster.enabled", "false");
			// A missing key gives false. Anything other than true, yes or on also clears the flag.
			if (tmp != null &&
				(tmp.equalsIgnoreCase("true")
				|| tmp.equalsIgnoreCase("yes")
				|| tmp.equalsIgnoreCase("on")))
			{
				bClusterEnabled = true;
			}
			else {
				bClusterEnabled = false;
			}

		} catch (Exception exc) {

			// The failure is only printed and never rethrown, so class loading always succeeds and
			// callers see the defaults below.
			System.out.println("GlobalSettings: " + exc);
			exc.printStackTrace(System.out);

			// Set up default values for operations without specified
			// configuration information.

			fileDownloadPath = "/wps/wcp/fr";
			webappRootPath = "/wps/wcp";
			fileResourcePath = "/wps/wcpfr";

			databaseType = "db2";
			databasePlatform = "windows";
			databaseUserid = "db2admin";
			databasePassword = "password";
			transactionCount = "10";
			dataSourceName = "jdbc/wcm";
			jtaTransactionTimeout = DB_JTA_DEFAULT_TIMEOUT;

			workflowName = "none";
			// This reset matters when the exception occurred after worklistHandlerKey had already
			// been read.
			worklistHandlerKey = null;
			workflowUserIdPropertyName = "uid";
			workflowUserNamePropertyName = "uid";
			workflowGroupNamePropertyName = "cn";
			ldapHost = "userInfo.properties";
			workflowSerialize = false;
			maximumListLength = 1000;

			socksPort = 1080;

			contentMgrServerType = "ICM";
			contentMgrRM = "RMDB";
			webserverHost = "localhost";
			webserverPort = 80;

			publishRetries = DEFAULT_PUBLISH_RETRIES;
			publishRetryDelay = DEFAULT_PUBLISH_RETRY_DELAY;

			indexedSearchNumResults = 10000;
			maximumJuruMemorySize = 1000000;
			maximumJuruDocumentSize = 101888;
			endUserWildcard = new Character('*');
			endUserEscape = new Character('\\');
			dbWildcard = new Character('%');
			dbEscape = new Character('^');

			archiveEnable = true;
			// The install directory is recomputed here because wcmDir from the try block is out of
			// scope in this catch block.
			try {
				String wcmDir =
					System.getProperty(
						"wcm.root.dir",
						File.separator
							+ "WebSphere"
							+ File.separator
							+ "AppServer"
							+ File.separator
							+ "wcp"
							+ File.separator
							+ "author");

				wcmInstallDir = wcmDir;
				indexedSearchPath = wcmDir + File.separator + "Indexes";
				archiveRoot =
					wcmDir
						+ File.separatorChar
						+ "archive"
						+ File.separatorChar;
			} catch (Exception exc2) {
				// In this fallback, archiveRoot is not set and stays as it was.
				indexedSearchPath = "/wps/wcp";
			}

		}
	}
	
	/**
	 * <code>valueList</code> is what we'll use as the mapping between keys for strings
	 * and the actual string
	 */
	public static Hashtable valueList;
}
