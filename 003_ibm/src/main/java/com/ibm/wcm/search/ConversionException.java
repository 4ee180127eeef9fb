package com.ibm.wcm.search;

/**
 * Thrown when data cannot be converted into a string.
 */
public class ConversionException extends Exception {

    public ConversionException() {
        // No message; getMessage() returns null.
        ;
    }

    public ConversionException(String message) {
        super(message);
    }
}
