/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): reads what
 * is known of a protected resource; the user needs VIEW on it.
 */
package com.ibm.wps.command.ac;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;

public class QueryProtectedResourceCommand extends ACCommand {

    private AccessControlImpl.Node node;

    public void reset() {
        super.reset();
        node = null;
    }

    boolean perform(AccessControlImpl ac) {
        node = ac.getNode(resource);
        if (node != null && !allowed(ac, Action.VIEW, resource)) {
            node = null;
        }
        return node != null;
    }

    public boolean exists() {
        return node != null;
    }

    public ObjectID getOwnerID() {
        return node != null ? node.owner : null;
    }

    public ObjectID getParentID() {
        return node != null ? node.parent : null;
    }

    public boolean isPrivate() {
        return node != null && node.privateFlag;
    }

    public boolean isExternalized() {
        return node != null && node.externalized;
    }

    public Object getNonInheritingActionSets() {
        return node != null ? node.nonInheritingActionSets : null;
    }

    public Object getNonPropagatingActionSets() {
        return node != null ? node.nonPropagatingActionSets : null;
    }
}
