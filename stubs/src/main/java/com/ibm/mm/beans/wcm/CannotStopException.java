/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for a process that is not running.
 */
package com.ibm.mm.beans.wcm;

public class CannotStopException extends Exception {

    public CannotStopException(String message) {
        super(message);
    }
}
