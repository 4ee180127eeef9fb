/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): the actions on a protected
 * resource.
 */
package com.ibm.wps.ac;

public final class Action implements java.io.Serializable {

    public static final Action VIEW = new Action("VIEW");
    public static final Action EDIT = new Action("EDIT");
    public static final Action DELETE = new Action("DELETE");
    public static final Action ADD_CHILD = new Action("ADD_CHILD");
    public static final Action GRANT_ACCESS = new Action("GRANT_ACCESS");
    public static final Action DELEGATE = new Action("DELEGATE");

    private final String name;

    private Action(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
