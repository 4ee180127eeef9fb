/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): removes a
 * protected resource and those below it; the user needs DELETE on it.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;

public class DeleteProtectedResourceCommand extends ACCommand {

    boolean perform(AccessControlImpl ac) {
        return allowed(ac, Action.DELETE, resource) && ac.deleteNode(resource);
    }
}
