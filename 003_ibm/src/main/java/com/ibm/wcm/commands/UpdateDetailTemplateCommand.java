/*
 * Adds, updates or deletes a detail template for a resource type, after checking that the caller
 * holds presentation-template update authority. execute sends the request to deleteDetailTemplate
 * when function is "delete" and to updateDetailTemplate otherwise, and both look the template up
 * by bean name and template ID. Before an add or sync, a template that targets a collection is
 * checked by a recursive walk over the collection-targeting templates reachable from its resource
 * type, and any hit stops the save with an error. Results reach the caller only through the
 * Response, whose type createResponseObject picks from the wcp.response parameter.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.UpdateDetailTemplateResponse;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.GenViewTemplates;
import com.ibm.wcm.resources.GenViewTemplatesManager;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.DeleteResourceException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Add, update or delete a detail template.
 *
 *  Parameters
 *     function - "delete" to delete the template, otherwise it is added or updated
 *     beanName - the view item class name
 *     FORMAT_vl - the detail template ID
 *     GENVIEW - the name of the template file
 *     filespec - the file used to contain the template
 *     targetSelection - "1" if the template targets a collection
 *
 *   Return Parameters:
 *     error - the template was not added
 *     format - the template id.
 *
 */

public class UpdateDetailTemplateCommand extends CMCommandAdapter {

  public void init (Hashtable parms) {
  }

  /**
   * Only the exact value "api" in wcp.response selects the generic APIResponse; anything else,
   * including no value, gets an UpdateDetailTemplateResponse, the only type the update and delete
   * paths pass the function and format to.
   */
  public Response createResponseObject(Hashtable parameters, PrintWriter o) {
    Response response = null;
    String resp = (String) parameters.get("wcp.response");
    if ((resp != null) && resp.equals("api")) {
      response = new APIResponse((UIUtility) parameters.get("utility"), o);
    }
    else {
      response = new UpdateDetailTemplateResponse((UIUtility) parameters.get("utility"), o);
    }
    return response;
  }

  public void execute(Hashtable parameters, Response response) throws IOException {
    if (Logger.isTraceEnabled(Logger.ENTRY)){
      Logger.traceEntry("UpdateDetailTemplateCommand","processDetailsTemplates" , new Object[]{parameters,response});
    }

 	Cmcontext context = (Cmcontext) parameters.get("cmcontext");
	 // The check runs before function is read, so a caller without authority gets missingAuthority
	 // for deletes as well as updates, and nothing is looked up or changed.
	 boolean access = UserManager.getInstance().verifyAuthority(UMConstants.PRESENTATIONTEMPLATESUPDATE,context,null,null,null).isSuccess();
	 if (!access) {
	        response.setErrorMsg("missingAuthority");
                Logger.trace(Logger.L2,this,"UpdateDetailTemplateCommand","Access control check for Presentation Templates failed");
	        return;
	 }
    
    String functionValue = (String) parameters.get("function");
    // Any function value other than "delete" falls through to add-or-update.
    if (functionValue.equals("delete")) {
      deleteDetailTemplate(parameters, response);
    } else {
      updateDetailTemplate(parameters, response);
    }
  }
  public void updateDetailTemplate(Hashtable parameters, Response response) {
    Cmcontext context = (Cmcontext) parameters.get("cmcontext");
    String resType = (String) parameters.get("beanName");
    String format = (String) parameters.get("FORMAT_vl");
    String projectId = context.getProjectId();
    String genview = (String) parameters.get("GENVIEW");
    String filespec  = (String) parameters.get("filespec");
    String target  = (String) parameters.get("targetSelection");
    String functionValue = (String) parameters.get("function");

    GenViewTemplatesManager manager = new GenViewTemplatesManager();
    // A null result means no template with this bean name and ID exists yet, which decides below
    // whether the template is added or synced.
    GenViewTemplates detailTemplate = manager.findById(resType, format, context);
    //Give the response handler the function selected, so it knows what
    //was done.
    if (response instanceof UpdateDetailTemplateResponse)
      ((UpdateDetailTemplateResponse) response).setFunction(functionValue);
    // Captured before detailTemplate is replaced by a new object, because after that the null test
    // could no longer tell a new template from an existing one.
    boolean isNew = (detailTemplate == null);

    if (isNew) {
      detailTemplate = new GenViewTemplates(resType);
    }
    detailTemplate.setFILESPEC(filespec);
    detailTemplate.setFORMAT(format);
    detailTemplate.setGENVIEW(genview);
    detailTemplate.setPROJECTID(projectId);
    // Only the exact string "1" marks the target as a collection; any other value makes it an item
    // target, which skips the cycle check entirely.
    detailTemplate.setTarget(filespec, target.equals("1"));

    // The check runs on the edited object before it is stored, so a template that would close a
    // loop is never written, and an existing one keeps its stored values because sync is not
    // reached.
    Vector cyclicDepCausers = checkForCyclicDependencies(context, manager, detailTemplate);
    if (cyclicDepCausers.size() > 0) {
       Logger.trace(Logger.L2, "UpdateDetailTemplatesCommand", "updateDetailTemplate", 
                    new StringBuffer("The template definition ").append(detailTemplate.getFORMAT()).append(" for ").append(detailTemplate.getRESTYPE()).append(" will cause a cyclic dependency violation and has been removed.").toString());
       response.setErrorMsg2("cyclicDependency", new Object[]{detailTemplate.getFORMAT(), detailTemplate.getRESTYPE(), detailTemplate.getTarget()});
       return;
    }

    try {
      if (isNew)
        manager.add(detailTemplate, context);
      else
        manager.sync(detailTemplate, context);

      // The format is reported back only after add or sync returned without throwing.
      if (response instanceof UpdateDetailTemplateResponse)
        ((UpdateDetailTemplateResponse) response).setFormat(format);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.trace(Logger.L2, "UpdateDetailTemplatesCommand", "execute", 
                   new StringBuffer("Addition of template ").append(detailTemplate.getFORMAT()).append(" failed.").toString());
      // Any failure from add or sync ends here: the error names the template ID and the exception
      // is not rethrown, so execute returns normally.
      response.setErrorMsg1("commandFailedForResource", detailTemplate.getFORMAT());
    }
  }


