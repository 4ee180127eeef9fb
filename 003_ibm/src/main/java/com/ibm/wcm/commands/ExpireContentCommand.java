/*
 * Finds content whose expiration time has passed in each viewable resource collection of the
 * context's current project and edition, and emails each resource's owner. On a successful send it
 * sets the resource's deleted flag to "E" and writes it back through the collection's authoring
 * manager. If the shared context has no access-control bypass entry, execute adds one and removes
 * it in finally, so an entry the caller supplied is kept. Progress and errors are recorded on the
 * response instead of thrown. getExpiredMessage adds the resource's details to the localized mail
 * body.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.ExpireContentJobResponse;
import com.ibm.wcm.commands.response.ExpireContentResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SendMailMsg;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * All work happens in execute; init stores nothing, so an instance carries no state between runs.
 */
public class ExpireContentCommand extends CMCommandAdapter {

    public void init(Hashtable parms) 
    {
    }

    /**
     * Builds the response from the "jobId" and "utility" parameters; if a key is absent,
     * Hashtable.get returns null and that null goes to the constructor.
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer)
    {
        Response response = null;
        String jobId = (String)parameters.get("jobId");
        response = new ExpireContentJobResponse(jobId, (UIUtility)parameters.get("utility"), writer);
        return response;
    }
    
    /**
     * resp must be an ExpireContentResponse; the cast runs before the try, so a ClassCastException
     * reaches the caller instead of being recorded on the response.
     */
    public void execute(Hashtable parameters, Response resp) throws IOException 
    {
        ExpireContentResponse response = (ExpireContentResponse)resp;
        Cmcontext context = (Cmcontext)parameters.get("cmcontext");
        // This return comes before the bypass entry is added, so there is nothing to undo.
        if(context == null) {
            response.setContextMissing("");
            trace("execute()", "context is null");
            return;
        }
        
        // bypassFlag is true only when this call added the entry, so finally removes only what
        // this run put there.
        boolean bypassFlag = false;
        if(context.get("WCP.BYPASSACCESSCONTROL") == null) {
        	context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
        	bypassFlag = true;
        }
        // The early returns below still run the finally block, so the bypass entry is cleared on
        // every exit path from here on.
        try {
            String projectId = context.getProjectId();
            if(projectId == null || projectId.length() <= 0) {
                response.setErrorMsg("projectNameMissing");
                trace("execute()", "projectId is null or not available");
                return;
            }
            ProjectsManager projManager = new ProjectsManager();
            Projects project = (Projects)projManager.findById(projectId, context);
            if(project == null) {
                response.setErrorMsg1("expContentNotSupported", "");
                trace("execute()", "project not found");
                return;
            }
            trace("execute()", "project: "+project.getNAME());
            trace("execute()", "expireAction = "+project.getEXPIREACTION());
            // An expire action of "0" stops the run; any other value goes on to the edition check.
            if(project.getEXPIREACTION().equals("0") == true) {
                response.setErrorMsg1("expContentNotSupported", project.getId());
                trace("execute()", "projectId: "+projectId+" does not support expiring content notification");
                return;
            }
            String editionId = context.getCurrentEditionName();
            if(editionId == null || editionId.length() <= 0) {
                response.setErrorMsg("editionNotSet");
                trace("execute()", "editionId is null or not available");
                return;
            }
            CmworkspaceManager wsManager = new CmworkspaceManager();
            Cmworkspace workspace = (Cmworkspace)wsManager.findById(editionId, projectId, context);
            // The workspace must exist and be marked as an edition; the error names the edition
            // id, or the workspace id when one was found.
            if(workspace == null || workspace.isEdition() == false) {
                response.setErrorMsg1("editionNotFound", workspace == null ? editionId : workspace.getId());
                trace("execute()", "editionId: "+editionId+" is not an edition or not found");
                return;
            }
            trace("execute()", "edition: "+workspace.getNAME());
            ResourcecollectionManager collectionManager = new ResourcecollectionManager();
			Iterator collections = collectionManager.getViewableCollectionsByProjectId(projectId, context).iterator();
			while(collections.hasNext()) {
				Resourcecollection collection = (Resourcecollection)collections.next();
				// Null entries and Path-type collections are skipped; every other collection is
				// queried through the authoring manager for its type.
				if(collection != null && collection.getTYPE().equals(Path.class.getName()) == false) {
					response.processingCollection(collection.getId());
					trace("execute()", "collection: "+collection.getId());
					AuthoringManagerWrapper authMgr = CMUtility.getAuthoringManagerWrapperFromName(context, collection.getTYPE());
					// A missing manager is recorded and the loop moves on to the next collection
					// instead of ending the run.
					if(authMgr == null) {
                        response.setErrorMsg1("authoringManagerNotFound", collection.getTYPE());
    					trace("execute()", "authoring manager not found for: "+collection.getTYPE());
                        continue;
				    }
	                // The cutoff time is taken again for each collection, so later collections are
	                // compared against a slightly later time.
	                Date currentDateTime = new Date();
                    SelectQuery query = QueryUtility.getExpiredContentQuery(new Long(currentDateTime.getTime()));
	                trace("execute()", "query: "+QueryUtility.convertQueryToString(query));
                    // A QueryException is confined to this collection; it is recorded and the loop
                    // continues with the next one.
                    try {
                        Enumeration e = authMgr.findResourcesByQuery(query, context);
                        // An empty result is reported explicitly so the response can tell a
                        // collection with nothing expired from one that was skipped.
                        if(e.hasMoreElements() == false) {
                            response.collectionHasNoExpiredResources(collection.getId());
                            trace("execute()", "  collection: "+collection.getId()+" has no expired resources");
                        }
                        while(e.hasMoreElements()) {
                        	Resource res = (Resource)e.nextElement();
                            WPCPMetadata wpcpMetadata = WPCPMetadata.getWPCPMetadataFromResource(res);
                            String wpcpIDStr = wpcpMetadata.getWPCPGuid();
                            response.processExpiredResource(res.getId());
                            trace("execute()", "  resource: " + res.getId() + "(" + wpcpIDStr + ")");

                            // Get the owner.
                            String emailAddr = PortalUtility.getOwnerEmail(wpcpMetadata.getWPCPGuidAsGUID());
                            trace("execute()", "emailAddress = "+emailAddr);
                            if(emailAddr != null) {
                                // Notify the owner
                                UIUtility utility = (UIUtility)parameters.get("utility");
                                String subject = utility.getString("expContentSubject", new Object[]{res.getId()});
                                String message = utility.getString("expContentMessage", new Object[]{res.getId(), collection.getId()});
                                message = getExpiredMessage(res, message, utility);
                                SendMailMsg sendMailMsg = new SendMailMsg();
                                trace("execute()", "  sending mail");
                                boolean sendMailSucceed = sendMailMsg.sendMessage(subject, message, new String[]{emailAddr});
                                // The flag is changed only after a send succeeds, so a resource is
                                // never marked unless its owner was told.
                                if(sendMailSucceed == true) {
                                    response.notifySuccess(res.getId(), wpcpIDStr, emailAddr);
									// UPDATE DELETE FLAG.
									trace("execute()", "  updating resource delete flag");
									((WpcpmetadataGen)wpcpMetadata).setDeleted("E");
									try {
									    authMgr.sync(res, context);
									} catch(ResourceUpdateException e1) {
										response.setException("execute()", e1);
										trace("execute()", "error updating resource: "+res.getId());
										e1.printStackTrace();
									}

                                } else { // notification failed
                                    // A failed send is recorded with the resource id, GUID and
                                    // address, and the resource is left unchanged.
                                    response.notifyFailure(res.getId(), wpcpIDStr, emailAddr);
                    				trace("execute()", "failed to notify owner: "+emailAddr+" for resource "+wpcpIDStr);
                                }
                            }
                        }
                    } catch (QueryException e) {
                        response.setException("execute()", e);
            		    trace("execute()", "error performing findResourcesByQuery for: "+collection.getTYPE());
                        e.printStackTrace();
                    }
                }
			}
        } catch(Exception e) {
            // Any other exception ends the whole run; mails already sent and flags already synced
            // stay as they are.
            response.setException("execute()", e);
            e.printStackTrace();
        } finally {
        	if(bypassFlag) {
        		context.remove("WCP.BYPASSACCESSCONTROL");
        	}
        }
    }

