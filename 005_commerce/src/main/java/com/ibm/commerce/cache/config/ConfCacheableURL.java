package com.ibm.commerce.cache.config;

import java.util.Vector;

/**
 * A URL whose pages are cached, as configured: its name, whether its pages depend on the session,
 * and the key sets that make up a cache id of its pages.
 */
public interface ConfCacheableURL {

	public String getName();

	public boolean isSessionDependent();

	/**
	 * Returns the configured key sets (ConfKeySet).
	 */
	public Vector getKeySets();
}
