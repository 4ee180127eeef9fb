/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac.impl): the factory of
 * permissions, on the access control of this portal (AccessControlImpl).
 */
package com.ibm.wps.ac.impl;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.Permission;
import com.ibm.wps.ac.PermissionCollection;
import com.ibm.wps.services.ac.PermissionFactory;

public class PermissionFactoryImpl implements PermissionFactory {

    public Permission createPermission(Action action, ObjectID resource) {
        return AccessControlImpl.INSTANCE.createPermission(action, resource);
    }

    public PermissionCollection createPermissionCollection() {
        return AccessControlImpl.INSTANCE.createPermissionCollection();
    }
}
