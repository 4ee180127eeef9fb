/*
 * Stand-in for the commerce server's command exception (com.ibm.commerce.exception.ECException):
 * the base of the system and application exceptions a command throws. It carries the catalogue
 * message, the class and method that raised it, the message parameters, the exception that caused
 * it, and for application errors the view and properties to answer with.
 */
package com.ibm.commerce.exception;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.sfc.cmd.CommandException;

/**
 * A command failed with a catalogue message.
 */
public abstract class ECException extends CommandException {

	private ECMessage ecMessage;
	private String errorViewName;
	private TypedProperty errorProperties;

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

	/** Returns the view to show for this error, or null. */
	public String getErrorViewName() {
		return errorViewName;
	}

	/** Returns the properties that go with the error view, or null. */
	public TypedProperty getErrorProperties() {
		return errorProperties;
	}

	void setErrorView(String errorViewName, TypedProperty errorProperties) {
		this.errorViewName = errorViewName;
		this.errorProperties = errorProperties;
	}
}
