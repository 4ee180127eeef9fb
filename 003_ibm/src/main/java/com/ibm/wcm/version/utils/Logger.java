/*
 * Writes logged objects to standard error only when the constant DEBUG flag is true.
 */
package com.ibm.wcm.version.utils;

public class Logger {

	private static
	final
	String copyright =
	"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	private static final boolean DEBUG = false;

	public static void log(Object obj) {
		if (DEBUG == true) {
			System.err.println(obj);
		}
	}

}
