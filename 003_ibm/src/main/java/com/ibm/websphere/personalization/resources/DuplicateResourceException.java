/*
 * Checked exception thrown when a resource manager is asked to add a resource whose id is already taken.
 */
package com.ibm.websphere.personalization.resources;

public class DuplicateResourceException extends Exception
{
	public DuplicateResourceException()
	{
		super();
	}

	public DuplicateResourceException(String message)
	{
		super(message);
	}

	/**
	 * The message is the id of the resource that is already there.
	 */
	public DuplicateResourceException(Resource resource)
	{
		super(resource == null ? null : resource.getId());
	}
}
