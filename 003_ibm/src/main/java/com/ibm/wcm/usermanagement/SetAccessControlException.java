/*
 * Signals failures when access control is set on a resource; the constructors pass an error key
 * and optional message arguments up to WcmException, and the two taking an int also record it as
 * the error type.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.wcm.utils.WcmException;

public class SetAccessControlException extends WcmException {
    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2003";

	public SetAccessControlException(){}

	public SetAccessControlException(int anErrorType, String anErrorKey, String[] msgArgs)
	{
		super(anErrorKey,msgArgs);
		super.setErrorType(anErrorType);
	}

	public SetAccessControlException(int anErrorType, String anErrorKey)
	{
		super(anErrorKey);
		super.setErrorType(anErrorType);
	}

	public SetAccessControlException(String anErrorKey, String[] msgArgs)
	{
		super(anErrorKey,msgArgs);
	}
}
