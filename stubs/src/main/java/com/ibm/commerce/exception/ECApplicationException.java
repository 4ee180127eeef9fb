/*
 * Stand-in for the commerce server's application exception (com.ibm.commerce.exception): a
 * command refused its input. The error view and properties a caller may name are for the web
 * controller of the server, which the stand-in does not have.
 */
package com.ibm.commerce.exception;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.ras.ECMessage;

/**
 * A command refused its input.
 */
public class ECApplicationException extends ECException {

	public ECApplicationException() {
		super();
	}

	public ECApplicationException(ECMessage message, String className, String methodName) {
		super(message, className, methodName, null, null);
	}

	public ECApplicationException(ECMessage message, String className, String methodName, Object[] params) {
		super(message, className, methodName, params, null);
	}

	public ECApplicationException(ECMessage message, String className, String methodName, Object[] params, Throwable exception) {
		super(message, className, methodName, params, exception);
	}

	public ECApplicationException(ECMessage message, String className, String methodName, Object[] params, String errorViewName, TypedProperty errorProperties) {
		super(message, className, methodName, params, null);
	}
}
