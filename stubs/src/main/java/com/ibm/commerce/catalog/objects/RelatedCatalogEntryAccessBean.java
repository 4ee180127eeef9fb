/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * related catalog entry.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the related catalog entry entity.
 */
public class RelatedCatalogEntryAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public RelatedCatalogEntryAccessBean() {
		super("MASSOCCECE", "fromCatalogEntryReferenceNumber", "toCatalogEntryReferenceNumber", "associationType");
	}

	public Long getToCatalogEntryReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("toCatalogEntryReferenceNumber", Long.class);
	}
}
