/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): what the
 * commands that change a role of a protected resource share; the user needs GRANT_ACCESS on it.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.impl.AccessControlImpl;

abstract class RoleCommand extends ACCommand {

    protected ActionSet actionSet;

    public void reset() {
        super.reset();
        actionSet = null;
    }

    public void setActionSet(ActionSet actionSet) {
        this.actionSet = actionSet;
    }

    boolean perform(AccessControlImpl ac) {
        AccessControlImpl.Node node = ac.getNode(resource);
        if (node == null || actionSet == null || !allowed(ac, Action.GRANT_ACCESS, resource)) {
            return false;
        }
        synchronized (ac) {
            AccessControlImpl.Role role = (AccessControlImpl.Role) node.roles.get(actionSet);
            if (role == null) {
                role = new AccessControlImpl.Role(actionSet);
                node.roles.put(actionSet, role);
            }
            change(role);
        }
        return true;
    }

    /** Changes the role (which exists from now on). */
    abstract void change(AccessControlImpl.Role role);
}
