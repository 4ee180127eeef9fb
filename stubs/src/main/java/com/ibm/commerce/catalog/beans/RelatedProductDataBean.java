/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): a
 * product related to another catalog entry, with the relation, for display.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.RelatedCatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;

/**
 * A related product.
 */
public class RelatedProductDataBean {

	private final RelatedCatalogEntryAccessBean relation;
	private final CommandContext commandContext;
	private com.ibm.commerce.catalog.objects.ProductAccessBean product;

	public RelatedProductDataBean(RelatedCatalogEntryAccessBean relation, CommandContext context) {
		this.relation = relation;
		this.commandContext = context;
	}

	public void setProduct(com.ibm.commerce.catalog.objects.ProductAccessBean product) {
		this.product = product;
	}
}
