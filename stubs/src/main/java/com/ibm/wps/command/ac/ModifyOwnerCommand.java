/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): makes a
 * principal the owner of a protected resource. The user the command acts for needs the right to
 * delegate on the resource.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;
import com.ibm.wps.puma.User;

public class ModifyOwnerCommand extends ACCommand {

    private ACPrincipal owner;

    public void setOwner(ACPrincipal owner) {
        this.owner = owner;
    }

    /** The portal user the command acts for. */
    public void setUser(User user) {
        setUser(AccessControlImpl.INSTANCE.createPrincipal(user));
    }

    boolean perform(AccessControlImpl ac) {
        AccessControlImpl.Node node = ac.getNode(resource);
        if (node == null || owner == null || !allowed(ac, Action.DELEGATE, resource)) {
            return false;
        }
        synchronized (ac) {
            node.owner = AccessControlImpl.getPrincipalID(owner);
        }
        return true;
    }
}
