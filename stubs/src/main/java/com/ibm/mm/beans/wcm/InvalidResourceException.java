/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for an owner list with no owner in it.
 */
package com.ibm.mm.beans.wcm;

public class InvalidResourceException extends Exception {

    public InvalidResourceException(String message) {
        super(message);
    }
}
