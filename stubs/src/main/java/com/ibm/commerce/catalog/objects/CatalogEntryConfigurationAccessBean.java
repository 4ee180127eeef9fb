/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog entry configuration.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog entry configuration entity.
 */
public class CatalogEntryConfigurationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogEntryConfigurationAccessBean() {
		super("CATCONFINF", "catalogEntryId");
	}

	public void setInitKey_catalogEntryId(String catalogEntryId) {
		setInitKey("catalogEntryId", catalogEntryId);
	}
}
