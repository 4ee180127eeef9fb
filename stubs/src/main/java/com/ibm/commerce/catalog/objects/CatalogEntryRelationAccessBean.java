/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog entry relation.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog entry relation entity.
 */
public class CatalogEntryRelationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogEntryRelationAccessBean() {
		super("CATENTREL", "catalogEntryIdParent", "catalogEntryIdChild", "catalogRelationTypeId");
	}

	public java.util.Enumeration findByCatalogEntryChildId(Long catalogEntryIdChild) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryRelationAccessBean.class, r -> same(r.get("catalogEntryIdChild"), catalogEntryIdChild));
	}

	public java.util.Enumeration findByCatalogEntryParentId(Long catalogEntryIdParent) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryRelationAccessBean.class, r -> same(r.get("catalogEntryIdParent"), catalogEntryIdParent));
	}

	public String getCatalogEntryIdChild() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("catalogEntryIdChild");
	}

	public Long getCatalogEntryIdChildInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryIdChild", Long.class);
	}

	public Long getCatalogEntryIdParentInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryIdParent", Long.class);
	}
}
