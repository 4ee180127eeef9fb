/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for an activity that is claimed already.
 */
package com.ibm.mm.beans.wcm;

public class AlreadyClaimedException extends Exception {

    public AlreadyClaimedException(String message) {
        super(message);
    }
}
