/*
 * Stand-in for the commerce server's bad-parameter exception (com.ibm.commerce.exception): a
 * request property has a value of the wrong form.
 */
package com.ibm.commerce.exception;

import com.ibm.commerce.ras.ECMessage;

/**
 * A parameter has an invalid value.
 */
public class InvalidParameterValueException extends ECApplicationException {

	private final String paramName;

	public InvalidParameterValueException(String paramName, Object paramValue) {
		super(ECMessage._ERR_CMD_INVALID_PARAM, InvalidParameterValueException.class.getName(), "getParameter", new Object[] { paramName, paramValue });
		this.paramName = paramName;
	}

	/** Returns the name of the parameter. */
	public String getParamName() {
		return paramName;
	}
}
