/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a
 * package related to another catalog entry, with the relation, for display.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.RelatedCatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * A related package.
 */
public class RelatedPackageDataBean {

	private final RelatedCatalogEntryAccessBean relation;
	private final CommandContext commandContext;
	private PackageDataBean catalogPackage;

	public RelatedPackageDataBean(RelatedCatalogEntryAccessBean relation, CommandContext context) {
		this.relation = relation;
		this.commandContext = context;
	}

	public void setPackage(PackageDataBean catalogPackage) {
		this.catalogPackage = catalogPackage;
	}
}
