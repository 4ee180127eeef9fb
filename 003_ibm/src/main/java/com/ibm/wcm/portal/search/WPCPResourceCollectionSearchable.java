/*
 * Finds resource collections whose name matches the user's title condition. The base class builds
 * the query, and performSearch narrows it to root paths. The narrowed query then runs once for
 * every workspace edition of every project the project manager returns, switching the shared
 * context to each project and workspace in turn. Each match's metadata GUID becomes a portal
 * ObjectID, and the combined list is access-filtered as directories.
 */
package com.ibm.wcm.portal.search;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.Value;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * Searchable object to search for ResourceCollection resources
 */
@SuppressWarnings("unchecked")
public class WPCPResourceCollectionSearchable extends WPCPSearchable {
	
	/**
	 * constructor
	 * 	sets the type of resource and specifies the Attributes
	 * 	which the user is allowed to search
	 */
	public WPCPResourceCollectionSearchable() {
		super();
		resourceType = ResourceType.WPCP_RESOURCE_COLLECTION;
		
		HashMap map = new HashMap();
		map.put("title_condition", Path.RESOURCECOLLECTION_ATTRIBUTE);
		// Only the title condition is mapped, so search() builds no query for any other condition
		// key.
		setAttributeMap(map);
		
		loadConditionList();
	}
	
	/**
	 * get ResourceCollections that match specified conditions
	 */
	protected List performSearch (Query query, Cmcontext wpcpContext) {
		List results = new ArrayList();
		
		ProjectsManager projManager = new ProjectsManager();
		CmworkspaceManager workspaceManager = new CmworkspaceManager();
		PathManager pathManager = new PathManager();
		
		// Changes the caller's query in place. It is applied once, before the loops, so every
		// workspace search uses the same narrowed predicate.
		filterQuery(query);
		
		try {
			Enumeration projEnum = projManager.findResourcesByQueryString("", "SQL");
			while (projEnum.hasMoreElements()) {
				Projects proj = (Projects) projEnum.nextElement();

				Enumeration workspaceEnum = workspaceManager.getEditionsForProject(proj.getId(), null);
				while (workspaceEnum.hasMoreElements()) {
					Cmworkspace wksp = (Cmworkspace) workspaceEnum.nextElement();
					// The path manager reads the project and workspace from the context, so both
					// are set before each query. Afterwards the context is left on the last
					// workspace visited, replacing the project and base workspace set by
					// initContext.
					wpcpContext.setProject(proj);
					wpcpContext.setCurrentWorkspace(wksp);
				
					Enumeration e = pathManager.findResourcesByQuery(query, wpcpContext);
			
					while (e.hasMoreElements()) {
						Path path = (Path)e.nextElement();
				
						WPCPMetadata wpcpMeta = WPCPMetadata.getWPCPMetadataFromResource(path);
						trace("performSearch()", "found collection = " + path.getNAME() + path.getRESOURCECOLLECTION() + "(" + wpcpMeta.getId() + ")");
				
						ObjectID objectId = PortalUtility.getObjectIDFromWPCPGuid(wpcpMeta.getId()); 
						trace("performSearch()", "objectId = " + objectId);
				
						// Ids from all projects and workspaces accumulate in one list; null ids
						// are skipped.
						if (objectId != null) results.add(objectId);
					}
				}
			}
			
			// the ids found are those of the collections' root folders
			results = new ArrayList(accessFilter(wpcpContext.getACPrincipal(), ResourceType.WPCP_DIRECTORY, results));
		}
		catch (Exception e) {
			e.printStackTrace();
			// Ids added before the failure are discarded, so a partial result is never returned.
			results.clear();
		}
		
		return results;
	}
	
	private void filterQuery(Query query) {
		//add the predicate that restricts the search to paths named /
		Attribute a = new Attribute("NAME");
		Value v = new Value("/", Types.CHAR);
		// Example: a user predicate P becomes AND(NAME = '/', P). With no predicate, the AND wraps
		// only the name condition.
		Condition c = new Condition(a, QueryUtility.operatorEqual, v);
		
		//we have to take the input query with the new possible filter predicate
		//and combine into a new query that will be searched
		PredicateBase currentPredicate = query.getPredicate();
		PredicateBase [] newPredicate = null;
		if (currentPredicate == null) {
			newPredicate = new PredicateBase[1];
			newPredicate[0] = c;
		}
		else {
			newPredicate = new PredicateBase[2];
			newPredicate[0] = c;
			newPredicate[1] = currentPredicate;
		}
		
		Predicate p = new Predicate(QueryUtility.operatorAND, newPredicate);
		query.setPredicate(p);
	}
	
	/**
	 * Empty body, so trace calls produce no output.
	 */
	private static void trace(String method, String string) {
	}
	
	
}
