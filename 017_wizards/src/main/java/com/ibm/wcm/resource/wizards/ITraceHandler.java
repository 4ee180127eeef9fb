package com.ibm.wcm.resource.wizards;

/**
 * Interface for logging of trace and exception information.
 */
public interface ITraceHandler {

	/**
	 * Lower numbers are more severe: SEVERE is 0, FINE 1, FINEST 2, so a level filter keeps
	 * messages whose level is at or below a threshold.
	 */
	public static final short SEVERE = 0;
	public static final short FINE = 1;
	public static final short FINEST = 2;

	/**
	 * Log an exception.
	 *
	 * @param aThrowable Exception to log.
	 */
	public abstract void handleThrowable(Throwable aThrowable);

	/**
	 * Log the specified message.
	 *
	 * @param message Message to log.
	 */
	public void trace(String message);

	/**
	 * Log the specified message at the specified log level.
	 *
	 * @param message Message to log.
	 * @param level Log level.
	 */
	public void trace(String message, short level);
}
