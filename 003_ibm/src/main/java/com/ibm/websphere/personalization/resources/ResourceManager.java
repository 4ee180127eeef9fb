/*
 * Write side of a resource collection: adds, updates and deletes resources, and hands out a
 * resource to be changed and then written back with sync.
 */
package com.ibm.websphere.personalization.resources;

/**
 * ResourceManager is implemented by the classes that change the resources of one collection.
 */
public interface ResourceManager
{
	/**
	 * Adds a new resource to the collection.
	 *
	 * @exception AddResourceException if the resource cannot be added
	 * @exception DuplicateResourceException if a resource with the same id exists
	 */
	public void add(Resource resource) throws AddResourceException, DuplicateResourceException;

	/**
	 * Deletes the resource from the collection.
	 *
	 * @exception DeleteResourceException if the resource cannot be deleted
	 */
	public void delete(Resource resource) throws DeleteResourceException;

	/**
	 * Returns the resource with the given id, to be changed and passed back to sync.
	 */
	public Resource getForUpdate(String id);

	/**
	 * Writes the changed resource back to the collection.
	 *
	 * @exception ResourceUpdateException if the resource cannot be written
	 */
	public void sync(Resource resource) throws ResourceUpdateException;
}
