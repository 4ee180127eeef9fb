/*
 * Stand-in for the application server's administrative repository client (com.ibm.ejs.sm.client):
 * how to reach the repository (the classes to load first, the name server host and port).
 */
package com.ibm.ejs.sm.client;

/**
 * Connection settings of the repository client.
 */
public class ClientContext {

	final String host;
	final int port;

	public ClientContext(String[] initClasses, String host, int port, boolean secure, String user) {
		this.host = host;
		this.port = port;
	}
}
