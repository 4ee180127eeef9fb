/*
 * Stand-in for the commerce server's missing-parameter exception (com.ibm.commerce.exception):
 * a required request property is absent.
 */
package com.ibm.commerce.exception;

import com.ibm.commerce.ras.ECMessage;

/**
 * A required parameter is missing.
 */
public class ParameterNotFoundException extends ECApplicationException {

	private final String paramName;

	public ParameterNotFoundException(String paramName) {
		super(ECMessage._ERR_CMD_MISSING_PARAM, ParameterNotFoundException.class.getName(), "getParameter", new Object[] { paramName });
		this.paramName = paramName;
	}

	/** Returns the name of the missing parameter. */
	public String getParamName() {
		return paramName;
	}
}
