/*
 * Stand-in for the application server's distributed exception base class
 * (com.ibm.websphere.exception.DistributedException): a checked exception with a message and an
 * optional originating exception.
 */
package com.ibm.websphere.exception;

public class DistributedException extends Exception {

    public DistributedException() {
        super();
    }

    public DistributedException(String message) {
        super(message);
    }

    public DistributedException(String message, Throwable cause) {
        super(message, cause);
    }
}
