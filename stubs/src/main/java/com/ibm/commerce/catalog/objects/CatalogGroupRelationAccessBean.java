/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog group relation.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog group relation entity.
 */
public class CatalogGroupRelationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogGroupRelationAccessBean() {
		super("CATGRPREL", "catalogGroupIdParent", "catalogGroupIdChild", "catalogId");
	}

	public java.util.Enumeration findByCatalogGroupChildId(Long catalogGroupIdChild) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogGroupRelationAccessBean.class, r -> same(r.get("catalogGroupIdChild"), catalogGroupIdChild));
	}

	public Long getCatalogGroupIdParentInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogGroupIdParent", Long.class);
	}

	public Long getCatalogIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogId", Long.class);
	}
}
