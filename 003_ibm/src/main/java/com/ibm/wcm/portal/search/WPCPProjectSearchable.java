/*
 * Searches projects by name or description. The constructor ties the two user-facing condition
 * keys to project attributes. performSearch renders the query built by the base class as SQL text,
 * maps each matching project's GUID to a portal ObjectID, and keeps only the ids that the access
 * filter passes for the current principal.
 */
package com.ibm.wcm.portal.search;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.query.base.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * Searchable object to search for Projects resources
 */
@SuppressWarnings("unchecked")
public class WPCPProjectSearchable extends WPCPSearchable {
	
	/**
	 * constructor
	 * 	sets the type of resource and specifies the Attributes
	 * 	which the user is allowed to search
	 */
	public WPCPProjectSearchable() {
		super();
		resourceType = ResourceType.WPCP_PROJECT;
		
		HashMap map = new HashMap();
		map.put("title_condition", Projects.NAME_ATTRIBUTE);
		map.put("desc_condition", Projects.DESC_ATTRIBUTE);
		// setAttributeMap must come before loadConditionList, which does nothing while
		// attributeMap is null.
		setAttributeMap(map);
		loadConditionList();
	}
	
	/**
	 * get Projects that match specified conditions
	 */
	protected List performSearch (Query query, Cmcontext wpcpContext) {
		List results = new ArrayList();
		ProjectsManager manager = new ProjectsManager();
		
		// The project manager is queried with a string, so the Query object is rendered to SQL
		// text first.
		String sqlQueryStr = QueryUtility.convertQueryToString(query);
		try {
			List objectIdList = new ArrayList();
			
			Enumeration e = manager.findResourcesByQueryString(sqlQueryStr, "SQL");
			
			while (e.hasMoreElements()) {
				Projects proj = (Projects) e.nextElement();
				trace("performSearch()", "found project: " + proj.getNAME() + "(" + proj.getWPCPGUID() + ")");
				
				ObjectID objectId = PortalUtility.getObjectIDFromWPCPGuid(proj.getWPCPGUID());
				trace("performSearch()", "ObjectId = " + objectId);
				
				// Projects that have no portal ObjectID are dropped before access filtering.
				if (objectId != null)  objectIdList.add(objectId);
			}
			
			Collection fitleredList = accessFilter(wpcpContext.getACPrincipal(), resourceType, objectIdList);			
			results = new ArrayList(fitleredList);
			
		}
		catch (Exception ex) {
			// On failure, results is still the empty list created at the start, so the caller sees
			// no matches rather than an exception.
			ex.printStackTrace();
		}
		
		return results;
	}
	
	/**
	 * Empty body, so trace calls produce no output.
	 */
	private static void trace(String method, String string) {
	}
	
	
}
