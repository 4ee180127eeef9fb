/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for a decision the activity does not have.
 */
package com.ibm.mm.beans.wcm;

public class InvalidDecisionKeyException extends Exception {

    public InvalidDecisionKeyException(String message) {
        super(message);
    }
}
