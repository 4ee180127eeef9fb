/*
 * Checked WcmException subtype declared by AccessControlManager.verifyAuthority and
 * verifySystemwideAuthority. Constructors take an error key with optional message arguments; the
 * int variants also record an error type.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.wcm.utils.WcmException;

public class AuthorizationException
    extends WcmException
{
    private static final String copyright = "Licensed Materials - Property of IBM\n\n" +
                                            "5724-B88\n\n" +
                                            "\u00a9 Copyright IBM Corp.  2003";
    public AuthorizationException()
    {}

    public AuthorizationException(String anErrorKey)
    {
        super(anErrorKey);
    }

    public AuthorizationException(int anErrorType, String anErrorKey, String[] msgArgs)
    {
        // The super call must come first, so setErrorType runs only after WcmException has stored
        // the key and arguments.
        super(anErrorKey, msgArgs);
        super.setErrorType(anErrorType);
    }

    public AuthorizationException(int anErrorType, String anErrorKey)
    {
        super(anErrorKey);
        super.setErrorType(anErrorType);
    }

    public AuthorizationException(String anErrorKey, String[] msgArgs)
    {
        super(anErrorKey, msgArgs);
    }

}
