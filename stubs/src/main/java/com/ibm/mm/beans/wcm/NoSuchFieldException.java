/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * error for a field the document does not have.
 */
package com.ibm.mm.beans.wcm;

public class NoSuchFieldException extends Exception {

    public NoSuchFieldException(String message) {
        super(message);
    }
}
