/*
 * Checked exception thrown when a resource manager cannot write a changed resource back.
 */
package com.ibm.websphere.personalization.resources;

public class ResourceUpdateException extends Exception
{
	public ResourceUpdateException()
	{
		super();
	}

	public ResourceUpdateException(String message)
	{
		super(message);
	}
}
