/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for an activity that is not running for the user.
 */
package com.ibm.mm.beans.wcm;

public class CannotCompleteException extends Exception {

    public CannotCompleteException(String message) {
        super(message);
    }
}
