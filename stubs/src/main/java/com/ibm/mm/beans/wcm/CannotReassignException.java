/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for an activity that cannot be reassigned (closed).
 */
package com.ibm.mm.beans.wcm;

public class CannotReassignException extends Exception {

    public CannotReassignException(String message) {
        super(message);
    }
}
