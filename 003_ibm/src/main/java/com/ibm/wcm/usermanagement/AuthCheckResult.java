/*
 * Result of one bulk authorization check, pairing a return code with a message; success is fixed
 * at construction.
 */
package com.ibm.wcm.usermanagement;

/**
 * Used by the bulk AuthorizationChecks
 */

public class AuthCheckResult implements IAuthCheckResult
{
    private Integer rc = FAILURE;
    private String message;
    private boolean bSuccess = false;

    public AuthCheckResult(Integer returnCode, String message)
    {
        // Only SUCCESS or FAILURE is kept, compared by value; null or new Integer(2) leaves rc at
        // FAILURE, so isSuccess() is false.
        if (returnCode != null
        && (returnCode.equals(FAILURE) || returnCode.equals(SUCCESS)))
        {
            this.rc = returnCode;
        }
        if (rc.equals(SUCCESS))
        {
            bSuccess = true;
        }
        this.message = message;
    }

    public Integer getRC()
    {
        return rc;
    }


    public String getAuthCheckMessage()
    {
        return message;
    }


    public boolean isSuccess()
    {
        return bSuccess;
    }
}
