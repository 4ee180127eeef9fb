package com.ibm.wcm.usermanagement;

/**
 * Used by the bulk AuthorizationChecks
 */

public interface IAuthCheckResult
{
    /**
     * AuthCheckResult accepts only these two codes and treats anything else as FAILURE.
     */
    static public final Integer SUCCESS = new Integer(1);
    static public final Integer FAILURE = new Integer(0);

    // returns the RC
    public Integer getRC();

    // returns the message, which contains resource info
    public String getAuthCheckMessage();

    // returns true if SUCCESS, false if FAILURE
    public boolean isSuccess();
}
