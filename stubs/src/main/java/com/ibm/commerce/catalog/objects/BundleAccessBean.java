/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * bundle (catalog entry of type BundleBean).
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the bundle (catalog entry of type BundleBean) entity.
 */
public class BundleAccessBean extends CatalogEntryAccessBean {

	public BundleAccessBean() {
		super();
	}

	/** Creates the catalog entry. */
	public BundleAccessBean(String partNumber, Long memberId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super("BundleBean", partNumber, memberId);
	}
}
