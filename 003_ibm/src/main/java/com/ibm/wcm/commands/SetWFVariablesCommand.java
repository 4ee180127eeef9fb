package com.ibm.wcm.commands;

import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFDocument;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.wcm.workflow.WFSemaphore;
import com.ibm.wcp.analysis.event.LogManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * This command applies variables to the main document of an activity's binder
 * given the activity id parameter. Every parameter whose name starts with
 * "WPCPAPP" is stored as a variable.
 *
 */
public class SetWFVariablesCommand extends ProcessActivityCommand {

    /** 
     * Sets the workflow variables on a claimed activity.
     * The workflow semaphore is held while the variables are updated.
     * 
     * @param parameters Hashtable with received parameters 
     * @param responseIn Response object to complete  
     * 
     * @exception IOException if writing the output fails 
     */
	public void execute(Hashtable parameters, Response responseIn) throws IOException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "execute", new Object[] { parameters, responseIn });
		}
		// Callers must pass a ProcessActivityResponse, or the cast throws before the semaphore is
		// touched.
		ProcessActivityResponse response = (ProcessActivityResponse) responseIn;
		HttpServletRequest request = (HttpServletRequest) parameters.get("requestObj");
		request.getSession();
		
		ContextWrapper contextWrapper = new ContextWrapper(parameters, request);
		WFSemaphore sem = WFSemaphore.getInstance(); // get a semaphore object
		boolean hasSemLock = false;
		ChangeHistoryAuditEvent chae = null;
		try {
			Cmcontext ctx = (Cmcontext) parameters.get("cmcontext");
			
			// The audit event is created only while auditing is on, and each use of chae below
			// repeats the same check so it is never null there.
			if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYSETVARIABLE))
				chae =  new ChangeHistoryAuditEvent(ctx);
			
			// get a LOCK on the audit/activity table
			if (sem.openLock()) {
				hasSemLock = true;
			} else {
				// someone has the lock - cant perform this operation
				String failureMsg = response.setErrorMsg("concurrentWorkflowError");
				if (AuditUtil.getInstance().auditing(AuditUtil.ACTIVITYSETVARIABLE)) {
					// A failure to get the lock is audited as a claim action, not a set-variable
					// action.
					chae.setAction(AuditUtil.ACTIVITYCLAIM, AuditUtil.STATUSFAILURE,"concurrentWorkflowError");
					LogManager.getInstance().processEvent(chae);
				}
				throw new WcmException(failureMsg);
			}

			// Lock obtained successfully, now set the variables
			IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler(contextWrapper);

			// Get the activity and its main document
			IWFActivity activity = worklistHandler.getActivity((String) parameters.get("activityId"));
			// The activity id is used as given, without the encodeKey step that
			// ShareActivityCommand applies.
			IWFDocument document = activity.getBinder().getMainDocument();
			// if the activity has not been claimed, throw an exception
			if (! activity.isClaimed()) {
				String failureMsg = response.setErrorMsg("activityNotClaimed");
				throw new WcmException(failureMsg);
			}
			setVariables(activity, document, parameters);
		} catch (Exception exc) {
			response.setException("Set Workflow Variables", exc);
			Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", exc);
			exc.printStackTrace();
		} finally {
			// release the 's' lock
			if (hasSemLock)
				sem.clearLock();
		}
		Logger.traceExit(this, "execute");
	}

	
	public void setVariables(IWFActivity activity, IWFDocument document, Hashtable parms) throws RemoteException, WcmException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "setVariables", new Object[] {} );
		}
		
		// Records each parameter named WPCPAPP... as a field and keeps a newline-separated list of
		// those names in WFAPP_VAR_LIST.
		new ContextWrapper(parms);
		// see if there is a list of variables already specified
	    String varlist =  document.getField("WFAPP_VAR_LIST");
		if (null == varlist)
		  varlist = "";
	    StringBuffer addvars = new StringBuffer(varlist);
		// find any parameter whose name starts with "WPCPAPP"
		for (Enumeration en = parms.keys(); en.hasMoreElements();) {
			String keyname = (String)en.nextElement();
			if (keyname.startsWith("WPCPAPP")) {
               document.updateField(activity, keyname, (String)parms.get(keyname));
               // if this variable is not part of the var list parameter then add it
               if ( -1 == ("\n" + varlist + "\n").indexOf("\n" + keyname + "\n")) { 
                 addvars.append(keyname).append("\n");
               }
			}   
		}
		// The list is rewritten even if no WPCPAPP parameter came in, which leaves it unchanged.
		document.updateField(activity, "WFAPP_VAR_LIST", addvars.toString());
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "setVariables");
		}
	}
	
}
