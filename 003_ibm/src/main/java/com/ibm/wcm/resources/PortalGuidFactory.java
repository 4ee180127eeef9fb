/*
 * Creates a fresh portal object ID for the resource type that PortalAccessControlHierarchy maps
 * the given name to, and wraps its global form in a WPCPGuid.
 */
package com.ibm.wcm.resources;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.util.DataBackendException;

public class PortalGuidFactory implements IGuidFactory {
    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-B88\n\n" +
        "\u00A9 Copyright IBM Corp.  2001, 2002";
	private static long counter = 0;

	public WPCPGuid getGuid(String resourceType) {
		ObjectID objectID = null;
		ResourceType resType = PortalAccessControlHierarchy.getPortalResourceType(resourceType);
		// An unmapped name or an UNSPECIFIED type falls back to WPCP_RESOURCE, so an ID is still
		// created.
		if(resType == null || resType == ResourceType.UNSPECIFIED) {
			resType = ResourceType.WPCP_RESOURCE;
		}
		try {
			objectID = IdentificationMgr.getIdentification().createObjectID(resType);
		} catch(DataBackendException ex) {
			System.err.println((ex.getMessage()));
			// If the backend fails, callers get null instead of an exception, with only the
			// message printed.
			return null;
		}
		WPCPGuid returnGuid = new WPCPGuid(PortalAccessControlHierarchy.getGlobalFormOfObjectID(objectID));
		return returnGuid;
	}
	
}
