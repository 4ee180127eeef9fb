/*
 * Stand-in for the vendor IDE's logging utility: the plug-in message logger.
 */
package com.ibm.etools.logging.util;

public class MsgLogger extends AbstractMessageLogger {

	private static final AbstractMessageLoggerFactory factory = new AbstractMessageLoggerFactory();

	MsgLogger(String name) {
		super(name);
	}

	public static AbstractMessageLoggerFactory getFactory() {
		return factory;
	}
}
