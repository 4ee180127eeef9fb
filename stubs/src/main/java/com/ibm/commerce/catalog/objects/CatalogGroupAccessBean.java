/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog group.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog group entity.
 */
public class CatalogGroupAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogGroupAccessBean() {
		super("CATGROUP", "catalogGroupReferenceNumber");
	}

	public CatalogGroupAccessBean findByMemberIdAndIdentifier(Long memberId, String identifier) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(CatalogGroupAccessBean.class, r -> same(r.get("memberId"), memberId) && same(r.get("identifier"), identifier));
	}

	public String getCatalogGroupReferenceNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("catalogGroupReferenceNumber");
	}

	public Long getCatalogGroupReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogGroupReferenceNumber", Long.class);
	}

	/** Returns the catalog groups of the catalog. */
	public java.util.Enumeration findByCatalogId(Long catalogId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = column("CATTOGRP", "catalogGroupReferenceNumber", r -> same(r.get("catalogReferenceNumber"), catalogId));
		return find(CatalogGroupAccessBean.class, r -> in(r.get("catalogGroupReferenceNumber"), ids));
	}

	/** Returns the child groups of the group in the catalog. */
	public java.util.Enumeration findByParentGroupId(Long catalogGroupIdParent, Long catalogId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = column("CATGRPREL", "catalogGroupIdChild", r -> same(r.get("catalogGroupIdParent"), catalogGroupIdParent) && same(r.get("catalogId"), catalogId));
		return find(CatalogGroupAccessBean.class, r -> in(r.get("catalogGroupReferenceNumber"), ids));
	}

	/** Returns the description of the group in the language. */
	public CatalogGroupDescriptionAccessBean getDescription(Integer languageId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return byKey(CatalogGroupDescriptionAccessBean.class, getField("catalogGroupReferenceNumber"), languageId);
	}
}
