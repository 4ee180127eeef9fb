/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): marks a
 * protected resource as having its access control kept by an external manager; the user needs
 * GRANT_ACCESS on it.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;

public class ExternalizeResourceCommand extends ACCommand {

    boolean perform(AccessControlImpl ac) {
        AccessControlImpl.Node node = ac.getNode(resource);
        if (node == null || !allowed(ac, Action.GRANT_ACCESS, resource)) {
            return false;
        }
        node.externalized = true;
        return true;
    }
}
