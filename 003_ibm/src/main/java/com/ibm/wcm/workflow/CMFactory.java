package com.ibm.wcm.workflow;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Provides a single class to factor out all workflow-specific code.  All information
* about the actual workflow software is contained in this class.
*/

public class CMFactory
{
	/**
	 * Indexed by workflow state code. The named constants below pick positions in this table, and
	 * codes 1 and 7 both map to "OPEN.NOTRUNNING.NOTCLAIMED".
	 */
	public static String [] WF_STATUS_TABLE = {"INACTIVE",
						"OPEN.NOTRUNNING.NOTCLAIMED",
						"OPEN.RUNNING",
						"OPEN.NOTRUNNING.NOTSTARTED",
						"OPEN.NOTRUNNING.SUSPENDED.POSTPONED",
						"OPEN.NOTRUNNING.SUSPENDED.CANCELATIONREQUESTED",
						"OPEN.NOTRUNNING.SUSPENDED.SUSPENDED",
						"OPEN.NOTRUNNING.NOTCLAIMED",
						"CLOSED.COMPLETED",
						"CLOSED.TERMINATED"
						};

	/**
	 * These values are indexes into WF_STATUS_TABLE and must stay in step with it.
	 */
	public static final int InactiveState      = 0;
	public static final int UnclaimedState     = 1;
	public static final int ActiveState        = 2;
	public static final int CompletedState     = 8;
	public static final int TerminatedState    = 9;

	/**
	 * Created lazily by getWFManager and then shared by every caller. The check-then-assign is
	 * synchronized, so only one manager is built.
	 */
	private static WFManager wfManager = null;
	public static final String WorklistHandlerSessionKey = "wcm.worklistHandler";

	/**
	 * Comma separated action names; any code that splits this list depends on there being no
	 * spaces.
	 */
	public static final String ActivityActionList =  "acceptActivity,rejectActivity,completeActivity,assignActivity,"+
					"claimActivity,unclaimActivity,workonActivity,commentOnActivity,"+
					"leaveActivity,shareActivity,cancelActivity,showActivity";

	/**
	 * These keys follow the rule in getTranslatedName: "wf" plus the activity name with its
	 * whitespace removed.
	 */
	public static final String ActivityNameList =  "wfRequestChange,wfReviewRequest,wfMakeChange,wfReviewChange";

	/**
	 * Returns the workflow implementation specific worklist handler
	 * object.
	 * @return the worklist handler.
	 */
	public static IWFWorklistHandler getWorklistHandler( ContextWrapper contextWrapper ) throws WcmException {
		// A handler cached in the context under WorklistHandlerSessionKey is reused. A newly
		// created one is returned but not stored here.
		Cmcontext context = contextWrapper.getContext();
		// retrieve the worklist handler
		IWFWorklistHandler worklistHandler = (IWFWorklistHandler)
				context.getPropertyValue( WorklistHandlerSessionKey );

		if( worklistHandler == null ) {
			// create a new worklist handler for this session
			worklistHandler = getWFManager().createWorklistHandler( contextWrapper );
		}

		// return the worklist handler
		return worklistHandler;
	}

	/**
	 * Returns the key to the worklist handler.
	 * @return the key.
	 */
	public static String getWorklistHandlerKey()  throws WcmException {
		// Passes a null context; CMWFManager returns null for that, so the key depends on which
		// manager is configured.
		return getWFManager().getWorklistHandlerKey( null );
	}

