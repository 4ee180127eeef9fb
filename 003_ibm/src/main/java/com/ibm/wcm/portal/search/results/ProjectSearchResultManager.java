/*
 * Looks up a project by its WPCPGUID property, using the global form of the ObjectID, and builds a
 * result from the first match with a title and an optional description.
 */
package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;

import java.util.Enumeration;

/**
 * Search result manager for WPCP projects.
 *
 */
public class ProjectSearchResultManager extends AbstractSearchResultManager
	{

	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(ObjectID guid, Cmcontext context)
     */
    public SearchResult get(ObjectID id, Cmcontext context)
		{
		String guid = PortalAccessControlHierarchy.getGlobalFormOfObjectID(id);
		ProjectsManager 			manager 		= new ProjectsManager();
		Enumeration 				projects 		= manager.findResourcesByProperty("WPCPGUID", guid);
		Projects 					project 		= null;
		
		// Only the first matching project is used, and no match gives a null result.
		if (projects.hasMoreElements())
			project = (Projects)projects.nextElement();

		SearchResult searchResult 					= null;
		if (project != null)
			{
			searchResult = new SearchResult(project.getWPCPGUID(), getResourceType());
			// The title comes from the static getDisplayName, which ends with NAME_SEPARATOR, not
			// from the inherited getProjectDisplayName.
			searchResult.addAttribute(TITLE_FIELD, getDisplayName(project));
			if (project.getDESCRIPTION() != null)
				searchResult.addAttribute(DESCRIPTION_FIELD, project.getDESCRIPTION());
			}
			
		return searchResult;
		}


	/**
     * Returns the display name of the specified project.
     */
    public static String getDisplayName(Projects project)
		{
		// For example, a project named "Site" gives "Site/".
		StringBuffer result	= new StringBuffer(project.getNAME());
		result.append(NAME_SEPARATOR);
		return result.toString();
		}


	}
