/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a
 * bundle related to another catalog entry, with the relation, for display.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.RelatedCatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * A related bundle.
 */
public class RelatedBundleDataBean {

	private final RelatedCatalogEntryAccessBean relation;
	private final CommandContext commandContext;
	private BundleDataBean bundle;

	public RelatedBundleDataBean(RelatedCatalogEntryAccessBean relation, CommandContext context) {
		this.relation = relation;
		this.commandContext = context;
	}

	public void setBundle(BundleDataBean bundle) {
		this.bundle = bundle;
	}
}
