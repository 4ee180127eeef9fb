package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthorTemplates;
import com.ibm.wcm.resources.AuthorTemplatesManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * <p>
 * Title: UpdateAuthorTemplateCommand class for the command:
 * UpdateAuthorTemplate.
 * </p>
 * <p>
 * Description: This command is an update of the author templates. On an add,
 * this command should query first to make sure that the contribution template
 * does not already exist.
 * </p>
 */
public class UpdateAuthorTemplateCommand extends CMCommandAdapter
{
	/**
	 * Creates an UpdateAuthorTemplateCommand object.
	 * 
	 */
	public UpdateAuthorTemplateCommand()
	{
		super();
	}

	public void init(Hashtable parms)
	{
	}

	/**
	 * Requests with "wcp.response" set to "api" get an API response; anything else, including a
	 * missing value, falls back to HTML.
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter out)
	{
		Response response = null;
		String resp = (String)parameters.get("wcp.response");
		if ( (null != resp) && resp.equals("api") )
			response = new APIResponse((UIUtility) parameters
					.get("utility"), out);
		else
			response = new HTMLResponse((UIUtility)parameters.get("utility"), out);
		return response;
	}
	
	public void execute(Hashtable parameters, Response response) throws IOException
	{
		// Trace level 4 guards entry tracing so the parameter array is only built when tracing is
		// on.
		if(Logger.isTraceEnabled(Logger.ENTRY)) { Logger.traceEntry("UpdateAuthorTemplateCommand","execute",new Object[]{parameters, response}); }

		// Grab the context
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");

		// Grab the required values
		String resType = (String) parameters.get("RESTYPE");

		// Verify user has authority to update components
		boolean access = UserManager.getInstance().verifyAuthority(UMConstants.CONTRIBUTIONTEMPLATESUPDATE,
						context, null, null, null).isSuccess();
		// If no update authority, display error
		if (!access)
		{
			// The authority check runs before any lookup, so a user without update rights never
			// causes a read or write of the template.
			response.setErrorMsg("missingAuthority");
			Logger.trace(Logger.L2, this, "UpdateTemplateCommand",
					"Access control check for Contribution Templates failed");
			return;
		}

		// Perform the add or update
		AuthorTemplatesManager manager = new AuthorTemplatesManager();
		AuthorTemplates authTempl = (AuthorTemplates) manager.findById(resType, context);
		
		// A template that is not found is treated as a new one keyed by RESTYPE, so this one
		// command covers both add and update.
		boolean bAdd = (authTempl == null);
		if(bAdd)
		{
			authTempl = new AuthorTemplates(resType);
		}
		
		// Set the values from passed in parameters.
		authTempl.setPROJECTID(context.getProjectId());
		// View fields are copied as given; a missing parameter sets that view to null rather than
		// keeping the stored value.
		authTempl.setADDVIEW((String) parameters.get("ADDVIEW"));
		authTempl.setEDITVIEW((String) parameters.get("EDITVIEW"));
		authTempl.setSHOWVIEW((String) parameters.get("SHOWVIEW"));
		authTempl.setPREVIEW((String) parameters.get("PREVIEW"));
		
		try
		{
			if(bAdd)
				manager.add(authTempl, context);
			else
				manager.sync(authTempl, context);
		}
		catch (Exception exc)
		{
			// Failures are reported through the response and logged, not rethrown, so the caller
			// sees a normal return.
			response.setException("updateAuthorTemplates", exc);
			Logger.log(Logger.ERROR, "UpdateTemplateCommand",
					"processAuthorTemplates_add", "logWCMExp0",  exc);
		}
	}
}
