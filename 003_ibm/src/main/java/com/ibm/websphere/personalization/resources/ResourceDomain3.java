/*
 * Lookups of a resource collection that take the whole RequestContext of the request being
 * personalized, so that a domain can read the request, the session and the user.
 */
package com.ibm.websphere.personalization.resources;

import java.util.Enumeration;

import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;

/**
 * ResourceDomain3 is the request-aware form of ResourceDomain2.
 */
public interface ResourceDomain3
{
	/**
	 * Returns the resource with the given id for the given request, or null.
	 */
	public Resource findById(String id, RequestContext context);

	/**
	 * Returns the resources whose named property has the given value for the given request.
	 */
	public Enumeration findResourcesByProperty(String propertyName, String propertyValue, RequestContext context);

	/**
	 * Returns the resources that match the query for the given request.
	 *
	 * @exception QueryException if the query cannot be run against the domain
	 */
	public Enumeration findResourcesByQuery(Query query, RequestContext context)
		throws QueryException;
}
