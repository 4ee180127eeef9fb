/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): an error of the
 * server, with a code and an id.
 */
package com.ibm.mm.sdk.common;

public class DKException extends Exception {

    private final int code;

    public DKException(String message) {
        this(message, 0);
    }

    public DKException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int errorCode() {
        return code;
    }

    public String exceptionId() {
        return "DK" + code;
    }

    public String name() {
        return getMessage();
    }
}
