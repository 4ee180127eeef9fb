/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): maps
 * principals (their object ids) to the role of an action set on a protected resource, which then
 * grants them the actions of the set there and below.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.impl.AccessControlImpl;

import java.util.ArrayList;
import java.util.Collection;

public class CreateRoleMappingCommand extends RoleCommand {

    private Collection principals = new ArrayList();

    public void reset() {
        super.reset();
        principals = new ArrayList();
    }

    public void setMappedPrincipals(Collection principals) {
        this.principals = principals != null ? principals : new ArrayList();
    }

    void change(AccessControlImpl.Role role) {
        role.principals.addAll(principals);
    }
}
