/*
 * Checked WcmException subtype declared by AccessControlHierarchy.delete. Constructors take an
 * error key with optional message arguments, and the variants taking an int also record it as the
 * error type.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.wcm.utils.WcmException;

public class DeleteFromHierarchyException
    extends WcmException
{
    private static final String copyright = "Licensed Materials - Property of IBM\n\n" +
                                            "5724-B88\n\n" +
                                            "\u00a9 Copyright IBM Corp.  2003";
    public DeleteFromHierarchyException()
    {}

    public DeleteFromHierarchyException(int anErrorType, String anErrorKey, String[] msgArgs)
    {
        // Java requires the super call first, so the error type is applied after the key and
        // arguments.
        super(anErrorKey, msgArgs);
        super.setErrorType(anErrorType);
    }

    public DeleteFromHierarchyException(int anErrorType, String anErrorKey)
    {
        super(anErrorKey);
        super.setErrorType(anErrorType);
    }

    public DeleteFromHierarchyException(String anErrorKey, String[] msgArgs)
    {
        super(anErrorKey, msgArgs);
    }

    public DeleteFromHierarchyException(String anErrorKey)
    {
        super(anErrorKey);
    }
}
