/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for an activity the user may not claim.
 */
package com.ibm.mm.beans.wcm;

public class CannotClaimException extends Exception {

    public CannotClaimException(String message) {
        super(message);
    }
}
