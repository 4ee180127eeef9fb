/*
 * Checked exception thrown when a resource manager cannot be initialized.
 */
package com.ibm.websphere.personalization.resources;

public class InitException extends Exception
{
	public InitException()
	{
		super();
	}

	public InitException(String message)
	{
		super(message);
	}
}
