/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): a role on a protected
 * resource: an action set, an alias and the principals (their object ids) mapped to it.
 */
package com.ibm.wps.ac;

import java.util.Collection;

public interface RoleData {

    ActionSet getActionSet();

    String getAlias();

    Collection getMappedPrincipals();
}