	/**
	 * Returns the Work Flow Manager object.
	 * The WF Manager object is used to create a Worklist
	 * Handler for the current session.
	 *
	 * @return the workflow manager.
	 */
	public static synchronized WFManager getWFManager() throws WcmException {
		// workflow manager already created?
		if( wfManager == null ) {
			// no, retrieve the workflow engine name
			// from the global settings
			String managerName = null;
			// The engine name is matched without regard to case. A null workflowName throws
			// NullPointerException here rather than WcmException.
			if(GlobalSettings.workflowName.equalsIgnoreCase("litewf")) {
				managerName = "com.ibm.wcm.workflow.spi.litewf.LiteWFManager";
			} else if (GlobalSettings.workflowName.equalsIgnoreCase("icm")) {
				managerName = "com.ibm.wcm.workflow.CMWFManager";
			} else if (GlobalSettings.workflowName.equalsIgnoreCase("websphere")) {
				managerName = "com.ibm.wcm.workflow.dragonfly.DragonflyWFManager";
			} else if (GlobalSettings.workflowName.equalsIgnoreCase("none")) {
				managerName = "com.ibm.wcm.workflow.NoWFManager";
			} else {
				String failureMsg = "ERROR: Invalid workflow engine "+GlobalSettings.workflowName;
				Logger.log( Logger.ERROR, "CMFactory", "getWFManager", failureMsg );
				throw new WcmException(failureMsg);
			}
			// Loads the class by reflection, so only the engine that is configured has to be on
			// the classpath. It needs a public no-argument constructor.
			try {
				Class mgrClass = Class.forName(managerName);
				Constructor constructor = mgrClass.getConstructor( null );
				wfManager = (WFManager)constructor.newInstance( null );
			} catch( Exception exc ) {
				System.out.println( "Manager name: " + managerName );
				System.err.println( "Could not create worklist manager: " + exc );
				// A failed load leaves wfManager null, so the next call tries again.
				throw new WcmException( exc.getMessage(), null, exc );
			}
		}
		return wfManager;
	}

	/**
	 * Returns <b>true</b> if workflow is disabled
	 * otherwise <b>false</b>.
	 */
	public static boolean isNoWorkflow() throws WcmException {
		return( getWFManager().getType() == WFManager.NO_WF );
	}

	/**
	 * Returns <b>true</b> if the workflow manager supports
	 * the assign function, otherwise <b>false</b>.
	 */
	public static boolean isAssignSupported() throws WcmException {
		return( getWFManager().isAssignSupported() );
	}

	/**
	 * Translates a workflow activity name (e.g. Request Change) into its
	 * display name in the current locale.
	 *
	 * The lookup key is composed of the prefix "wf" followed by the words
	 * of the name with all whitespace removed, e.g. "Request Change" is
	 * looked up as "wfRequestChange".
	 *
	 * @param utility An object to encapsulate the translation resource bundle
	 * @param name A workflow name to translate (e.g. Request Change).
	 * @return the translated name; the given name if no translation is found;
	 *         null if the name is null.
	 */
	public static String getTranslatedName( UIUtility utility, String name ) {
		if( name == null ) return null;

		StringBuffer keyBuf = new StringBuffer("wf");

		// Removes every whitespace run, for example " Review  Change " becomes key
		// "wfReviewChange".
		StringTokenizer st = new StringTokenizer( name.trim() );
		while( st.hasMoreTokens() ) {
			keyBuf.append( st.nextToken() );
		}

		String newName = utility.getString( keyBuf.toString() );

		if( Logger.isTraceEnabled( Logger.ENTRY ) )
			Logger.traceEntry( "CMFactory", "getTranslatedName", new Object[]{name, keyBuf, newName} );

		// A missing bundle entry falls back to the untranslated name.
		if( newName == null ) { newName = name;	}

		Logger.traceExit( "CMFactory", "getTranslatedName", newName );

		return newName;
	}


	/**
	 * This method is to insulate the user of CMDocument from changes in the workflow document.
	 * Returns the value of the given field, or an empty string if the field is null
	 * or cannot be retrieved remotely.
	 */
	public static String getDocumentField( IWFDocument document, String key )
	throws WcmException {
		if( document != null && key != null ) {
			String ret = "";
			// A RemoteException is swallowed and reported as an empty string. A WcmException still
			// propagates.
			try {
				ret = document.getField( key );
			} catch( RemoteException e ) {}

			if( ret == null ) { ret = ""; }

			return ret;
		} else {
			return "";
		}
	}

