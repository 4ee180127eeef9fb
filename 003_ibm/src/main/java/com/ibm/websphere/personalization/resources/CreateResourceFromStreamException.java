/*
 * Checked exception thrown when a resource cannot be read from a stream.
 */
package com.ibm.websphere.personalization.resources;

public class CreateResourceFromStreamException extends Exception
{
	public CreateResourceFromStreamException()
	{
		super();
	}

	public CreateResourceFromStreamException(String message)
	{
		super(message);
	}
}
