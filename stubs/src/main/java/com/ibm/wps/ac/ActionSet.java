/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): the named sets of actions a
 * role grants.
 */
package com.ibm.wps.ac;

import java.util.Arrays;
import java.util.List;

public final class ActionSet implements java.io.Serializable {

    public static final ActionSet USER = new ActionSet("User", new Action[] { Action.VIEW });
    public static final ActionSet EDITOR = new ActionSet("Editor", new Action[] { Action.VIEW, Action.EDIT,
            Action.ADD_CHILD });
    public static final ActionSet MANAGER = new ActionSet("Manager", new Action[] { Action.VIEW, Action.EDIT,
            Action.ADD_CHILD, Action.DELETE });
    public static final ActionSet SECURITY_ADMIN = new ActionSet("SecurityAdministrator", new Action[] {
            Action.VIEW, Action.EDIT, Action.ADD_CHILD, Action.DELETE, Action.GRANT_ACCESS, Action.DELEGATE });

    private final String name;
    private final List actions;

    private ActionSet(String name, Action[] actions) {
        this.name = name;
        this.actions = Arrays.asList(actions);
    }

    public String getName() {
        return name;
    }

    /** Whether the set holds the action. */
    public boolean contains(Action action) {
        return actions.contains(action);
    }

    public String toString() {
        return name;
    }
}
