/*
 * Stand-in for the application server's runtime (com.ibm.ws.exception): a component could not be set up and the
 * server cannot go on with it.
 */
package com.ibm.ws.exception;

public class RuntimeError extends Exception {

    public RuntimeError(String message) {
        super(message);
    }
}
