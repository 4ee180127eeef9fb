/*
 * Checked WcmException subtype declared by AccessControlHierarchy.add and
 * copyAccessControlToNewResource. Each constructor passes an error key, and optionally message
 * arguments, to WcmException.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.wcm.utils.WcmException;

public class AddToHierarchyException
    extends WcmException
{
    private static final String copyright = "Licensed Materials - Property of IBM\n\n" +
                                            "5724-B88\n\n" +
                                            "\u00a9 Copyright IBM Corp.  2003";
    public AddToHierarchyException()
    {}

    public AddToHierarchyException(int anErrorType, String anErrorKey, String[] msgArgs)
    {
        // Java requires the super call first, so the int error type is recorded through
        // setErrorType only after the key and arguments are stored.
        super(anErrorKey, msgArgs);
        super.setErrorType(anErrorType);
    }

    public AddToHierarchyException(int anErrorType, String anErrorKey)
    {
        super(anErrorKey);
        super.setErrorType(anErrorType);
    }

    public AddToHierarchyException(String anErrorKey, String[] msgArgs)
    {
        super(anErrorKey, msgArgs);
    }

    public AddToHierarchyException(String anErrorKey)
    {
        super(anErrorKey);
    }

}
