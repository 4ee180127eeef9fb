/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): an error of the beans,
 * with an error id.
 */
package com.ibm.mm.beans;

public class CMBException extends Exception {

    private final String errorId;

    public CMBException(String message) {
        this(message, "CMB0000");
    }

    CMBException(String message, String errorId) {
        super(message);
        this.errorId = errorId;
    }

    public String getErrorId() {
        return errorId;
    }
}
