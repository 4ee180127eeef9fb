/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog to catalog group relation.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog to catalog group relation entity.
 */
public class CatalogCatalogGroupRelationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogCatalogGroupRelationAccessBean() {
		super("CATTOGRP", "catalogGroupReferenceNumber", "catalogReferenceNumber");
	}

	/** Creates the entity. */
	public CatalogCatalogGroupRelationAccessBean(Long catalogGroupReferenceNumber, Long catalogReferenceNumber) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("catalogGroupReferenceNumber", catalogGroupReferenceNumber, "catalogReferenceNumber", catalogReferenceNumber);
	}

	public void setInitKey_catalogGroupReferenceNumber(String catalogGroupReferenceNumber) {
		setInitKey("catalogGroupReferenceNumber", catalogGroupReferenceNumber);
	}

	public void setInitKey_catalogReferenceNumber(String catalogReferenceNumber) {
		setInitKey("catalogReferenceNumber", catalogReferenceNumber);
	}
}
