package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ResourceType;

import java.util.Hashtable;

/**
 * Represents a result from the SearchResultManager.
 *
 */
public class SearchResult
	{

	/**
	 * The object ID of the object as a universal GUID.
	 */
	protected String guid;

	/**
	 * The type of the resource.
	 */
	protected ResourceType resourceType;
	
	/**
	 * The key-value pairs of attributes for the resource.
	 */
	protected Hashtable attributes = new Hashtable();
	
		
	/**
	 * Constructor used to instantiate a search result with no attributes.
	 */
	public SearchResult(String guid, ResourceType resourceType)
		{
		this.guid		= guid;
		this.resourceType = resourceType;
		}


	/**
	 * Constructor used to instantiate a search result.
	 */
	public SearchResult(String guid, ResourceType resourceType, Hashtable attributes)
		{
		this.guid		= guid;
		this.resourceType = resourceType;
		// The given table is kept as is, not copied; a null here makes addAttribute throw.
		this.attributes = attributes;
		}


	/**
	 * Adds the specified key-value pair to the resource's attribute list.
	 */
	public void addAttribute(String key, String value)
		{
		// Hashtable rejects null keys and values, so callers check values for null before adding
		// them.
		attributes.put(key, value);
		}


	/**
	 * Returns the search result's guid.
	 */
	public String getGUID()
		{
		return guid;
		}


	/**
	 * Returns the search result's resource type.
	 */
	public ResourceType getResourceType()
		{
		return resourceType;
		}


	/**
	 * Returns the accessor to the key-value pairs.
	 */
	public Hashtable getAttributes()
		{
		// This returns the live table, so changes by the caller show in this result.
		return attributes;
		}
	}
