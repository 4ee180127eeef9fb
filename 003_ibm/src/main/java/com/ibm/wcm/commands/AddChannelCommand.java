/*
 * Subscribes the current workspace to a syndicated channel URL through RssCrawler after a chain of
 * checks. execute validates in a fixed order: URL present, workspace writable, path characters,
 * expiration days, then subscribe authority. Each failure sets an error message on the response
 * and returns before subscribing. When CHANNELCREATE auditing is on, a ChangeHistoryAuditEvent
 * built from the context records the outcome and is passed to the LogManager; every use of that
 * event sits behind the same auditing check, because it is only created in that case.
 * createResponseObject picks an API or HTML response from the "wcp.response" parameter.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.rss.RssCrawler;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.analysis.event.LogManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public class AddChannelCommand extends CMCommandAdapter {
	public AddChannelCommand() {
	}

	public void init(Hashtable params) {
	}
	
 	/* create the response object for this command */
	public Response createResponseObject (Hashtable parameters, PrintWriter writer) {
		Response response = null;
		// check if the parameters wcp.response=api. If yes
		// return an APIResponse else return an HTMLResponse
		
		String resp = (String) parameters.get("wcp.response");
		// Only the exact value "api" selects APIResponse. Any other value, or none, gives an
		// HTMLResponse with setTopRight(false).
		if (resp != null && resp.equals("api")) {
			response = new APIResponse ((UIUtility) parameters.get("utility"), writer);			
		} else {
			HTMLResponse htmlResp = new HTMLResponse ((UIUtility) parameters.get("utility"), writer);
			htmlResp.setTopRight(false);
			response = htmlResp;
		}	
		
		return response;
	}

	public void execute(Hashtable params, Response cResponse)throws IOException {
		if(Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "execute", new Object[] {params, cResponse});
		String channelUrl = (String) params.get("url");
		Cmcontext context = (Cmcontext)params.get("cmcontext");
		ChangeHistoryAuditEvent chae = null;
		if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
			chae = new ChangeHistoryAuditEvent(context);


		// check URL
		if ( channelUrl == null) {
			cResponse.setErrorMsg("blankUrl");
                	if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
			{
				chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSFAILURE, "blankUrl");
				LogManager.getInstance().processEvent(chae);
			}
			return;
		}

		// Check if workspace is read only
		if (CMUtility.isWorkspaceReadOnly(context)) {
			// The error message carries the name of the current workspace.
			cResponse.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
                	if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
			{
				chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSFAILURE, "readOnlyWorkspace");
				chae.put(AuditUtil.CHANNEL, channelUrl);
				LogManager.getInstance().processEvent( chae );
			}
			return;
		}

        // check path
		String path = (String)params.get("PATH");
		// A null or blank path is passed on unchanged. Otherwise it is checked for illegal
		// characters before backslashes are converted, then normalized to forward slashes with no
		// leading slash and a trailing slash; for example, "\news\feeds" becomes "news/feeds/".
		if( path != null) {
			path = path.trim();
			if ( path.length() > 0) {
				// check for invalid characters
				if (!CMUtility.isValidFilePathName(path)) {
			        cResponse.setErrorMsg("illegalPath");
                	if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
			{
				chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSFAILURE, "illegalPath");
				chae.put(AuditUtil.CHANNEL, channelUrl);
				LogManager.getInstance().processEvent(chae);
			}
					return;
				}
				path = path.replace('\\', '/');

				if (path.equals("/"))
					path = "";
				while (path.startsWith("/")) {
					path = path.substring(1);
				}
				if (!path.endsWith("/"))
					path = path + "/";
			}
		}

		// check if expiration date is set
		int numDays = 0;
        String useExpiration = (String) params.get("itemExpiration");
		// Expiration applies only when itemExpiration is exactly "1"; otherwise numDays stays 0. A
		// missing or non-numeric itemExpirationDays makes parseInt throw NumberFormatException,
		// which is reported as notValidNumber.
		if (useExpiration != null && useExpiration.equals("1")) {
			// get number of days
			String strDays = (String) params.get("itemExpirationDays");
			try {
				numDays = Integer.parseInt(strDays);
			}
			catch (NumberFormatException e) {
				if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
				{
					chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSFAILURE, "notValidNumber");
					chae.put(AuditUtil.CHANNEL, channelUrl);
					LogManager.getInstance().processEvent(chae);
				}
				cResponse.setErrorMsg1("notValidNumber","itemExpirationDays");
              	return;
            } 
		}

		boolean publishable = false;
		String publishableString = (String) params.get("publishable");
		// Any value other than "1", including none, leaves the subscription not publishable.
		if (publishableString != null && publishableString.equals("1"))
			publishable = true;
				

		// get the UserManager
		UserManager userManager = UserManager.getInstance();

		IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.SYNDICATEDCONTENTSUBSCRIBE, context, null, null,null);

		// Only a non-null result whose code is not SUCCESS blocks the subscription; a null result
		// lets it proceed.
		if (acr != null && acr.getRC()!=IAuthCheckResult.SUCCESS )
		{
            String failureMsg = cResponse.setErrorMsg("channelSubscribeFailed");
			Logger.trace(Logger.L3, this, "execute", failureMsg);
           	if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
			{
				chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSFAILURE, "channelSubscribeFailed");
				chae.put(AuditUtil.CHANNEL, channelUrl );
				chae.put(AuditUtil.PATH, path );
				LogManager.getInstance().processEvent( chae );
			}

			return;
		}

		try {
			try
			{
				RssCrawler.subscribeToChannel(context, path, channelUrl, numDays, publishable);
				if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
				{			
				   	chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSSUCCESS);
					chae.put(AuditUtil.CHANNEL, channelUrl );
					chae.put(AuditUtil.PATH, path );
					LogManager.getInstance().processEvent( chae );
				}
			}
			catch(Exception e) 
			{

				// The exception's message is passed directly to setErrorMsg as the error message.
				String errorMessage = e.getMessage();
                  		cResponse.setErrorMsg(errorMessage);
				Logger.trace(Logger.L3, this, "execute", errorMessage);
              		if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
				{			
				   chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSFAILURE, "auditErrorSeeLog");
					chae.put(AuditUtil.CHANNEL, channelUrl );
					chae.put(AuditUtil.PATH, path );
					LogManager.getInstance().processEvent( chae );
				}
			}
			Logger.trace(Logger.L3, this, "subscribeChannel", channelUrl);
		} catch (Exception exc) {
	 		// This outer catch receives exceptions raised by the inner catch's own error handling
	 		// or by the trace call, and reports them through setException under "addChannel".
	 		cResponse.setException("addChannel", exc);
                	if (AuditUtil.getInstance().auditing(AuditUtil.CHANNELCREATE))
			{
				chae.setAction(AuditUtil.CHANNELCREATE, AuditUtil.STATUSFAILURE, "auditErrorSeeLog");
				chae.put(AuditUtil.CHANNEL, channelUrl);
				chae.put(AuditUtil.PATH, path);
				LogManager.getInstance().processEvent( chae );
			}
		}
		Logger.traceExit(this, "execute");
	}
}
