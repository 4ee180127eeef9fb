/*
 * Stand-in for the application server's servlet engine utilities (com.ibm.servlet.engine.srt): the
 * Java name of a character encoding.
 */
package com.ibm.servlet.engine.srt;

import java.nio.charset.Charset;

/**
 * Request utilities.
 */
public class SRTRequestUtils {

	private SRTRequestUtils() {
	}

	/** Returns the Java charset name of the encoding (the encoding itself when Java does not know it). */
	public static String getJvmConverter(String encoding) {
		try {
			return Charset.forName(encoding).name();
		} catch (RuntimeException e) {
			return encoding;
		}
	}
}
