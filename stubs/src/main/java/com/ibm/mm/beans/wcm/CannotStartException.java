/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for a process that cannot be started (no such process manager).
 */
package com.ibm.mm.beans.wcm;

public class CannotStartException extends Exception {

    public CannotStartException(String message) {
        super(message);
    }
}
