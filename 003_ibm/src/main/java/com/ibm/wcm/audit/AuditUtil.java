package com.ibm.wcm.audit;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.usermanagement.IDGenerator;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * AuditUtil class for Auditing
 * 
 * Provides utility functions for Auditing
 */

public class AuditUtil
{

	//Column Names used by Audit Logging Configuration
	
	// Actions are the actions saved to the database and as such should 
	//   reflect the true action within the system.
	
	public static String  ACTION                    = "auditAction"; //Action
	/**
	 * Each of these strings is both the stored value and a key. ChangeHistory passes the stored
	 * ACTION text to UIUtility.getString for display and to getActionColumnMapping, so renaming
	 * one breaks lookups for rows already written. The fields are not final and can be reassigned
	 * at run time.
	 */
	public static String  TIME                      = "auditTime";
	public static String  GROUPID                   = "auditGroupId";
	public static String  USERID                    = "auditUserId";
	public static String  TARGETUSERID              = "auditTargetUserId"; //Target User Id
	public static String  PROJECTNAME               = "auditProjectName";
	public static String  PROJECTID                 = "auditProjectId"; //Project Id
	public static String  RC                        = "auditRC"; //Resource Collection
	public static String  WORKSPACE                 = "auditWorkspace";
	public static String  WORKSPACENAME             = "auditWorkspaceName"; //Workspace Name
	public static String  PATH                      = "auditPath";
	public static String  RESOURCEID                = "auditResourceId"; //Resource Id
	public static String  RESOURCECREATE            = "auditResourceCreate"; //Resource Create
	public static String  RESOURCEDELETE            = "auditResourceDelete"; //Resource Delete
	public static String  RESOURCEEDIT              = "auditResourceEdit"; //Resource Edit
	public static String  RESOURCEADD               = "auditResourceAdd";
	public static String  RESOURCEARCHIVE           = "auditResourceArchive"; //Resource Archive
	public static String  RESOURCERESTORE           = "auditResourceRestore"; //Resource Restore
	public static String  RESOURCEEXPIRE            = "auditResourceExpire"; //Resource Expire
	public static String  RESOURCEIMPORT            = "auditResourceImport"; 
	public static String  RESOURCEEXPORT            = "auditResourceExport";
	public static String  RESOURCEPROMOTE           = "auditResourcePromote";
	public static String  RESOURCEPUBLISH           = "auditResourcePublish"; //Resource Publish
	public static String  RESOURCEPROPERTIESEDIT    = "auditResourcePropertiesEdit"; //Resource Properties Edit
	public static String  RESOURCEVIEW              = "auditResourceView";
	public static String  RESOURCECHECKLINKS        = "auditResourceCheckLinks"; //Resource Check Links
	public static String  RESOURCEREVERT            = "auditResourceRevert";
	public static String  RESOURCELOCK              = "auditResourceLock"; //Resource Lock
	public static String  RESOURCEUNLOCK            = "auditResourceUnlock"; //Resource Unlock
	public static String  AUDITSTARTED              = "auditStarted";
	public static String  LOGIN                     = "auditLogin";
	public static String  ACCEPTTASK                = "auditAcceptTask";
	public static String  APPROVE                   = "auditApprove";
	public static String  JOBCREATE                 = "auditJobCreate";
	public static String  FOLDERCREATE              = "auditFolderCreate";
	public static String  FOLDERDELETE              = "auditFolderDelete";
	public static String  TEMPLATECREATE            = "auditTemplateCreate"; //Template Create
	public static String  GENERATE                  = "auditGenerate";
	public static String  VERSIONCREATE             = "auditVersionCreate";
	public static String  PROJECTCREATE             = "auditProjectCreate"; //Project Create
	public static String  PROJECTEDIT               = "auditProjectEdit"; //Project Edit
	public static String  PROJECTDELETE             = "auditProjectDelete"; //Project Delete
	public static String  TASKWORKON                = "auditTaskWorkOn";
	public static String  RCADD                     = "auditRCAdd";
	public static String  RCDELETE                  = "auditRCDelete";
	public static String  PUBLISHSCHEDULE           = "auditPublishSchedule"; //Publish schedule
	public static String  CHANNELUPDATESCHEDULE     = "auditChannelSchedule";  //Channel Update Schedule
	public static String  PUBLISHSERVER             = "auditPublishServer";
	public static String  PUBLISHTRANSACTIONID      = "auditPublishTransactionId";
	public static String  PUBLISHSERVERCREATE       = "auditPublishServerCreate";
	public static String  PUBLISHSERVERDELETE       = "auditPublishServerDelete";
	public static String  PUBLISHSERVEREDIT         = "auditPublishServerEdit";
	public static String  PROCESSSELECT             = "auditProcessSelect";
	public static String  CTEMPLATESCREATE          = "auditCTemplatesCreate"; //Content Templates Create
	public static String  CTEMPLATESDELETE          = "auditCTemplatesDelete"; //Content Templates Delete
	public static String  CTEMPLATESEDIT            = "auditCTemplatesEdit"; //Content Templates Edit
	public static String  PTEMPLATESCREATE          = "auditPTemplatesCreate"; //Presentation Templates Create
	public static String  PTEMPLATESEDIT            = "auditPTemplatesEdit"; //Presentation Templates Edit
	public static String  PTEMPLATESDELETE          = "auditPTemplatesDelete"; //Presentation Templates Delete
	public static String  SITEIMPORT                = "auditSiteImport"; //Site Import
	public static String  FILEIMPORT                = "auditFileImport"; //File Import
	public static String  CHANNEL                   = "auditChannel"; //Channel
	public static String  CHANNELCREATE             = "auditChannelCreate"; //Channel Create
	public static String  CHANNELDELETE             = "auditChannelDelete"; //Channel Delete
	public static String  CHANNELEDIT               = "auditChannelEdit"; //Channel Edit
	public static String  TASK                      = "auditTask"; //Task
	public static String  STATUS                    = "auditStatus";
	public static String  STATUSSUCCESS             = "auditStatusSuccess";
	public static String  STATUSFAILURE             = "auditStatusFailure";
	public static String  STATUSPENDING             = "auditStatusPending";
	public static String  STATUSUNKNOWN             = "auditStatusUnknown";
	public static String  VALUEMISSING              = "auditValueMissing";
	public static String  ERRORMESSAGE              = "auditErrorMessage";
	public static String  STATUSMESSAGE             = "auditStatusMessage";
	public static String  ACTIVITYASSIGN            = "auditActivityAssign";
	public static String  ACTIVITYID                = "auditActivityId";
	public static String  TARGET                    = "auditTarget";
	public static String  ACTIVITYCANCEL            = "auditActivityCancel"; //Task - Workflow Cancel
	public static String  ACTIVITYCLAIM             = "auditActivityClaim"; //Task - Workflow Claim
	public static String  ACTIVITYCOMPLETE          = "auditActivityComplete"; //Task - Workflow Complete
	public static String  ACTIVITYSETVARIABLE       = "auditActivitySetVariable";
	public static String  ACTIVITYUNCLAIM           = "auditActivityUnclaim"; //Task - Workflow Unclaim
	public static String  TRANSLATEDID              = "auditTranslatedId";
	public static String  ACTIVITYNAME              = "auditActivityName";
	public static String  ERRORSEELOG               = "auditErrorSeeLog";
	public static String  BACKGROUNDID              = "auditBackgroundId";
	public static String  WORKSPACEPROMOTE          = "auditWorkspacePromote"; //Workspace promote
	public static String  WORKSPACEDELETE           = "auditWorkspaceDelete"; //Workspace delete
	
