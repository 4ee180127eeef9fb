/*
 * Deletes a list of selected resources by id inside one database transaction, with the response
 * format chosen from the "wcp.response" parameter. processList opens a transaction connection and
 * reads the hard-delete flag. It sends Path ids to DeletePathCommand and all other ids, grouped by
 * bean class when the list is mixed, to the static delete method. It then commits, or rolls back
 * on any exception, and in every case closes the connection. delete checks locks held by other
 * users and DELETE authority before each delete, and afterwards updates locks, removes links and
 * submits background jobs for generated files and subscriptions.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.DeleteHTMLResponse;
import com.ibm.wcm.commands.response.DeleteIFrameResponse;
import com.ibm.wcm.commands.response.DeleteSearchIFrameResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DeleteCommand extends CommandListHandler {

        /**
         * Maps "wcp.response" to a response type: "api", "deleteIFrame" and "deleteSearchIFrame"
         * get their own classes, and any other value, or no value, gets the HTML response. The
         * null check before each equals keeps a missing parameter from throwing.
         */
        @Override
        public Response createResponseObject(Hashtable params, PrintWriter out) {
                Response response = null;

                String resp = (String)params.get("wcp.response");
                if (resp != null && resp.equals("api"))
                        response = new APIResponse((UIUtility)params.get("utility"), out);
                else if (resp != null && resp.equals("deleteIFrame")) {
                        DeleteIFrameResponse iFrameResponse = new DeleteIFrameResponse((UIUtility)params.get("utility"), out);
                        response = iFrameResponse;
                }                
                else if (resp != null && resp.equals("deleteSearchIFrame")) {
                	DeleteSearchIFrameResponse iFrameResponse = new DeleteSearchIFrameResponse((UIUtility)params.get("utility"), out);
                	response = iFrameResponse;
                }   
                else {
                        /* default to HTML */
                        DeleteHTMLResponse htmlResponse = new DeleteHTMLResponse((UIUtility)params.get("utility"), out);
			// The HTML response hides the back button on error and turns on list refresh, so the
			// list page can be redrawn after the delete.
			htmlResponse.setNoBackButtonOnError();
                        htmlResponse.setListRefresh(true);
                        response = htmlResponse;
                }                       
                
                return response;
        }

        /**
         * Runs one transaction per request: connect, delete by bean type, commit or roll back,
         * close. Failures are reported through the response object or printed, and are not
         * rethrown.
         */
        public void processList(Hashtable params, Response response, String beanName, Vector list) throws IOException {
           if (Logger.isTraceEnabled(Logger.ENTRY)) {
                     Logger.traceEntry(this,"processList",new Object[] {params,response,beanName,list});
           }
                /* if no items are selected, break out */
                if (list.size() < 1) { 
            		Logger.trace(Logger.L3,"DeleteCommand", "processList", "list < 1");
               		Logger.traceExit("DeleteCommand", "processList");
 	            return; 
                }
                
                trace("processList", "begin");
            	
            	Cmcontext cmcontext = (Cmcontext)params.get("cmcontext");

            	// The transaction connection must exist before any delete, because delete later
            	// fetches the same connection for LinksTable.removeLinks. If opening it fails, the
            	// error is reported and the method returns without reaching the close in the
            	// finally block below.
            	try {
            		DBUtility.createTransactionDBConnection(cmcontext, true);
            	}
            	catch (Exception ex) {
            		ex.printStackTrace();
            		response.setErrorMsg("auditNoDBConnection");
                   	Logger.traceExit("DeleteCommand", "processList");
            		return;
            	}
            	
            	// Only the exact value "Y" selects a hard delete; null, "y" or any other value
            	// means a normal delete.
            	String hardDelete = (String)params.get("hardDelete");
            	boolean isHardDelete = false;
            	if (hardDelete != null) {
            		isHardDelete = hardDelete.equals("Y");
            	}
            	trace("processList", "isHardDelete = " + isHardDelete);
            	
            	try {

	                // For a mixed list, the ids are grouped by bean class name. Path ids are taken
	                // out of the table first, so every other bean type is deleted before the
	                // paths.
	                if (beanName.equals("mixed")) {
	                	
	                        Hashtable bMap = CMUtility.processMixedResourceList(list);
	                        Vector pathList = (Vector)bMap.remove(Path.class.getName());
	                        
	                        Enumeration keys = bMap.keys();
	                        while(keys.hasMoreElements()) {
	                                String bean = (String)keys.nextElement();
	                                Vector vtmp = (Vector)bMap.get(bean);
	                                delete(bean, vtmp, isHardDelete, cmcontext,response);
	                        }
	                        
	                        if (pathList != null)
	                                DeletePathCommand.delete(pathList,isHardDelete,cmcontext,response);
	                }
	                
	                else if (beanName.equals(Path.class.getName())) {
	                        DeletePathCommand.delete(list,isHardDelete,cmcontext,response);
	                }
	                
	                else
	                        delete(beanName, list, isHardDelete, cmcontext,response);
	                
	                // Commit is reached only when no exception escaped. A failure in any bean
	                // group lands in the catch, and the rollback also undoes the groups that were
	                // already deleted. A failed rollback is only printed.
	                DBUtility.commitTransaction(cmcontext);
                    trace("processList", "transaction committed");
                }
                catch (Exception ex) {
                	ex.printStackTrace();
                	try {
                		DBUtility.rollbackTransaction(cmcontext);
                	}
                	catch (Exception e) {
                		e.printStackTrace();
                	}
                }
                finally {
                	// The connection is closed whether the transaction was committed or rolled
                	// back.
                	try {
                		DBUtility.closeTransactionDBConnection(cmcontext);
                	}
                	catch (Exception e) {
                		e.printStackTrace();
                	}
                }

                Logger.traceExit("DeleteCommand", "processList");
        }

        /**
         * Static so that other commands can reuse it. The caller must already have a transaction
         * connection on cmcontext. Most problems are recorded on the response and processing goes
         * on, but an exception while handling an item is rethrown.
         */
        public static void delete(String beanName, Vector list, boolean isHardDelete,
                        Cmcontext cmcontext, Response response) throws DeleteResourceException {
			 if (Logger.isTraceEnabled(Logger.ENTRY)) {
			     Logger.traceEntry(DeleteCommand.class.getName(), "processList", new Object[] {response,beanName,list});
		         }
                AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(cmcontext, beanName);

                // A missing manager records an error and returns without throwing, so processList
                // still commits any other groups.
                if (manager == null) {
                        response.setErrorMsg1("authoringManagerNotFound", beanName);
               	   		Logger.traceExit("DeleteCommand", "processList");
                        return;
                }
                
                // A normal delete is refused when the workspace is read-only. A hard delete is
                // allowed only when the current workspace is the base workspace; from any other
                // workspace it gets the readOnlyWorkspace error.
                if ((!isHardDelete && CMUtility.isWorkspaceReadOnly(cmcontext)) ||
            		( isHardDelete && !cmcontext.getBaseWorkspaceName().equals(cmcontext.getCurrentWorkspaceName()))) {
                    response.setErrorMsg1("readOnlyWorkspace", cmcontext.currentWorkspace().getNAME());
          	   		Logger.traceExit("DeleteCommand", "processList");
                    return;
                }
                
                // Computed once per call; it decides below whether each deleted resource is
                // unlocked or locked.
                boolean isBaseWS = cmcontext.getCurrentWorkspaceName().equals(cmcontext.getBaseWorkspaceName());
                UserManager um = UserManager.getInstance();

                for (int i = 0; i < list.size(); i++) {
                        String id = (String)list.elementAt(i);
                        Resource resource = null;
                        try {
                                trace("delete", "Finding resource id: " + id);
                                trace("delete", "Context - Project Id: " + cmcontext.getProjectId() + " Current Workspace: " + cmcontext.currentWorkspace().getNAME() + " / Base Workspace: " + cmcontext.getBaseWorkspaceName());
                                // An id that findById cannot resolve is skipped with no error
                                // message.
                                resource = manager.findById(id, cmcontext);
                                trace("delete", "Resource: " + resource);
                                if (resource != null) {
                                    boolean delSuccessful = false;
                                        /* check permissions here */
                                        String resName = null;
                                        // Only a Fileresource passes its id as the extra name
                                        // argument to the authority check; other resources pass
                                        // null.
                                        if (resource instanceof Fileresource) resName = resource.getId();
                                        String lockedByName = CMUtility.isResourceLockedByOtherUser(cmcontext, resource);
                                        // A resource locked by someone else records an error
                                        // naming the holder and is not deleted; the loop moves on
                                        // to the next id.
                                        if (lockedByName != null) {
                                    	    response.setErrorMsg2("resourceLockedByOther", new Object[] { id, lockedByName });
                                        } else {
                                            trace("delete", "Verifying authority for " + cmcontext);
                            	            IAuthCheckResult acr = um.verifyAuthority(UMConstants.DELETE,cmcontext,resource,resName);
                                        	if (acr.isSuccess()) {
                                    		trace("delete", "Hard Delete: " + isHardDelete);
                                    		// The hard-delete marker is put on the shared
                                    		// cmcontext only for this one manager.delete call. The
                                    		// finally block removes it even if the delete throws,
                                    		// so later items and later users of the context do not
                                    		// inherit it.
                                    		if (isHardDelete) 
                                    			cmcontext.put(Cmcontent.HARD_DELETE_KEY,Cmcontent.HARD_DELETE_VALUE);
                                    		trace("delete", "Performing delete of resource: " + resource.getId());
                                    		try {
                                    		manager.delete(resource, cmcontext);
                                    		} finally {
                                    		if (isHardDelete) {
                                    			cmcontext.remove(Cmcontent.HARD_DELETE_KEY);
                                    		}
                                    		}
                                    		
                        					trace("delete", "Finished delete: " + resource.getId());
                                    		Logger.trace(Logger.L3, "DeleteCommand", "processList", "resource " + resource.getId() + " deleted"  ); 
                        		            delSuccessful = true;
	                                        if (delSuccessful) {
	                                        	// In the base workspace any lock on the deleted
	                                        	// resource is released; in any other workspace the
	                                        	// resource is locked through lockIfInWorkspace.
	                                        	if (isBaseWS) {
	                                        		/* not in a WS, remove any lock */
	                                        		LocksManager lmgr = new LocksManager();
	                                        		lmgr.unlockResource(resource, cmcontext);
	                                        	}
	                                        	else {
	                                        		LocksManager.lockIfInWorkspace(resource, cmcontext);
	                                        	}
	                                        	// Link rows are removed for the resource id and its
	                                        	// class name through the transaction connection, so
	                                        	// a rollback by processList includes them.
	                                        	LinksTable.removeLinks(cmcontext, resource.getId(), resource.getClass().getName(), DBUtility.getDBConnection(cmcontext));
	                                        	trace("processList", "links removed");

                                                //request deletion of all the generated files
                                                trace("processList", "submit autogenerate job to delete generated files");
                                                // Two jobs are submitted: one to remove generated
                                                // files for this bean and id, and one to delete the
                                                // subscriptions tied to the resource.
                                                GenerateCommand.submitAutoGenerate(cmcontext, beanName, resource.getId());
                                                
                                                //request deletion of all the subscriptions related to the deleted resource
                                                trace("processList", "submit job to delete subscriptions");
                                                ManageSubscriptionsCommand.submitAsyncDelete(cmcontext, resource);
                                            } 
	                                        
                                        } else {
        	                                // Failing the authority check records the id and the
        	                                // check's message, and the loop continues with the
        	                                // next id.
        	                                response.setErrorMsg2("couldNotDeleteResource", new Object[] { resource.getId(), acr.getAuthCheckMessage() });
                                        }
                                        }
                                }
                        } catch (Exception e) {
                                response.setException("deleteItem", e);
                                /* stop processing */
                                e.printStackTrace();
                                throw new DeleteResourceException(e.getMessage());
                        }
            }
           	Logger.traceExit("DeleteCommand", "processList");
        }

        /**
         * Logs at level L3 under a fixed class label; both processList and delete use it.
         */
        private static void trace(String method, String message) {
        		Logger.trace(Logger.L3, "DeletedCommand", method, message );
        }
        
}
