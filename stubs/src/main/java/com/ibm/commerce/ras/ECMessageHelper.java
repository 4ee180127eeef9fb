/*
 * Stand-in for the commerce server's message helper (com.ibm.commerce.ras.ECMessageHelper):
 * packs message parameters into the array the exceptions and the message log take.
 */
package com.ibm.commerce.ras;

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
	 * Returns the key of a message followed by its parameters, as the log and the exceptions
	 * show it.
	 */
	public static String format(ECMessage message, Object[] params) {
		StringBuffer text = new StringBuffer(String.valueOf(message));
		if (params != null && params.length > 0) {
			text.append(':');
			for (int i = 0; i < params.length; i++) {
				text.append(' ').append(params[i]);
			}
		}
		return text.toString();
	}
}
