/*
 * Read side of a resource collection: finds resources by id, by one property value or by a query
 * string in a query language the domain supports.
 */
package com.ibm.websphere.personalization.resources;

import java.util.Enumeration;

/**
 * ResourceDomain is implemented by the classes that look up the resources of one collection.
 */
public interface ResourceDomain
{
	/**
	 * Returns true if the domain's resources can carry properties beyond those of their class.
	 */
	public boolean areDynamicAttributesSupported();

	/**
	 * Returns the resource with the given id, or null.
	 */
	public Resource findById(String id);

	/**
	 * Returns the resources whose named property has the given value.
	 */
	public Enumeration findResourcesByProperty(String propertyName, String propertyValue);

	/**
	 * Returns the resources that match a query written in the named query language.
	 *
	 * @exception QueryLanguageNotSupportedException if the domain does not support the language
	 */
	public Enumeration findResourcesByQueryString(String queryString, String queryLanguage)
		throws QueryLanguageNotSupportedException;

	/**
	 * Returns true if findResourcesByQueryString accepts the named query language.
	 */
	public boolean isQueryLanguageSupported(String queryLanguage);
}
