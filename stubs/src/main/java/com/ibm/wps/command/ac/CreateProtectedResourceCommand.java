/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): makes a
 * resource protected, below a parent; the user needs ADD_CHILD on the parent (a top-level resource
 * needs the right to grant access on the virtual projects root, which the administrator has).
 */
package com.ibm.wps.command.ac;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;

public class CreateProtectedResourceCommand extends ACCommand {

    private ObjectID parent;
    private ObjectID owner;
    private boolean privateFlag;
    private Object nonInheriting;
    private Object nonPropagating;

    public void reset() {
        super.reset();
        parent = null;
        owner = null;
        privateFlag = false;
        nonInheriting = null;
        nonPropagating = null;
    }

    public void setParent(ObjectID parent) {
        this.parent = parent;
    }

    public void setOwner(ACPrincipal owner) {
        this.owner = AccessControlImpl.getPrincipalID(owner);
    }

    public void setOwner(ObjectID owner) {
        this.owner = owner;
    }

    public void setPrivateFlag(boolean privateFlag) {
        this.privateFlag = privateFlag;
    }

    public void setNonInheritingActionSets(Object actionSets) {
        this.nonInheriting = actionSets;
    }

    public void setNonPropagatingActionSets(Object actionSets) {
        this.nonPropagating = actionSets;
    }

    boolean perform(AccessControlImpl ac) {
        ObjectID checked = parent != null ? parent : ac.getVirtualResourceOID("WPCP_PROJECTS");
        if (parent == null && !ac.isAllowed(user, Action.GRANT_ACCESS, checked)) {
            // only an administrator of the resource tree may create a top-level resource
            return false;
        }
        if (parent != null && !allowed(ac, Action.ADD_CHILD, parent)) {
            return false;
        }
        AccessControlImpl.Node node = new AccessControlImpl.Node();
        node.parent = parent;
        node.owner = owner;
        node.privateFlag = privateFlag;
        node.nonInheritingActionSets = nonInheriting;
        node.nonPropagatingActionSets = nonPropagating;
        return ac.createNode(resource, node);
    }
}
