/*
 * Context handed to resource domains and managers with each call: a set of named values that the
 * caller fills, such as the workspace or the project the call works in.
 */
package com.ibm.websphere.personalization.resources;

import java.util.Enumeration;

/**
 * ResourceContext holds the named values a resource domain or manager reads while it serves one
 * call.
 */
public interface ResourceContext extends Cloneable
{
	/**
	 * Returns the value stored under the given name, or null.
	 */
	public Object getPropertyValue(Object name);

	/**
	 * Stores a value under the given name.
	 */
	public void setPropertyValue(Object name, Object value);

	/**
	 * Returns the names of the stored values.
	 */
	public Enumeration getPropertyNames();

	/**
	 * Returns a copy of this context, so that a caller can change the copy without changing the
	 * context it came from (contexts are Cloneable: implementations copy with Object.clone).
	 */
	public Object clone();
}
