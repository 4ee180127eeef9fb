/*
 * Reassigns a claimed workflow activity to one user or to every user in a role, while holding a
 * global workflow semaphore. execute takes the semaphore and loads the activity through a worklist
 * handler built from the request. It rejects unclaimed activities, clears shared activities,
 * resolves the target to server names and calls reassign. It then switches the session context
 * back to the base workspace when a context comes back, and logs the activity body. Audit events
 * are written when assignment auditing is on. The semaphore is released in finally only if this
 * call acquired it.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IUserQuery;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.wcm.workflow.WFSemaphore;
import com.ibm.wcp.analysis.event.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AssignActivityCommand extends ProcessActivityCommand
{
	/**
	 * One user query shared by all instances, created when the class loads; it maps user ids and
	 * role members to the server names reassign expects.
	 */
	private static IUserQuery userQuery = CMFactory.createUserQuery();

	public void execute( java.util.Hashtable parameters, com.ibm.wcm.commands.response.Response responseIn ) throws java.io.IOException
	{
		if ( Logger.isTraceEnabled( Logger.ENTRY ))
			Logger.traceEntry( this, "execute", new Object[] { parameters, responseIn });
		
		ProcessActivityResponse response = (ProcessActivityResponse)responseIn;

		HttpServletRequest request = (HttpServletRequest)parameters.get( "requestObj" );
		HttpSession session = request.getSession();

		Cmcontext context = (Cmcontext)parameters.get( "cmcontext" );
		UIUtility utility = (UIUtility)parameters.get( "utility" );

		WFSemaphore sem = WFSemaphore.getInstance();
		ContextWrapper contextWrapper = new ContextWrapper( parameters, request );
		// hasSemLock is set only after openLock succeeds, so finally never clears a lock this call
		// did not take.
		boolean hasSemLock = false, bSuccessful = true;
		try 
			{
			ChangeHistoryAuditEvent chae = null;
			// chae stays null when auditing is off; each later use of it sits behind the same
			// auditing check.
			if (AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYASSIGN )) 
				chae = new ChangeHistoryAuditEvent(context);
		
			// openLock returning false means another workflow operation holds the semaphore; a
			// failure audit is written and the thrown exception lands in the catch below.
			if ( sem.openLock() == false )
			{
				String failureMsg = response.setErrorMsg( "concurrentWorkflowError" );
				//write error to changehistory
				if (AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYASSIGN )) {
					chae.setAction(AuditUtil.ACTIVITYASSIGN, AuditUtil.STATUSFAILURE,"concurrentWorkflowError");
					LogManager.getInstance().processEvent(chae);
				}
				throw new com.ibm.wcm.utils.WcmException( failureMsg );
			}
			hasSemLock = true;
			
			IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler( contextWrapper );
			String activityId = (String)parameters.get( "activityId" );
			IWFActivity activity = worklistHandler.getActivity( activityId );
			// An unclaimed activity is rejected before anything about it is changed.
			if (!activity.isClaimed())
			{
				String failureMsg = response.setErrorMsg( "activityNotClaimed" );
				throw new com.ibm.wcm.utils.WcmException( failureMsg );
			}
			activity.removeSharedActivities();		            

			String assignTarget = (String)parameters.get( "user" );
			String[] targetList;
			// Only a target of exactly "role" expands a role; any other value treats the user
			// parameter as a single user id. The target parameter must be present for this
			// comparison.
			if ( ((String)parameters.get( "target" )).equals( "role" ) )
			{
				// Each role member becomes one server name, so a role with three members yields
				// three targets and an empty role yields an empty array.
				Iterator iter = userQuery.getUsersForRole( assignTarget , false);
				ArrayList users = new ArrayList(4);
				while (iter.hasNext())
					users.add( userQuery.query2ServerName((String)iter.next()) );
				Logger.trace(Logger.L3, this, "execute", "Activity " + activityId + " will be assigned to role " + assignTarget  + " (" + users + ")");
				targetList = (String[])users.toArray( new String[users.size()] );
				if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYASSIGN)) {
					//write success to changehistory
					chae.setAction(AuditUtil.ACTIVITYASSIGN,AuditUtil.STATUSSUCCESS);
					chae.put(AuditUtil.ACTIVITYID,activityId);
					chae.put(AuditUtil.TARGET,assignTarget);
					LogManager.getInstance().processEvent(chae);
				}
			}
			else
			{
				String fullTargetName = userQuery.userId2ServerName( assignTarget );
				Logger.trace(Logger.L3, this, "execute", "Activity " + activityId + " will be assigned to user " + fullTargetName );
				targetList = new String[] { fullTargetName };
				
				if (AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYASSIGN )) {
					//write success to changehistory
					chae.setAction(AuditUtil.ACTIVITYASSIGN, AuditUtil.STATUSSUCCESS);
					chae.put(AuditUtil.ACTIVITYID,activityId);
					chae.put(AuditUtil.TARGET,fullTargetName);
					LogManager.getInstance().processEvent(chae);
				}
			}
		
		
			activity.reassign( targetList, false, false);
	
			// Only a non-null result replaces the session's context attribute, and its first
			// workspace name is written to the response writer.
			context = com.ibm.wcm.utils.CMUtility.changeContextBackToBase( context );	
	  		if ( context != null )
			{
				Logger.trace(Logger.L2, this, "execute", "About to change the context back to base" );
				session.removeAttribute( "pzn.resource.context" );
				response.getWriter().println( context.getWORKSPACELIST()[0] );
				session.setAttribute( "pzn.resource.context", context );
	
			}
	
		// This receives either the switched context or null.
		response.setContextMessage( context );


		// bSuccessful is still true at this point, since only the catch sets it false.
		if (bSuccessful)
			logActivityBodyField(activity,contextWrapper,utility);
			
	  	} catch (Exception exc) {
			response.setException( "Assign Activity", exc );
			Logger.log( Logger.ERROR, this, "execute", "logWCMExp0", exc );
			exc.printStackTrace();
			bSuccessful = false;
			}
		finally 
			{
			if ( hasSemLock == true )
				sem.clearLock();
			}
	
		com.ibm.wcm.utils.Logger.traceExit( this, "execute" );
	}

	public boolean isRefreshActivityList() { return true; }

	public boolean isRefreshDetails() { return true; }

	public boolean isRefreshStatusFrame() { return true; }
}
