package com.ibm.commerce.cache.config;

import java.util.Hashtable;

/**
 * The cache configuration: where the cached pages are stored and which URLs are cached.
 */
public interface ConfCacheConfig {

	/**
	 * Returns the root directories of the store, separated by ';'.
	 */
	public String getCacheFilePath();

	/**
	 * Returns how many directories the pages of one member are spread over.
	 */
	public int getCacheDirsPerMember();

	/**
	 * Returns the most pages kept per member; 0 or less keeps any number.
	 */
	public int getMaxObjectsPerMember();

	/**
	 * Returns the cacheable URLs (ConfCacheableURL) by name.
	 */
	public Hashtable getCacheableURLList();
}
