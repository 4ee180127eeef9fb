/*
 * Stand-in for the commerce server's command exception (com.ibm.commerce.exception.ECException):
 * the base of the system and application exceptions a command throws. It carries the catalogue
 * message (its text names the class and method that raised it and the message parameters) and the
 * exception that caused it.
 */
package com.ibm.commerce.exception;

import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.sfc.cmd.CommandException;

/**
 * A command failed with a catalogue message.
 */
public abstract class ECException extends CommandException {

	private ECMessage ecMessage;

	protected ECException() {
		super();
	}

	protected ECException(ECMessage message, String className, String methodName, Object[] params, Throwable exception) {
		super(ECMessageHelper.format(message, params));
		this.ecMessage = message;
		setException(exception);
	}

	/** Returns the key of the catalogue message, or null. */
	public String getErrorMessageKey() {
		return ecMessage == null ? null : ecMessage.getKey();
	}
}
