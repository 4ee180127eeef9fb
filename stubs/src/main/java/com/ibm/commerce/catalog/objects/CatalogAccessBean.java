/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog entity.
 */
public class CatalogAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogAccessBean() {
		super("CATALOG", "catalogReferenceNumber");
	}

	public java.util.Enumeration findByStoreId(Integer storeId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogAccessBean.class, r -> same(r.get("storeId"), storeId));
	}

	public Long getCatalogReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogReferenceNumber", Long.class);
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}
}
