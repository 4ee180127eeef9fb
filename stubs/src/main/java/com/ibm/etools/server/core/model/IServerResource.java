/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.model): a server or server configuration.
 */
package com.ibm.etools.server.core.model;

public interface IServerResource {

	String getName();
}
