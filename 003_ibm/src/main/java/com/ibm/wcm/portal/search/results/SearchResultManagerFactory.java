package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ResourceType;

import java.util.HashMap;

/**
 * Helper class to access the specific search result manager for a given resource type.
 *
 */
public class SearchResultManagerFactory
	{
	
	/**
	 * A set of static instances of the available Search Result Managers.
	 */
	protected static HashMap managerMap = new HashMap();
	
	
	/**
	 * Builds a static instance of each of the search result managers.
	 */
	static 
		{
		// This map holds its own instances, separate from those in SearchResultLookup.
		managerMap.put(ResourceType.WPCP_PROJECT, new ProjectSearchResultManager());
		managerMap.put(ResourceType.WPCP_EDITION, new EditionSearchResultManager());
		managerMap.put(ResourceType.WPCP_RESOURCE_COLLECTION, new CollectionSearchResultManager());
		managerMap.put(ResourceType.WPCP_DIRECTORY, new PathSearchResultManager());
		managerMap.put(ResourceType.WPCP_RESOURCE, new ResourceSearchResultManager());
		}

		
	/**
	 * Accesses SearchResultManager implementation for the specified resource type.
	 */
	public static SearchResultManager getManager(ResourceType resourceType) throws Exception
		{
		// An unsupported type returns null here and does not throw, even though the method
		// declares Exception.
		SearchResultManager searchManager = (SearchResultManager) managerMap.get(resourceType);
		if (searchManager != null)
			searchManager.setResourceType(resourceType);
		return searchManager;
		}
		
	}
