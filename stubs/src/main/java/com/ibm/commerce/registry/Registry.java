/*
 * Stand-in for the commerce server's registries (com.ibm.commerce.registry): a cache the server
 * keeps of some of its tables, which can be refreshed.
 */
package com.ibm.commerce.registry;

/**
 * A registry.
 */
public interface Registry {

	/** Drops what the registry keeps so that it is read again. */
	void refresh() throws Exception;
}
