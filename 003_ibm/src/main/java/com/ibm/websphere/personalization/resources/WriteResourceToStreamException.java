/*
 * Checked exception thrown when a resource cannot be written to a stream.
 */
package com.ibm.websphere.personalization.resources;

public class WriteResourceToStreamException extends Exception
{
	public WriteResourceToStreamException()
	{
		super();
	}

	public WriteResourceToStreamException(String message)
	{
		super(message);
	}
}
