/*
 * Stand-in for the commerce server's message log (com.ibm.commerce.ras.ECMessageLog): writes a
 * catalogue message with its origin and parameters to the java.util.logging logger
 * "com.ibm.commerce.messages", at a level that follows the message severity.
 */
package com.ibm.commerce.ras;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes messages of the catalogue.
 */
public class ECMessageLog {

	private static final Logger LOG = Logger.getLogger("com.ibm.commerce.messages");

	private ECMessageLog() {
	}

	public static void out(ECMessage message, String className, String methodName) {
		log(message, className, methodName, null, null);
	}

	public static void out(ECMessage message, String className, String methodName, Object param) {
		log(message, className, methodName, new Object[] { param }, null);
	}

	public static void out(ECMessage message, String className, String methodName, Object[] params) {
		log(message, className, methodName, params, null);
	}

	public static void out(ECMessage message, String className, String methodName, Object p1, Object p2) {
		log(message, className, methodName, new Object[] { p1, p2 }, null);
	}

	public static void out(ECMessage message, String className, String methodName, Object[] params, Throwable exception) {
		log(message, className, methodName, params, exception);
	}

	private static void log(ECMessage message, String className, String methodName, Object[] params, Throwable exception) {
		Level level;
		switch (message.getSeverity()) {
			case ECMessage.ERROR :
				level = Level.SEVERE;
				break;
			case ECMessage.DEBUG :
				level = Level.FINE;
				break;
			default :
				level = Level.INFO;
		}
		if (LOG.isLoggable(level)) {
			LOG.logp(level, className, methodName, ECMessageHelper.format(message, params), exception);
		}
	}
}
