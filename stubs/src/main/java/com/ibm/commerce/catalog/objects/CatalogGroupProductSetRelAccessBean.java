/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog group to product set relation.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog group to product set relation entity.
 */
public class CatalogGroupProductSetRelAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogGroupProductSetRelAccessBean() {
		super("CATGRPPS", "catalogGroupId", "productSetId", "catalogId");
	}

	public java.util.Enumeration findByCatGroupId(Long catalogGroupId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogGroupProductSetRelAccessBean.class, r -> same(r.get("catalogGroupId"), catalogGroupId));
	}

	public Long getCatalogIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogId", Long.class);
	}

	public Long getProductSetIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("productSetId", Long.class);
	}
}
