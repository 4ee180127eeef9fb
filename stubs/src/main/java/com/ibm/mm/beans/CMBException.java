/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): an error of the beans,
 * with an error id (10: the item has no such attribute).
 */
package com.ibm.mm.beans;

public class CMBException extends Exception {

    private final int errorId;

    public CMBException(String message) {
        this(message, 0);
    }

    CMBException(String message, int errorId) {
        super(message);
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }
}
