package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.resources.Cmcontext;

import java.util.List;

/**
 * Looks up search results for a given resource type.
 *
 */
public interface SearchResultManager
	{

	/**
	 * The string used to separate the names of resource URI components.
	 */
	public static final String NAME_SEPARATOR			= "/";
	
	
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
	 * Sets the type of resource being managed
	 */
	public abstract void setResourceType(ResourceType resourceType);
	
	
	/**
	 * Returns the resource type of the mappings being managed.
	 */
	public abstract ResourceType getResourceType();
	
	
	/**
	 * Returns the SearchResult for a given global object GUID.
	 */
	public abstract SearchResult get(ObjectID id, Cmcontext context);
	
	
	/**
	 * Returns the SearchResult for a list of global object GUIDs.
	 */
	public abstract List get(ObjectID[] id, Cmcontext context);
	
	
	/**
	 * Returns the parent resource for a global object GUID.
	 */
	public abstract SearchResult getParent(ObjectID id, Cmcontext context);
	

	/**
	 * Returns the child resources for a global object GUID.
	 */
	public abstract List getChildren(ObjectID id, Cmcontext context);
	
	}
