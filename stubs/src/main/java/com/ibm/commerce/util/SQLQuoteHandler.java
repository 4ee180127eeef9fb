/*
 * Stand-in for the commerce server's SQL quoting utility (com.ibm.commerce.util): doubles the single
 * quotes of a string literal.
 */
package com.ibm.commerce.util;

/**
 * Quotes for SQL literals.
 */
public class SQLQuoteHandler {

	private SQLQuoteHandler() {
	}

	/** Returns the characters from start to end of the text with each single quote doubled. */
	public static String escapeQuotes(String text, int start, int end) {
		StringBuffer escaped = new StringBuffer(end - start + 8);
		for (int i = start; i < end; i++) {
			char c = text.charAt(i);
			escaped.append(c);
			if (c == '\'') {
				escaped.append('\'');
			}
		}
		return escaped.toString();
	}
}
