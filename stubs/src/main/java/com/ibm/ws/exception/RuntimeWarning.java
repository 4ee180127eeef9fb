/*
 * Stand-in for the application server's runtime (com.ibm.ws.exception): a component could not be set up; the
 * server goes on.
 */
package com.ibm.ws.exception;

public class RuntimeWarning extends Exception {

    public RuntimeWarning(String message) {
        super(message);
    }
}
