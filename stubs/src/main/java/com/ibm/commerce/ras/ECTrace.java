/*
 * Stand-in for the commerce server's trace facility (com.ibm.commerce.ras.ECTrace): entry, exit
 * and trace points by component id, written to the java.util.logging logger
 * "com.ibm.commerce.trace" at level FINER.
 */
package com.ibm.commerce.ras;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace points of the commerce code. A component's trace is on when the logger
 * "com.ibm.commerce.trace" logs FINER.
 */
public class ECTrace {

	private static final Logger LOG = Logger.getLogger("com.ibm.commerce.trace");

	private ECTrace() {
	}

	/** Returns whether any trace is written. */
	public static boolean isTraceEnabled() {
		return LOG.isLoggable(Level.FINER);
	}

	/** Returns whether trace of the given component is written. */
	public static boolean traceEnabled(long component) {
		return LOG.isLoggable(Level.FINER);
	}

	public static void entry(long component, String className, String methodName) {
		if (LOG.isLoggable(Level.FINER)) {
			LOG.logp(Level.FINER, className, methodName, "[" + component + "] entry");
		}
	}

	public static void exit(long component, String className, String methodName) {
		if (LOG.isLoggable(Level.FINER)) {
			LOG.logp(Level.FINER, className, methodName, "[" + component + "] exit");
		}
	}

	public static void exit(long component, String className, String methodName, Object result) {
		if (LOG.isLoggable(Level.FINER)) {
			LOG.logp(Level.FINER, className, methodName, "[" + component + "] exit " + result);
		}
	}

	public static void trace(long component, String className, String methodName, Object text) {
		if (LOG.isLoggable(Level.FINER)) {
			LOG.logp(Level.FINER, className, methodName, "[" + component + "] " + text);
		}
	}
}
