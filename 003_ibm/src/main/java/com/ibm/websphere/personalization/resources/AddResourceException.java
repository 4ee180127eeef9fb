/*
 * Checked exception thrown when a resource manager cannot add a resource.
 */
package com.ibm.websphere.personalization.resources;

public class AddResourceException extends Exception
{
	public AddResourceException()
	{
		super();
	}

	public AddResourceException(String message)
	{
		super(message);
	}
}
