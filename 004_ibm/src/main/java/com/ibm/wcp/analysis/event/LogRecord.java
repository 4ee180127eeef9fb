package com.ibm.wcp.analysis.event;

import java.util.Vector;

/**
 * <code>LogRecord</code> is an interface implemented by all
 * log records.
 * <p>
 * <code>LogRecord</code> is used by log listener objects in 
 * order to access a common Vector of token objects.
 * <p>
 * @see com.ibm.wcp.analysis.event.LogEvent
 * @see com.ibm.wcp.analysis.event.LogListener
 */
public interface LogRecord {

	/**
	 * Returns a Vector of token objects that represent the
	 * feedback log file tokens.
	 * <p>
	 * @return Vector of token objects that represent the
	 * feedback log file tokens.
	 */
	public Vector getTokens();
}
