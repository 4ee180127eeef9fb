/*
 * Stand-in for the vendor IDE's server tools UI: trace output, on when the system property server.trace is true.
 */
package com.ibm.etools.server.ui.internal;

public class Trace {

	public static void trace(String s) {
		trace(s, null);
	}

	public static void trace(String s, Throwable t) {
		if (!Boolean.getBoolean("server.trace"))
			return;
		System.out.println(s);
		if (t != null)
			t.printStackTrace(System.out);
	}
}
