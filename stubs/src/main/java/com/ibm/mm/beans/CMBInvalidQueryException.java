/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): a query the server
 * does not understand.
 */
package com.ibm.mm.beans;

public class CMBInvalidQueryException extends CMBException {

    public CMBInvalidQueryException(String message) {
        super(message, "CMB0010");
    }
}
