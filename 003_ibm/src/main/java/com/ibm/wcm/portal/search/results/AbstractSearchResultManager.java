/*
 * Supplies the shared behaviour of the per-type search result managers. Subclasses implement only
 * the single-id get; batch lookup, parent and child navigation and the display-name builders are
 * inherited. The batch get calls the subclass get once per id. getParent and getChildren instead
 * find neighbouring ids through PortalUtility and hand them to a SearchResultLookup chosen by the
 * neighbour's resource type, which uses its own Cmcontext. Display names are slash-joined strings
 * built from project, workspace, collection and item parts, each looked up through new manager
 * objects on every call.
 */
package com.ibm.wcm.portal.search.results;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for the search result managers of WPCP resources.
 *
 */
public abstract class AbstractSearchResultManager implements SearchResultManager
	{
	
	/**
	 * The type of resource being managed
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#setResourceType(ResourceType)
     */
    protected ResourceType resourceType;


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#setResourceType(com.ibm.portal.ResourceType)
     */
    public void setResourceType(ResourceType newType)
		{
		// The lookup and factory keep one shared manager per type in a static map and reset this
		// field on every request to the type the manager is mapped under, so each result built
		// afterwards records that type.
		resourceType = newType;
		}


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#getResourceType()
     */
    public ResourceType getResourceType()
		{
		return resourceType;
		}


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(ObjectID guid, Cmcontext context)
     */
    public abstract SearchResult get(ObjectID id, Cmcontext context);


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#get(com.ibm.portal.ObjectID[], com.ibm.wcm.resources.Cmcontext)
     */
    public List get(ObjectID[] ids, Cmcontext context)
		{
		// Results keep the order of the ids and ids with no result are dropped. For example, three
		// ids where the second is unknown give a list of two, and an empty array gives an empty
		// list.
		List					list 			= new ArrayList();

		for (int i = 0; i < ids.length; i++)
			{
			SearchResult currentResult = get(ids[i], context);
			if (currentResult != null)
				list.add(currentResult);
			}
		return list;
		}


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#getParent(com.ibm.portal.ObjectID, com.ibm.wcm.resources.Cmcontext)
     */
    public SearchResult getParent(ObjectID id, Cmcontext context)
		{
		SearchResult			result			= null;
		// A null parent id makes the method return null without any lookup.
		ObjectID					parentId		= PortalUtility.getParent(id);
		
		if (parentId != null)
			try
				{
				// The parent may be of another resource type, so a lookup for its own type is
				// built, and that lookup uses its own Cmcontext instead of the one passed in. An
				// unsupported type throws here; the exception is printed and the result stays
				// null.
				SearchResultLookup resultLookup = new SearchResultLookup(parentId.getResourceType());
				result 					= resultLookup.get(parentId);
				}
			catch (Exception ex)
				{
				ex.printStackTrace();
				result	= null;
				}

		return result;
		}


	/**
     * @see com.ibm.wcm.portal.search.results.SearchResultManager#getChildren(com.ibm.portal.ObjectID, com.ibm.wcm.resources.Cmcontext)
     */
    public List getChildren(ObjectID id, Cmcontext context)
		{
		List					list			= null;
		Collection				childrenIds 	= PortalUtility.getChildren(id);
		
		if (childrenIds != null)
			{
			SearchResultLookup resultLookup = null;
			try
				{
				Iterator iter = childrenIds.iterator();
				// Only the first child's resource type picks the lookup, so every child is
				// resolved with that one manager.
				if (iter.hasNext())
					{
					ObjectID typeId 	= (ObjectID) iter.next();
					resultLookup = new SearchResultLookup(typeId.getResourceType());
					}
				}
			catch (Exception ex)
				{
				// If the first child's type has no manager, the error is printed and no children
				// are returned.
				ex.printStackTrace();
				resultLookup	= null;
				}

			if (resultLookup != null)
				{
				Iterator ids = childrenIds.iterator();
				while (ids.hasNext())
					{
					ObjectID childId = (ObjectID) ids.next();
					SearchResult childResult = resultLookup.get(childId);
					if (childResult != null)
						{
						// The list is created only when a result is found, so the method returns
						// null, not an empty list, when there are no child ids or none of them
						// resolve.
						if (list == null)
							list = new ArrayList();
						list.add(childResult);
						}
					}
				}
			}

		return list;
		}


	/**
     * Returns the display name of the specified project.
     */
    protected String getProjectDisplayName(String projectId)
		{
		String					result			= null;
		ProjectsManager 			projectsManager = new ProjectsManager();
		// Returns null when no project has this id, and StringBuffer.append then writes the text
		// "null" into the callers' names.
		Projects 					project			= (Projects) projectsManager.findById(projectId);
		
		if (project != null)
			result					= getProjectDisplayName(project);
			
		return result;
		}


	/**
     * Returns the display name of the specified project.
     */
    protected String getProjectDisplayName(Projects project)
		{
		return project.getNAME();
		}


	/**
     * Returns the display name of the specified edition.
     */
    protected String getEditionDisplayName(Cmworkspace edition)
		{
		StringBuffer 			result			= new StringBuffer();
		
		// For example, project "Site" and edition "Draft" give "Site/Draft".
		result.append(getProjectDisplayName(edition.getPROJECTID()));
		result.append("/");
		result.append(edition.getNAME());
		
		return result.toString();
		}


	/**
     * Returns the display name of the specified collection.
     */
    protected String getCollectionDisplayName(Path path, WPCPMetadata metadata)
		{
		StringBuffer			result				= new StringBuffer();
		
		// The project comes from the metadata's project id, and the middle part comes from its
		// WORKSPACE_PROPERTY value.
		result.append(getProjectDisplayName(((WpcpmetadataGen)metadata).getProjectID()));
		result.append("/");
		result.append(((WpcpmetadataGen)metadata).get("WORKSPACE_PROPERTY"));
		result.append("/");
		ResourcecollectionManager 	collectionManager	= new ResourcecollectionManager();
		Resourcecollection collection			= collectionManager.findCollectionsByType(((PathGen)path).getRESOURCECOLLECTION(), null);
		result.append(collection.getCOLLECTIONNAME());
		// The path name is appended right after the collection name with no separator between
		// them.
		result.append(((PathGen)path).getNAME());
		
		return result.toString();
		}


	/**
     * Returns the display name of the specified path.
     */
    protected String getPathDisplayName(Path path, WPCPMetadata metadata)
		{
		StringBuffer			result				= new StringBuffer();
		
		// Unlike the collection name, the project is read from the path's own PROJECTID property,
		// and the name ends with the metadata title. For example, "Site", "Draft", "Docs" and
		// title "Intro" give "Site/Draft/Docs/Intro".
		result.append(getProjectDisplayName((String)((PathGen)path).get("PROJECTID")));
		result.append("/");
		result.append(((WpcpmetadataGen)metadata).get("WORKSPACE_PROPERTY"));
		result.append("/");
		ResourcecollectionManager 	collectionManager	= new ResourcecollectionManager();
		Resourcecollection collection			= collectionManager.findCollectionsByType(((PathGen)path).getRESOURCECOLLECTION(), null);
		result.append(collection.getCOLLECTIONNAME());
		result.append("/");
		result.append(((WpcpmetadataGen)metadata).getTitle());
		
		return result.toString();
		}


	/**
     * Returns the display name of the specified resource.
     */
    protected String getResourceDisplayName(Resource resource, WPCPMetadata metadata)
		{
		StringBuffer			result				= new StringBuffer();
		
		result.append(getProjectDisplayName((String)resource.get("PROJECTID")));
		result.append("/");
		trace("getResourceDisplayName()", "project: " + result);
		result.append(((WpcpmetadataGen)metadata).get("WORKSPACE_PROPERTY"));
		result.append("/");
		trace("getResourceDisplayName()", "edition: " + result);
		ResourcecollectionManager 	collectionManager	= new ResourcecollectionManager();
		// The collection is found through the resource's Java class name, so each resource class
		// maps to its collection by that name.
		Resourcecollection collection			= collectionManager.findCollectionsByType(resource.getClass().getName(), null);
		result.append(collection.getCOLLECTIONNAME());
		result.append("/");
		trace("getResourceDisplayName()", "collection: " + result);
		// A file resource shows its id, followed by the title in parentheses when there is one.
		// For example, "Site/Draft/Files/logo.gif (Logo)".
		if (resource instanceof Fileresource)
			{
			Fileresource fileresource 	= (Fileresource) resource;
			result.append(fileresource.getId());
			trace("getResourceDisplayName()", "fileresource: " + result);
			if (((WpcpmetadataGen)metadata).getTitle() != null)
				result.append(" (").append(((WpcpmetadataGen)metadata).getTitle()).append(")");
			}
		else
			{
			String path = (String) resource.get("PATH");
			// A root path "/" is left out, so a root item reads "Site/Draft/News/Intro"; any other
			// path goes in ahead of the title.
			if (!path.equals("/"))
				result.append(path);
			trace("getResourceDisplayName()", "path: " + result);
			result.append(((WpcpmetadataGen)metadata).getTitle());
			trace("getResourceDisplayName()", "resource: " + result);
			}
			
		return result.toString();
		}


	/**
	 * Trace hook; does nothing.
	 */
	protected void trace(String method, String data)
		{
		}
	
	}
