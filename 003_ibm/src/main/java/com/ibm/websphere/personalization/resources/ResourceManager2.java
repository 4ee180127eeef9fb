/*
 * ResourceManager whose calls also take the caller's ResourceContext.
 */
package com.ibm.websphere.personalization.resources;

/**
 * ResourceManager2 adds the context-aware changes to ResourceManager.
 */
public interface ResourceManager2 extends ResourceManager
{
	/**
	 * Adds a new resource to the collection in the given context.
	 *
	 * @exception AddResourceException if the resource cannot be added
	 * @exception DuplicateResourceException if a resource with the same id exists
	 */
	public void add(Resource resource, ResourceContext context) throws AddResourceException, DuplicateResourceException;

	/**
	 * Deletes the resource from the collection in the given context.
	 *
	 * @exception DeleteResourceException if the resource cannot be deleted
	 */
	public void delete(Resource resource, ResourceContext context) throws DeleteResourceException;

	/**
	 * Returns the resource with the given id in the given context, to be changed and passed back
	 * to sync.
	 */
	public Resource getForUpdate(String id, ResourceContext context);

	/**
	 * Writes the changed resource back to the collection in the given context.
	 *
	 * @exception ResourceUpdateException if the resource cannot be written
	 */
	public void sync(Resource resource, ResourceContext context) throws ResourceUpdateException;
}
