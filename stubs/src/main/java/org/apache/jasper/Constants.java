/*
 * Stand-in for the application server's JSP engine (org.apache.jasper, the server's fork of Jasper):
 * the engine's log and its messages. A message is its key followed by its arguments; the engine's
 * message texts are not part of this stand-in.
 */
package org.apache.jasper;

import java.text.MessageFormat;

import org.apache.jasper.logging.Logger;

/**
 * Engine-wide log and messages.
 */
public class Constants {

	/** The engine's log; null until a JSP servlet sets it. */
	public static Logger jasperLog;

	private Constants() {
	}

	public static String getString(String key) {
		return key;
	}

	public static String getString(String key, Object[] args) {
		StringBuffer text = new StringBuffer(key);
		for (int i = 0; args != null && i < args.length; i++) {
			text.append(i == 0 ? ": " : ", ").append(MessageFormat.format("{0}", new Object[] {args[i]}));
		}
		return text.toString();
	}

	/** Logs the message when the log takes messages of the verbosity level. */
	public static void message(String key, Object[] args, int verbosityLevel) {
		if (jasperLog != null && jasperLog.matchVerbosityLevel(verbosityLevel)) {
			jasperLog.log(getString(key, args), verbosityLevel);
		}
	}

	public static void message(String key, int verbosityLevel) {
		message(key, null, verbosityLevel);
	}
}
