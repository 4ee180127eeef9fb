/*
 * Stand-in for the commerce server's store registry (com.ibm.commerce.server): the stores by id.
 */
package com.ibm.commerce.server;

import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.registry.Registry;

/**
 * The stores by id.
 */
public class StoreRegistry implements Registry {

	private final Map<Integer, StoreAccessBean> stores = new HashMap<>();

	/** Returns the store with the id. */
	public synchronized StoreAccessBean find(Integer storeId) {
		StoreAccessBean store = stores.get(storeId);
		if (store == null) {
			store = new StoreAccessBean();
			store.setInitKey_storeEntityId(storeId.toString());
			stores.put(storeId, store);
		}
		return store;
	}

	public synchronized void refresh() {
		stores.clear();
	}
}
