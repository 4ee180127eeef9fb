package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.UpdateSummaryTemplateResponse;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.GenSummaryTemplates;
import com.ibm.wcm.resources.GenSummaryTemplatesManager;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.DeleteResourceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * 
 * This command is forwarded to from the save command on the 
 * Presentation Templates or Manage Summary Templates
 * pages.
 * This command updates the summary templates.
 * 
 */

public class UpdateSummaryTemplateCommand extends CMCommandAdapter {

	/**
	 * Command initialization.
	 *
	 * @param parms Command parameters.
	 *
	 */

	public void init(Hashtable parms) {
	}

	/**
	 * Creates the response object and returns it.
	 *
	 * @param parameters Command parameters.
	 * @param writer PrintWriter to write the output to.
	 *
	 * @return the response object.
	 */

	public Response createResponseObject (Hashtable parameters, PrintWriter writer) {

		Response response = null;

		String resp = (String) parameters.get("wcp.response");
		if (null != resp && resp.equals("api"))
			response = new APIResponse((UIUtility) parameters.get("utility"), writer);
		else
			response = new UpdateSummaryTemplateResponse((UIUtility) parameters.get("utility"), writer);
		return response;
		
	}

	/**
	 * Executes the command.
	 *
	 * @param parameters Command parameters.
	 * @param response Response object that the command is supposed to send. 
	 *
	 */

	public void execute (Hashtable parameters, Response response) throws IOException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("UpdateSummaryTemplateCommand", "processSummaryTemplates", new Object[] {parameters, response});

		String functionValue = (String) parameters.get("function");
		
		if (functionValue.equals("delete")){

			deleteSummaryTemplate(parameters, response);
		} else {
			updateSummaryTemplate(parameters, response);
		}

	}
	
	public void updateSummaryTemplate(Hashtable parameters, Response response) {
		
		//get context, resource type and format parameter from parameter list
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		String resType = (String) parameters.get("beanName");
		String path = (String) parameters.get("PATH");
		String format = (String) parameters.get("FORMAT_vl");
		String projectId = context.getProjectId();
		String genview = (String) parameters.get("GENVIEW");
		
		String filespec = (String) parameters.get("filespec");
		String view = (String) parameters.get("view");
		
		String functionValue = (String) parameters.get("function");
		
		
		//check for authority to update presentation templates
		boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE, context, null, null, null).isSuccess();

		if (!access) {

			response.setErrorMsg("missingAuthority");
			Logger.trace(
				Logger.L2,
				this,
				"UpdateSummaryTemplateCommand",
				"Access control check for Presentation Templates failed");
			return;
			
		}

		if (response instanceof UpdateSummaryTemplateResponse) {
		((UpdateSummaryTemplateResponse)response).setFunction(functionValue);
		}

		
		//create path parameter; depending on 'view' the path gets special attention
		//path=*<rootpath> if view = 1 
		//path=<rootpath> if view=0
		if (view.equals("1")) {
			path = "*" + path;
		}

		
		//check for existing summary templates for given resource type/path combination
		GenSummaryTemplatesManager manager = new GenSummaryTemplatesManager();
		GenSummaryTemplates summaryTemplate = manager.findById(resType, format, path, context);
		
		boolean bAdd = (summaryTemplate == null);

		//if a summary template wasn't found then
		//create a new one
		if (bAdd) {
			summaryTemplate = new GenSummaryTemplates(resType);
		}
		
		//set all attributes of template and save to database
		summaryTemplate.setPATH(path);
		summaryTemplate.setFILESPEC(filespec);
		summaryTemplate.setFORMAT(format);
		summaryTemplate.setGENVIEW(genview);
		summaryTemplate.setPROJECTID(projectId);

		try {

			if (bAdd) {
				manager.add(summaryTemplate, context);
			} else {
				manager.sync(summaryTemplate, context);
			}
			if (response instanceof UpdateSummaryTemplateResponse) {
				((UpdateSummaryTemplateResponse)response).setFormat(format);	
			}
		
		} catch (Exception e) {
			response.setException("updateSummaryTemplate", e);
			e.printStackTrace();
			Logger.trace(Logger.L2, "UpdateSummaryTemplatesCommand", "execute",
				"Addition of template " + summaryTemplate.getFORMAT() + " failed.");
		}
	}

	public void deleteSummaryTemplate(Hashtable parameters, Response response) {

		//get context, resource type, path, and format parameter from parameter list
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		String resType = (String) parameters.get("beanName");
		String format = (String) parameters.get("FORMAT_vl");
        String path = (String) parameters.get("PATH");
        
		//check for authority to update presentation templates
		boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE, context, null, null, null).isSuccess();

		if (!access) {

			response.setErrorMsg("missingAuthority");
			Logger.trace(
				Logger.L2,
				this,
				"UpdateSummaryTemplateCommand",
				"Access control check for Presentation Templates failed");
			return;
			
		}
		
		//check for existing summary templates for given resource type/path combination
		GenSummaryTemplatesManager manager = new GenSummaryTemplatesManager();
		GenSummaryTemplates summaryTemplate = manager.findById(resType, format, path, context);

		//delete template from database
		try {

			if (summaryTemplate != null) {
				manager.delete(summaryTemplate, context);
			}
			if (response instanceof UpdateSummaryTemplateResponse) {
				((UpdateSummaryTemplateResponse)response).setFunction("delete");	
			}
		
		} catch (DeleteResourceException e) {
			response.setException("deleteSummaryTemplate", e);
			e.printStackTrace();
			Logger.trace(Logger.L2, "UpdateSummaryTemplatesCommand", "execute",
				"Deletion of old template " + summaryTemplate.getFORMAT() + " failed.");
		}        
	}
}
