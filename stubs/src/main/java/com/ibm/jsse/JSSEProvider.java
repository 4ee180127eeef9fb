/*
 * Stand-in for the application server vendor's JSSE security provider. The Java runtime's own
 * JSSE does the TLS work; this provider only registers under the name the callers look up, so
 * it is added once.
 */
package com.ibm.jsse;

import java.security.Provider;

public class JSSEProvider extends Provider {

	public JSSEProvider() {
		super("com.ibm.jsse.JSSEProvider", "1.0", "Stand-in; TLS by the runtime's own JSSE provider");
	}
}
