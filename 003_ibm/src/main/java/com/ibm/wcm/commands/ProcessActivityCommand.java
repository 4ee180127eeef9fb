package com.ibm.wcm.commands;

import com.ibm.wcm.CMConstants;
import com.ibm.wcm.commands.response.ProcessActivityAPIResponse;
import com.ibm.wcm.commands.response.ProcessActivityHTMLResponse;
import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.WorkOnHTMLResponse;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFDocument;
import com.ibm.wcm.workflow.IWFProcess;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.ejb.FinderException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class contains common workflow execution code used by
 * most of the Workflow commands.
 */
public abstract class ProcessActivityCommand extends CMCommandAdapter {

  public void init( Hashtable parms ) {
  }
  
  /**
   * Picks the response type from the "wcp.response" parameter: "api" gives the API response,
   * "workOn" the work-on page, and anything else, including a missing value, the HTML page with an
   * "ok.button1" button. Every branch reads the UIUtility from the "utility" parameter.
   */
  public Response createResponseObject( Hashtable parameters,
                                        PrintWriter writer ) {
    ProcessActivityResponse resp = null;
    String respStr = (String)parameters.get( "wcp.response" );
    if( respStr != null && respStr.equals( "api" ) )
      resp = new ProcessActivityAPIResponse( (UIUtility)parameters.get( "utility" ), writer );
    else if( respStr != null && respStr.equals( "workOn" ) ){
      resp = new WorkOnHTMLResponse( (UIUtility)parameters.get( "utility" ), writer );
      ((WorkOnHTMLResponse)resp).setTopRight( false );
    }
    else{
      resp = new ProcessActivityHTMLResponse( (UIUtility)parameters.get( "utility" ), writer, "ok.button1" );
      ((ProcessActivityHTMLResponse)resp).setTopRight( false );
    }

    // The refresh flags come from the overridable isRefresh* hooks, so a subclass changes what the
    // client reloads by overriding a hook rather than this method.
    resp.setRefreshActivityList( isRefreshActivityList() );
    resp.setRefreshContent( isRefreshContent() );
    resp.setRefreshPreview( isRefreshPreview() );
    resp.setRefreshDetails( isRefreshDetails() );
    resp.setRefreshStatusFrame( isRefreshStatusFrame() );
    resp.setRefreshWelcomePage( isRefreshWelcomePage() );

    return resp;
  }

  /**
   * Subclasses return true if they need to refresh activity list as a
   * result of the command execution.
   * The default implementation returns false.
   */
  public boolean isRefreshActivityList() {
    return false;
  }

  /**
   * Subclasses return true if they need to refresh content frame as a
   * result of the command execution.
   * The default implementation returns false.
   */
  public boolean isRefreshContent() {
    return false;
  }

  /**
   * Subclasses return true if they need to refresh preview page as a
   * result of the command execution.
   * The default implementation returns false.
   */
  public boolean isRefreshPreview() {
    return false;
  }

  /**
   * Subclasses return true if they need to refresh welcome page as a
   * result of the command execution.
   * The default implementation returns false.
   */
  public boolean isRefreshWelcomePage() {
    return false;
  }

  /**
   * Subclasses return true if they need to refresh details page as a
   * result of the command execution.
   * The default implementation returns false.
   */
  public boolean isRefreshDetails() {
    return false;
  }

  /**
   * Subclasses return true if they need to refresh the content status frame as a
   * result of the command execution.
   * The default implementation returns false.
   */
  public boolean isRefreshStatusFrame() {
    return false;
  }

  /**
   * Copies request parameters into the activity's decisions, but only parameters whose name
   * matches an entry in the activity's decision list. Other request parameters are ignored.
   */
  protected void processActivityFields(ContextWrapper contextWrapper, IWFActivity activity)
  throws RemoteException, WcmException {
    if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
      Logger.traceEntry( this, "processActivityFields", new Object[] {contextWrapper, activity} );
    }

    HttpServletRequest request = contextWrapper.getRequest();
    activity.getBinder().getMainDocument();

