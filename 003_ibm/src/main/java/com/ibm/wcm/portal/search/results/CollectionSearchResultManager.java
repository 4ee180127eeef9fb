/*
 * Resolves a resource collection entry into a search result. The id is turned into its global
 * form, and the matching WPCP metadata is searched with the given Cmcontext attached to the
 * current request context. The metadata is then mapped back to its Path resource. The result
 * carries the metadata id and a title from the inherited collection display-name builder.
 */
package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.RequestContext;

/**
 * Search result manager for WPCP resource collections.
 *
 */
public class CollectionSearchResultManager extends AbstractSearchResultManager
	{

	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(ObjectID guid, Cmcontext context)
     */
    public SearchResult get(ObjectID id, Cmcontext context)
		{
		String globalObjectId = PortalAccessControlHierarchy.getGlobalFormOfObjectID(id);
		WPCPMetadataAuthoringManager  metadataManager 	= new WPCPMetadataAuthoringManager();
		RequestContext rc 								= PersonalizationContext.getRequestContext();
		// The metadata search reads the resource context from the request context, so it has to be
		// set before the search runs.
		rc.setResourceContext(context);
		WPCPMetadata metadata = null;

		try
			{
			metadata =  metadataManager.findMetadataForSearch(globalObjectId, rc);
			if (metadata != null)
				trace("get()", "found a matching resource");
			else
				trace("get()", "NO matching resource");
			}
		catch (Exception ex)
			{
			// A failing search is printed and treated as no match, which gives a null result.
			ex.printStackTrace();
			}
			
		SearchResult searchResult 						= null;
		if (metadata != null)
			{
			// Without a Path behind the metadata no result is produced, even though the metadata
			// exists.
			Path path = (Path) CMUtility.getResourceFromMetadata(metadata, context);
			if (path != null)
				{
				trace("get()", "found a path");
				searchResult = new SearchResult(metadata.getId(), getResourceType());
				String name = getCollectionDisplayName(path, metadata);
				searchResult.addAttribute(TITLE_FIELD, name);
				}
			else
				{
				trace("get()", "did not find a path");
				}
			}
		return searchResult;
		}

	}
