/*
 * Cancels a workflow activity owned by the current user and deletes the workspace its process
 * used. Under the shared workflow semaphore, execute looks the activity up by its encoded id and
 * checks the context's user name against the job owners. It switches the context to the activity's
 * workspace, terminates the activity and removes its shared activities. Then it finds the process
 * workspace by name, deletes it and invalidates its loader cache entry. Audit events record
 * success or failure. The semaphore is released in finally only when this call acquired it.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.cache.LoaderCache;
import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFProcess;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.wcm.workflow.WFSemaphore;
import com.ibm.wcp.analysis.event.LogManager;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class CancelActivityCommand extends ProcessActivityCommand
{
	public void execute( java.util.Hashtable parameters, com.ibm.wcm.commands.response.Response responseIn ) throws java.io.IOException
	{
		if ( Logger.isTraceEnabled( Logger.ENTRY ))
			Logger.traceEntry( this, "execute", new Object[] { parameters, responseIn });
		
		ProcessActivityResponse response = (ProcessActivityResponse)responseIn;
		// Details refresh is requested before any work, so it stays set even when an error
		// follows.
		response.setDetailsRefresh( true );
		
		HttpServletRequest request = (HttpServletRequest)parameters.get( "requestObj" );
		// The session is not kept; getSession creates one when none exists.
		request.getSession();
		Cmcontext context = (Cmcontext)parameters.get( "cmcontext" );
		UIUtility utility = (UIUtility)parameters.get( "utility" );
		ServletContext servletContext = (ServletContext)parameters.get( "servletContext" );
		WFSemaphore sem = WFSemaphore.getInstance();
		ContextWrapper contextWrapper = new ContextWrapper( parameters, request );
		// doStackTrace is cleared only for the ownership error, so that expected rejection is not
		// printed as a stack trace.
		boolean hasSemLock = false, bSuccessful = true, doStackTrace = true;
		ChangeHistoryAuditEvent chae = null;
		try {
			if (AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYCANCEL )) 
				chae = new ChangeHistoryAuditEvent(context);	
		
			if ( sem.openLock() == false )
			{
				String failureMsg = response.setErrorMsg( "concurrentWorkflowError" );
				//write error to changehistory
				if (AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYCANCEL )) {
					chae.setAction(AuditUtil.ACTIVITYCANCEL, AuditUtil.STATUSFAILURE, "concurrentWorkflowError");
					LogManager.getInstance().processEvent(chae);
				}
				throw new WcmException( failureMsg );
			}
			hasSemLock = true;
		
			IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler( contextWrapper );
			
			String activityId = (String)parameters.get( "activityId" );
			// The request's id is encoded with CMFactory.encodeKey before lookup; both forms go
			// into the success audit.
			String translatedId = CMFactory.encodeKey(activityId);
			IWFActivity activity = worklistHandler.getActivity( translatedId );
	
			String projectId = activity.getProjectId();
			IWFProcess process = activity.getContainer();
			// The process workspace name is read before termination and used afterwards to find
			// the workspace to delete.
			String processWS = process.getWorkspace();
			
			//check if current user is owner of this activity to be able to cancel it
			String currentUser = context.getNAME();
			boolean found =false;
			String[] jobOwners = activity.getJobOwners();
			StringBuffer jobOwner = new StringBuffer();
			// When the activity reports no owners, the current user is treated as the sole owner,
			// so the check passes.
			if (jobOwners == null) {
				jobOwners= new String[1];
				jobOwners[0] =  currentUser;
			}			
			// Owners are compared ignoring case and all of them are joined with commas for the
			// error text, e.g. owners ownerOne and ownerTwo give "ownerOne,ownerTwo".
			for (int x = 0; x < jobOwners.length; x++) {
				String owner = jobOwners[x];
				if (currentUser.equalsIgnoreCase(owner))
					found = true;
				if (x>0)
					jobOwner.append(",");
				jobOwner.append(owner);		
			}
			
			if (!found)  {
				String failureMsg = response.setErrorMsg2( "taskCancelNotOwnerError",  new String[]{ currentUser, jobOwner.toString() } );
				doStackTrace = false;
				throw new WcmException( failureMsg );
			}
			
			//terminate activity and delete its workspace
			Logger.log( Logger.AUDIT, this, "execute", "logAudit1", "Activity terminated: " + activityId );
			// The context returned for the activity's workspace replaces the local one before
			// terminate runs.
			context = setCurrentWorkspace( contextWrapper, servletContext, activity, true );
			activity.terminate();	
			activity.removeSharedActivities();		            
			// The return value is discarded, so the context used below is still the one from
			// setCurrentWorkspace.
			com.ibm.wcm.utils.CMUtility.changeContextBackToBase( context );
	                    
			CmworkspaceManager cmwm = new CmworkspaceManager();
			Cmworkspace currentWorkspace = cmwm.findByProcessName(processWS, context);
			// If no workspace matches the process name, deletion and cache invalidation are both
			// skipped.
			if (currentWorkspace != null )
			{
				Cmcontent.deleteWorkspace( currentWorkspace.getNAME(), projectId, context, false, response );
				// The cache entry for the deleted workspace is invalidated right after deletion,
				// keyed by project and workspace name.
				LoaderCache.invalidateCache(projectId, currentWorkspace.getNAME());
			}
	
			if (AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYCANCEL )) {
				chae.setAction(AuditUtil.ACTIVITYCANCEL,AuditUtil.STATUSSUCCESS);
				chae.put(AuditUtil.ACTIVITYID,activityId);
				chae.put(AuditUtil.TRANSLATEDID, translatedId);
				LogManager.getInstance().processEvent(chae);
				}
			
			response.setContextMessage( context );
	
			if (bSuccessful)
				logActivityBodyField(activity, contextWrapper,utility);
	
	       } catch (Exception exc) {
			response.setException( "Cancel Activity", exc );
			Logger.log( Logger.ERROR, this, "execute", "logWCMExp0", exc );
			// Failures are audited with a pointer to the log, not the message text.
			if (AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYCANCEL )) {
					chae.setAction(AuditUtil.ACTIVITYCANCEL, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG);
					LogManager.getInstance().processEvent(chae);
				}					
			if (doStackTrace) exc.printStackTrace();
			bSuccessful = false;
			}
		finally 
			{
			if ( hasSemLock == true )
				sem.clearLock();
			}	
			
		com.ibm.wcm.utils.Logger.traceExit( this, "execute" );
	}

	/**
	 * All four refresh flags return true.
	 */
	public boolean isRefreshActivityList() { return true; }
	public boolean isRefreshWelcomePage() { return true; }
	public boolean isRefreshDetails() { return true; }
	public boolean isRefreshStatusFrame() { return true; }
}
