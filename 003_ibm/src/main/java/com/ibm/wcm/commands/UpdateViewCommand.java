/*
 * Updates a stored view from request parameters. execute checks that viewId is present and
 * numeric, then hands off to updateView. updateView loads the view, opens a transactional
 * connection, applies each non-blank name, type or uuid, syncs and commits; on an exception it
 * rolls back. createResponseObject chooses API or HTML output.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public class UpdateViewCommand extends CMCommandAdapter
{
	private final static String CLASS_NAME = UpdateViewCommand.class.getName();
	public UpdateViewCommand() {}
	public void init(Hashtable parms)
	{
	}
	/**
	 * Only the exact value "api" gives an APIResponse; null, empty or any other value, such as
	 * "API", gives HTML output.
	 */
	public Response createResponseObject(Hashtable parameters, java.io.PrintWriter writer)
	{
		Response response = null;		
		String resp = (String)parameters.get("wcp.response");
		if ((resp == null) || (!resp.equals("api")))
			response = new HTMLResponse((UIUtility)parameters.get("utility"),writer);
		else
			response = new APIResponse((UIUtility)parameters.get("utility"),writer);
		return response;
	}
	public void execute(Hashtable parameters, Response response) throws IOException
	{
		if(Logger.isTraceEnabled(Logger.ENTRY))
		{
			Object args[] = {
				parameters, response
			};
			Logger.traceEntry(this, "execute", args);
		}
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		int viewId = 0;
		{
			String strId = (String)parameters.get("viewId");
			// A missing or empty id is reported as a required parameter before any lookup; a value
			// such as "12a" falls to the catch below and reports notValidNumber.
			if(strId == null || strId.length() == 0)
			{
				response.setParameterRequired("viewId");
				return;
			}
			try
			{
				viewId = (Integer.parseInt(strId));
			}
			catch(NumberFormatException nfe)
			{
				response.setErrorMsg1("notValidNumber", "viewId");
				return;
			}
		}
		updateView(viewId, parameters, context, response);
		if(Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "execute");
	}
	/**
	 * Reports every outcome through response error messages rather than by throwing, so callers
	 * only need the response afterwards.
	 */
	public static void updateView(int viewId, Hashtable parameters, Cmcontext context, Response response)
	{
		if(Logger.isTraceEnabled(Logger.ENTRY))
		{
			Object args[] = {
				String.valueOf(viewId), parameters
			};
			Logger.traceEntry(CLASS_NAME, "updateView", args);
		}
		CMViewManager viewManager = new CMViewManager();
		// The lookup runs before the transaction connection is opened, so an unknown id returns
		// without opening or closing a connection.
		CMView view = viewManager.findById(viewId, context);
		if(view == null)
		{
			response.setErrorMsg1("viewNotFound", String.valueOf(viewId));
			return;
		}
		try
		{
			DBUtility.createTransactionDBConnection(context, true);
		}
		catch(Exception exc)
		{
			Logger.log(Logger.ERROR, CLASS_NAME, "updateView", "logWCMExp0", exc);
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		try
		{
			String name = (String)parameters.get("name");
			// Blank fields leave the stored value unchanged, for example a name of "  " keeps the
			// current name.
			if(name != null && name.trim().length() != 0)
				view.setName(name);
			String strType = (String)parameters.get("type");
			int type = 0;
			if(strType != null && strType.trim().length() != 0)
			{
				try
				{
					type = Integer.parseInt(strType);
				}
				catch(NumberFormatException nfe)
				{
					response.setErrorMsg1("notValidNumber", "type");
					// Returning here skips sync and commit, so nothing is written; the finally
					// block still closes the connection.
					return;
				}
				view.setType(type);
			}
			String uuid = (String)parameters.get("uuid");
			if(uuid != null && uuid.trim().length() != 0)
				view.setUuid(uuid);
			// An exception from sync or commit lands in the catch below, which rolls back and
			// reports viewNotUpdated.
			viewManager.sync(view, context);
			DBUtility.commitTransaction(context);
			return;
		}
		catch(Exception exc)
		{
			try
			{
				DBUtility.rollbackTransaction(context);
			}
			catch(Exception sexc)
			{
				// A failed rollback is only logged; viewNotUpdated is still reported.
				Logger.log(Logger.ERROR, CLASS_NAME, "updateView", "logWCMExp0", sexc);
			}
			response.setErrorMsg1("viewNotUpdated", String.valueOf(viewId));
			return;
		}
		finally
		{
			// Runs on every exit once the connection is open, including the early return on a bad
			// type.
			try
			{
				DBUtility.closeTransactionDBConnection(context);
			}
			catch(Exception exc)
			{
				Logger.log(Logger.ERROR, CLASS_NAME, "updateView", "logWCMExp0", exc);
			}
			if(Logger.isTraceEnabled(Logger.EXIT))
				Logger.traceExit(CLASS_NAME, "updateView");
		}
	}
}
