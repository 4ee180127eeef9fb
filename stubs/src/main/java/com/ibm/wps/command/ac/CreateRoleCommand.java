/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): creates a
 * role of an action set, with an alias, on a protected resource.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.impl.AccessControlImpl;

public class CreateRoleCommand extends RoleCommand {

    private String alias;

    public void reset() {
        super.reset();
        alias = null;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    void change(AccessControlImpl.Role role) {
        role.alias = alias;
    }
}
