/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a
 * item related to another catalog entry, with the relation, for display.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.RelatedCatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * A related item.
 */
public class RelatedItemDataBean {

	private final RelatedCatalogEntryAccessBean relation;
	private final CommandContext commandContext;
	private com.ibm.commerce.catalog.objects.ItemAccessBean item;

	public RelatedItemDataBean(RelatedCatalogEntryAccessBean relation, CommandContext context) {
		this.relation = relation;
		this.commandContext = context;
	}

	public void setItem(com.ibm.commerce.catalog.objects.ItemAccessBean item) {
		this.item = item;
	}
}
