/*
 * Stand-in for the portal server's access control service (com.ibm.wps.services.ac): creates the
 * principals of users.
 */
package com.ibm.wps.services.ac;

import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.puma.User;

public interface ACPrincipalFactory {

    ACPrincipal createPrincipal(User user);

    /** The principal of a user or a group. */
    ACPrincipal createPrincipal(com.ibm.wps.puma.Principal principal);

    /** The principal of the administrator that runs access control scripts (the name is ignored). */
    ACPrincipal getXmlAccessScriptingUser(String name);
}
