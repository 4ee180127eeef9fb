package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthorTemplates;
import com.ibm.wcm.resources.AuthorTemplatesManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.GenSummaryTemplates;
import com.ibm.wcm.resources.GenSummaryTemplatesManager;
import com.ibm.wcm.resources.GenViewTemplates;
import com.ibm.wcm.resources.GenViewTemplatesManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This command is forwarded to the save command on the 
 * Presentation Templates page.
 * This command updates the author, details and summary
 * templates of a resource type.
 * 
 */

public class UpdateTemplateCommand extends CMCommandAdapter {

	/**
	 * Initializes command with specified parameters.
	 * 
	 * @param parms Command parameters
	 */
	public void init(Hashtable parms) {
	}

	/**
	 * Creates a Response object appropriate for this command.
	 * 
	 * @param parameters Command parameters.
	 * @param writer PrintWriter to write the output to.
	 *
	 * @return A Response object.
	 */
	public Response createResponseObject (Hashtable parameters, PrintWriter writer) {

		Response response = null;

		String resp = (String) parameters.get("wcp.response");
		if (null != resp && resp.equals("api"))
			response = new APIResponse((UIUtility) parameters.get("utility"), writer);
		else
			response = new HTMLResponse((UIUtility) parameters.get("utility"), writer);
		return response;
		
	}

