package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.DeletePathResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SelectDeletedQuery;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Deletes a path.  
 *
 */

public class DeletePathCommand extends CMCommandAdapter {

	/*
	 * This method is inherited from the CommandAdapter class.
	 */
    public void init(Hashtable properties) {
    }

    /*
     * This method is inherited from the CommandAdapter class.
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter pw) {

        Response response = null;
        // Any value other than "api", including a missing one, selects the HTML delete response,
        // which also carries the current tree node id.
        String resp = (String)parameters.get("wcp.response");

        if (resp != null && resp.equals("api")) {
            response = new APIResponse((UIUtility)parameters.get("utility"), pw);
        } else {
            response = new DeletePathResponse((UIUtility)parameters.get("utility"), pw);
            ((DeletePathResponse)response).setNodeId((String)parameters.get("currentNodeId"));
        }
         return response;
    }


    /**
     * This method is inherited from the CommandAdapter class.
     *
     * @param parameters hash containing the porperties passed into the command servlet
     * @param response the response object that was created by createResponseObject()
     * @throws IOException
     */

    public void execute(Hashtable parameters, Response response) throws IOException {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "execute", parameters, response);
        }

        // get the beanName of the selected resource(s)
        String beanName = (String)parameters.get("beanName");

        // A missing bean name ends the command silently, with no error message, because there is
        // nothing to look up.
        if(beanName == null)
        {
            // no bean name, nothing to delete
            return;
        }

        trace("execute()", "beanName = " + beanName);

        // get the path of the selected resource
        String path = (String)parameters.get("PATH");

        // A null path and a path of only blanks both give the same "blankPath" error; the trimmed
        // value is what gets looked up.
        if (path == null) 
        {
            response.setErrorMsg("blankPath");
			return;
        }
        else
		{
			//trim the blanks
			path = path.trim();
		
			//if its all blanks, give the user a message
			if(path.length() == 0)
			{
				response.setErrorMsg("blankPath");
				return;
			}
		}

		trace("execute()", "path = " + path);

		//get the isHardDelete parameter
		String deleteFlag = (String)parameters.get("hardDelete");
	
		//set a boolean from the deleteFlag
		boolean isHardDelete = false;
		// Only the exact, case-sensitive value "Y" turns on hard delete; anything else, including
		// "y" or a missing flag, means a normal delete.
		if(deleteFlag != null)
		{
			isHardDelete = deleteFlag.equals("Y");
		}

		trace("execute()", "isHardDelete = " + isHardDelete);

		// get the cmcontext
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
	
		// create a transaction database connection
		try 
		{
			// Every database change below runs in one transaction on this context, so a failure
			// part way through can roll back the items and subpaths already removed.
			DBUtility.createTransactionDBConnection(context, true);
		}
		catch(Exception exc1)
		{
			exc1.printStackTrace();
			response.setErrorMsg("auditNoDBConnection");
			Logger.traceExit("DeletePathCommand", "execute");
			return;
		}

		// Denials for a read-only workspace or failed authority only set an error message and
		// return normally, so this commit still runs and nothing is rolled back for them.
		try 
		{
			// delete the path
			delete(path, beanName, isHardDelete, context, response);

			//commit the transaction
			DBUtility.commitTransaction(context);
		}
		catch(Exception exc)
		{
			// When the rollback succeeds the method sets an error message and returns; the
			// finally block still closes the connection first.
			exc.printStackTrace();

			// there was a problem deleting so rollback
			try 
			{
				trace("delete()", "Delete path rollback");
				// rollback the transaction
				DBUtility.rollbackTransaction(context);
				response.setErrorMsg1("deleteResourceErrorGeneric", path);

				// return
				return;
			}
			catch(Exception sexc)
			{
				trace("delete()", "Delete path exception rolling back");
				sexc.printStackTrace();
			}
		}
		finally 
		{
			//close the database connection
			try
			{
				// This runs on every path out of the try, including the early return after
				// rollback, so the transaction connection is never left open here.
				DBUtility.closeTransactionDBConnection(context);
			}
			catch(Exception exc1)
			{
				exc1.printStackTrace();
			}
		}
	}

	/**
	 * Method to delete a list of paths
	 * 
	 * @param paths Vector containing the paths' IDs (collection name + "/" + path name)
	 * @param isHardDelete boolean to flag the deletion as a hard delete
	 * @param context the Cmcontext
	 * @param response a repsonse object 
	 * @throws DeleteResourceException
	 */
	public static void delete (Vector paths, boolean isHardDelete, Cmcontext context, Response response) throws DeleteResourceException {

		// create a new vector to hold paths
		Vector pathResources = new Vector();

		// create a path manager
		PathManager pathMgr = new PathManager();
	
		// loop through paths vector
		for (Enumeration e = paths.elements(); e.hasMoreElements();) {
			// Each entry is expected as "collection/path", split at the first slash only. For
			// example "news/a/b" gives collection "news" and path "a/b". Entries without a slash
			// are skipped silently.
			String curElement = (String) e.nextElement();
			// separate id into collection name and resource name
			int index = curElement.indexOf("/");
			if (index != -1) {
				String collectionName = curElement.substring(0, index);
				String pathName = curElement.substring(index + 1, curElement.length());

				trace("delete(list)", "collectionName = " + collectionName);
				trace("delete(list)", "pathName = " + pathName);

				// find the resource from the collection name and resource name
				Path pathRes = (Path)pathMgr.findById(pathName, collectionName, context);
				// if resource returned is not null, add it to the resource vector
				if (pathRes != null) {
					// add the resource to the vector
					pathResources.add(pathRes);
				}
			}
		}

		// create a path depth map
		Map hierarchyMap = PathManager.createPathHierarchyMap(pathResources.elements());
	
		// get the deepest paths and delete them
		while (hierarchyMap.size() > 0) {
			// get the deepest paths
			List deepestPaths = PathManager.getDeepestPaths(hierarchyMap);
	
			// loop through deepestPaths vector
			for (Iterator it = deepestPaths.iterator(); it.hasNext();) {
				Path res = (Path)it.next();
				// Each selected path also deletes its own subpaths, so one selection nested inside
				// another may already be gone when its turn comes.
				delete(res, isHardDelete, context, response);
			}
		}

	}

	/**
	 * Method to delete a path
	 * 
	 * @param beanName the bean name of the path
	 * @param path the path
	 * @param isHardDelete boolean to flag the deletion as a hard delete
	 * @param context the Cmcontext
	 * @param response a repsonse object 
	 * @throws DeleteResourceException
	 */
	public static void delete(String path, String beanName, boolean isHardDelete, Cmcontext context, Response response) throws DeleteResourceException {

		// find the path
		PathManager pathMgr = new PathManager();
		// The lookup takes the path name first and the bean name as the collection; a path that is
		// not found is ignored without an error.
		Path pathResource = (Path)pathMgr.findById(path, beanName, context);

		// if the resource was found, delete it
		if (pathResource != null) {
			delete(pathResource, isHardDelete, context, response);
		}
	}

	/**
	 * Method to delete a path
	 * 
	 * @param path the Path to delete
	 * @param isHardDelete boolean to flag the deletion as a hard delete
	 * @param context the Cmcontext
	 * @param response a repsonse object 
	 * @throws DeleteResourceException
	 */
	public static void delete(Path path, boolean isHardDelete, Cmcontext context, Response response) throws DeleteResourceException {
		
		trace("delete()", "isHardDelete = " + isHardDelete);

		// All three checks and deletions share one try, so any failure comes out as a
		// DeleteResourceException and the caller rolls back.
		try {

			//if the workspace is read only
			if(CMUtility.isWorkspaceReadOnly(context))
			{
				//read only workspace, return with an error message
				response.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
				return;
			}
			
			UserManager mgr = UserManager.getInstance();
			IAuthCheckResult acr = mgr.verifyAuthority(UMConstants.DELETE, context, path, null);

			//if the delete failed
			if (!acr.isSuccess()) 
			{
				trace("delete()", "Delete path kicked out by access control");
				response.setErrorMsg2("ERR_RULE_RESOURCE_REMOVE", new Object [] {path, context.getProjectName()} );
				return;
			}

			// set the hard delete key if appropriate
			if (isHardDelete)
			{
				// The hard delete flag is stored in the shared context so the managers called
				// below can see it. The finally block removes it again so later work on the same
				// context does not inherit it.
				context.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
			}

			// delete the items associated with this path and subpaths
			deleteItems(path, isHardDelete, context, response);

			// delete the subpaths first and delete the this path
            deleteSubPaths(path, isHardDelete, context, response);

			//Remove the subscriptions
			trace("delete()", "submit job to delete subscriptions");
			// Subscriptions are removed by a background job that is only submitted here, after
			// items and subpaths are gone.
			ManageSubscriptionsCommand.submitAsyncDelete(context, path);

		}
		catch(Exception exc)
		{
			exc.printStackTrace();
			throw new DeleteResourceException(exc.getMessage());
		}
		finally {
			//	 unset the hard delete key if appropriate
			if (isHardDelete) {
				context.remove(Cmcontent.HARD_DELETE_KEY);
            }
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(DeletePathCommand.class, "delete");
		}
	}

    /**
     * Deletes all items associated with a path and all of its subpaths
     *
     * @param path the Path whose items are deleted
     * @param isHardDelete boolean to flag the deletion as a hard delete
     * @param context the Cmcontext
     * @param response the response object that was created by createResponseObject()
     */

	protected static void deleteItems(Path path, boolean isHardDelete, Cmcontext context, Response response) throws DeleteResourceException {

        SelectQuery selectQuery = null;
        // A hard delete searches with SelectDeletedQuery, so it matches different rows from a
        // normal select.
        if (isHardDelete == true) {
            selectQuery = new SelectDeletedQuery();
        }
        else {
            selectQuery = new SelectQuery();
        }

		// Find all pages/elements associated with this path and subpaths
        Value val = new Value(((PathGen)path).getNAME() + "%", 1);
        Condition cond = new Condition(QueryUtility.PATH_ATTRIBUTE, QueryUtility.operatorLike, val);
		selectQuery.setPredicate(cond);

		trace("deleteItems()", "query = " + QueryUtility.convertQueryToString(selectQuery));

		// create the authoring manager from the collection name passed in
		AuthoringManagerWrapper authoringManager = CMUtility.getAuthoringManagerWrapperFromName(context, ((PathGen)path).getRESOURCECOLLECTION());

		// get the resources 
		try {
            // Each matching resource is deleted through the authoring manager of the path's own
            // collection, one at a time as the enumeration is read.
            for (Enumeration q = authoringManager.findResourcesByQuery(selectQuery, context); q.hasMoreElements();) {
                // delete the resource
				Resource res = (Resource)q.nextElement();
	            authoringManager.delete(res, context);
			}
        } catch (QueryException exc) {
            exc.printStackTrace();
			Logger.log(Logger.ERROR, DeletePathCommand.class, "deleteItems", "queryException");
			throw new DeleteResourceException(exc.getMessage());
        }
	}
	
	
	/**
	 *  Deletes all the subpaths of a path and then the path 
	 * 
	 * @param path the Path to delete
	 * @param isHardDelete boolean to flag the deletion as a hard delete
	 * @param context the Cmcontext
	 * @param response a Response object
	 */
	protected static void deleteSubPaths(Path path, boolean isHardDelete, Cmcontext context, Response response) throws DeleteResourceException {
        
        SelectQuery selectQuery = null;
        if (isHardDelete == true) {
            selectQuery = new SelectDeletedQuery();
        }
        else {
            selectQuery = new SelectQuery();
        }

		// Find this path and all of its subpaths in the same collection
		Attribute attr1 = new Attribute("NAME"); 	// name of the path
		// This uses the same "%" prefix match as deleteItems, here limited to the path's own
		// collection, so the result includes the path itself.
		Value val1 = new Value(((PathGen)path).getNAME() + "%", 1);	// value to match 
		Condition cond1 = new Condition(attr1, QueryUtility.operatorLike, val1);	// starts with
		Attribute attr2 = new Attribute("RESOURCECOLLECTION"); 	// collection of the path
		Value val2 = new Value(((PathGen)path).getRESOURCECOLLECTION(), 1);	// value to match 
		Condition cond2 = new Condition(attr2, QueryUtility.operatorEqual, val2);	// is equal to
		PredicateBase [] pb = new PredicateBase[2];
		pb[0] = cond1;
		pb[1] = cond2;
		Predicate pred = new Predicate(QueryUtility.operatorAND, pb);
		selectQuery.setPredicate(pred);

		trace("deleteSubPaths()", "query = " + QueryUtility.convertQueryToString(selectQuery));

		// Execute the query for the resource manager for project
        PathManager pathMgr = new PathManager();
		// get the resources 
		try {
			// The path itself is in the result, so it is deleted last, after all its subpaths,
			// because the deepest level is always taken first.
			Map hierarchyMap = PathManager.createPathHierarchyMap(pathMgr.findResourcesByQuery(selectQuery, context));

			// get the deepest paths and delete them
			while (hierarchyMap.size() > 0) {
				// get the deepest paths
				List deepestPaths = PathManager.getDeepestPaths(hierarchyMap);
	
				// loop through deepestPaths vector
				for (Iterator it = deepestPaths.iterator(); it.hasNext();) {
					Path res = (Path)it.next();
					pathMgr.delete(res, context);

					trace("deleteSubPaths()", "deleted path: " + res.getNAME());
				}
			}
        } catch (QueryException exc) {
            exc.printStackTrace();
			Logger.log(Logger.ERROR, DeletePathCommand.class, "deleteSubPaths", "queryException");
			throw new DeleteResourceException(exc.getMessage());
        }
	}  // end of deleteSubPaths
    
    
	/**
	 * The java script for reloading the tree.
	 * 
	 * @param beanName the bean name of the content to reload
	 * @param path the path of the content to reload
	 * @param print writer 
	 */
    public void getReload(String beanName, String path, PrintWriter out) 
	{
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getReload", new Object[] {beanName, path, out});
		}

        // The script reloads the tree frame in the window that opened this one and then closes the
        // popup. It depends on that frame layout and the widget id "d1".
        out.println("<SCRIPT language=\"javascript\">");
        out.println("  var jswUtil =  top.opener.window.parent.parent.leftFrame[\"jswUtil\"];");
		out.println("  jswUtil.getWidgetById(\"d1\").getInternalIFrame().document.location.reload(true);");
		out.println("  parent.close();");
		out.println("</SCRIPT>");

		out.flush();

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getReload");
		}
	}

	/**
	 * Trace output goes at level 8192, which is separate from the level 4 entry and exit tracing.
	 */
	public static void trace(String methodName, String data)
	{
		Logger.trace(Logger.L3, DeletePathCommand.class, methodName, data);
	}

}
