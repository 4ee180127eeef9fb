/*
 * Reverts a list of resource ids in the current workspace by hard-deleting each resource's
 * workspace copy and then unlocking it. All deletes and their audit logging run inside one
 * database transaction opened on the cmcontext before the loop. The transaction is committed only
 * if no id set the error flag, otherwise it is rolled back, and the connection is closed in both
 * cases. Only a fully successful run sets the script that closes and reloads the window.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class RevertCommand extends CommandListHandler {
	
	public Response createResponseObject(Hashtable parameters, PrintWriter printWriter) {
		HTMLResponse response = new HTMLResponse((UIUtility) parameters.get("utility"), printWriter);
		// errors are shown without a back button
		response.setNoBackButtonOnError();
		return response;
	}
	
	public void processList(Hashtable parameters, Response response, String resourcesType, Vector v) throws IOException {		
		Cmcontent cmcontent = new Cmcontent();
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "processList", new Object[] { parameters, response, resourcesType, v});

		// personalization rules and campaigns are shown without the top right frame
		if ((ctaRuleClass == null ? (ctaRuleClass = loadClass("com.ibm.websphere.personalization.resources.CTARule")) : ctaRuleClass).getName().equals(resourcesType) ||
			(ctaCampaignClass == null ? (ctaCampaignClass = loadClass("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName().equals(resourcesType)) {
			((HTMLResponse)response).setTopRight(false);
		}
		
		// An empty list returns here, before any connection is opened, so there is no transaction
		// to clean up; the top-right frame flag set above still applies.
		if (v.size() < 1) {
			return;
		}
		boolean error = false;
		String cmd = (String) parameters.get("formAction");
		Cmcontext cmcontext = (Cmcontext) parameters.get("cmcontext");

		AuthoringManagerWrapper amgr = CMUtility.getAuthoringManagerWrapperFromName(cmcontext, resourcesType);
		if (amgr == null) {
			response.setErrorMsg1("authoringManagerNotFound", resourcesType);
			return;
		}
		
		String currentWS = cmcontext.currentWorkspace().getNAME();
		
		// The base workspace and read-only workspaces are refused before the connection is opened,
		// so these early returns also need no cleanup.
		if (Cmcontent.isThisBaseWorkspace(cmcontext)) {
			response.setErrorMsg1("unableRevert", currentWS);
			return;
		}
		
		if(CMUtility.isWorkspaceReadOnly(cmcontext)) {
			response.setErrorMsg1("activityReadOnly", currentWS);
			return;
		}
		
		// From here on, failures set the error flag instead of returning, so that the commit or
		// rollback and the close below always run.
		try {	
			// create a transaction connection for the revert resource and its audit logging
			DBUtility.createTransactionDBConnection(cmcontext, true);
		} catch (Exception exp) {
			exp.printStackTrace();
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		
    	// A failing id does not stop the loop. Example: with three ids where the second is not
    	// found, the first and third are still deleted, then error is true and rollbackTransaction
    	// is called instead of commitTransaction.
    	for (int i = 0; i < v.size(); i++) {
    		String id = (String)v.elementAt(i);
    		Resource r = null;
    		try {
    			r = amgr.findById(id, cmcontext);
    			if (r == null) {
    				response.setErrorMsg1("resourceNotFound", id);
    				error = true;
    				continue;
    			} else {
    				String lockUser = CMUtility.isResourceLockedByOtherUser(cmcontext, r);
    				// Only resources whose WORKSPACE matches the current workspace name, ignoring
    				// case, are reverted; lockUser is used only by the else branch.
    				if (((String)r.get("WORKSPACE")).equalsIgnoreCase(currentWS)) {
    					if (cmd.equalsIgnoreCase("revertItems")) {
    						// These flags make delete hard-delete and audit the change as a
    						// revert; the finally block removes them even if delete throws, so
    						// later calls on the same cmcontext do not see them.
    						cmcontext.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
    						cmcontext.put("auditResourceRevert", "true");
    						
    						try {
    							amgr.delete(r, cmcontext);
    						} finally {
    						
    							cmcontext.remove("auditResourceRevert");
    							cmcontext.remove(Cmcontent.HARD_DELETE_KEY);
    						}
    						
    				        // The unlock is skipped if delete throws, because the exception jumps
    				        // straight to the catch blocks.
    				        LocksManager lmgr = new LocksManager();
    				        lmgr.unlockResource(r, cmcontext);
    					}
    				} else {
    					// This branch records a message but leaves error unset, unlike the two
    					// branches after it, so the batch can still commit.
    					if (lockUser != null) {
    						response.setErrorMsg2("resourceLockedByOther", new Object[] {id, lockUser});
    					} else if (cmcontent.isResourceInOtherWorkspace(r, cmcontext)) {
    						response.setErrorMsg1("resourceLocked", id);
    						error = true;
    					} else {
    						response.setErrorMsg1("resourceNotLocked", id);
    						error = true;
    					}
    				}
    			}
    		} catch (SQLException localException) {
    			localException.printStackTrace();
    	    	Logger.log(Logger.ERROR, "RevertCommand", "processList", "logWCMExp0", localException);
    			response.setException("databaseError", localException);
    			error = true;
    		} catch (Exception localException1) {
    			localException1.printStackTrace();
    	    	Logger.log(Logger.ERROR, "RevertCommand", "processList", "logWCMExp0", localException1);
    			response.setException("exceptionError", localException1);
    			error = true;
    		}
    	}
		
		// finish the DB transaction
		if (!error) {
			// A failed commit sets error, which keeps the close-and-reload script from being set.
			try {
				DBUtility.commitTransaction(cmcontext);
			} catch (Exception sexc) {
				sexc.printStackTrace();
				response.setException("exceptionError", sexc);
				error = true;
			}
		} else {
			try {
				DBUtility.rollbackTransaction(cmcontext);
			} catch (Exception sexc) {
				sexc.printStackTrace();
			}
		}
		try {
			DBUtility.closeTransactionDBConnection(cmcontext);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		
		if (!error) {
			((HTMLResponse)response).setCloseAndReloadScript();
		}
				
		Logger.traceExit(this, "processList");
	}

	/**
	 * Resolves a class by name and rethrows a missing class as NoClassDefFoundError; its results
	 * are cached lazily in the two static fields below.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
	
    static Class ctaRuleClass;
    static Class ctaCampaignClass;
}
