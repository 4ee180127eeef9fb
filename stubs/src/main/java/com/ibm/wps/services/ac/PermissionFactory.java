/*
 * Stand-in for the portal server's access control service (com.ibm.wps.services.ac): creates
 * permissions.
 */
package com.ibm.wps.services.ac;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.Permission;
import com.ibm.wps.ac.PermissionCollection;

public interface PermissionFactory {

    Permission createPermission(Action action, ObjectID resource);

    PermissionCollection createPermissionCollection();
}
