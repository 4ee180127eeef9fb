/*
 * Stand-in for the commerce server's EJB layer (com.ibm.commerce.catalog.objects): the finder
 * helper of the catalog entry entity, over the table CATENTRY.
 */
package com.ibm.commerce.catalog.objects;

import com.ibm.commerce.base.objects.JDBCFinderObject;

/**
 * Finder SQL of catalog entries.
 */
public class CatalogEntryBeanFinderObject extends JDBCFinderObject {

	public CatalogEntryBeanFinderObject() {
		super("CATENTRY");
	}
}
