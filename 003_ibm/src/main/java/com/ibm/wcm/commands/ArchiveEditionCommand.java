/*
 * Archives the current edition by wrapping an ExportProjectCommand, which creates the response and
 * performs the file export. execute checks archiveName and points the context at the project's
 * base workspace. It then opens a transactional connection and checks EDIT authority on the
 * current edition. Next it either submits a background job or calls doArchive directly. It commits
 * when no exception escapes, rolls back when one does, and always closes the connection.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.ExportProjectResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public class ArchiveEditionCommand extends CMCommandAdapter
{
	/**
	 * One export command per archive command; createResponseObject and doArchive both go through
	 * it, so the response it builds is the ExportProjectResponse that execute casts to.
	 */
	ExportProjectCommand exportCommand = new ExportProjectCommand();
	
	/*
	 * @see com.ibm.wcm.commands.CMCommandAdapter#init(java.util.Hashtable)
	 */
	public void init(Hashtable parms) { ; }

	/*
	 * @see com.ibm.wcm.commands.CMCommandAdapter#createResponseObject(java.util.Hashtable, java.io.PrintWriter)
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter writer)
	{
		return exportCommand.createResponseObject(parameters, writer);
	}

	/*
	 * @see com.ibm.wcm.commands.CMCommandAdapter#execute(java.util.Hashtable, com.ibm.wcm.commands.response.Response)
	 */
	public void execute(Hashtable parameters, Response responseIn) throws IOException
	{
		// The cast assumes responseIn came from createResponseObject; any other Response type
		// throws ClassCastException here.
		ExportProjectResponse response = (ExportProjectResponse)responseIn;
		if ( Logger.isTraceEnabled( Logger.ENTRY ))
			Logger.traceEntry( this, "execute", new Object[] { parameters, response });
		
		String archiveName = (String)parameters.get( "archiveName" );
		// A null or empty archiveName only flags the parameter as required; no workspace or
		// database work follows and control falls through to the exit trace.
		if (archiveName == null || archiveName.length() == 0)
			response.setParameterRequired( "archiveName" );
		else
		{
			Cmcontext context = (Cmcontext)parameters.get( "cmcontext" );
			CmworkspaceManager manager = new CmworkspaceManager();
			// The context is switched to the base workspace and its workspace list narrowed to
			// that one name before the connection is opened, so the transaction and export work
			// against the base workspace only.
			Cmworkspace baseWorkspace = (Cmworkspace)manager.findById( context.getBaseWorkspaceName(), context.getProjectId(), context );
			context.setCurrentWorkspace( baseWorkspace );
			context.setWORKSPACELIST( new String[] { baseWorkspace.getNAME() });
			// The same context is stored again under cmcontext so later readers of the parameter
			// table, including a submitted background job, receive the updated one.
			parameters.put( "cmcontext", context );
			try
			{
				DBUtility.createTransactionDBConnection( context, true );
			}
			catch (Exception e)
			{
				// Without a connection the command stops here with an error message, before any
				// authority check.
				e.printStackTrace();
				response.setErrorMsg( "auditNoDBConnection" );
				return;
			}
	
			try
			{
				Cmworkspace currEdition = (Cmworkspace)manager.findById( context.getCurrentEditionName(), context.getProjectId(), context );
				IAuthCheckResult acr = UserManager.getInstance().verifyAuthority( UMConstants.EDIT, context, currEdition, null );
				if (!acr.isSuccess())
					response.setErrorMsg( acr.getAuthCheckMessage() );
				else
				{
					//Support running Export in the background
					String background = (String)parameters.get( "background" );
					// Any non-empty background value hands the whole parameter table to a
					// background job and reports its id; otherwise the archive runs inside this
					// request.
					if (background != null && background.length() > 0)
					{
						long jobId = CommandJob.submitBackgroundJob( parameters );
						response.jobSubmitted( jobId );
					}
					else
						doArchive( parameters, response );
				}
				// The commit runs on every path that reaches it, including a failed authority
				// check where nothing was exported.
				DBUtility.commitTransaction( context );
			}
			catch (Exception e)
			{
				e.printStackTrace();
				response.setErrorMsg( e.toString() );
				// A rollback failure is swallowed so the error message already set from the first
				// exception stays on the response.
				try
					{DBUtility.rollbackTransaction( context ); }
				catch (Exception e2) { ; }
			}
			finally {
				try
					{DBUtility.closeTransactionDBConnection( context ); }
				catch (Exception e) { e.printStackTrace(); }
			}
		}
		Logger.traceExit( this, "execute" );
	}

	protected void doArchive( Hashtable parameters, ExportProjectResponse response )
	{
		String projectId = (String)parameters.get( "setId" );
		String editionName = (String)parameters.get( "edId" );
		String archiveName = (String)parameters.get( "archiveName" );
		if ( Logger.isTraceEnabled( Logger.ENTRY ))
			Logger.traceEntry( this, "doArchive", new Object[] { projectId, editionName, archiveName });
		
		response.setTitle( "Edition Archive " + archiveName );
		
		try
		{
			// Exceptions from the export are caught and printed here, so they never reach
			// execute's rollback path.
			this.exportCommand.doFileExport( parameters, response );
		}
		catch (Exception e) { e.printStackTrace(); }
		
		Logger.traceExit( this, "doExport" );
	}
}
