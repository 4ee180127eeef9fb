/*
 * Stand-in for the commerce server's configuration cache (com.ibm.commerce.server): the sections
 * of the instance configuration XML read by ConfigProperties.
 */
package com.ibm.commerce.server;

import org.w3c.dom.Node;

/**
 * Sections of the instance configuration.
 */
public class ServerConfiguration {

	/** Returns the section (element) of the given name, or null. */
	public Node getConfigCache(String name) {
		return ConfigProperties.singleton().getElement(name);
	}
}
