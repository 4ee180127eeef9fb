/*
 * Checked exception thrown when a resource manager cannot delete a resource.
 */
package com.ibm.websphere.personalization.resources;

public class DeleteResourceException extends Exception
{
	public DeleteResourceException()
	{
		super();
	}

	public DeleteResourceException(String message)
	{
		super(message);
	}
}
