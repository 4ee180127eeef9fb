/*
 * Hard-deletes each selected resource through its authoring manager inside one transaction, with
 * an unlock audit flag set in the context during each delete. Any missing resource or exception
 * rolls back the whole batch. Only a committed run with no errors sets the script that closes and
 * reloads the page.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

public class UnlockModifiesCommand extends CommandListHandler
{
	/**
	 * Always an HTML response without a back button, because processList casts the response to
	 * HTMLResponse.
	 */
	public Response createResponseObject(Hashtable params, PrintWriter out)
	{
		HTMLResponse hresp = new HTMLResponse((UIUtility) params.get("utility"), out);
		hresp.setNoBackButtonOnError();
		return hresp;
	}

	public void processList(Hashtable params,
							Response response,
							String beanName,
							Vector selectList)
		throws IOException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "processList", new Object[] {params, response, beanName, selectList});
		}
		// Rule and campaign lists call setTopRight(false) before any other check, even when the
		// list is empty.
		if ((CTARule.class.getName()).equals(beanName)
			|| (CTACampaign.class.getName()).equals(beanName))
		{
			((HTMLResponse) response).setTopRight(false);
		}

		// An empty list returns before the manager lookup or any connection, with no message.
		if(selectList.size() < 1) return;

		boolean errorfound = false;
	    Cmcontext context = (Cmcontext) params.get("cmcontext");

		AuthoringManagerWrapper manager =
			CMUtility.getAuthoringManagerWrapperFromName(context, beanName);

		if (manager == null) {
			response.setErrorMsg1("authoringManagerNotFound", beanName);
			return;
		}

		try {
			DBUtility.createTransactionDBConnection(context,true);
		}
		catch (Exception exc) {
			exc.printStackTrace ();
			response.setErrorMsg("auditNoDBConnection");
			return;
		}

		for (int i = 0; i < selectList.size(); i++) {
			String id = (String) selectList.elementAt(i);
			Resource resource = null;

			try
			{
				resource = manager.findById(id, context);
				if (resource == null) {
					response.setErrorMsg1("resourceNotFound", id);
					// The loop continues after an error so every id is tried and reported, but
					// errorfound forces a rollback of all deletes at the end.
					errorfound = true;
				}
				else {
					// Both flags are set only around this delete and removed in finally even if
					// delete throws, so they never carry over to the next id.
					context.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
					context.put("auditResourceUnlock", "true");
					try {
						manager.delete(resource, context);
					} finally {
						context.remove("auditResourceUnlock");
						context.remove(Cmcontent.HARD_DELETE_KEY);
					}
				}
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
                Logger.log(Logger.ERROR,
                            "UnlockCommand",
                            "processList",
                            "logWCMExp0",
                            exc);
				response.setException("databaseError", exc);
				errorfound = true;
			}
		}
		
		// The commit runs only when every id succeeded; a failed commit also sets errorfound, so
		// the page is not reloaded.
		if(errorfound == false) {
			try {
				DBUtility.commitTransaction (context);
			} catch (Exception sexc) {
				sexc.printStackTrace();
				response.setException("databaseError", sexc);
				errorfound = true;
			}
        }
        else {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				sexc.printStackTrace ();
			}
		}

		try {
			DBUtility.closeTransactionDBConnection (context);
		} catch (Exception exc) {
			exc.printStackTrace ();
		}
        
        if (errorfound == false) {
        	((HTMLResponse)response).setCloseAndReloadScript();
        }
        
		Logger.traceExit(this, "processList");
	}
}
