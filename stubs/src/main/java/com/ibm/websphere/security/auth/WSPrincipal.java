/*
 * Stand-in for the application server's security principal (com.ibm.websphere.security.auth.WSPrincipal):
 * the principal that a login puts into the Subject, identified by the user's name.
 */
package com.ibm.websphere.security.auth;

import java.io.Serializable;
import java.security.Principal;

public class WSPrincipal implements Principal, Serializable {

    private final String name;

    public WSPrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof WSPrincipal && name.equals(((WSPrincipal) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return "WSPrincipal:" + name;
    }
}
