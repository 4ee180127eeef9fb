/*
 * Builds search results for single WPCP resources. The global form of the id is matched to
 * metadata, and the metadata is matched to its resource. The result gets a title from the
 * inherited resource display name, plus the description and last-modified time when present.
 * GlobalSettings.contentMgrOn decides which metadata authoring manager runs the search.
 */
package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;

/**
 * Search result manager for WPCP resources.
 *
 */
public class ResourceSearchResultManager extends AbstractSearchResultManager
	{
	
	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(ObjectID guid, Cmcontext context)
     */
    public SearchResult get(ObjectID id, Cmcontext context)
		{
		String guid = PortalAccessControlHierarchy.getGlobalFormOfObjectID(id);
		trace("get()", "searching for guid: " + guid);
		RequestContext rc 								= PersonalizationContext.getRequestContext();
		// The metadata managers read the Cmcontext from the request context, so it is attached
		// before either search.
		rc.setResourceContext(context);
		WPCPMetadata metadata = null;

	    // When contentMgrOn is set the CM variant of the metadata manager runs the search;
	    // otherwise the standard one does. Both get the same guid and request context.
	    if (GlobalSettings.contentMgrOn) {
	    	WPCPMetadataAuthoringManagerCM  metadataMgrCM 	= new WPCPMetadataAuthoringManagerCM();
			metadata = metadataMgrCM.findMetadataForSearch(guid, rc);
	    } else {
	    	WPCPMetadataAuthoringManager  metadataManager 	= new WPCPMetadataAuthoringManager();
			metadata = metadataManager.findMetadataForSearch(guid, rc);
	    }	    
			
		SearchResult searchResult 						= null;
		if (metadata != null)
			{
			trace("get()", "found metadata");
			// Metadata with no resource behind it gives no result.
			Resource resource = CMUtility.getResourceFromMetadata(metadata, context);
			if (resource != null)
				{
				trace("get()", "found a matching resource");
				String resultId = metadata.getId();
				searchResult 	= new SearchResult(resultId, getResourceType());
				
				String title	= getResourceDisplayName(resource, metadata);
				if (title != null)
					searchResult.addAttribute(TITLE_FIELD, title);
				if (((WpcpmetadataGen)metadata).getDescription() != null)
					searchResult.addAttribute(DESCRIPTION_FIELD, ((WpcpmetadataGen)metadata).getDescription());
				if (((WpcpmetadataGen)metadata).getLastModified() != null)
					searchResult.addAttribute(LASTMODIFIED_FIELD, ((WpcpmetadataGen)metadata).getLastModified().toString());
				}
			}
			
		return searchResult;
		}

	}
