/*
 * Runs project administration commands: it creates or edits a project, deletes a whole project or
 * one of its editions, and stores version provider settings. execute splits the incoming id, opens
 * a transactional database connection on the Cmcontext, and branches on commandType. New projects
 * go through addProject, which registers the project and its base edition in the access-control
 * hierarchy and the database. Deletes go through delete or deleteEdition, which both use
 * deleteEditionContents, and a project delete then clears per-project tables through
 * deleteProjectFromTable. Every path in execute that gets past the connection step ends in a
 * commit or rollback, and a final close of the connection in finally.
 */
package com.ibm.wcm.commands;

import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.UpdateProjectResponse;
import com.ibm.wcm.commands.response.WorkspaceAPIResponse;
import com.ibm.wcm.commands.response.WorkspaceResponse;
import com.ibm.wcm.jobs.CMJob;
import com.ibm.wcm.jobs.CMJobManager;
import com.ibm.wcm.jobs.ExpireContentJob;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.usermanagement.IDGenerator;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SearchIndexUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.preview.PreviewCriteria;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The class keeps no per-instance state, and init is empty, so every input execute needs must
 * arrive in the parameters Hashtable of each call.
 */
public class UpdateProjectCommand extends CMCommandAdapter {

    /**
     * Session attribute name that delete and deleteEdition set to "true" when the removed item was
     * the one the user worked in and the context was switched away, and to "false" otherwise.
     */
    public static final String DELETE_WORKON = "deleteworkonproject";
    
    /**
     * These static managers are shared by every instance and every call. This one serves project
     * lookup, the name uniqueness query, sync, insert and delete.
     */
    protected static ProjectsManager projectManager = new ProjectsManager();
    /**
     * Used for edition lookups by project, child workspace lookups, and inserting the base edition
     * in addProject.
     */
    protected static CmworkspaceManager workspaceManager = new CmworkspaceManager();
    /**
     * Only used by addProject, to create the default paths of a new project.
     */
    protected static PathManager pathManager = new PathManager();

    
    public void init(Hashtable parms) {
    }

