/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog entry to calculation code attachment.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.fulfillment.objects;

/**
 * Access bean of the catalog entry to calculation code attachment entity.
 */
public class CatalogEntryCalculationCodeAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogEntryCalculationCodeAccessBean() {
		super("CATENCALCD", "catalogEntryCalculationCodeId");
	}

	/** Creates the entity. */
	public CatalogEntryCalculationCodeAccessBean(Integer storeId, Integer calculationCodeId, Long catalogEntryId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("storeId", storeId, "calculationCodeId", calculationCodeId, "catalogEntryId", catalogEntryId);
	}

	public java.util.Enumeration findByCalculationCodeAndStore(Integer calculationCodeId, Integer storeId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryCalculationCodeAccessBean.class, r -> same(r.get("calculationCodeId"), calculationCodeId) && same(r.get("storeId"), storeId));
	}

	public java.util.Enumeration findByCatalogEntryAndStore(Long catalogEntryId, Integer storeId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryCalculationCodeAccessBean.class, r -> same(r.get("catalogEntryId"), catalogEntryId) && same(r.get("storeId"), storeId));
	}

	public String getCalculationCodeId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("calculationCodeId");
	}

	public String getCatalogEntryId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("catalogEntryId");
	}
}
