/*
 * Stand-in for the commerce server's EJB layer (com.ibm.commerce.catalog.objects): a catalog entry
 * reached through a relation to another entry (an accessory, cross-sell or up-sell), with the
 * relation it was reached by.
 */
package com.ibm.commerce.catalog.objects;

/**
 * A related catalog entry and its relation.
 */
public class CompositeCatalogEntryAccessBean {

	private final RelatedCatalogEntryAccessBean relation;
	private final CatalogEntryAccessBean catalogEntry;

	public CompositeCatalogEntryAccessBean(RelatedCatalogEntryAccessBean relation, CatalogEntryAccessBean catalogEntry) {
		this.relation = relation;
		this.catalogEntry = catalogEntry;
	}

	/** Returns the relation the entry was reached by. */
	public RelatedCatalogEntryAccessBean getRelatedCatalogEntry() {
		return relation;
	}

	/** Returns the related catalog entry. */
	public CatalogEntryAccessBean getCompositeCatalogEntry() {
		return catalogEntry;
	}
}
