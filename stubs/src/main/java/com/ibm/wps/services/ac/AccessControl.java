/*
 * Stand-in for the portal server's access control service (com.ibm.wps.services.ac): permission
 * checks. The service object is also a PermissionFactory, VirtualResources and ACPrincipalFactory.
 */
package com.ibm.wps.services.ac;

import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.AccessControlUserContext;
import com.ibm.wps.ac.AuthorizationDataException;
import com.ibm.wps.ac.Permission;
import com.ibm.wps.ac.PermissionCollection;

public interface AccessControl {

    boolean hasPermission(ACPrincipal principal, Permission permission) throws AuthorizationDataException;

    boolean hasPermission(AccessControlUserContext context, PermissionCollection permissions)
            throws AuthorizationDataException;

    AccessControlUserContext createAccessControlUserContext(ACPrincipal principal) throws AuthorizationDataException;
}