	/**
	 * Given a document, look for its business object's custom fields, i.e. those defined
	 * in the WFAPP_VAR_LIST field.
	 * Return all the fields and their values in a hashtable, keyed without the "WPCPAPP" prefix.
	 */
	public static Hashtable getApplicFields( IWFDocument document )
	{
		Hashtable appHT = new Hashtable();
		if (document == null)
			return appHT;
		String varNames = null;
		try {
			varNames = document.getField("WFAPP_VAR_LIST");
			if ((varNames == null) || (varNames.length()==0))
				return appHT;
			StringTokenizer tokenizer = new StringTokenizer( varNames, "\n" );
			while( tokenizer.hasMoreTokens() )
			{
				String aKey = tokenizer.nextToken();
				// Every listed name is assumed to start with "WPCPAPP". For example "WPCPAPPColor"
				// is stored under "Color". A shorter name throws, and the catch below then ends
				// the loop, leaving only the fields added so far.
				String aKeyNoPrefix = aKey.substring( "WPCPAPP".length() );
				appHT.put( aKeyNoPrefix, document.getField(aKey) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appHT;
	}
	/**
	 * Determines whether an activity is a Start Edit activity, i.e. flagged "StartEdit".
	 */
	public static boolean isStartEditActivity( IWFActivity activity )
	throws WcmException, RemoteException
	{
		Logger.traceEntry( "CMFactory", "isStartEditActivity", activity );
		boolean retval = activity.hasFlag( "StartEdit" );
		Logger.traceExit( "CMFactory", "isStartEditActivity", new Boolean( retval ) );
		return retval;
	}

	/**
	 * Determines whether an activity is an End Edit activity.
	 */
	public static boolean isEndEditActivity( IWFActivity activity )
	throws WcmException, RemoteException
	{
		Logger.traceEntry( "CMFactory", "isEndEditActivity", activity );
		boolean retval = activity.hasFlag( "EndEdit" );
		Logger.traceExit( "CMFactory", "isEndEditActivity", new Boolean( retval ) );
		return retval;
	}

	/**
	 * Use this to determine if an activity is a managed promotion activity.  The
	 * activity must be flagged "Promote" and have a good answer.
	 */
	public static boolean isPromoteActivity(IWFActivity activity)
			throws RemoteException, WcmException
	{
		if ( Logger.isTraceEnabled( Logger.ENTRY ) )
			Logger.traceEntry("CMFactory", "isPromoteActivity", activity);

		boolean result = false;

		// A promote activity counts only once it also has a definitive answer.
		if ( activity.hasFlag("Promote") )
		{
			result = activity.hasGoodAnswer();
		}
		Logger.traceExit("CMFactory", "isPromoteActivity", new Boolean(result));
		return result;
	}

	/**
	 * Determines whether an activity is a Review Request activity, i.e. has a
	 * non-empty "ReviewRequest" attribute.
	 */
	public static boolean isActivityReviewRequest( IWFActivity activity )
	throws WcmException, RemoteException
	{
		if( Logger.isTraceEnabled( Logger.ENTRY ) )
			Logger.traceEntry( "CMFactory", "isActivityReviewRequest", activity );
		boolean retval = false;

		String varStr = activity.getAttribute( "ReviewRequest" );
		// An empty attribute is treated the same as an absent one.
		if (varStr != null && (!varStr.equals(""))){
			retval = true;
			Logger.trace( Logger.L3, "CMFactory", "isActivityReviewRequest",
				"Value of ReviewRequest is " + varStr );
		}

		Logger.traceExit( "CMFactory", "isActivityReviewRequest", new Boolean( retval ) );
		return retval;
	}

	/**
	 * Determines whether a decision is considered as a decision to end the process.
	 */
	public static boolean isDecisionEndProcess( IWFActivity activity )
	throws RemoteException, WcmException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("CMFactory", "isDecisionEndProcess",activity);

		boolean retVal = false;

		// Process metadata EndProcess indicates which decision answer quits the process.

		String decisionVar = activity.getAttribute( "Decision.EndProcess" );
		// Without the "Decision.EndProcess" attribute the result is always false.
		if( decisionVar != null )
		{
			Vector decisions = activity.getDecisionList();
			String key;
			String decision;
			for ( int j = 0; (decisions != null) && (j < decisions.size()); j++ )
			{
				key      = (String)decisions.elementAt(j);
				try {
						// A decision with no answers ends the scan with false, even if an earlier
						// key was checked.
						decision = (String)activity.getDecision( key ).firstElement();
				} catch( NoSuchElementException e ) {
						Logger.log(Logger.ERROR, activity, "isDecisionEndProcess", "logWCMExp0", e);
						retVal = false;
						break;
				}
				Logger.trace( Logger.L3, activity, "isDecisionEndProcess", "key="+key+", decision="+decision);

				if ( decision.equalsIgnoreCase( decisionVar ) )
				{
					Logger.trace( Logger.L2, activity, "isDecisionEndProcess", "Decision \"" +activity.getDecisionLabel( key ) +						   				  "\" is " + decision + ".  Need answer of " + decisionVar);
					retVal = true;
					break;
				}
			}
			// An activity that has the EndProcess attribute but no decisions is taken to end the
			// process.
			if (decisions == null || decisions.size() == 0)
				retVal = true;
		}

		Logger.traceExit( "CMFactory", "isDecisionEndProcess", new Boolean( retVal ) );
		return retVal;
	}

	/**
	 * Determines whether an activity is a managed Review Change activity.
	 */
	public static boolean isActivityReviewChange( IWFActivity activity )
	throws WcmException, RemoteException
	{
		if( Logger.isTraceEnabled( Logger.ENTRY ) )
			Logger.traceEntry( "CMFactory", "isActivityReviewChange", activity );
		boolean retval = activity.hasFlag( "ReviewChange" );
		Logger.traceExit( "CMFactory", "isActivityReviewChange", new Boolean( retval ) );
		return retval;
	}

	/**
	 * Retrieves the value of the variable called Publish from the
	 * given workflow activity. The value is expected to be a list of
	 * targets, separated by commas or semicolons.
	 * @param activity the workflow activity.
	 * @return the list of targets; -null- if the variable is
	 * not defined or the activity has no good answer.
	 */
	public static String[] getPublishTargets( IWFActivity activity )
	throws RemoteException, WcmException
	{
		if( Logger.isTraceEnabled( Logger.ENTRY ) )
			Logger.traceEntry( "CMFactory", "getPublishTargets", activity );
		String[] retVar = null;
		String varStr = activity.getAttribute( "Publish" );
		// Returns null, not an empty array, when Publish is missing or the answer is not good. For
		// example "a,b;c" gives {"a","b","c"}, and empty tokens are skipped.
		if (varStr != null && activity.hasGoodAnswer()){
			StringTokenizer st = new StringTokenizer( varStr, ",;" );
			ArrayList list = new ArrayList( 4 );
			while( st.hasMoreTokens() )
				list.add( st.nextToken() );
			retVar = (String [])list.toArray( new String[ list.size() ] );

			Logger.trace( Logger.L3, "CMFactory", "getPublishTargets",
				"Value of Publish is " + varStr );
		}

		Logger.traceExit( "CMFactory", "getPublishTargets", retVar );

		return retVar;
	}




	public static IUserQuery createUserQuery() {
			Logger.trace( Logger.L2, "CMFactory", "createUserQuery", "Querying the user info from Portal User Manager." );
			try {
					// Returns null on failure, so CMUser's static userQuery can be null.
					return new PumaUserQuery();
			} catch( Exception e ) {
					e.printStackTrace();
					return null;
			}
	}

	/**
	 * Simplifies a comma separated user name in Lotus schema format.  In each
	 * comma separated part containing "CN=", everything up to and including "CN="
	 * is removed, as well as anything from the next '/' on.  Other parts are kept
	 * unchanged.
	 */
	public static String simplifyLotusUser( String fullName ) {
		if( fullName == null ) return null;
		StringBuffer retBuf = new StringBuffer();
		// Each comma part is handled on its own. For example "CN=Ann/O=X,Bob" becomes "Ann,Bob".
		StringTokenizer st = new StringTokenizer( fullName, "," );
		while( st.hasMoreTokens() ) {
			 String ldapName = st.nextToken();
			 int loc = ldapName.indexOf("CN=");
			 if( loc < 0 ) {
					// Not even CN=; keep as is
					retBuf.append( ldapName );
			 } else {
					// we don't like /E= tags
					int loc2 = ldapName.indexOf('/', loc );
					if( loc2 >= 0 ) {
						ldapName = ldapName.substring( loc+3, loc2 );
					} else {
						ldapName = ldapName.substring( loc+3 );
					}
					retBuf.append( ldapName );
			 }
			 if( st.hasMoreTokens() ) retBuf.append( "," );
		}
		return retBuf.toString();
	}

	/**
	 * Returns a printable version of mailbox date.
	 * The date is parsed with the pattern "EEE MMM dd HH:mm:ss zzz yyyy".
	 * If outputFormat is null, a short date/time format is used.
	 */
	public static String formatLotusDate( String dateString, DateFormat outputFormat )
	throws ParseException {
		// Null, empty and "n/a" are passed through unchanged instead of being parsed.
		if( dateString == null || dateString.equals("") || dateString.equals("n/a") ) return dateString;
		if( outputFormat == null ) { outputFormat = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT ); }

		// The pattern uses the default locale, so day and month names must be in that locale's
		// language.
		SimpleDateFormat parser = new SimpleDateFormat( "EEE MMM dd HH:mm:ss zzz yyyy" );
		Date date = parser.parse( dateString );
		return outputFormat.format( date );
	}

	/**
	 * Convert embedded ' ' into '_' for inclusion in WCM internal data structures.
	 */
	public static String encodeJSP(String s) {
		StringBuffer sbuf = new StringBuffer();
		// Throws NullPointerException on null input. Only the space character is replaced, not
		// tabs.
		int len = s.length();

		for (int i = 0; i < len; i++) {
			int ch = s.charAt(i);
			if (ch == ' ')          sbuf.append('_');
			else                    sbuf.append((char) ch);
		}
		return sbuf.toString();
		}

	/**
	* Encodes a key containing '#' for inclusion in WCM internal data structures
	*/
	public static String encodeKey(String s) {
		// Throws NullPointerException on null input. Keys without '#' are returned unchanged.
		if (s.indexOf('#') < 0) return s;
		else return CMUtility.encode(s);
	}

	 /**
	 * Parses the string argument as a workflow date.
	 */
	public static Date parseDate( String dateString, Locale locale )
	throws WcmException, ParseException {
		// Returns null for null, empty or "n/a", before the workflow manager is asked.
		if( dateString == null || dateString.equals("") || dateString.equals("n/a") ) return null;
		return getWFManager().parseDate( dateString, locale );
	}

	/**
	 * @param list the comma separated list of IDs
	 * @param utility An object to encapsulate the translation resource bundle; can be set to null; no translation to take place.
	 * @returns the length of the longest ID in the list after translation.
	 */
	public static int getMaxLengthFrom( String list, UIUtility utility )
	{
		boolean bTranslate = true;
		if( utility == null ) { bTranslate = false; }

		// A null list throws NullPointerException. An empty list gives 0.
		StringTokenizer tokenizer = new StringTokenizer( list, "," );
		int maxLength = 0;
		while( tokenizer.hasMoreTokens() ) {
			String id = tokenizer.nextToken().trim();
			String translatedId = id;
			if( bTranslate )
			{	translatedId = utility.getString( id ); }
			if (translatedId == null) translatedId=id;

			if( translatedId.length() > maxLength )
			{	maxLength = translatedId.length(); }
		}

		return maxLength;
	}
}
