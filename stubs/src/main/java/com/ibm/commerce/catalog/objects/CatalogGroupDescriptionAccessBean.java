/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog group description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog group description entity.
 */
public class CatalogGroupDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogGroupDescriptionAccessBean() {
		super("CATGRPDESC", "catalogGroupReferenceNumber", "language_id");
	}

	public String getName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("name");
	}

	public void setInitKey_catalogGroupReferenceNumber(String catalogGroupReferenceNumber) {
		setInitKey("catalogGroupReferenceNumber", catalogGroupReferenceNumber);
	}

	public void setInitKey_language_id(String language_id) {
		setInitKey("language_id", language_id);
	}
}
