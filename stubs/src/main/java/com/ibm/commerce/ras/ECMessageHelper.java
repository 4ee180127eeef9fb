/*
 * Stand-in for the commerce server's message helper (com.ibm.commerce.ras.ECMessageHelper):
 * packs message parameters into the array the exceptions and the message log take, and writes a
 * message: its key and its text from the bundle com.ibm.commerce.ras.ECMessages (a text with {0}
 * ... takes the parameters there; otherwise, or without a text, they follow it).
 */
package com.ibm.commerce.ras;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Builds message parameter arrays.
 */
public class ECMessageHelper {

	private ECMessageHelper() {
	}

	public static Object[] generateMsgParms(Object p1) {
		return new Object[] { p1 };
	}

	public static Object[] generateMsgParms(Object p1, Object p2) {
		return new Object[] { p1, p2 };
	}

	public static Object[] generateMsgParms(Object p1, Object p2, Object p3) {
		return new Object[] { p1, p2, p3 };
	}

	/**
	 * Returns the key of a message with its text and parameters, as the log and the exceptions
	 * show it.
	 */
	public static String format(ECMessage message, Object[] params) {
		StringBuffer text = new StringBuffer(String.valueOf(message));
		String pattern = text(message);
		boolean takesParams = pattern != null && pattern.indexOf('{') >= 0;
		if (pattern != null && pattern.length() > 0) {
			text.append(": ").append(takesParams ? MessageFormat.format(pattern, params == null ? new Object[0] : params) : pattern);
		}
		if (!takesParams && params != null && params.length > 0) {
			text.append(':');
			for (int i = 0; i < params.length; i++) {
				text.append(' ').append(params[i]);
			}
		}
		return text.toString();
	}

	private static String text(ECMessage message) {
		if (message == null) {
			return null;
		}
		try {
			return ResourceBundle.getBundle("com.ibm.commerce.ras.ECMessages").getString(message.getKey());
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
