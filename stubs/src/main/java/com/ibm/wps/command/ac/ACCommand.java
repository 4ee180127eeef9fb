/*
 * Stand-in for the portal server's access control commands (com.ibm.wps.command.ac): what they
 * share. A command acts for a user on a resource; after execute() its status is 1 when it did its
 * work, 2 when it could not (the resource is missing or exists already, or the user may not).
 */
package com.ibm.wps.command.ac;

import com.ibm.portal.ObjectID;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;
import com.ibm.wps.command.CommandException;

abstract class ACCommand {

    static final int SUCCEEDED = 1;
    static final int FAILED = 2;

    protected ACPrincipal user;
    protected ObjectID resource;
    protected int status;

    public void reset() {
        user = null;
        resource = null;
        status = 0;
    }

    public void setUser(ACPrincipal user) {
        this.user = user;
    }

    public void setResource(ObjectID resource) {
        this.resource = resource;
    }

    public int getExecuteStatus() {
        return status;
    }

    public void execute() throws CommandException {
        if (resource == null) {
            throw new CommandException(getClass().getName() + ": no resource");
        }
        status = perform(AccessControlImpl.INSTANCE) ? SUCCEEDED : FAILED;
    }

    /** Does the command's work; false if it could not. */
    abstract boolean perform(AccessControlImpl ac);

    boolean allowed(AccessControlImpl ac, Action action, ObjectID on) {
        return ac.isAllowed(user, action, on);
    }
}
