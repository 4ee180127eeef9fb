/*
 * Starts a workflow process while holding the shared WFSemaphore lock, and fails at once if
 * another caller holds it. It checks that the project exists, then builds an attribute table from
 * request parameters (per-task owners, priority, initiator, project, edition and optional subject)
 * and passes it to the worklist handler's startProcess. Any exception is caught and reported on
 * the response, and the lock is released in finally only if it was acquired.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.ProcessActivityAPIResponse;
import com.ibm.wcm.commands.response.ProcessActivityHTMLResponse;
import com.ibm.wcm.commands.response.ProcessActivityResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;
import com.ibm.wcm.workflow.IWFWorklistHandler;
import com.ibm.wcm.workflow.WFSemaphore;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Command that starts a workflow process.
 * 
 *
 */
public class StartProcessCommand extends CMCommandAdapter {	
	public void init(Hashtable parms) {

	}

	/**
	 * "api" selects the API response; any other value, including a missing one, gives the HTML
	 * response with the top-right frame shown.
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter printWriter) {
		Response response = null;
		String resp = (String)parameters.get("wcp.response");
		if (resp != null && resp.equals("api"))
			response = new ProcessActivityAPIResponse((UIUtility)parameters.get("utility"), printWriter);
		else {
			response = new ProcessActivityHTMLResponse((UIUtility)parameters.get("utility"), printWriter);
		    ((ProcessActivityHTMLResponse)response).setTopRight(true);
		}
		return response;
	}
	/**
	 * executes this command implementation. This method retrieves information
	 * passed in through parameters, call the workflow API to start a process.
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
		ProcessActivityResponse response = (ProcessActivityResponse) responseIn;
		HttpServletRequest request = (HttpServletRequest) parameters.get("requestObj");
		Cmcontext cmcontext = (Cmcontext) parameters.get("cmcontext");
		request.getSession();

		WFSemaphore sem = WFSemaphore.getInstance(); // get a semaphore object
		ContextWrapper contextWrapper = new ContextWrapper(parameters, request);
		boolean hasSemLock = false;
		// openLock does not wait: a false result sets an error and throws into the catch block
		// below, with hasSemLock still false.
		try {
			// get a LOCK on the audit/activity table
			if (sem.openLock())
				hasSemLock = true;
			else {
				// someone has the lock - cant perform this operation
				String failureMsg = response.setErrorMsg("concurrentWorkflowError");
				throw new WcmException(failureMsg);
			}

			// Lock obtained successfully, now start the process

			IWFWorklistHandler worklistHandler = CMFactory.getWorklistHandler(contextWrapper);

			Hashtable attrs = new Hashtable();

			// read the request parameters
			String sbj = request.getParameter("Subject");
			String pnm = request.getParameter("processName");
			String tnm = request.getParameter("taskName");
			String pri = request.getParameter("Priority");
			String projectId = request.getParameter("project");
			String editionName = request.getParameter("edition");
			
			ProjectsManager projmanager = new ProjectsManager();
			// An unknown project id throws before any attribute is put, so startProcess is never
			// reached.
			Projects proj = (Projects)projmanager.findById(projectId);
			if (proj == null)
				throw new WcmException("projectIdNotFound", new String[] {projectId});
			
			
			// taskNames and taskOwners are newline-separated lists paired by position:
			// "Review\nApprove" with "u1\nu2" gives WPCP.Review=u1 and WPCP.Approve=u2. taskOwners
			// needs at least as many lines as taskNames, otherwise the exception is caught and
			// reported.
			if (request.getParameter("taskNames") != null && request.getParameter("taskNames").length() > 0) {
			 String[] taskNames = convertToArray(request.getParameter("taskNames"));
			 String[] taskOwners = convertToArray(request.getParameter("taskOwners"));
		     // A value made only of newlines yields an empty array, so no task owners are added.
		     boolean setUsers = (taskNames != null) & (taskNames.length > 0); 
			 if (setUsers) {
			    for (int i = 0; i < taskNames.length; i++) {
				   attrs.put("WPCP." + taskNames[i], taskOwners[i]);
			    }
		     }
			}
			// Hashtable rejects null values, so a missing Priority, project or edition parameter
			// throws NullPointerException into the catch block; only Subject is guarded.
			attrs.put("Priority", pri);
			attrs.put("Initiator", cmcontext.getNAME());
			attrs.put("project", projectId);
			attrs.put("edition", editionName);
			
			if (sbj != null) 
				attrs.put("Subject", sbj);

			worklistHandler.startProcess(pnm, tnm, attrs, null);
						
			response.setContextMessage(cmcontext);

		} catch (Exception exc) {
			response.setException("Start process", exc);
			Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", exc);
			exc.printStackTrace();
		} finally {
			// release the 's' lock
			if (hasSemLock)
				sem.clearLock();
		}
		Logger.traceExit(this, "execute");
	}
	
	/**
	 * Returns null for a null or empty string. StringTokenizer drops empty tokens, so "a\n\nb"
	 * gives two elements, and carriage returns are kept inside the tokens.
	 */
	private String[] convertToArray(String parmString) {
	  String[] parmArray = null;
	  if (parmString != null && parmString.length() > 0) {
	    StringTokenizer st = new StringTokenizer(parmString, "\n");
	    parmArray = new String[st.countTokens()];
	    int idx = 0;
	    while (st.hasMoreTokens()) {
	      parmArray[idx++] = st.nextToken();
	    }
	  }
	  return parmArray;
	}
}
