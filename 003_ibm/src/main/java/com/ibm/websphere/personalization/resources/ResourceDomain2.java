/*
 * ResourceDomain whose lookups also take the caller's ResourceContext, and which answers queries
 * built as Query objects.
 */
package com.ibm.websphere.personalization.resources;

import java.util.Enumeration;

import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;

/**
 * ResourceDomain2 adds the context-aware lookups to ResourceDomain.
 */
public interface ResourceDomain2 extends ResourceDomain
{
	/**
	 * Returns the resource with the given id in the given context, or null.
	 */
	public Resource findById(String id, ResourceContext context);

	/**
	 * Returns the resources whose named property has the given value in the given context.
	 */
	public Enumeration findResourcesByProperty(String propertyName, String propertyValue, ResourceContext context);

	/**
	 * Returns the resources that match the query in the given context.
	 *
	 * @exception QueryException if the query cannot be run against the domain
	 */
	public Enumeration findResourcesByQuery(Query query, ResourceContext context)
		throws QueryException;
}
