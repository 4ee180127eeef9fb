/*
 * Stand-in for the rule server's helpers (com.ibm.commerce.rules.helpers): a catalog group found for
 * a rule, with its name.
 */
package com.ibm.commerce.rules.helpers;

/**
 * A catalog group and its name.
 */
public class CatalogGroupResultBean {

	private final Long catalogGroupId;
	private final String name;

	public CatalogGroupResultBean(Long catalogGroupId, String name) {
		this.catalogGroupId = catalogGroupId;
		this.name = name;
	}

	public Long getCatalogGroupId() {
		return catalogGroupId;
	}

	public String getName() {
		return name;
	}
}