    Vector decisions = activity.getDecisionList();
    Enumeration parmNames = request.getParameterNames();
    while( parmNames.hasMoreElements() ) {
      String key = (String)parmNames.nextElement();
      String parm = request.getParameter( key );
      Logger.trace( Logger.L3, this, "processActivityFields", "Key: " + key + "=" + parm );
      // Each parameter is compared with every decision name, so the cost grows with parameters
      // times decisions. The break below stops at the first match.
      for( int j=0; j<decisions.size(); j++ )
        if( key.equals( (String)decisions.elementAt( j ) ) ) {
          // Detect executor lists
          String[] parmArray = request.getParameterValues( key );
          // A parameter sent more than once, such as an executor list, is passed as a Vector of
          // all its values. A single value is passed as the plain String.
          if( parmArray != null && parmArray.length > 1 ) {
            // Multiple parms, create Vector to pass them all
            Vector parmVector = new Vector( Arrays.asList( parmArray ) );
            activity.setDecision( key, parmVector );
          }
          else 
            activity.setDecision( key, parm );
          break;
        }
    }
    Logger.traceExit( this, "processActivityFields" );
  }

  /**
   * Appends one line to the main document's "Body" field with the time, action, activity name,
   * user and any comments. Every exception is logged and swallowed, so a logging failure never
   * stops the caller's workflow step.
   */
  protected void logActivityBodyField(IWFActivity activity, ContextWrapper contextWrapper, UIUtility utility) {
    if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
      Logger.traceEntry( this, "logActivityBodyField", new Object[] {contextWrapper} );
    }
    try {
      Cmcontext context = contextWrapper.getContext();
      IWFDocument doc = activity.getBinder().getMainDocument();
      DateFormat outputFormat = DateFormat.getDateTimeInstance( DateFormat.SHORT, 
                                 DateFormat.SHORT, contextWrapper.getLocale() );
      String userId = context.getNAME();
      String userIdList = getUserIdList(context);
      // Each column is padded with "&nbsp;" to the longest value seen so far, so the appended
      // lines stay roughly aligned in the rendered HTML.
      userId = normalizeLength(userId, userIdList, "UserLength", contextWrapper, false, null);
      String action = (String)contextWrapper.getParameter( "command" );
      // Uses the localized label for the command when one exists and keeps the raw command name
      // otherwise.
      String temp = utility.getString ( action );
      if ( ( temp!=null ) && ( temp.length()!=0 ) ) {
	      action = temp;
      }
      action = normalizeLength( action, "acceptActivity,rejectActivity,completeActivity,assignActivity,claimActivity,unclaimActivity,workonActivity,commentOnActivity,leaveActivity,shareActivity,cancelActivity,showActivity",
	                            "ActionLength", contextWrapper, true, utility );
      String activityName = CMFactory.getTranslatedName(utility, activity.getName());
      activityName = normalizeLength( activityName, "wfRequestChange,wfReviewRequest,wfMakeChange,wfReviewChange",
                                      "activityNameLength", contextWrapper, true, utility );
      String actionTime = outputFormat.format( new Date() );
      // The reference date gives the width of a formatted date and time. java.util.Date counts the
      // year from 1900 and the month from 0, so the value is measured only for its formatted
      // length, not for a particular date.
      actionTime = normalizeLength( actionTime, outputFormat.format( new Date(2003, 11, 31, 23, 59, 59) ),
                                    "actionTimeLength", contextWrapper, false, null );
      String key = "Body";
      StringBuffer parm = new StringBuffer();
      String oldParm = doc.getField( key );
      if( oldParm != null ) {
        parm.append( oldParm );
      }
      parm.append( CMConstants.LINESEPARATOR ).append( actionTime ).append( "&nbsp;&nbsp;" ).append( action ).append( "&nbsp;&nbsp;" ).append( activityName ).append( "&nbsp;&nbsp;" ).append( userId ).append( "&nbsp;&nbsp;" );
      // The user's comment is escaped before it joins the field, because the rest of the line is
      // HTML and is built from "&nbsp;" separators.
      String comments = (String)contextWrapper.getParameter( key );
      if( comments != null ) {
        parm.append( escapeMarkup( comments ) );
      }
      Logger.trace( Logger.L3, this, "logActivityBodyField", "Key: " + key + "=" + parm );
      doc.updateField( activity, key, parm.toString() );
    }
    catch( Exception exc ) {
      Logger.log( Logger.ERROR, this, "logActivityBodyField", "logWCMExp0", exc );
      exc.printStackTrace();
    }
    Logger.traceExit( this, "logActivityBodyField" );
  }

  /**
   * Escapes the five HTML-significant characters. For example, "a<b & 'c'" becomes "a&lt;b &amp;
   * &#39;c&#39;". The text must not be null.
   */
  private static String escapeMarkup(String text) {
    StringBuffer out = new StringBuffer( text.length() );
    for( int i=0; i < text.length(); i++ ) {
      char c = text.charAt( i );
      switch( c ) {
        case '&': out.append( "&amp;" ); break;
        case '<': out.append( "&lt;" ); break;
        case '>': out.append( "&gt;" ); break;
        case '"': out.append( "&quot;" ); break;
        case '\'': out.append( "&#39;" ); break;
        default: out.append( c );
      }
    }
    return out.toString();
  }

  /**
   * Builds a comma-separated list of user IDs with no trailing comma, for example "u1,u2,u3". An
   * empty result gives "". The list is used only to measure the widest user ID.
   */
  private String getUserIdList(Cmcontext context) throws WcmException {
    IUser adminUser = (IUser)context.getPropertyValue("WCP.IUSER");
    UserManager userManager = UserManager.getInstance();
    List userIDs = userManager.getUserIDs(adminUser, context);
    StringBuffer userList = new StringBuffer();
    for (int i=0; i < userIDs.size(); i++) {
      userList.append((String)userIDs.get(i));
      if (i != (userIDs.size() -1))
        userList.append(",");
    }
    return userList.toString();
  }

  /**
   * Pads inStr with "&nbsp;" up to a column width cached in the session under sessionKey. On the
   * first call the width is computed from listStr. When bTranslate is false the utility is
   * dropped, so the entries are measured untranslated. A longer input is not cut short; it raises
   * the cached width for later calls instead.
   */
  private String normalizeLength(String inStr, String listStr, String sessionKey, ContextWrapper contextWrapper, boolean bTranslate, UIUtility utility) {
    HttpSession session = contextWrapper.getRequest().getSession();
    StringBuffer out = new StringBuffer( inStr );
    if ( !bTranslate )
      utility = null;
    int inStrL = inStr.length();
    int maxL = inStrL;
    Integer maxLength = (Integer)session.getAttribute( sessionKey );
    if ( maxLength==null) {
      maxL = CMFactory.getMaxLengthFrom( listStr, utility ); 
      session.setAttribute( sessionKey, new Integer(maxL) );
    } else {
      maxL = maxLength.intValue();
    }
    // Padding counts characters, not rendered width. For example, "abc" against a width of 6 gets
    // three "&nbsp;" entities.
    if ( inStrL < maxL  ) {
       for( int i=0; i < ( maxL - inStrL ); i++ )
         out.append( "&nbsp;" );
    } else if( inStrL > maxL ) {
      session.setAttribute( sessionKey, new Integer(inStrL) );
    }
    return out.toString();
  }  

  /**
   * This method will, given a context and associated
   * IWFActivity, set the workspace within the context
   * to be either read-only or writable.
   * 
   * @param   ContextWrapper   contextWrapper   The contextWrapper object we're dealing with.
   *          ServletContext   servletContext   Needed for changing ecm context's edition
   * @param   IWFActivity      activity      The Activity associated with the workspace.
   * @param   boolean          writableContext   This boolean determines whether
   *                           the workspace in the context should be set to
   *                           read-only or writable.  If the value
   *                           is true, the workspace in the context
   *                           will be made writable.  Otherwise,
   *                           the workspace will be made read-only.
   * @return  Cmcontext        The modified cmcontext
   */
  public Cmcontext setCurrentWorkspace(ContextWrapper contextWrapper, ServletContext servletContext, IWFActivity activity, boolean writableContext)  
    throws WcmException, FinderException, RemoteException, ResourceUpdateException {

    if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
      Logger.traceEntry(this, "setCurrentWorkspace",
                         new Object[] {contextWrapper,activity,new Boolean(writableContext)} );
    }

    Cmcontext context = contextWrapper.getContext();
    
    IWFProcess process = activity.getContainer();
    String processWS = process.getWorkspace();
    String processDesc = "";

    processDesc = process.getName();
    Logger.trace( Logger.L3, this, "setCurrentWorkspace", "processDesc=" + processDesc + " for " + processWS );
    boolean setWritable = false; 

    // Writability of the workspace itself follows whether this is a start-edit activity. That is
    // separate from the READONLY flag set below from writableContext.
    setWritable = CMFactory.isStartEditActivity(activity);

    // Check if quickedit request
    if (!activity.isQuickEdit()) {
      String projectId = activity.getProjectId();
      String editionName = activity.getEditionName();
      if (projectId != null) {
        //check if the project exist
        ProjectsManager projmanager = new ProjectsManager();
        Projects proj = (Projects)projmanager.findById(projectId);
        if (proj != null) {
          context = CMUtility.changeProjectEdition(context, servletContext, projectId, editionName);
        } else {
          Logger.trace( Logger.L3, this, "setCurrentWorkspace", "project does not exist...not setting the project/edition");
        }
      } else {
           Logger.trace( Logger.L3, this, "setCurrentWorkspace", "projectId is null...not setting the project/edition");
      }
    } 

    // READONLY is set on the context before the workspace change, so the context passed to
    // changeContextCurrentWorkspace already carries the flag.
    if( writableContext )
      context.setREADONLY( "N" );
    else
      context.setREADONLY( "Y" );
    context.setACTIVITYID(activity.getActivityId());
    context = CMUtility.changeContextCurrentWorkspace( context, processWS, processDesc, setWritable );
    // A null context is not put in the session.
    HttpSession session = contextWrapper.getRequest().getSession();
    // The attribute is removed and then set again, so session attribute listeners see the context
    // replaced even when the same object is stored again.
    if (context != null && session != null){
    	session.removeAttribute("pzn.resource.context"); 	
    	session.setAttribute( "pzn.resource.context", context );
    }
    Logger.traceExit( this, "setCurrentWorkspace", context );
    return context;
  }
}
