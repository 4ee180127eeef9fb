/*
 * Finds the edition whose WPCP GUID maps to the given ObjectID by scanning every edition of each
 * project returned by the query. It then builds a result titled "Project/Edition", adding the
 * edition description when there is one. The scan is linear in the number of editions and stops at
 * the first match.
 */
package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;

import java.util.Enumeration;

/**
 * Search result manager for WPCP editions.
 *
 */
public class EditionSearchResultManager extends AbstractSearchResultManager
	{

	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(ObjectID guid, Cmcontext context)
     */
    public SearchResult get(ObjectID guid, Cmcontext context)
		{
		ProjectsManager				projectManager 	= new ProjectsManager();
		CmworkspaceManager 			workspaceManager = new CmworkspaceManager();
		Cmworkspace 				workspace 		= null;

		try
			{
			trace("get()", "looking for projects");
			Enumeration projects = projectManager.findResourcesByQueryString("", "SQL");
			// Both loops also test workspace == null, so scanning ends at the first edition whose
			// id matches.
			while (projects.hasMoreElements() && workspace == null)
				{
				Projects project = (Projects) projects.nextElement();
				trace("get()", "project = " + project.getNAME());
				Enumeration editions = workspaceManager.getEditionsForProject(project.getId(), null);
				while (editions.hasMoreElements() && workspace == null)
					{
					Cmworkspace edition = (Cmworkspace) editions.nextElement();
					String editionGUID = edition.getWPCPGUID();
					trace("get()", "edition GUID = " + editionGUID);
					ObjectID currentId = PortalUtility.getObjectIDFromWPCPGuid(editionGUID);												
					// The incoming id is compared as given, without converting it to its global
					// form as the other managers do.
					if (currentId.equals(guid))
						{
						trace("get()", "found a matching guid");
						workspace = edition;
						}
					}
				}
			}
		catch (QueryLanguageNotSupportedException ex)
			{
			ex.printStackTrace();
			}
			
		SearchResult searchResult = null;
		if (workspace != null)
			{
			// The result GUID is the edition's WPCP GUID string, not a metadata id as in the
			// metadata-based managers.
			searchResult = new SearchResult(workspace.getWPCPGUID(), getResourceType());
			searchResult.addAttribute(TITLE_FIELD, getEditionDisplayName(workspace));
			if (workspace.getDESCRIPTION() != null)
				searchResult.addAttribute(DESCRIPTION_FIELD, workspace.getDESCRIPTION());
			}
		else
			trace("get()", "workspace not found or error");
			
		return searchResult;
		}

	}
