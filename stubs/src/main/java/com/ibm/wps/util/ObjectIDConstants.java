/*
 * Stand-in for the portal server's well-known object ids (com.ibm.wps.util): the portal
 * administrator user (the system property wps.puma.admin, by default "wpsadmin") and the virtual
 * resource that holds the content publishing projects.
 */
package com.ibm.wps.util;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wps.services.identification.ObjectIDImpl;

public class ObjectIDConstants {

    public static final ObjectID ADMIN_USER = new ObjectIDImpl(ResourceType.UNSPECIFIED, "user." + System.getProperty("wps.puma.admin", "wpsadmin"));

    public static final ObjectID AC_VIRTUAL_RESOURCE_WPCP_PROJECTS = new ObjectIDImpl(ResourceType.UNSPECIFIED,
            "virtual.WPCP_PROJECTS");
}
