/*
 * Promotes the changed resources of the context's current workspace in three stages: paths, then
 * files, then every other resource collection type managed for the context's project. Each stage
 * is committed before the next begins. The non-file types are also committed in batches of
 * GlobalSettings.transactionCount resources. The static promote reuses the context's transaction
 * connection or opens one, and closes it in the finally block only if it opened it. It writes one
 * HTML progress line per resource, deletes the workspace's lock rows once all promotion is
 * committed, and on any exception rolls back and returns false.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.QueryException;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class PromoteWorkspaceCommand extends CMCommandAdapter {

  /**
   * Sets the command's access to 'w', marks it exclusive and names it "promote"; how these
   * settings are used is defined in CMCommandAdapter.
   */
  public void init( Hashtable parms ) {
    setAccess( 'w' );
    setExclusive( true );
    setCommandName( "promote" );
  }

  /**
   * execute(parameters, writer) writes to the writer directly and does not use this response
   * object.
   */
  public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
    return new HTMLResponse( (UIUtility)parameters.get("utility"), writer );
  }  
  
  /**
   * Execute the command.
   */
  public void execute(Hashtable parameters, Response response) throws IOException {
    // Only execute( parameters, writer ) does the work.
    System.out.println( "Do not use this method in PromoteWorkspaceCommand" );
  }

  /**
   * Execute the command, with instructions for where to send the result to.
   *
   * @param parameters This Hashtable contains key/value pairs of the CGI
   * parameters from the request. The command parameters are also embedded in this
   * Hashtable under keys beginning with "wcp.".
   *
   * @param writer This is the writer to target output to.
   */
  public void execute(Hashtable parameters, PrintWriter writer) throws IOException {
    if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
      Logger.traceEntry( this, "execute", new Object[] {parameters, writer} );
    }
    // A missing "cmcontext" entry makes the next call throw NullPointerException.
    Cmcontext context = (Cmcontext)parameters.get( "cmcontext" );
    Cmworkspace workspace = context.currentWorkspace();
    // With no current workspace only an error is logged, and nothing is written to the writer.
    if( workspace != null )
      promote( parameters, writer );
    else
      Logger.log( Logger.ERROR, this, "execute", "logWCMExp0", "No workspace found in context" );
    Logger.traceExit( this, "execute" );
  } 
  
  /**
   * Runs the promote query built for the workspace name through the given wrapper, so the same
   * lookup serves paths, files and every other resource type.
   */
  public static Enumeration getUpdatedResources(AuthoringManagerWrapper domain,String workspaceName,Cmcontext context) throws QueryException {
      return domain.findResourcesByQuery(QueryUtility.getPromoteQuery( workspaceName ), context );	
  }
  
  /**
   * Returns true only if every stage and the lock deletion finished without an exception. A
   * failure to get or create the connection returns false before any resource is touched.
   */
  public static boolean promote(Hashtable parameters, PrintWriter writer) throws IOException {
    boolean result = true;
    // Records whether this call opened the transaction connection, so that the finally block
    // closes only a connection it owns.
    boolean removeConnection = false;
    Enumeration resources;

    if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
      Logger.traceEntry( "PromoteWorkspaceCommand", "promote", new Object[] {parameters, writer} );
    }

    UIUtility utility = (UIUtility)parameters.get( "utility" );

    Cmcontext context = (Cmcontext)parameters.get( "cmcontext" );
    Cmworkspace workspace = context.currentWorkspace();
    ChangeHistoryAuditEvent chae = null;
    // The audit event exists only while auditing is on, and every later use of it checks the same
    // condition first.
    if ( AuditUtil.getInstance().auditing( AuditUtil.WORKSPACEPROMOTE ) ) {
      chae = new ChangeHistoryAuditEvent( context );
    }

    try
      {
        // Create or obtain the JDBC transaction connection
        Connection conn = (Connection)context.getTransactionConnection();
        // A null connection means the context has no open transaction, so one is created here and
        // marked for closing.
        if( conn == null ) {
          removeConnection = true;
          DBUtility.createTransactionDBConnection( context, true );
        }
      }
    catch( Exception e )  {  
      e.printStackTrace();
      return false;  
    }   
      
    Logger.trace( Logger.L2, "PromoteWorkspaceCommand", "promote", "About to promote all resources of type Path in workspace " + workspace.getNAME() );

    // Promote Paths
    PathManager pm = new PathManager(); 	
    AuthoringManagerWrapper pmw = AuthoringManagerWrapper.createAuthoringManagerWrapper("com.ibm.wcm.resources.PathManager",pm,context); 
    try {
      resources = getUpdatedResources(pmw,workspace.getNAME(),context);
      while( resources.hasMoreElements() ) {
        Resource resource = (Resource)resources.nextElement();
        Logger.trace( Logger.L3, "PromoteWorkspaceCommand", "promote", "About to promote Path resource: " + ((Path)resource).getNAME() );
        Cmcontent.promote( resource, context, pmw );
        writer.println( "<br/>Promoting path: " + resource.getId() );
        writer.flush();
      }
      // Paths are committed before files start, so a later failure rolls back only the work done
      // since this commit.
      DBUtility.commitTransaction( context );

      // Promote Files
      FileresourceManager fm = new FileresourceManager(); 	
      // The Class object is looked up once and cached in a static field, and only its name is
      // passed to the wrapper factory.
      AuthoringManagerWrapper fmw = AuthoringManagerWrapper.createAuthoringManagerWrapper( (fileresourceManagerClass==null ? (fileresourceManagerClass =classForName("com.ibm.wcm.FileresourceManager")) : fileresourceManagerClass).getName(),fm,context);  
      resources = getUpdatedResources(fmw,workspace.getNAME(),context);
      while( resources.hasMoreElements() ) {
        Resource resource = (Resource)resources.nextElement();
        Logger.trace( Logger.L3, "PromoteWorkspaceCommand", "promote", "About to promote Path resource: " + resource.getId() );
        Cmcontent.promote( resource, context, fmw );
        writer.println( "<br/>Promoting file: " + resource.getId() );
        writer.flush();
      }
      DBUtility.commitTransaction( context );
	
      ResourcecollectionManager rcm = new ResourcecollectionManager();
      // The collection list comes from the context's project, so only types managed for that
      // project are promoted in this loop.
      List beanNames = rcm.getManagedResourceCollectionsByProjectId(context.getProjectId(), context);
      // For each resource type, find out all changed resources and call
      // Cmcontent.promote() on the resource to update its DB record
      int transactionCounter = 0;
      // The counter is not reset between types. For example, with a count of 3, a type with 2
      // resources followed by one with 4 gives commits after the 3rd and 6th resources overall. A
      // count of zero or less never matches, so only the commit after the loop applies.
      int maxTransactionCount = (new Integer(GlobalSettings.transactionCount)).intValue();
      for (int x=0; x < beanNames.size(); x++)
	  {
        // Exclude Files, which were promoted above
        String beanName = ((Resourcecollection)beanNames.get(x)).getTYPE();
        // Fileresource is skipped by comparing the collection's TYPE with the class name, because
        // files were already promoted above.
        if ( !beanName.equals((fileresourceClass==null ? (fileresourceClass = classForName("com.ibm.wcm.Fileresource")) : fileresourceClass).getName()) )
        {
          Logger.trace( Logger.L2, "PromoteWorkspaceCommand", "promote", "About to promote all resources of type " + beanName + " in workspace " + workspace.getNAME() );
	  AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName);
	  // A type with no wrapper is skipped without any output.
	  if (manager != null)
		{
   		   resources = getUpdatedResources(manager,workspace.getNAME(),context);
    		   while( resources.hasMoreElements() ) {
                        Resource resource = (Resource)resources.nextElement();
                        Cmcontent.promote( resource, context, manager );
                        if( ++transactionCounter == maxTransactionCount ) {
                      	  DBUtility.commitTransaction( context );
                      	  transactionCounter = 0;
                      	  // Each batch commit sends a success event that names the resource type
                      	  // just committed.
                      	  if( AuditUtil.getInstance().auditing( AuditUtil.WORKSPACEPROMOTE ) ) {
                            chae.setAction( AuditUtil.WORKSPACEPROMOTE, AuditUtil.STATUSSUCCESS );
                            chae.put( AuditUtil.RC, beanName );
                            LogManager.getInstance().processEvent( chae );
                      	  }
                        }
                        // The PATH value is shown in front of the id, except for Fileresource
                        // entries, which show the id alone.
                        String resPath = (String)resource.get( "PATH" );
                        // don't displayPath(resource) for Fileresources...
                        if( resource instanceof Fileresource )
                        	resPath = "";
                        writer.println( "<br/>" + utility.getString( "promoteResource" ) + ": " + resPath + resource.getId() );
                        writer.flush();
                      } /* endwhile */
			    	
		   Logger.trace( Logger.L3, "PromoteWorkspaceCommand", "promote", "Completed promoting resources of type " + beanName );
		}
        }
      }
      // Commits the final partial batch, which is smaller than the batch size.
      DBUtility.commitTransaction( context );
      
      //delete the entry in the locks table
      LocksManager lmgr = new LocksManager();
      // Lock rows are removed only after all promotions are committed, and the removal is
      // committed on its own.
      lmgr.deleteForWS(workspace.getNAME(), context);
      DBUtility.commitTransaction( context );
      // The closing success event is tagged with PATHCLASS rather than a specific type.
      if( AuditUtil.getInstance().auditing( AuditUtil.WORKSPACEPROMOTE ) ) {
        chae.setAction( AuditUtil.WORKSPACEPROMOTE, AuditUtil.STATUSSUCCESS );
        chae.put( AuditUtil.RC, AuditUtil.PATHCLASS );
        LogManager.getInstance().processEvent( chae );
      }
    }
    catch( Exception e ) {
      // A failure event is sent before the rollback and again after it, or after a rollback error.
      result = false;
      System.out.println(e.toString());
      Logger.log( Logger.ERROR, "PromoteWorkspaceCommand", "promote", "logWCMExp0", e );
      if( AuditUtil.getInstance().auditing( AuditUtil.WORKSPACEPROMOTE ) ) {
        chae.setAction( AuditUtil.WORKSPACEPROMOTE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG );
        LogManager.getInstance().processEvent( chae );
      }
      e.printStackTrace();
      try {
        DBUtility.rollbackTransaction( context );
        if( AuditUtil.getInstance().auditing( AuditUtil.WORKSPACEPROMOTE ) ) {
          chae.setAction( AuditUtil.WORKSPACEPROMOTE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG );
          LogManager.getInstance().processEvent( chae );
        }
      }
      catch( Exception sexc ) {
        Logger.log( Logger.ERROR, "PromoteWorkspaceCommand", "promote", "logWCMExp0", sexc );
        if( AuditUtil.getInstance().auditing( AuditUtil.WORKSPACEPROMOTE ) ) {
          chae.setAction( AuditUtil.WORKSPACEPROMOTE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG );
          LogManager.getInstance().processEvent( chae );
        }
      }
    }
    finally {
      // Only a connection opened by this call is closed; a connection the caller supplied stays
      // open.
      if( removeConnection ) {
        try {
          DBUtility.closeTransactionDBConnection( context );
        }
        catch( Exception e ) {
          e.printStackTrace();
        }
      }
    }

    Logger.traceExit( "PromoteWorkspaceCommand", "promote" );
    return result;
  }     
  static Class fileresourceManagerClass;
  static Class fileresourceClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an Error rather than an Exception. In
   * promote it therefore escapes the catch block, although the finally block still runs.
   */
  static Class classForName( String className ) {
  	 try {
  	  	return Class.forName( className );
  	  } catch ( ClassNotFoundException e ) {
  	  	throw new NoClassDefFoundError( e.getMessage() );
  	  }
  }

}