	public static String  PUBLISHABLE               = "auditPublishable"; //Resource publishable 
	public static String  CACHEABLE                 = "auditCacheable"; //Resource cacheable 
	public static String  EDITIONCREATE             = "auditEditionCreate"; //Edition create
	public static String  DESCRIPTION               = "auditDescription"; //Description 
	public static String  ISEDITION                 = "auditIsEdition"; //Is Edition 
	public static String  AUTHOR                    = "auditAuthor"; //Author 
	public static String  BASEDON                   = "auditBasedOn"; //Based on

	public static String  CONTEXTROOT               = "auditContextRoot"; //Context root
	public static String  ROOTPATH                  = "auditRootPath"; //Root path

	public static String  LOCK                      = "auditLock"; //Template lock/unlock
	public static String  QUICKEDIT                 = "auditQuickEdit"; //Template quick edit on/off
	public static String  DEFPROCESS                = "auditDefProcess"; //Define process
	public static String  SCOPEID                   = "auditScopeId"; //Scope Id
	public static String  SCOPEIDEDIT               = "auditScopeIdEdit"; //Scope Id edit
	public static String  PREVIEWURL                = "auditPreviewURL"; //Preview URL
	public static String  PREVIEWPROFCLASS          = "auditPreviewProfClass"; //Preview Profile Class
	public static String  AUTHORITYKEY              = "auditAuthorityKey"; //Authority key
	public static String  BLOCK                     = "auditBlock"; //Block option
	public static String  GUID                     = "auditGUID"; // Guid for the change history
	
