/*
 * Stand-in for the rule-bean engine's base exception (com.ibm.websphere.brb.BusinessRuleBeansException):
 * a checked exception that keeps the exception it wraps and hands it back from getOriginalException.
 */
package com.ibm.websphere.brb;

public class BusinessRuleBeansException extends Exception {

    private Throwable originalException;

    public BusinessRuleBeansException(String message) {
        super(message);
    }

    public BusinessRuleBeansException(String message, Throwable originalException) {
        super(message, originalException);
        this.originalException = originalException;
    }

    public BusinessRuleBeansException(Throwable originalException) {
        super(originalException);
        this.originalException = originalException;
    }

    /** The exception this one wraps, or null. */
    public Throwable getOriginalException() {
        return originalException;
    }
}
