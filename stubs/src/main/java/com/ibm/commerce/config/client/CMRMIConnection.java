/*
 * Stand-in for the configuration tool's client/server link (com.ibm.commerce.config.client):
 * the connection a configuration component talks to the configuration tool server over.
 */
package com.ibm.commerce.config.client;

import java.rmi.RemoteException;

/**
 * Connection to the configuration tool server.
 */
public class CMRMIConnection {

	private final CMServer server;

	/** A connection to the given server; null when no server is reachable. */
	public CMRMIConnection(CMServer server) {
		this.server = server;
	}

	/** Returns the server's remote object. */
	public CMServer getServerObj() throws RemoteException {
		if (server == null) {
			throw new RemoteException("not connected to a configuration tool server");
		}
		return server;
	}
}
