/*
 * Checked WcmException subtype declared by the AccessControlManager export and
 * getAllResourceAuthoritiesByUser methods. Constructors take an error key with optional message
 * arguments; int variants also record an error type.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.wcm.utils.WcmException;

public class GetAccessControlException
    extends WcmException
{
    private static final String copyright = "Licensed Materials - Property of IBM\n\n" +
                                            "5724-B88\n\n" +
                                            "\u00a9 Copyright IBM Corp.  2003";
    public GetAccessControlException()
    {}

    public GetAccessControlException(String anErrorKey)
    {
        super(anErrorKey);
    }

    public GetAccessControlException(int anErrorType, String anErrorKey, String[] msgArgs)
    {
        // The super call must come first, so setErrorType follows it.
        super(anErrorKey, msgArgs);
        super.setErrorType(anErrorType);
    }

    public GetAccessControlException(int anErrorType, String anErrorKey)
    {
        super(anErrorKey);
        super.setErrorType(anErrorType);
    }

    public GetAccessControlException(String anErrorKey, String[] msgArgs)
    {
        super(anErrorKey, msgArgs);
    }

}
