/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog group to catalog entry relation.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog group to catalog entry relation entity.
 */
public class CatalogGroupCatalogEntryRelationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogGroupCatalogEntryRelationAccessBean() {
		super("CATGPENREL", "catalogGroupId", "catalogId", "catalogEntryId");
	}

	public java.util.Enumeration findByCatalogEntryId(Long catalogEntryId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogGroupCatalogEntryRelationAccessBean.class, r -> same(r.get("catalogEntryId"), catalogEntryId));
	}

	public java.util.Enumeration findByCatalogGroupId(Long catalogGroupId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogGroupCatalogEntryRelationAccessBean.class, r -> same(r.get("catalogGroupId"), catalogGroupId));
	}

	public String getCatalogEntryId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("catalogEntryId");
	}

	public Long getCatalogGroupIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogGroupId", Long.class);
	}

	public Long getCatalogIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogId", Long.class);
	}
}