    /**
     * Creates the response object; API requests get a WorkspaceAPIResponse.
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
        WorkspaceResponse response = null;
        // Only the exact value "api" selects the API response; a null or any other value gets an
        // UpdateProjectResponse, and both are built from the "utility" parameter and the given
        // writer.
        String resp = (String)parameters.get("wcp.response");
        if(resp != null && resp.equals("api")) {
            response = new WorkspaceAPIResponse((UIUtility)parameters.get("utility"), writer);
        }
        else {
            response = new UpdateProjectResponse((UIUtility)parameters.get("utility"), writer);
        }
        return response;
    }

   /**
    * Adds, updates or deletes a project (or deletes an edition). The project ID
    * is taken from the "id" parameter, optionally followed by "." and an edition name.
    */
   public void execute(Hashtable parameters, Response response) throws IOException {
      // The guard avoids building the argument array when entry tracing is off.
      if(Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(this, "execute", new Object[]{parameters, response});
      }

      // The id can name a project alone, such as "12", or a project plus edition, such as
      // "12.draft".
      String id = (String)parameters.get("id");
      String editionName = null;
      String projectId = id;
      
      // The split only happens when the dot comes after the first character: "12.draft" gives
      // projectId "12" and editionName "draft", while ".draft" keeps the whole string as the
      // project id.
      if(id!=null && id.indexOf(".")>0){
         projectId = id.substring(0,id.indexOf("."));
         if(id.indexOf(".")<id.length()){
            // A trailing dot, as in "12.", reaches this line and gives an empty edition name.
            editionName = id.substring(id.indexOf(".")+1,id.length());
         }
         // These keys are what deleteEdition reads later; when the id has no dot they are never
         // set, and deleteEdition then reports blankProjectName.
         parameters.put("projectId",projectId);
         parameters.put("editionName",editionName);
         // From here on, id holds only the project part and is used for lookup and creation.
         id = projectId;
      }

      // commandType is dereferenced with equals right away, so it must be present; any value other
      // than "DELETE" follows the save path below.
      String commandType = (String)parameters.get("commandType");
      String projectName = (String)parameters.get("name");
      boolean bAdd = commandType.equals("ADD");

      if (bAdd) {
         // A name is required only for ADD; an UPDATE without a name falls back to the stored name
         // after the lookup.
         if((projectName == null) || (projectName.length() == 0)) {
            response.setErrorMsg("projectNameMissing");
            return;
         }

         // An add operation - need to get new id
         if (projectId==null||projectId.length() == 0){
            // A supplied id is kept as given on ADD; only a missing or empty one gets a freshly
            // generated project ID.
            IDGenerator idg = IDGenerator.getInstance();
            projectId = idg.getNewID(IDGenerator.PROJECT);
            id=projectId;
         }
      }
      
      // The request is needed for its session, in the delete helpers and when the current
      // project's session context is refreshed after an edit.
      HttpServletRequest request =
         (HttpServletRequest) parameters.get("requestObj");
      Projects project = null;

      // All database work in this call goes through this context, which carries the transaction
      // opened next.
      Cmcontext context = (Cmcontext)parameters.get("cmcontext");

        ChangeHistoryAuditEvent chae;
        try {
            // The transaction is opened before any lookup. If opening fails, the call returns
            // "auditNoDBConnection" before touching data and before the try whose finally would
            // close a connection.
            DBUtility.createTransactionDBConnection(context,true);
            // chae stays null unless one of the audit categories checked later is active.
            chae = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            response.setErrorMsg("auditNoDBConnection");
            return;
        }

      try {

          if (bAdd) {
              // The new project exists only in memory until addProject inserts it.
              project = new Projects(id);

          } else {
              //get the project that we are editing
              project = (Projects)projectManager.findById(id,context);

              // double-check that we (still) have the object:
              if (project == null) {
                  // The commit only ends the transaction for the lookup; the outer finally still
                  // closes the connection.
                  response.setErrorMsg1("projectNotFound", projectId);
                  DBUtility.commitTransaction(context);
                  return;
              }

              if (projectName == null) {
                  // no new name given, keep the current one
                  projectName = project.getNAME();
              }
          }

          // ensure  for add/copy/edit that name is unique.
          String deleteEdition = (String)parameters.get("subCommandType");
          // The uniqueness query runs for every ADD, and for an UPDATE only when the trimmed names
          // differ, so " Site " against "Site" counts as unchanged. DELETE never checks.
          if (((commandType.equals("UPDATE")) && (!project.getNAME().trim().equals(projectName.trim())))
              || (commandType.equals("ADD"))) {
              
              // If copying/adding, ensure that name isn't already used.
              Enumeration projects = projectManager.findResourcesByProperty(
                      "NAME",projectName,context);
              // Any project already stored under that exact NAME rejects the request with
              // projectAlreadyExists.
              if (projects.hasMoreElements()) {

                  response.setErrorMsg1("projectAlreadyExists", projectName);
                  DBUtility.commitTransaction(context);
                  return;
              }
          }

          // Each delete helper puts its own validation message on the response and returns false,
          // which leads to the rollback here. Exceptions from either helper go to the outer catch,
          // which also rolls back.
          if( commandType.equals("DELETE")){

              //request to delete edition
              if((deleteEdition != null) && (deleteEdition.equals("deleteEdition"))){
                  // subCommandType "deleteEdition" removes only the edition parsed from the id.
                  // deleteEdition commits by itself on success, so the commit here follows that
                  // one.
                  if(deleteEdition(parameters, response,chae,context,request.getSession(),true)){
                    trace("execute - deleteEdition", "committing transaction");
                    DBUtility.commitTransaction(context);
                  }
                  else {
                      trace("execute - deleteEdition", "rolling back transaction");
                      try {
                        DBUtility.rollbackTransaction(context);
                      }
                      catch(Exception sexc) {
                        sexc.printStackTrace();
                      }
                 }
              }
              //request to delete project
              else {
                 // delete reads the raw "id" parameter and commits inside on success before this
                 // second commit.
                 if(delete(parameters, response,chae,context,request.getSession())) {
                   trace("execute - deleteProject", "committing transaction");
                   DBUtility.commitTransaction(context);
                 }
                 else {
                     trace("execute - deleteProject", "rolling back transaction");
                     try {
                       DBUtility.rollbackTransaction(context);
                     }
                     catch(Exception sexc) {
                       sexc.printStackTrace();
                     }
                 }
              }
          }
          else {

          // With versioningSet "yes", only version provider settings are stored and the method
          // returns; none of the project fields set further down are written on this path.
          String versioningSet = (String)parameters.get("versioningSet");

          if ((versioningSet != null) && (versioningSet.equals("yes"))) {

              // collect the provider specific parameters
              String versionProvider = (String)parameters.get("versionProvider");
              // The params object is tied to this project's id and the chosen provider name, and
              // every put below writes through the context.
              VersionParams vparams =
                  new VersionParams("", project.getId(), versionProvider);
              // Each of the two named providers stores a fixed set of request fields. ucmSetting
              // is normalised so that only "1" stays "1"; anything else, including null, becomes
              // "0".
              if (versionProvider.equals("provider.clearcase")) {
                  vparams.put("vobName", (String)parameters.get("vobName"), context);
                  vparams.put("ucmSetting", ("1".equals((String)parameters.get("ucmSetting")) ? "1" : "0"), context);
                  vparams.put("intStream", (String)parameters.get("intStream"), context);
                  vparams.put("pvobName", (String)parameters.get("pvobName"), context);
                  vparams.put("ccProjectName", (String)parameters.get("ccProjectName"), context);
              } else if (versionProvider.equals("provider.cvs")) {
                  vparams.put("hostname",(String)parameters.get("hostname"), context);
                  vparams.put("repolocation",(String)parameters.get("repolocation"), context);
                  vparams.put("username",(String)parameters.get("username"), context);
                  vparams.put("password",(String)parameters.get("password"), context);
              }else if (!versionProvider.equals("provider.none")) {
                // Any other provider except "provider.none" takes its key/value pairs from the
                // SelectItem array under "versionParmList0"; if that array is absent, no extra
                // pairs are stored.
                SelectItem[] items = (SelectItem[])parameters.get("versionParmList0");
                if(items!=null){
                  for(int count=0;count<items.length;count++){
                    vparams.put(items[count].getId(),items[count].getValue(), context);
                  }
                }
              }

              // Details are refreshed only when versioning is set on an existing project, not on a
              // new one.
              if(response instanceof HTMLResponse)
                ((HTMLResponse)response).setDetailsRefresh(!bAdd);

              if(!versionProvider.equals("provider.none")) {
                // A provider name the factory cannot resolve throws VersionException, which the
                // outer catch rolls back, reporting the unknown name.
                VersionProvider theProvider = VersionProviderFactory.createProvider(versionProvider);
                if (theProvider == null)
                    throw new VersionException("versionProviderNotFound","versionProviderNotFound",new String[] { versionProvider });
                // The provider's createProject runs before the commit, so any exception it throws
                // still reaches a catch that rolls back the stored params.
                VersionInfo info = VersionInfo.createProjectInfo(context, project.getId());
                theProvider.createProject(info);
              }

              DBUtility.commitTransaction(context);

              // Because this path returns early, the exit trace is written here, and the details
              // refresh set above takes the place of the one at the end of execute.
              Logger.traceExit(this,"execute");
              return;
          }

          boolean result = true;

          // set the new values
          String tmp;

          // Each field is overwritten only when its parameter is present, so an UPDATE can send a
          // subset and keep the stored values for the rest.
          tmp = (String)parameters.get("name");
          if(tmp != null) {
             project.setNAME(tmp);
          }

          tmp = (String)parameters.get("description");
          if(tmp != null) {
             project.setDESCRIPTION(tmp);
          }

          tmp = (String)parameters.get("rootPath");
          if(tmp != null) {
             project.setROOTPATH(tmp);
          }

          tmp = (String)parameters.get("defProcess");
          if(tmp != null) {
             project.setDEFPROCESS(tmp);
          }

          tmp = (String)parameters.get("previewUrl");
          if(tmp != null) {
             project.setPREVIEWURL(tmp);
          }
          
          tmp = (String)parameters.get("previewProfileClass");
          if(tmp != null) {
             project.setPREVIEWPROFCLASS(tmp);
          }

          tmp = (String)parameters.get("nature");
          if(tmp != null) {
             project.setNATURE(tmp);
          }

          tmp = (String)parameters.get("scopeId");
          // Scope changes get extra handling only for existing projects; on ADD the value is
          // simply stored below.
          if(tmp != null && !bAdd) {
                 // changing the scope id of the project
                 String oldScopeId = project.getSCOPEID();
                 // The re-save runs before setSCOPEID below, so the project placed in the cloned
                 // context still carries the old scope id while rules and campaigns are saved.
                 if (!tmp.equals(oldScopeId)) {
                     // re-save the rules and campaigns of every edition
                     
                     // copy the context and mark it true so the access control
                     // policies are not enforced.
                     Cmcontext fromEditionContext = (Cmcontext)context.clone();
                     // bypassFlag records whether this block added the bypass key, so finally
                     // removes it only in that case and leaves a value already present untouched.
                     boolean bypassFlag = false;
                     try { 
                     
                         if (fromEditionContext.get("WCP.BYPASSACCESSCONTROL")==null) {
                             fromEditionContext.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
                             bypassFlag = true;
                             }
                         // This property signals to the access policy that it should allow
                         // changes to the scope id attribute (but only the scope id
                         // attribute)
                         fromEditionContext.put(AuditUtil.SCOPEIDEDIT, Boolean.TRUE.toString());
                         // The clone is pointed at the edited project, which need not be the
                         // project the session is working in.
                         fromEditionContext.setProject(project);
                         
                         // The edition lookup already uses the clone, so the bypass and scope-edit
                         // keys apply to it as well.
                         Enumeration editionEnum = workspaceManager.getEditionsForProject(
                                 project.getID(), fromEditionContext);
                         
                         while (editionEnum.hasMoreElements()) {
                             Cmworkspace fromEdition = (Cmworkspace) editionEnum.nextElement();
                             
                             // The same clone is reused for every edition, so its workspace list
                             // is reset and the current workspace replaced before each edition's
                             // rules and campaigns are read.
                             fromEditionContext.setWORKSPACELIST(null);
                             fromEditionContext.setCurrentWorkspace(fromEdition);
                             
                             // Every rule of the edition is saved back under its own context id
                             // with the flag true; campaigns follow the same pattern, keyed by
                             // campaign name.
                             Rule rules[] = RuleManager.getInstance().getAllRules(fromEditionContext);
                             for (int i = 0; i < rules.length; i++) {
                                 RuleManager.getInstance().saveRule(rules[i].getContextId(), rules[i], true, fromEditionContext);
                             }
                             
                             Campaign[] campaigns = CampaignManager.getInstance().getCampaigns(fromEditionContext);
                             for (int i = 0; i < campaigns.length; i++) {
                                 CampaignManager.getInstance().saveCampaign(campaigns[i].getCampaignName(), campaigns[i], true, fromEditionContext);
                             }    
                         }
                     } finally {
                         // Cleanup removes only what this block added: the bypass key when
                         // bypassFlag is set, and always the scope-edit key.
                         if (bypassFlag) 
                             fromEditionContext.remove("WCP.BYPASSACCESSCONTROL");
                         fromEditionContext.remove(AuditUtil.SCOPEIDEDIT);
                     }
                 }
          }
          // For both add and update, the scope id is stored whenever it is present, after any
          // re-save above.
          if(tmp != null) {
             project.setSCOPEID(tmp);
          }

          tmp = (String)parameters.get("contextRoot");
          // On ADD without a contextRoot, the global file resource path without its first
          // character is used; a path of "/res" would give "res".
          if(tmp == null && bAdd)
            tmp = GlobalSettings.fileResourcePath.substring(1);
          if(tmp!=null) {
             // An invalid path rolls back everything done so far, including any rule and campaign
             // re-saves, and returns "illegalPath".
             if (!CMUtility.isValidFilePathName(tmp)) {
                response.setErrorMsg("illegalPath");
                DBUtility.rollbackTransaction(context);
                return;
             }
             project.setCONTEXTROOT(tmp);
          }

          // On ADD, quickEdit defaults to on; on UPDATE, an absent value leaves it unchanged.
          // "Yes" or "1" store "1", and any other value, such as "No", stores "0".
          tmp = (String)parameters.get("quickEdit");
          if(bAdd && tmp==null)
            tmp = "1";
          if(tmp!=null) {
            if(tmp.equals("Yes") || tmp.equals("1"  ))
              project.setQUICKEDIT("1"); //quickEdit
            else
              project.setQUICKEDIT("0");
          }

          // On ADD, locking defaults to "N". "Yes" or "Y" store "Y"; anything else stores "N" and
          // deletes every lock of the project in the same transaction, which on ADD runs for the
          // new id too.
          tmp = (String)parameters.get("lock");
          if(bAdd && tmp==null)
            tmp = "N";
          if(tmp!=null) {
            if(tmp.equals("Yes") || tmp.equals("Y"  ))
              project.setLOCK("Y"); //Locking Enabled
            else{
              project.setLOCK("N");
              //delete all the locks assigned to this project
              LocksManager lmgr = new LocksManager();
              lmgr.deleteForProject(project.getId(), context);
            }
          }

          // On ADD, the expire action defaults to "0"; "Yes" or "1" store "1". After the commit,
          // startExpireContentJob reads the stored value to decide whether to submit a job.
          tmp = (String)parameters.get("expireAction");
          if(bAdd && tmp==null)
            tmp = "0";
          if(tmp!=null) {
            if(tmp.equals("Yes") || tmp.equals("1"  ))
              project.setEXPIREACTION("1"); //Expire Action
            else{
              project.setEXPIREACTION("0");
            }
          }

          // The value is parsed as a decimal int, so "7" gives 7. A value such as "abc" or an
          // empty string returns notValidNumber before anything is saved, and the finally still
          // closes the connection.
          tmp = (String)parameters.get("autoDeleteFreq");
          if(tmp!=null) {
             int autoDeleteFreq = 0;
             try {
                autoDeleteFreq = Integer.parseInt(tmp);

                project.setAUTODELETEFREQ(autoDeleteFreq);
             }
             catch(NumberFormatException nfe) {
                 response.setErrorMsg1("notValidNumber", "autoDeleteFreq");
                 return;
             }
          }

            // The event is built once from the final field values and reused for both the success
            // and the failure outcome; it stays null unless edit or create auditing is active.
            if ((AuditUtil.getInstance().auditing(AuditUtil.PROJECTEDIT))
                || (AuditUtil.getInstance().auditing(AuditUtil.PROJECTCREATE))) {
                chae = new ChangeHistoryAuditEvent(context);
                chae.put(AuditUtil.PROJECTNAME, project.getNAME());
                chae.put(AuditUtil.DESCRIPTION, project.getDESCRIPTION());
                chae.put(AuditUtil.CONTEXTROOT, project.getCONTEXTROOT());
                chae.put(AuditUtil.ROOTPATH, project.getROOTPATH());
                chae.put(AuditUtil.LOCK, project.getLOCK());
                chae.put(AuditUtil.QUICKEDIT, project.getQUICKEDIT());
                chae.put(AuditUtil.DEFPROCESS, project.getDEFPROCESS());
            }
          
          try {
             if (bAdd) {

                 // addProject does the hierarchy registration, the inserts, the base edition and
                 // the follow-up setup inside this same transaction.
                 addProject(project, context, chae);

             } else {
                  
                  // sync writes the changed fields of the existing project.
                  projectManager.sync(project, context);

                  //update our local context variable
                  if (project.getId().equals(context.getProjectId())) {
                      //get and set the session context first and update the cache and then the local context
                      Cmcontext sessionContext = (Cmcontext) request.getSession().getAttribute("pzn.resource.context");
                      // This runs only when the edited project is the user's current one. The
                      // session context is updated and pushed to ContextCache before the
                      // per-request context, so later requests see the new values.
                      sessionContext.setProject(project);
                      ContextCache.updateCache(sessionContext);
                      
                      context.setProject(project);

                      //need to update the PreviewCriteria previewURL stored in the session also.
                      Object obj = request.getSession().getAttribute("pznPreviewCriteria");
                      if (obj instanceof PreviewCriteria
                              //validate that the ctx for which this PreviewCriteria object corresponds is same 
                              //as for which actual values are stored(i.e. preview criteria was launched for current 
                              //context and not for some other context(before switching to this edition
                              && ((PreviewCriteria)obj).getProjectId().equals(context.getProjectId()) ) {
                          PreviewCriteria previewCriteria = (PreviewCriteria)obj;
                          previewCriteria.setPreviewURL(project.getPREVIEWURL());
                          request.getSession().setAttribute("pznPreviewCriteria", previewCriteria);
                      }
                  }

                  // The edit success event is sent before the commit below.
                  if (AuditUtil.getInstance().auditing(AuditUtil.PROJECTEDIT)) {
                      chae.setAction(AuditUtil.PROJECTEDIT, AuditUtil.STATUSSUCCESS);
                      LogManager lm = LogManager.getInstance();
                      lm.processEvent(chae);
                  }
              }

              // This check is separate from the versioningSet path: a provider name sent with a
              // normal save must equal column 1 of some row from getProviderNames, or a
              // VersionException rolls back the whole save.
              String versionProvider = (String)parameters.get("versionProvider");
              if(versionProvider != null) {
                 // ensure that this is a valid provider name
                 boolean validProvider = false;
                 String[][] providers = VersionProviderFactory.getProviderNames();
                 for(int i=0; i<providers.length; i++) {
                    if(providers[i][1].equals(versionProvider)) {
                       validProvider = true;
                       break;
                    }
                 }
                 if(!validProvider)
                     throw new VersionException("versionProviderNotFound","versionProviderNotFound",new String[] { versionProvider });

                 // Records the provider as the active one for this project, inside the same
                 // transaction.
                 VersionParams.setActiveProvider(project.getId(),versionProvider, context);
              }
               
              // The expire job check runs only after the commit returns; if the commit throws, the
              // check is skipped and the general catch runs instead.
              if(result) {
                  //commit the transaction
                  DBUtility.commitTransaction(context);
                  startExpireContentJob(project, context);
              }
              else {
                  try {
                      DBUtility.rollbackTransaction(context);
                  } catch (SQLException sqle) {
                      sqle.printStackTrace();
                  }

                  if (bAdd) {
                      response.setErrorMsg1("projectAddError", project.getNAME());
                      if (AuditUtil.getInstance().auditing(AuditUtil.PROJECTCREATE)) {
                          chae.setAction(AuditUtil.PROJECTCREATE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG);
                          LogManager lm = LogManager.getInstance();
                          lm.processEvent(chae);
                      }
                  } else {
                      response.setErrorMsg1("projectEditError", project.getNAME());
                      if (AuditUtil.getInstance().auditing(AuditUtil.PROJECTCREATE)) {
                          chae.setAction(AuditUtil.PROJECTCREATE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG);
                          LogManager lm = LogManager.getInstance();
                          lm.processEvent(chae);
                      }
                  }
              }          
          } catch (DuplicateResourceException duplicate) {
              // A duplicate raised by the insert or the sync rolls everything back and reports the
              // requested name, which can differ from the stored one.
              try {
                  DBUtility.rollbackTransaction(context);
              } catch (Exception sexc) {
                  sexc.printStackTrace();
              }
                               
              Logger.log(Logger.ERROR, "UpdateProjectCommand","execute", "logWCMExp0", duplicate);
              response.setErrorMsg1("projectAlreadyExists", (String)parameters.get("name"));
          }
          }
      } catch (VersionException ve) {
         // A VersionException from either version path rolls back, and the exception's own message
         // id and parameters go to the response.
         try {
            DBUtility.rollbackTransaction(context);
         } catch (Exception sexc) {
            sexc.printStackTrace();
         }

         response.setErrorMsg2(ve.getUserMessageId(), ve.getUserMessageParams());
         Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", ve);
      } catch(Exception ex) {
         
         // Any other failure rolls back. The message names the project when it was loaded or
         // created, and otherwise the parsed projectId.
         ex.printStackTrace();
         try {
            DBUtility.rollbackTransaction(context);
         }
         catch(Exception sexc) {
            sexc.printStackTrace();
         }
         response.setErrorMsg1("projectUpdateError", project != null ? project.getNAME() : projectId);
         Logger.log(Logger.ERROR, this, "execute", "logWCMExp0", ex);
      }
      finally {
          
            try {
                // The connection opened at the start is always closed here, whether the work
                // committed, rolled back or returned early inside the try.
                DBUtility.closeTransactionDBConnection(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
      }

      // This runs after every path that did not return early, including error paths, and requests
      // a details refresh only for non-add, non-delete commands.
      if(response instanceof HTMLResponse) {
        ((HTMLResponse)response).setDetailsRefresh(!bAdd && !commandType.equals("DELETE"));
      }
      Logger.traceExit(this, "execute");
   }

   /**
    * Creates a new project together with its base edition.
    */
   public static void addProject(Projects project, Cmcontext context, ChangeHistoryAuditEvent chae) throws Exception {
       
       // first add to the portal
       boolean portalResult = UserManager.getAccessControlHierarchy().add(null, project, context);
       // The project is first registered in the access-control hierarchy with no parent; a false
       // result throws before any database insert.
       if (!portalResult) {
           throw new Exception("Failed to create project");
       }
       
       // The bypass key is put on the caller's context itself and removed in finally, so it is
       // gone once this method returns or throws.
       try { 
           
           // create the guid, bypass acl check
           context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
           WPCPGuid projGuid = UserManager.getInstance().getGuidFromResource(project, context);
           // The GUID from the hierarchy is set on the project before the database insert, so the
           // stored row carries it.
           project.setWPCPGUID(projGuid.toString());
           
           // set the language
           project.setLANGUAGE(context.getUserLanguage());
           
           // add the project to the database
           projectManager.add(project, context);
           
           // create the base edition
           Cmworkspace ws = new Cmworkspace("base", "base");
           // The base edition is named "base", read-only, marked as an edition and based on
           // nothing; delete and deleteEdition both treat that name specially.
           ws.setDESCRIPTION("The base edition");
           ws.setREADONLY(new Integer(1));
           ws.setISEDITION("Y");
           ws.setAUTHOR("System");
           ws.setBASEDON("none");
           ws.setCREATEDATE(new Long(System.currentTimeMillis()));
           ws.setPROJECTID(project.getID());
           
           // The edition is registered under the project's GUID, so it sits below the project in
           // the hierarchy.
           portalResult = UserManager.getAccessControlHierarchy().add(projGuid, ws, context);
           if (!portalResult) {
               throw new Exception("Failed to create project");
           }
           
           // create the edition guid and add it to the database
           WPCPGuid edGuid = UserManager.getInstance().getGuidFromResource(ws, context);
           ws.setWPCPGUID(edGuid.toString());
           workspaceManager.add(ws, context);
          
           // create the default paths
           pathManager.createDefaultPathsForProject (project.getId(), context);
           
           // audit the project creation
           if (AuditUtil.getInstance().auditing(AuditUtil.PROJECTCREATE)) {
               // Create success is audited here, while edit success is audited in execute; execute
               // built the event when create auditing is active.
               chae.setAction(AuditUtil.PROJECTCREATE, AuditUtil.STATUSSUCCESS);
               LogManager lm = LogManager.getInstance();
               lm.processEvent(chae);
           }
    
           // add a search index job for the project
           SearchIndexUtility.addIndexJobForProject(project, ws, context);
           
           // add the normal view campaign
           // since we are in a new project, copy the context and set the cmcontent/workspace to base
           Cmcontext newProjectContext = (Cmcontext)context.clone();
           // The clone is pointed at the new project and its base edition, so the normal view
           // campaign is created there rather than in the caller's current project.
           newProjectContext.setProject(project);
           newProjectContext.setWORKSPACELIST(null);
           newProjectContext.setCurrentWorkspace(ws);
           CampaignManager.getInstance().createNormalViewCampaign(newProjectContext);

       } 
       catch (Exception e) {
           // The exception is rethrown unchanged; the try exists so that finally removes the
           // bypass key.
           throw e;
       }
       finally {
           context.remove("WCP.BYPASSACCESSCONTROL");
       }
   }

   /**
    * Delete a project.
    */
   public boolean delete(Hashtable parms, Response response,ChangeHistoryAuditEvent chae,Cmcontext context,HttpSession session)
      throws Exception {

      // The traced id comes from the context, which may differ from the project being deleted.
      trace("delete", "begin deleting project: " + context.getProjectId());
      boolean rc = false;
      // The cast needs a WorkspaceResponse; both kinds made by createResponseObject are of that
      // type.
      WorkspaceResponse wsResponse = (WorkspaceResponse)response;
      String projectId = (String)parms.get("id");
      if(projectId == null) {
         wsResponse.setErrorMsg("blankProjectName");
         return rc;
      }

      // Ensure this is not Project 1 (the default project):
      if(projectId.equals("1")) {
         wsResponse.setErrorMsg("projectDefaultCannotDelete");
         return rc;
      }

      Projects project = (Projects)projectManager.findById(projectId, context);

      // When delete auditing is active, a new event replaces the one passed in and captures the
      // project's fields before anything is removed.
      if (AuditUtil.getInstance().auditing(AuditUtil.PROJECTDELETE)) {
          chae = new ChangeHistoryAuditEvent(context);
          chae.put(AuditUtil.PROJECTNAME, project.getNAME());
          chae.put(AuditUtil.DESCRIPTION, project.getDESCRIPTION());
          chae.put(AuditUtil.CONTEXTROOT, project.getCONTEXTROOT());
          chae.put(AuditUtil.ROOTPATH, project.getROOTPATH());
          chae.put(AuditUtil.LOCK, project.getLOCK());
          chae.put(AuditUtil.QUICKEDIT, project.getQUICKEDIT());
          chae.put(AuditUtil.DEFPROCESS, project.getDEFPROCESS());
      }
      wsResponse.deleteProjectStarted(project.getNAME());

      //delete all editions (that has not already been deleted) and their children
      trace("delete", "retrieving list of workspaces to delete");
      // Editions are selected with a WHERE fragment in which the id is quoted through
      // escapeSqlLiteral, so a'b becomes 'a''b'.
      StringBuffer query = new StringBuffer("WHERE PROJECTID = '");
      query.append(escapeSqlLiteral(projectId));
      query.append("'");
      Enumeration workspaces = workspaceManager.findResourcesByQueryString(query.toString(), context);
      trace("delete", "deleting all editions for project");
      rc = true;
      // The loop ends as soon as rc turns false. Only non-base editions are removed here, so the
      // base edition goes last, after all the others.
      while (workspaces.hasMoreElements() && rc) {

          Cmworkspace nextWorkspace = (Cmworkspace)workspaces.nextElement();
          if( nextWorkspace.isEdition() && !nextWorkspace.getNAME().equals("base")) {
              trace("delete", "deleting workspace = " + nextWorkspace.getNAME());
              rc = deleteEditionContents(projectId,nextWorkspace.getNAME(), wsResponse,chae,context,true);
          }
      }

      //delete the project resources
      if(rc){

         //delete the base workspace
         trace("delete", "deleting base workspace");
         // The base edition is removed only after every other edition, and before the project's
         // own tables.
         deleteEditionContents(projectId,"base", wsResponse,chae,context,true);

         trace("delete", "deleting other project tables");
         //delete resource collections related to this project
         wsResponse.deleteProjectResource("'Resourcecollection'");
         // Each related table is cleared by its PROJECTID column, except VERSIONPARAMS, which is
         // keyed on PROJECT.
         deleteProjectFromTable("RESOURCECOLLECTION",projectId,null,context, null);

         //delete the MULTIVALUEINFO related to this project
         wsResponse.deleteProjectResource("'Multivalueinfo'");
         deleteProjectFromTable("MULTIVALUEINFO",projectId,null, context, null);

         //delete Versionparams
         wsResponse.deleteProjectResource("'Versionparams'");
         deleteProjectFromTable("VERSIONPARAMS",projectId,null,context, "PROJECT");

         //delete Templates related to this project
         wsResponse.deleteProjectResource("'Templates'");
         deleteProjectFromTable("GENVIEWTEMPLATES",projectId,null, context, null);
         deleteProjectFromTable("AUTHORTEMPLATES",projectId,null, context, null);
         deleteProjectFromTable("WCPGSTEMPLATES",projectId,null, context, null);

         //delete all Jobs related to this project
         wsResponse.deleteProjectResource("'Jobs'");
         deleteProjectFromTable("CMJOBS",projectId,null, context, null);

         //delete the project
         trace("delete", "deleting project itself");
         // The project's state is removed before the row itself is deleted.
         ProjectsManager.removeProjectState(project);
         wsResponse.deleteProjectResource("'PROJECT'");
         projectManager.delete(project, context);
         // delete commits here itself; execute commits again after a true return.
         DBUtility.commitTransaction(context);

         //if the deleted project was the current one, switch to the default
         //project to get all the proper context information.
         if(context.getProjectId().equals(projectId)){
            // When the deleted project was the user's current one, the context switches to project
            // "1", which delete refuses to remove, so the switch target remains.
            trace("delete", "changing project to Default");
            ServletContext servletContext = (ServletContext)parms.get("servletContext");
            HttpServletRequest request = (HttpServletRequest)parms.get("requestObj");
            trace("delete", "before change edition");
            CMUtility.changeProjectEdition(request,servletContext,"1",Cmcontent.BASE_WORKSPACE );
            trace("delete", "after change edition");
            session.setAttribute(DELETE_WORKON,"true");//delete the work on project
         }
         else{
            session.setAttribute(DELETE_WORKON,"false");
         }

            if (AuditUtil.getInstance().auditing(AuditUtil.PROJECTDELETE)) {
                chae.setAction(AuditUtil.PROJECTDELETE, AuditUtil.STATUSSUCCESS);
                LogManager lm = LogManager.getInstance();
                lm.processEvent(chae);
            }
         // Reports the end of the project delete through the workspace-finished message, using the
         // project name.
         wsResponse.deleteWorkspaceFinished(project.getNAME());
      }
      trace("delete", "project deletion successful");
      return rc;
   }

   /**
    * Delete a edition from a project.
    */
   public boolean deleteEdition(Hashtable parms, Response response,ChangeHistoryAuditEvent chae,Cmcontext context, HttpSession session,boolean deleteChildWorkspaces)
      throws Exception {

      boolean rc = false;
      // These are the keys execute stored after splitting "id"; an id without a dot leaves them
      // unset, and the method returns blankProjectName.
      String projectId = (String)parms.get("projectId");
      String editionName = (String)parms.get("editionName");
      if(projectId==null) {
         response.setErrorMsg("blankProjectName");
         return rc;
      }
      if(editionName ==null) {
         response.setErrorMsg("blankEditionName");
         return rc;
      }
      /* Ensure this is not the BASE Edition.*/
      if(editionName.equals("base")) {
         response.setErrorMsg("editionBaseCannotDelete");
         return rc;
      }
      trace("deleteEdition", "begin deleting edition: " + editionName + " from the project " + projectId);
      // Checked before deletion: true only when both the edition name and the project match the
      // user's current ones.
      boolean currentWS = editionName.equals(context.getCurrentWorkspaceName()) && projectId.equals(context.getProjectId());

      rc = deleteEditionContents(projectId,editionName, (WorkspaceResponse)response,chae,context,deleteChildWorkspaces);
      // The commit happens here on success, before any context switch; execute then commits again.
      if(rc){
         //commit
         DBUtility.commitTransaction(context);
         
         //if the deleted edition was the current one, switch to the base
         //edition to get all the proper context information.
         if(currentWS){
            trace("deleteEdition", "changing project to Default");
            ServletContext servletContext = (ServletContext)parms.get("servletContext");
            HttpServletRequest request = (HttpServletRequest)parms.get("requestObj");
            trace("deleteEdition", "before change edition");
            // The user is moved to the base edition of the same project, which deleteEdition never
            // removes.
            CMUtility.changeProjectEdition(request,servletContext,projectId,Cmcontent.BASE_WORKSPACE);
            trace("deleteEdition", "after change edition");
            session.setAttribute(DELETE_WORKON,"true");
         }
         else{
            session.setAttribute(DELETE_WORKON,"false");
         }

         trace("deleteEdition", "edition deletion successful");
      }
      return rc;
   }

   /**
    * Delete an edition content.
    */

   public boolean deleteEditionContents(String projectId,String editionName, WorkspaceResponse response,ChangeHistoryAuditEvent chae,Cmcontext context, boolean deleteChildWorkspaces)
   throws Exception {

      boolean rc = false;

      // The edition is looked up by name within the given project; its description is used later
      // for the audit event.
      Cmworkspace nextWorkspace = (Cmworkspace)workspaceManager.findById(editionName, projectId, context);
      ProjectsManager pm = new ProjectsManager();
      // A separate ProjectsManager loads the project without the context, only to put its name
      // into audit events.
      Projects proj = (Projects)pm.findById(projectId);
      String projectName = proj.getNAME();

      //delete child workspaces
      if(deleteChildWorkspaces) {
         trace("deleteEditionContents", "deleting child workspaces");
         // A null enumeration means there are no children to remove.
         Enumeration childWorkspaces = workspaceManager.findChildWorkspacesForEdition(nextWorkspace, context);
         if (childWorkspaces != null) {
            while (childWorkspaces.hasMoreElements()) {
               Cmworkspace deleteThis = (Cmworkspace) childWorkspaces.nextElement();
               // Only non-edition children are removed here; child editions are left alone.
               if(!deleteThis.isEdition()) {
                  trace("deleteEditionContents", "deleting child workspace: " + deleteThis.getNAME());
                  if (AuditUtil.getInstance().auditing(AuditUtil.WORKSPACEDELETE)) {
                      chae = new ChangeHistoryAuditEvent(context);
                      chae.put(AuditUtil.PROJECTNAME, projectName);
                      chae.put(AuditUtil.WORKSPACE, deleteThis.getNAME());
                      chae.put(AuditUtil.DESCRIPTION, deleteThis.getDESCRIPTION());
                  }
                  // The flag passed on is always true here, since this code runs only when
                  // deleteChildWorkspaces is set.
                  boolean result = Cmcontent.deleteWorkspace(deleteThis.getNAME(), projectId, context, deleteChildWorkspaces, response);
                  // A failed child delete records a failure event and throws, so execute's catch
                  // rolls back the whole transaction.
                  if (!result) {
                      if (AuditUtil.getInstance().auditing(AuditUtil.WORKSPACEDELETE)) {
                          chae.setAction(AuditUtil.WORKSPACEDELETE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG);
                          LogManager lm = LogManager.getInstance();
                          lm.processEvent(chae);
                      }
                     throw new Exception("Error deleting workspace: " + deleteThis.getNAME());
                  }
                  if (AuditUtil.getInstance().auditing(AuditUtil.WORKSPACEDELETE)) {
                      chae.setAction(AuditUtil.WORKSPACEDELETE, AuditUtil.STATUSSUCCESS);
                      LogManager lm = LogManager.getInstance();
                      lm.processEvent(chae);
                  }
               }
               trace("deleteEditionContents", "all child workspaces deleted");
            }
         }
      }
      // A fresh event describes the edition itself, separate from any child events sent above.
      if (AuditUtil.getInstance().auditing(AuditUtil.WORKSPACEDELETE)) {
          chae = new ChangeHistoryAuditEvent(context);
          chae.put(AuditUtil.PROJECTNAME, projectName);
          chae.put(AuditUtil.WORKSPACE, editionName);
          chae.put(AuditUtil.DESCRIPTION, nextWorkspace.getDESCRIPTION());
      }

      //delete edition
      trace("deleteEditionContents", "deleting edition workspace = " + editionName);
      response.deleteEditionStarted(editionName);
      // The edition is always deleted with the child flag true, whatever the caller passed.
      boolean result = Cmcontent.deleteWorkspace(editionName, projectId, context, true, response);
      if (!result) {
          if (AuditUtil.getInstance().auditing(AuditUtil.WORKSPACEDELETE)) {
              chae.setAction(AuditUtil.WORKSPACEDELETE, AuditUtil.STATUSFAILURE, AuditUtil.ERRORSEELOG);
              LogManager lm = LogManager.getInstance();
              lm.processEvent(chae);
          }
         throw new Exception("Error deleting workspace: " + nextWorkspace.getNAME());
      }
      response.deleteEditionFinished(editionName);
      trace("deleteEditionContents", "deleted edition workspace = " + editionName);
      if (AuditUtil.getInstance().auditing(AuditUtil.WORKSPACEDELETE)) {
          chae.setAction(AuditUtil.WORKSPACEDELETE, AuditUtil.STATUSSUCCESS);
          LogManager lm = LogManager.getInstance();
          lm.processEvent(chae);
      }
      // This is reached only when every delete succeeded, because each failure throws instead of
      // returning false.
      rc = true;

      return rc;
   }
   
   private void deleteProjectFromTable(String tableName,String projectId,String edition,Cmcontext context, String projectColumnName)
      throws Exception {

        // A null column name defaults to PROJECTID; delete passes "PROJECT" only for
        // VERSIONPARAMS.
        if (projectColumnName == null) {
            projectColumnName = "PROJECTID";
        }
      // The table and column names are concatenated into the SQL, and only the project id is
      // bound: ("CMJOBS", "12", null) gives DELETE FROM CMJOBS WHERE PROJECTID = ? with "12".
      StringBuffer query = new StringBuffer("DELETE FROM ");
      query.append(tableName);
      query.append(" WHERE ");
      query.append(projectColumnName);
      query.append(" = ?");
      trace("deleteProjectFromTable()", "query: " + query.toString());

      Connection conn=null;
      PreparedStatement statement = null;
      try {
          // The connection is taken from the context and handed back to it in finally.
          conn = DBUtility.getDBConnectionFromContext(context);
          statement = conn.prepareStatement(query.toString());
          statement.setString(1, projectId);
          statement.executeUpdate();
      }
      catch (Exception ex){
         ex.printStackTrace();
         // The exception is rethrown after printing, so the caller's error handling still runs;
         // errors while closing are only printed.
         throw ex;
      }
      finally {
         try {
           if (statement != null) {
              statement.close();
           }
            DBUtility.closeDBConnectionFromContext(conn,context);
         }
         catch (Exception ex){
            ex.printStackTrace();
         }
      }
   }


   public void startExpireContentJob(Projects project, Cmcontext context){
      // A job is considered only when the stored expire action is exactly "1".
      if(project.getEXPIREACTION().equals("1")){//EXPIRES ACTION ON

         /*** check if the job was already submitted ***/
         boolean alreadyRunning = false;
         CMJobManager jobManager = new CMJobManager();
         // The scan stops at the first job of type "expire", whichever project that job belongs
         // to, and then no new job is submitted.
         Enumeration jobs = jobManager.findResourcesByQueryString("");

         while (jobs.hasMoreElements()) {
            CMJob job = (CMJob)jobs.nextElement();

            if(job.getType().equals("expire")){
               trace("startExpireContentJob()", "found a running expire content job");
               alreadyRunning = true;
               break;
            }
         }

         if(!alreadyRunning){
            // The job is submitted with the current time in milliseconds.
            trace("startExpireContentJob()", "job submitted");
            //submit a job to expire
            ExpireContentJob.submitJob(context,new Date().getTime(),3);
         }
      }else{
         trace("startExpireContentJob()", "project is not set for expiring content");
      }
   }

   public String refreshAndCloseWindow(boolean bAdd) {

        StringWriter strWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(strWriter);

        // The script reloads frame 1 of the opener after an add and frame 2 after an edit.
        int frameNo = bAdd ? 1 : 2;

        writer.println("<SCRIPT language=\"javascript\">");
        // The reload happens only if that frame exists; the parent window is closed in either
        // case.
        writer.println("  if( top.opener.window.parent.frames[" + frameNo + "] )");
        writer.println("    top.opener.window.parent.frames[" + frameNo +"].window.location.reload(true);");
        writer.println("  parent.close();");
        writer.println("</SCRIPT>");
        writer.flush();

        return strWriter.getBuffer().toString();
   }

   private void trace(String method, String data) {
      // Traces are written at level L3 under this class's full name.
      Logger.trace(Logger.L3, UpdateProjectCommand.class.getName(), method, data);
   }

   private static String escapeSqlLiteral(String value) {
      // Every single quote is doubled and every other character is copied, so O'Neil becomes
      // O''Neil for use inside a quoted SQL literal.
      StringBuffer sb = new StringBuffer(value.length() + 8);
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         if (c == '\'') {
            sb.append("''");
         } else {
            sb.append(c);
         }
      }
      return sb.toString();
   }
}
