/*
 * A personalization resource: an object with an id and a set of named properties, read and
 * written through get, put and remove and listed through keys.
 */
package com.ibm.websphere.personalization.resources;

import java.util.Enumeration;

/**
 * Resource is the interface implemented by every object that resource domains find and resource
 * managers add, update and delete.
 */
public interface Resource
{
	/**
	 * Returns the id that identifies the resource within its domain.
	 */
	public String getId();

	/**
	 * Returns the value of the named property, or null if the resource has none.
	 */
	public Object get(String key);

	/**
	 * Sets the value of the named property.
	 */
	public void put(String key, Object value);

	/**
	 * Removes the named property.
	 */
	public void remove(String key);

	/**
	 * Returns the names of the resource's properties.
	 */
	public Enumeration keys();
}
