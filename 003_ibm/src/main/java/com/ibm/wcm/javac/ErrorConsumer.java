/*
 * Receives compile errors with name, line, message, backtrace and error text.
 */
package com.ibm.wcm.javac;

public interface ErrorConsumer {
    public void pushError(String name, 
                          int line, String message, 
                          String backtrace, String errStr);
}