	//Column Constants

	public static String PATHCLASS = "com.ibm.wcm.resources.Path";
	
	/**
	 * storeAuditEventNote translates a column value only when the translate-map entry equals
	 * exactly this string. Any other value, or null, leaves the raw value shown.
	 */
	public static String TRANSLATECOLUMNVALUE = "Y";
	
	//Column Names within AuditHistory Table 
	public static String   COLUMN_GROUPID          = "GROUPID";
	/**
	 * These names are used both to build the ChangeHistory SELECT and to read result columns by
	 * name, so a change here must match the table schema.
	 */
	public static String   COLUMN_ACTIONDATE       = "ACTIONDATE";
	public static String   COLUMN_ACTION           = "ACTION";
	public static String   COLUMN_STATUS           = "STATUS";
	public static String   COLUMN_SEQUENCE         = "SEQUENCE";
	public static String   COLUMN_USERID           = "USERID";
	public static String   COLUMN_VALUE0           = "VALUE0";
	public static String   COLUMN_VALUE1           = "VALUE1";
	public static String   COLUMN_VALUE2           = "VALUE2";
	public static String   COLUMN_VALUE3           = "VALUE3";
	public static String   COLUMN_VALUE4           = "VALUE4";
	public static String   COLUMN_VALUE5           = "VALUE5";
	public static String   COLUMN_WORKSPACE        = "WORKSPACE";
	public static String   COLUMN_PROJECTNAME      = "PROJECTNAME";
	public static String   COLUMN_RESOURCECOLLECTION   = "RESOURCECOLLECTION";
	public static String   COLUMN_RCSHORTENED          = "RCSHORTENED";
	public static String   COLUMN_PATH             = "PATH";
	public static String   COLUMN_RESOURCEID   = "RESOURCEID";
	/**
	 * The SQL text is "RISHORTENED". Code refers to it through the constant name as it stands.
	 */
	public static String   COLUMN_RISHORTENTED         = "RISHORTENED";
	
	/**
	 * One shared instance is created on first call to getInstance. Everything set through the
	 * package-level setters is global to all callers.
	 */
	private static AuditUtil auditUtil = null;
	/**
	 * The generator is obtained when the single instance is constructed. getGroupId serialises
	 * access to it through the instance monitor.
	 */
	private IDGenerator idGenerator = IDGenerator.getInstance();
	/**
	 * This holds the bundle most recently loaded by getResourceBundle. Each call returns the
	 * bundle for the locale it asks for.
	 */
	private static ResourceBundle resourceBundle = null;
	
	/**
	 * The default limits are 255 and 512 characters. Longer lookup keys are cut from the head,
	 * keeping the tail; for example, a 300-character class name keeps its last 255 characters.
	 */
	private int resourceCollectionLength = 255;
	private int resourceIdLength = 512;
	
	/**
	 * This must be set before getActionColumnMapping is used, because that method reads it without
	 * a null check. translateMap, by contrast, may stay null.
	 */
	private Map actionMap = null;
	private Map translateMap = null;

	/**
	 * Private AuditUtil constructor
	 */
	private AuditUtil()
	{
	}

	/**
	 * Return an instance of the AuditUtil class
	 * 
	 * @return the instance of AuditUtil
	 */
	public static AuditUtil getInstance()
	{
		// Creation is lazy and the check-and-set is not synchronized.
		if (auditUtil == null)
		{
			auditUtil = new AuditUtil();
		}
		return auditUtil;
	}

	/**
	 * Set map that contains column name information for each action
	 */
	void setActionMap(Map actionMap)
	{
		this.actionMap = actionMap;
	}

	/**
	 * Set map that contains column translation information for each action
	 */
	void setTranslateMap(Map translateMap)
	{
		this.translateMap = translateMap;
	}

	/**
	 * Retrieves the action and column naming map
	 * @param action The action
	 * @return The map that maps the columns to their names
	 */
	Map getActionColumnMapping(String action)
	{
		// An unknown or null action yields a fresh empty map, so callers' get calls simply return
		// null and no note label is produced.
		if (actionMap.get(action) != null)
		{
			return (Map) actionMap.get(action);
		}
		else
		{
			return new HashMap(0);
		}
	}

	/**
	 * Retrieves the action and column translation map
	 * @param action The action
	 * @return The map that maps the naming of the columns to the treatment of that column value
	 */
	Map getTranslateColumnMapping(String action)
	{
		// A null map and a missing action both give an empty map, which means no column value is
		// translated.
		if ((translateMap != null) && (translateMap.get(action) != null))
		{
			return (Map) translateMap.get(action);
		}
		else
		{
			return new HashMap(0);
		}
	}

