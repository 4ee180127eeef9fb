/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): gives the
 * role of an action set on a protected resource a new alias.
 */
package com.ibm.wps.command.ac;

import com.ibm.wps.ac.impl.AccessControlImpl;

public class ModifyRoleCommand extends RoleCommand {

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
