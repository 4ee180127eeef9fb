package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.resources.Cmcontext;

import java.util.HashMap;
import java.util.List;

/**
 * Helper class that provides easy-to-use API to access methods of a SearchResultManager.
 *
 */
public class SearchResultLookup
	{
	
	/**
	 * The metadata property name for the title field.
	 */
	public static final String TITLE_FIELD				= "wpcpmetadata.title";
	
	
	/**
	 * The metadata property name for the description field.
	 */
	public static final String DESCRIPTION_FIELD		= "wpcpmetadata.description";	

		
	/**
	 * The metadata property name for the last modified field.
	 */
	public static final String LASTMODIFIED_FIELD		= "wpcpmetadata.lastmodified";	

		
	/**
	 * A set of static instances of the available Search Result Managers.
	 */
	protected static HashMap managerMap = new HashMap();
	
	
	/**
	 * Builds a static instance of each of the search result managers.
	 */
	static 
		{
		// Managers are singletons shared by every lookup, and setResourceType on them changes
		// state seen by all users.
		managerMap.put(ResourceType.WPCP_PROJECT, new ProjectSearchResultManager());
		managerMap.put(ResourceType.WPCP_EDITION, new EditionSearchResultManager());
		managerMap.put(ResourceType.WPCP_RESOURCE_COLLECTION, new CollectionSearchResultManager());
		managerMap.put(ResourceType.WPCP_DIRECTORY, new PathSearchResultManager());
		managerMap.put(ResourceType.WPCP_RESOURCE, new ResourceSearchResultManager());
		}

		
	/**
	 * The instance of a search result manager to proxy the requests to
	 */
	protected SearchResultManager searchManager;
	

	/**
	 * The Cmcontext to be used
	 */
	protected Cmcontext context;
	

	/**
	 * Creates an instance of the SearchResultLookup with a specific resource type.
	 */
	public SearchResultLookup(ResourceType resourceType) throws Exception
		{
		// Types not in the map cause the constructor to throw.
		searchManager = (SearchResultManager) managerMap.get(resourceType);
		if (searchManager == null)
			throw new Exception("Resource type: " + resourceType + " not supported");
		searchManager.setResourceType(resourceType);
		context = new Cmcontext();
		// Every lookup uses a fresh context with access control bypassed, not the caller's
		// context.
		context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
		}


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(com.ibm.portal.ObjectID, com.ibm.wcm.resources.Cmcontext)
     */
    public SearchResult get(ObjectID id)
		{
		return searchManager.get(id, context);
		}


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(com.ibm.portal.ObjectID[], com.ibm.wcm.resources.Cmcontext)
     */
    public List get(ObjectID[] ids)
		{
		return searchManager.get(ids, context);
		}


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#getParent(com.ibm.portal.ObjectID, com.ibm.wcm.resources.Cmcontext)
     */
    public SearchResult getParent(ObjectID id)
		{
		return searchManager.getParent(id, context);
		}

    
	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#getChildren(com.ibm.portal.ObjectID, com.ibm.wcm.resources.Cmcontext)
     */
    public List getChildren(ObjectID id)
		{
		return searchManager.getChildren(id, context);
		}
	
	}