	/**
	 * Retrieves the max length of the resource collection
	 * @return The max length of the resource collection
	 */
	public int getResourceCollectionLength()
	{
		return resourceCollectionLength;
	}

	/**
	 * Sets the max length of the resource collection
	 */
	void setResourceCollectionLength(int rcl)
	{
		// There is no range check. The value feeds truncateFromTail, which requires it to be
		// between 0 and the string's length.
		resourceCollectionLength = rcl;
	}

	/**
	 * Retrieves the max length of the resource id
	 * @return The max length of the resource id
	 */
	public int getResourceIdLength()
	{
		return resourceIdLength;
	}

	/**
	 * Sets the max length of the resource id
	 */
	void setResourceIdLength(int ril)
	{
		// There is no range check here either, and the same constraint applies as for the resource
		// collection length.
		resourceIdLength = ril;
	}

	/**
	 * Method to get unique groupid
	 * 
	 * @return the unique group id
	 */
	public synchronized String getGroupId()
		{ return idGenerator.getNewID(IDGenerator.AUDITGROUPID); }

	/**
	 * Returns boolean indicating if we should be auditing
	 * 
	 *@param auditAction The audit action
	 * @return true if enabled
	 */
	public boolean auditing(String auditAction)
	{
		// The auditAction argument is not consulted. The global flag alone enables or disables
		// auditing for every action.
		if (GlobalSettings.auditEnable)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
		 * Builds and returns the Java Locale based on values of its language, country, and variant;
		 *   if a language code is not passed in, a locale consisting of "En" and "US", is returned.  
		 *    
		 * @param languageCode - the language code
		 * @param countryCode - the country code
		 * @param variantCode - the variant code
		 * @return the Java Locale.
		 */
	public Locale getLocale(String languageCode, String countryCode, String variantCode)
	{
		Locale locale = null;
		// Only a null language falls back to the default. An empty language string produces a
		// locale with an empty language.
		if (languageCode != null)
		{
			// A null or empty country ignores the variant entirely, so a variant is applied only
			// together with a non-empty country.
			if ((null != countryCode) && !countryCode.equals(""))
			{
				if (variantCode != null)
				{
					locale = new Locale(languageCode, countryCode, variantCode);
				}
				else
				{
					locale = new Locale(languageCode, countryCode);
				}
			}
			else
			{
				locale = new Locale(languageCode, "");
			}
		}
		else
		{
			// Locale lowercases the language, so this yields "en_US".
			locale = new Locale("En", "US"); // default locale
		}

		return locale;
	}
	/**
	     * This method retrieves the Content Manager resource bundle.
	     * 
	     * @param locale - the Locale.
	     * @return Content Manager resource bundle for passed in Locale
	     */
	public static ResourceBundle getResourceBundle(Locale locale)
	{
		// The bundle is looked up for the requested locale on every call; ResourceBundle caches
		// loaded bundles itself.
		ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.wcm.CMStrings", locale);
		resourceBundle = bundle;
		return bundle;
	}

	/**
		 * Retrieves messages key from ResourceBundle
		 *  
		 * @param key the message identifier
		 * @param strings - arguments which are filled out by the passed in key/identifier
		 * @param resourceBundle the Content Manager ResourceBundle from which to retrieve the message key's corresponding value
		 * @return the message key's corresponding value for the passed in resource bundle
		 */
	public String getString(String key, Object[] strings, ResourceBundle resourceBundle)
	{
		String message = null;
		if (resourceBundle != null)
		{
			// A missing key is swallowed, and a null bundle is tolerated. Both result in null
			// being returned rather than an exception.
			try
			{
				message = resourceBundle.getString(key);
			}
			catch (MissingResourceException mre)
			{
			}
		}
		// Formatting happens only when the key was found. MessageFormat treats single quotes and
		// braces in the bundle text as syntax.
		if (message != null)
			message = MessageFormat.format(message, strings);

		return message;
	}

	/**
	 * Truncates the string from its head, keeping only its last length characters.
	 *
	 * @param stringToTruncate The string to truncate.
	 * @param length The number of trailing characters to keep.
	 * @return The truncated string.
	 */
	public String truncateFromTail(String stringToTruncate, int length)
	{
		// Requires 0 <= length <= stringToTruncate.length(), or substring throws. For example,
		// ("abcdef", 4) gives "cdef". Callers check the length first so this is only reached for
		// longer strings.
		return stringToTruncate.substring(stringToTruncate.length() - length);
	}

}
