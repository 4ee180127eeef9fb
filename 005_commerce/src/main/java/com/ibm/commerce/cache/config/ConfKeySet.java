package com.ibm.commerce.cache.config;

import java.util.Vector;

/**
 * A set of request keys, as configured, that make up a cache id: the keys a request must have,
 * the keys it may have, and which mandatory keys give the member value and the hash value.
 */
public interface ConfKeySet {

	public Vector getMandatoryKeys();

	public Vector getOptionalKeys();

	public String getMemberKey();

	public String getHashKey();
}
