/*
 * Stand-in for the commerce server's registry manager (com.ibm.commerce.registry): the registries
 * by name, refreshed on request.
 */
package com.ibm.commerce.registry;

import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.server.WcsApp;

/**
 * The registries of the server by name.
 */
public class RegistryManager {

	private static final RegistryManager SINGLETON = new RegistryManager();

	private final Map<String, Registry> registries = new HashMap<>();

	private static Registry calculationRegistry() {
		try {
			return com.ibm.commerce.order.calculation.CalculationRegistry.getInstance();
		} catch (com.ibm.commerce.exception.ECException e) {
			throw new IllegalStateException(e);
		}
	}

	private RegistryManager() {
		registries.put("StoreRegistry", WcsApp.storeRegistry);
		registries.put("PriceListRegistry", WcsApp.priceListRegistry);
		registries.put("CalculationRegistry", calculationRegistry());
		registries.put("AlternativeLanguageRegistry", com.ibm.commerce.base.helpers.InitParameters.singleton().getAlternativeLanguageRegistry());
	}

	public static RegistryManager singleton() {
		return SINGLETON;
	}

	/** Refreshes the named registry; an unknown name is an error. */
	public void refresh(String name) throws Exception {
		Registry registry = registries.get(name);
		if (registry == null) {
			throw new IllegalArgumentException("no registry " + name);
		}
		registry.refresh();
	}
}
