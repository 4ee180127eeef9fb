/*
 * Stand-in for the application server's command framework exception (com.ibm.sfc.cmd): the base
 * of the commerce server's command exceptions, carrying the exception that caused it.
 */
package com.ibm.sfc.cmd;

/**
 * A command failed; {@link #getException()} gives the exception that made it fail, if any.
 */
public class CommandException extends Exception {

	private Throwable exception;

	public CommandException() {
		super();
	}

	public CommandException(String message) {
		super(message);
	}

	public CommandException(String message, Throwable exception) {
		super(message, exception);
		this.exception = exception;
	}

	/**
	 * Returns the exception that caused this one, or null.
	 */
	public Throwable getException() {
		return exception;
	}

	protected void setException(Throwable exception) {
		this.exception = exception;
		if (exception != null && getCause() == null) {
			initCause(exception);
		}
	}
}
