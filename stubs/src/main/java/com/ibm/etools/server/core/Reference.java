/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core): server configurations by reference.
 */
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IServerConfiguration;

public class Reference {

	/** The configuration a server refers to by its reference (the configuration's id), or null. */
	public static IServerConfiguration getServerConfigurationByRef(String ref) {
		return ServerCore.configuration(ref);
	}
}
