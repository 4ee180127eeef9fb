/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * store catalog entry.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the store catalog entry entity.
 */
public class StoreCatalogEntryAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public StoreCatalogEntryAccessBean() {
		super("STORECENT", "catalogEntryReferenceNumber", "storeEntryID");
	}

	/** Creates the entity. */
	public StoreCatalogEntryAccessBean(Long catalogEntryReferenceNumber, Integer storeEntryID) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("catalogEntryReferenceNumber", catalogEntryReferenceNumber, "storeEntryID", storeEntryID);
	}

	public java.util.Enumeration findByCatalogEntryId(Long catalogEntryReferenceNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(StoreCatalogEntryAccessBean.class, r -> same(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber));
	}

	public Integer getStoreEntryIDInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("storeEntryID", Integer.class);
	}
}
