/*
 * Restores soft-deleted resources and Path resources from a selected list inside one database
 * transaction. processList opens the transaction and sends Path entries to undeletePath and all
 * other entries to undelete, splitting a mixed list by class first. It then commits or rolls back
 * and closes the connection. Each restore goes through undeleteResource, which clears the deleted
 * flag, resets expiration, syncs with a restore marker set in the shared Cmcontext, then updates
 * links and queues generation. Ancestor paths are restored through a path hierarchy map, and a
 * selected path also brings back the sub-paths and items its name-prefix queries find.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.UndeleteHTMLResponse;
import com.ibm.wcm.commands.response.UndeleteIFrameResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.WPCPMetadata;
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
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.Value;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UndeleteCommand extends CommandListHandler
{

	/**
	 * Chooses the response by the wcp.response parameter: "api" gives an APIResponse and
	 * "deleteIFrame" gives the iframe variant. Any other or missing value gives the HTML response,
	 * which shows no back button on errors and refreshes the list.
	 */
	public Response createResponseObject(Hashtable params, PrintWriter out)
	{
		Response response = null;
		String resp = (String) params.get("wcp.response");
		if ((resp != null) && resp.equals("api"))
		{
			response = new APIResponse((UIUtility) params.get("utility"), out);
		}
		else if ((resp != null) && resp.equals("deleteIFrame"))
		{
			UndeleteIFrameResponse dif = new UndeleteIFrameResponse(
				(UIUtility) params.get("utility"),
				out);
			response = dif;
		}
		else
		{
			UndeleteHTMLResponse dhtml = new UndeleteHTMLResponse((UIUtility) params.get(
						"utility"),
					out);
			dhtml.setNoBackButtonOnError();
			dhtml.setListRefresh(true);
			response = dhtml;
		}
		return response;
	}

	public void processList(Hashtable params,
							Response response,
							String beanName,
							Vector selectList)
		throws IOException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "processList", new Object[] {params, response, beanName, selectList});
		}
	    Cmcontext context = (Cmcontext) params.get("cmcontext");

		// The transaction connection is opened before any work; if it cannot be created, nothing
		// is restored and only the error message is set.
		try {
			DBUtility.createTransactionDBConnection(context,true);
		}
		catch (Exception exc) {
			exc.printStackTrace ();
			response.setErrorMsg("auditNoDBConnection");
			trace ("undelete()", "error creating transaction connection");
			Logger.traceExit("UndeleteCommand", "undelete");
			return;
		}
		
		try {
			// processMixedResourceList groups a mixed list into vectors keyed by class name. The
			// Path group goes to undeletePath because its entries are parsed as collection/path
			// strings rather than plain ids.
			if (beanName.equals("mixed")) {
				trace("processList", "processing mixed resource list");
				Hashtable resTable = CMUtility.processMixedResourceList(selectList);
	
				Enumeration e = resTable.keys();
				while (e.hasMoreElements()) {
					String key = (String) e.nextElement();
					Vector v = (Vector) resTable.get(key);
	
					trace("processList", "undeleting " + key);
					if(key.equals(Path.class.getName())) {
						undeletePath(v, context, response);
					}
					else {
						undelete(key, v, context, response);
					}
				}
			}
			else {
				trace("processList", "processing regular resource list");
				if(beanName.equals(Path.class.getName())) {
					undeletePath(selectList, context, response);
				}	
				else {
					undelete(beanName, selectList, context, response);
				}
			}
			
			// The commit runs only when every group returns normally. undelete catches failures
			// per id, so one bad id still lets the others commit. An exception thrown out of
			// undeletePath skips the remaining groups and rolls back everything.
			DBUtility.commitTransaction (context);
		}
		catch (Exception exc) {
			exc.printStackTrace ();
			response.setException("Undelete resource", exc);
			try {
				DBUtility.rollbackTransaction (context);
			} catch (Exception exc2) {
				Logger.trace(Logger.ENTRYEXIT,
							 "UndeleteCommand",
							 "undelete",
							 "error rolling back transaction");
				exc2.printStackTrace ();
			}
		}
		finally {
			// The connection is closed after a commit, after a rollback, and after a failed
			// rollback.
			try {
				DBUtility.closeTransactionDBConnection (context);
			} catch (Exception exc) {
				Logger.trace(Logger.ENTRYEXIT,
							 "UndeleteCommand",
							 "undelete",
							 "error closing transaction connection");
				exc.printStackTrace();
			}
		}

		// Any hard-delete flag present in the shared context is removed, so it does not stay set
		// after this command.
		String hardDelete = (String) context.get(Cmcontent.HARD_DELETE_KEY);
		trace("processList", "deleteFlag = " + hardDelete);
		if (hardDelete != null) {
			context.remove(Cmcontent.HARD_DELETE_KEY);
		}

		Logger.traceExit("UndeleteCommand", "processList");
	}


	/**
	 * Restores each id through the manager for beanName. An empty list, an unknown manager or a
	 * read-only workspace ends the call with at most an error message. For each found resource it
	 * checks EDIT authority, restores the resource, then restores the Path named by the resource's
	 * PATH attribute, ancestors before the path itself. Failures are recorded on the response and
	 * the loop moves to the next id; ids that find nothing are only traced.
	 */
	public static void undelete(String beanName,
								Vector selectList,
								Cmcontext context,
								Response response)
		throws DeleteResourceException
	{
		//need to un-delete the parents

		trace("undelete()", "begin method");
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(UndeleteCommand.class.getName(), "undelete", new Object[] {response, beanName, selectList});
		}

		if (selectList.size() < 1)
		{
			trace("undelete()", "list < 1");
			Logger.traceExit("UndeleteCommand", "undelete()");
			return;
		}

		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName);
		if (manager == null)
		{
			response.setErrorMsg1("authoringManagerNotFound", beanName);
			trace("undelete()", "could not find manager class for: " + beanName);
			Logger.traceExit("UndeleteCommand", "undelete");
			return;
		}

		if (CMUtility.isWorkspaceReadOnly(context)) {
			response.setErrorMsg1("readOnlyWorkspace",
				context.currentWorkspace().getNAME());
			trace("undelete()", "workspace is read-only: " + context.currentWorkspace().getNAME());
			Logger.traceExit("UndeleteCommand", "undelete");
			return;
		}

		UserManager userManager = UserManager.getInstance();
		PathManager pathManager = new PathManager();

		for (int i = 0; i < selectList.size(); i++)
		{
			String id = (String)selectList.elementAt(i);
			trace("undelete()", "id = " + id);
			Resource resource = null;

			try
			{
				resource = manager.findById(id, context);

				if (resource != null)
				{
					String fileName = null;

					// Only file resources pass their id as the file name to the authority check;
					// every other resource passes null.
					if (resource instanceof Fileresource)
					{
						fileName = resource.getId();
					}

					trace("undelete()", "fileName = " + fileName);
					boolean canEdit = userManager.verifyAuthority(UMConstants.EDIT, context, resource, fileName).isSuccess();
					trace("undelete()", "canEdit=" + canEdit);
					if (!canEdit)
					{
						response.setErrorMsg2("missingAuthority", new Object[] {resource.getId(), ""});
						trace("undelete()", "no authority to delete");
					}
					else
					{
						undeleteResource(resource, manager, context);

						String pathString = (String) resource.get("PATH");
						trace("undelete()", "pathString = " + pathString);
						trace("undelete()", "collection = " + resource.getClass().getName());
						// The resource's class name serves as the collection for the folder
						// lookup; when no Path matches, the folder steps are skipped.
						Path path = (Path) pathManager.findById(pathString, resource.getClass().getName(), context);

						if (path != null) {
							trace("undelete()", "undeleting parent paths");
							undeleteParentPaths(path, context, response);
							trace("undelete()", "undeleting path itself");
							AuthoringManagerWrapper pathManagerWrapper =
								CMUtility.getAuthoringManagerWrapperFromName(context,
									Path.class.getName());
							// The folder itself is restored last, after all its ancestors, through
							// the Path manager rather than the resource's own manager.
							undeleteResource(path, pathManagerWrapper, context);
						}
					}
				}
				else
				{
					trace("undelete()", "resource is null");
				}
			}
			catch (Exception exc)
			{
				Logger.trace(Logger.ENTRYEXIT, "UndeleteCommand", "undelete", exc.getMessage());
				response.setException("Undelete resource", exc);
			}
		}
		Logger.traceExit("UndeleteCommand", "undelete");
	}


	/**
	 * Restores Path entries given as "collection/path" strings split at the first slash, e.g.
	 * "Content/news/sports" gives collection "Content" and path "news/sports". Entries without a
	 * slash, and entries that find no Path, are skipped with no error. Each path that passes the
	 * EDIT check gets its ancestors and sub-paths restored, then the items stored under it.
	 */
	public static void undeletePath(Vector selectList, Cmcontext context,
			Response response) throws DeleteResourceException
	{
		if (CMUtility.isWorkspaceReadOnly(context)) {
			response.setErrorMsg1("readOnlyWorkspace",
				context.currentWorkspace().getNAME());
			trace("undeletePath()", "workspace is read-only: " + context.currentWorkspace().getNAME());
			return;
		}

		UserManager userManager = UserManager.getInstance();
		PathManager pathManager = new PathManager();

		for (Enumeration ids = selectList.elements(); ids.hasMoreElements(); )
		{
			String pathSelectValue = (String)ids.nextElement();

			// value format: <collection name>/<path name>
			int pathTokenEOF = pathSelectValue.indexOf("/");
			if (pathTokenEOF != -1)
			{
				String collectionName = pathSelectValue.substring(0, pathTokenEOF);
				String selectPath = pathSelectValue.substring(pathTokenEOF + 1, pathSelectValue.length());
				trace("undeletePath()", "collectionName = " + collectionName);
				trace("undeletePath()", "pathName = " + selectPath);
				Path path = (Path) pathManager.findById(selectPath, collectionName, context);

				if (path != null) {
					if (!userManager.verifyAuthority(UMConstants.EDIT, context, path, null).isSuccess()) {
						response.setErrorMsg2("missingAuthority", new Object[] {path.getId(), ""});
						trace("undeletePath()", "no authority to undelete");
						// Missing authority skips this path and its items but not the remaining
						// entries.
						continue;
					}
					//need to un-delete the parents
					undeleteParentChildPaths(path, context, response);
					undeleteItems(path, context, response);
				}
			}
		}
	}


	/**
	 * Restores one path and its ancestors, ancestors first, without touching sub-paths or items; a
	 * null path does nothing.
	 */
	public static void undeletePathsOnly(Path path, Cmcontext context,
			Response response) throws DeleteResourceException
	{
		//need to un-delete the parents

		if (path != null) {
			trace("undeletePath()", "undeleting parent paths");
			undeleteParentPaths(path, context, response);
			trace("undeletePath()", "undeleting path itself");
			AuthoringManagerWrapper pathManagerWrapper =
				CMUtility.getAuthoringManagerWrapperFromName(context,
					Path.class.getName());
			undeleteResource(path, pathManagerWrapper, context);
		}
	}


	/**
	 * Restores the ancestors of path together with every sub-path getSubPaths returns, as one
	 * batch ordered through the hierarchy map. The sub-path query matches the path's own name too,
	 * so the selected path can be restored here as well. A QueryException is rethrown as
	 * DeleteResourceException, which in processList leads to a rollback.
	 */
	protected static void undeleteParentChildPaths(Path path, Cmcontext context,
			Response response)
			throws DeleteResourceException
	{
		AuthoringManagerWrapper manager;
		try
		{
			List parents = PathManager.getParentPaths(path, context);
			Enumeration children = getSubPaths(path, context);
			Vector paths = new Vector();

			//place all the parent paths in the vector
			for (Iterator parentIter = parents.iterator(); parentIter.hasNext(); ){
				Path parentPath = (Path)parentIter.next();
				trace("undeleteParentChildPaths()", "parent path =" + parentPath.getNAME());
				paths.add(parentPath);
			}

			//place all the child paths in the vector
			while (children.hasMoreElements()) {
				Path childPath = (Path)children.nextElement();
				trace("undeleteParentChildPaths()", "child path =" + childPath.getNAME());
				paths.add(childPath);
			}

			//create a path hierarchy map from the vector
			trace("undeleteParentChildPaths()", "creating path hierarchy map");
			Map pathMap = PathManager.createPathHierarchyMap(paths.elements());
			manager = CMUtility.getAuthoringManagerWrapperFromName(context,
				Path.class.getName());

			//undelete the items from the path hierarchy map, deepest first
			while (pathMap.size() > 0) {
				// Nothing in this loop removes entries from pathMap, so the loop ends only if
				// getDeepestPaths takes the paths it returns out of the map.
				List deepestPaths = PathManager.getDeepestPaths(pathMap);
				for (Iterator iter = deepestPaths.iterator(); iter.hasNext(); ) {
					Path res = (Path) iter.next();
					undeleteResource(res, manager, context);
					trace("undeleteParentChildPaths()", "deleted path: " + res.getNAME());
				}
			}
		} catch (QueryException e) {
			e.printStackTrace();
			throw new DeleteResourceException(e.getMessage());
		}
	}


	/**
	 * Same depth-ordered restore as undeleteParentChildPaths but over the ancestors only; the
	 * callers restore the path itself afterwards.
	 */
	protected static void undeleteParentPaths(Path path, Cmcontext context,
			Response response)
			throws DeleteResourceException
	{
		AuthoringManagerWrapper manager;

		List parents = PathManager.getParentPaths(path, context);
		Vector paths = new Vector();

		//place all the parent paths in the vector
		for (Iterator parentIter = parents.iterator(); parentIter.hasNext();){
			Path parentPath = (Path)parentIter.next();
			trace("undeleteParentPaths()", "parent path =" + parentPath.getNAME());
			paths.add(parentPath);
		}

		//create a path hierarchy map from the vector
		trace("undeleteParentPaths()", "creating path hierarchy map");
		Map pathMap = PathManager.createPathHierarchyMap(paths.elements());
		manager = CMUtility.getAuthoringManagerWrapperFromName(context,
			Path.class.getName());

		//undelete the items from the path hierarchy map, deepest first
		while (pathMap.size() > 0) {
			List deepestPaths = PathManager.getDeepestPaths(pathMap);
			for (Iterator iter = deepestPaths.iterator(); iter.hasNext(); ) {
				Path res = (Path) iter.next();
				undeleteResource(res, manager, context);
				trace("undeleteParentPaths()", "undeleted path: " + res.getNAME());
			}
		}
	}

	/**
	 * Restores each resource found by the SelectDeletedQuery whose PATH attribute begins with the
	 * path name, using the manager of the path's collection. The pattern is the name plus %, so
	 * "news" becomes "news%" and matches "news" and "news/sports/local" at any depth.
	 */
	public static void undeleteItems(Path path, Cmcontext context, Response response)
		throws DeleteResourceException
	{
		SelectDeletedQuery query = new SelectDeletedQuery();
		Value val = new Value(path.getNAME()+"%", 1);
		Condition condition = new Condition(QueryUtility.PATH_ATTRIBUTE, QueryUtility.operatorLike, val);
		query.setPredicate(condition);
		trace("undeleteItems()", "query = "+QueryUtility.convertQueryToString(query));
		trace("undeleteItems()", "collection = "+path.getRESOURCECOLLECTION());

		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context,
			path.getRESOURCECOLLECTION());

		try {
			// A failure inside undeleteResource also propagates, leaving items before it restored
			// in the open transaction until the caller commits or rolls back.
			Enumeration resources = manager.findResourcesByQuery(query, context);
			while (resources.hasMoreElements()) {
				Resource resource = (Resource)resources.nextElement();
				trace("undeleteItems()", "resource = "+resource.getId());
				undeleteResource(resource, manager, context);
			}
		} catch (QueryException e) {
			e.printStackTrace();
			Logger.log(Logger.ERROR,
					   DeletePathCommand.class,
					   "undeleteItems",
					   "queryException");
			throw new DeleteResourceException(e.getMessage());
		}
	}


	/**
	 * Marks the resource's metadata as not deleted, resets its expiration to the default, and
	 * writes it through manager.sync.
	 */
	protected static void undeleteResource(Resource resource,
										   AuthoringManagerWrapper manager,
										   Cmcontext context)
		throws DeleteResourceException
	{
		try
		{
			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			md.setDeleted("N");
			md.setExpirationDate(WPCPMetadata.getDefaultExpirationDate());
			// The RESOURCERESTORE marker lives in the shared context only for the duration of
			// sync. The finally block removes it even when sync throws, so later syncs on the same
			// context do not carry it.
			context.put(AuditUtil.RESOURCERESTORE, Boolean.TRUE.toString());
			try {
				manager.sync(resource, context);
			} finally {
				context.remove(AuditUtil.RESOURCERESTORE);
			}
			trace("undeleteResource()", "resource " + resource.getId() + " undeleted");
			// The link table update and auto-generation run only after a successful sync. Only
			// ResourceUpdateException is converted to DeleteResourceException.
			LinksTable.updateLinksTable(context, resource);
			GenerateCommand.submitAutoGenerate(context,
											   resource.getClass().getName(),
											   resource.getId());
		}
		catch (ResourceUpdateException exc)
		{
			exc.printStackTrace();
			throw new DeleteResourceException(exc.getMessage());
		}
	}


	/**
	 * Finds Path records with NAME LIKE name% AND RESOURCECOLLECTION equal to the path's
	 * collection. The enumeration is returned unread, since the hasMoreElements probe only chooses
	 * the trace message.
	 */
	protected static Enumeration getSubPaths(Path path, Cmcontext context)
		throws QueryException
	{
		SelectDeletedQuery query = new SelectDeletedQuery();
		Attribute namePathAttribute = new Attribute("NAME");
		Value pvalue = new Value(path.getNAME()+"%", 1);
		Condition pcondition = new Condition(namePathAttribute,QueryUtility.operatorLike, pvalue);

		Attribute collectionAttribute = new Attribute("RESOURCECOLLECTION");
		Value collectionValue = new Value(path.getRESOURCECOLLECTION(), 1);
		Condition collectionCondition = new Condition(collectionAttribute, QueryUtility.operatorEqual, collectionValue);

		PredicateBase[] pbase = new PredicateBase[2];

		pbase[0] = pcondition;
		pbase[1] = collectionCondition;
		Predicate predicate = new Predicate(QueryUtility.operatorAND,pbase);

		query.setPredicate(predicate);
		trace("getSubPaths()", "query = "+QueryUtility.convertQueryToString(query));

		PathManager pathManager = new PathManager();

		Enumeration list = pathManager.findResourcesByQuery(query,context);

		if ( list.hasMoreElements() ) {
			trace("getSubPaths()", "found subpaths");
		}
		else {
			trace("getSubPaths()", "no subpaths");
		}

		return list;
	}
	
	private static void trace(String method, String message) 
	    {Logger.trace(Logger.L3, "UndeleteCommand", method, message);}
}
