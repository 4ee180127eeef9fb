/*
 * Turns a directory id into a search result through its WPCP metadata and Path resource. The
 * result is titled by the inherited path display name and carries the metadata description when
 * one is set. The two static getDisplayName helpers return fixed values and take no part in get.
 */
package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.RequestContext;

/**
 * Search result manager for WPCP directories.
 *
 */
public class PathSearchResultManager extends AbstractSearchResultManager
	{
	
	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(ObjectID guid, Cmcontext context)
     */
    public SearchResult get(ObjectID id, Cmcontext context)
		{
		String globalObjectId = PortalAccessControlHierarchy.getGlobalFormOfObjectID(id);
		WPCPMetadataAuthoringManager  metadataManager 	= new WPCPMetadataAuthoringManager();
		RequestContext rc 								= PersonalizationContext.getRequestContext();
		// The request context has to carry the Cmcontext before the metadata search runs.
		rc.setResourceContext(context);
		WPCPMetadata metadata = null;

		try
			{
			metadata =  metadataManager.findMetadataForSearch(globalObjectId, rc);
			}
		catch (Exception ex)
			{
			// Search errors are printed and leave the metadata null, so the method returns null.
			ex.printStackTrace();
			}
			
		SearchResult searchResult 						= null;
		if (metadata != null)
			{
			Path path = (Path) CMUtility.getResourceFromMetadata(metadata, context);
			if (path != null)
				{
				trace("get()", "found a matching resource");
				String resultId = metadata.getId();
				// The metadata id, not the incoming ObjectID, becomes the result GUID.
				searchResult 		= new SearchResult(resultId, getResourceType());
				
				String title		= getPathDisplayName(path, metadata);
				// getPathDisplayName builds its value with a StringBuffer, so the title is never
				// null and is always added; the description is added only when present.
				if (title != null)
					searchResult.addAttribute(TITLE_FIELD, title);
				if (((WpcpmetadataGen)metadata).getDescription() != null)
					searchResult.addAttribute(DESCRIPTION_FIELD, ((WpcpmetadataGen)metadata).getDescription());
				}
			}
			
		return searchResult;
		}


	/**
     * Always returns null; no display name is resolved for a path id.
     */
    public static String getDisplayName(String pathId)
		{
		String					result			= null;
			
		return result;
		}


	/**
     * Always returns an empty display name for the specified path.
     */
    public static String getDisplayName(Path path)
		{
		StringBuffer result = new StringBuffer();
		return result.toString();
		}

	}
