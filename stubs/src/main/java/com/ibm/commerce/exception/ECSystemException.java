/*
 * Stand-in for the commerce server's system exception (com.ibm.commerce.exception): a command
 * failed because of the system (database, naming, remote call, ...).
 */
package com.ibm.commerce.exception;

import com.ibm.commerce.ras.ECMessage;

/**
 * A command failed because of the system.
 */
public class ECSystemException extends ECException {

	public ECSystemException(ECMessage message, String className, String methodName, Throwable exception) {
		super(message, className, methodName, null, exception);
	}

	public ECSystemException(ECMessage message, String className, String methodName, Object[] params) {
		super(message, className, methodName, params, null);
	}

	public ECSystemException(ECMessage message, String className, String methodName, Object[] params, Throwable exception) {
		super(message, className, methodName, params, exception);
	}
}