	/**
	 * Executes UpdateTemplateCommand.
	 * 
	 * @param parameters Command parameters.
	 * @param response Response object that the command is supposed to send.
	 */
	public void execute (Hashtable parameters, Response response) throws IOException {
		
		Cmcontext context = null;
			
		String resType = (String)parameters.get("RESTYPE");
        if ((resType == null) || (resType.length() == 0))
        	return;
		
		context = (Cmcontext)parameters.get("cmcontext");
			
		try {
			
			DBUtility.createTransactionDBConnection(context, true);
			
			processAuthorTemplates(parameters, response);
			
			processDetailsTemplates(parameters, response);
			
			processSummaryTemplates(parameters, response);

            if (response instanceof HTMLResponse)
                ((HTMLResponse)response).setCloseWindowScript();
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			
		}
		finally {
            
			// Ensure that the transaction DB connection is closed
            // before the command is finished running.
            
            try {
                DBUtility.closeTransactionDBConnection(context);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

	}
	
	

	/**
	 * Processes Author Templates for Update.
	 * 
	 * @param parameters Command parameters.
	 * 
	 * @return True if the method operates successfully.
	 */
	protected boolean processAuthorTemplates(Hashtable parameters, Response response) {
		
		HttpServletRequest request = (HttpServletRequest)parameters.get("requestObj");
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		String resType = (String)parameters.get("RESTYPE");
		String fromType = (String)parameters.get("fromType");
		
		AuthorTemplatesManager manager = new AuthorTemplatesManager();
		
		//try to find author templates
		AuthorTemplates authTempl = (AuthorTemplates)manager.findById(resType, context);
		
		boolean bAdd = (authTempl == null);
		
		if (fromType.equals("author")) {
			authTempl = new AuthorTemplates(resType);
			authTempl.setPROJECTID(context.getProjectId());
			authTempl.setADDVIEW((String)parameters.get("ADDVIEW"));
			authTempl.setEDITVIEW((String)parameters.get("EDITVIEW"));
			authTempl.setSHOWVIEW((String)parameters.get("SHOWVIEW"));
			authTempl.setPREVIEW((String)parameters.get("PREVIEW"));
		} else {
			authTempl = (AuthorTemplates)request.getSession().getAttribute("authorTemplate");
			if (authTempl == null)
				return true;
		}
		
		if (bAdd) {
			try {
				manager.add(authTempl, context);
			} catch (Exception exc) {
				Logger.log(Logger.ERROR, "UpdateTemplateCommand", "processAuthorTemplates_add", "logWCMExp0", exc);
			}
		} else {			
			try {
				manager.sync(authTempl, context);
			} catch (Exception exc) {
				Logger.log(Logger.ERROR, "UpdateTemplateCommand", "processAuthorTemplates_update", "logWCMExp0", exc);
			}
		}

		request.getSession().removeAttribute("authorTemplate");

		return true;
    }
	

	/**
	 * Processes Details Templates for Update.
	 * 
	 * @param parameters Command parameters.
	 * 
	 * @return True if the method operates successfully.
	 */
	protected boolean processDetailsTemplates(Hashtable parameters, Response response) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("UpdateTemplatesCommand", "processDetailsTemplates", new Object[] {parameters, response});
		
		HttpServletRequest request = (HttpServletRequest)parameters.get("requestObj");
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		String resType = (String)parameters.get("RESTYPE");
		String fromType = (String)parameters.get("fromType");
		
		GenViewTemplatesManager manager = new GenViewTemplatesManager();

		String viewlistParm = (String)parameters.get("VIEWLIST");
		if (!fromType.equals("details"))
			viewlistParm = (String)request.getSession().getAttribute("detailsTemplates");

		request.getSession().removeAttribute("detailsTemplates");
		
		if (viewlistParm == null){
			Logger.traceExit("UpdateTemplatesCommand", "processDetailsTemplates");
			return true;
		}
		
		GenViewTemplates viewTempl;
		Vector regenTempls = new Vector();
		Vector genList = new Vector();
		Vector resList = new Vector();
		
		//need to delete all templates before adding new details templates
		manager.delete(resType, context);

		StringTokenizer tknzr = new StringTokenizer(viewlistParm, ";");
		while (tknzr.hasMoreTokens()) {
			String tplVals = tknzr.nextToken();
			//drop whitespace
			tplVals = tplVals.trim();
			//check if there really was something there
			if (tplVals.length() > 0) {
				StringTokenizer cmanzr = new StringTokenizer(tplVals, ",");
				String format = cmanzr.nextToken();
				viewTempl = new GenViewTemplates(resType);
				viewTempl.setPROJECTID(context.getProjectId());
				viewTempl.setFORMAT(format);
				if (cmanzr.hasMoreTokens()) {
					viewTempl.setFILESPEC(cmanzr.nextToken().trim());
					if (cmanzr.hasMoreTokens()) {
						viewTempl.setGENVIEW(cmanzr.nextToken().trim());
						genList.addElement(viewTempl);
						if (viewTempl.isTargetCollection()) {
							//This separate container is specifically for cyclic dependency checking.
							resList.addElement(viewTempl);
						} 
						if (cmanzr.hasMoreTokens()) {
							String regen = cmanzr.nextToken();
							if (regen.equals("1")) {
								regenTempls.addElement(viewTempl);
								Logger.trace(Logger.L2, "UpdateTemplatesCommand", "processDetailsTemplates",
									"Regeneration of " + viewTempl.getRESTYPE() + " required with " + viewTempl.getFORMAT());
							}
						}
					}
				}
			}
		}
		
		//check the templates that target a collection for cyclic dependencies
		Vector cyclicDepCausers = checkForCyclicDependencies(context, manager, resList);
		
		//remove any details templates which are the cause of a detected cyclic dependency from the gen lists
		//this list is cycled through to add each of these templates back into the database
		//the regen list is cycled through at a later point in this method to decide which templates need to be
		//run for which content.
		if (cyclicDepCausers.size() > 0) {
			for (int i = 0; i < cyclicDepCausers.size(); i++) {
				viewTempl = (GenViewTemplates) cyclicDepCausers.elementAt(i);
				Logger.trace(Logger.L2, "UpdateTemplatesCommand", "processDetailsTemplates",
					"The template definition " + viewTempl.getFORMAT() + " for " + viewTempl.getRESTYPE() + " will cause a cyclic dependency violation and has been removed.");
				genList.remove(viewTempl);
				regenTempls.remove(viewTempl);			
			}
		}
		
		//add all details templates to the db (except any cyclic dependency causers)
		for (int i=0; i < genList.size(); i++) {
			viewTempl = (GenViewTemplates)genList.elementAt(i);
			
			try {
				manager.add(viewTempl, context);
			} catch (Exception exc) {
				Logger.log(Logger.ERROR, "UpdateTemplateCommand", "processDetailsTemplates", "logWCMExp0", exc);
			}
		}

		if (regenTempls.size() > 0) {
			// if any regenerations are required for some templates, then submit job here
			GenerateCommand.submitRegenerate(context, resType, regenTempls);
		}

		Logger.traceExit("UpdateTemplatesCommand", "changeProjectEdition");
		return true;
    }
    
	/**
	 * Checks details templates for cyclic dependencies.
	 * 
	 * @param context Cmcontext instance for the request.
	 * @param manager GenViewTemplatesManager instance to access information on Generator Templates.
	 * @param candidateList Vector of candidate generator templates to check for cyclic dependencies.
	 * 
	 * @return Vector of templates that is determined to be the cause of a cyclic dependency.
	 */
    protected Vector checkForCyclicDependencies(Cmcontext context, GenViewTemplatesManager manager, Vector candidateList) {
    	
		Vector culprits = new Vector();
		
		if (candidateList.size() == 0) 
			return culprits; 
		
		HashMap genTemplates = new HashMap();
		HashMap candidateTemplates = new HashMap();
		
		GenViewTemplates viewTempl = null;
		int level = 0;
		
		for (int i=0; i < candidateList.size(); i++) {
			viewTempl = (GenViewTemplates)candidateList.elementAt(i);
			if (viewTempl.isTargetCollection()) {
				candidateTemplates.put(viewTempl.getFORMAT(), viewTempl);
			}
		}
		
		if (candidateTemplates.size() == 0){
			return culprits;
		}
		
		String resType = viewTempl.getRESTYPE();
		genTemplates.put(resType, candidateTemplates);
		
		checkDependencies(context, manager, candidateTemplates, culprits, resType, resType, level + 1);
	
		return culprits;
	}
    
	/**
	 * Private method to check dependencies recursively.
	 * @param context Cmcontext instance for the request.
	 * @param manager GenViewTemplatesManager instance to access information on Generator Templates.
	 * @param candidateTemplates HashMap of GenViewTemplates to check for cyclic dependencies.
	 * @param culprits Vector of GenViewTemplates that represent cyclic dependency.
	 * @param resType String representation of resource type for existing GenViewTemplates.
	 * @param resTypeTarget String representation of the Target for GenViewTemplates that will be cross-checked for cyclic dependencies.
	 * @param level integer representation for current recursion depth.
	 * 
	 * @return integer representation for current recursion depth.
	 */
	 private int checkDependencies(Cmcontext context, GenViewTemplatesManager manager, HashMap candidateTemplates, Vector culprits, String resType, String resTypeTarget, int level) {
		
		if (++level > 20) {
			return level;
		}
		
		GenViewTemplates viewTempl = null;
		Enumeration enumGenTempls = null;
		Vector listToCheck = new Vector();
		
		try {
			enumGenTempls = manager.findResourcesByQuery(QueryUtility.getGenTemplatesFromTargetQuery(resTypeTarget), context);
			if (enumGenTempls != null) {
				while(enumGenTempls.hasMoreElements()) {
					viewTempl = (GenViewTemplates)enumGenTempls.nextElement();
					if (viewTempl.isTargetCollection()) {
						listToCheck.addElement(viewTempl);
					}
				}
			}
		} catch (Exception exc) {
			Logger.log(Logger.ERROR, "UpdateTemplateCommand", "checkDependencies", "logWCMExp0", exc);
			Iterator candIter = candidateTemplates.values().iterator();
			while (candIter.hasNext()) {
				Object candidate = candIter.next();
				if (!culprits.contains(candidate))
					culprits.addElement(candidate);
			}
		}	
				
		for (int i=0; i < listToCheck.size(); i++) {
			viewTempl = (GenViewTemplates)listToCheck.elementAt(i);
			resTypeTarget = viewTempl.getRESTYPE();
			Iterator iter = candidateTemplates.values().iterator();
			while (iter.hasNext()) {
				viewTempl = (GenViewTemplates)iter.next();
				if (resTypeTarget.equals(viewTempl.getTarget())) {
					Logger.log(Logger.ERROR, "UpdateTemplateCommand", "checkDependencies", "cyclicDependencyFound", 
						new Object[] {viewTempl.getFORMAT(), viewTempl.getRESTYPE()});
					culprits.addElement(viewTempl);
				}
				
			}
			checkDependencies(context, manager, candidateTemplates, culprits, resType, resTypeTarget, level);
		}
		return level;
	 }
	 

	/**
	 * Processes Summary Templates for Update.
	 * 
	 * @param parameters Command parameters.
	 * 
	 * @return True if the method operates successfully.
	 */
	protected boolean processSummaryTemplates(Hashtable parameters, Response response) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("UpdateTemplatesCommand", "processSummaryTemplates", new Object[] {parameters, response});
			
		HttpServletRequest request = (HttpServletRequest)parameters.get("requestObj");
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		String resType = (String)parameters.get("RESTYPE");
		String path = (String)parameters.get("PATH");
		if (path == null) {
			path = "";
		}
		GenSummaryTemplatesManager manager = new GenSummaryTemplatesManager();

		String summlistParm = (String)parameters.get("SUMMLIST");
		
		String fromType = (String)parameters.get("fromType");
		if (!fromType.equals("summary")) {
			summlistParm = (String)request.getSession().getAttribute("summaryTemplates");
			path = (String)parameters.get("path");
			if (path == null)
				path = "";
			String view = (String)parameters.get("view");
			if (view == null)
				view = "0";
			if (view.equals("1")) {
				path = "*" + path;
			}		
		}

		request.getSession().removeAttribute("summaryTemplates");
		
		Vector regenTempls = new Vector();
		
		if (summlistParm == null){
			Logger.traceExit("UpdateTemplatesCommand", "processSummaryTemplates");
			return true;
		}
		
		//need to delete all previous summary templates for this resource type
		//before adding based on what was passed in in the parameters.
        manager.delete(resType, path, context);

		StringTokenizer tknzr = new StringTokenizer(summlistParm, ";");
		while (tknzr.hasMoreTokens()) {
			String tplVals = tknzr.nextToken();
			//drop whitespace
			tplVals = tplVals.trim();
			//check if there really was something there
			if (tplVals.length() > 0) {
				StringTokenizer cmanzr = new StringTokenizer(tplVals, ",");
				String format = cmanzr.nextToken();
				GenSummaryTemplates summTempl = new GenSummaryTemplates(resType);
				summTempl.setPROJECTID(context.getProjectId());
				summTempl.setFORMAT(format);
				summTempl.setPATH(path);
				if (cmanzr.hasMoreTokens()) {
					summTempl.setFILESPEC(cmanzr.nextToken());
					if (cmanzr.hasMoreTokens()) {
						summTempl.setGENVIEW(cmanzr.nextToken());
						try {
							manager.add(summTempl, context);
							if (cmanzr.hasMoreTokens()) {
								String regen = cmanzr.nextToken();
								if (regen.equals("1")) {
									regenTempls.addElement(summTempl);
									Logger.trace(Logger.L2, "UpdateTemplatesCommand", "processSummaryTemplates",
										"Regeneration of " + summTempl.getRESTYPE() + "/" + summTempl.getPATH() + " requested with " + summTempl.getFORMAT());
								}
							}
						} catch (Exception exc) {
							Logger.log(Logger.ERROR, "UpdateTemplateCommand", "processSummaryTemplates", "logWCMExp0", exc);
						}
					}
				}
			}
		}

		if (regenTempls.size() > 0) {
			// if any regenerations are required for some templates, then submit job here
			GenerateCommand.submitSummaryRegenerate(context, resType, path, regenTempls);
		}
			
		Logger.traceExit("UpdateTemplatesCommand", "processSummaryTemplates");
		return true;
    }
	
}
