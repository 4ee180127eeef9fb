/*
 * Stand-in for the commerce server's application object (com.ibm.commerce.server.WcsApp): the
 * registries and managers the server set up at start-up.
 */
package com.ibm.commerce.server;

/**
 * The server's shared objects.
 */
public class WcsApp {

	public static ConfigProperties configProperties = ConfigProperties.singleton();
	public static ServerConfiguration serverConfiguration = new ServerConfiguration();
	public static StoreRegistry storeRegistry = new StoreRegistry();
	public static PriceListRegistry priceListRegistry = new PriceListRegistry();
	public static AccManager accManager = new AccManager();

	private WcsApp() {
	}
}
