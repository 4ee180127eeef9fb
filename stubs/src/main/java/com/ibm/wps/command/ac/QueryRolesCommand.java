/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): lists the
 * roles (RoleData) on a protected resource; the user needs VIEW on it.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;

import java.util.ArrayList;
import java.util.Collection;

public class QueryRolesCommand extends ACCommand {

    private Collection roles;

    public void reset() {
        super.reset();
        roles = null;
    }

    boolean perform(AccessControlImpl ac) {
        AccessControlImpl.Node node = ac.getNode(resource);
        if (node == null || !allowed(ac, Action.VIEW, resource)) {
            roles = null;
            return false;
        }
        roles = new ArrayList(node.roles.values());
        return true;
    }

    public boolean exists() {
        return roles != null;
    }

    public Collection getRoles() {
        return roles;
    }
}
