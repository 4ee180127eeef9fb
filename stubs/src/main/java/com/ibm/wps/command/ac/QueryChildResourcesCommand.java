/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): lists the
 * protected resources directly below a resource; the user needs VIEW on it.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;

import java.util.Collection;

public class QueryChildResourcesCommand extends ACCommand {

    private Collection children;

    public void reset() {
        super.reset();
        children = null;
    }

    boolean perform(AccessControlImpl ac) {
        children = ac.getNode(resource) != null && allowed(ac, Action.VIEW, resource) ? ac.getChildren(resource) : null;
        return children != null;
    }

    public boolean exists() {
        return children != null;
    }

    /** The object ids of the child resources. */
    public Collection getChildResourceOIDs() {
        return children;
    }
}
