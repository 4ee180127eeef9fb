/*
 * Restores a project edition from an archive by delegating to an ImportProjectCommand it owns.
 * execute requires setId, edId and ARCHIVE, attaches a database connection to the Cmcontext, and
 * checks EDIT authority on the current edition. It refuses when any non-edition workspace based on
 * the target edition still holds WPCPMetadata rows for the project. Otherwise it submits a
 * background job or calls doRestore directly. Response creation is delegated too, so execute can
 * cast its response to ImportProjectResponse.
 */
package com.ibm.wcm.commands;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.commands.response.ImportProjectResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.resources.gen.WpcpmetadataGenManager;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class RestoreEditionCommand extends CMCommandAdapter {

	/**
	 * Created once per command instance, and used both to build the response and to run the file
	 * import.
	 */
	ImportProjectCommand importCommand;

	public RestoreEditionCommand() {
		importCommand = new ImportProjectCommand();
	}
	
    public void init (Hashtable inputParms)
    {
        
    }

	public Response createResponseObject(Hashtable inputParms,
			PrintWriter outputWriter) {
		// Delegating here gives execute a response that its ImportProjectResponse cast can accept;
		// passing any other Response type to execute would throw ClassCastException.
		return importCommand.createResponseObject(inputParms, outputWriter);
	}

	public void execute(Hashtable inputParms, Response responseIn)
			throws IOException {
		ImportProjectResponse response = (ImportProjectResponse)responseIn;
		String projectId = (String)inputParms.get("setId");
		String editionId = (String)inputParms.get("edId");
		String archiveName = (String)inputParms.get("ARCHIVE");
		
		if( Logger.isTraceEnabled(Logger.ENTRY) )
			Logger.traceEntry(this, "execute", new Object[]{inputParms, response});
		// Parameters are checked in order setId, edId, ARCHIVE, and only the first missing or
		// empty one is reported before returning.
		if( projectId == null || projectId.length() == 0 )
		{
			response.setParameterRequired("setId");
			Logger.traceExit(this, "execute");
			return;
		}
		if( editionId == null || editionId.length() == 0 )
		{
			response.setParameterRequired("edId");
			Logger.traceExit(this, "execute");
			return;
		}
		if( archiveName == null || archiveName.length() == 0 )
		{
			response.setParameterRequired("archiveName");
			Logger.traceExit(this, "execute");
			return;
		}
		
		
	    Cmcontext context = (Cmcontext)inputParms.get("cmcontext");
	    
	    try {
	    	// A plain connection, not a transaction, is attached to the context, and this method
	    	// never commits or rolls back. If attaching fails, the method returns before the
	    	// finally block that removes it.
	    	DBUtility.putConnectionInContext(context, true);
	    } catch(Exception exc) {
	    	exc.printStackTrace();
	    	response.setErrorMsg("auditNoDBConnection");
	    	return;
	    }
	    try {
		    CmworkspaceManager cwm = new CmworkspaceManager();
		    // Authority is checked against the context's current edition, not against the edition
		    // named by edId.
		    Cmworkspace currEdition = (Cmworkspace)cwm.findById(context.getCurrentEditionName(), context.getProjectId(), context);
		    UserManager um = UserManager.getInstance();
		    IAuthCheckResult acr = um.verifyAuthority(UMConstants.EDIT, context, currEdition, null);
		    if( !acr.isSuccess() ) {
		    	response.setErrorMsg(acr.getAuthCheckMessage());
		    } else {


		    	boolean activeWorkspaces = false; 	    	
		    	// check to see if any content in the selected edition
		    	// (i.e. any workspaces based on selected edition).
		    	// If there is then query for wpcp resources that
		    	// belong to workspace and if there are return that users
		    	// cannot restore setId to edId.
		    	
		    	// get edition
		    	Cmworkspace baseEdition = (Cmworkspace)cwm.findById(editionId, projectId, context);
		    	// Child workspaces of the target edition are scanned; those that are editions
		    	// themselves are skipped below.
		    	Enumeration enumeration = cwm.findChildWorkspacesForEdition(baseEdition, context);
		    	if ( (enumeration != null) && enumeration.hasMoreElements() )
		    	{
		    		while ( enumeration.hasMoreElements() ) {
		                if( Logger.isTraceEnabled(Logger.L3) )
		                	Logger.trace(Logger.L3, this, "execute",
		                			"Found workspaces based on edition - checking for content in those workspaces");
		    			Cmworkspace ws = (Cmworkspace) enumeration.nextElement();
		    			if ( !ws.isEdition() )
		    			{
		                    // query WPCPMetadata resources to see if there are any contained
		                    // within this workspace
		                	RequestContext reqcontext = 
		                		PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
		                     reqcontext.setResourceContext(context);

		                     // WPCPMetadata query
		                     WPCPMetadataAuthoringManager metaManager =
		                     	WPCPMetadataAuthoringManager.getInstance();
		                     // The query matches WPCPMETADATA rows where WPCPWORKSPACE equals the
		                     // workspace name AND WPCPPROJECTID equals setId. For example, any row
		                     // with workspace "ws1" and project "p1" blocks restoring edition edId
		                     // of project "p1" when "ws1" is based on it.
		                     Query query = new SelectQuery();
		                     Value v1 = new Value(ws.getNAME(), 1);
		                     Condition c1 = new Condition(new Attribute("WPCPMETADATA.WPCPWORKSPACE"),
		                             QueryUtility.operatorEqual, v1);
		                     Value v2 = new Value(projectId, 1);
		                     Condition c2 = new Condition(new Attribute("WPCPMETADATA.WPCPPROJECTID"),
		                             QueryUtility.operatorEqual, v2);
		                     PredicateBase[] bases = { c1, c2 };
		                     Predicate predicate = new Predicate(QueryUtility.operatorAND, bases);
		                     query.setPredicate(predicate);
                                                    
		                     if (Logger.isTraceEnabled(Logger.L3)) {
		                         Logger.trace(Logger.L3, this, "execute",
		                         "Workspace Query: " + QueryUtility.convertQueryToString(query));
		                     }

		                     Enumeration workspaceEnum = ((WpcpmetadataGenManager)metaManager).findResourcesByQuery(query, reqcontext);
		                     if ( (workspaceEnum != null) && workspaceEnum.hasMoreElements() )
		                     {
	                             if (Logger.isTraceEnabled(Logger.L3))
	                                 Logger.trace(Logger.L3, this, "execute",
	                                		 "Workspace Query returned no results");
	                             // The first workspace with content sets the flag, and break
	                             // leaves the while loop, so the remaining workspaces are not
	                             // queried.
	                             activeWorkspaces = true;
	                             break;
		                     }
		    			}
		    		}
		    	}
		    	
		    	// The restore is refused as a whole; no workspace names are reported.
		    	if ( activeWorkspaces )
		    	    response.setErrorMsg( "concurrentWorkflowError" );
		    	else
		    	{
            		String background = (String)inputParms.get("background");
            		// Only the length is tested, so any non-empty value, even "false", sends the
            		// restore to a background job.
            		if( background != null && background.length() > 0 )
            		{
            			// schedule as a background job
            			long jobId = CommandJob.submitBackgroundJob(inputParms);
            			response.jobSubmitted(jobId);
            		} else {
			    		// go ahead with restore
                        doRestore(inputParms, response);
            		}
		    	}
		    }
	    } catch( Exception exc ) {
	    	// An exception here is printed and reported in the response.
	    	exc.printStackTrace();
	    	// Any exception from the checks or the restore ends up here and is reported in the
	    	// response; there is no rollback, since no transaction was started.
	    	response.setException("execute", exc);
	    } finally {
	    	try {
	    		// The connection is detached even after failures, so later use of the context does
	    		// not see it.
	    		DBUtility.removeConnectionFromContext(context);
	    	} catch( Exception exc ) {
	    		exc.printStackTrace();
	    	}
	    }
		// The exit trace is written without checking whether tracing is enabled, unlike the entry
		// trace.
		Logger.traceExit(this, "execute");
	}

	/**
	 * Reads setId, edId and ARCHIVE straight from inputParms without checking them again. The
	 * archive name becomes the response title. An import failure is printed and reported in the
	 * response.
	 */
	protected void doRestore(Hashtable inputParms, ImportProjectResponse response) 
    {
		String projectId = (String)inputParms.get("setId");
		String editionName = (String)inputParms.get("edId");
		String archiveName = (String)inputParms.get("ARCHIVE");
		if( Logger.isTraceEnabled(Logger.ENTRY) )
			Logger.traceEntry(this, "doRestore", new Object[]{projectId, editionName, archiveName});
		
		response.setTitle(archiveName);
		try
        {
			// When called from execute, the import runs on the calling thread while execute's
			// connection is still attached to the context, and it reads the same inputParms.
			importCommand.doFileImport(inputParms, response);
        } catch( Exception e ) {
        	e.printStackTrace();
        	response.setException("doRestore", e);
        }
		Logger.traceExit(this, "doRestore");
    }
}
