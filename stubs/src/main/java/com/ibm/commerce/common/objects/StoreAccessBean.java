/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * store.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.common.objects;

/**
 * Access bean of the store entity.
 */
public class StoreAccessBean extends StoreEntityAccessBean {

	public StoreAccessBean() {
		super();
	}

	public String getAllocationGoodFor() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("allocationGoodFor");
	}

	public Integer getFulfillmentCenterIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("fulfillmentCenterId", Integer.class);
	}

	public String getLanguageId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("languageId");
	}

	public Integer getLanguageIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("languageId", Integer.class);
	}

	public Integer getStoreEntityIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("storeEntityId", Integer.class);
	}

	public String getStoreGroupId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("storeGroupId");
	}

	public Integer getStoreGroupIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("storeGroupId", Integer.class);
	}

	/** Returns the store's master catalog (the STORECAT row of the store with masterCatalog "1"). */
	public com.ibm.commerce.catalog.objects.CatalogAccessBean getMasterCatalog() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("storeEntityId");
		Object[] catalogs = column("STORECAT", "catalogId", r -> same(r.get("storeId"), id) && same(r.get("masterCatalog"), "1"));
		if (catalogs.length == 0) {
			throw new javax.ejb.ObjectNotFoundException("no master catalog of store " + id);
		}
		return byKey(com.ibm.commerce.catalog.objects.CatalogAccessBean.class, catalogs[0]);
	}
}