  /**
   * A missing template is not an error: nothing is deleted, yet setFunction("delete") is still
   * called on the response.
   */
  public void deleteDetailTemplate(Hashtable parameters, Response response) {
    Cmcontext context = (Cmcontext) parameters.get("cmcontext");
    String resType = (String) parameters.get("beanName");
    String format = (String) parameters.get("FORMAT_vl");

    GenViewTemplatesManager manager = new GenViewTemplatesManager();
    GenViewTemplates detailTemplate = manager.findById(resType, format, context);
    try {
      if (detailTemplate != null)
        manager.delete(detailTemplate, context);
      //Give the response handler the function selected, so it knows what
      //was deleted.
      if (response instanceof UpdateDetailTemplateResponse)
        ((UpdateDetailTemplateResponse) response).setFunction("delete");
    } catch (DeleteResourceException e) {
      e.printStackTrace();
      Logger.trace(Logger.L2, "UpdateDetailTemplatesCommand", "execute", 
                   new StringBuffer("Deletion of old template ").append(detailTemplate.getFORMAT()).append(" failed.").toString());
      response.setErrorMsg1("commandFailedForResource", detailTemplate.getFORMAT());
    }
  }

  /**
   * Returns the templates that would form a loop, or the template itself when a dependency query
   * fails; an empty vector means the save may go ahead. Entries can repeat, and the caller only
   * tests the size.
   */
  protected Vector checkForCyclicDependencies(Cmcontext context, GenViewTemplatesManager manager, GenViewTemplates detailTemplate) {
     Vector culprits = new Vector();
     //If target is item, our work is done; no cyclic dependencies possible.
     if (!detailTemplate.isTargetCollection()) return culprits;

     String resType = detailTemplate.getRESTYPE();
     // The walk starts at the template's own resource type; level 1 is incremented on entry, so
     // the first query runs at level 2.
     checkDependencies(context, manager, detailTemplate, culprits, resType, 1);

     return culprits;
  }

  /**
   * Depth-first walk: each call queries the templates for resTypeTarget, keeps the
   * collection-targeting ones, and recurses with each one's RESTYPE as the next target. With a
   * start level of 1 and the cap at 20, calls at levels 2 through 20 query, and the next nested
   * call returns at once, which bounds the walk even when stored templates already form a loop.
   */
  private int checkDependencies(Cmcontext context, GenViewTemplatesManager manager, GenViewTemplates detailTemplate, Vector culprits, String resTypeTarget, int level) {
    //Limit the recursion depth.
    if (++level > 20)
      return level;


     GenViewTemplates viewTempl = null;
     Vector listToCheck = new Vector();
     try {
       // An exception while querying adds the template itself to culprits, so the template is
       // not stored when its dependents cannot be checked.
       Enumeration enumGenTempls = manager.findResourcesByQuery(QueryUtility.getGenTemplatesFromTargetQuery(resTypeTarget), context);
       if (enumGenTempls != null) {
         for ( ; enumGenTempls.hasMoreElements(); ) {
           viewTempl = (GenViewTemplates) enumGenTempls.nextElement();
           if (viewTempl.isTargetCollection()) {
             listToCheck.addElement(viewTempl);
           }
         }
       }
     } catch (Exception exc) {
       culprits.addElement(detailTemplate);
     }
     for (int i = 0; i < listToCheck.size(); i++) {
       viewTempl = (GenViewTemplates) listToCheck.elementAt(i);
       // Overwriting the parameter is harmless because this level's query has already run; the new
       // value only feeds the comparison and the nested call.
       resTypeTarget = viewTempl.getRESTYPE();
       // Example: saving a template for type A, the query built from A returns a
       // collection-targeting template of type B; if B equals the new template's target, that
       // template is a culprit, and either way B's own dependents are checked next.
       if (resTypeTarget.equals(detailTemplate.getTarget())) {
         Logger.log(Logger.ERROR, "UpdateTemplateCommand", "checkDependencies", "cyclicDependencyFound", new Object[]{detailTemplate.getFORMAT(), detailTemplate.getRESTYPE()});
         culprits.addElement(viewTempl);
       }
       // The returned level is ignored, and each sibling branch starts again from this call's
       // level, so the cap of 20 limits depth, not the total number of queries.
       checkDependencies(context, manager, detailTemplate, culprits, resTypeTarget, level);
     }

     return level;
  }


}
