/*
 * Checked exception thrown when a resource domain is asked for a query language it does not support.
 */
package com.ibm.websphere.personalization.resources;

public class QueryLanguageNotSupportedException extends Exception
{
	public QueryLanguageNotSupportedException()
	{
		super();
	}

	public QueryLanguageNotSupportedException(String message)
	{
		super(message);
	}
}
