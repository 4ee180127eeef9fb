/*
 * Unclaims the workflow activity named by the request's activityId parameter. execute takes the
 * workflow semaphore, looks up the activity through the worklist handler and passes it to
 * unclaimActivity. unclaimActivity saves the activity's fields unless it is a quick edit, removes
 * shared activities, unclaims it and gives the response the base context. execute then puts the
 * base context back into the session and logs the activity body field. Errors are recorded on the
 * response rather than thrown, the semaphore is released in finally whenever this call took it,
 * and audit events are written only while ACTIVITYUNCLAIM auditing is on.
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
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.wcm.workflow.WFSemaphore;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.IOException;
import java.util.Hashtable;

import javax.ejb.FinderException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UnclaimActivityCommand extends ProcessActivityCommand {

    /**
     * Unclaims the activity specified by the "activityId" parameter
     * @param parameters Parameters required to unclaim activity
     * @param responseIn Response object
     */
    public void execute(Hashtable parameters, Response responseIn) throws IOException {

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "execute", new Object[] {parameters, responseIn});

        // parameters must hold requestObj, cmcontext and utility; the cast means a response that
        // is not a ProcessActivityResponse fails before the try block is reached.
        ProcessActivityResponse response = (ProcessActivityResponse)responseIn;
        HttpServletRequest request = (HttpServletRequest)parameters.get("requestObj");
        HttpSession session = request.getSession();
        Cmcontext context = (Cmcontext)parameters.get("cmcontext");
        UIUtility utility = (UIUtility)parameters.get("utility");
        ContextWrapper contextWrapper = new ContextWrapper(parameters, request);
        WFSemaphore sem = WFSemaphore.getInstance();
        // hasSemLock records whether openLock succeeded, so finally clears only a lock that this
        // call took.
        boolean hasSemLock = false;
        boolean bSuccessful = true;
        ChangeHistoryAuditEvent chae = null;

        try {

    	    if ( AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYUNCLAIM) ) {
		        chae = new ChangeHistoryAuditEvent( context );
		    }

            // When the lock is held elsewhere, the error message is set, a failure audit is
            // logged, and the WcmException thrown is caught below, so the caller sees the failure
            // only on the response.
            if (sem.openLock()) {
                hasSemLock = true;
            } else {
                String failureMsg = response.setErrorMsg("concurrentWorkflowError");
                if ( AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYUNCLAIM) ) {
                    chae.setAction( AuditUtil.ACTIVITYUNCLAIM, AuditUtil.STATUSFAILURE, "concurrentWorkflowError");
		            LogManager.getInstance().processEvent(chae);
		        }
                throw new WcmException(failureMsg);
            }

            String id = ((ServletRequest)request).getParameter("activityId");
            IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler(contextWrapper);
            IWFActivity activity = worklistHandler.getActivity(id);

            unclaimActivity(activity, parameters, contextWrapper, response);

            // Put the base context back into the session
            context = CMUtility.changeContextBackToBase(context);
            // The session's context attribute is replaced only when changeContextBackToBase
            // returns a context.
            if (context != null) {
          	   Logger.trace( Logger.L2, this, "execute", "About to change the context back to base");
                session.removeAttribute("pzn.resource.context");
                session.setAttribute("pzn.resource.context", context);
            }

            // Record the activity body field for the unclaimed activity
            if (bSuccessful) {
               logActivityBodyField(activity, contextWrapper, utility);
            }
            
        } catch (Exception exc) {

            // Any failure, including a failed lookup or a failed unclaim, is recorded on the
            // response and logged, and execute does not rethrow it.
            response.setException("Unclaim Activity", exc);
            Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", exc);
            exc.printStackTrace();
            bSuccessful = false;

        } finally {
            if (hasSemLock) sem.clearLock();
        }

        Logger.traceExit(this, "execute");
    }

    /**
     * Unclaim the specified activity
     * @param activity Activity that needs to be unclaimed.
     * @param parameters Parameters required to perform the action
     * @param contextWrapper Wrapper around the request context
     * @param response Response object
     */ 
    public void unclaimActivity(IWFActivity activity, Hashtable parameters,
        ContextWrapper contextWrapper, ProcessActivityResponse response)
        throws IOException, FinderException,
            ResourceUpdateException, WcmException, DeleteResourceException {

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "unclaimActivity", new Object[] {activity, parameters, contextWrapper, response});

        HttpServletRequest request = (HttpServletRequest)parameters.get("requestObj");
        request.getSession();
        Cmcontext context = (Cmcontext)parameters.get("cmcontext");
        ChangeHistoryAuditEvent chae = null;
	    if ( AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYUNCLAIM ) ) {
	        chae = new ChangeHistoryAuditEvent( context );
	    }

        // The encoded key is computed before the unclaim and is audited alongside the raw activity
        // ID.
        String translatedId = CMFactory.encodeKey(activity.getActivityId());

        // Activity fields are not processed on a quick edit
        if (!activity.isQuickEdit()) {
           // The submitted fields are saved before the unclaim for every activity that is not a
           // quick edit.
           processActivityFields(contextWrapper, activity);
        }
        // Shared activities are removed before the activity itself is unclaimed.
        activity.removeSharedActivities();

        activity.unclaim();
        Logger.trace(Logger.L2, this, "unclaimActivity", "logAudit1", "Activity " + activity.getActivityId() + " unclaimed");

        context = CMUtility.changeContextBackToBase(context);
        // The response's context message is built from the base context.
        response.setContextMessage(context);

	    if ( AuditUtil.getInstance().auditing( AuditUtil.ACTIVITYUNCLAIM ) ) {
	        chae.setAction( AuditUtil.ACTIVITYUNCLAIM, AuditUtil.STATUSSUCCESS );
	        chae.put( AuditUtil.ACTIVITYID, activity.getActivityId() );
	        chae.put( AuditUtil.TRANSLATEDID, translatedId );
            LogManager.getInstance().processEvent(chae);
        }

        Logger.traceExit(this, "unclaimActivity");

    }

    /**
     * Every refresh flag returns true, so each refresh this command exposes is requested after an
     * unclaim.
     */
    public boolean isRefreshActivityList(){
        return true;
    }

    public boolean isRefreshWelcomePage(){
        return true;
    }

    public boolean isRefreshStatusFrame(){
        return true;
    }

    public boolean isRefreshContent(){
        return true;
    }

    public boolean isRefreshPreview(){
        return true;
    }
}
