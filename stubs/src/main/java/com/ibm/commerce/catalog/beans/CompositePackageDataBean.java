/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a
 * package reached through a relation to another catalog entry, for display.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.CompositeCatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * A related package with its relation.
 */
public class CompositePackageDataBean {

	private final CompositeCatalogEntryAccessBean compositeCatalogEntry;
	private final CommandContext commandContext;

	public CompositePackageDataBean(CompositeCatalogEntryAccessBean compositeCatalogEntry, CommandContext context) {
		this.compositeCatalogEntry = compositeCatalogEntry;
		this.commandContext = context;
	}
}
