/*
 * Stand-in for the vendor IDE's server tools: a server that projects are run on.
 */
package com.ibm.etools.server.core.model;

public interface IServer {

	/** The reference (id) of the server's configuration. */
	String getConfigurationRef();
}
