/*
 * Looks up a named property value on a Resource, optionally with a RequestContext. Because the
 * interface extends Serializable, any fields an implementation holds must also be serializable for
 * its instances to serialize.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.RequestContext;

import java.io.Serializable;

public interface PropertyDomain extends Serializable
{
    /**
     * Finds a property value
     * @param res the resource to check
     * @param prop the property to find
     * @return the value
     */
	public Object findPropertyByName(Resource res, String prop);

    /**
     * Finds a property value
     * @param res the resource to check
     * @param prop the property to find
     * @param rctx the request context
     * @return the value
     */
    public Object findPropertyByName(Resource res, String prop, RequestContext rctx);
}