    /**
     * Adds six lines to the template text, one each for GUID, expiration date, project name,
     * workspace, title and description, each ending in a newline. The project is looked up by the
     * metadata's project id with the one-argument findById; if no project is found, the name is an
     * empty string.
     */
    private String getExpiredMessage(Resource res, String message, UIUtility utility)
    {
        StringBuffer buffer = new StringBuffer(message);
        WPCPMetadata wpcpMetadata = WPCPMetadata.getWPCPMetadataFromResource(res);
        buffer.append(utility.getString("expGuidColon", new Object[]{wpcpMetadata.getWPCPGuid()}));
        buffer.append("\n");
        buffer.append(utility.getString("expDateColon", new Object[]{((WpcpmetadataGen)wpcpMetadata).getExpirationDate()}));
        buffer.append("\n");
        ProjectsManager projManager = new ProjectsManager();
        Projects project = (Projects)projManager.findById(((WpcpmetadataGen)wpcpMetadata).getProjectID());
        String projectName = "";
        if(project != null) {
            projectName = project.getNAME();
        }
        buffer.append(utility.getString("projectColon3", new Object[]{projectName}));
        buffer.append("\n");
        buffer.append(utility.getString("editionBar", new Object[]{((WpcpmetadataGen)wpcpMetadata).getWorkspace()}));
        buffer.append("\n");
        buffer.append(utility.getString("expTitleColon", new Object[]{((WpcpmetadataGen)wpcpMetadata).getTitle()}));
        buffer.append("\n");
        buffer.append(utility.getString("expDescColon", new Object[]{((WpcpmetadataGen)wpcpMetadata).getDescription()}));
        buffer.append("\n");
        return buffer.toString();
    }

    /**
     * Every trace line is written at level L3 and tagged with the class name and the calling
     * method.
     */
    private static void trace(String method, String arg)
    {
        Logger.trace(Logger.L3, "ExpireContentCommand", method, arg);
    }
}
