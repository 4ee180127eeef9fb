/*
 * Purges every resource flagged as deleted for each resource collection that the project lists as
 * deleted, inside one database transaction. createResponseObject picks the response type, and
 * execute does the work. If both projectId and workspaceId are supplied, execute first switches to
 * a cloned context for that project and workspace. For each collection it finds the authoring
 * manager with the project class loader, queries that manager for deleted resources and collects
 * their IDs. It passes the IDs to DeleteCommand.delete, then commits once after the loop, rolls
 * back if an exception escapes, and always closes the connection.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.QueryException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DeleteAllCommand  extends CMCommandAdapter {
	private static final String CLASS_NAME = "DeleteAllCommand";
	
	/**
	 * Constructor for DeleteAllCommand.
	 */
	public DeleteAllCommand() {
		super();
	}

	/** 
	 * Init
	 * @see com.ibm.wcm.commands.CMCommandAdapter#init(Hashtable)
	 */	
	public void init(Hashtable parms) {}
	
	/** 
	 * Create Response object  according to "wcp.response" in the parms
	 * @see com.ibm.wcm.commands.CMCommandAdapter#createResponseObject(Hashtable,PrintWriter)
	 */ 
	public Response createResponseObject(Hashtable parms, PrintWriter writer) {
		Response response = null;
		String resp = (String)parms.get("wcp.response");
		if ((resp != null) && (resp.equals("api")))
			response = new APIResponse((UIUtility)parms.get("utility"),writer);
 		else {
  			HTMLResponse htmlResponse = new HTMLResponse((UIUtility)parms.get("utility"),writer);
 			// HTML error pages from this command show no back button.
 			htmlResponse.setNoBackButtonOnError();
 			response = htmlResponse;	
		}
		return response;		
	}
	
	/**
	 * Perform the delete
	 * @see com.ibm.wcm.commands.CMCommandAdapter#execute(Hashtable,Response)
	 */
	public void execute(Hashtable parms, Response response) throws IOException {
	    Logger.traceEntry(this, "execute", new Object []{parms, response});
	    
	    Cmcontext context = (Cmcontext)parms.get("cmcontext");
	    
	    // Create ClassLoader
	    ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
		// create database connection
		try
		{
			DBUtility.createTransactionDBConnection(context, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			response.setErrorMsg("auditNoDBConnection");
			Logger.traceExit(CLASS_NAME,"execute");
			return;
		}		

        try {
            // Get project ID from parms
            String currentProjectId = (String)parms.get("projectId");
            String currentWorkspaceId = (String)parms.get("workspaceId");
            
            // The switch happens only when both IDs are present; with just one of them the
            // incoming context is used unchanged.
            if ((currentProjectId != null) && (currentWorkspaceId != null)) {
	        
                // If parms contain both project and workspace ID switch context
                
                Cmcontext newContext = (Cmcontext)context.clone();
                
                ProjectsManager projectsManager = new ProjectsManager();
	            Projects project = (Projects)projectsManager.findById(currentProjectId);
	            newContext.setProject(project);
	            
	            CmworkspaceManager cmWorkspaceMgr = new CmworkspaceManager();
	        	// The workspace lookup is given the pre-switch context, since newContext is not
	        	// yet assigned to context.
	        	Cmworkspace currentWorkspace = (Cmworkspace)cmWorkspaceMgr.findById(currentWorkspaceId, currentProjectId, context);
	        	newContext.setCurrentWorkspace(currentWorkspace);
	        	
	        	context = newContext;
            }
            
            // Get all the deleted Resourcecollections for this project and context
	        ResourcecollectionManager collectionManager = new ResourcecollectionManager();
	        // Uses the project ID of the switched context when a switch happened, otherwise that
	        // of the incoming context.
	        List resourceCollections = collectionManager.getDeletedCollectionsByProjectId(context.getProjectId(), context); 
	        trace("execute", "Resource collections for project " + context.getProjectId() + ": " + resourceCollections);
            Iterator i = resourceCollections.iterator();
            while (i.hasNext()) {
		        Resourcecollection collection = (Resourcecollection)i.next();
                String beanName = collection.getTYPE();
                trace("execute", "Deleting resources of type " + beanName);
                
                AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName(context, beanName, loader);
        		// A collection with no manager is logged and skipped; the remaining collections
        		// are still purged and the transaction can still commit.
        		if (domain == null) {
    				Logger.log(Logger.ERROR, CLASS_NAME, "execute", "resourceDomainNotFound", beanName);
    				continue;
                }
                Enumeration enumItems = null;
                try {
                    // A QueryException is only logged and leaves enumItems null, which skips this
                    // collection; any other exception propagates to the outer catch and rolls back
                    // the whole transaction.
                    enumItems = domain.findResourcesByQuery(QueryUtility.getDeletedQuery(), context);
		        } catch (QueryException exc) {
    				Logger.log(Logger.ERROR, CLASS_NAME, "execute", "logWCMExp0", exc);
		        }
                if (enumItems == null) {
				    continue;
                }
                // IDs are collected first so each collection gets one delete call with its full
                // list; an empty list is still passed on.
                Vector itemList = new Vector();
                trace("execute", "Resources to delete:");
	        	while(enumItems.hasMoreElements()) {
		        	Resource resource = (Resource)enumItems.nextElement();
					itemList.add(resource.getId());
					trace("execute", "  " + resource.getId());
		        }
                trace("execute", "Calling DeleteCommand to purge: " + itemList);
                // Receives the current context and the shared response, so its results and errors
                // are reported through the same response object.
                DeleteCommand.delete(beanName, itemList, true, context, response);
            } 

            // A single commit after the loop; if any collection throws out of the loop, the catch
            // below rolls back instead of committing.
            DBUtility.commitTransaction(context);
        } catch (Exception e) {
            e.printStackTrace();
            response.setException("execute", e);
	        try {
    	        DBUtility.rollbackTransaction(context);
        	} catch (Exception e1) {
    	    	e1.printStackTrace();
	        }
        } finally {
            try {
    	        DBUtility.closeTransactionDBConnection(context);
	        }
	        catch (Exception e) {
		    	e.printStackTrace();
	        }
        }
        
		Logger.traceExit(CLASS_NAME,"execute");
	}
	
    private static void trace(String method, String data) {
        // Trace output is written at level L3 under the literal source name given here.
        Logger.trace(Logger.L3, "DeletedAllCommand", method, data);
    }
}
