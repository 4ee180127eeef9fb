/*
 * Stand-in for the rule server's configuration (com.ibm.commerce.rules): names a rule service of a
 * store.
 */
package com.ibm.commerce.rules;

/**
 * A rule service name in a store.
 */
public class RuleServiceKey {

	private final String serviceName;
	private final Integer storeId;

	public RuleServiceKey(String serviceName, Integer storeId) {
		this.serviceName = serviceName;
		this.storeId = storeId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public Integer getStoreId() {
		return storeId;
	}
}
