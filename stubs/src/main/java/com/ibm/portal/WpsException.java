/*
 * Stand-in for the portal server's base checked exception (com.ibm.portal.WpsException).
 */
package com.ibm.portal;

public class WpsException extends Exception {

    public WpsException(String message) {
        super(message);
    }

    public WpsException(String message, Throwable cause) {
        super(message, cause);
    }
}
